/*
 * Binds each MemberCard to a rounded card row in a list. The row's spacing depends on its
 * position, and its background is tinted with the card's colour. The balance, card number, three
 * discounts, remaining washes and discount end date are written as labelled text. Discount and
 * wash lines with no value are hidden, and every field and visibility is set on each bind, so
 * recycled rows keep no stale values.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.MemberCard;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class MemberCardAdapter extends BaseAdapter<MemberCard> {

    /**
     * Pixel margins are converted once when the adapter is created rather than on every bind.
     */
    private final int distance16 = ScreenUtils.dp2px(16);
    private final int distance20 = ScreenUtils.dp2px(20);

    public MemberCardAdapter() {
        super(R.layout.item_member_card);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberCard card) {
        LinearLayout ll_item = holder.findViewById(R.id.ll_item);
        TextView tv_name = holder.findViewById(R.id.tv_name);
        TextView tv_balance = holder.findViewById(R.id.tv_balance);
        TextView tv_card_no = holder.findViewById(R.id.tv_card_no);
        TextView tv_part_discount = holder.findViewById(R.id.tv_part_discount);
        TextView tv_item_discount = holder.findViewById(R.id.tv_item_discount);
        TextView tv_set_discount = holder.findViewById(R.id.tv_set_discount);
        TextView tv_washing_count = holder.findViewById(R.id.tv_washing_count);
        TextView tv_discount_end_date = holder.findViewById(R.id.tv_discount_end_date);

        // Position 0 gets a 16dp top margin and later rows get none, so the previous row's 16dp
        // bottom margin alone spaces the cards; both branches set all four margins because holders
        // are recycled between positions.
        switch (holder.getClickPosition()) {
            case 0: {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                params.setMargins(distance20, distance16, distance20, distance16);
                break;
            }
            default: {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                params.setMargins(distance20, 0, distance20, distance16);
                break;
            }
        }
        // A card without a colour string falls back to the theme colour; otherwise the string is
        // converted by ColorUtils.string2Int.
        int color = TextUtils.isEmpty(card.getColor()) ? ColorUtils.getColor(R.color.colorTheme) : ColorUtils.string2Int(card.getColor());
        // A fresh drawable is built per bind because each card can carry its own colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ScreenUtils.dp2px(8));
        drawable.setColor(color);
        ll_item.setBackground(drawable);

        tv_name.setText(card.getName());
        tv_balance.setText(UiHelper.formatPrice(card.getBalance()));
        tv_card_no.setText(card.getCardNo());
        tv_part_discount.setText(String.format(Locale.getDefault(), "配件：%s折", discount(card.getPartDiscount())));
        tv_item_discount.setText(String.format(Locale.getDefault(), "项目：%s折", discount(card.getItemDiscount())));
        tv_set_discount.setText(String.format(Locale.getDefault(), "套餐：%s折", discount(card.getSetDiscount())));
        tv_washing_count.setText(String.format(Locale.getDefault(), "剩余洗车次数：%s", card.getWashingCount()));
        tv_discount_end_date.setText(String.format(Locale.getDefault(), "折扣到期日：%s",
                card.getDiscountEndDate() == null ? "永久有效" : card.getDiscountEndDate()));

        // Text is set even on lines that are then hidden, so the hide decision rests only on
        // whether the source value is empty.
        tv_part_discount.setVisibility(TextUtils.isEmpty(card.getPartDiscount()) ? View.GONE : View.VISIBLE);
        tv_item_discount.setVisibility(TextUtils.isEmpty(card.getItemDiscount()) ? View.GONE : View.VISIBLE);
        tv_set_discount.setVisibility(TextUtils.isEmpty(card.getSetDiscount()) ? View.GONE : View.VISIBLE);
        tv_washing_count.setVisibility(TextUtils.isEmpty(card.getWashingCount()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Converts a stored discount string for display by shifting it one decimal place with
     * BigDecimalUtils.movePointRight, before the discount suffix is added by the caller.
     */
    private String discount(String s) {
        return BigDecimalUtils.movePointRight(s, 1);
    }
}
