/*
 * Draws a scan band over a camera preview: translucent dark areas above and below, and a white 2
 * dp outline around the middle band. getScanHeight and getScanStartY give the band's size, and
 * callers use the same methods with a picture's height to crop the same part.
 */
package project.sirui.saas.ypgj.widget.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the camera preview except for a full-width band in the middle whose height is a ratio of
 * the view's height. The same ratio crops the taken picture (getScanStartY, getScanHeight).
 */
public class ScanRectView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fraction of the height the band takes; setHeightRatio redraws the view.
     */
    private float heightRatio = 0.3F;

    public ScanRectView(Context context) {
        this(context, null);
    }

    public ScanRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        invalidate();
    }

    /**
     * Height of the band in an image of the given height, e.g. 0.3 of 4000 is 1200.
     */
    public int getScanHeight(int height) {
        // The cast truncates, so 0.3 of 1001 gives 300.
        return (int) (height * heightRatio);
    }

    /**
     * Top of the centred band, e.g. (4000 - 1200) / 2 = 1400.
     */
    public int getScanStartY(int height) {
        return (height - getScanHeight(height)) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a view 1000 high with ratio 0.3 gives top 350 and bottom 650, and only the band
        // between them stays undimmed.
        int width = getWidth();
        int top = getScanStartY(getHeight());
        int bottom = top + getScanHeight(getHeight());
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, bottom, width, getHeight(), maskPaint);
        canvas.drawRect(0, top, width, bottom, framePaint);
    }
}
