/*
 * Validates login-style input (phone number, password, verification code), trims decimal input
 * typed into an EditText, and offers null-tolerant comparisons and a Chinese-character check. Each
 * check method first tests for empty input and then calls the matching is...Valid predicate. At
 * the first failure it shows a toast and returns false, so a caller can stop at the first bad
 * field. The predicates return a plain boolean with no UI side effect.
 */
package project.sirui.saas.ypgj.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidUtils {


    /**
     * 检查手机号
     */
    public static boolean checkPhoneNumber(String phoneNumber) {
        // Tested before the format so that empty input gets the "please enter" prompt instead of
        // the format prompt.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show("请输入手机号");
            return false;
        }
        if (!ValidUtils.isPhoneNumberValid(phoneNumber)) {  //验证手机号格式
            ToastUtils.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 检查密码
     */
    public static boolean checkPassword(String password){
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return false;
        }
        if (!ValidUtils.isPasswordValid(password)) {  //取决于密码格式
            ToastUtils.show("请输入正确的密码(8-16位)");
            return false;
        }
        return true;
    }

    /**
     * 检查验证码
     */
    public static boolean checkVerifyCode(String verifyCode){
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show("请输入验证码");
            return false;
        }
        if (!ValidUtils.isVerifyCodeValid(verifyCode)) {  //取决于验证码格式
            ToastUtils.show("请输入正确的验证码");
            return false;
        }
        return true;
    }

    public static boolean isPhoneNumberValid(String phoneNumber) {
        // The length test runs first, so the regex only ever sees 11-character strings; e.g.
        // "13800138000" passes, while "10800138000" fails on its second digit.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            return false;
        } else {
            //^ 匹配一行的开头位置
            //1 表示电话号码以1开头
            //[23456789] 表示电话号码第二位数字是2到9
            //[0-9] 表示数字
            //{9} 表示数字出现的次数
            //$ 十一位数字结尾
            String regex = "^1[23456789][0-9]{9}$";
            return phoneNumber.matches(regex);
        }
    }

    public static boolean isPasswordValid(String password) {
        // A length-only rule of 8 to 16 characters inclusive; which characters are used is not
        // checked.
        return !TextUtils.isEmpty(password) && password.length() >= 8 && password.length() <= 16;
    }

    public static boolean isVerifyCodeValid(String verifyCode){
        // Exactly six characters of any kind, so letters pass as well as digits.
        return !TextUtils.isEmpty(verifyCode) && verifyCode.length() == 6;
    }

    public static CharSequence setDecimalLimit(EditText et, CharSequence s) {
        // Defaults to two decimal places.
        return setDecimalLimit(et, s, 2);
    }

    /**
     * Trims the text, writes each change back to the EditText with the cursor moved to its end,
     * and returns the result. Example with limit 2: "12.3456" has four digits after the dot at
     * index 2, so it is cut to subSequence(0, 5) = "12.34". ".5" becomes "0.5" with the cursor
     * after "0.". "05" becomes "0", since a leading zero may only be followed by a dot.
     */
    public static CharSequence setDecimalLimit(EditText et, CharSequence s, int limit) {
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > limit) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + limit + 1);
                et.setText(s);
                et.setSelection(s.length());
            }
        }
        if (s.toString().startsWith(".")) {
            s = "0" + s;
            et.setText(s);
            et.setSelection(2);
        }
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                s = s.subSequence(0, 1);
                et.setText(s);
                et.setSelection(1);
            }
        }
        return s;
    }

    public static <T> boolean isHasDiffObject(T t1, T t2) {
        if (t1 == null && t2 == null) {
            return false;
        }
        if (t1 != null && t2 != null) {
            Class cls = t1.getClass();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    Object value1 = field.get(t1);
                    Object value2 = field.get(t2);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Null counts as "", so equals(null, "") is true.
     */
    public static boolean equals(String str1, String str2) {
        if (str1 == null) {
            str1 = "";
        }
        if (str2 == null) {
            str2 = "";
        }
        return str1.equals(str2);
    }

    public static <T> boolean equalsList(List<T> list1, List<T> list2) {
        // A null list counts as empty, so two nulls, or a null and an empty list, compare equal;
        // otherwise the elements are compared in order with equals.
        int size1 = list1 == null ? 0 : list1.size();
        int size2 = list2 == null ? 0 : list2.size();
        if (size1 != size2) {
            return false;
        }
        for (int i = 0; i < size1; i++) {
            if (!list1.get(i).equals(list2.get(i))) {
                return false;
            }
        }
        return true;
    }


    public static boolean containsChinese(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // Matches one character in U+4E00 to U+9FA5; find() returns true at the first such
        // character anywhere in the input.
        String regex = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }


}
