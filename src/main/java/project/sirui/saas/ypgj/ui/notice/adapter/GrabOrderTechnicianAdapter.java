/*
 * Lists the technicians from a GrabOrder result, each with a checkbox, and returns the checked
 * ones either as items or as staff ids. Each item holds its own checked state. The technician
 * whose staff id equals mGrabTechnicianId is forced to checked whenever its row is bound, and
 * clicks on that row never change its state, so it cannot be unchecked. Set the id before the rows
 * are bound, or rebind afterwards.
 */
package project.sirui.saas.ypgj.ui.notice.adapter;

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
import project.sirui.saas.ypgj.ui.notice.entity.GrabOrder;

/**
 * 抢单组建
 */
public class GrabOrderTechnicianAdapter extends BaseAdapter<GrabOrder.Success.Technicians> {

    /**
     * Defaults to 0 until it is set, so a staff id of 0 matches while unset.
     */
    private long mGrabTechnicianId;

    public GrabOrderTechnicianAdapter() {
        super(R.layout.item_grab_order_technician);
    }

    public void setGrabTechnicianId(long grabTechnicianId) {
        mGrabTechnicianId = grabTechnicianId;
    }

    /**
     * 获取勾选列表
     */
    public List<GrabOrder.Success.Technicians> getCheckedList() {
        List<GrabOrder.Success.Technicians> list = new ArrayList<>();
        // Walks mData in list order and returns an empty list when nothing is checked.
        for (GrabOrder.Success.Technicians technicians : mData) {
            if (technicians.isChecked()) {
                list.add(technicians);
            }
        }
        return list;
    }

    /**
     * 获取勾选技师id
     */
    public List<Long> getCheckedIds() {
        List<Long> list = new ArrayList<>();
        for (GrabOrder.Success.Technicians technicians : mData) {
            if (technicians.isChecked()) {
                list.add(technicians.getStaffId());
            }
        }
        return list;
    }

    @Override
    protected void convert(BaseViewHolder helper, GrabOrder.Success.Technicians item) {
        TextView tv_sub_name = helper.findViewById(R.id.tv_sub_name);
        TextView tv_sub_count = helper.findViewById(R.id.tv_sub_count);
        TextView tv_free = helper.findViewById(R.id.tv_free);
        CheckBox cb_sub_check = helper.findViewById(R.id.cb_sub_check);

        // The name line reads, for example, "组长：name（L）" for a leader with level L. The prefix and
        // the parentheses are dropped when isLeader is false or the level is empty.
        tv_sub_name.setText(String.format(Locale.getDefault(), "%s%s%s",
                item.isLeader() ? "组长：" : "",
                item.getStaffName(),
                !TextUtils.isEmpty(item.getLevelName()) ? "（" + item.getLevelName() + "）" : ""));
        tv_sub_count.setText(String.format(Locale.getDefault(), "在修项目/工时：%d/%s", item.getItemCount(), item.getChargeManHour()));
        // The in-progress count shows only when itemCount > 0; otherwise the free label shows in
        // its place.
        if (item.getItemCount() > 0) {
            tv_sub_count.setVisibility(View.VISIBLE);
            tv_free.setVisibility(View.GONE);
        } else {
            tv_sub_count.setVisibility(View.GONE);
            tv_free.setVisibility(View.VISIBLE);
        }
        // This marks the item itself, so the locked technician appears in getCheckedList only
        // after its row has been bound at least once.
        if (mGrabTechnicianId == item.getStaffId()) {
            item.setChecked(true);
        }
        cb_sub_check.setChecked(item.isChecked());
        // On the locked row the click leaves the item unchanged, and notifyDataSetChanged then
        // rebinds every row, which sets its box back to checked.
        cb_sub_check.setOnClickListener(v -> {
            if (mGrabTechnicianId != item.getStaffId()) {
                item.setChecked(cb_sub_check.isChecked());
            }
            notifyDataSetChanged();
        });
    }
}
