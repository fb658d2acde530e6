/*
 * Static helpers that turn raw strings and numbers into display text, mostly spanned CharSequences
 * built with SpannableStringUtils. In those spans, secondary parts such as the currency symbol,
 * the decimals and the unit get a 0.7 proportion. The join routine setSpace skips null or blank
 * entries, and formatAddress reuses it for the area line. "无" serves as a placeholder for missing
 * values: getDefaultPartContent writes it and replaceAll turns it back into "". A few view helpers
 * size TextViews and start rotation animations.
 */
package project.sirui.commonlib.utils;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.sirui.commonlib.R;

public class UiHelper
{
    public static String getDefaultPartContent(String content) {
        // Only null or zero-length input becomes "无". A whitespace-only string is returned
        // unchanged.
        return TextUtils.isEmpty(content) ? "无" : content;
    }

    /**
     * Inverse of getDefaultPartContent for lists. The result keeps the same size and order, null
     * elements are copied as null, and a null list throws when the loop starts.
     */
    public static List<String> replaceAll(List<String> data){
        List<String> result=new ArrayList<>();
        for (String text:data){
            if ("无".equals(text)){
                result.add("");
            }else {
                result.add(text);
            }
        }
        return result;
    }

    /**
     * 金额格式化,默认显示货币符号，带单位
     *
     * @param price 金额
     * @return 格式化后的金额
     */
    public static CharSequence formatPrice(String price) {
        // An empty unit means no slash or unit is appended, only the symbol and the amount.
        return formatPrice(price, "");
    }

    /**
     * 金额格式化,默认显示货币符号，添加单位
     *
     * @param price 金额
     * @return 格式化后的金额
     */
    public static CharSequence formatPrice(String price, String unit) {
        return formatPrice(true, price, true, unit);
    }

    /**
     * 金额格式化,默认显示货币符号，添加单位
     *
     * @param price 金额
     * @return 格式化后的金额
     */
    public static CharSequence formatPrice(String price, boolean isUnitSlash, String unit) {
        return formatPrice(true, price, isUnitSlash, unit);
    }

    /**
     * 金额格式化，带单位
     *
     * @param showSymbol 是否显示货币符号
     * @param price 金额
     * @return 格式化后的金额
     */
    public static CharSequence formatPrice(boolean showSymbol, String price) {
        return formatPrice(showSymbol, price, true, "");
    }

    /**
     * 金额格式化，带单位
     *
     * @param showSymbol 是否显示货币符号
     * @param price      金额
     * @return 格式化后的金额
     */
    public static CharSequence formatPrice(boolean showSymbol, String price, boolean isUnitSlash, String unit) {
        // The separator is only ever placed in front of the unit, never after the amount on its
        // own.
        String splitsign = isUnitSlash ? "/" : "";
        if (TextUtils.isEmpty(price)) {
            // For example, price "" with unit "件" and isUnitSlash true gives "/件" at 0.7. No
            // currency symbol is shown when the price is missing.
            String empty = TextUtils.isEmpty(unit) ? "" : (splitsign + unit); // 无金额时的处理
            return SpannableStringUtils.getBuilder(empty).setProportion(0.7f).create();
        }

        // Splits on a literal dot. "12.50" gives ["12","50"], so "12" is full size and ".50" is at
        // 0.7. "1.2.3" has three parts, and "12." gives just ["12"] because trailing empties are
        // dropped, so both take the else branch and print whole.
        String[] split = price.split("\\.");
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("");
        if (showSymbol) {
            builder.append(Utils.getApp().getString(R.string.money)).setProportion(0.7f);
        }

        if (split.length == 2) {
            builder.append(split[0]);
            builder.append("." + split[1]).setProportion(0.7f);
        } else {
            builder.append(price);
        }

        if (!TextUtils.isEmpty(unit)) {
            builder.append(splitsign + unit).setProportion(0.7f);
        }
        return builder.create();
    }

    /**
     * 使用空格合并
     *
     * @param strings 字符串
     * @return 拼接后的字符串
     */
    public static @Nullable
    String setSpace(String... strings) {
        return setSpace(" ", strings);
    }

    public static @Nullable
    String setSpace(List<String> strings) {
        return setSpace(" ", strings);
    }

    /**
     * 合并
     *
     * @param splitsign 切分符
     * @param strings   字符串
     * @return 拼接后的字符串
     */
    public static @Nullable
    String setSpace(String splitsign, String[] strings) {
        return setSpace(splitsign, Arrays.asList(strings));
    }

    public static @Nullable
    String setSpace(String splitsign, List<String> strings) {
        // A null list gives null, while an empty or all-blank list gives "".
        if (strings == null)
            return null;
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (String string : strings) {
            // Entries are tested trimmed but appended untrimmed. Separators go only between kept
            // entries, so ["a", " ", null, "b"] joined with "/" gives "a/b".
            if (string == null || TextUtils.isEmpty(string.trim()))
                continue;
            if (isFirst) {
                sb.append(string);
                isFirst = false;
            } else {
                sb.append(splitsign);
                sb.append(string);
            }
        }
        return sb.toString();
    }

    /**
     * 关于赢亏
     *
     * @param profitloss 数值
     */
    public static CharSequence setProfitLoss(String profitloss) {
        // Empty input gives "". Text that is not a whole number in long range, such as "12.5", is
        // returned unchanged and uncolored.
        if (TextUtils.isEmpty(profitloss))
            return "";
        long value;
        try {
            value = Long.parseLong(profitloss);
        } catch (Exception e) {
            return profitloss;
        }
        return setProfitLoss(value);
    }

    /**
     * 关于赢亏
     *
     * @param profitloss 数值
     */
    public static CharSequence setProfitLoss(long profitloss) {
        String text;
        int color;
        // Only positives get an explicit "+", so 5 gives "+5". Negatives already carry "-" from
        // valueOf, so -3 stays "-3".
        if (profitloss > 0) {
            text = "+" + profitloss;
            color = ColorUtils.getColor(R.color.color_14BB2E);
        } else if (profitloss == 0) {
            text = String.valueOf(profitloss);
            color = ColorUtils.getColor(R.color.colorText3);
        } else {
            text = String.valueOf(profitloss);
            color = ColorUtils.getColor(R.color.colorPrice);
        }
        return SpannableStringUtils.getBuilder(text).setForegroundColor(color).create();
    }

    /**
     * 旋转动画
     *
     * @param view 待旋转的View
     */
    public static ObjectAnimator ofFloatRotation(View view, float... values) {
        // Animates the "rotation" property through the given values over 400 ms and starts at
        // once. The animator is returned so the caller can cancel it or add listeners.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", values);
        objectAnimator.setDuration(400);
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * 支持显示时设置最大值，跟其他View的控件的布局权重一样
     */
    public static void setMaxWidth(int width, int padding, TextView... textViews) {
        List<TextView> views = new ArrayList<>();
        for (TextView textView : textViews) {
            if (textView.getVisibility() == View.VISIBLE) {
                views.add(textView);
            } else {
                textView.setMaxWidth(0);
            }
        }

        if (views.size() > 0) {
            // width is in pixels, but padding is in dp and is multiplied by the gap count before
            // conversion. With width 900, padding 10 and 3 visible views, the code takes dp2px(20)
            // off 900 and divides the rest by 3.
            int maxWidth = (width - ScreenUtils.dp2px(padding * (views.size() - 1))) / views.size();   // 最大宽度
            for (TextView textView : textViews) {
                textView.setMaxWidth(maxWidth);
            }
        }
    }

    public static CharSequence formatPlate(CharSequence plate) {
        // Inserts "·" after the first two characters, so "ABC123" becomes "AB·C123". Null, empty
        // or text of two characters or fewer is returned as is.
        if (!TextUtils.isEmpty(plate) && plate.length() > 2) {
            return SpannableStringUtils.getBuilder(plate.subSequence(0, 2))
                    .append("·")
                    .append(plate.subSequence(2, plate.length()))
                    .create();
        } else {
            return plate;
        }
    }

    /**
     * 格式化地址
     *
     * @param receiver 收货人
     * @param phone    手机号
     * @param area     所在地区
     * @param address  详细地址
     * @return 格式化后的地址
     */
    public static String formatAddress(String receiver, String phone, List<String> area, String address) {
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(receiver)) {
            // Names longer than five characters are cut to five plus "...".
            builder.append(receiver.length() > 5 ? (receiver.substring(0, 5) + "...") : receiver);
        }

        if (!TextUtils.isEmpty(phone)) {
            // The four-space gap is added even when there is no receiver, so a phone alone starts
            // with spaces.
            builder.append("    ").append(phone);
        }

        // The line break is added only when a receiver or phone line exists, so an address with
        // neither starts directly with the area.
        if (builder.length() > 0)
            builder.append("\n");

        if (area != null) {
            // The area parts are joined with "/", and the address follows with no separator. For
            // example, ["A","B"] with "X" gives "A/BX".
            builder.append(UiHelper.setSpace("/", area));
        }

        if (!TextUtils.isEmpty(address)) {
            builder.append(address);
        }
        return builder.toString();
    }

}
