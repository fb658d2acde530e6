/*
 * Binds each EquityPaidGoods entitlement that is a service item or a set meal to a list row. Name
 * and code come from the Item or the Set according to the type, and the source line is derived
 * from a numeric source type. Remaining quantity and validity date follow.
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

public class ProjectOrSetMealAdapter extends BaseAdapter<EquityPaidGoods> {

    private final int distance8 = ScreenUtils.dp2px(8);

    public ProjectOrSetMealAdapter() {
        super(R.layout.item_customer_equity_project_or_set_meal);
    }

    @Override
    protected void convert(BaseViewHolder holder, EquityPaidGoods paidGoods) {
        TextView tv_name = holder.findViewById(R.id.tv_name);
        TextView tv_code = holder.findViewById(R.id.tv_code);
        TextView tv_source_name = holder.findViewById(R.id.tv_source_name);
        TextView tv_qty = holder.findViewById(R.id.tv_qty);
        TextView tv_end_date = holder.findViewById(R.id.tv_end_date);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only a bottom margin is set, so consecutive rows sit 8dp apart.
        params.setMargins(0, 0, 0, distance8);

        // type 1 is a service item, anything else a set meal
        if (paidGoods.getType() == 1) {
            EquityPaidGoods.Item item = paidGoods.getItem();
            tv_name.setText(item.getName());
            tv_code.setText(item.getCode());
        } else {
            EquityPaidGoods.Set aSet = paidGoods.getSet();
            tv_name.setText(aSet.getName());
            tv_code.setText(aSet.getCode());
        }
        String sourceName;
        // Source types 1, 2 and 3 map to member-card, online-purchase and gift labels, so a source
        // type of 2 shows the online-purchase label; any other value yields an empty string, which
        // the next lines hide.
        if (paidGoods.getSourceType() == 1) {
            sourceName = "会员卡";
        } else if (paidGoods.getSourceType() == 2) {
            sourceName = "在线购买";
        } else if (paidGoods.getSourceType() == 3) {
            sourceName = "赠品";
        } else {
            sourceName = "";
        }
        tv_source_name.setText(sourceName);
        tv_source_name.setVisibility(TextUtils.isEmpty(sourceName) ? View.GONE : View.VISIBLE);
        tv_qty.setText(paidGoods.getRemainQty());
        // A null end date shows the permanent-validity label after the prefix.
        tv_end_date.setText(String.format(Locale.getDefault(), "有效期至%s", paidGoods.getEndDate() == null ? "永久有效" : paidGoods.getEndDate()));
    }
}
