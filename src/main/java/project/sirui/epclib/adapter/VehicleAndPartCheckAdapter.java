/*
 * Binds parts found by a structure tree keyword search into cards showing figure key, name, OE
 * code, quantity, model and remark. One card at a time can be highlighted by comparing
 * selectedPosition with the holder position, and VIN mode adds a lock badge. Clicks on the OE
 * code, the copy label and the part image label are registered so the owning screen can handle
 * them.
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
import project.sirui.epclib.entity.EpcStructureTreeKeywordGroup;

public class VehicleAndPartCheckAdapter extends BaseAdapter<EpcStructureTreeKeywordGroup.Parts> {

    /**
     * -1 means no card is highlighted until a caller sets an index and refreshes the adapter.
     */
    private int selectedPosition = -1;
    private boolean vinEnable = false;

    public VehicleAndPartCheckAdapter() {
        super(R.layout.epc_item_image_part_content, null);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public boolean isVinEnable() {
        return vinEnable;
    }

    public void setVinEnable(boolean vinEnable) {
        this.vinEnable = vinEnable;
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcStructureTreeKeywordGroup.Parts parts) {
        ImageView iv_lock_type = holder.findViewById(R.id.iv_lock_type);
        TextView tv_location = holder.findViewById(R.id.tv_location);
        TextView tv_part_name = holder.findViewById(R.id.tv_part_name);
        TextView tv_part_oe = holder.findViewById(R.id.tv_part_oe);
        TextView tv_oe_copy = holder.findViewById(R.id.tv_oe_copy);
        TextView tv_quantity = holder.findViewById(R.id.tv_quantity);
        TextView tv_veh_model = holder.findViewById(R.id.tv_veh_model);
        TextView tv_remark = holder.findViewById(R.id.tv_remark);
        TextView tv_part_image = holder.findViewById(R.id.tv_part_image);

        // Both branches set a background so a recycled card never keeps the highlight of the card
        // it showed before.
        if (selectedPosition == holder.getClickPosition()) {
            holder.itemView.setBackgroundResource(project.sirui.commonlib.R.drawable.shape_all_4_dff1ff);
        } else {
            holder.itemView.setBackgroundResource(project.sirui.commonlib.R.drawable.shape_all_4_white);
        }

        // The part image entry appears only when the part has a non-empty vmid.
        tv_part_image.setVisibility(TextUtils.isEmpty(parts.getVmid()) ? View.GONE : View.VISIBLE);

        if (isVinEnable()) {
            iv_lock_type.setVisibility(View.VISIBLE);
            // Lock type 1 shows the closed lock, any other value the open one.
            iv_lock_type.setImageResource(parts.getLockType() == 1 ? R.drawable.epc_ic_lock_close : R.drawable.epc_ic_lock_open);
        } else {
            iv_lock_type.setVisibility(View.GONE);
        }
        tv_location.setText(String.format(Locale.getDefault(), "图号：%s", parts.getImgKey()));
        // Falls back to the standard name when the part's own name is null or empty.
        if (!TextUtils.isEmpty(parts.getName())) {
            tv_part_name.setText(parts.getName());
        } else {
            tv_part_name.setText(parts.getStdName());
        }
        tv_part_oe.setText(parts.getOeCode());
        tv_quantity.setText(parts.getQuantity());
        tv_veh_model.setText(parts.getModel());
        tv_remark.setText(parts.getRemark());
        holder.addOnClickListener(tv_part_oe)
                .addOnClickListener(tv_oe_copy)
                .addOnClickListener(tv_part_image);
    }
}
