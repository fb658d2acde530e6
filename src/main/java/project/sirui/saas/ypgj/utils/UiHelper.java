/*
 * Builds display text for views: swaps in the placeholder "无", renders prices as spans gated by a
 * price-viewing permission check, joins labels with separators, colors profit and loss values, and
 * formats plates and addresses. It also runs a rotation animation and splits a width among
 * TextViews. Spanned text comes from SpannableStringUtils builders, and the currency symbol is
 * read from resources through Utils.getApp(). formatAddress reuses setSpace to join area parts.
 */
package project.sirui.saas.ypgj.utils;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.sirui.saas.ypgj.R;

public class UiHelper {
    public static String getDefaultPartContent(String text) {
        // Null or empty text becomes "无". replaceAll maps that placeholder back to "".
        return TextUtils.isEmpty(text) ? "无" : text;
    }

    /**
     * 无 >>> ""
     */
    public static List<String> replaceAll(List<String> content) {
        // Returns a new list. Items other than exactly "无", including nulls, are copied unchanged.
        List<String> contents = new ArrayList<>();
        for (String item : content) {
            if ("无".equals(item)) {
                contents.add("");
            } else {
                contents.add(item);
            }
        }
        return contents;
    }

    public static CharSequence formatPrice(String price) {
        return formatPrice(price, "");
    }

    public static CharSequence formatPrice(String price, boolean check) {
        return formatPrice(price, "", check);
    }

    public static CharSequence formatPrice(String price, String unit) {
        return formatPrice(price, unit, true);
    }

    public static CharSequence formatPrice(String price, String unit, boolean check) {
        return formatPrice(true, price, unit, check);
    }

    public static CharSequence formatPrice(boolean needMoney, String price) {
        return formatPrice(needMoney, price, "", true);
    }

    /**
     * Every shorter formatPrice overload ends here, with defaults needMoney true, unit "" and
     * check true.
     */
    public static CharSequence formatPrice(boolean needMoney, String price, String unit, boolean check) {
        // When check is false, permission is not consulted. Without permission, the price text
        // becomes "无权查看", and the symbol and text are drawn in colorText2.
        boolean priceState = !check || PermsTreeUtils.isHasCheckPrice(price);
        if (priceState) {
            // A permitted empty price shows only "/unit" at 0.7 scale, or nothing when there is no
            // unit.
            if (TextUtils.isEmpty(price)) {
                return SpannableStringUtils.getBuilder((!TextUtils.isEmpty(unit)) ? ("/" + unit) : "")
                        .setProportion(0.7f)
                        .create();
            }
        } else {
            price = "无权查看";
        }
        // The integer part keeps full size, while the dot and fraction are scaled to 0.7. With
        // unit "kg", "12.50" shows the symbol (0.7), "12", ".50" (0.7) and "/kg" (0.7).
        String[] split = price.split("\\.");
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("");
        if (needMoney) {
            builder.append(Utils.getApp().getString(R.string.money))
                    .setProportion(0.7f);
            if (!priceState) {
                builder.setForegroundColorRes(R.color.colorText2);
            }
        }
        // "12." splits to a single part because trailing empty strings are dropped, so it takes
        // the else branch.
        if (split.length == 2) {
            builder.append(split[0]);
            builder.append("." + split[1]).setProportion(0.7f);
        } else {
            builder.append(price);
            if (!priceState) {
                builder.setForegroundColorRes(R.color.colorText2);
            }
        }
        if (!TextUtils.isEmpty(unit)) {
            builder.append("/" + unit).setProportion(0.7f);
        }
        return builder.create();
    }

    public static String setSpace(String... s) {
        return setSpace(" ", s);
    }

    public static String setSpace(List<String> s) {
        return setSpace(" ", s);
    }

    public static String setSpace(String space, String[] s) {
        return setSpace(space, Arrays.asList(s));
    }

    /**
     * A null list gives null. Null or blank items are skipped, and the separator goes only between
     * kept items. For example, ("/", ["A", " ", "B"]) gives "A/B". Kept items are not trimmed.
     */
    public static String setSpace(String space, List<String> s) {
        if (s == null) return null;
        boolean isFirst = true;
        StringBuilder builder = new StringBuilder();
        for (String item : s) {
            if (item == null || TextUtils.isEmpty(item.trim())) continue;
            if (isFirst) {
                isFirst = false;
                builder.append(item);
            } else {
                builder.append(space);
                builder.append(item);
            }
        }
        return builder.toString();
    }

    /**
     * 盈亏
     *
     * @param str
     */
    public static CharSequence setProfitLoss(String str) {
        // Null or empty text gives "". Text that is not a whole number, such as "1.5", is returned
        // uncolored.
        if (TextUtils.isEmpty(str)) return "";
        long value;
        try {
            value = Long.parseLong(str);
        } catch (Exception e) {
            return str;
        }
        return setProfitLoss(value);
    }

    /**
     * 盈亏
     *
     * @param profitLoss
     */
    public static CharSequence setProfitLoss(long profitLoss) {
        String text;
        int color;
        // Positive values get a leading "+" and color_14BB2E, zero gets colorText3, and negative
        // values keep their own minus sign and get colorPrice.
        if (profitLoss > 0) {
            text = "+" + profitLoss;
            color = ColorUtils.getColor(R.color.color_14BB2E);
        } else if (profitLoss == 0) {
            text = String.valueOf(profitLoss);
            color = ColorUtils.getColor(R.color.colorText3);
        } else {
            text = String.valueOf(profitLoss);
            color = ColorUtils.getColor(R.color.colorPrice);
        }
        return SpannableStringUtils.getBuilder(text)
                .setForegroundColor(color)
                .create();
    }

    /**
     * 执行旋转动画
     */
    public static ObjectAnimator ofFloatRotation(View view, float... values) {
        // Animates the "rotation" property through the given angles over 400 ms and starts at
        // once. The animator is returned so callers can cancel it or add listeners.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", values);
        animator.setDuration(400);
        animator.start();
        return animator;
    }

    /**
     * 设置最大宽
     */
    public static void setMaxWidth(int totalWidth, int space, TextView... views) {
        List<TextView> textViews = new ArrayList<>();
        for (TextView item : views) {
            if (item.getVisibility() == View.VISIBLE) {
                textViews.add(item);
            } else {
                item.setMaxWidth(0);
            }
        }
        if (textViews.size() > 0) {
            // Visible views share totalWidth minus (n - 1) gaps of space dp. For example, 300 px,
            // 10 dp and three visible views give (300 - dp2px(20)) / 3.
            int maxWidth = (totalWidth - ScreenUtils.dp2px((textViews.size() - 1) * space)) / textViews.size();
            for (TextView item : views) {
                item.setMaxWidth(maxWidth);
            }
        }
    }

    /**
     * 车牌加 ·
     */
    public static CharSequence formatPlate(CharSequence plate) {
        // Plates longer than two characters get "·" after their first two, so "AB1234" becomes
        // "AB·1234". Shorter or empty plates are returned as given.
        return !TextUtils.isEmpty(plate) && plate.length() > 2
                ? SpannableStringUtils.getBuilder(plate.subSequence(0, 2))
                .append("·")
                .append(plate.subSequence(2, plate.length()))
                .create()
                : plate;
    }

    public static String formatAddress(String receiver, String phone, List<String> area, String address) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(receiver)) {
            // Names longer than five characters are cut to five plus "...". A phone number follows
            // after four spaces.
            builder.append(receiver.length() > 5 ? receiver.substring(0, 5) + "..." : receiver);
        }
        if (!TextUtils.isEmpty(phone)) {
            builder.append("    ");
            builder.append(phone);
        }
        // The line break is added only when a name or a phone was written.
        if (builder.length() > 0) builder.append("\n");
        if (area != null) {
            // Area parts are joined with "/" and blank parts are dropped. The address is appended
            // directly, without a separator.
            builder.append(UiHelper.setSpace("/", area));
        }
        if (!TextUtils.isEmpty(address)) {
            builder.append(address);
        }
        return builder.toString();
    }
}
