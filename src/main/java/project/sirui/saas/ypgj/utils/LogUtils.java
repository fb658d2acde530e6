/*
 * Writes debug and error log lines whose message is the given values joined by single spaces.
 */
package project.sirui.saas.ypgj.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    private LogUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void dTag(String tag, Object... contents) {
        Log.d(tag, join(contents));
    }

    public static void eTag(String tag, Object... contents) {
        Log.e(tag, join(contents));
    }

    private static String join(Object... contents) {
        // Example: dTag("T", "a", 1, null) logs "a 1 null", and a null array logs "null".
        if (contents == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(contents[i]);
        }
        return sb.toString();
    }
}
