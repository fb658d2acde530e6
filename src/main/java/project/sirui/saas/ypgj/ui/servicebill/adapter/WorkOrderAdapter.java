/*
 * Fills item_work_order list cards from WorkOrderResume records: bill number, a status label whose
 * text and colour both come from StatusUtils, reception time, business category, counts of parts,
 * service items, other fees and suggestions, optional contact name, phone and remark, and the due
 * amount. Unlike the part, project and suggestion adapters it has no type switch and registers no
 * child click listener.
 */
package project.sirui.saas.ypgj.ui.servicebill.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.servicebill.entity.WorkOrderResume;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.RoundTextView;

public class WorkOrderAdapter extends BaseAdapter<WorkOrderResume> {

    /**
     * 12dp side margins and 8dp spacing, converted to pixels once per adapter.
     */
    private final int distance8 = ScreenUtils.dp2px(8f);
    private final int distance12 = ScreenUtils.dp2px(12f);

    public WorkOrderAdapter() {
        super(R.layout.item_work_order);
    }


    @Override
    protected void convert(BaseViewHolder helper, WorkOrderResume item) {
        TextView tvBillNo = helper.findViewById(R.id.tv_bill_no);
        RoundTextView tvStatus = helper.findViewById(R.id.tv_status);
        TextView tvTime = helper.findViewById(R.id.tv_time);
        TextView tvType = helper.findViewById(R.id.tv_type);
        TextView tvPartCount = helper.findViewById(R.id.tv_part_count);
        TextView tvProjectCount = helper.findViewById(R.id.tv_project_count);
        TextView tvExtraFeeCount = helper.findViewById(R.id.tv_extra_fee_count);
        TextView tvSuggestionCount = helper.findViewById(R.id.tv_suggestion_count);
        TextView tvContactsName = helper.findViewById(R.id.tv_contacts_name);
        TextView tvContactsPhone = helper.findViewById(R.id.tv_contacts_phone);
        TextView tvRemark = helper.findViewById(R.id.tv_remark);
        TextView tvAmount = helper.findViewById(R.id.tv_amount);

        // The card whose getClickPosition() is 0 adds an 8dp top margin; every other card has top
        // 0, so cards are one 8dp bottom margin apart. Both branches set all four margins because
        // reused views keep whatever was set last.
        if (helper.getClickPosition() == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            params.setMargins(distance12, distance8, distance12, distance8);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            params.setMargins(distance12, 0, distance12, distance8);
        }

        tvBillNo.setText(item.getBillNo());
        // Text and colour are looked up from the same status value, so the badge label and its
        // tint change together.
        tvStatus.setText(StatusUtils.getWorkOrderStatus(item.getStatus()));
        tvStatus.setTextColor(StatusUtils.getWorkOrderStatusColor(item.getStatus()));
        tvTime.setText(TimeUtils.formatT2Time(item.getReceptionTime()));
        tvType.setText(reassembleText("工单类型：", item.getBusinessCategoryName()));
        // Counts are converted with String.valueOf, so a count of 3 reads as the label followed by
        // "3", and 0 still shows as "0" rather than hiding the line.
        tvPartCount.setText(reassembleText("配件材料：", String.valueOf(item.getPartCount())));
        tvProjectCount.setText(reassembleText("服务项目：", String.valueOf(item.getItemCount())));
        tvExtraFeeCount.setText(reassembleText("其它费用：", String.valueOf(item.getExtraFeeCount())));
        tvSuggestionCount.setText(reassembleText("建议项目：", String.valueOf(item.getSuggestionCount())));
        // The contact name, phone and remark lines each disappear when their value is null or
        // empty, and each branch sets visibility explicitly so a reused card does not keep a line
        // from another order.
        if (TextUtils.isEmpty(item.getContactsName())) {
            tvContactsName.setVisibility(View.GONE);
        } else {
            tvContactsName.setVisibility(View.VISIBLE);
            tvContactsName.setText(reassembleText("送修人：", item.getContactsName()));
        }
        if (TextUtils.isEmpty(item.getContactsPhone())) {
            tvContactsPhone.setVisibility(View.GONE);
        } else {
            tvContactsPhone.setVisibility(View.VISIBLE);
            tvContactsPhone.setText(reassembleText("送修人电话：", item.getContactsPhone()));
        }
        if (TextUtils.isEmpty(item.getReceptionRemark())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(reassembleText("备注：", item.getReceptionRemark()));
        }
        // The amount shown is the due amount from getDueAmount, formatted with formatPrice like
        // the prices in the other lists.
        tvAmount.setText(UiHelper.formatPrice(item.getDueAmount()));
    }

    private SpannableStringBuilder reassembleText(String left, String right) {
        return SpannableStringUtils.getBuilder(left)
                .append(right)
                .setForegroundColorRes(R.color.colorText1)
                .create();
    }
}
