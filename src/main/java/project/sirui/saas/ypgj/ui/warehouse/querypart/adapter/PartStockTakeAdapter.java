/*
 * Flattens warehouse stock groups into one RecyclerView list made of group headers, the stock rows
 * of the single expanded group, an optional empty-state page and an optional footer. getItemCount
 * and getItemStatus walk mData the same way, counting one row per group plus the stock rows of the
 * group at expandPosition, so the two must stay in step. Binding maps each row back to a group
 * index and a stock index. It styles margins, corners and dividers by where the row sits, and
 * wires clicks that report those indices through OnItemChildClickListener.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.ItemStatus;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocks;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocksStock;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.StateLayout;

/**
 * @desc :  盘点信息适配器
 */
public class PartStockTakeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	/**
	 * Holds the very list passed to setData, not a copy; each group's getStock list supplies that
	 * group's sub rows.
	 */
	private List<PartDetailStocks> mData = new ArrayList<>();

	private LayoutInflater mLayoutInflater;
	private Context mContext;

	/**
	 * Vertical gap of 9dp used as the top margin of each header and as the bottom margin that
	 * closes off the list's last block.
	 */
	private int distance = ScreenUtils.dp2px(9);

	//展开的元素组索引
	private int expandPosition = 0;

	private OnItemChildClickListener onItemChildClickListener;

	public interface OnItemChildClickListener {

		/**
		 * 子控件被点击时回调
		 *
		 * @param adapter       当前适配器
		 * @param view          被点击的控件
		 * @param groupPosition 组索引
		 * @param position      组内元素索引，点击组时为 -1
		 */
		void onItemChildClick(PartStockTakeAdapter adapter, View view, int groupPosition, int position);
	}

	public int getExpandPosition() {
		return expandPosition;
	}

	/**
	 * Does not notify the adapter, so the list shows the new expanded group only after a refresh;
	 * a value matching no group index leaves every group collapsed.
	 */
	public void setExpandPosition(int expandPosition) {
		this.expandPosition = expandPosition;
	}

	/**
	 * Returns the live list, so edits made through it change what the adapter shows once the list
	 * is refreshed.
	 */
	public List<PartDetailStocks> getData() {
		return mData;
	}

	/**
	 * Stores the reference without notifying the adapter.
	 */
	public void setData(List<PartDetailStocks> data) {
		mData = data;
	}

	//无数据时显示的状态页面
	private StateLayout state_layout = null;

	/**
	 * Single LinearLayout built lazily by addFooterView; every footer view becomes its child, and
	 * the whole layout occupies one list row.
	 */
	private LinearLayout mFooterLayout = null;


	/**
	 * Maps a flat list position to a view type and indices. pos tracks the flat index of group i's
	 * header; a match means a header, while overshooting means the position lies in the expanded
	 * stock rows of group i-1. Example: groups A, B (expanded, 3 stocks) and C give rows A=0, B=1,
	 * B's stocks 2-4 and C=5; for position 3 the loop reaches C with pos 5, giving group 1 and
	 * stock 3 - (5 - 3) = 1.
	 */
	private ItemStatus getItemStatus(int position) {

		ItemStatus itemStatus = new ItemStatus();

		int pos = 0;
		int i = 0;
		for (i = 0; i < mData.size(); i++) {
			//当前元素是组
			if (pos == position) {
				itemStatus.setViewType(0);
				itemStatus.setGroupItemPosition(i);
				return itemStatus;
			}

			//当前元素是组元素或者不是任何元素
			if (pos > position) {
				itemStatus.setViewType(1);
				itemStatus.setGroupItemPosition(i - 1);
				itemStatus.setSubItemPosition(position - (pos - mData.get(i - 1).getStock().size()));
				return itemStatus;
			}

			pos++;

			if (i == expandPosition) {
				pos += mData.get(i).getStock().size();
			}
		}

		//没有数据刷新state layout
		if (position == 0 && state_layout != null) {
			// Reached only when mData is empty, because with data, row 0 returns as the first
			// header inside the loop.
			itemStatus.setViewType(4);
			return itemStatus;
		}

		// Positions at or past the last counted row are the footer; with empty data and no state
		// layout, row 0 is the footer too. The group index stored here is 0, since the loop ran to
		// its end.
		if (mData.size() == 0 || position >= pos) {
			//footer layout
			itemStatus.setViewType(5);
			itemStatus.setGroupItemPosition(i - mData.size());
		} else {
			// Otherwise the position lies in the stock rows of the last group, which must be the
			// expanded one, and the same offset formula as in the loop applies.
			if (i >= mData.size()) {
				itemStatus.setViewType(1);
				itemStatus.setGroupItemPosition(i - 1);
				itemStatus.setSubItemPosition(position - (pos - mData.get(i - 1).getStock().size()));
			}
		}
		return itemStatus;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemStatus(position).getViewType();
	}

	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Context and inflater are taken from the parent each time a holder is created, so they
		// stay null until the first one is made.
		mContext = parent.getContext();
		mLayoutInflater = LayoutInflater.from(mContext);
		switch (viewType) {
			case 0:
				return new BaseViewHolder(mLayoutInflater.inflate(R.layout.old_item_part_detail_group, parent, false));
			case 1:
				return new BaseViewHolder(mLayoutInflater.inflate(R.layout.old_item_part_stock_take_sub, parent, false));
			// The state and footer types wrap their one stored view instance instead of inflating
			// a layout, so each appears as a single row.
			case 4:
				return new BaseViewHolder(state_layout);
			case 5:
				return new BaseViewHolder(mFooterLayout);
			default:
				return new BaseViewHolder(mLayoutInflater.inflate(R.layout.old_item_part_detail_group, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

		// Only headers and stock rows are bound; state and footer rows keep whatever content their
		// views already hold.
		int viewType = getItemViewType(position);
		switch (viewType) {
			case 0:
				groupTop(holder, position);
				break;
			case 1:
				sub(holder, position);
				break;
		}
	}

	@Override
	public int getItemCount() {

		// Must match the walk in getItemStatus. Example: groups of 2, 3 and 1 stocks with
		// expandPosition 1 give 1 + (1 + 3) + 1 = 6 rows, plus 1 if the footer has children.
		int count = 0;

		for (int i = 0; i < mData.size(); i++) {

			count++;

			if (i == expandPosition) {
				count += mData.get(i).getStock().size();
			}
		}

		if (count == 0 && state_layout != null) {
			//没有数据时显示状态页面
			count = 1;
		}
		return count + this.getFooterLayoutCount();
	}


	//设置状态页面
	public void setStateLayout(StateLayout layout) {
		// Fixes the page at full width and 200dp high before it is used as a list row.
		layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(200)));
		state_layout = layout;
	}


	/**
	 * top部分
	 */
	private void groupTop(BaseViewHolder holder, int position) {
		ImageView mIvBg = holder.findViewById(R.id.iv_bg);
		TextView mTvStoreName = holder.findViewById(R.id.tv_store_name);

		// Recomputes the status from the position instead of reusing the type lookup, walking
		// mData again.
		int groupItemPosition = getItemStatus(position).getGroupItemPosition();

		PartDetailStocks soldStock = mData.get(groupItemPosition);

		if (soldStock == null) {
			return;
		}

		//起始坐标是0
		if (groupItemPosition == mData.size() - 1 && groupItemPosition != expandPosition) {
			//当前元素是组中最后一个且不是展开组
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvStoreName.getLayoutParams();
			// A collapsed last group ends the list's content, so it gets a bottom gap and a
			// bottom-rounded background; when that group is expanded, its last stock row ends the
			// content instead.
			layoutParams.setMargins(0, distance, 0, distance);
			holder.itemView.setBackgroundResource(R.drawable.old_shape_bottom_left_right_4_white);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvStoreName.getLayoutParams();
			layoutParams.setMargins(0, distance, 0, 0);
			holder.itemView.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite));
		}

		// The arrow icon and the background shape follow the expanded state, so rebinding after
		// expandPosition changes flips them.
		if (expandPosition == groupItemPosition) {
			//展开的位置
			mTvStoreName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.old_ic_storeroom, 0, R.drawable.old_up_icon, 0);
			mIvBg.setImageResource(R.drawable.old_bg_rectangle_top);
		} else {
			mTvStoreName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.old_ic_storeroom, 0, R.drawable.old_down_icon, 0);
			mIvBg.setImageResource(R.drawable.old_bg_rectangle);
		}

		mTvStoreName.setText(soldStock.getWarehouseName());
		// Only the name text reacts to taps, reporting this group with sub index -1.
		addOnClickListener(mTvStoreName, groupItemPosition);
	}

	/**
	 * sub部分
	 */
	private void sub(BaseViewHolder holder, int position) {
		ImageView mIvSubBg = holder.findViewById(R.id.iv_sub_bg);
		LinearLayout mLlSubContent = holder.findViewById(R.id.ll_sub_content);
		TextView mTvPositionName = holder.findViewById(R.id.tv_position_name);
		TextView mTvProperty = holder.findViewById(R.id.tv_property);
		TextView mTvQty = holder.findViewById(R.id.tv_qty);
		TextView mTvLockQty = holder.findViewById(R.id.tv_dyna_qty);
		TextView mTvStockTake = holder.findViewById(R.id.tv_stock_take);
		View mViewLine = holder.findViewById(R.id.view_line);

		ItemStatus itemStatus = getItemStatus(position);
		int groupItemPosition = itemStatus.getGroupItemPosition();
		int subItemPosition = itemStatus.getSubItemPosition();

		// The sub index is derived from the group's current stock size, so the stock list must not
		// change between counting and binding.
		PartDetailStocksStock partDetailStocksStock = mData.get(groupItemPosition).getStock().get(subItemPosition);

		if (partDetailStocksStock == null) {
			return;
		}

		//最后一组
		if (groupItemPosition == mData.size() - 1) {
			if (subItemPosition == mData.get(groupItemPosition).getStock().size() - 1) {
				//当前元素是最后一行元素，需要和下面间隔开
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlSubContent.getLayoutParams();
				// Only the final row of the final group gets the bottom gap that closes the list's
				// content; every other row is set to zero margins, which also resets recycled
				// views.
				layoutParams.setMargins(0, 0, 0, distance);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlSubContent.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, 0);
			}
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlSubContent.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
		}


		// The last row of any group drops the divider and uses the bottom-rounded background;
		// other rows keep a divider on plain white.
		if (subItemPosition == mData.get(groupItemPosition).getStock().size() - 1) {
			//当前位置是组元素中最后一个
			mViewLine.setVisibility(View.GONE);
			mIvSubBg.setImageResource(R.drawable.old_bg_rectangle_bottom);
			holder.itemView.setBackgroundResource(R.drawable.old_shape_bottom_left_right_4_white);
		} else { //组中中间部分
			mViewLine.setVisibility(View.VISIBLE);
			mIvSubBg.setImageResource(R.drawable.old_bg_rectangle_center);
			holder.itemView.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite));
		}

		mTvPositionName.setText(partDetailStocksStock.getPositionName());
		mTvProperty.setText(partDetailStocksStock.getProperty());
		mTvQty.setText(partDetailStocksStock.getQty());
		mTvLockQty.setText(partDetailStocksStock.getDynaQty());

		// The row content and the stock-take button both report the same group and stock indices,
		// so the listener tells them apart by the clicked view.
		addOnClickListener(mLlSubContent, groupItemPosition, subItemPosition);
		addOnClickListener(mTvStockTake, groupItemPosition, subItemPosition);
	}

	/**
	 * 添加点击事件
	 */
	public PartStockTakeAdapter addOnClickListener(View view, final int groupPosition) {
		return addOnClickListener(view, groupPosition, -1);
	}

	/**
	 * Replaces any earlier listener on the view, so a recycled row reports its new indices. The
	 * listener field is read at tap time, so setting it after binding still works. A null view is
	 * ignored, and the adapter is returned for chaining.
	 */
	public PartStockTakeAdapter addOnClickListener(View view, final int groupPosition, final int position) {
		if (view == null) {
			return this;
		}
		if (!view.isClickable()) {
			view.setClickable(true);
		}
		view.setOnClickListener(v -> {
			if (onItemChildClickListener != null) {

				onItemChildClickListener.onItemChildClick(this, v, groupPosition, position);
			}
		});
		return this;
	}


	public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
		this.onItemChildClickListener = onItemChildClickListener;
	}

	/**
	 * 添加footer view
	 *
	 * @return the index position of a new changed view
	 */
	public int addFooterView(View footer) {
		return addFooterView(footer, -1, LinearLayout.VERTICAL);
	}

	/**
	 * 添加footer view
	 *
	 * @return the index position of a new changed view
	 */
	public int addFooterView(View footer, int index) {
		return addFooterView(footer, index, LinearLayout.VERTICAL);
	}

	/**
	 * 添加footer view
	 *
	 * @param orientation The orientation of LinearLayout that will be set on
	 *                    the FooterLayout.
	 * @return the index position of a new changed view
	 */
	public int addFooterView(View footer, int index, int orientation) {
		// The footer container is created on the first call only, so orientation is applied once
		// and ignored on later calls.
		if (mFooterLayout == null) {
			mFooterLayout = new LinearLayout(footer.getContext());
			if (orientation == LinearLayout.VERTICAL) {
				mFooterLayout.setOrientation(LinearLayout.VERTICAL);
				mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
				mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		final int childCount = mFooterLayout.getChildCount();
		// Negative or too-large indexes append at the end; for example, with two children, index 5
		// becomes 2.
		if (index < 0 || index > childCount) {
			index = childCount;
		}
		mFooterLayout.addView(footer, index);
		// Only the first child creates the footer row; later children go inside the existing row,
		// so no insert is announced for them.
		if (mFooterLayout.getChildCount() == 1) {
			// getItemCount already includes the new footer row, so subtracting the footer count
			// gives its index, just after the data rows or the state page.
			final int position = getFooterViewPosition();
			if (position != RecyclerView.NO_POSITION) {
				notifyItemInserted(position);
			}
		}
		// Returns the child index actually used, after clamping.
		return index;
	}

	/**
	 * 获取Footer View位置
	 */
	private int getFooterViewPosition() {
		//有状态页面时，footer view放到state view之后
		return getItemCount() - getFooterLayoutCount();
	}

	/**
	 * 获取Footer View数量
	 */
	public int getFooterLayoutCount() {
		// Counts at most one row however many footer views were added, and none while the layout
		// is missing or has no children.
		return (mFooterLayout == null || mFooterLayout.getChildCount() == 0) ? 0 : 1;
	}
}
