/*
 * Lists keyword search parts, binding each part's number, source part name and standard part name
 * into three text views of item_key_search; it keeps no state beyond what the base adapter holds.
 */
package project.sirui.saas.ypgj.ui.epc.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.epc.entity.VinKeySearch;

public class KeySearchAdapter extends BaseAdapter<VinKeySearch.Part> {
    public KeySearchAdapter() {
        super(R.layout.item_key_search, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, VinKeySearch.Part item) {
        TextView tvPartCode = helper.findViewById(R.id.tv_part_code);
        TextView tvName = helper.findViewById(R.id.tv_name);
        TextView tvStandardName = helper.findViewById(R.id.tv_standard_name);

        tvPartCode.setText(item.getPartNumber());
        tvName.setText(item.getSrcPartName());
        tvStandardName.setText(item.getStandardPartName());
    }
}
