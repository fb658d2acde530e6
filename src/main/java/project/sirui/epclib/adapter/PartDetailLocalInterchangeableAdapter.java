/*
 * Shows each locally interchangeable part as a row of its code, brand name and production place,
 * with no click targets.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcPartLocalInterchangeable;

public class PartDetailLocalInterchangeableAdapter extends BaseAdapter<EpcPartLocalInterchangeable> {

    public PartDetailLocalInterchangeableAdapter() {
        super(R.layout.epc_item_part_detail_local_interchangeable);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcPartLocalInterchangeable epcPartLocalInterchangeable) {
        TextView tvPartCode = holder.findViewById(R.id.tv_part_code);
        TextView tvBrand = holder.findViewById(R.id.tv_brand);
        TextView tvProductionPlace = holder.findViewById(R.id.tv_production_place);

        // Each value is set as given, with no empty check, so an empty field leaves its view blank
        // rather than hidden.
        tvPartCode.setText(epcPartLocalInterchangeable.getCode());
        tvBrand.setText(epcPartLocalInterchangeable.getBrandName());
        tvProductionPlace.setText(epcPartLocalInterchangeable.getProductionPlace());
    }
}
