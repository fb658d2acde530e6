/*
 * Binds each part row of an OE search to a card showing part name, OE code, vehicle series text
 * and a labelled remark. The card's OE code, copy button, add icon and image link are registered
 * as click targets for the owner to handle.
 */
package project.sirui.epclib.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcOeSearchPartBrand;

public class PartCheckListPartAdapter extends BaseAdapter<EpcOeSearchPartBrand.Rows> {

    public PartCheckListPartAdapter() {
        super(R.layout.epc_item_part_check_list_part);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcOeSearchPartBrand.Rows rows) {
        TextView tvPartName = holder.findViewById(R.id.tv_part_name);
        TextView tvPartOe = holder.findViewById(R.id.tv_part_oe);
        TextView tvOeCopy = holder.findViewById(R.id.tv_oe_copy);
        TextView tvVehModel = holder.findViewById(R.id.tv_veh_model);
        TextView tvRemark = holder.findViewById(R.id.tv_remark);
        ImageView ivAdd = holder.findViewById(R.id.iv_add);
        TextView tvPartImage = holder.findViewById(R.id.tv_part_image);

        // TextUtils.isEmpty treats both null and "" as empty, so rows with no vmid hide the image
        // link; VISIBLE is set explicitly so a recycled card does not keep a hidden state.
        tvPartImage.setVisibility(TextUtils.isEmpty(rows.getVmid()) ? View.GONE : View.VISIBLE);

        tvPartName.setText(rows.getName());
        tvPartOe.setText(rows.getOeCode());
        tvVehModel.setText(rows.getVehicleSeriesStr());
        // String.format with %s writes a null remark as the text "null" after the label.
        tvRemark.setText(String.format(Locale.getDefault(), "备注：%s", rows.getRemark()));

        // The name, vehicle series and remark views are not registered, so taps on them raise no
        // child click.
        holder.addOnClickListener(tvPartOe)
                .addOnClickListener(tvOeCopy)
                .addOnClickListener(ivAdd)
                .addOnClickListener(tvPartImage);
    }
}
