/*
 * Reads the running app's version data and opens the system package installer for an APK file,
 * which is how UpdateApp installs a checked download.
 */
package project.sirui.saas.ypgj.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * <p>description：App信息工具类</p>
 */
public class AppUtils {

    /**
     * Holds static helpers only; the constructor throws, so no instance can be created.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取App版本号
     * @return 整型 版本号
     */
    public static int getAppVersionCode() {
        // 当前应用的包名
        String packageName = Utils.getApp().getPackageName();
        // Returned as -1 when the package lookup fails or yields no PackageInfo.
        int versionCode = -1;
        try {
            PackageInfo packInfo = Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return packInfo != null ? packInfo.versionCode : versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取App版本信息
     * @return 字符串 版本信息
     */
    public static String getAppVersionName() {
        // 当前应用的包名
        String packageName = Utils.getApp().getPackageName();
        try {
            PackageInfo packInfo = Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            // The fallbacks differ: null when there is no PackageInfo, but an empty string when
            // the lookup throws.
            return packInfo == null ? null : packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 安装App
     * @param file 安装文件
     */
    public static void installApp(final File file) {
        // A null or missing file makes this return without doing anything.
        if (!isFileExists(file)) return;
        Utils.getApp().startActivity(getInstallAppIntent(file));
    }

    private static Intent getInstallAppIntent(final File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri data;
        // From Android N on, a file URI cannot be handed to another app, so a content URI from the
        // app's FileProvider (package name plus .file_provider) is used, with read permission
        // granted to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().getPackageName() + ".file_provider", file);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        // Needed because the intent is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isFileExists(final File file) {
        return file != null && file.exists();
    }

}
