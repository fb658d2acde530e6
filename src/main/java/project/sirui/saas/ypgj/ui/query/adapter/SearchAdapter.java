/*
 * Shows each search string in the row's name text view.
 */
package project.sirui.saas.ypgj.ui.query.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;

public class SearchAdapter extends BaseAdapter<String> {

    public SearchAdapter() {
        super(R.layout.old_search_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        TextView name = (TextView) holder.findViewById(R.id.tv_name);
        name.setText(item);
    }
}
