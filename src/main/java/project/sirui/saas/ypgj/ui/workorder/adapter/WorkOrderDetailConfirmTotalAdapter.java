/*
 * Binds each fee-property row of a work order's confirmation total to a list item with four amount
 * columns: item, part, extra fee and total. The caller picks the amount set with setType before
 * binding; "offer" shows the quoted amounts, and any other value, including the unset null
 * default, shows the due amounts. Text colour depends on whether the row's fee property is "self",
 * and row backgrounds alternate by position.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.RepairsBillView;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;

/**
 * 工单确认：金额合计
 */

public class WorkOrderDetailConfirmTotalAdapter extends BaseAdapter<RepairsBillView.Total.Rows> {

    /**
     * Read on every convert call, so a change only reaches rows that are bound again after it.
     */
    private String mType;

    public WorkOrderDetailConfirmTotalAdapter() {
        super(R.layout.item_work_order_detail_confirm_total);
    }

    /**
     * offer 显示报价金额，其他显示应付金额
     */
    public void setType(String type) {
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, RepairsBillView.Total.Rows data) {
        TextView tv_fee_property = holder.findViewById(R.id.tv_fee_property);
        TextView tv_sub_total_1 = holder.findViewById(R.id.tv_sub_total_1);
        TextView tv_sub_total_2 = holder.findViewById(R.id.tv_sub_total_2);
        TextView tv_sub_total_3 = holder.findViewById(R.id.tv_sub_total_3);
        TextView tv_sub_total_4 = holder.findViewById(R.id.tv_sub_total_4);

        // 自费使用价格颜色，其他使用普通文字颜色
        int color;
        // Calling equals on the literal keeps a null fee property from throwing; null gets the
        // normal text colour.
        if ("self".equals(data.getFeeProperty())) {
            color = ColorUtils.getColor(R.color.colorPrice);
        } else {
            color = ColorUtils.getColor(R.color.colorText1);
        }
        tv_sub_total_1.setTextColor(color);
        tv_sub_total_2.setTextColor(color);
        tv_sub_total_3.setTextColor(color);
        tv_sub_total_4.setTextColor(color);

        // 设置背景
        if ((holder.getClickPosition() + 1) % 2 == 0) {
            holder.itemView.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite));
        } else {
            holder.itemView.setBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.color_F2F2F2), 0.5f));
        }

        tv_fee_property.setText(StatusUtils.getFeePropertyStatus(data.getFeeProperty()));
        // Null-safe on mType. Both branches fill the columns in the same order (item, part, extra
        // fee, total), so the headers line up in either mode.
        if ("offer".equals(mType)) {
            tv_sub_total_1.setText(data.getItemAmount());
            tv_sub_total_2.setText(data.getPartAmount());
            tv_sub_total_3.setText(data.getExtraFeeAmount());
            tv_sub_total_4.setText(data.getTotalAmount());
        } else {
            tv_sub_total_1.setText(data.getItemDueAmount());
            tv_sub_total_2.setText(data.getPartDueAmount());
            tv_sub_total_3.setText(data.getExtraFeeDueAmount());
            tv_sub_total_4.setText(data.getTotalDueAmount());
        }
    }
}
