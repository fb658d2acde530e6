/*
 * Lists storage positions as rows of the old_item_position layout, with each row showing only the
 * Position's name in its tv_position_name text view.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.Position;

/**
 * @desc :  库位列表适配器
 */
public class PositionAdapter extends BaseAdapter<Position> {
	public PositionAdapter() {
		super(R.layout.old_item_position, null);
	}

	@Override
	protected void convert(BaseViewHolder holder, Position position) {
		TextView mTvName = holder.findViewById(R.id.tv_position_name);
		mTvName.setText(position.getName());
	}
}
