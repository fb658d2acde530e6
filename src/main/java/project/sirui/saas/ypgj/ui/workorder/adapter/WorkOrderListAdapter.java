/*
 * Binds each WorkOrder to a card in the work order list. A card shows the bill number, the status
 * label with its colour, the formatted reception time and plate, the business category, four
 * counts and the contact's name and phone. Margins are derived once per adapter from dp values and
 * applied per position. The contact block is hidden when the contact matches the cooperator.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrder;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.utils.ValidUtils;
import project.sirui.saas.ypgj.widget.commonui.RoundTextView;

/**
 * 工单管理
 */
public class WorkOrderListAdapter extends BaseAdapter<WorkOrder> {

    /**
     * Converted to pixels once, when the adapter is constructed, and reused on every bind.
     */
    private int distance8 = ScreenUtils.dp2px(8.0f);
    private int distance12 = ScreenUtils.dp2px(12.0f);

    public WorkOrderListAdapter() {
        super(R.layout.item_work_order_list);
    }


    @Override
    protected void convert(BaseViewHolder holder, WorkOrder data) {
        TextView tv_bill_no = holder.findViewById(R.id.tv_bill_no);
        RoundTextView tv_status = holder.findViewById(R.id.tv_status);
        TextView tv_time = holder.findViewById(R.id.tv_time);
        TextView tv_plate = holder.findViewById(R.id.tv_plate);
        TextView tv_business_category = holder.findViewById(R.id.tv_business_category);
        TextView tv_project_count = holder.findViewById(R.id.tv_project_count);
        TextView tv_part_count = holder.findViewById(R.id.tv_part_count);
        TextView tv_suggestion_count = holder.findViewById(R.id.tv_suggestion_count);
        TextView tv_extra_fee_count = holder.findViewById(R.id.tv_extra_fee_count);
        LinearLayout ll_contact = holder.findViewById(R.id.ll_contact);
        TextView tv_contact_name = holder.findViewById(R.id.tv_contact_name);
        TextView tv_contact_phone = holder.findViewById(R.id.tv_contact_phone);

        // Only position 0 gets an 8dp top margin. Every other card has a top margin of 0 and
        // relies on the previous card's 8dp bottom margin, so the gap between cards is 8dp rather
        // than 16. Both branches set all four margins, so a recycled first-row view loses its top
        // margin. The cast assumes the item is laid out by a RecyclerView.
        if (holder.getClickPosition() == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(distance12, distance8, distance12, distance8);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(distance12, 0, distance12, distance8);
        }

        tv_bill_no.setText(data.getBillNo());
        tv_status.setText(StatusUtils.getWorkOrderStatus(data.getStatus()));
        tv_status.setTextColor(StatusUtils.getWorkOrderStatusColor(data.getStatus()));
        tv_time.setText(TimeUtils.formatT2Time(data.getReceptionTime()));
        tv_plate.setText(UiHelper.formatPlate(data.getPlateNumber()));
        tv_business_category.setText(data.getBusinessCategoryName());
        // Counts go through String.valueOf because TextView.setText(int) looks up a string
        // resource instead of printing the number.
        tv_project_count.setText(String.valueOf(data.getItemCount()));
        tv_part_count.setText(String.valueOf(data.getPartCount()));
        tv_suggestion_count.setText(String.valueOf(data.getSuggestionCount()));
        tv_extra_fee_count.setText(String.valueOf(data.getExtraFeeCount()));
        tv_contact_name.setText(data.getContactsName());
        tv_contact_phone.setText(data.getContactsPhone());

        // The contact row is hidden only when both the name and the phone equal the cooperator's;
        // if either differs, it is shown. Visibility is set in both branches so a recycled row
        // never keeps the previous card's state.
        if (ValidUtils.equals(data.getCooperatorName(), data.getContactsName()) &&
                ValidUtils.equals(data.getCooperatorPhone(), data.getContactsPhone())) {
            ll_contact.setVisibility(View.GONE);
        } else {
            ll_contact.setVisibility(View.VISIBLE);
        }
    }
}
