/*
 * Shows VIN history as a flat list of groups: for each EpcHistoryVin a title row with
 * getGroupName(), followed by one row per entry in getRows(). getItemStatus maps an adapter
 * position to the view type and the group and row indices. getItemViewType, onBindViewHolder and
 * both bind helpers rely on it, so it must stay in step with getItemCount. Row text uses the same
 * VIN plus "-(vehicle)" format as EpcServiceAdapter. Clicks on that text report the group and row
 * indices to the listener.
 */
package project.sirui.epclib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.commonlib.entity.ItemStatus;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcHistoryVin;

/**
 * epc查看更多列表适配器
 * <p>
 * viewType：0 分组标题，1 子项
 */
public class MoreHistoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Stored by reference through setData, which does not notify the RecyclerView.
     */
    private List<EpcHistoryVin> mData = new ArrayList<>();

    public void setData(List<EpcHistoryVin> data) {
        mData = data;
    }

    public List<EpcHistoryVin> getData() {
        return mData;
    }

    /**
     * index holds the first position of group groupIndex: equal means the title, and greater means
     * a row of the previous group. For example, with groups of 1 and 2 rows, position 1 meets
     * group 1 at index 2 > 1, giving row 1 - (2 - 1) = 0 of group 0.
     */
    private ItemStatus getItemStatus(int position) {
        ItemStatus itemStatus = new ItemStatus();
        int index = 0;
        int groupIndex;
        for (groupIndex = 0; groupIndex < mData.size(); groupIndex++) {
            if (index == position) {//当前分组第一级(group)
                itemStatus.setViewType(0);
                itemStatus.setGroupItemPosition(groupIndex);
                break;
            } else if (index > position) {//当前分组的任意第二级(sub)
                itemStatus.setViewType(1);
                itemStatus.setGroupItemPosition(groupIndex - 1);
                EpcHistoryVin structureTreeItem = mData.get(groupIndex - 1);
                itemStatus.setSubItemPosition(position - (index - structureTreeItem.getRows().size()));
                break;
            }

            index++;
            index += mData.get(groupIndex).getRows().size();
        }

        // When the loop runs out, the position lies in the last group. With the same data,
        // position 4 ends with index 5, giving row 4 - (5 - 2) = 1 of group 1.
        if (groupIndex >= mData.size()) {//循环结束仍未命中：位于最后一个分组的第二级(sub)
            itemStatus.setViewType(1);
            itemStatus.setGroupItemPosition(groupIndex - 1);
            EpcHistoryVin structureTreeItem = mData.get(groupIndex - 1);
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
                holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.epc_item_more_history_title, parent, false));
                break;
            case 1:
                holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.epc_item_epc_service, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                group(holder, position);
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
        // Each group counts its title plus its rows, so groups of 1 and 2 rows give 2 + 3 = 5.
        int num = 0;
        for (EpcHistoryVin module : mData) {
            num++;
            num += module.getRows().size();
        }
        return num;
    }

    /**
     * 第一分组标题
     */
    private void group(BaseViewHolder holder, int position) {
        TextView tv = holder.findViewById(R.id.tv_date);
        // Resolves the group at bind time, since holders are rebound to other positions.
        int groupPosition = getItemStatus(position).getGroupItemPosition();

        tv.setText(mData.get(groupPosition).getGroupName());
    }

    /**
     * 次级分组
     */
    private void sub(BaseViewHolder holder, int position) {
        TextView tvContent = holder.findViewById(R.id.tv_content);

        ItemStatus itemStatus = getItemStatus(position);
        int groupPosition = itemStatus.getGroupItemPosition();
        int subPosition = itemStatus.getSubItemPosition();

        // The group and row indices from getItemStatus index straight into mData and that group's
        // rows.
        EpcHistoryVin.Rows module = mData.get(groupPosition).getRows().get(subPosition);

        // "-(vehicle)" is appended only when the vehicle is not empty.
        String str = module.getVin();
        if (!TextUtils.isEmpty(module.getVehicle())) {
            str += String.format(Locale.getDefault(), "-(%s)", module.getVehicle());
        }
        tvContent.setText(str);

        //不同级别请区分position
        addOnClickListener(tvContent, groupPosition, subPosition);
    }

    //--------------------------------------点击事件实现--------------------------------------

    /**
     * 点击事件监听
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Replaces any earlier listener on the view, so a rebound row reports only its latest indices.
     * The listener field is read at click time. Returns this for chaining.
     */
    public MoreHistoryAdapter addOnClickListener(View view, final int groupPosition, final int subPosition) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(MoreHistoryAdapter.this, v, groupPosition, subPosition);
                }
            });
        }
        return MoreHistoryAdapter.this;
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
        void onItemClick(MoreHistoryAdapter adapter, View view, int groupPosition, int subPosition);
    }

}
