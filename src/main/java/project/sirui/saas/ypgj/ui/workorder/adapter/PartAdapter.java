/*
 * Binds stock-query results to rows showing part code, name, brand with production place, dynamic
 * quantity and retail price. Missing nested part, stock or price-map objects are replaced with
 * fresh empty ones, so the getters below run on default values instead of on null.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.utils.UiHelper;

public class PartAdapter extends BaseAdapter<StorageStocksQuery> {

    public PartAdapter() {
        super(R.layout.item_work_order_part_tab);
    }

    @Override
    protected void convert(BaseViewHolder holder, StorageStocksQuery item) {
        TextView tvPartCode = holder.findViewById(R.id.tv_part_code);
        TextView tvPartName = holder.findViewById(R.id.tv_part_name);
        TextView tvPartInfo = holder.findViewById(R.id.tv_part_info);
        TextView tvQty = holder.findViewById(R.id.tv_qty);
        TextView tvPrice = holder.findViewById(R.id.tv_price);

        StorageStocksQuery.Part part = item.getPart();
        if (part == null) {
            // An empty Part keeps the following setText calls on default values when the query row
            // has no part.
            part = new StorageStocksQuery.Part();
        }
        tvPartCode.setText(part.getCode());
        tvPartName.setText(part.getName());
        tvPartInfo.setText(UiHelper.setSpace(part.getBrand(), part.getProductionPlace()));
        StorageStocksQuery.Stock stock = item.getStock();
        if (stock == null) {
            stock = new StorageStocksQuery.Stock();
        }
        tvQty.setText(stock.getDynaQty());
        //零售价
        Map<String, String> salePrices = stock.getSalePrices();
        if (salePrices == null) {
            salePrices = new HashMap<>();
        }
        // The retail price is read under the "retail" key; a map without that key passes null to
        // formatPrice.
        String retail = salePrices.get("retail");
        tvPrice.setText(UiHelper.formatPrice(retail, true));
    }
}
