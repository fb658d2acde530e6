/*
 * Shows technician groups as one flat list in which each group row is followed by its technician
 * rows. Selection is limited to a single group at a time. getItemStatus maps a flat position back
 * to group and sub indices by walking mData and adding 1 plus the sub count for each group, the
 * same sum getItemCount returns. Checkbox clicks go through setCheckedGroup or setCheckedSub,
 * which clear the previously selected group recorded in lastCheckedGroupPosition, then call
 * notifyDataSetChanged. getCheckedGroup hands out a deep copy of that group holding only its
 * checked technicians.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.ItemStatus;
import project.sirui.saas.ypgj.ui.workorder.entity.Technician;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

/************************************************************
 *      类名：DispatchListAdapter
 *      
 *      功能：派工技师分组列表
 ***********************************************************/
public class DispatchListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Context and inflater are taken from the parent in onCreateViewHolder; they are not available
     * before the first view holder is created.
     */
    private Context mContext;
    private List<Technician> mData;
    private LayoutInflater mLayoutInflater;

    private final int distance8;
    /**
     * Index of the group that currently holds the selection, or -1 when none does. getCheckedGroup
     * and getCheckedSub read only this group.
     */
    private int lastCheckedGroupPosition;

    public DispatchListAdapter() {
        this.mData = new ArrayList<>();

        this.distance8 = ScreenUtils.dp2px(8);

        this.lastCheckedGroupPosition = -1;
    }

    /**
     * Swaps the list and forgets the selected group without calling notify, so the caller
     * refreshes the view. Checked flags already set on the new items are kept as they are.
     */
    public void setData(List<Technician> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        this.mData = data;
        this.lastCheckedGroupPosition = -1;
    }

    public List<Technician> getData() {
        return mData;
    }

    /**
     * Out-of-range positions, including -1, return at once. This lets the clearing call below run
     * safely before any group has been selected.
     */
    public void setCheckedGroup(int groupPosition, boolean isChecked) {
        if (groupPosition < 0 || groupPosition >= mData.size()) {
            return;
        }
        Technician technician = mData.get(groupPosition);
        technician.setChecked(isChecked);
        if (technician.getTechnicians() != null) {
            for (Technician.Technicians sub : technician.getTechnicians()) {
                sub.setChecked(isChecked);
            }
        }

        // Checking a different group clears the old one. For example, with group 0 selected,
        // checking group 2 unchecks group 0 and all its technicians, then records 2. The inner
        // call passes false, so it never recurses further. Unchecking leaves
        // lastCheckedGroupPosition on this group.
        if (isChecked && lastCheckedGroupPosition != groupPosition) {
            // 清除上一个选中的group
            setCheckedGroup(lastCheckedGroupPosition, false);
            lastCheckedGroupPosition = groupPosition;
        }
    }

    /**
     * Unlike setCheckedGroup, this reads the technician list without a null check, so the group
     * must have one. Sub rows are only produced for groups whose list is non-null.
     */
    public void setCheckedSub(int groupPosition, int subPosition, boolean isChecked) {
        if (groupPosition < 0 || groupPosition >= mData.size()) {
            return;
        }
        Technician technician = mData.get(groupPosition);
        List<Technician.Technicians> technicians = technician.getTechnicians();
        if (subPosition >= 0 && subPosition < technicians.size()) {
            technicians.get(subPosition).setChecked(isChecked);
        }
        // The group box follows its technicians: it is checked only when every one is checked. An
        // empty list counts as all checked.
        technician.setChecked(isCheckedSubAll(technicians));

        // Checking one technician moves the whole selection. If group 0 held it and a technician
        // in group 1 is checked, group 0 and all of its technicians are unchecked.
        if (isChecked && lastCheckedGroupPosition != groupPosition) {
            // 清除上一个选中的group
            setCheckedGroup(lastCheckedGroupPosition, false);
            lastCheckedGroupPosition = groupPosition;
        }
    }

    /**
     * Returns null when no technician in the selected group is checked. Otherwise it returns a
     * deep copy, so replacing the copy's technician list with the checked ones does not change the
     * adapter's own group.
     */
    public Technician getCheckedGroup() {
        List<Technician.Technicians> subList = getCheckedSub();
        if (subList.size() == 0) {
            return null;
        } else {
            Technician checked = CloneUtils.deepClone(mData.get(lastCheckedGroupPosition), Technician.class);
            checked.setTechnicians(subList);

            return checked;
        }
    }

    public List<Technician.Technicians> getCheckedSub() {
        List<Technician.Technicians> subList = new ArrayList<>();
        // With no selected group the result is an empty list, never null.
        if (lastCheckedGroupPosition == -1) {
            return subList;
        }
        Technician checked = mData.get(lastCheckedGroupPosition);
        if (checked.getTechnicians() != null) {
            for (Technician.Technicians sub : checked.getTechnicians()) {
                if (sub.isChecked()) {
                    subList.add(sub);
                }
            }
        }
        return subList;
    }

    private boolean isCheckedSubAll(List<Technician.Technicians> technicians) {
        for (Technician.Technicians technician : technicians) {
            if (!technician.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example with two groups holding 2 and 1 technicians: the flat order is G0, S0.0, S0.1, G1,
     * S1.0. For position 2, index 0 raises count to 3. At index 1, count 3 is past 2, so it is a
     * sub of group 0 at 2 minus (3 − 2) = 1. preCount is the flat position of the previous group's
     * first technician.
     */
    private ItemStatus getItemStatus(int position) {
        ItemStatus result = new ItemStatus();
        int count = 0, index;
        for (index = 0; index < mData.size(); index++) {
            if (count == position) {
                result.setViewType(0);
                result.setGroupItemPosition(index);
                return result;
            } else if (count > position) {
                // 上一级
                result.setViewType(1);
                int preIndex = index - 1;
                result.setGroupItemPosition(preIndex);
                int preCount = count - getSubSize(mData.get(preIndex));
                result.setSubItemPosition(position - preCount);
                return result;
            } else {
                // Skips the group row plus all its technicians, so count becomes the flat position
                // of the next group row.
                count += 1 + getSubSize(mData.get(index));
            }
        }
        // Reached only when the position falls among the last group's technicians, because the
        // loop never meets a later group. Position 4 in the example ends with count 5 and gives
        // group 1, sub 4 − (5 − 1) = 0.
        if (index >= mData.size()) {
            // 上一级
            result.setViewType(1);
            int preIndex = index - 1;
            result.setGroupItemPosition(preIndex);
            int preCount = count - getSubSize(mData.get(preIndex));
            result.setSubItemPosition(position - preCount);
        }
        return result;
    }

    /**
     * Every call repeats the linear walk over the groups; onBindViewHolder and the bind helpers
     * call it again for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return getItemStatus(position).getViewType();
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        switch (viewType) {
            case 0:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_dispatch_list_group, parent, false));
            case 1:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_dispatch_list_sub, parent, false));
        }
        // getItemViewType only yields 0 or 1, so this fallback is not reached from the list
        // itself.
        return null;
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
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Technician group : mData) {
            count++;
            count += getSubSize(group);
        }
        return count;
    }

    private int getSubSize(Technician group) {
        if (group.getTechnicians() == null) {
            return 0;
        } else {
            return group.getTechnicians().size();
        }
    }

    private void groupTop(BaseViewHolder holder, int position) {
        TextView tvName = holder.findViewById(R.id.tv_group_name);
        CheckBox cbCheck = holder.findViewById(R.id.cb_group_check);

        // The first group sits flush at the top, and every later group gets an 8dp gap above it to
        // separate it from the previous block.
        int groupItemPosition = getItemStatus(position).getGroupItemPosition();
        Technician technician = mData.get(groupItemPosition);

        if (groupItemPosition == 0) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, distance8, 0, 0);
        }

        tvName.setText(String.format(Locale.getDefault(), "%s（%s人）", technician.getName(),
                technician.getTechnicianCount()));
        cbCheck.setChecked(technician.isChecked());
        // The listener is replaced on every bind and captures this group's index. The whole list
        // is redrawn because checking can clear rows belonging to another group.
        cbCheck.setOnClickListener(v -> {
            setCheckedGroup(groupItemPosition, cbCheck.isChecked());
            notifyDataSetChanged();
        });
    }

    private void sub(BaseViewHolder holder, int position) {
        TextView tvName = holder.findViewById(R.id.tv_sub_name);
        TextView tvCount = holder.findViewById(R.id.tv_sub_count);
        TextView tvFree = holder.findViewById(R.id.tv_free);
        CheckBox cbCheck = holder.findViewById(R.id.cb_sub_check);

        ItemStatus status = getItemStatus(position);
        int groupItemPosition = status.getGroupItemPosition();
        int subItemPosition = status.getSubItemPosition();

        Technician technician = mData.get(groupItemPosition);
        Technician.Technicians sub = technician.getTechnicians().get(subItemPosition);

        // Only the very last technician of the last group gets an 8dp bottom margin; every other
        // technician row is set back to zero because rows are recycled.
        if (groupItemPosition == mData.size() - 1 && subItemPosition == technician.getTechnicians().size() - 1) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, distance8);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        String prefix = "";
        if (sub.isLeader()) {
            prefix = "组长：";
        }

        String suffix = "";
        if (!TextUtils.isEmpty(sub.getLevelName())) {
            suffix = "（" + sub.getLevelName() + "）";
        }

        tvName.setText(String.format(Locale.getDefault(), "%s%s%s", prefix, sub.getStaffName(), suffix));

        // The %d requires getItemCount to return an integer type. The hours value is printed as it
        // comes.
        tvCount.setText(String.format(Locale.getDefault(), "在修项目/工时：%d/%s", sub.getItemCount(),
                sub.getChargeManHour()));

        // A technician with no items in repair shows the free label in place of the count line.
        if (sub.getItemCount() > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvFree.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.GONE);
            tvFree.setVisibility(View.VISIBLE);
        }

        cbCheck.setChecked(sub.isChecked());

        // As with the group box, the index pair is captured at bind time, and a full redraw
        // follows so the group box and any cleared group update.
        cbCheck.setOnClickListener(v -> {
            setCheckedSub(groupItemPosition, subItemPosition, cbCheck.isChecked());
            notifyDataSetChanged();
        });
    }
}
