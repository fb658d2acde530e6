/*
 * Binds a sale history record to a row showing the cooperator name, the quantity, two prices, the
 * bill number and the bill date. The taxed price appears as the selling price and the bill price
 * as the billed price.
 */
package project.sirui.saas.ypgj.ui.checkpart.adapter;

import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleHistory;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class SaleHistoryRecordAdapter extends BaseAdapter<SaleHistory> {

    public SaleHistoryRecordAdapter() {
        super(R.layout.item_sale_history_record, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleHistory item) {
        TextView tvName = helper.findViewById(R.id.tv_name);
        TextView tvNumber = helper.findViewById(R.id.tv_number);
        TextView tvPrice = helper.findViewById(R.id.tv_price);
        TextView tvBillPrice = helper.findViewById(R.id.tv_bill_price);
        TextView tvBillNo = helper.findViewById(R.id.tv_bill_no);
        TextView tvDate = helper.findViewById(R.id.tv_date);

        tvName.setText(item.getCooperatorName());
        // The quantity is inserted with %s, so it is shown as given, with no numeric formatting.
        tvNumber.setText(String.format(Locale.getDefault(), "数量：%s", item.getQty()));
        // Two separately labelled prices come from different fields: the selling-price line uses
        // getTaxedPrice, and the billed-price line below uses getBillPrice. Both are formatted
        // with UiHelper.formatPrice after their label.
        tvPrice.setText(SpannableStringUtils.getBuilder("售价：")
                .append(UiHelper.formatPrice(item.getTaxedPrice()))
                .create());
        tvBillPrice.setText(SpannableStringUtils.getBuilder("开单价：")
                .append(UiHelper.formatPrice(item.getBillPrice()))
                .create());
        tvBillNo.setText(item.getBillNo());
        tvDate.setText(item.getBillDate());
    }
}
