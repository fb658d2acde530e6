/*
 * Fills each row of an allocation history list from a PartBillHistory record, showing the related
 * company, a direction badge, quantity, price, bill number and bill date. The badge gets two
 * things from the record's type code: its background is chosen in convert, and its text comes from
 * getAllocationStatus. These two mappings are kept separately, so a new type code needs updating
 * in both places for the colour and the label to stay in step.
 */
package project.sirui.saas.ypgj.ui.checkpart.adapter;

import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PartBillHistory;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class AllocationHistoryRecordAdapter extends BaseAdapter<PartBillHistory> {

    public AllocationHistoryRecordAdapter() {
        super(R.layout.item_allocation_history_record, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartBillHistory item) {
        TextView tvName = (TextView) helper.findViewById(R.id.tv_name);
        TextView tvType = (TextView) helper.findViewById(R.id.tv_type);
        TextView tvNumber = (TextView) helper.findViewById(R.id.tv_number);
        TextView tvPrice = (TextView) helper.findViewById(R.id.tv_price);
        TextView tvBillNo = (TextView) helper.findViewById(R.id.tv_bill_no);
        TextView tvDate = (TextView) helper.findViewById(R.id.tv_date);

        // RD and KT get the highlighted background, and getAllocationStatus labels these same
        // codes inbound. Every other code, including KD and RT, gets the theme background.
        if ("RD".equals(item.getType()) || "KT".equals(item.getType())) {
            tvType.setBackgroundResource(R.drawable.shape_all_4_f5a623);
        } else {
            tvType.setBackgroundResource(R.drawable.shape_all_4_theme);
        }

        tvName.setText(item.getRelatedCompanyName());
        tvType.setText(getAllocationStatus(item.getType()));
        // The %s conversion uses the quantity's string form, so the shown number is whatever its
        // toString gives.
        tvNumber.setText(String.format(Locale.getDefault(), "数量：%s", item.getQty()));
        tvPrice.setText(SpannableStringUtils.getBuilder("调拨价价：")
                .append(UiHelper.formatPrice(item.getPrice()))
                .create());
        tvBillNo.setText(item.getBillNo());
        tvDate.setText(item.getBillDate());
    }

    /**
     * Turns a type code into a direction label: RD or KT gives "入库", and KD or RT gives "出库". Any
     * other code is returned unchanged as the label. A null code returns null, because each check
     * calls equals on the literal.
     */
    private String getAllocationStatus(String billType) {
        String status = billType;
        if ("RD".equals(billType) || "KT".equals(billType)) {
            status = "入库";
        } else if ("KD".equals(billType) || "RT".equals(billType)) {
            status = "出库";
        }
        return status;
    }
}
