/*
 * Shows vehicle groups as one flat RecyclerView list. Each Vehicle in mData gives a header row
 * (view type 0), followed by one row per entry of its getVehicles() list (view type 1).
 * getItemStatus maps an adapter position back to a group index and, for vehicle rows, an index
 * inside that group; getItemViewType and both bind paths rely on it. getItemCount uses the same
 * one-plus-size count per group. Text matching mKeyWords is coloured colorTheme, and clicks on a
 * vehicle row reach the OnItemChildClickListener with the group and vehicle indices.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.ItemStatus;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.Vehicle;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class VehicleFileListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Groups in display order. getData hands out this same list, so edits to it need a notify call
     * before the rows change.
     */
    private List<Vehicle> mData = new ArrayList<>();
    /**
     * Null or empty turns highlighting off. Setting it does not rebind rows already shown.
     */
    private String mKeyWords;

    private OnItemChildClickListener onItemChildClickListener;
    /**
     * Eight dp converted to pixels. It is the top gap of the first header and the bottom gap of
     * each group's last vehicle row.
     */
    private final int distance8 = ScreenUtils.dp2px(8.0F);

    private void setData(List<Vehicle> data) {
        this.mData = data;
    }

    public List<Vehicle> getData() {
        return mData;
    }

    public void setKeyWords(String keyWords) {
        this.mKeyWords = keyWords;
    }

    /**
     * Walks the groups, moving typeStartIndex to each next header (one header plus that group's
     * vehicles). With vehicle counts [2, 3] the rows are header 0, 0/0, 0/1, header 1, 1/0, 1/1,
     * 1/2. For position 2, group 0 moves typeStartIndex to 3, which is past 2, so it is vehicle 2
     * - (3 - 2) = 1 of group 0. For position 5 the loop ends at 7, and the block below gives
     * vehicle 5 - (7 - 3) = 1 of group 1.
     */
    private ItemStatus getItemStatus(int position) {
        ItemStatus itemStatus = new ItemStatus();
        int typeStartIndex = 0;
        int groupItemPosition = 0;
        while (groupItemPosition < mData.size()) {
            if (typeStartIndex == position) {
                itemStatus.setViewType(0);
                itemStatus.setGroupItemPosition(groupItemPosition);
                break;
            } else if (typeStartIndex <= position) {
                typeStartIndex++;
                typeStartIndex += mData.get(groupItemPosition).getVehicles().size();
            } else {
                itemStatus.setViewType(1);
                itemStatus.setGroupItemPosition(groupItemPosition - 1);
                itemStatus.setSubItemPosition(position - (typeStartIndex - mData.get(groupItemPosition - 1).getVehicles().size()));
                break;
            }
            groupItemPosition++;
        }
        // Reached only when the loop ran out, so position is in the last group. An empty mData
        // would index -1 here, so positions must stay below getItemCount.
        if (groupItemPosition >= mData.size()) {
            itemStatus.setViewType(1);
            itemStatus.setGroupItemPosition(groupItemPosition - 1);
            itemStatus.setSubItemPosition(position - (typeStartIndex - mData.get(groupItemPosition - 1).getVehicles().size()));
        }
        return itemStatus;
    }

    @Override
    public int getItemViewType(int position) {
        ItemStatus itemStatus = getItemStatus(position);
        return itemStatus.getViewType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved for the Glide calls in group and sub. RecyclerView creates a holder before binding
        // it, so this is set by then.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == 0) {
            return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_vehicle_file_list_group, parent, false));
        } else if (viewType == 1) {
            return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_vehicle_file_list_sub, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The group walk runs again inside group or sub, so each bind makes two passes over the
        // groups.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            group(holder, position);
        } else if (itemViewType == 1) {
            sub(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // One row per group plus one per vehicle; counts [2, 3] give 7.
        int dataSize = 0;
        for (Vehicle group : mData) {
            dataSize = dataSize + 1;
            dataSize = dataSize + group.getVehicles().size();
        }
        return dataSize;
    }

    private void group(BaseViewHolder holder, int position) {
        ImageView ivAvatar = (ImageView) holder.findViewById(R.id.iv_avatar);
        TextView tvGroupName = (TextView) holder.findViewById(R.id.tv_group_name);
        TextView tvGroupPhone = (TextView) holder.findViewById(R.id.tv_group_phone);

        ItemStatus itemStatus = getItemStatus(position);
        int groupItemPosition = itemStatus.getGroupItemPosition();
        Vehicle group = mData.get(groupItemPosition);
        // Only the first header gets a top gap. The else branch resets it because recycled holders
        // keep the last margin set on them.
        if (groupItemPosition == 0) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, distance8, 0, 0);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        Glide.with(mContext)
                .load(group.getLogoUrl())
                .placeholder(R.drawable.ic_default_circle)
                .circleCrop()
                .into(ivAvatar);

        tvGroupName.setText(spanKeywordsText(group.getCooperatorName()));
        tvGroupPhone.setText(spanKeywordsText(group.getCooperatorPhone()));
    }

    private void sub(BaseViewHolder holder, int position) {
        ImageView ivSubAvatar = (ImageView) holder.findViewById(R.id.iv_sub_avatar);
        LinearLayout llSubItem = (LinearLayout) holder.findViewById(R.id.ll_sub_item);
        View viewSubLine = holder.findViewById(R.id.view_sub_line);
        View viewSubLine2 = holder.findViewById(R.id.view_sub_line2);

        TextView tvPlate = (TextView) holder.findViewById(R.id.tv_plate);
        TextView tvVin = (TextView) holder.findViewById(R.id.tv_vin);
        TextView tvOwnerName = (TextView) holder.findViewById(R.id.tv_owner_name);
        TextView tvOwnerPhone = (TextView) holder.findViewById(R.id.tv_owner_phone);
        TextView tvVehicleInfo = (TextView) holder.findViewById(R.id.tv_vehicle_info);

        ItemStatus itemStatus = getItemStatus(position);
        int groupItemPosition = itemStatus.getGroupItemPosition();
        int subItemPosition = itemStatus.getSubItemPosition();
        Vehicle.Vehicles sub = mData.get(groupItemPosition).getVehicles().get(subItemPosition);

        // The upper divider shows only on a group's first vehicle row.
        if (subItemPosition == 0) {
            viewSubLine.setVisibility(View.VISIBLE);
        } else {
            viewSubLine.setVisibility(View.GONE);
        }

        // On a group's last vehicle row the lower divider is hidden and an 8 dp bottom gap is
        // added. Other rows undo both, for the same reuse reason.
        if (mData.get(groupItemPosition).getVehicles().size() - 1 == subItemPosition) {
            viewSubLine2.setVisibility(View.GONE);
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, distance8);
        } else {
            viewSubLine2.setVisibility(View.VISIBLE);
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        Glide.with(mContext)
                .load(sub.getVehBrandPhotoLink())
                .placeholder(R.drawable.ic_default_radius)
                .error(R.drawable.ic_default_radius)
                .circleCrop()
                .into(ivSubAvatar);

        // formatPlate runs only when there is no keyword. With a keyword, the plate is shown as
        // stored, with the match highlighted.
        if (TextUtils.isEmpty(mKeyWords)) {
            tvPlate.setText(UiHelper.formatPlate(spanKeywordsText(sub.getPlateNumber())));
        } else {
            tvPlate.setText(spanKeywordsText(sub.getPlateNumber()));
        }

        tvVin.setText(spanText("车架号    ", sub.getVin()));
        tvOwnerName.setText(spanText("车主    ", sub.getOwnerName()));
        tvOwnerPhone.setText(spanText("车主电话    ", sub.getOwnerPhone()));
        tvVehicleInfo.setText(UiHelper.setSpace(sub.getVehBrand(), sub.getFacBrand(), sub.getVehicleGroup()));

        // Each detail line hides when its value is empty. The vehicle info line checks only
        // vehicleGroup, though its text joins three fields.
        tvVin.setVisibility(TextUtils.isEmpty(sub.getVin()) ? View.GONE : View.VISIBLE);
        tvOwnerName.setVisibility(TextUtils.isEmpty(sub.getOwnerName()) ? View.GONE : View.VISIBLE);
        tvOwnerPhone.setVisibility(TextUtils.isEmpty(sub.getOwnerPhone()) ? View.GONE : View.VISIBLE);
        tvVehicleInfo.setVisibility(TextUtils.isEmpty(sub.getVehicleGroup()) ? View.GONE : View.VISIBLE);

        // The listener receives the indices captured at bind time, not the adapter position.
        addOnClickListener(llSubItem, groupItemPosition, subItemPosition);
    }

    /**
     * Builds the label followed by the value in colorText1. When the keyword occurs, its first
     * occurrence is coloured colorTheme instead. For example, keyword "12" with value "A123" gives
     * "A" and "3" in colorText1 and "12" in colorTheme. The match is case-sensitive.
     */
    private SpannableStringBuilder spanText(String name, String value) {
        if (!TextUtils.isEmpty(mKeyWords) && value != null && value.contains(mKeyWords)) {
            int index = value.indexOf(mKeyWords);
            return SpannableStringUtils.getBuilder(name)
                    .append(value.substring(0, index)).setForegroundColorRes(R.color.colorText1)
                    .append(value.substring(index, index + mKeyWords.length())).setForegroundColorRes(R.color.colorTheme)
                    .append(value.substring(index + mKeyWords.length())).setForegroundColorRes(R.color.colorText1)
                    .create();
        } else {
            return SpannableStringUtils.getBuilder(name)
                    .append(value).setForegroundColorRes(R.color.colorText1)
                    .create();
        }
    }

    /**
     * Returns text unchanged, null included, when there is no keyword or no match. Otherwise only
     * the first match is coloured colorTheme, and no colour is set for the rest.
     */
    private CharSequence spanKeywordsText(String text) {
        if (TextUtils.isEmpty(mKeyWords)) {
            return text;
        }

        CharSequence charSequence = text;
        if (text != null && text.contains(mKeyWords)) {
            int index = text.indexOf(mKeyWords);
            charSequence = SpannableStringUtils.getBuilder(text.substring(0, index))
                    .append(text.substring(index, index + mKeyWords.length())).setForegroundColorRes(R.color.colorTheme)
                    .append(text.substring(index + mKeyWords.length()))
                    .create();
        }
        return charSequence;
    }

    public void deleteSub(int groupPosition, int subPosition) {
    }

    public VehicleFileListAdapter addOnClickListener(View view, final int position) {
        return addOnClickListener(view, position, -1);
    }

    /**
     * Makes the view clickable and wraps the handler with ClickUtils.applyGlobalDebouncing. The
     * listener field is read at click time, so a listener set after binding still works; with none
     * set, clicks do nothing. Returns this for chaining.
     */
    public VehicleFileListAdapter addOnClickListener(View view, final int groupPosition, final int subPosition) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            ClickUtils.applyGlobalDebouncing(view, v -> {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(VehicleFileListAdapter.this, v, groupPosition, subPosition);
                }
            });
        }
        return VehicleFileListAdapter.this;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * position is the group index in mData. childPosition is the vehicle index in that group, or
     * -1 when the view was registered through the two-argument addOnClickListener.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(VehicleFileListAdapter adapter, View view, int position, int childPosition);
    }
}
