/*
 * Shows brands as one flat RecyclerView list built from groups: an optional header row, then for
 * each EpcBrand a letter title row followed by one row per entry in its getRows(), then an
 * optional footer row. getItemStatus turns an adapter position into a view type plus group and row
 * indices. getItemViewType, onBindViewHolder and both bind helpers all go through it, so it must
 * agree with getItemCount. Header views and footer views are stacked inside one lazily created
 * LinearLayout each, and each container fills a single position. Row clicks reach the listener
 * from setOnItemClickListener with the group and row indices captured at bind time.
 */
package project.sirui.epclib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.commonlib.entity.ItemStatus;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcBrand;

/**
 * 支持头部、尾部的分组品牌列表适配器
 * <p>
 * viewType：0 分组标题，1 子项，5 尾部，6 头部
 */
public class BrandListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and later used by Glide in sub, so it is set
     * only once a holder has been created.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Groups in display order; each group takes 1 + getRows().size() positions.
     */
    private List<EpcBrand> mData = new ArrayList<>();

    /**
     * Each container holds every added header or footer view, and counts as one adapter position
     * once it has at least one child.
     */
    private LinearLayout mHeaderLayout = null;
    private LinearLayout mFooterLayout = null;

    /**
     * When true, sub shows the check icon on each brand row, reflecting Rows.isChecked().
     */
    private boolean edit = false;

    /**
     * Keeps the given list by reference and does not notify the RecyclerView, so the caller must
     * refresh after calling it.
     */
    public void setData(List<EpcBrand> data) {
        mData = data;
    }

    public List<EpcBrand> getData() {
        return mData;
    }

    /**
     * Only stores the flag; rows change once they are rebound.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    /**
     * 根据首字母获取分组对应的position
     *
     * @param acronym 首字母
     * @return position
     */
    public int getAdapterPositionByAcronym(String acronym) {
        // Starts after the header slot and adds each skipped group's title plus its rows. For
        // example, with a header and groups A (2 rows) and B, looking up "B" returns 1 + 1 + 2 =
        // 4. If no acronym matches, the result is the position just past the last group's rows.
        int position = getHeaderLayoutCount();
        for (EpcBrand epcBrand : getData()) {
            if (epcBrand.getAcronym().equals(acronym)) {
                return position;
            }
            position++;
            position += epcBrand.getRows().size();
        }
        return position;
    }

    /**
     * Maps a position to viewType 6 (header), 0 (title), 1 (row) or 5 (footer). The loop keeps
     * index at the first position of group groupIndex: an exact hit means a title, and
     * overshooting means the position is a row of the previous group. Take a header, a footer,
     * group A with 2 rows and group B with 3. Position 3 becomes 2, group 1 starts at index 3 > 2,
     * so it is row 2 - (3 - 2) = 1 of A.
     */
    private ItemStatus getItemStatus(int position) {
        ItemStatus itemStatus = new ItemStatus();
        int index = getHeaderLayoutCount();
        if (position < index) {
            itemStatus.setViewType(6);
            return itemStatus;
        }
        position -= index;
        index = 0;
        int groupIndex;
        for (groupIndex = 0; groupIndex < mData.size(); groupIndex++) {
            if (index == position) {//当前分组第一级(group)
                itemStatus.setViewType(0);
                itemStatus.setGroupItemPosition(groupIndex);
                break;
            } else if (index > position) {//当前分组的任意第二级(sub)
                itemStatus.setViewType(1);
                itemStatus.setGroupItemPosition(groupIndex - 1);
                EpcBrand structureTreeItem = mData.get(groupIndex - 1);
                itemStatus.setSubItemPosition(position - (index - structureTreeItem.getRows().size()));
                break;
            }

            index++;
            index += mData.get(groupIndex).getRows().size();
        }

        // When the loop runs out, index equals the number of group positions. With the same data,
        // position 8 becomes 7 and 7 >= 7 selects the footer. Position 7 becomes 6 and falls to
        // the last-group branch as row 6 - (7 - 3) = 2 of B.
        if (getFooterLayoutCount() > 0 && position >= index) {//尾部layout
            itemStatus.setViewType(5);
        } else if (groupIndex >= mData.size()) {//循环结束仍未命中：位于最后一个分组的第二级(sub)
            itemStatus.setViewType(1);
            itemStatus.setGroupItemPosition(groupIndex - 1);
            EpcBrand structureTreeItem = mData.get(groupIndex - 1);
            itemStatus.setSubItemPosition(position - (index - structureTreeItem.getRows().size()));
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
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.epc_item_brand_list_group, parent, false));
                break;
            case 1:
                holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.epc_item_brand_list_sub, parent, false));
                break;
            case 6:
                holder = new BaseViewHolder(mHeaderLayout);
                break;
            case 5:
                holder = new BaseViewHolder(mFooterLayout);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Header and footer rows need no binding, because their child views are already in place.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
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
        // One position per group title and one per row, plus 1 each for a non-empty header and
        // footer. For example, groups of 2 and 3 rows with both present give 3 + 4 + 1 + 1 = 9.
        int num = 0;
        for (EpcBrand module : mData) {
            num++;
            num += module.getRows().size();
        }
        return num + (getHeaderLayoutCount() + getFooterLayoutCount());
    }

    /**
     * 第一分组标题
     */
    private void groupTop(BaseViewHolder holder, int position) {
        TextView tv = holder.findViewById(R.id.tv_letter);
        // Resolves the group from the position at bind time, since holders are rebound to
        // different titles.
        int groupPosition = getItemStatus(position).getGroupItemPosition();

        tv.setText(String.valueOf(mData.get(groupPosition).getAcronym()));
    }

    /**
     * 次级分组
     */
    private void sub(BaseViewHolder holder, int position) {
        ImageView imageView = holder.findViewById(R.id.iv_image);
        TextView textView = holder.findViewById(R.id.tv_brand);
        ImageView ivSelect = holder.findViewById(R.id.iv_select);

        ItemStatus itemStatus = getItemStatus(position);
        int groupPosition = itemStatus.getGroupItemPosition();
        int subPosition = itemStatus.getSubItemPosition();

        // groupPosition and subPosition come from getItemStatus and index straight into mData and
        // that group's rows.
        EpcBrand.Rows module = mData.get(groupPosition).getRows().get(subPosition);

        ivSelect.setVisibility(edit ? View.VISIBLE : View.GONE);
        ivSelect.setImageResource(module.isChecked() ? project.sirui.commonlib.R.drawable.common_check_selected_rectangle : project.sirui.commonlib.R.drawable.common_check_unselected_rectangle);
        // The same default drawable is used while loading and when loading fails.
        Glide.with(mContext).load(module.getImgUrl()).placeholder(project.sirui.commonlib.R.drawable.common_ic_default).error(project.sirui.commonlib.R.drawable.common_ic_default).into(imageView);
        textView.setText(module.getName());

        //不同级别请区分position
        addOnClickListener(holder.itemView, groupPosition, subPosition);
    }

    //--------------------------------------点击事件实现--------------------------------------

    /**
     * 点击事件监听
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Replaces any earlier listener on the view, so a rebound row reports only its latest indices.
     * onItemClickListener is read at click time, so the listener may be set after binding. Returns
     * this for chaining.
     */
    public BrandListAdapter addOnClickListener(View view, final int groupPosition, final int subPosition) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BrandListAdapter.this, v, groupPosition, subPosition);
                }
            });
        }
        return BrandListAdapter.this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * OnItemClickListener
     */
    public interface OnItemClickListener {
        /**
         * groupPosition indexes getData(), and subPosition indexes that group's getRows().
         */
        void onItemClick(BrandListAdapter adapter, View view, int groupPosition, int subPosition);
    }

    //--------------------------------------header、footer--------------------------------------

    public int addHeaderView(View view) {
        return addHeaderView(view, -1);
    }

    public int addHeaderView(View view, int index) {
        return addHeaderView(view, index, LinearLayout.VERTICAL);
    }

    /**
     * The orientation argument only matters on the first call, when the container is created.
     * Vertical gives full width and wrapped height; any other value gives wrapped width and full
     * height. An index below 0 or past the child count appends at the end, and the index actually
     * used is returned.
     */
    public int addHeaderView(View view, int index, int orientation) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(view.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                mHeaderLayout.setLayoutParams(
                        new RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT));
            } else {
                mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
                mHeaderLayout.setLayoutParams(
                        new RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.WRAP_CONTENT,
                                RecyclerView.LayoutParams.MATCH_PARENT));
            }
        }
        if (index < 0 || index > mHeaderLayout.getChildCount()) {
            index = mHeaderLayout.getChildCount();
        }
        mHeaderLayout.addView(view, index);
        // Only the first child creates a new adapter position; later views go into the existing
        // header row, so nothing more is announced.
        if (mHeaderLayout.getChildCount() == 1) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int addFooterView(View view) {
        return addFooterView(view, -1, LinearLayout.VERTICAL);
    }

    public int addFooterView(View view, int index) {
        return addFooterView(view, index, LinearLayout.VERTICAL);
    }

    /**
     * Works like addHeaderView but fills the footer container.
     */
    public int addFooterView(View view, int index, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(view.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mFooterLayout.setOrientation(LinearLayout.VERTICAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            } else {
                mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
            }
        }
        if (index < 0 || index > mFooterLayout.getChildCount()) {
            index = mFooterLayout.getChildCount();
        }
        mFooterLayout.addView(view, index);
        if (mFooterLayout.getChildCount() == 1) {
            // Runs after addView, so getItemCount already includes the footer, and its last
            // position is the footer's.
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    private int getHeaderViewPosition() {
        return 0;
    }

    private int getFooterViewPosition() {
        return getItemCount() - 1;
    }

    /**
     * Returns 0 or 1: the container takes a position only when it exists and has a child.
     */
    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }
}
