/*
 * Draws a dimmed mask above and below a centred scan band and outlines the band. getScanStartY and
 * getScanHeight give the same band for any height, so a caller can apply it to a photo whose size
 * differs from the view.
 */
package project.sirui.ocrlib.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描框：居中的横条，高度为控件高度乘以比例，框外半透明遮罩；照片按同一比例裁剪
 */
public class ScanRectView extends View {

    private float mHeightRatio = 0.3F;
    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanRectView(Context context) {
        this(context, null);
    }

    public ScanRectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaskPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Takes effect on the next draw and on later calls to the two measuring methods.
     */
    public void setHeightRatio(float heightRatio) {
        this.mHeightRatio = heightRatio;
        invalidate();
    }

    /**
     * 扫描框在高为 height 的图中的起始行
     */
    public int getScanStartY(int height) {
        // Example: height 1000 at ratio 0.3 gives a band 300 high from row 350 to 650. The height
        // is truncated before halving.
        return (height - getScanHeight(height)) / 2;
    }

    /**
     * 扫描框在高为 height 的图中的高度
     */
    public int getScanHeight(int height) {
        return (int) (height * mHeightRatio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int top = getScanStartY(getHeight());
        int bottom = top + getScanHeight(getHeight());
        canvas.drawRect(0, 0, width, top, mMaskPaint);
        canvas.drawRect(0, bottom, width, getHeight(), mMaskPaint);
        canvas.drawRect(0, top, width, bottom, mFramePaint);
    }
}
