/*
 * Binds one purchased part entitlement per row: its source name, an expiry line, the part's code,
 * name, brand with production place, and the remaining quantity. Every value is read straight from
 * EquityPaidGoods and its nested Part, and the adapter keeps no state of its own.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;
import project.sirui.saas.ypgj.utils.UiHelper;

public class PurchasedPartAdapter extends BaseAdapter<EquityPaidGoods> {

    public PurchasedPartAdapter() {
        super(R.layout.item_purchased_part);
    }

    @Override
    protected void convert(BaseViewHolder holder, EquityPaidGoods equity) {
        TextView tvCode = holder.findViewById(R.id.tv_code);
        TextView tvName = holder.findViewById(R.id.tv_name);
        TextView tvSourceName = holder.findViewById(R.id.tv_source_name);
        TextView tvPartInfo = holder.findViewById(R.id.tv_part_info);
        TextView tvEndDate = holder.findViewById(R.id.tv_end_date);
        TextView tvOverQty = holder.findViewById(R.id.tv_over_qty);

        tvSourceName.setText(equity.getSourceName());
        // A null end date shows the fixed "永久有效" text in place of a date; either value is then
        // placed after the "有效期至" prefix.
        String endDate = equity.getEndDate() == null ? "永久有效" : equity.getEndDate();
        tvEndDate.setText(String.format(Locale.getDefault(), "有效期至%s", endDate));

        // The nested part is used without a null check, so each entity bound here needs a Part.
        EquityPaidGoods.Part part = equity.getPart();
        tvCode.setText(part.getCode());
        tvName.setText(part.getName());
        // Brand and production place go to UiHelper.setSpace, which builds the single info line.
        tvPartInfo.setText(UiHelper.setSpace(part.getBrand(), part.getProductionPlace()));
        tvOverQty.setText(equity.getRemainQty());


    }
}
