/*
 * Binds each extra-cost entry of a work order to one list row, showing its name, unit price,
 * quantity with optional unit, and amount. Two flags, derived from the work order detail passed to
 * setWorkOrderDetail, decide whether the delete icon and the arrow appear. Both flags stay false
 * until that call, so it should come before rows are bound. The delete icon is registered as a
 * child click, and the adapter's owner handles it.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.OtherCost;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class OtherCostAdapter extends BaseAdapter<OtherCost> {

    /**
     * Shows the delete icon on every row; only setWorkOrderDetail sets it.
     */
    private boolean canUpdate;
    /**
     * Checked against the extra-fee settle-confirm permission group; when true it shows the arrow
     * and moves the divider's left inset from 12dp to 44dp.
     */
    private boolean canUpdateSettle;

    private final int distance44 = ScreenUtils.dp2px(44);
    private final int distance12 = ScreenUtils.dp2px(12);

    public OtherCostAdapter() {
        super(R.layout.item_other_cost);
    }

    public void setWorkOrderDetail(WorkOrderDetail detail) {
        this.canUpdate = WorkOrderDetailActivity.isCanUpdate(detail);
        this.canUpdateSettle = WorkOrderDetailActivity.isCanUpdateSettle(detail,
                PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATEEXTRAFEESETTLECONFIRM);
    }

    @Override
    protected void convert(BaseViewHolder holder, OtherCost item) {
        View viewLine = holder.findViewById(R.id.view_line);
        ImageView ivArrow = holder.findViewById(R.id.iv_arrow);
        ImageView ivDelete = holder.findViewById(R.id.iv_delete);
        TextView tvName = holder.findViewById(R.id.tv_name);
        TextView tvPrice = holder.findViewById(R.id.tv_price);
        TextView tvQty = holder.findViewById(R.id.tv_qty);
        TextView tvAmount = holder.findViewById(R.id.tv_amount);

        // The divider is made invisible rather than gone under the row whose click position equals
        // the last data index, so the row keeps its height.
        if (holder.getClickPosition() == mData.size() - 1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        if (canUpdate) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }

        if (canUpdateSettle) {
            ivArrow.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) viewLine.getLayoutParams()).setMargins(distance44, 0, 0, 0);
        } else {
            ivArrow.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) viewLine.getLayoutParams()).setMargins(distance12, 0, 0, 0);
        }

        tvName.setText(item.getName());
        tvPrice.setText(UiHelper.formatPrice(item.getPrice()));
        // The unit is added after a slash only when it is non-empty: quantity 2 with unit "L"
        // reads "x2/L", and with no unit it reads "x2".
        tvQty.setText(String.format(Locale.getDefault(), "x%s%s", item.getQty(),
                TextUtils.isEmpty(item.getUnit()) ? "" : String.format(Locale.getDefault(), "/%s", item.getUnit())));
        tvAmount.setText(UiHelper.formatPrice(item.getAmount()));

        holder.addOnClickListener(ivDelete);
    }
}
