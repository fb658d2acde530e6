/*
 * Static pass-throughs that let library code use commonlib names while each call runs the app's
 * ActivityUtils with the same arguments and returns its result unchanged.
 */
package project.sirui.commonlib.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Activities of the app; the app's ActivityUtils does the work.
 */
public class ActivityUtils {

    public static Activity getActivityByContext(Context context) {
        return project.sirui.saas.ypgj.utils.ActivityUtils.getActivityByContext(context);
    }

    public static boolean isActivityAlive(Context context) {
        return project.sirui.saas.ypgj.utils.ActivityUtils.isActivityAlive(context);
    }

    /**
     * Back to the app's MainActivity.
     */
    public static void toMainActivity() {
        project.sirui.saas.ypgj.utils.ActivityUtils.toMainActivity();
    }
}
