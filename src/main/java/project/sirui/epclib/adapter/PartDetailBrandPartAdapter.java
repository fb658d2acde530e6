/*
 * Binds each brand-part search row to a card with part name, brand number, brand name, a labelled
 * reference price and a remark. Only the number view is registered for clicks.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import java.util.Locale;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcBrandPartSearchPart;

public class PartDetailBrandPartAdapter extends BaseAdapter<EpcBrandPartSearchPart.Rows> {

    public PartDetailBrandPartAdapter() {
        super(R.layout.epc_item_part_detail_brand_part);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcBrandPartSearchPart.Rows rows) {
        TextView tvPartName = holder.findViewById(R.id.tv_part_name);
        TextView tvPartOe = holder.findViewById(R.id.tv_part_oe);
        TextView tvBrand = holder.findViewById(R.id.tv_brand);
        TextView tvPrice = holder.findViewById(R.id.tv_price);
        TextView tvRemark = holder.findViewById(R.id.tv_remark);

        tvPartName.setText(rows.getName());
        // The view named for the OE code here shows the brand number, not an OE code.
        tvPartOe.setText(rows.getBrandNum());
        tvBrand.setText(rows.getBrandName());
        // The price goes through %s, so a number prints in its default string form after the
        // label.
        tvPrice.setText(String.format(Locale.getDefault(), "参考价：%s", rows.getPrice()));
        tvRemark.setText(rows.getRemark());

        // The number view is the only child click target on this card.
        holder.addOnClickListener(tvPartOe);
    }
}
