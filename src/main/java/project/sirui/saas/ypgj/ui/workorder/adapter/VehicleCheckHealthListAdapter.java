/*
 * Lists vehicle health check records with bill number, serial number and check time, using each
 * row's checkbox as a single choice. Tapping a checkbox stores that row's position and redraws
 * every row, so only the row at mSelectedPosition stays checked. Callers read the chosen row
 * through getSelectedPosition.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.VehicleHealth;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class VehicleCheckHealthListAdapter extends BaseAdapter<VehicleHealth> {
    /**
     * -1 means nothing is selected; no row position matches it, so every checkbox starts
     * unchecked.
     */
    private int mSelectedPosition = -1;
    /**
     * Converted to pixels once and used for the spacing between rows.
     */
    private final int distance8 = ScreenUtils.dp2px(8);

    public VehicleCheckHealthListAdapter() {
        super(R.layout.item_vehicle_check_health);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, VehicleHealth entity) {
        TextView tvBillNo = holder.findViewById(R.id.tv_bill_no);
        TextView tvSnNumber = holder.findViewById(R.id.tv_sn_number);
        TextView tvDate = holder.findViewById(R.id.tv_date);
        CheckBox cbCheck = holder.findViewById(R.id.cb_check);

        int clickPosition = holder.getClickPosition();
        // The first row gets 8dp above and below, and every later row only 8dp below. This gives
        // 8dp at the top of the list and 8dp between rows without doubling the gaps.
        if (clickPosition == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, distance8, 0, distance8);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, distance8);
        }

        tvBillNo.setText(entity.getBillNo());
        tvSnNumber.setText(entity.getSnNumber());
        tvDate.setText(entity.getCheckTime());
        // The checked state is set on every bind, so a recycled view never keeps the state of an
        // earlier row.
        cbCheck.setChecked(holder.getClickPosition() == mSelectedPosition);

        // The position is read from the holder when the tap happens, not when the row is bound. A
        // tap first toggles the box itself, then the full refresh rebinds all rows from
        // mSelectedPosition. That clears the previous row, and tapping the already selected row
        // re-checks it rather than leaving it cleared.
        cbCheck.setOnClickListener(v -> {
            setSelectedPosition(holder.getClickPosition());
            notifyDataSetChanged();
        });
    }
}
