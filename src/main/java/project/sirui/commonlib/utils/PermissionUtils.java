/*
 * isGranted checks all the given groups at once. request passes a context, the app's
 * OnGrantedListener and the groups on, so callers use the app module's listener type.
 */
package project.sirui.commonlib.utils;

import android.content.Context;

/**
 * Runtime permissions by group ("CAMERA", "STORAGE"); the app's PermissionUtils does the work.
 */
public class PermissionUtils {

    public static boolean isGranted(String... groups) {
        return project.sirui.saas.ypgj.utils.PermissionUtils.isGranted(groups);
    }

    public static void request(Context context, project.sirui.saas.ypgj.utils.PermissionUtils.OnGrantedListener listener, String[] groups) {
        project.sirui.saas.ypgj.utils.PermissionUtils.request(context, listener, groups);
    }
}
