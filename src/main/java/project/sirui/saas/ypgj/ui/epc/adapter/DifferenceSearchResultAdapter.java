/*
 * Lists result rows that are string maps, showing only the value stored under "salesName" in
 * tv_veh_model; any other keys in each map are ignored.
 */
package project.sirui.saas.ypgj.ui.epc.adapter;

import android.widget.TextView;

import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;

public class DifferenceSearchResultAdapter extends BaseAdapter<Map<String, String>> {
    public DifferenceSearchResultAdapter() {
        super(R.layout.item_difference_search_result, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        TextView textView = helper.findViewById(R.id.tv_veh_model);
        textView.setText(item.get("salesName"));
    }
}
