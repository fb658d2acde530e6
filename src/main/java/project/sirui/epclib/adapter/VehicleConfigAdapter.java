/*
 * Shows vehicle configuration rows where the adapter's items are the titles and a separate
 * contents list, set through setContents, holds the matching values at the same positions.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;

public class VehicleConfigAdapter extends BaseAdapter<String> {

    private List<String> contents;

    public VehicleConfigAdapter() {
        super(R.layout.epc_item_vehicle_config);
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    @Override
    protected void convert(BaseViewHolder holder, String title) {
        TextView tv_title = holder.findViewById(R.id.tv_title);
        TextView tv_content = holder.findViewById(R.id.tv_content);
        tv_title.setText(String.format(Locale.getDefault(), "%s：", title));
        // Rows with no matching content, because the list is null or shorter than the titles, get
        // empty text instead of an index error.
        if (contents == null || holder.getClickPosition() >= contents.size()) {
            tv_content.setText("");
        } else {
            tv_content.setText(contents.get(holder.getClickPosition()));
        }
    }
}
