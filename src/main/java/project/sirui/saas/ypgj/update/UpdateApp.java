/*
 * Shows an upgrade prompt for a newer app version, then installs an APK already kept in the app's
 * external downloads folder or downloads it on a background thread first. The public entry methods
 * pass the Update to showAppUpdateDialog only when it asks for an upgrade. isNeedDownload decides
 * whether the cached file can be reused by checking its package name, signatures and version name.
 * httpDownloadApk streams the file and reports percent progress either to a dialog, through a
 * main-looper Handler for forced updates, or to a notification. It hands a file that passes the
 * signature check to AppUtils.installApp. The static IS_DOWNLOADING flag turns away a second
 * download while one is running.
 */
package project.sirui.saas.ypgj.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.dialog.DownloadProgressDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.update.entity.Update;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.AppUtils;
import project.sirui.saas.ypgj.utils.NotificationUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;
import project.sirui.saas.ypgj.utils.Utils;

/**
 * <p>description：app更新工具类</p>
 */
public class UpdateApp {

    /**
     * apk名
     */
    private static final String APK_NAME = "sirui";
    /**
     * 是否正在下载
     */
    private static boolean IS_DOWNLOADING = false;

    /**
     * Uses the top activity as the dialog's context and returns null when there is no top activity
     * or no upgrade is offered.
     */
    public static MultiDialog update(Update update) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null) {
            return update(topActivity, update);
        }
        return null;
    }

    public static MultiDialog update(Context context, Update update) {
        // Only an update flagged as an upgrade produces a dialog; otherwise the result is null, so
        // callers must allow for that.
        if (update.isUpgrade()) {
            return showAppUpdateDialog(context, update);
        }
        return null;
    }

    private static MultiDialog showAppUpdateDialog(final Context context, final Update update) {
        // Used only to pick the right button's label; the click handler checks again, because the
        // file may have changed by the time the user taps.
        boolean isNeedDownload = isNeedDownload(update.getVersionName());
        final boolean isForce = update.isForce();
        final MultiDialog dialog = new MultiDialog(context);
        // Not cancelable, so the user has to choose one of the two buttons.
        dialog.setCancelable(false);

        dialog.setTitleText("发现新版本：" + update.getVersionName());
        dialog.setContentText("更新内容：\n" + update.getChangeLog());

        dialog.setLeftBtn(isForce ? "退出" : "稍后再说",
                new MultiDialog.OnClickListener() {

            @Override
            public void onClick(MultiDialog dialog) {
                dialog.dismiss();
                // On a forced update there is no way to keep using the old version, because
                // declining closes every activity.
                if (isForce) {
                    ActivityUtils.finishAllActivities();
                }
            }
        });
        dialog.setRightBtn(isNeedDownload ? "立即更新" : "马上安装",
                new MultiDialog.OnClickListener() {

            @Override
            public void onClick(MultiDialog dialog) {
                // Checked again at tap time; if a reusable file is reported but then cannot be
                // found, the handler falls back to downloading.
                if (isNeedDownload(update.getVersionName())) {
                    httpDownloadApk(context, dialog, update);
                } else {
                    final File apkFile = getApkFile();
                    if (AppUtils.isFileExists(apkFile)) {
                        AppUtils.installApp(apkFile);
                    } else {
                        httpDownloadApk(context, dialog, update);
                    }
                }
                // A forced update keeps the prompt open, so the user can tap again to retry after
                // a failed download or to reopen the installer.
                if (!isForce) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Fixed name sirui.apk under the app's external downloads dir, so each download overwrites the
     * last one and isNeedDownload inspects the same path.
     */
    private static File getApkFile() {
        File externalFilesDir = Utils.getApp().getExternalFilesDir("downloads");
        return new File(externalFilesDir, APK_NAME + ".apk");
    }

    /**
     * Returns false only when the cached APK parses, has this app's package name, is signed like
     * the installed app and carries exactly the requested version name. Any failed check means a
     * download, for example a cached file with the right version name but another signature.
     */
    private static boolean isNeedDownload(String versionName) {
        final File apkFile = getApkFile();
        final PackageManager pm = Utils.getApp().getPackageManager();
        final PackageInfo pi = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        if (pi == null) return true;
        if (!Utils.getApp().getPackageName().equals(pi.packageName)) return true;
        if (!isSignedLikeInstalledApp(apkFile)) return true;
        return !versionName.equals(pi.versionName);
    }

    /**
     * Compares the archive's and the installed package's signatures as sets, so order does not
     * matter. An unparsable archive, another package name, no signatures or an installed package
     * that cannot be found all give false.
     */
    private static boolean isSignedLikeInstalledApp(File apkFile) {
        final PackageManager pm = Utils.getApp().getPackageManager();
        final String packageName = Utils.getApp().getPackageName();
        final PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !packageName.equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            final PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void httpDownloadApk(final Context context, final MultiDialog dialog, final Update update) {
        // A second request while a download runs only shows a toast; the worker's finally block
        // clears the flag again.
        if(IS_DOWNLOADING){
            ToastUtils.show("正在下载...");
            return;
        }
        IS_DOWNLOADING = true;
        final NotificationUtils notificationUtils = new NotificationUtils();
        final DownloadProgressDialog downloadDialog = new DownloadProgressDialog(context);
        // A forced update shows a progress dialog that cannot be cancelled, while an optional one
        // reports progress in a notification so the app stays usable.
        if(update.isForce()){
            downloadDialog.setCancelable(false);
            downloadDialog.setProgress(0).show();
        }else{
            notificationUtils.sendNotification(Utils.getApp().getString(R.string.app_name_erp), "正在下载 " + 0 + "%", 0);
        }
        final File apkFile = getApkFile();
        // Runs on the main thread so the dialogs are updated from there. Message codes 0 to 100
        // are percentages, and 200 means the checked file is ready.
        Handler mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what <= 100){
                    downloadDialog.setProgress(msg.what);
                    downloadDialog.show();
                }else if(msg.what == 200){
                    // Relabels the original prompt's right button and opens the installer; the
                    // prompt remains for a forced update, so the user can tap it again.
                    dialog.setRightText("马上安装");
                    AppUtils.installApp(apkFile);
                }
            }
        };
        new Thread(() -> {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                URL url = new URL(update.getApkUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.setConnectTimeout(1000 * 60);
                conn.setReadTimeout(1000 * 60);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                conn.connect();
                int len;
                int curr = 0;
                int temp = 0;
                int bufferSize = 1024 * 24;
                byte[] buffer = new byte[bufferSize];
                long total = 0;
                long length = conn.getContentLength();
                fos = new FileOutputStream(apkFile);
                is = conn.getInputStream();
                while ((len = is.read(buffer)) != -1) {
                    total += len;
                    fos.write(buffer, 0, len);
                    // Percent from the bytes written so far, for example 12,288 of 49,152 bytes
                    // gives 25. Only a change is posted, so each percent step is sent once rather
                    // than once per 24 KB buffer.
                    curr = (int) ( (total * 100) / length );
                    if(curr != temp){
                        if(update.isForce()){
                            mHandler.sendEmptyMessage(curr);
                        }else{
                            notificationUtils.sendNotification(Utils.getApp().getString(R.string.app_name_erp), "正在下载 " + curr + "%", curr);
                        }
                    }
                    temp = curr;
                }
                fos.flush();
                // The finished file is installed only if it is signed like the installed app;
                // otherwise it is deleted so a later check cannot reuse it.
                if (isSignedLikeInstalledApp(apkFile)) {
                    mHandler.sendEmptyMessage(200);
                } else {
                    apkFile.delete();
                    ToastUtils.show("亲~下载有误，请联系客服");
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show("亲~下载有误，请联系客服");
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                notificationUtils.deleteNotification();
                downloadDialog.dismiss();
                IS_DOWNLOADING = false;
            }
        }).start();
    }

}
