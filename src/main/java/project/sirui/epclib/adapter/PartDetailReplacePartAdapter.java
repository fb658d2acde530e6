/*
 * Binds each replacement-part row of an OE search to a card with part name, OE code, brand, four
 * prices (purchase and sale, with and without tax) and a remark. Values are set unchanged, and
 * only the OE code view is a click target.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcOeSearchReplacePart;

public class PartDetailReplacePartAdapter extends BaseAdapter<EpcOeSearchReplacePart.Rows> {

    public PartDetailReplacePartAdapter() {
        super(R.layout.epc_item_part_detail_replace_part);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcOeSearchReplacePart.Rows rows) {
        TextView tvPartName = holder.findViewById(R.id.tv_part_name);
        TextView tvPartOe = holder.findViewById(R.id.tv_part_oe);
        TextView tvBrand = holder.findViewById(R.id.tv_brand);
        TextView tvTaxedPurchasePrice = holder.findViewById(R.id.tv_taxed_purchase_price);
        TextView tvUntaxedPurchasePrice = holder.findViewById(R.id.tv_untaxed_purchase_price);
        TextView tvTaxedSalePrice = holder.findViewById(R.id.tv_taxed_sale_price);
        TextView tvUntaxedSalePrice = holder.findViewById(R.id.tv_untaxed_sale_price);
        TextView tvRemark = holder.findViewById(R.id.tv_remark);

        // Every field is set directly, with no empty check, so missing values leave blank text
        // rather than hidden views.
        tvPartName.setText(rows.getName());
        tvPartOe.setText(rows.getOeCode());
        tvBrand.setText(rows.getBrandName());
        // The four prices are shown as returned, with no label or formatting added here.
        tvTaxedPurchasePrice.setText(rows.getTaxedPurchasePrice());
        tvUntaxedPurchasePrice.setText(rows.getUntaxedPurchasePrice());
        tvTaxedSalePrice.setText(rows.getTaxedSalePrice());
        tvUntaxedSalePrice.setText(rows.getUntaxedSalePrice());
        tvRemark.setText(rows.getRemark());

        // Only the OE code raises a child click; the name, brand, price and remark views do not.
        holder.addOnClickListener(tvPartOe);
    }
}
