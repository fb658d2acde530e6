/*
 * Lists the projects or set meals of a work order, each with a checkbox, for batch handling. Check
 * state lives on the items themselves. The row checkbox copies item.isChecked on every bind,
 * setCheckedAll and isCheckedAll write and read that flag, and getCheckedIds turns the checked
 * items into an id array. The checkbox is registered as a child click, so toggling is left to the
 * adapter's owner.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectOrSetMeal;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class ProjectListManageAdapter extends BaseAdapter<ProjectOrSetMeal> {

    public ProjectListManageAdapter() {
        super(R.layout.item_project_list_manage);
    }

    private final int distance8 = ScreenUtils.dp2px(8);

    /**
     * Ids come out in list order; for example, checked items at indexes 1 and 3 give a two-element
     * array of their ids.
     */
    public long[] getCheckedIds() {
        List<ProjectOrSetMeal> l = new ArrayList<>();
        for (ProjectOrSetMeal item : mData) {
            if (item.isChecked()) {
                l.add(item);
            }
        }
        long[] ids = new long[l.size()];
        for (int i = 0; i < l.size(); i++) {
            ids[i] = l.get(i).getId();
        }
        return ids;
    }

    /**
     * Changes only the model flags; rows already on screen keep their checkbox state until they
     * are bound again.
     */
    public void setCheckedAll(boolean isChecked) {
        for (ProjectOrSetMeal item : mData) {
            item.setChecked(isChecked);
        }
    }

    /**
     * Returns true for an empty list, because no unchecked item is found.
     */
    public boolean isCheckedAll() {
        for (ProjectOrSetMeal item : mData) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectOrSetMeal item) {
        TextView tvName = holder.findViewById(R.id.tv_name);
        TextView tvStatus = holder.findViewById(R.id.tv_status);
        TextView tvCode = holder.findViewById(R.id.tv_code);
        TextView tvTechnician = holder.findViewById(R.id.tv_technician);
        CheckBox cbCheck = holder.findViewById(R.id.cb_check);

        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, distance8);

        cbCheck.setChecked(item.isChecked());
        // When setId is positive, the set name is added in full-width parentheses, so "Oil change"
        // in set "Basic" reads "Oil change（Basic）".
        tvName.setText(String.format(Locale.getDefault(), "%s%s",
                item.getItemName(),
                item.getSetId() > 0 ? ("（" + item.getSetName() + "）") : ""));
        tvStatus.setText(StatusUtils.getRepairProjectStatus(item.getStatus()));
        tvStatus.setTextColor(StatusUtils.getRepairProjectStatusColor(item.getStatus()));
        tvCode.setText(item.getItemCode());
        List<String> technicians = new ArrayList<>();
        if (item.getTechnician() != null && item.getTechnician().getTechnicians() != null) {
            for (ProjectOrSetMeal.Technician.Technicians t : item.getTechnician().getTechnicians()) {
                technicians.add(t.getTechnicianName());
            }
        }
        // When any technician names exist, UiHelper.setSpace joins them with "、" and the result is
        // wrapped in full-width parentheses after the group name. With no names, only the group
        // name remains.
        String space = "";
        if (technicians.size() > 0) {
            space = String.format(Locale.getDefault(), "（%s）", UiHelper.setSpace("、", technicians));
        }
        tvTechnician.setText(String.format(Locale.getDefault(), "%s%s", item.getTechnicianGroupName(), space));

        holder.addOnClickListener(cbCheck);
    }
}
