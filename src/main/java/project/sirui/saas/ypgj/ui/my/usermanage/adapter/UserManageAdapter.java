/*
 * Binds UserGroup rows for a user-management list with two modes. In normal mode a mark shows the
 * currently logged-in account. In edit mode other accounts can be deleted by swiping or through a
 * delete icon. The caller switches modes with setEdit and stores a selected position; neither
 * setter refreshes rows by itself. Clicks on a row and on its delete text are registered through
 * the base adapter's child-click mechanism.
 */
package project.sirui.saas.ypgj.ui.my.usermanage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.my.usermanage.entity.UserGroup;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.SwipeMenuLayout;

public class UserManageAdapter extends BaseAdapter<UserGroup> {

    /**
     * Read on every bind, so after changing it the caller must refresh the list for rows to
     * update.
     */
    private boolean mEdit = false;
    /**
     * -1 means nothing is selected; the value is only stored and returned here and plays no part
     * in binding.
     */
    private int selectedPosition = -1;

    /**
     * Converted from dp to pixels once, when the adapter is created.
     */
    private final int distance8 = ScreenUtils.dp2px(8);
    private final int distance12 = ScreenUtils.dp2px(12);

    public UserManageAdapter() {
        super(R.layout.item_user_manage);
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
    }

    public boolean isEdit() {
        return mEdit;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override protected void convert(BaseViewHolder holder, UserGroup userGroup) {
        SwipeMenuLayout swipeMenuLayout = holder.findViewById(R.id.swipe_menu_layout);
        LinearLayout llItem = holder.findViewById(R.id.ll_item);
        ImageView ivSelected = holder.findViewById(R.id.iv_selected);
        ImageView ivDelete = holder.findViewById(R.id.iv_delete);
        TextView tvUserName = holder.findViewById(R.id.tv_user_name);
        TextView tvAccountName = holder.findViewById(R.id.tv_account_name);
        TextView tvCompanyName = holder.findViewById(R.id.tv_company_name);
        TextView tvAccountSetName = holder.findViewById(R.id.tv_account_set_name);
        TextView tvDelete = holder.findViewById(R.id.tv_delete);

        int clickPosition = holder.getClickPosition();
        // Only the first row gets a top margin, and every row gets a bottom margin, so each gap is
        // 8dp. Example: row 0 is 8 top, 8 bottom; row 1 is 0 top, 8 bottom.
        if (clickPosition == 0){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(distance12,distance8,distance12,distance8);
        }else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(distance12,0,distance12,distance8);
        }

        // The current login account can never be deleted. In edit mode its delete icon is
        // INVISIBLE, keeping alignment, and swiping is disabled. In normal mode no row can swipe.
        if (isEdit()) {
            ivSelected.setVisibility(View.GONE);
            ivDelete.setVisibility(userGroup.isCurrentLogin() ? View.INVISIBLE : View.VISIBLE);
            swipeMenuLayout.setSwipeEnable(!userGroup.isCurrentLogin());
        }else {
            ivSelected.setVisibility(userGroup.isCurrentLogin() ? View.VISIBLE : View.INVISIBLE);
            ivDelete.setVisibility(View.GONE);
            swipeMenuLayout.setSwipeEnable(false);
        }

        tvUserName.setText(userGroup.getUserName());
        tvAccountName.setText(userGroup.getUserAccount());
        tvCompanyName.setText(userGroup.getCompanyName());
        tvAccountSetName.setText(userGroup.getAccountSetName());

        // The icon only opens the swipe menu; the actual delete is the tvDelete click registered
        // below.
        ivDelete.setOnClickListener(view -> swipeMenuLayout.smoothExpand());

        holder.addOnClickListener(llItem).addOnClickListener(tvDelete);
    }
}
