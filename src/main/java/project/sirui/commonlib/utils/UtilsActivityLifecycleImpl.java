/*
 * Enum singleton that, once init registers it with the Application, mirrors activity lifecycle
 * callbacks into a list. Created activities are added, resumed ones are moved to the end and
 * destroyed ones are removed. getTopActivity reads that list from the end. unInit clears the list
 * and stops the callbacks.
 */
package project.sirui.commonlib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Keeps the live activities of the app, newest last.
 */
public enum UtilsActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

    INSTANCE;

    private final LinkedList<Activity> mActivityList = new LinkedList<>();

    public void init(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    public void unInit(Application app) {
        // Cleared before unregistering, so no activity from before stays reachable.
        mActivityList.clear();
        app.unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * The newest activity that is not finishing, or null.
     */
    public Activity getTopActivity() {
        // Example: the list [A, B] while B is finishing gives A; if every entry is finishing, the
        // result is null.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The process's Application from ActivityThread, for use before Utils.init; null on failure.
     */
    @SuppressLint("PrivateApi")
    public Application getApplicationByReflect() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // currentApplication is a static method, so invoke gets a null target.
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            LogUtils.eTag("Utils", "getApplicationByReflect failed: " + e);
            return null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resumed activity becomes the newest.
        mActivityList.remove(activity);
        // Removing first keeps each activity in the list only once; example: A resumed again in
        // [A, B] gives [B, A].
        mActivityList.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityList.remove(activity);
    }
}
