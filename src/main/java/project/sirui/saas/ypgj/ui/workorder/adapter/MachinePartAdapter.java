/*
 * Binds the part and material rows of a work order. Each row shows the code, name, brand and
 * origin, package name, three quantities, a fee-property badge and the amount. canUpdate, set from
 * the work order through setWorkOrderDetail, decides whether the delete column exists. Within that
 * column the icon shows only for parts with nothing picked, sent to urgent purchase or awaiting
 * confirmation. Delete taps go to the host through addOnClickListener.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.servicebill.entity.PartResume;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.MachinePart;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

/************************************************************
 *      类名：MachinePartAdapter
 *      
 *      功能：配件cell
 ***********************************************************/
public class MachinePartAdapter extends BaseAdapter<MachinePart> {

    /**
     * Left inset of the row divider: 44dp when the delete column is present, 12dp when it is gone.
     */
    private final int distance44;
    private final int distance12;

    /**
     * False until setWorkOrderDetail is called, so rows bound before that call show no delete
     * column.
     */
    private boolean canUpdate;

    public MachinePartAdapter() {
        super(R.layout.item_machine_part);
        this.distance44 = ScreenUtils.dp2px(44);
        this.distance12 = ScreenUtils.dp2px(12);
    }

    public void setWorkOrderDetail(WorkOrderDetail workOrderDetail) {
        this.canUpdate = WorkOrderDetailActivity.isCanUpdate(workOrderDetail);
    }

    @Override
    protected void convert(BaseViewHolder holder, MachinePart item) {
        View viewLine = holder.findViewById(R.id.view_line);
        ImageView ivDelete = holder.findViewById(R.id.iv_delete);
        TextView tvCode = holder.findViewById(R.id.tv_part_code);
        TextView tvSetMeal = holder.findViewById(R.id.tv_set_meal);
        TextView tvPurchased = holder.findViewById(R.id.tv_purchased);
        TextView tvName = holder.findViewById(R.id.tv_part_name);
        TextView tvVehicleInfo = holder.findViewById(R.id.tv_vehicle_info);
        TextView tvQty = holder.findViewById(R.id.tv_qty);
        TextView tvPickedQty = holder.findViewById(R.id.tv_picked_qty);
        TextView tvUrgentQty = holder.findViewById(R.id.tv_urgent_qty);
        TextView tvAmount = holder.findViewById(R.id.tv_amount);

        // The last row's divider is made INVISIBLE rather than GONE, so it still takes up its
        // height.
        if (holder.getClickPosition() == mData.size() - 1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        if (canUpdate) {
            // A part can be deleted only when all three quantities parse to zero. For example,
            // picked 0, urgent 0 and to-confirm 1 hides the icon.
            boolean is = ConvertUtils.string2Double(item.getPickedQty()) == 0
                    && ConvertUtils.string2Double(item.getUrgentQty()) == 0
                    && ConvertUtils.string2Double(item.getToConfirmQty()) == 0;
            // INVISIBLE keeps the icon's space, so rows with and without the icon keep the same
            // layout within an editable order.
            ivDelete.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
            ((LinearLayout.LayoutParams) viewLine.getLayoutParams()).setMargins(distance44, 0, 0, 0);
        } else {
            // Without edit rights the column is removed entirely, and the divider moves in to
            // 12dp.
            ivDelete.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) viewLine.getLayoutParams()).setMargins(distance12, 0, 0, 0);
        }

        // A positive setId marks a part that belongs to a package, whose name is then shown as a
        // tag.
        if (item.getSetId() > 0) {
            tvSetMeal.setVisibility(View.VISIBLE);
            tvSetMeal.setText(item.getSetName());
        } else {
            tvSetMeal.setVisibility(View.GONE);
        }

        tvQty.setText(reassembleText("需求数量：", item.getQty()));

        tvPickedQty.setText(reassembleText("已领数量：", item.getPickedQty()));

        tvUrgentQty.setText(reassembleText("转急采数量：", item.getUrgentQty()));

        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("");
        // Only "self" shows the real amount in bold. Any other or null fee property shows the
        // amount struck through in grey, two spaces, then a bold zero. The struck-through part is
        // skipped when the amount is empty.
        if ("self".equals(item.getFeeProperty())) {
            // 自费
            builder.append(UiHelper.formatPrice(item.getAmount())).setBold();
        } else {
            if (!TextUtils.isEmpty(item.getAmount())) {
                builder.append(UiHelper.formatPrice(item.getAmount()).toString()).setForegroundColorRes(R.color.colorText2).setStrikethrough();
                builder.append("  ");
            }
            builder.append(UiHelper.formatPrice("0")).setBold();
        }
        tvAmount.setText(builder.create());

        tvPurchased.setText(StatusUtils.getFeePropertyStatus(item.getFeeProperty()));
        // TextUtils.isEmpty treats null as empty, so a part without a fee property shows no badge.
        tvPurchased.setVisibility(!TextUtils.isEmpty(item.getFeeProperty()) ? View.VISIBLE : View.GONE);

        // Every item must carry a part object, because its fields are read with no null check.
        PartResume.Part part = item.getPart();
        tvCode.setText(part.getCode());
        tvName.setText(part.getName());
        tvVehicleInfo.setText(UiHelper.setSpace(part.getBrand(), part.getProductionPlace()));

        // Registered on every bind, even when the icon is hidden or GONE.
        holder.addOnClickListener(ivDelete);
    }

    /**
     * Keeps the label prefix in the default colour and draws only the quantity in the theme
     * colour.
     */
    private SpannableStringBuilder reassembleText(String prefix, String qty) {
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder(prefix);
        return builder.append(qty).setForegroundColorRes(R.color.colorTheme).create();
    }
}
