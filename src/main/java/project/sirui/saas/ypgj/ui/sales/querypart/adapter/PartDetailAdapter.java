/*
 * Displays stock grouped by warehouse as one flat RecyclerView list: each PartDetailStocks group
 * gives a header row, and only the group at expandPosition also lists its stock entries under it.
 * getItemStatus turns an adapter position into a view type plus group and stock indexes,
 * getItemCount counts rows the same way, and both bind methods call getItemStatus again to find
 * their data. An optional state layout fills an otherwise empty list, and an optional footer
 * container adds one last row. Clicks on header and stock views go to a single
 * OnItemChildClickListener along with the group and stock indexes.
 */
package project.sirui.saas.ypgj.ui.sales.querypart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.ItemStatus;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocks;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocksStock;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.StateLayout;

public class PartDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private LayoutInflater mLayoutInflater;
    private OnItemChildClickListener onItemChildClickListener;
    private Context mContext;
    private List<PartDetailStocks> mData = new ArrayList<>();
    /**
     * A 9dp margin that spaces the top and bottom edges of the card.
     */
    private int distance = ScreenUtils.dp2px(9);

    /**
     * Empty state view and footer view
     */
    private StateLayout state_layout = null;
    private LinearLayout mFooterLayout = null;

    /**
     * Index of the one group shown open: 0 opens the first group, and a value with no matching
     * group leaves every group closed.
     */
    private int expandPosition = 0;
    /**
     * Read once when the adapter is built, so a permission change shows only in a new adapter.
     */
    private final boolean isHasUpdatePermission = PermsTreeUtils.isHas("storage.stockSearch.update");

    public int getExpandPosition() {
        return expandPosition;
    }

    /**
     * Only stores the index, so the caller has to refresh the adapter before stock rows appear or
     * vanish.
     */
    public void setExpandPosition(int expandPosition) {
        this.expandPosition = expandPosition;
    }

    public List<PartDetailStocks> getData() {
        return mData;
    }

    /**
     * Keeps the given list itself and sends no change notification.
     */
    public void setData(List<PartDetailStocks> data) {
        mData = data;
    }

    /**
     * groupLen is the adapter position where group i starts, growing by 1 per header plus the open
     * group's stock count. With three groups and group 0 open with 2 stocks, the rows are 0
     * header, 1-2 stocks, 3 and 4 headers, 5 footer; for position 2 the loop reaches i=1 with
     * groupLen 3 > 2, giving stock 2-(3-2)=1 of group 0.
     */
    private ItemStatus getItemStatus(int position) {
        ItemStatus itemStatus = new ItemStatus();
        int groupLen = 0;
        int i = 0;
        for (; i < mData.size(); i++) {
            if (groupLen == position) {
                itemStatus.setViewType(0);
                itemStatus.setGroupItemPosition(i);
                return itemStatus;
            }

            // Passing the position means it falls inside the previous group's stock rows, which
            // can only happen when that group is the open one.
            if (groupLen > position) {
                itemStatus.setViewType(1);
                itemStatus.setGroupItemPosition(i - 1);
                itemStatus.setSubItemPosition(position - (groupLen - mData.get(i - 1).getStock().size()));
                return itemStatus;
            }
            groupLen++;
            if (i == expandPosition) {
                groupLen += mData.get(i).getStock().size();
            }
        }

        // Position 0 reaches this point only when there are no groups; positions past the rows of
        // an open last group reach the footer. In the example above, position 5 ends with groupLen
        // 5, which is not greater, so it gets type 5.
        if (position == 0 && state_layout != null) {
            itemStatus.setViewType(4);
        } else if (mData.size() != 0 && position < groupLen) {
            // sub item of the expanded last group
            itemStatus.setViewType(1);
            itemStatus.setGroupItemPosition(i - 1);
            itemStatus.setSubItemPosition(position - (groupLen - mData.get(i - 1).getStock().size()));
        } else {
            itemStatus.setViewType(5);
            // i equals mData.size() after the loop, so the footer's group index is 0.
            itemStatus.setGroupItemPosition(i - mData.size());
        }
        return itemStatus;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemStatus(position).getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are refreshed each time a view is created.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            // Types 4 and 5 reuse the single state layout and footer container instead of
            // inflating new views.
            case 4:
                return new BaseViewHolder(state_layout);
            case 0:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.old_item_part_detail_group, parent, false));
            case 1:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.old_item_part_detail_sub, parent, false));
            case 5:
                return new BaseViewHolder(mFooterLayout);
            default:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.old_item_part_detail_group, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Only headers and stock rows need binding; the state and footer views are filled by
        // whoever supplies them.
        switch (viewType) {
            case 0:
                groupTop(holder, position);
                break;
            case 1:
                sub(holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // This count has to match the walk in getItemStatus, or positions and view types would
        // disagree.
        int itemCount = 0;
        for (int i = 0; i < mData.size(); i++) {
            itemCount++;
            if (i == expandPosition) {
                itemCount += mData.get(i).getStock().size();
            }
        }
        // The state layout takes a row only while there is no group row.
        if (itemCount == 0 && state_layout != null) {
            itemCount += 1;
        }
        return itemCount + getFooterLayoutCount();
    }

    public void setStateLayout(StateLayout layout) {
        // Gives the empty-state row a fixed height of 200dp.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(200)));
        this.state_layout = layout;
    }

    private void groupTop(BaseViewHolder helper, int position) {
        final ImageView ivBg = (ImageView) helper.findViewById(R.id.iv_bg);
        final TextView groupName = (TextView) helper.findViewById(R.id.tv_store_name);
        final int groupItemPosition = getItemStatus(position).getGroupItemPosition();
        PartDetailStocks groupTop = mData.get(groupItemPosition);
        if (groupTop == null) return;

        // A closed last group ends the card, so it gets a bottom margin and rounded bottom
        // corners; when it is open, its last stock row closes the card instead.
        if (groupItemPosition == mData.size() - 1 && groupItemPosition != expandPosition) {
            ((RelativeLayout.LayoutParams) groupName.getLayoutParams()).setMargins(0, distance, 0, distance);
            helper.itemView.setBackgroundResource(R.drawable.old_shape_bottom_left_right_4_white);
        } else {
            ((RelativeLayout.LayoutParams) groupName.getLayoutParams()).setMargins(0, distance, 0, 0);
            helper.itemView.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite));
        }

        // The open group gets an up arrow and a top background; closed groups get a down arrow and
        // a plain background.
        if (expandPosition == groupItemPosition) {
            groupName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.old_ic_storeroom, 0, R.drawable.old_up_icon, 0);
            ivBg.setImageResource(R.drawable.old_bg_rectangle_top);
        } else {
            groupName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.old_ic_storeroom, 0, R.drawable.old_down_icon, 0);
            ivBg.setImageResource(R.drawable.old_bg_rectangle);
        }
        groupName.setText(groupTop.getWarehouseName());

        // Header clicks report subPosition -1 through the two-argument overload.
        addOnClickListener(groupName, groupItemPosition);
    }

    private void sub(BaseViewHolder helper, int position) {
        final ImageView ivBg = (ImageView) helper.findViewById(R.id.iv_sub_bg);
        final LinearLayout llSubContent = (LinearLayout) helper.findViewById(R.id.ll_sub_content);
        final TextView tvPositionName = (TextView) helper.findViewById(R.id.tv_position_name);
        final TextView tvProperty = (TextView) helper.findViewById(R.id.tv_property);
        final TextView tvQty = (TextView) helper.findViewById(R.id.tv_qty);
        final TextView tvDynaQty = (TextView) helper.findViewById(R.id.tv_dyna_qty);
        final TextView tvStockTake = (TextView) helper.findViewById(R.id.tv_stock_take);
        final View viewLine = helper.findViewById(R.id.view_line);

        final ItemStatus itemStatus = getItemStatus(position);
        final int groupItemPosition = itemStatus.getGroupItemPosition();
        final int subItemPosition = itemStatus.getSubItemPosition();

        PartDetailStocksStock stock = mData.get(groupItemPosition).getStock().get(subItemPosition);
        if (stock == null) return;

        // Only the final stock of the last group gets the bottom margin that closes the list's
        // card.
        if (groupItemPosition == mData.size() - 1 && subItemPosition == mData.get(groupItemPosition).getStock().size() - 1) {
            ((RelativeLayout.LayoutParams) llSubContent.getLayoutParams()).setMargins(0, 0, 0, distance);
        } else {
            ((RelativeLayout.LayoutParams) llSubContent.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        // The last stock of the open group ends its block with no divider and a rounded bottom
        // background.
        if (subItemPosition == mData.get(groupItemPosition).getStock().size() - 1) {
            viewLine.setVisibility(View.GONE);
            ivBg.setImageResource(R.drawable.old_bg_rectangle_bottom);
            helper.itemView.setBackgroundResource(R.drawable.old_shape_bottom_left_right_4_white);
        } else {
            viewLine.setVisibility(View.VISIBLE);
            ivBg.setImageResource(R.drawable.old_bg_rectangle_center);
            helper.itemView.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite));
        }

        //有storage.stockSearch.update权限才展示库存盘点
        tvStockTake.setVisibility(isHasUpdatePermission ? View.VISIBLE : View.INVISIBLE);
        // 库位
        tvPositionName.setText(stock.getPositionName());
        tvProperty.setText(stock.getProperty());
        tvQty.setText(stock.getQty());
        tvDynaQty.setText(stock.getDynaQty());

        // The row and the stock-take button share one listener, and the view argument tells them
        // apart.
        addOnClickListener(llSubContent, groupItemPosition, subItemPosition);
        addOnClickListener(tvStockTake, groupItemPosition, subItemPosition);
    }

    public PartDetailAdapter addOnClickListener(final View view, final int groupPosition) {
        return addOnClickListener(view, groupPosition, -1);
    }

    /**
     * Positions are captured at bind time, but the listener is looked up at click time: one set
     * after binding still gets clicks, and with none set a click does nothing.
     */
    public PartDetailAdapter addOnClickListener(final View view, final int groupPosition, final int subPosition) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(PartDetailAdapter.this, v, groupPosition, subPosition);
                }
            });
        }
        return this;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(PartDetailAdapter adapter, View view, int groupPosition, int subPosition);
    }

    public int addFooterView(View view) {
        return addFooterView(view, -1, LinearLayout.VERTICAL);
    }

    public int addFooterView(View view, int index) {
        return addFooterView(view, index, LinearLayout.VERTICAL);
    }

    /**
     * The footer container is created on first use with the orientation given then; orientations
     * passed on later calls are ignored.
     */
    public int addFooterView(View view, int index, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(view.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mFooterLayout.setOrientation(LinearLayout.VERTICAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        final int childCount = mFooterLayout.getChildCount();
        // An index outside 0..childCount, such as the default -1, appends the view at the end.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mFooterLayout.addView(view, index);
        // Only the first child makes the footer row appear, so only then is an insert notified;
        // later children grow the existing row.
        if (mFooterLayout.getChildCount() == 1) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    /**
     * getItemCount already includes the footer here, so subtracting it gives the footer row's own
     * position.
     */
    private int getFooterViewPosition() {
        //Return to footer view notify position
        return getItemCount() - getFooterLayoutCount();
    }

    /**
     * 1 when the footer layout has children, otherwise 0
     */
    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }
}
