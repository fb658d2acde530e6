/*
 * Binds each recharge plan option to a selectable grid card with its title, price per validity
 * period and a struck-through line price. Every card gets an equal 4dp margin on all sides,
 * applied on each bind so recycled views keep it. One card is drawn selected through a stored
 * position index.
 */
package project.sirui.epclib.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.commonlib.utils.ScreenUtils;
import project.sirui.commonlib.utils.SpannableStringUtils;
import project.sirui.commonlib.utils.UiHelper;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcAccountsRechargeRule;

public class ServiceCenterRechargeComboAdapter extends BaseAdapter<EpcAccountsRechargeRule.Details> {

    /**
     * Converted from dp to px once per adapter and used for all four margins.
     */
    private final int distance4 = ScreenUtils.dp2px(4f);

    /**
     * -1 leaves every card unselected until a caller sets a position and rebinds.
     */
    private int selectedPosition = -1;

    public ServiceCenterRechargeComboAdapter() {
        super(R.layout.epc_item_service_center_recharge_combo);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcAccountsRechargeRule.Details details) {
        LinearLayout llItem = holder.findViewById(R.id.ll_item);
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        TextView tvPrice = holder.findViewById(R.id.tv_price);
        TextView tvLinePrice = holder.findViewById(R.id.tv_line_price);

        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(distance4, distance4, distance4, distance4);

        // The whole item layout carries the selected state, compared against the holder's reported
        // position.
        llItem.setSelected(selectedPosition == holder.getClickPosition());
        tvTitle.setText(details.getTitle());

        String llPrice = "";

        // A one-year plan gives the unit "年", so the suffix reads "元/年"; any other value, for
        // example 3, gives "3年" and "元/3年".
        if (details.getValidYear() == 1) {
            llPrice = "年";
        } else {
            llPrice = details.getValidYear() + "年";
        }

        // The price goes to UiHelper.formatPrice with false and the unit suffix built above.
        tvPrice.setText(UiHelper.formatPrice(details.getPrice(), false, "元/" + llPrice));

        // The builder starts from an empty string so that it holds only the line price appended
        // next.
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("");

        // The line price uses the same unit suffix as the main price and is then marked with
        // strikethrough.
        builder.append(UiHelper.formatPrice(details.getLinePrice(), false, "元/" + llPrice)).setStrikethrough();

        tvLinePrice.setText(builder.create());
    }
}
