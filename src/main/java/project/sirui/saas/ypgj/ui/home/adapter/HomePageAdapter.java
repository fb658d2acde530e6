/*
 * Binds the home page's grouped list. Group rows show a title string, and sub rows show a
 * DefaultModule's icon and name. The base adapter holds the group and sub data (mGroupData,
 * mSubData) and calls convertGroup and convertSub with positions. convertSub uses those positions
 * to give only the final item extra bottom spacing.
 */
package project.sirui.saas.ypgj.ui.home.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseRecyclerTitleAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.home.entity.DefaultModule;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class HomePageAdapter extends BaseRecyclerTitleAdapter<String, DefaultModule> {

    /**
     * Top margin in pixels for every sub item, converted once from 8 dp.
     */
    int distanceTop;
    /**
     * Bottom margin in pixels, converted from 24 dp, used only for the last sub item of the last
     * group.
     */
    int distanceBottom;

    public HomePageAdapter() {
        super(R.layout.item_home_page_group, R.layout.item_home_page_sub);
        distanceTop = ScreenUtils.dp2px(8);
        distanceBottom = ScreenUtils.dp2px(24);
    }

    @Override
    protected void convertGroup(BaseViewHolder holder, String s,int position) {
        TextView tvGroupTitle = holder.findViewById(R.id.tv_group_title);
        tvGroupTitle.setText(s);
    }

    @Override
    protected void convertSub(BaseViewHolder holder, DefaultModule s,int groupPosition,int position) {
        LinearLayout llSub = holder.findViewById(R.id.ll_sub);
        ImageView ivSub = holder.findViewById(R.id.iv_sub_image);
        TextView tvSub = holder.findViewById(R.id.tv_sub_name);

        ivSub.setImageResource(s.getIcon());
        tvSub.setText(s.getName());

        // Margins are set in both branches because views are reused; a view last bound as the
        // final item has a 24 dp bottom margin, which is reset to 0 when it is rebound to any
        // other item.
        if (groupPosition == mGroupData.size() - 1 && position == mSubData.get(groupPosition).size() - 1) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)llSub.getLayoutParams();
            params.setMargins(0,distanceTop,0,distanceBottom);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)llSub.getLayoutParams();
            params.setMargins(0,distanceTop,0,0);
        }
    }
}
