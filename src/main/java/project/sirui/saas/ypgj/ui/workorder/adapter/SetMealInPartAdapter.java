/*
 * Binds one part line inside a service package: the part's code, name, brand with production
 * place, the line quantity and the line amount. The part comes from the detail's nested Part,
 * while quantity and amount come from the detail itself.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.SetMealNormal;
import project.sirui.saas.ypgj.utils.UiHelper;

public class SetMealInPartAdapter extends BaseAdapter<SetMealNormal.SetPartDetails> {

    public SetMealInPartAdapter() {
        super(R.layout.item_set_meal_in_part);
    }

    @Override
    protected void convert(BaseViewHolder holder, SetMealNormal.SetPartDetails details) {
        TextView tvCode = holder.findViewById(R.id.tv_code);
        TextView tvName = holder.findViewById(R.id.tv_name);
        TextView tvPartInfo = holder.findViewById(R.id.tv_part_info);
        TextView tvQty = holder.findViewById(R.id.tv_qty);
        TextView tvAmount = holder.findViewById(R.id.tv_amount);

        SetMealNormal.SetPartDetails.Part part = details.getPart();
        // If the detail carries no part, a new empty Part is created, so the getters below return
        // its default field values instead of throwing.
        if (part == null) {
            part = new SetMealNormal.SetPartDetails.Part();
        }
        tvCode.setText(part.getCode());
        tvName.setText(part.getName());
        tvPartInfo.setText(UiHelper.setSpace(part.getBrand(), part.getProductionPlace()));

        // Quantity and amount come from the detail, not the part, so they still show when the part
        // is missing.
        tvQty.setText(details.getQty());
        tvAmount.setText(UiHelper.formatPrice(details.getAmount()));
    }
}
