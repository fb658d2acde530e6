/*
 * Puts plain text on the system clipboard through the application context, and does nothing when
 * the clipboard service is unavailable.
 */
package project.sirui.saas.ypgj.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具类
 */
public class ClipboardUtils {

    private ClipboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void copyText(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The new clip replaces whatever was on the clipboard before.
            cm.setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), text));
        }
    }
}
