/*
 * Flattens a list of groups, each followed by its sub-items, into one RecyclerView sequence of
 * group rows (view type 0) and sub rows (view type 1). mGroupData and mSubData are parallel lists:
 * entry i of mSubData holds the children of group i, and every lookup relies on both having the
 * same length. getItemStatus walks the groups to map an adapter position back to a group index and
 * a sub index. Binding, view types, click callbacks and grid span sizes all go through it.
 * Subclasses fill the rows in convertGroup and convertSub.
 */
package project.sirui.saas.ypgj.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.entity.ItemStatus;

/**
 * RecyclerView  通用带TITLE适配器，实际上是两个ViewType，把Group当作是异构ITEM
 */
public abstract class BaseRecyclerTitleAdapter<G, S> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Index i here pairs with index i in mSubData.
     */
    protected List<G> mGroupData = new ArrayList<>();
    protected List<List<S>> mSubData = new ArrayList<>();

    private int mGroupLayoutResId;
    private int mSubLayoutResId;

    protected Context mContext;
    private LayoutInflater mLayoutInflater;

    private OnItemGroupClickListener<G, S> mOnItemGroupClickListener;
    private OnItemSubClickListener<G, S> mOnItemSubClickListener;

    public BaseRecyclerTitleAdapter(int groupLayoutResId, int subLayoutResId) {
        this.mGroupLayoutResId = groupLayoutResId;
        this.mSubLayoutResId = subLayoutResId;
    }

    /**
     * 在addData的时候集合和数组数量关系永远是一一对应的
     */
    public BaseRecyclerTitleAdapter<G, S> addData(G g, List<S> s) {
        mGroupData.add(g);
        mSubData.add(s);
        return this;
    }

    public void setData(List<G> g, List<List<S>> s) {
        // Both references are replaced by the caller's lists, which are kept rather than copied.
        // The caller must pass lists of equal length and refresh the RecyclerView itself, since
        // nothing here notifies it.
        this.mGroupData = g;
        this.mSubData = s;
    }

    /**
     * 在addData的时候集合和数组数量关系永远是一一对应的
     */
    public void clear() {
        // Nothing here notifies the RecyclerView, so callers must refresh it after clearing.
        mGroupData.clear();
        mSubData.clear();
    }

    /**
     * 在addData的时候集合和数组数量关系永远是一一对应的
     */
    public List<G> getGroupData() {
        return mGroupData;
    }

    /**
     * 在addData的时候集合和数组数量关系永远是一一对应的
     */
    public List<List<S>> getSubData() {
        return mSubData;
    }

    /**
     * 获取当前AdapterPosition对应的数据类型（head or item) 以及 组和子项对应的index
     *
     * @return ItemStatus
     */
    private ItemStatus getItemStatus(int adapterPosition) {
        // At the top of each pass, count is the adapter position of group i's header. With sub
        // sizes [2, 3], group 0 is at 0, its subs at 1 and 2, and group 1 at 3. Position 3 matches
        // count 3 at i 1, giving group row 1. For position 2, count is 3 at i 1, which is greater
        // than 2, so the row is a sub of group 0 with index 2 - (3 - 2) = 1.
        int i = 0, count = 0;
        ItemStatus itemStatus = new ItemStatus();
        while (i < mGroupData.size()) {
            if (count == adapterPosition) {
                itemStatus.setViewType(0);
                itemStatus.setGroupItemPosition(i);
                break;
            } else if (count > adapterPosition) {
                itemStatus.setViewType(1);
                itemStatus.setGroupItemPosition(i - 1);
                itemStatus.setSubItemPosition(adapterPosition - (count - mSubData.get(i - 1).size()));
                break;
            }
            count++;
            count += mSubData.get(i).size();
            i++;
        }

        // Rows in the last group's sub-items never meet a larger count inside the loop, so they
        // are resolved here. With sizes [2, 3] the loop ends with count 7 and i 2, and position 5
        // maps to group 1, sub 5 - (7 - 3) = 1.
        if (i >= mGroupData.size()) {
            itemStatus.setViewType(1);
            itemStatus.setGroupItemPosition(i - 1);
            itemStatus.setSubItemPosition(adapterPosition - (count - mSubData.get(i - 1).size()));
        }
        return itemStatus;
    }

    @Override
    public int getItemViewType(int position) {
        // Each call walks the groups from the start, so the cost grows with the number of groups.
        ItemStatus itemStatus = getItemStatus(position);
        return itemStatus.getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are taken from the parent at each creation, so mContext stays
        // null until the first view holder is made.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new BaseViewHolder(mLayoutInflater.inflate(mGroupLayoutResId, parent, false));
                bindGroupViewClickListener((BaseViewHolder) holder);
                break;
            case 1:
                holder = new BaseViewHolder(mLayoutInflater.inflate(mSubLayoutResId, parent, false));
                bindSubViewClickListener((BaseViewHolder) holder);
                break;
            default:
                // getItemStatus only yields types 0 and 1, so this branch is not reached through
                // getItemViewType.
                holder = null;
        }
        return (BaseViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // The position is resolved twice, once for the type and once for the indices; both results
        // come from getItemStatus.
        ItemStatus itemStatus = getItemStatus(position);
        switch (itemViewType) {
            case 0:
                convertGroup(holder, mGroupData.get(itemStatus.getGroupItemPosition()), itemStatus.getGroupItemPosition());
                break;
            case 1:
                convertSub(holder, mSubData.get(itemStatus.getGroupItemPosition()).get(itemStatus.getSubItemPosition()), itemStatus.getGroupItemPosition(), itemStatus.getSubItemPosition());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts one row per group plus one per sub-item; with sizes [2, 3] this gives 2 + 5 = 7.
        int count = 0;
        for (int i = 0; i < mGroupData.size(); i++) {
            count++;
            for (S s : mSubData.get(i)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Group rows span the full grid width so each title sits on its own line,
                    // while sub rows take one cell each.
                    return (getItemViewType(position) == 0) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    protected abstract void convertGroup(BaseViewHolder holder, G group, int position);

    protected abstract void convertSub(BaseViewHolder holder, S sub, int groupPosition, int subPosition);


    private void bindGroupViewClickListener(final BaseViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        final View view = viewHolder.itemView;
        if (mOnItemGroupClickListener != null) {
            // Indices are resolved at click time from the holder's current layout position, not
            // captured when the holder was created.
            view.setOnClickListener(v -> mOnItemGroupClickListener.onItemGroupClick(BaseRecyclerTitleAdapter.this, v, getItemStatus(viewHolder.getLayoutPosition()).getGroupItemPosition()));
        }
    }

    private void bindSubViewClickListener(final BaseViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        final View view = viewHolder.itemView;
        if (mOnItemSubClickListener != null) {
            view.setOnClickListener(v -> {
                ItemStatus itemStatus = getItemStatus(viewHolder.getLayoutPosition());
                mOnItemSubClickListener.onItemSubClick(BaseRecyclerTitleAdapter.this, v, itemStatus.getGroupItemPosition(), itemStatus.getSubItemPosition());
            });
        }
    }

    /**
     * Set this before the adapter creates its view holders, because a listener is attached only
     * when a holder is made. The same applies to setOnItemSubClickListener.
     */
    public void setOnItemGroupClickListener(OnItemGroupClickListener<G, S> listener) {
        this.mOnItemGroupClickListener = listener;
    }

    public void setOnItemSubClickListener(OnItemSubClickListener<G, S> listener) {
        this.mOnItemSubClickListener = listener;
    }

    public interface OnItemGroupClickListener<G, S> {
        void onItemGroupClick(BaseRecyclerTitleAdapter<G, S> adapter, View view, int position);
    }

    public interface OnItemSubClickListener<G, S> {
        void onItemSubClick(BaseRecyclerTitleAdapter<G, S> adapter, View view, int groupPosition, int subPosition);
    }
}
