/*
 * Shows one price record per row: the factory brand plus four prices, purchase and sale, each with
 * and without tax. Each value is copied straight into its own view, with no formatting or click
 * handling.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcOeSearchPrice;

public class PartDetailPriceAdapter extends BaseAdapter<EpcOeSearchPrice> {

    public PartDetailPriceAdapter() {
        super(R.layout.epc_item_part_detail_price);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcOeSearchPrice epcOeSearchPrice) {
        TextView tvFactoryBrand = holder.findViewById(R.id.tv_factory_brand);
        TextView tvTaxedPurchasePrice = holder.findViewById(R.id.tv_taxed_purchase_price);
        TextView tvUntaxedPurchasePrice = holder.findViewById(R.id.tv_untaxed_purchase_price);
        TextView tvTaxedSalePrice = holder.findViewById(R.id.tv_taxed_sale_price);
        TextView tvUntaxedSalePrice = holder.findViewById(R.id.tv_untaxed_sale_price);

        // Each value is set as the record returns it, so no currency sign, label or rounding is
        // added here.
        tvFactoryBrand.setText(epcOeSearchPrice.getFactoryBrand());
        // Taxed and untaxed purchase prices go to separate views, so the two stay apart rather
        // than being combined or derived from one another.
        tvTaxedPurchasePrice.setText(epcOeSearchPrice.getTaxedPurchasePrice());
        tvUntaxedPurchasePrice.setText(epcOeSearchPrice.getUntaxedPurchasePrice());
        // The sale prices follow the same taxed and untaxed split as the purchase prices above.
        tvTaxedSalePrice.setText(epcOeSearchPrice.getTaxedSalePrice());
        tvUntaxedSalePrice.setText(epcOeSearchPrice.getUntaxedSalePrice());
    }
}
