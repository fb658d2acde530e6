/*
 * Binds booking rows showing the arrival date with its time window, the status, the type and the
 * remark, plus a checkbox for single selection. The selection is stored as one row position: the
 * row whose holder position equals selectedPosition is drawn checked. The adapter itself never
 * changes selectedPosition; checkbox clicks go to the host through addOnClickListener, and only
 * setSelectedPosition updates it.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.Booking;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;

/************************************************************
 *      类名：BookingsListAdapter
 *      
 *      功能：预约列表
 ***********************************************************/
public class BookingsListAdapter extends BaseAdapter<Booking> {

    /**
     * -1 means no booking is selected, because no row position ever equals it.
     */
    private int selectedPosition;
    private boolean hasTransPermission;

    public BookingsListAdapter() {
        super(R.layout.item_bookings_list);
        this.selectedPosition = -1;
        // The permission is read once at construction, so a change in permissions shows only in a
        // new adapter. Without it the checkbox is hidden on every row.
        this.hasTransPermission = PermsTreeUtils.isHas("repairs.booking.bill.our.trans");
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, Booking item) {
        TextView tvTime = holder.findViewById(R.id.tv_time);
        TextView tvStatus = holder.findViewById(R.id.tv_status);
        TextView tvType = holder.findViewById(R.id.tv_type);
        TextView tvRemark = holder.findViewById(R.id.tv_remark);
        CheckBox cbCheck = holder.findViewById(R.id.cb_check);

        cbCheck.setVisibility(hasTransPermission ? View.VISIBLE : View.GONE);

        // Two lines, for example "2024-05-01" on the first and "09:00至10:00" on the second.
        tvTime.setText(String.format(Locale.getDefault(), "%s\n%s至%s", item.getArrivalDate(),
                item.getStartTime(), item.getEndTime()));

        int color;
        // Only the exact status text 超时未到 gets the warning colour. Any other status, including
        // null, uses colorStatus2.
        if ("超时未到".equals(item.getStatus())) {
            color = R.color.colorWarning;
        } else {
            color = R.color.colorStatus2;
        }
        tvStatus.setText(item.getStatus());
        tvStatus.setTextColor(ColorUtils.getColor(color));

        tvType.setText(item.getTypeName());

        tvRemark.setText(item.getRemark());

        cbCheck.setChecked(holder.getClickPosition() == selectedPosition);
        holder.addOnClickListener(cbCheck);
    }
}
