/*
 * Binds suggested project rows, each either a service package or a single service item, with an
 * optional remark and a delete icon. Whether the delete and arrow icons show depends on canUpdate,
 * which setWorkOrderDetail derives from the work order through
 * WorkOrderDetailActivity.isCanUpdate. setWorkOrderDetail must run before the rows are bound, or
 * canUpdate stays false and the icons stay hidden. Delete taps are registered on the holder so the
 * screen that owns the list handles them.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.SuggestProject;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class SuggestProjectAdapter extends BaseAdapter<SuggestProject> {
    /**
     * These pixel sizes are computed once per adapter. They set the divider's left margin: 44dp
     * when the icons are shown and 12dp when they are hidden.
     */
    private final int distance44 = ScreenUtils.dp2px(44);
    private final int distance12 = ScreenUtils.dp2px(12);
    /**
     * Defaults to false. setWorkOrderDetail only stores the value and does not redraw the rows
     * already shown.
     */
    private boolean canUpdate;

    public SuggestProjectAdapter() {
        super(R.layout.item_suggest_project);
    }

    public void setWorkOrderDetail(WorkOrderDetail workOrderDetail) {
        this.canUpdate = WorkOrderDetailActivity.isCanUpdate(workOrderDetail);
    }

    @Override
    protected void convert(BaseViewHolder holder, SuggestProject entity) {
        View viewLine = holder.findViewById(R.id.view_line);
        ImageView ivArrow = holder.findViewById(R.id.iv_arrow);
        ImageView ivDelete = holder.findViewById(R.id.iv_delete);
        TextView tvName = holder.findViewById(R.id.tv_name);
        TextView tvCode = holder.findViewById(R.id.tv_code);
        TextView tvRemark = holder.findViewById(R.id.tv_remark);

        // Only the last row hides its divider. INVISIBLE keeps the divider's space, so row heights
        // stay equal; with 5 rows, position 4 hides it.
        if (holder.getClickPosition() == mData.size() - 1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        if (canUpdate) {
            ivDelete.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            // The divider's layout params are cast to LinearLayout.LayoutParams, so the divider's
            // parent must be a LinearLayout. The margin is edited on the existing params object.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
            layoutParams.setMargins(distance44, 0, 0, 0);
        } else {
            ivDelete.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
            layoutParams.setMargins(distance12, 0, 0, 0);
        }


        // A positive set id marks a package row, which shows the set's name and code; any id of 0
        // or less falls back to the item's fields.
        if (entity.getSetId() > 0) {
            tvName.setText(entity.getSetName());
            tvCode.setText(entity.getSetCode());
        } else {
            tvName.setText(entity.getItemName());
            tvCode.setText(entity.getItemCode());
        }

        // An empty or null remark hides its line. Otherwise the line is made visible again, since
        // a recycled view may have hidden it.
        if (TextUtils.isEmpty(entity.getRemark())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(entity.getRemark());
        }

        // The delete icon is registered on every bind, including when it is hidden, so taps reach
        // the host only while it is visible.
        holder.addOnClickListener(ivDelete);
    }
}
