/*
 * Shows warehouse areas as rows of names and marks one of them. The row whose holder position
 * equals selectedPosition gets the theme colour as its background, and every other row gets white.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.WareAreas;
import project.sirui.saas.ypgj.utils.ColorUtils;

public class WheelRecyclerAdapter extends BaseAdapter<WareAreas> {
	/**
	 * Starts at 0, so the first row is highlighted until another index is set.
	 */
	private int selectedPosition = 0;

	public WheelRecyclerAdapter() {
		super(R.layout.old_item_wheel_recycler, null);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Only stores the index; rows already on screen keep their colours until they are bound again.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	protected void convert(BaseViewHolder holder, WareAreas wareAreas) {
		TextView mTvName = holder.findViewById(R.id.tv_name);
		mTvName.setText(wareAreas.getName());
		// Both branches set a colour, so a recycled row never keeps the highlight of the item it
		// showed before.
		if(getSelectedPosition() == holder.getClickPosition()){
			mTvName.setBackgroundColor(ColorUtils.getColor(R.color.colorTheme));
		}else{
			mTvName.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite));
		}
	}
}
