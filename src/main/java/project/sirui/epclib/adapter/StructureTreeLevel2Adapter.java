/*
 * Lists second-level structure tree sections as text rows in the same linear layout as level one,
 * prefixed with a lock icon when VIN mode is turned on through setVinEnable.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcStructureTreeSection;

public class StructureTreeLevel2Adapter extends BaseAdapter<EpcStructureTreeSection> {

    private boolean vinEnable = false;

    public StructureTreeLevel2Adapter() {
        super(R.layout.epc_item_structure_tree_linear);
    }

    public boolean isVinEnable() {
        return vinEnable;
    }

    public void setVinEnable(boolean vinEnable) {
        this.vinEnable = vinEnable;
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcStructureTreeSection group) {
        TextView tv_content = holder.findViewById(R.id.tv_content);
        tv_content.setText(group.getName());
        if (isVinEnable()){
            // A lock type of 1 shows the closed lock; any other value shows the open one.
            tv_content.setCompoundDrawablesWithIntrinsicBounds(group.getLockType() == 1 ? R.drawable.epc_ic_lock_close : R.drawable.epc_ic_lock_open, 0, 0, 0);
        }else {
            // Clearing the drawables matters because recycled rows could otherwise keep a lock
            // icon from an earlier binding.
            tv_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.addOnClickListener(tv_content);
    }
}
