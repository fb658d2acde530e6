/*
 * Signature pad view that records finger strokes into one Path and paints them over an optional
 * bitmap loaded from Base64 or passed in directly. Touch handling only adds to the path while
 * editing is enabled, and it tells a listener on each move so a container can react. The pad
 * counts as empty only when both the path and the loaded bitmap are absent, and getBitmap returns
 * null in that case.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.utils.ConvertUtils;

public class SignView extends View {

    private Paint mSingPaint;

    private Paint mResetPaint;

    private Path mPath;

    private float mX, mY;

    private Bitmap bitmap;

    private int distance;

    private Bitmap mData;

    private OnDrawListener onDrawListener;

    private boolean isMove;

    /**
     * Editing starts enabled, so a freshly created pad takes strokes until setEditEnable(false) is
     * called.
     */
    private boolean mEditEnable = true;

    private float startX, startY;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The loaded bitmap is painted first at the top left corner, and the live path is drawn
        // over it, so new strokes add to a loaded signature.
        if (mData != null) {
            canvas.drawBitmap(mData, 0, 0, mSingPaint);
        }
        canvas.drawPath(mPath, mSingPaint);
    }

    private void init() {
        mSingPaint = new Paint();

        mSingPaint.setAntiAlias(true);
        mSingPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔宽度
        mSingPaint.setStrokeWidth(3);
        // 设置画笔颜色
        mSingPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorText1));

        mPath = new Path();

        mResetPaint = new Paint();
    }

    private int getResetStartX() {
        return getWidth() - bitmap.getWidth() - distance;
    }

    private int getResetStartY() {
        return getHeight() - bitmap.getHeight() - distance;
    }

    /**
     * This clears both sources of content, so isEmpty returns true right after, and the redraw
     * paints a blank view.
     */
    public void clear() {
        if (mPath != null) {
            mPath.reset();
        }
        mData = null;
        isMove = false;
        invalidate();
    }

    /**
     * Both sources must be absent: loaded data with no strokes, or strokes with no data, still
     * count as a signature.
     */
    public boolean isEmpty() {
        return (mPath == null || mPath.isEmpty()) && mData == null;
    }

    /**
     * An empty pad gives null, not a blank image, so callers can tell that no signature was given.
     */
    public Bitmap getBitmap() {
        if (isEmpty()) {
            return null;
        }
        return ConvertUtils.view2Bitmap(this);
    }

    /**
     * Only the bitmap is replaced, and strokes already in mPath remain drawn on top of it.
     */
    public void setData(String base64) {
        mData = ConvertUtils.base642Bitmap(base64);
        invalidate();
    }


    public void setData(Bitmap bitmap) {
        mData = bitmap;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With editing off, events go to the default View handling, so the path is never changed.
        if (!mEditEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 禁止父View拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // Each stroke starts a new subpath at the touch point, so separate strokes are not
                // joined by a line.
                mX = ev.getX();
                mY = ev.getY();
                mPath.moveTo(mX, mY);
                break;
            case MotionEvent.ACTION_MOVE:
                // 禁止父View拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                isMove = true;
                float x = ev.getX();
                float y = ev.getY();
                // Each move draws a quadratic curve from the last point to the midpoint of the
                // last and new points, which smooths the corners between samples.
                float previousX = (x + mX) / 2;
                float previousY = (y + mY) / 2;

                // When the finger has not moved, for example last (100,50) and new (100,50), the
                // midpoint equals the last point, so the end becomes (101,51) to give the segment
                // some length.
                if (previousX == mX && previousY == mY) {
                    mPath.quadTo(mX, mY, previousX + 1, previousY + 1);
                } else {
                    mPath.quadTo(mX, mY, previousX, previousY);
                }

                mX = x;
                mY = y;

                if (onDrawListener != null) {
                    onDrawListener.onDraw(mPath);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        invalidate();
        // Returning true keeps this view as the target for the rest of the gesture, so it receives
        // the move and up events.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // When the parent does not fix the height, it is taken as three quarters of the width: a
        // width of 400 gives 300.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            //如果是在ScrollView，那么高度就是基于宽度的高
            heightMeasureSpec = (int) (width * 0.75);
        }

        // 指定宽高
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public interface OnDrawListener {
        void onDraw(Path path);
    }

    public void setEditEnable(boolean enable) {
        this.mEditEnable = enable;
    }

    public boolean isEditEnable() {
        return this.mEditEnable;
    }
}
