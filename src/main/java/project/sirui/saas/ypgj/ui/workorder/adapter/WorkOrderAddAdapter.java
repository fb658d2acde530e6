/*
 * Shows a list of strings with at most one row highlighted: the row whose position equals a stored
 * index, which starts at the first row.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;

public class WorkOrderAddAdapter extends BaseAdapter<String> {
    private int mCurrentItemPosition;

    public WorkOrderAddAdapter() {
        super(R.layout.item_work_order_add);
        mCurrentItemPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, String content) {
        TextView mTvContent = (TextView) holder.findViewById(R.id.tv_content);
        mTvContent.setText(content);
        mTvContent.setSelected(holder.getClickPosition() == mCurrentItemPosition);
    }

    /**
     * Only stores the index; callers must refresh the adapter for the highlight to move, and an
     * out-of-range index highlights nothing.
     */
    public void setCurrentItem(int currentItem) {
        mCurrentItemPosition = currentItem;
    }

    public int getCurrentItemPosition() {
        return mCurrentItemPosition;
    }
}
