/*
 * Checks and requests runtime permissions by group name, and asks the user at most once per day to
 * switch on notifications. request first collects the missing permissions of the groups and calls
 * the listener at once when there are none. Otherwise it attaches a headless PermissionFragment to
 * the page, which asks the system, removes itself, and then calls the listener or shows a toast.
 * The listener and permission list live only in that fragment instance's fields.
 */
package project.sirui.saas.ypgj.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.MultiDialog;

/**
 * 权限工具类. Groups: "CAMERA", "STORAGE".
 */
public class PermissionUtils {

    private static final String FRAGMENT_TAG = "PermissionUtils";

    private PermissionUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public interface OnGrantedListener {
        void onGranted();
    }

    /**
     * Unknown group names add nothing, so isGranted with only unknown names is true, and request
     * calls the listener at once.
     */
    private static List<String> getPermissions(String... groups) {
        List<String> permissions = new ArrayList<>();
        for (String group : groups) {
            if ("CAMERA".equals(group)) {
                permissions.add(Manifest.permission.CAMERA);
            } else if ("STORAGE".equals(group)) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        return permissions;
    }

    private static List<String> getDenied(String... groups) {
        List<String> denied = new ArrayList<>();
        for (String permission : getPermissions(groups)) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * @param groups permission groups, e.g. "CAMERA", "STORAGE"
     * @return true when every permission of the groups is granted
     */
    public static boolean isGranted(String... groups) {
        return getDenied(groups).isEmpty();
    }

    /**
     * Runs listener when every permission of groups is granted, asking the user first for the
     * ones still missing; a refusal shows a toast.
     */
    public static void request(Context context, OnGrantedListener listener, String[] groups) {
        List<String> denied = getDenied(groups);
        // When everything is granted, the listener runs synchronously on the calling thread and no
        // fragment is added.
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        FragmentActivity activity = ActivityUtils.getFragmentActivity(context);
        // Without a live FragmentActivity behind context, the method returns without calling the
        // listener or showing anything.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // Only the missing permissions are asked for.
        fragment.permissions = denied.toArray(new String[0]);
        fragment.listener = listener;
        // commitAllowingStateLoss lets the fragment be added even after the page has saved its
        // state, where commit would throw.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Once a day, when the app's notifications are switched off, asks the user to switch them on.
     */
    public static void showNotificationsEnabledDialog(Context context) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        // The date is compared as text with the stored one, so the dialog can show again once the
        // date string changes.
        String today = TimeUtils.getCurrentDate();
        if (today.equals(SPUtils.getString(Constants.SharePreferenceKey.CHECK_NOTIFICATION_DATE))) {
            return;
        }
        // The date is saved before the dialog is shown, so closing it with either button still
        // counts for today.
        SPUtils.put(Constants.SharePreferenceKey.CHECK_NOTIFICATION_DATE, today);
        new MultiDialog(context)
                .setTitleText("开启通知")
                .setContentText("通知权限未开启，将无法及时收到抢单等消息，是否前往开启？")
                .setLeftBtn("取消")
                .setRightBtn("去开启", dialog -> {
                    dialog.dismiss();
                    Intent intent;
                    // From Android O, the app's notification settings page opens directly; older
                    // versions get the app details page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                    } else {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName()));
                    }
                    // NEW_TASK lets the start work when context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .show();
    }

    /**
     * Headless fragment that asks for the permissions and reports the answer.
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Set by request before the fragment is added, not through arguments, so a fragment the
         * system re-creates has them null.
         */
        private String[] permissions;
        private OnGrantedListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system without its request: nothing to report.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 1 is the only one this fragment issues, so the result callback does not
            // check it.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as refused. Example:
            // [GRANTED, DENIED] also gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before reporting, so each request adds one fragment and
            // none stays behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                listener.onGranted();
            } else {
                ToastUtils.show("权限被拒绝，请在设置中开启相关权限");
            }
        }
    }
}
