/*
 * Static forwards to the app's ScreenUtils; dp2px and sp2px turn density-independent and scaled
 * sizes into whole pixels.
 */
package project.sirui.commonlib.utils;

/**
 * Screen size and unit conversion; the app's ScreenUtils does the work.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return project.sirui.saas.ypgj.utils.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return project.sirui.saas.ypgj.utils.ScreenUtils.getScreenHeight();
    }

    public static int dp2px(float dpValue) {
        return project.sirui.saas.ypgj.utils.ScreenUtils.dp2px(dpValue);
    }

    public static int sp2px(float spValue) {
        return project.sirui.saas.ypgj.utils.ScreenUtils.sp2px(spValue);
    }
}
