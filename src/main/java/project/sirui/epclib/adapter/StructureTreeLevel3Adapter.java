/*
 * Shows third-level structure tree sections as grid cells with an image loaded through Glide, a
 * name, a section or sub id, and, when VIN mode is on, a lock badge. The vinEnable flag is read at
 * bind time, so changing it affects cells only once they are rebound.
 */
package project.sirui.epclib.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcStructureTreeSection;

public class StructureTreeLevel3Adapter extends BaseAdapter<EpcStructureTreeSection> {

    private boolean vinEnable = false;

    public StructureTreeLevel3Adapter() {
        super(R.layout.epc_item_structure_tree_grid);
    }

    public boolean isVinEnable() {
        return vinEnable;
    }

    public void setVinEnable(boolean vinEnable) {
        this.vinEnable = vinEnable;
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcStructureTreeSection section) {
        ImageView iv_image = holder.findViewById(R.id.iv_image);
        ImageView iv_lock_type = holder.findViewById(R.id.iv_lock_type);
        TextView tv_name = holder.findViewById(R.id.tv_name);
        TextView tv_code = holder.findViewById(R.id.tv_code);

        if (isVinEnable()){
            iv_lock_type.setVisibility(View.VISIBLE);
            // Lock type 1 picks the closed lock, every other value the open lock, matching the
            // level two adapter.
            iv_lock_type.setImageResource(section.getLockType() == 1 ? R.drawable.epc_ic_lock_close : R.drawable.epc_ic_lock_open);
        }else {
            iv_lock_type.setVisibility(View.GONE);
        }

        // The same default drawable serves as placeholder while loading and as fallback when the
        // image fails to load; mContext comes from BaseAdapter.
        Glide.with(mContext).load(section.getImg())
                .placeholder(project.sirui.commonlib.R.drawable.common_ic_default)
                .error(project.sirui.commonlib.R.drawable.common_ic_default)
                .into(iv_image);
        tv_name.setText(section.getNameTemp());
        tv_code.setText(section.getSectionOrSubId());
    }
}
