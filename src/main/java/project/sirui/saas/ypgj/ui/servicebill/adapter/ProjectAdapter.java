/*
 * Fills item_project list cards from ProjectResume records: bill number, item name and code, an
 * optional set-meal tag, reception time, labelled business category, fee property, charged
 * man-hours, hour price, discount, technicians and remark, plus the amount. setType() controls the
 * import button and amount width the same way as in the part list. Each conditional view is shown
 * or hidden on every bind because card views are reused.
 */
package project.sirui.saas.ypgj.ui.servicebill.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.servicebill.entity.ProjectResume;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class ProjectAdapter extends BaseAdapter<ProjectResume> {

    private final int distance8 = ScreenUtils.dp2px(8f);
    private final int distance12 = ScreenUtils.dp2px(12f);

    /**
     * 1 shows the import button on the next bind; any other value, including the default 0, hides
     * it.
     */
    private int mType;

    public ProjectAdapter() {
        super(R.layout.item_project);
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectResume item) {
        TextView tvProjectName = helper.findViewById(R.id.tv_project_name);
        TextView tvBillNo = helper.findViewById(R.id.tv_bill_no);
        TextView tvProjectCode = helper.findViewById(R.id.tv_project_code);
        TextView tvSetMeal = helper.findViewById(R.id.tv_set_meal);
        TextView tvTime = helper.findViewById(R.id.tv_time);
        TextView tvType = helper.findViewById(R.id.tv_type);
        TextView tvFeeProperty = helper.findViewById(R.id.tv_fee_property);
        TextView tvChargeManHour = helper.findViewById(R.id.tv_charge_man_hour);
        TextView tvManHourPrice = helper.findViewById(R.id.tv_man_hour_price);
        TextView tvDiscountRate = helper.findViewById(R.id.tv_discount_rate);
        TextView tvTeacher = helper.findViewById(R.id.tv_teacher);
        TextView tvRemark = helper.findViewById(R.id.tv_remark);
        TextView tvAmount = helper.findViewById(R.id.tv_amount);
        Button button = helper.findViewById(R.id.bt_import_work_order);

        // Only the card whose getClickPosition() is 0 gets an 8dp top margin, so cards are spaced
        // by a single 8dp bottom margin.
        if (helper.getClickPosition() == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            params.setMargins(distance12, distance8, distance12, distance8);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            params.setMargins(distance12, 0, distance12, distance8);
        }
        // type 1 shows the import button
        if (mType == 1) {
            button.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvAmount.getLayoutParams();
            params.width = 0;
            params.weight = 1f;
        } else {
            button.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvAmount.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.weight = 0f;
        }
        tvSetMeal.setText(item.getSetName());
        // The set-meal tag only appears when the set id is positive; an id of 0 or less hides it
        // even if a set name is present.
        tvSetMeal.setVisibility(item.getSetId() > 0 ? View.VISIBLE : View.GONE);
        tvProjectName.setText(item.getItemName());
        tvProjectCode.setText(item.getItemCode());
        tvBillNo.setText(item.getBillNo());
        tvTime.setText(TimeUtils.formatT2Time(item.getReceptionTime()));
        tvType.setText(reassembleText("工单类型：", item.getBusinessCategoryName()));
        tvFeeProperty.setText(reassembleText("费用性质：", StatusUtils.getFeePropertyStatus(item.getFeeProperty())));
        tvChargeManHour.setText(reassembleText("收费工时：", item.getChargeManHour()));
        tvManHourPrice.setText(reassembleText("工时单价：", item.getManHourPrice()));
        tvDiscountRate.setText(reassembleText("工时折扣：", formatStr(ConvertUtils.fractional2Percent(item.getDiscountRate()))));

        // Technician names are collected in list order; a null technician list is treated like an
        // empty one.
        List<String> technicianList = new ArrayList<>();
        if (item.getTechnicians() != null) {
            for (ProjectResume.Technicians technicians : item.getTechnicians()) {
                technicianList.add(technicians.getTechnicianName());
            }
        }
        // With no technicians newTeacher is empty, so the line reads just the group name, e.g.
        // group "A" gives "A"; with names the group name is followed by "(" + setSpace("、", names)
        // + ")".
        String newTeacher = technicianList.size() > 0 ? String.format(Locale.getDefault(), "(%s)", UiHelper.setSpace("、", technicianList)) : "";
        tvTeacher.setText(reassembleText("技师：", String.format(Locale.getDefault(), "%s%s", item.getTechnicianGroupName(), newTeacher)));

        // An empty or null remark hides the line entirely rather than showing an empty label.
        if (TextUtils.isEmpty(item.getRemark())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(reassembleText("备注：", item.getRemark()));
        }
        tvAmount.setText(UiHelper.formatPrice(item.getAmount()));

        helper.addOnClickListener(button);
    }

    private SpannableStringBuilder reassembleText(String left, String right) {
        return SpannableStringUtils.getBuilder(left)
                .append(right)
                .setForegroundColorRes(R.color.colorText1)
                .create();
    }

    /**
     * Turns a null or empty percentage from fractional2Percent into an em dash.
     */
    private String formatStr(String amount) {
        return TextUtils.isEmpty(amount) ? "—" : amount;
    }
}
