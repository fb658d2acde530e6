/*
 * Fills one row of the urgent-arrival merge list from a PurchaseUrgentArrivalMerge. The base
 * adapter inflates item_urgent_arrival_list and calls convert for each item. Convert looks up
 * every TextView and writes the bill number, date, supplier, contact, settlement method, counts,
 * creator, taxed total and status. Empty contact fields hide their views, and the status int
 * drives both the label and its colour through StatusUtils.
 */
package project.sirui.saas.ypgj.ui.purchase.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalMerge;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class UrgentArrivalMergeListAdapter extends BaseAdapter<PurchaseUrgentArrivalMerge> {

    public UrgentArrivalMergeListAdapter() {
        // BaseAdapter inflates this layout resource for every row that convert then fills.
        super(R.layout.item_urgent_arrival_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PurchaseUrgentArrivalMerge item) {
        TextView tv_bill_no = holder.findViewById(R.id.tv_bill_no);
        TextView tv_bill_date = holder.findViewById(R.id.tv_bill_date);
        TextView tv_cooperator_name = holder.findViewById(R.id.tv_cooperator_name);
        TextView tv_status = holder.findViewById(R.id.tv_status);
        TextView tv_contact_name = holder.findViewById(R.id.tv_contact_name);
        TextView tv_contact_phone = holder.findViewById(R.id.tv_contact_phone);
        TextView tv_method = holder.findViewById(R.id.tv_method);
        TextView tv_record_number = holder.findViewById(R.id.tv_record_number);
        TextView tv_part_total_number = holder.findViewById(R.id.tv_part_total_number);
        TextView tv_create_name = holder.findViewById(R.id.tv_create_name);
        TextView tv_bill_amount = holder.findViewById(R.id.tv_bill_amount);
        tv_bill_no.setText(item.getBillNo());
        tv_bill_date.setText(item.getBillDate());
        tv_cooperator_name.setText(item.getCooperatorName());
        tv_contact_name.setText(item.getContactName());
        // Visibility is set in both cases because rows are recycled. A row that earlier showed a
        // contact must hide it again when this item has none.
        tv_contact_name.setVisibility(TextUtils.isEmpty(item.getContactName()) ? View.GONE : View.VISIBLE);
        tv_contact_phone.setText(item.getContactPhone());
        tv_contact_phone.setVisibility(!TextUtils.isEmpty(item.getContactPhone()) ? View.VISIBLE : View.GONE);
        // Builds the invoice text as the invoice type followed by the tax rate from
        // ConvertUtils.fractional2Percent in full-width brackets. UiHelper.setSpace then joins it
        // after the settlement type using the "、" separator.
        String method = String.format(Locale.getDefault(), "%s（%s）", item.getInvoiceType(), ConvertUtils.fractional2Percent(item.getTaxRate()));
        tv_method.setText(UiHelper.setSpace("、", item.getEnhancedSettlementType(), method));
        tv_record_number.setText(String.format(Locale.getDefault(), "记录数：%d", item.getRecordNum()));
        tv_part_total_number.setText(String.format(Locale.getDefault(), "配件总数：%s", item.getQty()));
        tv_create_name.setText(String.format(Locale.getDefault(), "制单人：%s", item.getCreatedByName()));
        // The total is built as a spannable: the label first, then the formatted taxed amount,
        // with the colorPrice colour resource set on the builder.
        tv_bill_amount.setText(SpannableStringUtils.getBuilder("合计金额：")
                .append(UiHelper.formatPrice(item.getTaxedAmount()))
                .setForegroundColorRes(R.color.colorPrice)
                .create()
        );
        // Status is read once so that the text and the colour come from the same value.
        int status = item.getStatus();
        tv_status.setText(StatusUtils.getPurchaseArrivalStatus(status));
        tv_status.setTextColor(StatusUtils.getPurchaseArrivalStatusColor(status));
    }
}
