/*
 * Gives a view a soft shadow by replacing its background with a ShadowDrawable that wraps the old
 * background, or white when there was none. The wrapper insets the inner drawable by half the
 * radius on every side and reports the same inset as padding. On draw it paints a white rectangle
 * with a Paint shadow layer under the inner bounds, then draws the inner drawable on top. Config
 * only carries color and radius into the drawable's constructor, so changing it after apply has no
 * effect on that view.
 */
package project.sirui.saas.ypgj.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws a shadow around a view: its background is wrapped in a drawable that paints the shadow
 * first.
 */
public class ShadowUtils {

    private ShadowUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void apply(View view, Config config) {
        Drawable background = view.getBackground();
        if (background == null) {
            background = new ColorDrawable(Color.WHITE);
        }
        // The paint's shadow layer is drawn through a software layer, since hardware-accelerated
        // drawing of shadows on shapes is not supported on every platform level.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Because getPadding returns true, this background gives the view its inset as padding,
        // which keeps the content inside the shadow margin.
        view.setBackground(new ShadowDrawable(background, config));
    }

    public static class Config {
        private int shadowColor = 0x33000000;
        /**
         * Any negative value selects the default of 8dp in ShadowDrawable.
         */
        private int shadowRadius = -1;

        public Config setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Config setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }
    }

    private static class ShadowDrawable extends Drawable {
        private final Drawable inner;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int radius;

        ShadowDrawable(Drawable inner, Config config) {
            this.inner = inner;
            // The blur is half the radius, and so is the inset below: the default 8dp at density 2
            // gives a radius of 16px, a blur of 8px and an inset of 8px.
            this.radius = config.shadowRadius < 0 ? ScreenUtils.dp2px(8) : config.shadowRadius;
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(radius / 2f, 0, 0, config.shadowColor);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            // Integer division, so an odd radius such as 15 gives an inset of 7.
            int inset = radius / 2;
            inner.setBounds(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        }

        @Override
        public void draw(Canvas canvas) {
            // The white rect lies exactly under the inner bounds, so only its unshifted shadow
            // shows in the inset margin, and inner.draw then paints over the rect.
            canvas.drawRect(inner.getBounds(), paint);
            inner.draw(canvas);
        }

        @Override
        public boolean getPadding(Rect padding) {
            int inset = radius / 2;
            padding.set(inset, inset, inset, inset);
            return true;
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the margin shows the shadow over whatever lies behind the view.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
