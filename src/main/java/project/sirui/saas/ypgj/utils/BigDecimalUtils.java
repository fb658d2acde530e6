/*
 * Does decimal arithmetic on numeric strings, and newBigDecimal turns blank, sign-only or
 * unparsable input into zero instead of throwing. Results built through stripTrailingZeros lose
 * trailing zeros, and any value equal to zero becomes plain BigDecimal.ZERO.
 */
package project.sirui.saas.ypgj.utils;

import java.math.BigDecimal;

/**
 * <p>description：BigDecimal计算工具类</p>
 */
public class BigDecimalUtils {

    /**
     * Example: add("1.50", "", "x") treats the last two as 0 and returns 1.5.
     */
    public static BigDecimal add(String str1, String... str2) {
        BigDecimal result = newBigDecimal(str1);
        for (String aStr2 : str2) {
            result = result.add(newBigDecimal(aStr2));
        }
        return stripTrailingZeros(result);
    }

    public static BigDecimal subtract(String str1, String... str2) {
        BigDecimal result = newBigDecimal(str1);
        for (String aStr2 : str2) {
            result = result.subtract(newBigDecimal(aStr2));
        }
        return stripTrailingZeros(result);
    }

    public static BigDecimal multiply(String str1, String... str2) {
        BigDecimal result = newBigDecimal(str1);
        for (String aStr2 : str2) {
            result = result.multiply(newBigDecimal(aStr2));
        }
        return stripTrailingZeros(result);
    }

    public static BigDecimal divide(String str1, String str2, int scale, int roundingMode) {
        BigDecimal b1 = newBigDecimal(str1);
        BigDecimal b2 = newBigDecimal(str2);
        // A zero divisor has already been normalized to ZERO, whose text is "0", so dividing by it
        // returns zero instead of throwing. For example, divide("5", "0.00", 2, mode) gives 0.
        if("0".equals(b2.toString())){
            return b2;
        }
        return b1.divide(b2, scale, roundingMode);
    }

    public static BigDecimal min(String str1, String str2) {
        return newBigDecimal(str1).min(newBigDecimal(str2));
    }

    public static BigDecimal max(String str1, String str2) {
        return newBigDecimal(str1).max(newBigDecimal(str2));
    }

    public static int compareTo(String str1, String str2) {
        return newBigDecimal(str1).compareTo(newBigDecimal(str2));
    }

    /**
     * 转右移几位
     * @param value   传入数值
     * @param n   右移N位
     * @return    传回结果
     */
    public static String movePointRight(String value, int n){
        // Blank or sign-only input gives an empty string, and unparsable text comes back
        // unchanged. Example: movePointRight("1.25", 2) gives "125"; movePointLeft("125", 2) gives
        // "1.25".
        if(isSpace(value)){
            return "";
        }
        try {
            BigDecimal BDValue = new BigDecimal(value);
            value = BDValue.movePointRight(n).toString();
        } catch (NumberFormatException ignore) {}
        return value;
    }

    /**
     * 转左移几位
     * @param value   传入数值
     * @param n   左移N位
     * @return    传回结果
     */
    public static String movePointLeft(String value, int n){
        if(isSpace(value)){
            return "";
        }
        try {
            BigDecimal BDValue = new BigDecimal(value);
            value = BDValue.movePointLeft(n).toString();
        } catch (NumberFormatException ignore) {}
        return value;
    }

    public static BigDecimal newBigDecimal(int value) {
        return newBigDecimal(String.valueOf(value));
    }

    public static BigDecimal newBigDecimal(String value) {
        return newBigDecimal(value, "0");
    }

    /**
     * Example: "2.500" gives 2.5, and " " with default "1" gives 1. If the default is itself
     * unparsable, the exception from the fallback parse propagates.
     */
    public static BigDecimal newBigDecimal(String value, String defaultValue) {
        if(isSpace(value)){
            value = defaultValue;
        }
        BigDecimal result;
        try {
            result = new BigDecimal(value);
        } catch (NumberFormatException e) {
            result = new BigDecimal(defaultValue);
        }
        return stripTrailingZeros(result);
    }

    private static BigDecimal[] bigDecimals(String... values) {
        BigDecimal[] results = new BigDecimal[values.length];
        for (int i = 0; i < values.length; i++) {
            results[i] = newBigDecimal(values[i]);
        }
        return results;
    }

    /**
     * Any value equal to zero at any scale, such as 0.000, becomes BigDecimal.ZERO, whose text is
     * "0". Other values lose trailing zeros, so 1.200 becomes 1.2, while 100 becomes 1E+2 in
     * toString.
     */
    private static BigDecimal stripTrailingZeros(BigDecimal bigDecimal) {
        return bigDecimal.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : bigDecimal.stripTrailingZeros();
    }

    /**
     * Null, the empty string, all-whitespace text and a lone "-" or "+" all count as blank.
     */
    private static boolean isSpace(final String s) {
        if (s == null) return true;
        if(s.equals("-") || s.equals("+")){
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
