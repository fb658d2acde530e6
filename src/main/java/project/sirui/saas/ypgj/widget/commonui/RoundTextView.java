/*
 * Text view with a rounded 8dp GradientDrawable background that is tinted with a translucent copy
 * of its own text color, so one setTextColor call colors both the text and its backdrop.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class RoundTextView extends AppCompatTextView {
    public RoundTextView(@NonNull Context context) {
        this(context, null);
    }

    public RoundTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set here so that setBackgroundColor finds a GradientDrawable to tint; it replaces any
        // background given in XML.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ScreenUtils.dp2px(8));
        setBackground(drawable);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        // Only the int overload is overridden, so passing a ColorStateList to setTextColor leaves
        // the background unchanged.
        setBackgroundColor(color);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // 背景使用带透明度的同色
        @ColorInt int alphaColor = ColorUtils.setAlphaComponent(color, 0.15f);
        if (getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) getBackground();
            drawable.setCornerRadius(ScreenUtils.dp2px(8));
            drawable.setColor(alphaColor);
        } else {
            // If the background has since been replaced by something other than a
            // GradientDrawable, the color is passed on unchanged, without the 0.15 alpha.
            super.setBackgroundColor(color);
        }
    }
}
