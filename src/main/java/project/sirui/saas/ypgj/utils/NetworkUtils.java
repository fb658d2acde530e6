/*
 * Reports whether the device has a usable network right now. It reads the application context from
 * Utils.getApp, so callers need no context of their own.
 */
package project.sirui.saas.ypgj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 当前网络是否可用
     *
     * @return True为可用，false为不可用。
     */
    public static boolean isNetworkAvailable() {
        Context context = Utils.getApp().getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Without an active network this is null and is reported as unavailable, the same as a
        // missing ConnectivityManager.
        return info != null && info.isAvailable();
    }
}
