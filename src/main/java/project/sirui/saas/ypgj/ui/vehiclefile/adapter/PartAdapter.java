/*
 * Binds each EquityPaidGoods part entitlement to a list row. The row shows the part's name, code,
 * brand with production place, source, remaining quantity and validity date, with an 8dp gap below
 * each row.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class PartAdapter extends BaseAdapter<EquityPaidGoods> {

    /**
     * Bottom gap converted to pixels once per adapter.
     */
    private final int distance8 = ScreenUtils.dp2px(8);

    public PartAdapter() {
        super(R.layout.item_customer_equity_part);
    }

    @Override
    protected void convert(BaseViewHolder holder, EquityPaidGoods paidGoods) {
        TextView tv_name = holder.findViewById(R.id.tv_name);
        TextView tv_code = holder.findViewById(R.id.tv_code);
        TextView tv_source_name = holder.findViewById(R.id.tv_source_name);
        TextView tv_part_info = holder.findViewById(R.id.tv_part_info);
        TextView tv_qty = holder.findViewById(R.id.tv_qty);
        TextView tv_end_date = holder.findViewById(R.id.tv_end_date);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.setMargins(0, 0, 0, distance8);

        EquityPaidGoods.Part part = paidGoods.getPart();
        // A goods entry without a Part is bound from an empty Part, so the row's part lines come
        // from its getters instead of dereferencing null.
        if (part == null) {
            part = new EquityPaidGoods.Part();
        }
        tv_name.setText(part.getName());
        tv_code.setText(part.getCode());
        tv_source_name.setText(paidGoods.getSourceName());
        // The source line is hidden when the source name is empty.
        tv_source_name.setVisibility(TextUtils.isEmpty(paidGoods.getSourceName()) ? View.GONE : View.VISIBLE);
        tv_part_info.setText(UiHelper.setSpace(part.getBrand(), part.getProductionPlace()));
        tv_qty.setText(paidGoods.getRemainQty());
        // A null end date shows the permanent-validity label after the prefix.
        tv_end_date.setText(String.format(Locale.getDefault(), "有效期至%s", paidGoods.getEndDate() == null ? "永久有效" : paidGoods.getEndDate()));
    }
}
