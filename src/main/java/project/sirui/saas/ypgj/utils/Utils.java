/*
 * Holds the Application reference that ToastUtils and UiHelper read through getApp(), plus number
 * formatting for ratios, prices and home-page amounts. init registers UtilsActivityLifecycleImpl
 * with the application and moves that registration when a different application arrives. getApp
 * obtains the application by reflection if it is called before init. Home-page amounts pass from
 * dealHomeData to getDealHomeDataCommon, which divides by 100000000 or 10000 and appends 亿 or 万,
 * and then to getComma, which adds thousands separators.
 */
package project.sirui.saas.ypgj.utils;

import android.app.Application;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Objects;

import project.sirui.saas.ypgj.R;

/**
 * 工具类
 */
public class Utils {

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static Application sApp;

    /**
     * Init utils.
     * <p>Init it in the class of Application.</p>
     *
     * @param app application
     */
    public static void init(final Application app) {
        // A null app is only logged, and any earlier application stays in place.
        if (app == null) {
            LogUtils.eTag("Utils", "app is null.");
            return;
        }
        // Passing the same app again does nothing. A different app first unregisters the old one,
        // so lifecycle callbacks are never attached to both.
        if (sApp == null) {
            sApp = app;
            UtilsActivityLifecycleImpl.INSTANCE.init(sApp);
        } else if (!sApp.equals(app)) {
            UtilsActivityLifecycleImpl.INSTANCE.unInit(sApp);
            sApp = app;
            UtilsActivityLifecycleImpl.INSTANCE.init(sApp);
        }
    }

    /**
     * Return the context of Application object.
     *
     * @return the context of Application object
     */
    public static Application getApp() {
        if (sApp != null) return sApp;
        // If reflection yields null, init logs and returns, and requireNonNull then throws with
        // "reflect failed.".
        Application app = UtilsActivityLifecycleImpl.INSTANCE.getApplicationByReflect();
        init(app);
        return Objects.requireNonNull(sApp, "reflect failed.");
    }

    /**
     * Returns v1 / v2 as a percentage with at most two decimals. ("1", "4") gives 0.25 * 100 =
     * 25.0 and then "25.0%". A zero v1 or unparsable input leaves ratio at 0 and gives "0.0%".
     */
    public static String divideTwoString(String v1, String v2) {
        double ratio = 0;
        try {
            double d1 = Double.parseDouble(v1);
            double d2 = Double.parseDouble(v2);
            if (!(Math.abs(d1 - 0) < 0.000001)) {
                ratio = d1 / d2;
            }
        } catch (Exception e) {
        }
        return keepDoubleTwo(ratio * 100) + "%";
    }

    /**
     * 保留两位小数
     */
    public static double keepDoubleTwo(double v) {
        double v2 = 0;
        try {
            // Rounds by formatting with "#.00" and parsing the text back, so 3.14159 becomes
            // "3.14" and then 3.14. Text that parseDouble rejects gives 0.
            v2 = Double.parseDouble(new DecimalFormat("#.00").format(v));
        } catch (NumberFormatException e) {
        }
        return v2;
    }


    /**
     * When check is true, an empty price becomes "0.00" and a plain number is rewritten to two
     * decimals, so "5" becomes "5.00". Text containing 亿, 万 or a comma, or text that fails to
     * parse, is kept. The proportion is applied right after the integer part is appended, and both
     * parts are bold.
     */
    public static CharSequence formatPrice(boolean check, boolean needMoney, String price, float proportion) {
        if (check) {
            if (TextUtils.isEmpty(price)) {
                price = "0.00";
            } else {
                try {
                    if (!price.contains("亿") && !price.contains("万") && !price.contains(",")) {
                        double v = Double.parseDouble(price);
                        price = String.format(Locale.getDefault(), "%.2f", v);
                    }
                } catch (Exception e) {
                }
            }
        }
        String[] split = price.split("\\.");
        if (split.length == 2) {
            return SpannableStringUtils.getBuilder(needMoney ? getApp().getString(R.string.money) : "")
                    .append(split[0])
                    .setProportion(proportion)
                    .setBold()
                    .append("." + split[1])
                    .setBold()
                    .create();
        } else {
            return SpannableStringUtils.getBuilder(needMoney ? getApp().getString(R.string.money) : "")
                    .append(price)
                    .setProportion(proportion)
                    .setBold()
                    .create();
        }
    }

    public static boolean setTxt(TextView textView, String price, float proportion) {
        // Text containing "￥" loses its last three characters. It is then scaled by proportion and
        // followed by the currency resource in parentheses, and the method returns true. Other
        // text is set plainly at 12 sp and the method returns false.
        if (price.contains("￥")) {
            price = price.substring(0, price.length() - 3);
            textView.setText(SpannableStringUtils.getBuilder(price)
                    .setProportion(proportion).append("(" + getApp().getResources().getString(R.string.money) + ")")
                    .create());
            return true;
        } else {
            textView.setTextSize(12);
            textView.setText(price);
        }
        return false;
    }


    /**
     * 处理首页价格数据
     */
    public static String dealHomeData(String homeData) {
        // Missing or unparsable text gives an empty string.
        try {
            return dealHomeData(Double.parseDouble(homeData));
        } catch (NumberFormatException | NullPointerException e) {
        }
        return "";
    }

    /**
     * 处理首页价格数据
     */
    public static String dealHomeData(double homeData) {
        try {
            return getDealHomeDataCommon(homeData);
        } catch (NumberFormatException e) {
        }
        return "";
    }

    private static String getDealHomeDataCommon(double homeData) {
        // The thresholds are strict. 123456789 gives 1.23456789, then "1.23亿". 56789 gives
        // "5.68万". 10000 stays below the 万 branch and gives "10,000.00".
        if (Math.abs(homeData) > 100000000) {
            return getComma(homeData / 100000000) + "亿";
        } else if (Math.abs(homeData) > 10000) {
            return getComma(homeData / 10000) + "万";
        } else {
            return getComma(homeData);
        }
    }

    private static String getComma(double homeData) {
        String homeDataResult = "";
        // "0.00" always yields an integer part and two decimals. The sign is removed before
        // grouping and restored afterwards. Integer parts of 4–6 digits get one comma, 7–9 digits
        // get two, and all others get none, so -1234567.5 gives "-1,234,567.50".
        DecimalFormat df = new DecimalFormat("0.00");
        String format = df.format(homeData);

        String[] split = format.split("\\.");
        if (split.length == 2) {
            String number = split[0];
            String sign = number.startsWith("-") ? "-" : "";
            number = number.substring(sign.length());
            if (number.length() > 6 && number.length() <= 9) {
                homeDataResult = number.substring(0, number.length() - 6) + "," + number.substring(number.length() - 6, number.length() - 3) + "," + number.substring(number.length() - 3) + "." + split[1];
            } else if (number.length() > 3 && number.length() <= 6) {
                homeDataResult = number.substring(0, number.length() - 3) + "," + number.substring(number.length() - 3) + "." + split[1];
            } else {
                homeDataResult = number + "." + split[1];
            }
            homeDataResult = sign + homeDataResult;
        }
        return homeDataResult;
    }

    /**
     * A single-method callback that accepts one value, so it can be implemented with a lambda.
     */
    public interface Consumer<T> {
        void accept(T t);
    }
}
