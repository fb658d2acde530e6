/*
 * Shows each work order number string as the text of its own list item, unformatted, one number
 * per row.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;

/**
 * description: 工单编号
 */

public class WorkOrderDetailNumberAdapter extends BaseAdapter<String> {

    public WorkOrderDetailNumberAdapter() {
        super(R.layout.item_work_order_detail_number);
    }

    @Override
    protected void convert(BaseViewHolder holder, String data) {
        TextView tv_number = holder.findViewById(R.id.tv_number);
        tv_number.setText(data);
    }
}
