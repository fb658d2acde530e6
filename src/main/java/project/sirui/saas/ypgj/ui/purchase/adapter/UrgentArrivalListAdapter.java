/*
 * Fills one urgent-arrival summary row from a PurchaseUrgentArrival, reusing the same view ids as
 * the purchase-order list row. Values are copied and formatted. Empty contact fields hide, and
 * settlement type shares one line with invoice type and tax rate. The status text gains a transit
 * suffix when the sub-status calls for it.
 */
package project.sirui.saas.ypgj.ui.purchase.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrival;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

/**
 * @Description 急件到货列表
 */
public class UrgentArrivalListAdapter extends BaseAdapter<PurchaseUrgentArrival> {

    public UrgentArrivalListAdapter() {
        super(R.layout.item_urgent_arrival_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PurchaseUrgentArrival item) {
        TextView tvBillNo = holder.findViewById(R.id.tv_bill_no);
        TextView tvBillDate = holder.findViewById(R.id.tv_bill_date);
        TextView tvCompanyName = holder.findViewById(R.id.tv_cooperator_name);
        TextView tvBillAmount = holder.findViewById(R.id.tv_bill_amount); // 合计金额

        TextView tvStatus = holder.findViewById(R.id.tv_status);

        TextView tvPartAccount = holder.findViewById(R.id.tv_contact_name); // 联系人
        TextView tvPartTotal = holder.findViewById(R.id.tv_contact_phone); // 联系电话


        TextView tvMethod = holder.findViewById(R.id.tv_method);
        TextView tvNumber = holder.findViewById(R.id.tv_record_number); // 记录数

        TextView tvPartTotalNumber = holder.findViewById(R.id.tv_part_total_number);
        TextView tvCreateName = holder.findViewById(R.id.tv_create_name);

        tvBillNo.setText(item.getBillNo());
        tvBillDate.setText(item.getBillDate());
        tvCompanyName.setText(item.getCooperatorName());
        tvPartAccount.setText(item.getContactName());
        // Contact name and phone hide when null or empty and show again otherwise, since rows are
        // recycled.
        tvPartAccount.setVisibility(TextUtils.isEmpty(item.getContactName()) ? View.GONE : View.VISIBLE);
        tvPartTotal.setText(item.getContactPhone());
        tvPartTotal.setVisibility(TextUtils.isEmpty(item.getContactPhone()) ? View.GONE : View.VISIBLE);
        // Produces "<invoice type>（<percent>）", which UiHelper.setSpace joins after the settlement
        // type with "、". Unlike the purchase-order list, no pick method is included.
        String method = String.format(Locale.getDefault(), "%s（%s）", item.getInvoiceType(),
                ConvertUtils.fractional2Percent(item.getTaxRate()));
        tvMethod.setText(UiHelper.setSpace("、", item.getEnhancedSettlementType(), method));
        // %d needs an integral record count, or String.format throws
        // IllegalFormatConversionException.
        tvNumber.setText(String.format(Locale.getDefault(), "记录数：%d", item.getRecordNum()));
        // The part total here comes from getPartCount, formatted with %s so any type prints.
        tvPartTotalNumber.setText(String.format(Locale.getDefault(), "配件总数：%s", item.getPartCount()));
        tvCreateName.setText(String.format(Locale.getDefault(), "制单人：%s", item.getCreatedByName()));

        // Only the appended amount takes the price color; the label keeps the view's default
        // color.
        tvBillAmount.setText(SpannableStringUtils.getBuilder("合计金额：")
                .append(UiHelper.formatPrice(item.getTaxedAmount())).setForegroundColorRes(R.color.colorPrice).create());

        int status = item.getStatus();
        // The suffix stays empty unless the sub-status equals "transit". In that case the status
        // text becomes "<status> | <sub-status text>" using getSubStatusCN. The color follows only
        // the main status, not the suffix.
        String transit = "";
        if ("transit".equals(item.getSubStatus())) {
            transit = String.format(Locale.getDefault(), " | %s", item.getSubStatusCN());
        }
        tvStatus.setText(StatusUtils.getPurchaseArrivalStatus(status) + transit);
        tvStatus.setTextColor(StatusUtils.getPurchaseArrivalStatusColor(status));
    }
}
