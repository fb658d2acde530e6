/*
 * Converts between dp, sp and pixels using the system display metrics, and reports screen sizes
 * through the application returned by Utils.getApp(). getScreenSize is the shared source for width
 * and height: it asks the WindowManager for the real display size, and falls back to the
 * resources' display metrics when no window service comes back. getContentHeight subtracts the
 * status bar height from that height.
 */
package project.sirui.saas.ypgj.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕相关工具类
 */
public class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(float pxValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    public static int getScreenHeight() {
        return getScreenSize().y;
    }

    /**
     * Height below the status bar.
     */
    public static int getContentHeight() {
        Resources res = Utils.getApp().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // If the platform dimen is not found, the id is 0, nothing is subtracted, and the full
        // screen height comes back.
        return getScreenHeight() - (id > 0 ? res.getDimensionPixelSize(id) : 0);
    }

    private static Point getScreenSize() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm == null) {
            point.x = Utils.getApp().getResources().getDisplayMetrics().widthPixels;
            point.y = Utils.getApp().getResources().getDisplayMetrics().heightPixels;
        } else {
            // getRealSize reports the whole display without subtracting system decorations, so the
            // fallback branch above can give a smaller value on the same device.
            wm.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }
}
