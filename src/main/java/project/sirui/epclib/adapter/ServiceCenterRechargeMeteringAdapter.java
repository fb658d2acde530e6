/*
 * Binds recharge plan details into selectable cells showing the price, a struck-through line price
 * and a count of times. One selected index, starting at 0 so the first plan is highlighted, is
 * compared with each holder's position while binding.
 */
package project.sirui.epclib.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.commonlib.utils.ScreenUtils;
import project.sirui.commonlib.utils.SpannableStringUtils;
import project.sirui.commonlib.utils.UiHelper;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcAccountsRechargeRule;

public class ServiceCenterRechargeMeteringAdapter extends BaseAdapter<EpcAccountsRechargeRule.Details> {

    private int selectedPosition;
    private final int distance4;

    public ServiceCenterRechargeMeteringAdapter() {
        super(R.layout.epc_item_service_center_recharge_metering);
        // Converted once here so every bind reuses the same 4 dp pixel value.
        distance4 = ScreenUtils.dp2px(4);
        selectedPosition = 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; cells already bound keep their highlight until the adapter rebinds
     * them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcAccountsRechargeRule.Details details) {
        LinearLayout ll_item = holder.findViewById(R.id.ll_item);
        TextView tv_price = holder.findViewById(R.id.tv_price);
        TextView tv_line_price = holder.findViewById(R.id.tv_line_price);
        TextView tv_times = holder.findViewById(R.id.tv_times);

        // Margins are reapplied on each bind, giving every cell 4 dp on all sides; the cast
        // assumes the item view is laid out by a RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setMargins(distance4, distance4, distance4, distance4);

        ll_item.setSelected(selectedPosition == holder.getClickPosition());
        tv_price.setText(UiHelper.formatPrice(details.getPrice()));
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("")
                .append(UiHelper.formatPrice(details.getLinePrice()))
                .setStrikethrough();
        tv_line_price.setText(builder.create());
        tv_times.setText(String.format(Locale.getDefault(), "%s次", details.getTotalVinTimes()));
    }
}
