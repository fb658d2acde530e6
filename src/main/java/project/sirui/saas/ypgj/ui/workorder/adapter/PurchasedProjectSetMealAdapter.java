/*
 * Binds one purchased service entitlement per row, which is either a single service item or a
 * service package. The entity's type picks which nested object supplies the name and code. Source
 * name, remaining quantity and expiry come from the entity itself, and the adapter holds no state.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;

public class PurchasedProjectSetMealAdapter extends BaseAdapter<EquityPaidGoods> {

    public PurchasedProjectSetMealAdapter() {
        super(R.layout.item_purchased_project_set_meal);
    }

    @Override
    protected void convert(BaseViewHolder holder, EquityPaidGoods equity) {
        TextView tvName = holder.findViewById(R.id.tv_name);
        TextView tvCode = holder.findViewById(R.id.tv_code);
        TextView tvSourceName = holder.findViewById(R.id.tv_source_name);
        TextView tvEndDate = holder.findViewById(R.id.tv_end_date);
        TextView tvOverQty = holder.findViewById(R.id.tv_over_qty);

        //1服务项目 2服务套餐
        if (equity.getType() == 1) {
            EquityPaidGoods.Item item = equity.getItem();
            tvName.setText(item.getName());
            tvCode.setText(item.getCode());
        } else {
            EquityPaidGoods.Set set = equity.getSet();
            tvName.setText(set.getName());
            tvCode.setText(set.getCode());
        }
        tvSourceName.setText(equity.getSourceName());
        // The source line is hidden when the name is null or empty, so a row with no source leaves
        // no blank line. Visibility is set on every bind so that recycled views are reset.
        tvSourceName.setVisibility(TextUtils.isEmpty(equity.getSourceName()) ? View.GONE : View.VISIBLE);
        tvOverQty.setText(equity.getRemainQty());
        // A null end date shows the permanent-validity text instead of a date, the same rule as in
        // the part list.
        String endDate = equity.getEndDate() == null ? "永久有效" : equity.getEndDate();
        tvEndDate.setText(String.format(Locale.getDefault(), "有效期至%s", endDate));
    }
}
