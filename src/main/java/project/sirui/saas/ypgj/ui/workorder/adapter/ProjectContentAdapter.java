/*
 * Shows repair projects grouped by category in one flat RecyclerView list, where each category
 * takes a header row followed by one row per project. getItemStatus maps a flat position back to a
 * category index and, for project rows, to an index inside that category. getItemCount,
 * getItemViewType and both bind helpers rely on that same layout. Project rows resolve a price for
 * the work order's vehicle level, show hours and hours times hourly price, and store the chosen
 * price on the row. Clicks on a project row reach the registered OnItemChildClickListener with
 * both indexes.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.ItemStatus;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectCategory;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class ProjectContentAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * setData keeps the caller's list reference, so later changes to that list show up in counting
     * and binding.
     */
    private List<ProjectCategory> mData = new ArrayList<>();

    /**
     * findPrice reads the vehicle level from this, so it must be set before any project row with
     * prices is bound.
     */
    private WorkOrderDetail mWorkOrderDetail;

    public List<ProjectCategory> getData() {
        return mData;
    }

    public void setData(List<ProjectCategory> mData) {
        this.mData = mData;
    }

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private final int distance4 = ScreenUtils.dp2px(4);
    private final int distance12 = ScreenUtils.dp2px(12);

    public void setWorkOrderDetail(WorkOrderDetail workOrderDetail) {
        this.mWorkOrderDetail = workOrderDetail;
    }

    /**
     * Walks the categories and adds one header plus that category's row count to a running count,
     * until the count reaches or passes position. Example with category A of 2 rows and B of 1
     * row: position 2 stops at i=1 with count 3, which is past 2, giving project row 0/1 from 2 -
     * (3 - 2). Position 3 hits count 3 exactly and is B's header.
     */
    public ItemStatus getItemStatus(int position) {
        int tempItemCount = 0;
        int groupPosition = 0;

        ItemStatus itemStatus = new ItemStatus();
        // groupPosition rises together with i, so after a full loop it equals mData.size(), while
        // a break leaves it smaller and keeps the tail check below from running.
        for (int i = 0; i < mData.size(); i++, groupPosition++) {
            if (tempItemCount == position) {
                itemStatus.setViewType(0);
                itemStatus.setGroupItemPosition(i);
                break;
            } else if (tempItemCount > position) {
                itemStatus.setViewType(1);
                itemStatus.setGroupItemPosition(i - 1);
                itemStatus.setSubItemPosition(position - (tempItemCount - getRowSize(mData.get(i - 1))));
                break;
            }

            tempItemCount++;
            tempItemCount += getRowSize(mData.get(i));
        }

        // Reached when no count met or passed position, which means position lies among the last
        // category's rows. With the same A and B, position 4 ends with count 5, giving category 1
        // and sub index 4 - (5 - 1) = 0.
        if (groupPosition >= mData.size()) {
            int itemPosition = groupPosition - 1;
            itemStatus.setViewType(1);
            itemStatus.setGroupItemPosition(itemPosition);
            itemStatus.setSubItemPosition(position - (tempItemCount - getRowSize(mData.get(itemPosition))));
        }

        return itemStatus;
    }

    @Override
    public int getItemViewType(int position) {
        // Repeats the full walk on each call; onBindViewHolder and the bind helpers call
        // getItemStatus again for the same position.
        return getItemStatus(position).getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are taken again from the parent each time a holder is created.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        // View type 0 inflates a category header and 1 a project row; getItemViewType yields only
        // these two.
        switch (viewType) {
            case 0:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_project_content_group, parent, false));
            case 1:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_project_content_sub, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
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
        // One header per category plus its rows, so A with 2 rows and B with 1 row gives 5.
        int tempItemCount = 0;
        for (ProjectCategory projectCategory : mData) {
            tempItemCount++;
            tempItemCount += getRowSize(projectCategory);
        }
        return tempItemCount;
    }


    /**
     * A null rows list counts as empty, so that category contributes only its header.
     */
    private int getRowSize(ProjectCategory projectCategory) {
        if (projectCategory.getRows() == null) {
            return 0;
        }

        return projectCategory.getRows().size();
    }


    private void groupTop(BaseViewHolder holder, int position) {
        LinearLayout llGroupItem = holder.findViewById(R.id.ll_group_item);
        TextView tvGroupTitle = holder.findViewById(R.id.tv_group_title);
        int groupPos = getItemStatus(position).getGroupItemPosition();
        ProjectCategory projectCategory = mData.get(groupPos);
        // A category without rows forms a complete block on its own, with a 4dp bottom margin, the
        // standalone background and full padding. Otherwise the header has no bottom margin or
        // bottom padding and joins the rows that follow it.
        if (getRowSize(projectCategory) == 0) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, distance4);
            holder.itemView.setBackgroundResource(R.drawable.shape_left_top_bottom_4_white);
            tvGroupTitle.setPadding(distance12, distance12, distance12, distance12);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
            holder.itemView.setBackgroundResource(R.drawable.shape_top_left_4_white);
            tvGroupTitle.setPadding(distance12, distance12, distance12, 0);
        }
        tvGroupTitle.setText(projectCategory.getCategoryName());
    }

    private void sub(BaseViewHolder holder, int position) {
        LinearLayout llSubItem = holder.findViewById(R.id.ll_sub_item);
        TextView tvSubName = holder.findViewById(R.id.tv_sub_name);
        TextView tvSubCode = holder.findViewById(R.id.tv_sub_code);
        TextView tvSubHour = holder.findViewById(R.id.tv_sub_hour);
        TextView tvSubAmount = holder.findViewById(R.id.tv_sub_amount);
        View viewSubLine = holder.findViewById(R.id.view_sub_line);

        ItemStatus itemStatus = getItemStatus(position);
        int groupPos = itemStatus.getGroupItemPosition();
        int subPos = itemStatus.getSubItemPosition();

        ProjectCategory projectCategory = mData.get(groupPos);
        ProjectCategory.Rows rows = projectCategory.getRows().get(subPos);

        // The last row of a category closes the block with a hidden divider, the bottom-edge
        // background and the 4dp gap before the next header. Other rows stay plain white with a
        // visible divider.
        if (subPos == projectCategory.getRows().size() - 1) {
            viewSubLine.setVisibility(View.INVISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.shape_bottom_left_4_white);
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, distance4);
        } else {
            viewSubLine.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.color.colorWhite);
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        tvSubName.setText(rows.getName());
        tvSubCode.setText(rows.getCode());
        // findPrice needs mWorkOrderDetail to be set whenever rows.getPrices() holds entries.
        ProjectCategory.Rows.Prices findPrice = findPrice(mWorkOrderDetail, rows.getPrices());
        // The chosen price is written back onto the row object, so the entry picked here stays
        // with the data after binding.
        rows.setFindPrice(findPrice);
        String price = "";
        if (findPrice != null) {
            tvSubHour.setText(findPrice.getChargeManHour());//工时
            // The amount is charge hours times hourly price, for example 2 hours at 50 gives 100.
            // Without a price, both the hours and the amount get empty text.
            price = BigDecimalUtils.multiply(findPrice.getChargeManHour(), findPrice.getManHourPrice()).toPlainString();
        } else {
            tvSubHour.setText("");
        }
        tvSubAmount.setText(UiHelper.formatPrice(price));
        // Registers the debounced click on the row container with this row's category index and
        // sub index.
        addOnClickListener(llSubItem, groupPos, subPos);
    }

    /**
     * Returns the first entry whose vehicle level equals the work order vehicle's level id.
     * Failing that, it returns the last level-0 entry seen, or null for a null list or no match.
     * Example: with levels [0, 3, 5], vehicle level 5 gets the level-5 entry and vehicle level 7
     * gets the level-0 entry.
     */
    public static ProjectCategory.Rows.Prices findPrice(WorkOrderDetail mWorkOrderDetail, List<ProjectCategory.Rows.Prices> lt) {
        ProjectCategory.Rows.Prices findPrice = null;
        if (lt != null) {
            for (ProjectCategory.Rows.Prices p : lt) {
                if (mWorkOrderDetail.getVehicle().getVehicleLevelId() == p.getVehicleLevel()) {
                    return p;
                }
                if (p.getVehicleLevel() == 0) {
                    findPrice = p;
                }
            }
        }
        return findPrice;
    }

    /**
     * Uses the same selection as findPrice for paid-equity goods prices: an exact vehicle-level
     * match wins at once, then the last level-0 entry, then null.
     */
    public static EquityPaidGoods.Item.Prices findPricePaid(WorkOrderDetail mWorkOrderDetail, List<EquityPaidGoods.Item.Prices> lt) {
        EquityPaidGoods.Item.Prices findPrice = null;
        if (lt != null) {
            for (EquityPaidGoods.Item.Prices p : lt) {
                if (mWorkOrderDetail.getVehicle().getVehicleLevelId() == p.getVehicleLevel()) {
                    return p;
                }
                if (p.getVehicleLevel() == 0) {
                    findPrice = p;
                }
            }
        }
        return findPrice;
    }

    /**
     * Read when a click happens, not when the click is registered, so setting it after binding
     * still takes effect.
     */
    private OnItemChildClickListener onItemChildClickListener;

    /**
     * 子视图点击事件
     */
    public ProjectContentAdapter addOnClickListener(View view, final int groupPosition) {
        // Registers a group-level click, with -1 as subPosition to mark that no project row is
        // involved.
        return addOnClickListener(view, groupPosition, -1);
    }

    /**
     * Makes the view clickable if needed and wraps the callback in ClickUtils global debouncing;
     * the positions captured are the ones at bind time.
     */
    public ProjectContentAdapter addOnClickListener(View view, final int groupPosition, final int subPosition) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            ClickUtils.applyGlobalDebouncing(view, v -> {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(ProjectContentAdapter.this, v, groupPosition, subPosition);
                }
            });
        }
        return this;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /**
     * Receives the adapter, the clicked view, the category index and the row index, which is -1
     * for group-level clicks.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(ProjectContentAdapter adapter, View view, int groupPosition, int subPosition);
    }

}
