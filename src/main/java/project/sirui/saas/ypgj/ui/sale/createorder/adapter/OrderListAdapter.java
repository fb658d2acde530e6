/*
 * Binds one SaleOrder per row of the order list into item_sale_order_list. Each field is formatted
 * with a Chinese label, both totals are set as spannable text, and BusinessUtils maps the numeric
 * status to its text and colour.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrder;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class OrderListAdapter extends BaseAdapter<SaleOrder> {

    public OrderListAdapter() {
        // The list starts with no data; rows appear once the adapter is given orders.
        super(R.layout.item_sale_order_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleOrder item) {
        TextView tv_bill_no = helper.findViewById(R.id.tv_bill_no);
        TextView tv_bill_date = helper.findViewById(R.id.tv_bill_date);
        TextView tv_cooperator_name = helper.findViewById(R.id.tv_cooperator_name);
        TextView tv_status = helper.findViewById(R.id.tv_status);
        TextView tv_contact_name = helper.findViewById(R.id.tv_contact_name);
        TextView tv_contact_phone = helper.findViewById(R.id.tv_contact_phone);
        TextView tv_method = helper.findViewById(R.id.tv_method);
        TextView tv_record_number = helper.findViewById(R.id.tv_record_number);
        TextView tv_business_man = helper.findViewById(R.id.tv_business_man);
        TextView tv_part_total_number = helper.findViewById(R.id.tv_part_total_number);
        TextView tv_create_name = helper.findViewById(R.id.tv_create_name);
        TextView tv_taxed_amount = helper.findViewById(R.id.tv_taxed_amount);
        TextView tv_bill_amount = helper.findViewById(R.id.tv_bill_amount);

        tv_bill_no.setText(item.getBillNo());
        tv_bill_date.setText(item.getBillDate());
        tv_cooperator_name.setText(item.getCooperatorName());
        tv_contact_name.setText(item.getReceiverName());
        // Receiver name and phone are each hidden with GONE when empty, so a row with no contact
        // takes no space for them.
        tv_contact_name.setVisibility(TextUtils.isEmpty(item.getReceiverName()) ? View.GONE : View.VISIBLE);
        tv_contact_phone.setText(item.getReceiverPhone());
        tv_contact_phone.setVisibility(TextUtils.isEmpty(item.getReceiverPhone()) ? View.GONE : View.VISIBLE);
        // Builds the invoice part as "type（rate）", with the tax rate passed through
        // ConvertUtils.fractional2Percent and full-width brackets kept as written.
        String s = String.format(Locale.getDefault(), "%s（%s）", item.getInvoiceType(), ConvertUtils.fractional2Percent(item.getTaxRate()));
        // Settlement type, pick method and the invoice string are joined by UiHelper.setSpace with
        // "、" between them.
        tv_method.setText(UiHelper.setSpace("、", new String[]{item.getEnhancedSettlementType(), item.getPickMethod(), s}));
        tv_record_number.setText(String.format(Locale.getDefault(), "记录数：%d", item.getRecordNum()));
        tv_business_man.setText(String.format(Locale.getDefault(), "业务员：%s", item.getBusinessManName()));
        tv_part_total_number.setText(String.format(Locale.getDefault(), "配件总数：%s", item.getBookQty()));
        tv_create_name.setText(String.format(Locale.getDefault(), "制单人：%s", item.getCreatedByName()));
        // The formatted amount is appended after the label and given the colorPrice style, so the
        // figure stands out from the label.
        tv_taxed_amount.setText(SpannableStringUtils.getBuilder("销售总额：")
                .append(UiHelper.formatPrice(item.getTaxedAmount()))
                .setForegroundColorRes(R.color.colorPrice)
                .create());
        tv_bill_amount.setText(SpannableStringUtils.getBuilder("开单总额：")
                .append(UiHelper.formatPrice(item.getBillAmount()))
                .setForegroundColorRes(R.color.colorPrice)
                .create());


        int status = item.getStatus();
        // Text and colour both come from the same status code, so a row's label and its colour
        // always match.
        tv_status.setText(BusinessUtils.getSalesOrderStatus(status));
        tv_status.setTextColor(BusinessUtils.getSalesOrderStatusColor(status));


    }
}
