/*
 * Binds one service item line inside a service package: the charged man-hours, the amount as a
 * price, a combined name-and-code line, and the item's category. Hours and amount come from the
 * detail, and the name, code and category come from its nested Item.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.SetMealNormal;
import project.sirui.saas.ypgj.utils.UiHelper;

public class SetMealInProjectAdapter extends BaseAdapter<SetMealNormal.SetItemDetails> {

    public SetMealInProjectAdapter() {
        super(R.layout.item_set_meal_in_project);
    }

    @Override
    protected void convert(BaseViewHolder holder, SetMealNormal.SetItemDetails details) {
        TextView tvNameCode = holder.findViewById(R.id.tv_name_code);
        TextView tvProjectCategory = holder.findViewById(R.id.tv_project_category);
        TextView tvChargeHour = holder.findViewById(R.id.tv_charge_hour);
        TextView tvHourPrice = holder.findViewById(R.id.tv_hour_price);

        // Hours and amount are set before the item check because they do not depend on the nested
        // item.
        tvChargeHour.setText(details.getChargeManHour());
        tvHourPrice.setText(UiHelper.formatPrice(details.getAmount()));

        SetMealNormal.SetItemDetails.Item item = details.getItem();
        // A missing item is replaced by a new empty Item, so the name, code and category getters
        // return default values rather than throwing.
        if (item == null) {
            item = new SetMealNormal.SetItemDetails.Item();
        }
        // A dash together with the name and code is passed to UiHelper.setSpace, which builds the
        // single name-and-code line.
        tvNameCode.setText(UiHelper.setSpace("—", item.getName(), item.getCode()));
        // String.format prints a null category name as "null" after the label.
        tvProjectCategory.setText(String.format(Locale.getDefault(), "项目类型：%s", item.getCategoryName()));
    }
}
