/*
 * Shows centered toasts through one shared static Toast. Public calls default to long duration,
 * and the private overloads turn resource ids and format strings into text before reaching the
 * core show. That core show posts its work to the UI thread, where it either builds a new toast or
 * reuses the existing one with new text and duration. With isJumpWhenMore on, which is the
 * default, each call first cancels and drops the current toast. init can turn that off so the
 * instance is reused.
 */
package project.sirui.commonlib.utils;

import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 *     desc   : 自定义Toast
 * </pre>
 */
public class ToastUtils {

    private ToastUtils() {
        // Throwing here keeps the class static-only, even if the constructor is reached through
        // reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Read on the UI thread inside show. When true, every show cancels first, so the reuse branch
     * is never taken.
     */
    private static boolean isJumpWhenMore = true;//清除Toast
    /**
     * Null before the first show and again after each cancel.
     */
    private static Toast sToast;

    /**
     * 初始化，开启之后同时仅会显示一个Toast
     *
     * @param isJumpWhenMore 是否清除Toast
     */
    public static void init(boolean isJumpWhenMore) {
        ToastUtils.isJumpWhenMore = isJumpWhenMore;
    }

    public static void show(@NotNull CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void show(@StringRes int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    private static void showShort(@NotNull CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void showShort(@StringRes int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    private static void showShort(@StringRes int resId, Object... args) {
        show(resId, Toast.LENGTH_SHORT, args);
    }

    private static void showShort(String format, Object... args) {
        show(format, Toast.LENGTH_SHORT, args);
    }

    private static void showLong(@NotNull CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void showLong(@StringRes int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    private static void showLong(@StringRes int resId, Object... args) {
        show(resId, Toast.LENGTH_LONG, args);
    }

    private static void showLong(String format, Object... args) {
        show(format, Toast.LENGTH_LONG, args);
    }

    private static void show(@StringRes int resId, int duration) {
        // toString drops any styling the resource text carries, so the toast shows plain text.
        show(Utils.getApp().getResources().getText(resId).toString(), duration);
    }

    private static void show(@StringRes int resId, int duration, Object... args) {
        // String.format runs on the caller's thread before anything is posted, so a mismatched
        // placeholder throws here and not on the UI thread.
        show(String.format(Utils.getApp().getResources().getString(resId), args), duration);
    }

    private static void show(String format, int duration, Object... args) {
        show(String.format(format, args), duration);
    }

    private static void show(final CharSequence text, final int duration) {
        // text and duration are final so the lambda can capture them for the later UI-thread run.
        ThreadUtils.runOnUiThread(() -> {
            // cancel also nulls sToast, so the branch below then builds a fresh Toast with the
            // centered gravity.
            if (isJumpWhenMore) cancel();
            if (sToast == null) {
                sToast = Toast.makeText(Utils.getApp(), text, duration);
                sToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                // Reached only when isJumpWhenMore is false and an earlier toast is still held.
                sToast.setText(text);
                sToast.setDuration(duration);
            }
            sToast.show();
        });
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
