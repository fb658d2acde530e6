/*
 * Posts work to the main thread through the app's ThreadUtils, either at once or after the given
 * delay in milliseconds.
 */
package project.sirui.commonlib.utils;

/**
 * Runs work on the main thread; the app's ThreadUtils does the work.
 */
public class ThreadUtils {

    public static void runOnUiThread(Runnable runnable) {
        project.sirui.saas.ypgj.utils.ThreadUtils.runOnUiThread(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        project.sirui.saas.ypgj.utils.ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis);
    }
}
