/*
 * Binds a purchase history record to a row showing the supplier name, the quantity, the taxed
 * price labelled as purchase price, the bill number and the bill date.
 */
package project.sirui.saas.ypgj.ui.checkpart.adapter;

import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PurchaseHistory;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class PurchaseHistoryRecordAdapter extends BaseAdapter<PurchaseHistory> {

    public PurchaseHistoryRecordAdapter() {
        super(R.layout.item_purchase_history_record, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseHistory item) {
        TextView tvName = helper.findViewById(R.id.tv_name);
        TextView tvNumber = helper.findViewById(R.id.tv_number);
        TextView tvBillPrice = helper.findViewById(R.id.tv_bill_price);
        TextView tvBillNo = helper.findViewById(R.id.tv_bill_no);
        TextView tvDate = helper.findViewById(R.id.tv_date);

        tvName.setText(item.getSupplierName());
        // The quantity is inserted with %s, so it is shown as given, with no numeric formatting.
        tvNumber.setText(String.format(Locale.getDefault(), "数量：%s", item.getQty()));
        // The label and the price formatted by UiHelper are joined with SpannableStringUtils into
        // one text for the price view.
        tvBillPrice.setText(SpannableStringUtils.getBuilder("进价：")
                .append(UiHelper.formatPrice(item.getTaxedPrice()))
                .create());
        tvBillNo.setText(item.getBillNo());
        tvDate.setText(item.getBillDate());
    }
}
