/*
 * Tracks the application's activities through lifecycle callbacks once init registers the
 * singleton. Creation and every resume move an activity to the end of a linked list, and
 * destruction removes it, so the end holds the activity created or resumed most recently.
 * getTopActivity walks back from the end past finishing activities. The callbacks arrive on the
 * main thread, and the list has no lock of its own.
 */
package project.sirui.saas.ypgj.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the stack of live activities of the application (last one on top).
 */
public enum UtilsActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private final LinkedList<Activity> mActivityList = new LinkedList<>();

    void init(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    void unInit(Application app) {
        // Clearing drops every held Activity reference before the callbacks stop updating the
        // list.
        mActivityList.clear();
        app.unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * Live activities, oldest first.
     */
    List<Activity> getActivityList() {
        // Returns a copy, so callers can iterate while activities are created or destroyed.
        return new ArrayList<>(mActivityList);
    }

    Activity getTopActivity() {
        // With [A, B] and B finishing, A is returned; the result is null when the list is empty or
        // every activity is finishing.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    @SuppressLint("PrivateApi")
    Application getApplicationByReflect() {
        try {
            // Reaches the hidden ActivityThread by reflection to get the current Application
            // without a Context; any reflection failure returns null.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object thread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Object app = activityThreadClass.getMethod("getApplication").invoke(thread);
            return (Application) app;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setTopActivity(Activity activity) {
        // Removing first keeps each activity in the list once: resuming A in [A, B] gives [B, A].
        mActivityList.remove(activity);
        mActivityList.addLast(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setTopActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setTopActivity(activity);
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
