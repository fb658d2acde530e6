/*
 * Both app checks test the package name of Utils.getApp() with contains, so one package can pass
 * both; the version name comes from the app's AppUtils.
 */
package project.sirui.commonlib.utils;

/**
 * Which app the libraries run in, told by its package name, and its version.
 */
public class AppUtils {

    public static String getAppVersionName() {
        return project.sirui.saas.ypgj.utils.AppUtils.getAppVersionName();
    }

    /**
     * The Saas app: the erp address comes from the config center.
     */
    public static boolean isSaas() {
        return Utils.getApp().getPackageName().contains(".saas.");
    }

    /**
     * The new-retail (M8) app: the erp address comes from the stored EpcM8Query.
     */
    public static boolean isM8() {
        return Utils.getApp().getPackageName().contains(".m8");
    }
}
