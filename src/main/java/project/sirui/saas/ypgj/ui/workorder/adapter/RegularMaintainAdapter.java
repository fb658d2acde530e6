/*
 * Binds a package summary row for regular maintenance: its name, how many service items and parts
 * it contains, and its amount formatted as a price. Each count is the size of the matching detail
 * list, shown after its label through SpannableStringUtils with the theme colour.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.SetMealNormal;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class RegularMaintainAdapter extends BaseAdapter<SetMealNormal> {

    public RegularMaintainAdapter() {
        super(R.layout.item_regular_maintain);
    }

    @Override
    protected void convert(BaseViewHolder holder, SetMealNormal setMealNormal) {
        TextView tvName = holder.findViewById(R.id.tv_name);
        TextView tvProjectCount = holder.findViewById(R.id.tv_project_count);
        TextView tvPartCount = holder.findViewById(R.id.tv_part_count);
        TextView tvAmount = holder.findViewById(R.id.tv_amount);
        tvName.setText(setMealNormal.getName());

        // A null item list counts as 0, so a package with no item details shows a 0 count rather
        // than failing; for example, three item details show 3.
        int projectCount = setMealNormal.getSetItemDetails() == null ? 0 : setMealNormal.getSetItemDetails().size();
        tvProjectCount.setText(SpannableStringUtils.getBuilder("项目：")
                .append(String.valueOf(projectCount))
                .setForegroundColorRes(R.color.colorTheme)
                .create());

        // Parts are counted the same way: a null part list gives 0, otherwise the list size.
        int partCount = setMealNormal.getSetPartDetails() == null ? 0 : setMealNormal.getSetPartDetails().size();
        tvPartCount.setText(SpannableStringUtils.getBuilder("配件：")
                .append(String.valueOf(partCount))
                .setForegroundColorRes(R.color.colorTheme)
                .create());
        // The amount is passed unchanged to UiHelper.formatPrice for display.
        tvAmount.setText(UiHelper.formatPrice(setMealNormal.getAmount()));
    }
}
