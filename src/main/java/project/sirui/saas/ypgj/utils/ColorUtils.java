/*
 * Resolves color resources through the application context and turns color strings and alpha
 * fractions into packed ARGB ints.
 */
package project.sirui.saas.ypgj.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * 颜色工具类
 */
public class ColorUtils {

    private ColorUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(Utils.getApp(), id);
    }

    public static ColorStateList getColorStateList(@ColorRes int id) {
        return ContextCompat.getColorStateList(Utils.getApp(), id);
    }

    /**
     * @param alpha 0 (transparent) to 1 (opaque)
     */
    public static int setAlphaComponent(@ColorInt int color, float alpha) {
        // Clears the old alpha byte and puts the rounded new alpha in its place. Example: alpha
        // 0.5 gives 0.5 × 255 + 0.5 = 128, so 0xFF0000 becomes 0x80FF0000.
        return (color & 0x00ffffff) | ((int) (alpha * 255.0f + 0.5f) << 24);
    }

    /**
     * "#RRGGBB" or "#AARRGGBB" (or a color name) to a color int.
     */
    public static int string2Int(String colorString) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        return Color.parseColor(colorString);
    }
}
