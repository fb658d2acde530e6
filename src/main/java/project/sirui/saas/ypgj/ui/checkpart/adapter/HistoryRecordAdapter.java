/*
 * Attaches the item_sale_history_record layout to a list of strings, but convert binds nothing, so
 * each row shows the layout unchanged.
 */
package project.sirui.saas.ypgj.ui.checkpart.adapter;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;

public class HistoryRecordAdapter extends BaseAdapter<String> {
    public HistoryRecordAdapter() {
        super(R.layout.item_sale_history_record, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
