/*
 * Binds a service package row with its name, code, number of service items, number of parts and a
 * price-formatted amount. The counts are the sizes of the package's detail lists and are shown
 * after their labels in the theme colour. The binding matches RegularMaintainAdapter except for
 * the extra code field and its own layout.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.SetMealNormal;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class SetMealAdapter extends BaseAdapter<SetMealNormal> {

    public SetMealAdapter() {
        super(R.layout.item_set_meal);
    }

    @Override
    protected void convert(BaseViewHolder holder, SetMealNormal setMealNormal) {
        TextView tvName = holder.findViewById(R.id.tv_name);
        TextView tvCode = holder.findViewById(R.id.tv_code);
        TextView tvProjectCount = holder.findViewById(R.id.tv_project_count);
        TextView tvPartCount = holder.findViewById(R.id.tv_part_count);
        TextView tvAmount = holder.findViewById(R.id.tv_amount);

        tvName.setText(setMealNormal.getName());
        tvCode.setText(setMealNormal.getCode());

        // A null item list gives 0, otherwise its size; for example, two item details show 2.
        int projectCount = setMealNormal.getSetItemDetails() == null ? 0 : setMealNormal.getSetItemDetails().size();
        tvProjectCount.setText(SpannableStringUtils.getBuilder("项目：")
                .append(String.valueOf(projectCount))
                .setForegroundColorRes(R.color.colorTheme)
                .create());

        // A null part list likewise gives 0, so a package with items but no parts still binds.
        int partCount = setMealNormal.getSetPartDetails() == null ? 0 : setMealNormal.getSetPartDetails().size();
        tvPartCount.setText(SpannableStringUtils.getBuilder("配件：")
                .append(String.valueOf(partCount))
                .setForegroundColorRes(R.color.colorTheme)
                .create());
        // The package amount is formatted by UiHelper.formatPrice.
        tvAmount.setText(UiHelper.formatPrice(setMealNormal.getAmount()));
    }
}
