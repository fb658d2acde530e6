/*
 * Draws a drawable through the product of two matrices. mBaseMatrix fits the drawable into the
 * view according to the requested scale type, and mSuppMatrix holds the user's zoom and pan on top
 * of it. Any change of drawable, size or scale type rebuilds the base and resets the user part.
 * Gestures change only the user part and go through applyMatrix, which bounds it and hands the
 * product to ImageView.
 */
package project.sirui.saas.ypgj.widget.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms by pinch and double tap (1 → 1.75 → 3 → 1) and pans when zoomed. The
 * scale type places the image (base matrix); zoom and pan are kept in a second matrix, so
 * getScale() is 1 until the user zooms. While the image can't move further sideways, a parent
 * pager may take the drag.
 */
public class PhotoView extends ImageView {
    /**
     * Bounds for getScale(): a pinch clamps to them and a double tap cycles through them.
     */
    private static final float MIN_SCALE = 1F;
    private static final float MID_SCALE = 1.75F;
    private static final float MAX_SCALE = 3F;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * No initializer: ImageView's constructor may set it through setScaleType before the fields
     * of this class are initialised.
     */
    private ScaleType mScaleType;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private OnMatrixChangedListener mMatrixChangeListener;
    private OnViewTapListener mViewTapListener;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ImageView's constructor may already have stored a scale type from XML; otherwise the default
     * is FIT_CENTER.
     */
    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (mScaleType == null) {
            mScaleType = ScaleType.FIT_CENTER;
        }
        // ImageView itself must always draw with the matrix. The wanted type lives in mScaleType
        // and only shapes the base matrix, and calling super bypasses this class's override.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A non-finite factor would corrupt the matrix, so the event is dropped.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // Clamps so the result stays between 1 and 3, e.g. at scale 2.5 a factor of 1.5 is
                // cut to 3 / 2.5 = 1.2.
                factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                // Scaling about the gesture's focus keeps the point under the fingers in place;
                // applyMatrix then bounds the pan.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true keeps the detector tracking the gesture, so scrolls, taps and
                // double taps arrive.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll events are ignored while a pinch is in progress.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                RectF rect = getDisplayRect();
                // Distances are the old position minus the new one, so distanceX < 0 is a drag to
                // the right; with the left edge already at 0 the image can't follow, and the
                // parent may take the drag. The rect is read before the translate.
                boolean atEdge = rect == null || (distanceX < 0 && rect.left >= 0) || (distanceX > 0 && rect.right <= getWidth());
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                RectF rect = getDisplayRect();
                // Fires only inside the image. Example: with the rect spanning 100 to 500, a tap
                // at x 300 gives (300 - 100) / 400 = 0.5.
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Steps 1 → 1.75 → 3 → 1; a pinched scale in between jumps to the next stop, e.g.
                // 2.2 goes to 3.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                // The factor is relative to the current scale and applied about the tap point.
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
        updateBaseMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        // Stores the wanted type instead of passing it to ImageView, then fits the image again,
        // which drops any zoom.
        updateBaseMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each image setter fits the new drawable again and resets zoom and pan.
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base depends on the view size, so a resize fits the image again and drops the zoom.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable the view acts as a plain ImageView; the null check also covers calls
        // made before the constructor has created the detectors.
        if (getDrawable() == null || mGestureDetector == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Claims the gesture at touch down so a parent can't intercept it before onScroll
            // decides whether the image can still move.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector runs first, so isInProgress is current when onScroll checks it.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always consumes the event, so ImageView's own touch handling does not run.
        return true;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Zoom factor over the scale type's placement, e.g. 1.75 after one double tap.
     */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Length of the matrix's first column; for a matrix of uniform scales and translations
        // this equals the zoom.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /**
     * The image's bounds in view coordinates, or null without a drawable.
     */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        // mSuppMatrix is null only while ImageView's constructor runs.
        if (drawable == null || mSuppMatrix == null) {
            return null;
        }
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's intrinsic bounds through the base matrix and then the user matrix.
        // Example: a 500×500 drawable fitted centred into a 1000×800 view at zoom 1 spans 100 to
        // 900 across and 0 to 800 down.
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Places the drawable in the view by the scale type and drops any zoom.
     */
    private void updateBaseMatrix() {
        // Called from ImageView's constructor too, before the fields of this class are set.
        if (mScaleType == null || mSuppMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        // Zoom and pan are dropped so they never carry over to a different image, size or scale
        // type.
        mSuppMatrix.reset();
        float vw = getWidth(), vh = getHeight();
        // Without a drawable, a laid-out size or a known intrinsic size, the base stays identity;
        // e.g. a ColorDrawable reports an intrinsic size of -1.
        if (drawable != null && vw > 0 && vh > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
            float scale;
            RectF src = new RectF(0, 0, dw, dh);
            RectF dst = new RectF(0, 0, vw, vh);
            switch (mScaleType) {
                case CENTER:
                    // Unscaled and centred: a 500×500 drawable in a 1000×800 view moves by (250,
                    // 150).
                    mBaseMatrix.postTranslate((vw - dw) / 2F, (vh - dh) / 2F);
                    break;
                case CENTER_CROP:
                    // Fills the view and crops: 500×500 in 1000×800 scales by max(2, 1.6) = 2 to
                    // 1000×1000 and moves up by 100.
                    scale = Math.max(vw / dw, vh / dh);
                    mBaseMatrix.postScale(scale, scale);
                    mBaseMatrix.postTranslate((vw - dw * scale) / 2F, (vh - dh * scale) / 2F);
                    break;
                case CENTER_INSIDE:
                    // Same as fitting centred, but the 1 in the min keeps the image from being
                    // enlarged.
                    scale = Math.min(1F, Math.min(vw / dw, vh / dh));
                    mBaseMatrix.postScale(scale, scale);
                    mBaseMatrix.postTranslate((vw - dw * scale) / 2F, (vh - dh * scale) / 2F);
                    break;
                case FIT_XY:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                case FIT_START:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                default:
                    // FIT_CENTER and any other type, MATRIX included, fit the whole image centred.
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        applyMatrix();
    }

    /**
     * Keeps the image centred on an axis where it is smaller than the view, and without a gap at
     * the edges where it is larger, then shows it and tells the matrix listener.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null && getWidth() > 0 && getHeight() > 0) {
            float vw = getWidth(), vh = getHeight();
            float dx = 0, dy = 0;
            // Example in a view 1000 wide: a 600-wide image at left 100 moves by (1000 - 600) / 2
            // - 100 = 100; a 1500-wide image at left 50 moves by -50; one whose right edge is at
            // 900 moves by 100.
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2F - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2F - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            // The correction goes into the user matrix, so later gestures start from the bounded
            // position.
            mSuppMatrix.postTranslate(dx, dy);
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        super.setImageMatrix(mDrawMatrix);
        if (mMatrixChangeListener != null && rect != null) {
            // The rect is computed again because the shift above has changed it; the listener is
            // not called without a drawable.
            mMatrixChangeListener.onMatrixChanged(getDisplayRect());
        }
    }
}
