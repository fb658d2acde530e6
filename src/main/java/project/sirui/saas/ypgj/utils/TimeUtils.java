/*
 * Converts second counts to and from "HH:MM:SS" text, reformats timestamps between "yyyy-MM-dd
 * HH:mm:ss" and 'T' forms with zone offsets, and builds date strings, day counts and Calendars
 * from the device clock. Every SimpleDateFormat is created inside the call that uses it, so no
 * formatter state is shared between methods. The date-parsing methods print a stack trace on
 * failure and fall back to -1, null or the input text instead of throwing. formatDifferDay chains
 * formatCalendar and getCurrentDate to count whole days from today to a given date.
 */
package project.sirui.saas.ypgj.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关工具类
 */
public class TimeUtils {

    /**
     * 转换： 秒 --> 时分秒
     * 120  --> 00:02:00
     *
     * @param second 秒
     */
    public static String seconds2HourMinuteSecond(long second) {
        long hours = 0;
        long min = 0;
        long s = 0;
        // Seconds left over after whole hours. For example, 3725 leaves 125.
        long secondRemain = second % 3600;
        // Below one hour, hours stays 0 and the else branch takes minutes and seconds straight
        // from the total.
        if (second >= 3600) {
            // For 3725 this gives hours 1, and the remainder 125 gives min 2 and s 5, so the
            // result is "01:02:05".
            hours = second / 3600;
            if (secondRemain != 0) {
                if (secondRemain >= 60) {
                    min = secondRemain / 60;
                    s = secondRemain % 60;
                    if (s == 0) s = 0;
                } else {
                    s = secondRemain;
                }
            } else {
                min = 0;
                s = 0;
            }
        } else {
            // For 125 this gives 2 minutes and 5 seconds, so the result is "00:02:05".
            min = second / 60;
            s = second % 60;
            if (s == 0) s = 0;
        }
        // Each field is padded to two digits. Hours of 100 or more keep all their digits, so
        // 360000 gives "100:00:00".
        return (hours < 10 ? ("0" + hours) : ("" + hours)) + ":" + (min < 10 ? ("0" + min) : ("" + min)) + ":" + (s < 10 ? ("0" + s) : ("" + s));
    }

    /**
     * 时分秒 --> 秒
     * 00:04:23  --> 263
     *
     * @param hourMinuteSecond 时分秒
     */
    public static long hourMinuteSecond2Seconds(String hourMinuteSecond) {
        // Splits on the first two colons. Input with fewer than two colons, or a part that is not
        // an integer, throws. For "00:04:23", firstIndex is 2 and lastIndex is 5, giving 0*3600 +
        // 4*60 + 23 = 263.
        int firstIndex = hourMinuteSecond.indexOf(":");
        int lastIndex = hourMinuteSecond.indexOf(":", firstIndex + 1);
        return Integer.parseInt(hourMinuteSecond.substring(0, firstIndex)) * 60 * 60 +
                Integer.parseInt(hourMinuteSecond.substring(firstIndex + 1, lastIndex)) * 60 +
                Integer.parseInt(hourMinuteSecond.substring(lastIndex + 1));
    }

    /**
     * 获取小时
     *
     * @param second 秒
     * @return 小时
     */
    public static String getHours(long second) {
        long hours = 0;
        // Only whole hours are counted, so anything under 3600 gives "0" and 7300 gives "2".
        if (second >= 3600) {
            hours = second / 3600;
        }
        return hours + "";
    }

    /**
     * 获取分钟
     *
     * @param second 秒
     * @return 分钟
     */
    public static String getMins(long second) {
        long min = 0;
        long secondRemain = second % 3600;
        // Above one hour, minutes come only from the remainder after whole hours, and a remainder
        // of 60 or less leaves 0. Otherwise minutes come from the whole total.
        if (second > 3600) {
            if (secondRemain != 0 && secondRemain > 60) {
                min = secondRemain / 60;
            }
        } else {
            min = second / 60;
        }
        // The returned count is one more than the computed minutes. For example, 125 s and 3725 s
        // both compute 2 and return "3".
        return String.valueOf(min + 1);
    }

    /**
     * Counts occurrences of c. formatT2Time uses it to tell whether the zone offset carries a
     * colon.
     */
    private static int countStr(String str, char c) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    public static long string2Millis(String time) {
        // Parsing uses the default time zone. Text that does not match the pattern gives -1.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date;
        try {
            date = dateFormat.parse(time);
            if (date != null) {
                return date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * yyyy-MM-dd T HH:mm:ss + 0800
     * 转 yyyy-MM-dd HH:mm:ss
     */
    public static String formatT2Time(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return timeStr;
        }
        // A third colon can only belong to an offset such as "+08:00". Dropping the last colon
        // gives "+0800", which the ZZZ patterns below parse.
        int count = countStr(timeStr, ':');
        if (count > 2) {
            int lastIndex = timeStr.lastIndexOf(':');
            timeStr = timeStr.substring(0, lastIndex) + timeStr.substring(lastIndex + 1);
        }
        SimpleDateFormat dateFormat;
        // With fractional seconds, the pattern gets one S per fraction digit. That count is the
        // length after the dot minus 5 for a "+0800" offset, or minus 1 when a "Z" follows. For
        // "…05.123+0800", the tail "123+0800" has 8 chars, and 8 - 5 = 3 gives "SSS".
        if (timeStr.contains(".")) {
            StringBuilder sBuilder = new StringBuilder();
            String substring = timeStr.substring(timeStr.indexOf(".") + 1);
            int i = 5;
            if (substring.contains("Z")) {
                i = 1;
            }
            for (int j = 0; j < substring.length() - i; j++) {
                sBuilder.append("S");
            }
            String format = "yyyy-MM-dd'T'HH:mm:ss." + sBuilder.toString() + "ZZZ";
            dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.getDefault());
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date parse;
        try {
            parse = dateFormat.parse(timeStr);
            if (parse != null) {
                return sdf2.format(parse);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转 yyyy-MM-dd T HH:mm:ss + 0800
     */
    public static String formatTime2T(String timeStr) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(timeStr)) {
            return timeStr;
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.getDefault());
        Date parse;
        try {
            parse = sdf1.parse(timeStr);
            if (parse != null) {
                String format = dateFormat.format(parse);
                return format.substring(0, format.length() - 2) + ":" + format.substring(format.length() - 2);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * 获取月或天的间距时间格式
     */
    public static String formatDiffer(int calendar, int num) {
        // calendar is a Calendar field constant and num may be negative. For example,
        // (Calendar.DAY_OF_MONTH, -7) gives the date one week before today.
        Calendar now = Calendar.getInstance();
        now.add(calendar, num);
        Date time = now.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(time);
    }

    /**
     * 获两个时间差值（天）
     */
    public static int formatDifferDay(String date) {
        // Both dates parse to midnight, so only calendar days count. Today, past dates and
        // unparsable text all give 0. Tomorrow gives 86400000 / 86400000 = 1.
        Calendar day1 = formatCalendar(date);
        if (day1 == null) {
            return 0;
        }
        Calendar day2 = formatCalendar(getCurrentDate());
        if (day2 == null) {
            return 0;
        }
        long l = day1.getTimeInMillis() - day2.getTimeInMillis();
        if (l <= 0) {
            return 0;
        }
        // Integer division drops any partial day.
        return (int) (l / (24 * 60 * 60 * 1000l));
    }

    /**
     * 获取当前时间格式(2018-08-08)
     */
    public static String getCurrentDate() {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(now.getTime());
    }

    /**
     * 获取当前时间格式(2018-08-08 08:08:08)
     */
    public static String getCurrentTime() {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(now.getTime());
    }

    /**
     * 获取当前月的第一天
     */
    public static String getCurrentMonthFirstDayDate() {
        Calendar firstDay = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Only the day of month changes, so the year, month and current time of day are kept.
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        return sdf.format(firstDay.getTime());
    }

    /**
     * 将字符串日期转成日历
     *
     * @param date 2018-04-12
     */
    public static Calendar formatCalendar(String date) {
        // The pattern has no time fields, so the Calendar is set to midnight of that day.
        // Unparsable text gives null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date parse = null;
        try {
            parse = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (parse == null) {
            return null;
        }
        Calendar today = Calendar.getInstance();
        today.setTime(parse);
        return today;
    }

    /**
     * 将字符串日期转成日历
     *
     * @param date 2018-04-12 08:08:08
     */
    public static Calendar formatCalendarAll(String date) {
        // Same as formatCalendar, but also reads the time of day. Text without the time part gives
        // null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date parse = null;
        try {
            parse = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (parse == null) {
            return null;
        }
        Calendar today = Calendar.getInstance();
        today.setTime(parse);
        return today;
    }

    public static String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(date);
    }

    public static String formatDateAll(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * 根据年月获取天
     */
    public static int getMonthOfDay(int year, int month) {
        int monthOfDay = 0;
        boolean leayyear = false;
        // Leap years are those divisible by 4 but not by 100, plus those divisible by 400. So 1900
        // gives February 28 days and 2000 gives 29.
        leayyear = year % 4 == 0 && year % 100 != 0;
        if (year % 400 == 0) {
            leayyear = true;
        }
        // month counts from 1 for January, unlike Calendar.MONTH. Any value outside 1–12 returns
        // 0.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                monthOfDay = 31;
                break;
            case 2:
                if (leayyear) {
                    monthOfDay = 29;
                } else {
                    monthOfDay = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                monthOfDay = 30;
                break;
        }
        return monthOfDay;
    }

    /**
     * 根据时间获取周信息
     */

    public static String getWeek(int dayOfWeek) {
        String week = "";
        // Takes Calendar.DAY_OF_WEEK values from SUNDAY (1) to SATURDAY (7). Any other value
        // returns an empty string.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                week = "周日";
                break;
            case Calendar.MONDAY:
                week = "周一";
                break;
            case Calendar.TUESDAY:
                week = "周二";
                break;
            case Calendar.WEDNESDAY:
                week = "周三";
                break;
            case Calendar.THURSDAY:
                week = "周四";
                break;
            case Calendar.FRIDAY:
                week = "周五";
                break;
            case Calendar.SATURDAY:
                week = "周六";
                break;
        }
        return week;
    }
}
