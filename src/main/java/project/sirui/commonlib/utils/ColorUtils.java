/*
 * Turns a color resource id into a color int by calling the app's ColorUtils.
 */
package project.sirui.commonlib.utils;

import androidx.annotation.ColorRes;

/**
 * Color resources; the app's ColorUtils does the work.
 */
public class ColorUtils {

    public static int getColor(@ColorRes int colorRes) {
        return project.sirui.saas.ypgj.utils.ColorUtils.getColor(colorRes);
    }
}
