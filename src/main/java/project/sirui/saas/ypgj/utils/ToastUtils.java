package project.sirui.saas.ypgj.utils;

import android.view.Gravity;
import android.widget.Toast;

/**
 * 吐司相关工具类
 */
public class ToastUtils {

    /**
     * Static-only class. The constructor throws, so even reflective instantiation fails.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * One shared toast. show reads and writes it inside the runOnUiThread callback, and cancel
     * writes it too.
     */
    private static Toast sToast;
    /**
     * When true, each new message cancels and discards the current toast first. When false, the
     * existing toast is reused and its text and duration are replaced.
     */
    private static boolean isJumpWhenMore = true;

    /**
     * Set whether jump the toast instantly.
     *
     * @param isJumpWhenMore True to jump, false otherwise.
     */
    public static void init(final boolean isJumpWhenMore) {
        ToastUtils.isJumpWhenMore = isJumpWhenMore;
    }

    /**
     * Show the toast for a long period of time.
     *
     * @param text The text.
     */
    public static void show(final CharSequence text) {
        // The public entry points default to LENGTH_LONG.
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Show the toast for a long period of time.
     *
     * @param resId The resource id for text.
     */
    public static void show(final int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    /**
     * Show the toast for a short period of time.
     *
     * @param text The text.
     */
    private static void showShort(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * Show the toast for a short period of time.
     *
     * @param resId The resource id for text.
     */
    private static void showShort(final int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Show the toast for a short period of time.
     *
     * @param resId The resource id for text.
     * @param args  The args.
     */
    private static void showShort(final int resId, final Object... args) {
        show(resId, Toast.LENGTH_SHORT, args);
    }

    /**
     * Show the toast for a short period of time.
     *
     * @param format The format.
     * @param args   The args.
     */
    private static void showShort(final String format, final Object... args) {
        show(format, Toast.LENGTH_SHORT, args);
    }

    /**
     * Show the toast for a long period of time.
     *
     * @param text The text.
     */
    private static void showLong(final CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Show the toast for a long period of time.
     *
     * @param resId The resource id for text.
     */
    private static void showLong(final int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    /**
     * Show the toast for a long period of time.
     *
     * @param resId The resource id for text.
     * @param args  The args.
     */
    private static void showLong(final int resId, final Object... args) {
        show(resId, Toast.LENGTH_LONG, args);
    }

    /**
     * Show the toast for a long period of time.
     *
     * @param format The format.
     * @param args   The args.
     */
    private static void showLong(final String format, final Object... args) {
        show(format, Toast.LENGTH_LONG, args);
    }

    /**
     * Show the toast.
     *
     * @param resId    The resource id for text.
     * @param duration How long to display the message.Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    private static void show(final int resId, final int duration) {
        show(Utils.getApp().getResources().getText(resId).toString(), duration);
    }

    /**
     * Show the toast.
     *
     * @param resId    The resource id for text.
     * @param duration How long to display the message.Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     * @param args     The args.
     */
    private static void show(final int resId, final int duration, final Object... args) {
        // Uses getString and String.format in the default locale. The resource must hold format
        // specifiers that match args.
        show(String.format(Utils.getApp().getResources().getString(resId), args), duration);
    }

    /**
     * Show the toast.
     *
     * @param format   The format.
     * @param duration How long to display the message.Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     * @param args     The args.
     */
    private static void show(final String format, final int duration, final Object... args) {
        show(String.format(format, args), duration);
    }

    /**
     * Show the toast.
     *
     * @param text     The text.
     * @param duration How long to display the message.Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    private static void show(final CharSequence text, final int duration) {
        ThreadUtils.runOnUiThread(() -> {
            // cancel nulls sToast, so a fresh Toast is built just below.
            if (isJumpWhenMore) cancel();
            if (sToast == null) {
                sToast = Toast.makeText(Utils.getApp(), text, duration);
                // Gravity is set only when the toast is created. A reused toast keeps it.
                sToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                sToast.setText(text);
                sToast.setDuration(duration);
            }
            sToast.show();
        });
    }

    /**
     * Cancel the toast.
     */
    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
