/*
 * Fills one stock-take detail row from a StockTakeOrder.Details item. convert looks up each view
 * through the holder and copies the matching getter value into it. Brand, production place and
 * property are hidden when their value is empty, so a missing attribute leaves no blank slot in
 * the row.
 */
package project.sirui.saas.ypgj.ui.warehouse.stocktakelist.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.entity.StockTakeOrder;

public class StockTakeDetailAdapter extends BaseAdapter<StockTakeOrder.Details> {


    public StockTakeDetailAdapter() {
        super(R.layout.old_item_stock_take_detail,null);
    }

    @Override
    protected void convert(BaseViewHolder holder, StockTakeOrder.Details details) {
        TextView tv_part_code = holder.findViewById(R.id.tv_part_code);
        TextView tv_part_name = holder.findViewById(R.id.tv_part_name);
        LinearLayout ll_des = holder.findViewById(R.id.ll_des);
        TextView tv_brand = holder.findViewById(R.id.tv_brand);
        TextView tv_place = holder.findViewById(R.id.tv_place);
        TextView tv_property = holder.findViewById(R.id.tv_property);
        TextView tv_profit_loss_qty = holder.findViewById(R.id.tv_profit_loss_qty);
        TextView tv_profit_loss_qty_taxed_amount = holder.findViewById(R.id.tv_profit_loss_qty_taxed_amount);
        TextView tv_warehouse_name = holder.findViewById(R.id.tv_warehouse_name);
        TextView tv_position_name = holder.findViewById(R.id.tv_position_name);

        // Code and name are always shown; only the three attribute labels below can collapse.
        tv_part_code.setText(details.getCode());
        tv_part_name.setText(details.getName());

        // Visibility is set in both directions on every bind because row views are reused: a view
        // that hid the brand for one item must show it again for the next item that has one.
        tv_brand.setVisibility(TextUtils.isEmpty(details.getBrand())?View.GONE:View.VISIBLE);
        tv_brand.setText(details.getBrand());

        tv_place.setVisibility(TextUtils.isEmpty(details.getProductionPlace())?View.GONE:View.VISIBLE);
        tv_place.setText(details.getProductionPlace());

        tv_property.setVisibility(TextUtils.isEmpty(details.getProperty())?View.GONE:View.VISIBLE);
        tv_property.setText(details.getProperty());


        // Quantity, amount, warehouse and position are passed to setText exactly as the getters
        // return them, with no formatting, unit or empty-value handling here.
        tv_profit_loss_qty.setText(details.getProfitLossQty());
        tv_profit_loss_qty_taxed_amount.setText(details.getProfitLossTaxedAmount());

        tv_warehouse_name.setText(details.getWarehouseName());
        tv_position_name.setText(details.getPositionName());

    }
}
