/*
 * Binds each washer row to a checkbox list and gathers the checked washers afterwards. convert
 * draws a row from a WashCar.Washers item and links the checkbox to that item's checked flag.
 * getSelectedList then reads those flags from the same item objects, so it returns what the user
 * ticked.
 */
package project.sirui.saas.ypgj.ui.washcar.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCar;

public class AssignWashersCarAdapter extends BaseAdapter<WashCar.Washers> {

    public AssignWashersCarAdapter() {
        super(R.layout.item_assign_washers_car);
    }

    /**
     * Builds a new list on each call by scanning mData in order, keeping only checked items; with
     * none checked it returns an empty list.
     */
    public List<WashCar.Washers> getSelectedList() {
        List<WashCar.Washers> selectedList = new ArrayList<>();
        for (WashCar.Washers s : mData) {
            if (s.isChecked()) {
                selectedList.add(s);
            }
        }
        return selectedList;
    }

    @Override
    protected void convert(BaseViewHolder helper, WashCar.Washers item) {
        TextView tv_staff_name = helper.findViewById(R.id.tv_staff_name);
        TextView tv_washing_count = helper.findViewById(R.id.tv_washing_count);
        TextView tv_leisure = helper.findViewById(R.id.tv_leisure);
        CheckBox cb_check = helper.findViewById(R.id.cb_check);
        // The level is wrapped in full-width parentheses only when present, so staff "A" with
        // level "B" shows "A（B）", while an empty level shows just "A".
        String levelName = !TextUtils.isEmpty(item.getLevelName()) ?
                String.format(Locale.getDefault(), "（%s）", item.getLevelName()) : "";
        tv_staff_name.setText(String.format(Locale.getDefault(), "%s%s", item.getStaffName(), levelName));
        tv_washing_count.setText(String.format(Locale.getDefault(), "在洗车辆：%d", item.getWashingCount()));
        // A positive washing count shows the count and hides the idle label; zero or below shows
        // the idle label instead.
        if (item.getWashingCount() > 0) {
            tv_leisure.setVisibility(View.GONE);
            tv_washing_count.setVisibility(View.VISIBLE);
        } else {
            tv_leisure.setVisibility(View.VISIBLE);
            tv_washing_count.setVisibility(View.GONE);
        }

        // Detach the recycled view's old listener so setChecked doesn't update the previous item
        cb_check.setOnCheckedChangeListener(null);
        cb_check.setChecked(item.isChecked());
        // Writing the toggle back into the item is what getSelectedList later reads.
        cb_check.setOnCheckedChangeListener((buttonView, isChecked) -> item.setChecked(isChecked));
    }
}
