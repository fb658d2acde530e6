/*
 * Fills one purchase-order summary row from a PurchaseOrder, reusing a list-row layout whose view
 * ids are named for other fields. convert only copies and formats values. Contact fields hide when
 * empty, and one line joins settlement type, pick method, and invoice type with tax rate. Status
 * text and color both come from the same status code.
 */
package project.sirui.saas.ypgj.ui.purchase.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseOrder;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

/**
 * @Description 采购单列表
 */
public class PurchaseOrderListAdapter extends BaseAdapter<PurchaseOrder> {

    public PurchaseOrderListAdapter() {
        super(R.layout.item_sale_order_list, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, PurchaseOrder item) {
        TextView tvBillNo = holder.findViewById(R.id.tv_bill_no);
        TextView tvBillDate = holder.findViewById(R.id.tv_bill_date);
        TextView tvCompanyName = holder.findViewById(R.id.tv_cooperator_name);
        TextView tvBillAmount = holder.findViewById(R.id.tv_bill_amount); // 合计金额

        TextView tvStatus = holder.findViewById(R.id.tv_status);

        TextView tvPartAccount = holder.findViewById(R.id.tv_contact_name); // 联系人
        TextView tvPartTotal = holder.findViewById(R.id.tv_contact_phone); // 联系电话


        TextView tvMethod = holder.findViewById(R.id.tv_method);
        TextView tvNumber = holder.findViewById(R.id.tv_record_number); // 记录数

        TextView tvAccount = holder.findViewById(R.id.tv_business_man);
        TextView tvPartTotalNumber = holder.findViewById(R.id.tv_part_total_number);
        TextView tvCreateName = holder.findViewById(R.id.tv_create_name);
        TextView tvTaxedAmount = holder.findViewById(R.id.tv_taxed_amount);

        tvBillNo.setText(item.getBillNo());
        tvBillDate.setText(item.getBillDate());
        tvCompanyName.setText(item.getCooperatorName());
        tvPartAccount.setText(item.getContactName());
        // Contact name and phone are hidden when null or empty and shown again otherwise, since
        // rows are recycled.
        tvPartAccount.setVisibility(TextUtils.isEmpty(item.getContactName()) ? View.GONE : View.VISIBLE);
        tvPartTotal.setText(item.getContactPhone());
        tvPartTotal.setVisibility(TextUtils.isEmpty(item.getContactPhone()) ? View.GONE : View.VISIBLE);
        // Produces "<invoice type>（<percent>）", with the tax rate converted by
        // ConvertUtils.fractional2Percent and wrapped in full-width brackets.
        String method = String.format(Locale.getDefault(), "%s（%s）", item.getInvoiceType(),
                ConvertUtils.fractional2Percent(item.getTaxRate()));
        // The three parts are passed to UiHelper.setSpace with "、" as the separator, settlement
        // type first and the invoice part last.
        tvMethod.setText(UiHelper.setSpace("、", item.getEnhancedSettlementType(), item.getPickMethod(), method));
        // %d needs an integral record count; any other type makes String.format throw
        // IllegalFormatConversionException.
        tvNumber.setText(String.format(Locale.getDefault(), "记录数：%d", item.getRecordNum()));
        tvAccount.setText(String.format(Locale.getDefault(), "业务员：%s", item.getBusinessManName()));
        tvPartTotalNumber.setText(String.format(Locale.getDefault(), "配件总数：%s", item.getQty()));
        tvCreateName.setText(String.format(Locale.getDefault(), "制单人：%s", item.getCreatedByName()));
        // The separate taxed-amount view stays hidden. The total appears in tvBillAmount instead,
        // where only the appended amount takes the price color.
        tvTaxedAmount.setVisibility(View.GONE);

        tvBillAmount.setText(SpannableStringUtils.getBuilder("合计金额：")
                .append(UiHelper.formatPrice(item.getTaxedAmount())).setForegroundColorRes(R.color.colorPrice).create());

        // Text and color are both derived from the one numeric status through StatusUtils, so they
        // always describe the same state.
        int status = item.getStatus();
        tvStatus.setText(StatusUtils.getPurchaseOrderStatus(status));
        tvStatus.setTextColor(StatusUtils.getPurchaseOrderStatusColor(status));
    }
}
