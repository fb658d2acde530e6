/*
 * Shows the first level of the structure tree as a plain text list of group names, using the
 * linear item layout shared with the second level adapter.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcStructureTreeGroup;

public class StructureTreeLevel1Adapter extends BaseAdapter<EpcStructureTreeGroup> {

    public StructureTreeLevel1Adapter() {
        super(R.layout.epc_item_structure_tree_linear);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcStructureTreeGroup group) {
        TextView tv_content = holder.findViewById(R.id.tv_content);
        tv_content.setText(group.getName());
        // The text view is the only view registered for clicks.
        holder.addOnClickListener(tv_content);
    }
}
