/*
 * Small view helpers: one switches a text field between editable and read-only through focus, one
 * enables or disables several views, and one wraps click listeners in a debounce that shares a
 * single timestamp across every view.
 */
package project.sirui.saas.ypgj.utils;

import android.view.View;
import android.widget.TextView;

/**
 * 点击相关工具类
 */
public class ClickUtils {

    private static final long DEBOUNCING_DURATION = 1000;
    private static long sLastClickTime;

    private ClickUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Makes a text field editable or read only; its text keeps its look.
     */
    public static void setTextViewEnabled(boolean enabled, TextView textView) {
        // Focus and cursor are toggled instead of calling setEnabled, which would also apply the
        // disabled look.
        textView.setFocusable(enabled);
        textView.setFocusableInTouchMode(enabled);
        textView.setCursorVisible(enabled);
        textView.setLongClickable(enabled);
        if (!enabled) {
            textView.clearFocus();
        }
    }

    public static void setViewEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * Sets listener on view; a click within one second of the last debounced click anywhere is
     * ignored.
     */
    public static void applyGlobalDebouncing(View view, final View.OnClickListener listener) {
        view.setOnClickListener(v -> {
            long now = System.currentTimeMillis();
            // Example: with the last click at 5000 ms, a click at 5600 is dropped and one at 6000
            // passes. If the clock is set back so that now is below the last time, the click goes
            // through instead of being blocked until the clock catches up.
            if (now - sLastClickTime < DEBOUNCING_DURATION && now >= sLastClickTime) {
                return;
            }
            sLastClickTime = now;
            listener.onClick(v);
        });
    }
}
