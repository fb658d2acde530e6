/*
 * Navigates between pages using the activity list kept by UtilsActivityLifecycleImpl, treating its
 * last entry as the topmost page. logout and toMainActivity start a page through the application
 * context and then finish the tracked pages through finishAllActivities or finishToActivity. The
 * context helpers unwrap wrappers to reach an Activity and report whether it can still be used.
 */
package project.sirui.saas.ypgj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.ui.im.thread.IMThread;
import project.sirui.saas.ypgj.ui.login.LoginActivity;

/**
 * Activity 相关工具类; the activity stack comes from {@link UtilsActivityLifecycleImpl}.
 */
public class ActivityUtils {

    /**
     * Throwing here keeps the class static-only, even against reflective instantiation.
     */
    private ActivityUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 退出登录
     */
    public static void logout() {
        logout(null);
    }

    /**
     * 退出登录: clears the login data, stops polling, closes every page and opens the login page,
     * which shows msg in a dialog when it is not empty. Safe to call from any thread.
     */
    public static void logout(final String msg) {
        // the polling loop stops first, so it can't poll again without a session and log out twice
        IMThread.getInstance().finish();
        // Everything after the polling stop runs on the main thread, where activities are started
        // and finished.
        ThreadUtils.runOnUiThread(() -> {
            SPUtils.removeFixed();
            Intent intent = new Intent(Utils.getApp(), LoginActivity.class);
            // NEW_TASK is required because the intent starts from the application context, not
            // from an activity; CLEAR_TASK drops the pages already in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (!TextUtils.isEmpty(msg)) {
                intent.putExtra(LoginActivity.LOGOUT_MSG, msg);
            }
            Utils.getApp().startActivity(intent);
            // startActivity returns before the login page is created, so the list walked here
            // holds only the old pages.
            finishAllActivities();
        });
    }

    /**
     * 回到首页: closes every page above MainActivity, or opens MainActivity alone when it is not
     * in the stack.
     */
    public static void toMainActivity() {
        if (!finishToActivity(MainActivity.class, false)) {
            Intent intent = new Intent(Utils.getApp(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Utils.getApp().startActivity(intent);
            finishAllActivities();
        }
    }

    public static void finishAllActivities() {
        List<Activity> list = UtilsActivityLifecycleImpl.INSTANCE.getActivityList();
        // Walks from the last index down, so each page is finished top first.
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).finish();
        }
    }

    /**
     * Finishes the activities above the topmost instance of clz, and that instance too when
     * isIncludeSelf.
     *
     * @return false when no instance of clz is in the stack (nothing is finished then)
     */
    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        List<Activity> list = UtilsActivityLifecycleImpl.INSTANCE.getActivityList();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            // Matches the exact class, so a subclass of clz does not count as an instance.
            if (activity.getClass().equals(clz)) {
                if (isIncludeSelf) {
                    activity.finish();
                }
                // Example: with list [Main, A, B], clz Main and isIncludeSelf false, the search
                // stops at index 0, then finishes B and A and returns true.
                for (int j = list.size() - 1; j > i; j--) {
                    list.get(j).finish();
                }
                return true;
            }
        }
        return false;
    }

    public static Activity getTopActivity() {
        return UtilsActivityLifecycleImpl.INSTANCE.getTopActivity();
    }

    /**
     * @return the activity behind context (unwrapping ContextWrapper), or null
     */
    public static Activity getActivityByContext(Context context) {
        // Example: an Activity wrapped in a ContextThemeWrapper unwraps once and is returned; the
        // application context unwraps to a base that is not a ContextWrapper, so the loop ends
        // with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static FragmentActivity getFragmentActivity(Context context) {
        Activity activity = getActivityByContext(context);
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    /**
     * @param thisObject an Activity, Fragment, View or Context
     */
    public static Context getContext(Object thisObject) {
        if (thisObject instanceof Context) {
            return (Context) thisObject;
        } else if (thisObject instanceof Fragment) {
            // A fragment that is not attached yields null here; there is no fallback to the
            // application.
            return ((Fragment) thisObject).getContext();
        } else if (thisObject instanceof View) {
            return ((View) thisObject).getContext();
        }
        // Any other object, null included, gets the application context.
        return Utils.getApp();
    }

    public static boolean isActivityAlive(Context context) {
        return isActivityAlive(getActivityByContext(context));
    }

    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed is checked too, because a page can be destroyed without finishing, for
        // example on a configuration change.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
