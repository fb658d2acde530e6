/*
 * Binds one row per PartsFilterSub in a list where a row shares the header of the row before it
 * when their mnemonics match. A row shows the mnemonic title and divider only when they differ,
 * shows the keyword text with a check icon when the item is checked, and reports taps on the text
 * to the adapter's child-click listener.
 */
package project.sirui.saas.ypgj.ui.query.adapter;

import android.view.View;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.query.entity.PartsFilterSub;
import project.sirui.saas.ypgj.utils.UiHelper;

public class PartFilterSecondAdapter extends BaseAdapter<PartsFilterSub> {

    public PartFilterSecondAdapter() {
        super(R.layout.old_item_part_filter_second, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, PartsFilterSub item) {
        TextView tv_title = holder.findViewById(R.id.tv_title);
        View view_line = holder.findViewById(R.id.view_line);
        TextView tv_content = holder.findViewById(R.id.tv_content);

        // Row 0 always gets a header; for example, mnemonics A, A, B give headers on rows 0 and 2
        // only, so rows must already be grouped by mnemonic for each letter to get one header.
        if (holder.getClickPosition() > 0 && item.getMnemonic().equals(getData().get(holder.getClickPosition() - 1).getMnemonic())) {
            tv_title.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            tv_title.setText(item.getMnemonic());
        }

        // The icon is set in both branches because holders are reused, so a row that was checked
        // before must have its icon cleared.
        tv_content.setText(UiHelper.getDefaultPartContent(item.getKeyWord()));
        if (item.isChecked())
            tv_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.old_selected_icon, 0, 0, 0);
        else
            tv_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // PartFilterSecondDialog listens for this view's id and toggles the item at this position.
        holder.addOnClickListener(tv_content);
    }
}
