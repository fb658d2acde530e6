/*
 * Passes the enabled flag and the TextView straight on to the app's ClickUtils.
 */
package project.sirui.commonlib.utils;

import android.widget.TextView;

/**
 * View enabling; the app's ClickUtils does the work.
 */
public class ClickUtils {

    public static void setTextViewEnabled(boolean enabled, TextView textView) {
        project.sirui.saas.ypgj.utils.ClickUtils.setTextViewEnabled(enabled, textView);
    }
}
