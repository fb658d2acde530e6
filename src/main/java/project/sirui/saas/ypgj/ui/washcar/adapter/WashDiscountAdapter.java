/*
 * Shows wash discount or card rows with at most one highlighted entry. selectedPosition holds the
 * highlighted index, and convert compares it with each row's position to pick selected or plain
 * colours. Each row has a fixed minimum width and margins that give the first item an extra
 * leading gap. Callers read and write the selection through the getter and setter and rebind rows
 * to show a change.
 */
package project.sirui.saas.ypgj.ui.washcar.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.washcar.entity.WashDiscount;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;

/**
 * 洗车折扣/使用卡
 */
public class WashDiscountAdapter extends BaseAdapter<WashDiscount.Rows> {

    /**
     * Public so other code can size layouts around the same 195dp minimum item width.
     */
    public static final int ITEM_MIN_WIDTH = ScreenUtils.dp2px(195);
    private final int distance12 = ScreenUtils.dp2px(12);
    /**
     * -1 matches no row position, so initially nothing is highlighted.
     */
    private int selectedPosition = -1;

    public WashDiscountAdapter() {
        super(R.layout.item_wash_discount);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; colours change when rows are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, WashDiscount.Rows item) {
        LinearLayout ll_item = helper.findViewById(R.id.ll_item);
        TextView tv_name = helper.findViewById(R.id.tv_name);
        TextView tv_card_no = helper.findViewById(R.id.tv_card_no);
        TextView tv_count = helper.findViewById(R.id.tv_count);
        TextView tv_amount = helper.findViewById(R.id.tv_amount);

        // The first row also gets a 12dp start margin, so with every row carrying 12dp end and
        // bottom margins, items sit 12dp apart with 12dp at the edges.
        if (helper.getClickPosition() == 0) {
            ((RecyclerView.LayoutParams) ll_item.getLayoutParams()).setMargins(distance12, 0, distance12, distance12);
        } else {
            ((RecyclerView.LayoutParams) ll_item.getLayoutParams()).setMargins(0, 0, distance12, distance12);
        }
        ll_item.setMinimumWidth(ITEM_MIN_WIDTH);

        // A row matching selectedPosition gets the theme border and theme text with price-coloured
        // amount; all others get the grey border and default text colour.
        if (helper.getClickPosition() == selectedPosition) {
            ll_item.setBackgroundResource(R.drawable.shape_all_4_1_theme_146b82fd);
            tv_name.setTextColor(ColorUtils.getColor(R.color.colorTheme));
            tv_card_no.setTextColor(ColorUtils.getColor(R.color.colorTheme));
            tv_count.setTextColor(ColorUtils.getColor(R.color.colorTheme));
            tv_amount.setTextColor(ColorUtils.getColor(R.color.colorPrice));
        } else {
            ll_item.setBackgroundResource(R.drawable.shape_all_4_1_dddfe7_white);
            tv_name.setTextColor(ColorUtils.getColor(R.color.colorText1));
            tv_card_no.setTextColor(ColorUtils.getColor(R.color.colorText1));
            tv_count.setTextColor(ColorUtils.getColor(R.color.colorText1));
            tv_amount.setTextColor(ColorUtils.getColor(R.color.colorText1));
        }
        // The amount view is hidden on every row regardless of the colour set above.
        tv_amount.setVisibility(View.GONE);

        tv_name.setText(item.getSourceName());
        // Appends the count to the fixed label, e.g. a count of 3 yields the label followed by
        // "3".
        tv_count.setText(SpannableStringUtils.getBuilder("可用洗车次数：")
                .append(String.valueOf(item.getCount()))
                .create());
        tv_card_no.setText(item.getCardNo());
    }
}
