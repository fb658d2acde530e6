/*
 * Shows selectable options grouped under titles, keeping them as a map from key to
 * Vin.HeterogeneityOption. setData flattens the map into itemStatusList: one header entry (view
 * type 0) per key, followed by one entry (type 1) per option string. That list alone drives the
 * row count, view types and binding, while each row looks its option up again in mData by key.
 * Clicking an option row reports the group key and option index to OnItemChildClickListener. The
 * selected look comes from each option's getSelectPosition, which this class never changes.
 */
package project.sirui.saas.ypgj.ui.epc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.ItemStatus;
import project.sirui.saas.ypgj.ui.epc.entity.Vin;

public class EpcFilterAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * 数据源
     */
    private Map<String, Vin.HeterogeneityOption> mData = new HashMap<>();
    /**
     * Flat row list rebuilt by setData; its size is the item count, and each entry carries a view
     * type, a group key and, for option rows, an index into that group's option array.
     */
    private List<ItemStatus> itemStatusList = new ArrayList<>();

    public Map<String, Vin.HeterogeneityOption> getData() {
        return mData;
    }

    public void setData(Map<String, Vin.HeterogeneityOption> data) {
        // Cleared first so that new data replaces the old rows instead of appending to them; the
        // map must be non-null and every value must have a non-null option array, and no
        // RecyclerView notification is sent.
        itemStatusList.clear();
        setItemStatus(data);
        this.mData = data;
    }

    private void setItemStatus(Map<String, Vin.HeterogeneityOption> data) {
        // Row order follows the map's own iteration order, so a HashMap gives no fixed group
        // order. For example, "color" with Red and Blue plus "trim" with Base yields five rows:
        // each key's header is followed by its option rows, with color 0 and 1 and trim 0, in
        // whichever key order the map gives.
        for (Map.Entry<String, Vin.HeterogeneityOption> entry : data.entrySet()) {
            String key = entry.getKey();
            Vin.HeterogeneityOption value = entry.getValue();
            ItemStatus itemStatus = new ItemStatus();
            itemStatus.setViewType(0);
            itemStatus.setKey(key);
            itemStatusList.add(itemStatus);
            String[] subArray = value.getOption();
            for (int i = 0; i < subArray.length; i++) {
                itemStatus = new ItemStatus();
                itemStatus.setViewType(1);
                itemStatus.setKey(key);
                itemStatus.setSubItemPosition(i);
                itemStatusList.add(itemStatus);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return itemStatusList.get(position).getViewType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        switch (viewType) {
            case 0:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_epc_filter_group, parent, false));
            case 1:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_epc_filter_content, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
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
        return itemStatusList == null ? 0 : itemStatusList.size();
    }

    private void groupTop(@NonNull BaseViewHolder holder, int position) {
        TextView textView = holder.findViewById(R.id.tv_title);
        ItemStatus itemStatus = itemStatusList.get(position);
        String key = itemStatus.getKey();

        // When no option is stored under the key, the header keeps whatever text the view already
        // had.
        Vin.HeterogeneityOption heterogeneityOption = mData.get(key);
        if (null == heterogeneityOption) {
            return;
        }
        textView.setText(heterogeneityOption.getName());
    }

    private void sub(@NonNull BaseViewHolder holder, int position) {
        TextView textView = holder.findViewById(R.id.tv_content);
        ItemStatus itemStatus = itemStatusList.get(position);
        String key = itemStatus.getKey();
        int subItemPosition = itemStatus.getSubItemPosition();
        Vin.HeterogeneityOption heterogeneityOption = mData.get(key);

        if (null == heterogeneityOption) {
            return;
        }
        // The text is picked by index within the group's option array, and it is highlighted only
        // when that index equals the stored selection, so at most one option per group shows as
        // selected.
        textView.setText(heterogeneityOption.getOption()[subItemPosition]);
        textView.setSelected(subItemPosition == heterogeneityOption.getSelectPosition());
        // Rebound on every bind so a recycled view reports this row's key and index.
        addOnClickListener(textView, key, subItemPosition);
    }

    /**
     * Replaces any earlier listener on the view; the listener field is read when the click
     * happens, so a click made before a listener is set does nothing.
     */
    private EpcFilterAdapter addOnClickListener(View view, final String key, final int subItemPosition) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(EpcFilterAdapter.this, v, key, subItemPosition);
                }
            });
        }
        return EpcFilterAdapter.this;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    private OnItemChildClickListener onItemChildClickListener;

    public interface OnItemChildClickListener {
        void onItemChildClick(EpcFilterAdapter adapter, View childView, String key, int subItemPosition);
    }
}
