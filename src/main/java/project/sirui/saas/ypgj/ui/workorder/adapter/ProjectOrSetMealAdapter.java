/*
 * Binds each project or set-meal line of a work order to a row showing name, status with its
 * color, code, charged hours, amount, set-meal name and fee-property label. setWorkOrderDetail
 * decides once whether the order can be edited, which shows the delete icon and widens the divider
 * inset. The amount text is built from styled spans, so lines with any fee property other than
 * "self" show their amount struck through next to a zero. The delete icon is registered as a child
 * click.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectOrSetMeal;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.RoundTextView;

public class ProjectOrSetMealAdapter extends BaseAdapter<ProjectOrSetMeal> {

    /**
     * Stays false until setWorkOrderDetail is called, which keeps the delete icon hidden.
     */
    private boolean canUpdate;

    private final int distance44 = ScreenUtils.dp2px(44);
    private final int distance12 = ScreenUtils.dp2px(12);

    public ProjectOrSetMealAdapter() {
        super(R.layout.item_project_or_set_meal);
    }

    public void setWorkOrderDetail(WorkOrderDetail detail) {
        canUpdate = WorkOrderDetailActivity.isCanUpdate(detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectOrSetMeal item) {
        View viewLine = holder.findViewById(R.id.view_line);
        ImageView ivDelete = holder.findViewById(R.id.iv_delete);
        TextView tvName = holder.findViewById(R.id.tv_name);
        RoundTextView tvStatus = holder.findViewById(R.id.tv_status);
        TextView tvCode = holder.findViewById(R.id.tv_code);
        TextView tvSetMeal = holder.findViewById(R.id.tv_set_meal);
        TextView tvPurchased = holder.findViewById(R.id.tv_purchased);
        TextView tvHour = holder.findViewById(R.id.tv_hour);
        TextView tvAmount = holder.findViewById(R.id.tv_amount);

        // The divider is made invisible, not gone, under the row whose click position equals the
        // last data index.
        if (holder.getClickPosition() == mData.size() - 1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        // With the delete icon shown the divider starts at 44dp, otherwise at 12dp.
        if (canUpdate) {
            ivDelete.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) viewLine.getLayoutParams()).setMargins(distance44, 0, 0, 0);
        } else {
            ivDelete.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) viewLine.getLayoutParams()).setMargins(distance12, 0, 0, 0);
        }

        tvName.setText(item.getItemName());
        tvStatus.setText(StatusUtils.getRepairProjectStatus(item.getStatus()));
        tvStatus.setTextColor(StatusUtils.getRepairProjectStatusColor(item.getStatus()));
        tvCode.setText(item.getItemCode());
        tvHour.setText(item.getChargeManHour());//工时
        String price = "";
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder(price);
        // Only fee property "self" shows the real amount, in bold. Any other value, null included,
        // shows the amount grey and struck through, then two spaces, then a bold zero. An empty
        // amount leaves just the bold zero.
        if ("self".equals(item.getFeeProperty())) {
            builder.append(UiHelper.formatPrice(item.getAmount())).setBold();
        } else {
            if (!TextUtils.isEmpty(item.getAmount())) {
                builder.append(UiHelper.formatPrice(item.getAmount()).toString()).setForegroundColorRes(R.color.colorText2).setStrikethrough();
                builder.append("  ");
            }
            builder.append(UiHelper.formatPrice("0")).setBold();
        }
        tvAmount.setText(builder.create());
        // The set-meal label is shown only when setId is positive.
        if (item.getSetId() > 0) {
            tvSetMeal.setVisibility(View.VISIBLE);
            tvSetMeal.setText(item.getSetName());
        } else {
            tvSetMeal.setVisibility(View.GONE);
        }

        tvPurchased.setText(StatusUtils.getFeePropertyStatus(item.getFeeProperty()));
        // The fee-property label is hidden when the item has no fee property.
        tvPurchased.setVisibility(TextUtils.isEmpty(item.getFeeProperty()) ? View.GONE : View.VISIBLE);

        holder.addOnClickListener(ivDelete);
    }
}
