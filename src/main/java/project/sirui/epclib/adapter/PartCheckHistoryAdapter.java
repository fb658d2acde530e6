/*
 * Lists part lookup history as one text line per entry, reusing the VIN history row layout to show
 * getStr(), and registers that text view with the holder for clicks.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcHistoryPart;

/**
 * 配件
 */
public class PartCheckHistoryAdapter extends BaseAdapter<EpcHistoryPart> {

    public PartCheckHistoryAdapter() {
        super(R.layout.epc_item_epc_service);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcHistoryPart item) {
        TextView tvPart = holder.findViewById(R.id.tv_content);

        tvPart.setText(item.getStr());

        holder.addOnClickListener(tvPart);
    }
}
