/*
 * Shows project search results as a flat list, using the same row layout as the project rows of
 * ProjectContentAdapter. Each row's price is resolved with ProjectContentAdapter.findPrice against
 * the work order's vehicle level and stored back on the row. The amount shown is charge hours
 * times hourly price. No click listener is registered here.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.view.View;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectCategory;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class ProjectSearchAdapter extends BaseAdapter<ProjectCategory.Rows> {

    public ProjectSearchAdapter() {
        super(R.layout.item_project_content_sub);
    }

    /**
     * Must be set before rows with prices are bound, because findPrice reads its vehicle.
     */
    private WorkOrderDetail mWorkOrderDetail;

    public void setWorkOrderDetail(WorkOrderDetail mWorkOrderDetail) {
        this.mWorkOrderDetail = mWorkOrderDetail;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectCategory.Rows rows) {
        TextView tvSubName = holder.findViewById(R.id.tv_sub_name);
        TextView tvSubCode = holder.findViewById(R.id.tv_sub_code);
        TextView tvSubHour = holder.findViewById(R.id.tv_sub_hour);
        TextView tvSubAmount = holder.findViewById(R.id.tv_sub_amount);
        View viewSubLine = holder.findViewById(R.id.view_sub_line);

        // The divider under the row whose click position equals the last data index is made
        // invisible.
        if (holder.getClickPosition() == mData.size() - 1) {
            viewSubLine.setVisibility(View.INVISIBLE);
        } else {
            viewSubLine.setVisibility(View.VISIBLE);
        }

        tvSubName.setText(rows.getName());
        tvSubCode.setText(rows.getCode());
        ProjectCategory.Rows.Prices findPrice = ProjectContentAdapter.findPrice(mWorkOrderDetail, rows.getPrices());
        rows.setFindPrice(findPrice);
        String price = "";
        if (findPrice != null) {
            tvSubHour.setText(findPrice.getChargeManHour());//工时
            // For example, 2 hours at 50 gives 100 before formatting; with no matching price, the
            // hours and the amount are both empty.
            price = BigDecimalUtils.multiply(findPrice.getChargeManHour(), findPrice.getManHourPrice()).toPlainString();
        } else {
            tvSubHour.setText("");
        }
        tvSubAmount.setText(UiHelper.formatPrice(price));
    }
}
