/*
 * Runs work on the main thread through one Handler bound to the main looper, created when the
 * class is first loaded.
 */
package project.sirui.saas.ypgj.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具类
 */
public class ThreadUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isMainThread() {
        // Compares loopers, so a background thread without a looper, where myLooper is null,
        // counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(final Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(final Runnable runnable, long delayMillis) {
        // Always posts, even on the main thread, so a delay of 0 still runs after the current
        // message finishes.
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
