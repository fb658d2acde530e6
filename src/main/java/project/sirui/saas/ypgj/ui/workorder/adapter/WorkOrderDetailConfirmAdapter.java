/*
 * Shows a work-order confirmation as one flat RecyclerView list: a header card, then three
 * sections (service items, parts, other fees), each a title row followed by its rows. The caller
 * passes in a WorkOrderDetail and a RepairsBillView through the setters. getItemCount and
 * getItemStatus derive the layout from the bill view's row counts, and each bind method calls
 * getItemStatus again to turn the adapter position into a view type plus an index within its
 * section. diffValue picks between a bill's plain and due values depending on whether its type is
 * "offer", and the header's signature view reports clicks through OnItemChildClickListener.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.RepairsBillView;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.RoundTextView;
import project.sirui.saas.ypgj.widget.commonui.SignRelativeLayout;

/**
 * Builds a single-column list whose shape comes entirely from the two data objects. Nothing is
 * cached between binds, so after new data is set the caller must refresh the adapter.
 */
public class WorkOrderDetailConfirmAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. Any non-zero distinct values work, because the switch statements are the
     * only consumers.
     */
    private final static int TYPE_HEADER = 1;
    private final static int TYPE_TITLE = 2;
    private final static int TYPE_PROJECT = 3;
    private final static int TYPE_PART = 4;
    private final static int TYPE_SUGGEST_PROJECT = 5;
    private final static int TYPE_OTHER_COST = 6;

    /**
     * Both fields are reassigned on every onCreateViewHolder call. bindHeader relies on mContext
     * for Glide and for the nested LayoutManager, so it needs at least one holder to have been
     * created first, which RecyclerView guarantees before any bind.
     */
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Source of the header's work-order and vehicle fields. It may stay null: bindHeader then
     * skips that block.
     */
    private WorkOrderDetail mWorkOrderDetail;
    /**
     * Drives the list length and all section rows. While it is null the list holds only the
     * header.
     */
    private RepairsBillView mRepairsBillView;

    /**
     * Only stores the reference; nothing here notifies the RecyclerView.
     */
    public void setWorkOrderDetail(WorkOrderDetail workOrderDetail) {
        mWorkOrderDetail = workOrderDetail;
    }

    /**
     * Only stores the reference. Setting it non-null grows getItemCount from 1 to the header,
     * three titles and all section rows, so the caller has to refresh the adapter afterwards.
     */
    public void setRepairsBillView(RepairsBillView repairsBillView) {
        mRepairsBillView = repairsBillView;
    }

    /**
     * Result of mapping an adapter position: the view type plus an index. Instances are also
     * handed to click listeners through addOnClickListener.
     */
    public static class ItemStatus {

        /**
         * One of the TYPE_ constants, or 0 when the position lies past the last section.
         */
        private int viewType;
        /**
         * For row types, this is the index into that section's rows list. For titles it is the
         * section number: 0 for service items, 1 for parts, 2 for other fees. For the header it
         * stays 0.
         */
        private int position;
    }

    /**
     * Walks the sections in list order, subtracting each block's size from position until the
     * position falls inside a block. For example, with 2 projects, 1 part and 3 fees, position 5
     * becomes 3 after the header and first title, then 1 after the projects, and since it is not 0
     * (the parts title), it becomes 0, which is the first part row. Positions 2 and above read row
     * counts from mRepairsBillView, so they assume it is non-null. getItemCount ensures this by
     * reporting only the header while the bill view is null.
     */
    private ItemStatus getItemStatus(int position) {
        ItemStatus itemStatus = new ItemStatus();
        if (position == 0) {
            itemStatus.viewType = TYPE_HEADER;
            return itemStatus;
        } else if (position == 1) {
            itemStatus.viewType = TYPE_TITLE;
            itemStatus.position = 0;
            return itemStatus;
        } else {
            // Skips the header and the first section title.
            position = position - 2;
            if (position < getProjectCount()) {
                itemStatus.viewType = TYPE_PROJECT;
                itemStatus.position = position;
                return itemStatus;
            } else {
                // Skips the project rows; a 0 result here is the parts title.
                position = position - getProjectCount();
                if (position == 0) {
                    itemStatus.viewType = TYPE_TITLE;
                    itemStatus.position = 1;
                    return itemStatus;
                } else {
                    // Skips the parts title; what remains indexes the part rows.
                    position = position - 1;
                    if (position < getPartCount()) {
                        itemStatus.viewType = TYPE_PART;
                        itemStatus.position = position;
                        return itemStatus;
                    } else {
                        // Skips the part rows; a 0 result here is the other-fees title.
                        position = position - getPartCount();
                        if (position == 0) {
                            itemStatus.viewType = TYPE_TITLE;
                            itemStatus.position = 2;
                            return itemStatus;
                        } else {
                            // Skips the other-fees title; what remains indexes the fee rows.
                            position = position - 1;
                            if (position < getExtraFeeCount()) {
                                itemStatus.viewType = TYPE_OTHER_COST;
                                itemStatus.position = position;
                                return itemStatus;
                            }
                        }
                    }
                }
            }
        }
        // Reached only for positions beyond the last fee row, and then viewType is still 0.
        return itemStatus;
    }

    @Override
    public int getItemViewType(int position) {
        // Recomputed on every call, so the layout always follows the current row counts of the
        // bill view.
        return getItemStatus(position).viewType;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Refreshed from the parent each time, so later binds use the context of the RecyclerView
        // that created the holder.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_HEADER:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.header_work_order_detail_confirm, parent, false));
            case TYPE_TITLE:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_work_order_detail_confirm_title, parent, false));
            case TYPE_PROJECT:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_work_order_detail_confirm_project, parent, false));
            case TYPE_PART:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_work_order_detail_confirm_part, parent, false));
            case TYPE_SUGGEST_PROJECT:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_work_order_detail_confirm_suggest_project, parent, false));
            case TYPE_OTHER_COST:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_work_order_detail_confirm_other_cost, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Dispatches on the same getItemStatus mapping that picked the layout, so each bind method
        // gets the holder type it expects.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                bindHeader(holder, position);
                break;
            case TYPE_TITLE:
                bindTitle(holder, position);
                break;
            case TYPE_PROJECT:
                bindProject(holder, position);
                break;
            case TYPE_PART:
                bindPart(holder, position);
                break;
            case TYPE_SUGGEST_PROJECT:
                bindSuggestProject(holder, position);
                break;
            case TYPE_OTHER_COST:
                bindOtherCost(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With data, the count is the rows of the three sections plus 4 (the header and three
        // titles); for 2 projects, 1 part and 3 fees that is 10. Without data it is just the
        // header at position 0, which getItemStatus maps without touching mRepairsBillView.
        return mRepairsBillView != null ? getProjectCount() + getPartCount() + getExtraFeeCount() + 4 : 1;
    }

    /**
     * A null rows list counts as 0, so an empty section still shows its title. The item section
     * object itself is dereferenced without a check. getPartCount and getExtraFeeCount follow the
     * same pattern.
     */
    private int getProjectCount() {
        List<RepairsBillView.Item.Rows> rowsList = mRepairsBillView.getItem().getRows();
        if (rowsList == null) {
            return 0;
        }
        return rowsList.size();
    }

    private int getPartCount() {
        List<RepairsBillView.Part.Rows> rowsList = mRepairsBillView.getPart().getRows();
        if (rowsList == null) {
            return 0;
        }
        return rowsList.size();
    }

    private int getExtraFeeCount() {
        List<RepairsBillView.ExtraFee.Rows> rowsList = mRepairsBillView.getExtraFee().getRows();
        if (rowsList == null) {
            return 0;
        }
        return rowsList.size();
    }

    /**
     * Spacing in pixels, converted once from dp when the adapter is constructed. It is used for
     * section title margins and padding and for the bottom margin of the last fee row.
     */
    private final int distance8 = ScreenUtils.dp2px(8f);
    private final int distance12 = ScreenUtils.dp2px(12f);

    // Picks the first value for "offer" bills, the second one otherwise
    private String diffValue(String offerValue, String otherValue) {
        return "offer".equals(mRepairsBillView.getType()) ? offerValue : otherValue;
    }

    /**
     * Fills the single header card. Work-order fields and bill fields are filled independently,
     * each only when its source object is set, so the header can be shown before either object
     * arrives. Values for a missing Flags or Vehicle are not cleared, so those views keep whatever
     * text they already had.
     */
    private void bindHeader(BaseViewHolder holder, int position) {
        TextView tvBillNo = holder.findViewById(R.id.tv_bill_no);
        TextView tvCreateTime = holder.findViewById(R.id.tv_create_time);
        ImageView ivAvatar = holder.findViewById(R.id.iv_avatar);
        TextView tvPlate = holder.findViewById(R.id.tv_plate);
        RoundTextView tvStatus = holder.findViewById(R.id.tv_status);
        TextView tvCooperatorName = holder.findViewById(R.id.tv_cooperator_name);
        TextView tvCooperatorPhone = holder.findViewById(R.id.tv_cooperator_phone);
        TextView tvVehicleInfo = holder.findViewById(R.id.tv_vehicle_info);
        TextView tvVehicleLevel = holder.findViewById(R.id.tv_vehicle_level);
        TextView tvVehicleType = holder.findViewById(R.id.tv_vehicle_type);
        TextView tvBusinessCategoryName = holder.findViewById(R.id.tv_business_category_name);
        TextView tvMileage = holder.findViewById(R.id.tv_mileage);
        TextView tvOilDegree = holder.findViewById(R.id.tv_oil_degree);
        TextView tvReceptionTime = holder.findViewById(R.id.tv_reception_time);
        TextView tvReceptionMan = holder.findViewById(R.id.tv_reception_man);
        TextView tvExpectedDeliveryTime = holder.findViewById(R.id.tv_expected_delivery_time);
        TextView tvNextMaintenanceMileage = holder.findViewById(R.id.tv_next_maintenance_mileage);
        TextView tvNextMaintenanceDate = holder.findViewById(R.id.tv_next_maintenance_date);
        TextView tvContactsName = holder.findViewById(R.id.tv_contacts_name);
        TextView tvContactsPhone = holder.findViewById(R.id.tv_contacts_phone);
        TextView tvContactsCertNumber = holder.findViewById(R.id.tv_contacts_cert_number);
        TextView tvWash = holder.findViewById(R.id.tv_wash);
        TextView tvRecovery = holder.findViewById(R.id.tv_recovery);
        TextView tvMaterialFeeTitle = holder.findViewById(R.id.tv_material_fee_title);
        RecyclerView recyclerViewTotal = holder.findViewById(R.id.recycler_view_total);
        LinearLayout llTotal = holder.findViewById(R.id.ll_total);
        TextView tvTotal1 = holder.findViewById(R.id.tv_total_1);
        TextView tvTotal2 = holder.findViewById(R.id.tv_total_2);
        TextView tvTotal3 = holder.findViewById(R.id.tv_total_3);
        TextView tvTotal4 = holder.findViewById(R.id.tv_total_4);
        TextView tvPayMethod = holder.findViewById(R.id.tv_pay_method);
        TextView tvInvoiceType = holder.findViewById(R.id.tv_invoice_type);
        TextView tvTotalAmount = holder.findViewById(R.id.tv_total_amount);
        TextView tvDiscountAmount = holder.findViewById(R.id.tv_discount_amount);
        TextView tvAmount = holder.findViewById(R.id.tv_amount);
        SignRelativeLayout rlSign = holder.findViewById(R.id.rl_sign);
        TextView tvCustomerRemark = holder.findViewById(R.id.tv_customer_remark);
        TextView tvReceptionRemark = holder.findViewById(R.id.tv_reception_remark);
        TextView tvInsuranceCompanyName = holder.findViewById(R.id.tv_insurance_company_name);
        TextView tvInsuranceNo = holder.findViewById(R.id.tv_insurance_no);
        TextView tvInsuranceDeductionRate = holder.findViewById(R.id.tv_insuranceDeduction_rate);

        // Captured here so that clicks on the signature view report the header's ItemStatus.
        ItemStatus itemStatus = getItemStatus(position);

        // The signature area is only for display here, and its taps go to the child-click
        // listener.
        rlSign.setEditEnable(false);

        // Number of rows in the nested totals list. It stays 0 when there is no bill or no total,
        // which then decides the colour of the totals row below.
        int size = 0;
        if (mWorkOrderDetail != null) {
            tvStatus.setText(StatusUtils.getWorkOrderStatus(mWorkOrderDetail.getStatus()));
            tvStatus.setTextColor(StatusUtils.getWorkOrderStatusColor(mWorkOrderDetail.getStatus()));
            tvBillNo.setText(mWorkOrderDetail.getBillNo());
            tvCreateTime.setText(TimeUtils.formatT2Time(mWorkOrderDetail.getCreatedAt()));
            tvBusinessCategoryName.setText(mWorkOrderDetail.getBusinessCategoryName());
            // Empty mileage shows blank instead of a bare "km" suffix. Next-maintenance mileage
            // below is handled the same way.
            if (TextUtils.isEmpty(mWorkOrderDetail.getMileage())) {
                tvMileage.setText("");
            } else {
                tvMileage.setText(String.format(Locale.getDefault(), "%skm", mWorkOrderDetail.getMileage()));
            }
            tvOilDegree.setText(mWorkOrderDetail.getOilDegree());
            tvReceptionTime.setText(TimeUtils.formatT2Time(mWorkOrderDetail.getReceptionTime()));
            tvReceptionMan.setText(mWorkOrderDetail.getReceptionManName());
            tvExpectedDeliveryTime.setText(TimeUtils.formatT2Time(mWorkOrderDetail.getExpectedDeliveryTime()));
            if (TextUtils.isEmpty(mWorkOrderDetail.getNextMaintenanceMileage())) {
                tvNextMaintenanceMileage.setText("");
            } else {
                tvNextMaintenanceMileage.setText(String.format(Locale.getDefault(), "%skm", mWorkOrderDetail.getNextMaintenanceMileage()));
            }
            tvNextMaintenanceDate.setText(TimeUtils.formatT2Time(mWorkOrderDetail.getNextMaintenanceDate()));
            tvContactsName.setText(mWorkOrderDetail.getContactsName());
            tvContactsPhone.setText(mWorkOrderDetail.getContactsPhone());
            tvContactsCertNumber.setText(mWorkOrderDetail.getContactsCertNumber());

            // Each flag is shown as 是 when set and 否 otherwise.
            WorkOrderDetail.Flags flags = mWorkOrderDetail.getFlags();
            if (flags != null) {
                tvWash.setText(flags.isWash() ? "是" : "否");
                tvRecovery.setText(flags.isRecovery() ? "是" : "否");
            }

            // The brand logo is loaded circle-cropped, with the same drawable as placeholder and
            // error image. Level and type labels are hidden when their name is empty, so no empty
            // chip takes up space.
            WorkOrderDetail.Vehicle vehicle = mWorkOrderDetail.getVehicle();
            if (vehicle != null) {
                Glide.with(mContext)
                        .load(vehicle.getVehBrandPhotoLink())
                        .placeholder(R.drawable.ic_default_radius)
                        .error(R.drawable.ic_default_radius)
                        .circleCrop()
                        .into(ivAvatar);
                tvCooperatorName.setText(vehicle.getCooperatorName());
                tvCooperatorPhone.setText(vehicle.getCooperatorPhone());
                tvPlate.setText(UiHelper.formatPlate(vehicle.getPlateNumber()));
                tvVehicleInfo.setText(UiHelper.setSpace(vehicle.getVehBrand(), vehicle.getFacBrand(), vehicle.getVehicleGroup()));
                tvVehicleLevel.setText(vehicle.getVehicleLevelName());
                tvVehicleLevel.setVisibility(TextUtils.isEmpty(vehicle.getVehicleLevelName()) ? View.GONE : View.VISIBLE);
                tvVehicleType.setText(vehicle.getVehicleTypeName());
                tvVehicleType.setVisibility(TextUtils.isEmpty(vehicle.getVehicleTypeName()) ? View.GONE : View.VISIBLE);
            }
            tvCustomerRemark.setText(mWorkOrderDetail.getContactsRemark());
            tvReceptionRemark.setText(mWorkOrderDetail.getReceptionRemark());
            tvInsuranceCompanyName.setText(mWorkOrderDetail.getInsuranceCompanyName());
            tvInsuranceNo.setText(mWorkOrderDetail.getInsuranceNo());
            tvInsuranceDeductionRate.setText(ConvertUtils.fractional2Percent(mWorkOrderDetail.getInsuranceDeductionRate()));
        }
        // The material-fee caption and the four totals switch between plain and due values through
        // diffValue, matching the nested totals adapter, which receives the same bill type.
        if (mRepairsBillView != null) {
            tvMaterialFeeTitle.setText(diffValue("预计材料费", "已领材料费"));
            RepairsBillView.Total total = mRepairsBillView.getTotal();
            if (total != null) {
                // A new LayoutManager and adapter are attached on each header bind, and the row
                // count is read back from the nested adapter's data.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                recyclerViewTotal.setLayoutManager(linearLayoutManager);
                WorkOrderDetailConfirmTotalAdapter adapter = new WorkOrderDetailConfirmTotalAdapter();
                adapter.setData(total.getRows());
                adapter.setType(mRepairsBillView.getType());
                recyclerViewTotal.setAdapter(adapter);
                size = adapter.getData().size();
                // tvTotal1 to tvTotal4 show the service, parts, other-fee and grand totals.
                tvTotal1.setText(diffValue(total.getItemAmount(), total.getItemTotalDueAmount()));
                tvTotal2.setText(diffValue(total.getPartTotalAmount(), total.getPartTotalDueAmount()));
                tvTotal3.setText(diffValue(total.getExtraFeeTotalAmount(), total.getExtraFeeTotalDueAmount()));
                tvTotal4.setText(diffValue(total.getTotalAmount(), total.getTotalDueAmount()));
            }
            // Payment types are joined with "、". The full-width parentheses are added only when
            // that join is non-empty, so a bill with no payment types shows only its settlement
            // type.
            String paymentTypes = UiHelper.setSpace("、", mRepairsBillView.getPaymentTypes());
            tvPayMethod.setText(String.format(Locale.getDefault(), "%s%s", mRepairsBillView.getSettlementType(), !TextUtils.isEmpty(paymentTypes) ? "（" + paymentTypes + "）" : ""));
            // Shows the invoice type followed by its tax rate, converted to a percentage, in
            // full-width parentheses.
            tvInvoiceType.setText(String.format(Locale.getDefault(), "%s（%s）", mRepairsBillView.getInvoiceType(), ConvertUtils.fractional2Percent(mRepairsBillView.getTaxRate())));
            tvTotalAmount.setText(UiHelper.formatPrice(mRepairsBillView.getTotalAmount()));
            tvDiscountAmount.setText(UiHelper.formatPrice(mRepairsBillView.getDiscountAmount()));
            tvAmount.setText(UiHelper.formatPrice(mRepairsBillView.getAmount()));
            rlSign.setData(mRepairsBillView.getCustomerSignPic());
        }
        // Counts the nested total rows plus the totals row itself, so the totals row takes the
        // next place in the alternating stripes.
        int row = size + 1;

        // An even row count gives white and an odd one gives the grey at half alpha. For example,
        // 2 nested rows make row 3, which gets the grey. With no nested rows, row is 1 and the
        // totals row is grey.
        if (row % 2 == 0) {
            llTotal.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite));
        } else {
            llTotal.setBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.color_F2F2F2), 0.5f));
        }

        // The listener is attached on each bind and replaces any earlier one, so it always carries
        // the current ItemStatus.
        addOnClickListener(rlSign, itemStatus);
    }

    /**
     * Title holders are recycled across all three sections, so every branch sets margins and
     * padding explicitly rather than relying on defaults.
     */
    private void bindTitle(BaseViewHolder holder, int position) {

        LinearLayout llItem = holder.findViewById(R.id.ll_item);
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        TextView tvTitleTotalAmount = holder.findViewById(R.id.tv_title_total_amount);

        ItemStatus itemStatus = getItemStatus(position);
        String amount = "";
        String title = "";
        // Picks the section from the title's section number set in getItemStatus. Each branch
        // reads that section object without a null check.
        switch (itemStatus.position) {
            case 0:
                RepairsBillView.Item item = mRepairsBillView.getItem();
                amount = diffValue(item.getTotalAmount(), item.getTotalDueAmount());
                title = "服务项目";
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
                // The first title has no top margin because the header sits directly above it.
                // Bottom padding is 0 when rows follow, so the card continues into them, and 12dp
                // when the section is empty, so the title closes its own card.
                llItem.setPadding(distance12, distance12, distance12, getProjectCount() > 0 ? 0 : distance12);
                break;
            case 1:
                RepairsBillView.Part part = mRepairsBillView.getPart();
                amount = diffValue(part.getTotalAmount(), part.getTotalDueAmount());
                title = "配件材料";
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, distance8, 0, 0);
                // The parts title gets an 8dp top margin to separate it from the service section.
                llItem.setPadding(distance12, distance12, distance12, getPartCount() > 0 ? 0 : distance12);
                break;
            case 2:
                RepairsBillView.ExtraFee extraFee = mRepairsBillView.getExtraFee();
                amount = diffValue(extraFee.getTotalAmount(), extraFee.getTotalDueAmount());
                title = "其它费用";
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, distance8, 0, getExtraFeeCount() > 0 ? 0 : distance8);
                llItem.setPadding(distance12, distance12, distance12, getExtraFeeCount() > 0 ? 0 : distance12);
                break;
        }
        tvTitle.setText(title);
        // The section total is chosen by diffValue, as with the row amounts below it.
        tvTitleTotalAmount.setText(UiHelper.formatPrice(amount));
    }

    /**
     * Binds one service-item row. The row index comes from getItemStatus, so it always lies within
     * the item rows list.
     */
    private void bindProject(BaseViewHolder holder, int position) {
        TextView tvNameCodeSet = holder.findViewById(R.id.tv_name_code_set);
        TextView tvAmount = holder.findViewById(R.id.tv_amount);
        TextView tvFeeProperty = holder.findViewById(R.id.tv_fee_property);
        TextView tvDiscountRate = holder.findViewById(R.id.tv_discount_rate);
        TextView tvChargeHour = holder.findViewById(R.id.tv_charge_hour);
        TextView tvHourPrice = holder.findViewById(R.id.tv_hour_price);
        View viewLine = holder.findViewById(R.id.view_line);

        ItemStatus itemStatus = getItemStatus(position);

        RepairsBillView.Item.Rows rows = mRepairsBillView.getItem().getRows().get(itemStatus.position);

        // The divider is hidden on the last row of the section, but it stays INVISIBLE rather than
        // GONE so the row height stays the same. Both branches are set because holders are
        // recycled.
        if (itemStatus.position == getProjectCount() - 1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        // The bold "name — code" comes first. A set name is appended at 0.9 size only when the row
        // belongs to a set (setId above 0).
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("")
                .append(rows.getItemName() + " — " + rows.getItemCode()).setBold();
        if (rows.getSetId() > 0) {
            builder.append("（" + rows.getSetName() + "）").setProportion(0.9f);
        }
        tvNameCodeSet.setText(builder.create());
        // Offer bills show the amount; other types show the due amount.
        tvAmount.setText(UiHelper.formatPrice(diffValue(rows.getAmount(), rows.getDueAmount())));
        tvFeeProperty.setText(StatusUtils.getFeePropertyStatus(rows.getFeeProperty()));
        // The discount rate is shown after BigDecimalUtils.movePointRight with 1, rather than as
        // the raw value. bindPart does the same.
        tvDiscountRate.setText(BigDecimalUtils.movePointRight(rows.getDiscountRate(), 1));
        tvChargeHour.setText(rows.getChargeManHour());
        tvHourPrice.setText(rows.getManHourPrice());
    }

    /**
     * Binds one part row, mirroring bindProject, except that the quantity also switches between
     * plain and due values.
     */
    private void bindPart(BaseViewHolder holder, int position) {
        TextView tvPartCode = holder.findViewById(R.id.tv_part_code);
        TextView tvPartName = holder.findViewById(R.id.tv_part_name);
        TextView tvAmount = holder.findViewById(R.id.tv_amount);
        TextView tvPartPrice = holder.findViewById(R.id.tv_part_price);
        TextView tvDiscountRate = holder.findViewById(R.id.tv_discount_rate);
        TextView tvQty = holder.findViewById(R.id.tv_qty);
        View viewLine = holder.findViewById(R.id.view_line);

        ItemStatus itemStatus = getItemStatus(position);

        RepairsBillView.Part.Rows rows = mRepairsBillView.getPart().getRows().get(itemStatus.position);

        // Hides the divider under the last part row, as in bindProject.
        if (itemStatus.position == getPartCount() - 1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        tvPartCode.setText(rows.getPartCode());
        // Only the part name is bold; the set name is appended at 0.9 size for rows whose setId is
        // above 0.
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("").append(rows.getPartName()).setBold();
        if (rows.getSetId() > 0) {
            builder.append("（" + rows.getSetName() + "）").setProportion(0.9f);
        }
        tvPartName.setText(builder.create());
        tvAmount.setText(UiHelper.formatPrice(diffValue(rows.getAmount(), rows.getDueAmount())));
        tvPartPrice.setText(rows.getPrice());
        tvDiscountRate.setText(BigDecimalUtils.movePointRight(rows.getDiscountRate(), 1));
        // The quantity follows the same offer/due choice as the amount.
        tvQty.setText(diffValue(rows.getQty(), rows.getDueQty()));
    }

    private void bindSuggestProject(BaseViewHolder holder, int position) {

    }

    /**
     * Binds one other-fee row. Its spacing comes from the item's margin rather than a divider.
     */
    private void bindOtherCost(BaseViewHolder holder, int position) {
        TextView tvAmount = holder.findViewById(R.id.tv_amount);
        TextView tvOtherCostName = holder.findViewById(R.id.tv_other_cost_name);
        TextView tvOtherCostNumber = holder.findViewById(R.id.tv_other_cost_number);

        ItemStatus itemStatus = getItemStatus(position);

        // Indexes the fee rows with the section-relative position from getItemStatus.
        RepairsBillView.ExtraFee.Rows rows = mRepairsBillView.getExtraFee().getRows().get(itemStatus.position);

        // The last fee row gets an 8dp bottom margin that ends the list. The margin is reset to 0
        // on the other rows because a recycled holder may still have it.
        if (itemStatus.position == getExtraFeeCount() - 1) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, distance8);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // Like qty below, offer bills show amount. All other types show due amount.
        tvAmount.setText(UiHelper.formatPrice(diffValue(rows.getAmount(), rows.getDueAmount())));
        tvOtherCostName.setText(rows.getName());
        // Joins quantity and unit with "/". For example, a quantity of 2 with unit "set" would
        // read "x 2/set". The "x " prefix is added only when the join is non-empty.
        String otherCostNumber = UiHelper.setSpace("/", new String[]{diffValue(rows.getQty(), rows.getDueQty()), rows.getUnit()});
        tvOtherCostNumber.setText(!TextUtils.isEmpty(otherCostNumber) ? String.format(Locale.getDefault(), "x %s", otherCostNumber) : otherCostNumber);
    }

    /**
     * Makes the view clickable and forwards its clicks, together with the ItemStatus captured at
     * bind time, to the registered listener. It returns the adapter so calls can be chained;
     * bindHeader ignores the return value.
     */
    private WorkOrderDetailConfirmAdapter addOnClickListener(View view, ItemStatus itemStatus) {
        if (null != view) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }

            // The listener field is read at click time, so a listener set after binding still
            // receives the click, and none is called while it is null.
            view.setOnClickListener(v -> {
                if (null != onItemChildClickListener) {
                    onItemChildClickListener.onItemChildClick(this, v, itemStatus);
                }
            });
        }
        return this;
    }

    /**
     * Receives clicks from the views wired through addOnClickListener; in the shown code this is
     * only the header's signature view.
     */
    private OnItemChildClickListener onItemChildClickListener;

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Callback for child-view clicks, given the adapter, the clicked view and the ItemStatus of
     * the row it sits in.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(WorkOrderDetailConfirmAdapter adapter, View view, ItemStatus itemStatus);
    }
}
