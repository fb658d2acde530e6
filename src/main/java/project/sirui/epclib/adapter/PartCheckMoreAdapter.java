/*
 * Shows each plain string of the list in one name text view.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;

public class PartCheckMoreAdapter extends BaseAdapter<String> {

    public PartCheckMoreAdapter() {
        super(R.layout.epc_item_part_check_more);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        TextView tvName = holder.findViewById(R.id.tv_name);

        // The string is set unchanged.
        tvName.setText(s);
    }
}
