/*
 * Shows one performance summary card in a RecyclerView, chosen among the reception, repair and
 * car-wash kinds. Each setXxxData call stores its data and switches mType to that kind. mType then
 * serves as the view type of the single row, picking both the layout inflated in
 * onCreateViewHolder and the bind method used in onBindViewHolder. The setters and clear() don't
 * notify the RecyclerView, so the owner refreshes it after calling them.
 */
package project.sirui.saas.ypgj.ui.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workbench.entity.ReceptionPerformance;
import project.sirui.saas.ypgj.ui.workbench.entity.RepairPerformance;
import project.sirui.saas.ypgj.ui.workbench.entity.WashCarPerformance;
import project.sirui.saas.ypgj.utils.UiHelper;

public class MyPerformanceAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View-type codes. A value of 0 in mType means no kind has been chosen yet and yields an empty
     * list.
     */
    public static final int TYPE_RECEPTION = 1;
    public static final int TYPE_REPAIR = 2;
    public static final int TYPE_WASH_CAR = 3;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ReceptionPerformance mReceptionData;
    private RepairPerformance mRepairData;
    private WashCarPerformance mWashCarData;

    /**
     * Current kind, shared by every position, since the adapter holds at most one row.
     */
    private int mType = 0;

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Sets kind and data in one step, so the next bind shows this kind. Data set earlier for the
     * other kinds stays stored but is not shown while the type differs.
     */
    public void setReceptionData(ReceptionPerformance data) {
        mType = TYPE_RECEPTION;
        mReceptionData = data;
    }

    public void setRepairData(RepairPerformance data) {
        mType = TYPE_REPAIR;
        mRepairData = data;
    }

    public void setWashCarData(WashCarPerformance data) {
        mType = TYPE_WASH_CAR;
        mWashCarData = data;
    }

    /**
     * Drops all data but leaves mType unchanged, and getItemCount then returns 0 through its null
     * check. For example, after setRepairData(x) then clear(), mType is still 2 but the count is
     * 0.
     */
    public void clear() {
        mReceptionData = null;
        mRepairData = null;
        mWashCarData = null;
    }

    /**
     * Every position reports the same type, which works because the only position is 0.
     */
    @Override
    public int getItemViewType(int position) {
        return getType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater are taken from the parent each time a holder is created, so they
        // are only set once the first row is built.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        switch (viewType) {
            case TYPE_RECEPTION:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_my_performance_reception, parent, false));
            case TYPE_REPAIR:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_my_performance_repair, parent, false));
            case TYPE_WASH_CAR:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_my_performance_washcar, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Dispatch goes through getItemViewType, so it follows mType at bind time. With mType 3,
        // the holder inflated from item_my_performance_washcar is filled by bindWashCar. Any other
        // type binds nothing.
        switch (getItemViewType(position)) {
            case TYPE_RECEPTION:
                bindReception(holder, position);
                break;
            case TYPE_REPAIR:
                bindRepair(holder, position);
                break;
            case TYPE_WASH_CAR:
                bindWashCar(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is 0 or 1. The data check looks at all three fields, not only the one matching
        // mType. So setReceptionData(a) followed by setType(TYPE_REPAIR) still gives 1, and
        // bindRepair then returns early with mRepairData null, leaving the layout's own text.
        if (mType == 0) return 0;
        if (mReceptionData == null && mRepairData == null && mWashCarData == null) return 0;
        return 1;
    }

    /**
     * Looks up all twelve views first, then returns without touching them if no reception data is
     * set. It fills a totals row from the top-level object and three rows from the nested repair,
     * insurance and washing totals. Each row shows a settle amount, a commission amount and a
     * count, and the amounts go through UiHelper.formatPrice with false as the first argument.
     */
    private void bindReception(BaseViewHolder holder, int position) {
        TextView tv_total_settle_amount = (TextView) holder.findViewById(R.id.tv_total_settle_amount);
        TextView tv_total_commission_amount = (TextView) holder.findViewById(R.id.tv_total_commission_amount);
        TextView tv_total_reception_count = (TextView) holder.findViewById(R.id.tv_total_reception_count);
        TextView tv_repair_settle_amount = (TextView) holder.findViewById(R.id.tv_repair_settle_amount);
        TextView tv_repair_commission_amount = (TextView) holder.findViewById(R.id.tv_repair_commission_amount);
        TextView tv_repair_reception_count = (TextView) holder.findViewById(R.id.tv_repair_reception_count);
        TextView tv_insurance_settle_amount = (TextView) holder.findViewById(R.id.tv_insurance_settle_amount);
        TextView tv_insurance_commission_amount = (TextView) holder.findViewById(R.id.tv_insurance_commission_amount);
        TextView tv_insurance_reception_count = (TextView) holder.findViewById(R.id.tv_insurance_reception_count);
        TextView tv_wash_settle_amount = (TextView) holder.findViewById(R.id.tv_wash_settle_amount);
        TextView tv_wash_commission_amount = (TextView) holder.findViewById(R.id.tv_wash_commission_amount);
        TextView tv_wash_count = (TextView) holder.findViewById(R.id.tv_wash_count);

        ReceptionPerformance data = mReceptionData;
        if (data == null) return;

        tv_total_settle_amount.setText(UiHelper.formatPrice(false, data.getSettleAmount()));
        tv_total_commission_amount.setText(UiHelper.formatPrice(false, data.getCommissionAmount()));
        tv_total_reception_count.setText(data.getReceptionTimes());

        // The nested totals are dereferenced without null checks, so all three groups must be
        // present in the data.
        ReceptionPerformance.TotalRepairBill repairBill = data.getTotalRepairBill();
        tv_repair_settle_amount.setText(UiHelper.formatPrice(false, repairBill.getSettleAmount()));
        tv_repair_commission_amount.setText(UiHelper.formatPrice(false, repairBill.getCommissionAmount()));
        tv_repair_reception_count.setText(repairBill.getReceptionTimes());

        ReceptionPerformance.TotalRepairInsurance repairInsurance = data.getTotalRepairInsurance();
        tv_insurance_settle_amount.setText(UiHelper.formatPrice(false, repairInsurance.getSettleAmount()));
        tv_insurance_commission_amount.setText(UiHelper.formatPrice(false, repairInsurance.getCommissionAmount()));
        tv_insurance_reception_count.setText(repairInsurance.getReceptionTimes());

        ReceptionPerformance.TotalRepairWashing repairWashing = data.getTotalRepairWashing();
        tv_wash_settle_amount.setText(UiHelper.formatPrice(false, repairWashing.getSettleAmount()));
        tv_wash_commission_amount.setText(UiHelper.formatPrice(false, repairWashing.getCommissionAmount()));
        tv_wash_count.setText(repairWashing.getReceptionTimes());
    }

    /**
     * Same pattern for repair data. It shows the overall commission and rework commission, then an
     * items block and a parts block. The items block has quantity, charge and check man-hours,
     * charge and check amounts and both commissions; the parts block has quantity, amount and both
     * commissions.
     */
    private void bindRepair(BaseViewHolder holder, int position) {
        TextView tv_total_commission_amount = (TextView) holder.findViewById(R.id.tv_total_commission_amount);
        TextView tv_total_rework_commission_amount = (TextView) holder.findViewById(R.id.tv_total_rework_commission_amount);
        TextView tv_project_qty = (TextView) holder.findViewById(R.id.tv_project_qty);
        TextView tv_project_charge_hour = (TextView) holder.findViewById(R.id.tv_project_charge_hour);
        TextView tv_project_check_hour = (TextView) holder.findViewById(R.id.tv_project_check_hour);
        TextView tv_project_charge_amount = (TextView) holder.findViewById(R.id.tv_project_charge_amount);
        TextView tv_project_check_amount = (TextView) holder.findViewById(R.id.tv_project_check_amount);
        TextView tv_project_commission_amount = (TextView) holder.findViewById(R.id.tv_project_commission_amount);
        TextView tv_project_rework_commission_amount = (TextView) holder.findViewById(R.id.tv_project_rework_commission_amount);
        TextView tv_part_qty = (TextView) holder.findViewById(R.id.tv_part_qty);
        TextView tv_part_amount = (TextView) holder.findViewById(R.id.tv_part_amount);
        TextView tv_part_commission_amount = (TextView) holder.findViewById(R.id.tv_part_commission_amount);
        TextView tv_part_rework_commission_amount = (TextView) holder.findViewById(R.id.tv_part_rework_commission_amount);

        RepairPerformance data = mRepairData;
        if (data == null) return;

        tv_total_commission_amount.setText(UiHelper.formatPrice(false, data.getCommissionAmount()));
        tv_total_rework_commission_amount.setText(UiHelper.formatPrice(false, data.getReworkCommissionAmount()));

        RepairPerformance.TotalItem totalItem = data.getTotalItem();
        // Quantities and man-hours are passed to setText exactly as the getters return them; only
        // money values go through formatPrice.
        tv_project_qty.setText(totalItem.getItemQty());
        tv_project_charge_hour.setText(totalItem.getItemChargeManHour());
        tv_project_check_hour.setText(totalItem.getItemCheckManHour());
        tv_project_charge_amount.setText(UiHelper.formatPrice(false, totalItem.getItemChargeAmount()));
        tv_project_check_amount.setText(UiHelper.formatPrice(false, totalItem.getItemCheckAmount()));
        tv_project_commission_amount.setText(UiHelper.formatPrice(false, totalItem.getCommissionAmount()));
        tv_project_rework_commission_amount.setText(UiHelper.formatPrice(false, totalItem.getReworkCommissionAmount()));

        RepairPerformance.TotalPart totalPart = data.getTotalPart();
        tv_part_qty.setText(totalPart.getPartQty());
        tv_part_amount.setText(UiHelper.formatPrice(false, totalPart.getPartAmount()));
        tv_part_commission_amount.setText(UiHelper.formatPrice(false, totalPart.getCommissionAmount()));
        tv_part_rework_commission_amount.setText(UiHelper.formatPrice(false, totalPart.getReworkCommissionAmount()));
    }

    /**
     * The car-wash card shows just two values: the formatted commission and the wash count.
     */
    private void bindWashCar(BaseViewHolder holder, int position) {
        TextView tv_total_commission_amount = (TextView) holder.findViewById(R.id.tv_total_commission_amount);
        TextView tv_total_count = (TextView) holder.findViewById(R.id.tv_total_count);

        WashCarPerformance data = mWashCarData;
        if (data == null) return;

        tv_total_commission_amount.setText(UiHelper.formatPrice(false, data.getCommissionAmount()));
        // The count is converted with String.valueOf before display, unlike the counts in the
        // other two bind methods.
        tv_total_count.setText(String.valueOf(data.getTimes()));
    }
}
