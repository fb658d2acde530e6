/*
 * Shows an adapter's items as a vertically scrolling wheel, with the selected item between two
 * lines in the middle. Touches go through onTouchEvent and a GestureDetector whose listener starts
 * inertia on a fling. Scroll tasks run on a shared background executor, change totalScrollY
 * through setTotalScrollY and send messages to MessageHandler, which redraws, snaps or calls
 * onItemSelected on the main thread. Only one task per wheel runs at a time: every new scroll,
 * touch-down or position change cancels mFuture first.
 */
package project.sirui.saas.ypgj.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import project.sirui.saas.ypgj.widget.wheelview.adapter.WheelAdapter;
import project.sirui.saas.ypgj.widget.wheelview.interfaces.IPickerViewData;
import project.sirui.saas.ypgj.widget.wheelview.listener.LoopViewGestureListener;
import project.sirui.saas.ypgj.widget.wheelview.listener.OnItemSelectedListener;
import project.sirui.saas.ypgj.widget.wheelview.timer.InertiaTimerTask;
import project.sirui.saas.ypgj.widget.wheelview.timer.MessageHandler;
import project.sirui.saas.ypgj.widget.wheelview.timer.SmoothScrollTimerTask;

/**
 * Vertical picker wheel. The position is initPosition plus totalScrollY (pixels) divided by the
 * item height; drags move totalScrollY, flings run InertiaTimerTask, and the wheel then snaps to
 * the nearest item with SmoothScrollTimerTask and reports it. setCurrentItem does not call the
 * selection listener.
 */
public class WheelView extends View {
    /**
     * The view is seven items high, but onDraw paints nine rows, from -4 to 4, so rows entering at
     * the edges are already drawn while scrolling.
     */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * Tasks of all wheels run on one background thread; they post their results to the handler.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WheelView");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Built on the main looper and returned by getHandler, so timer tasks always get a handler
     * that runs their messages on the UI thread.
     */
    private final Handler handler = new MessageHandler(this);
    private final GestureDetector gestureDetector;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint();
    /**
     * Example: 18 sp at a scale of 3 gives 54 px text and 118.8 px rows.
     */
    private final float itemHeight;
    private ScheduledFuture<?> mFuture;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label;
    private boolean isLoop = true;
    private int initPosition;
    /**
     * Pixels scrolled since initPosition was last set; positive values move toward later items.
     * Timer threads write it and the UI thread reads it, hence volatile.
     */
    private volatile float totalScrollY;
    private float previousY;
    /**
     * Time of ACTION_DOWN, used to tell a tap from a drag on release.
     */
    private long startTime;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paintOuterText.setTextSize(textSize);
        paintOuterText.setColor(0xFFA8A8A8);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextSize(textSize);
        paintCenterText.setColor(0xFF2A2A2A);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator.setColor(0xFFD5D5D5);
        itemHeight = textSize * 2.2F;
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public final void setAdapter(WheelAdapter adapter) {
        // Read before the swap: initPosition 3 with 130 px scrolled at 54 px rows is 5. A new
        // adapter with 4 items keeps 3, and an empty one keeps 0. The raw index is clamped here,
        // not wrapped, even on a looping wheel.
        int current = initPosition + Math.round(totalScrollY / itemHeight);
        cancelFuture();
        this.adapter = adapter;
        // The position is kept, within the new item count.
        initPosition = Math.max(0, Math.min(current, getItemsCount() - 1));
        totalScrollY = 0;
        // Layout is requested because the measured width depends on the item texts.
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        cancelFuture();
        // Stored unchecked; getCurrentItem wraps or clamps it when read.
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        // Looping wraps: initPosition 1 scrolled back 3 rows over 5 items gives -2, so 3.
        // Otherwise -2 clamps to 0.
        return isLoop ? Math.floorMod(index, count) : Math.max(0, Math.min(index, count - 1));
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    /**
     * Unit drawn after the centre item, e.g. "年".
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    /**
     * Starts the inertia scroll of a fling.
     */
    public final void scrollBy(float velocityY) {
        cancelFuture();
        mFuture = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /**
     * Scrolls to the item that is items rows away from the nearest one; 0 snaps to the nearest.
     * Without looping the target stays within the first and last item.
     */
    public void smoothScroll(int items) {
        cancelFuture();
        // Example with 54 px rows: 80 px scrolled rounds to 1 row, so items 0 targets 54 and the
        // task moves -26 px. Without looping, initPosition 2 over 5 items limits the target to
        // -108..108.
        float target = (Math.round(totalScrollY / itemHeight) + items) * itemHeight;
        if (!isLoop) {
            target = Math.max(-initPosition * itemHeight, Math.min((getItemsCount() - 1 - initPosition) * itemHeight, target));
        }
        // The remaining distance is rounded to whole pixels because the task steps in ints.
        mFuture = EXECUTOR.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, Math.round(target - totalScrollY)), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * The wheel has stopped: folds the scroll into initPosition and tells the listener 200 ms
     * later.
     */
    public final void onItemSelected() {
        final int index = getCurrentItem();
        // After the fold initPosition is always a valid index and the same row stays centred, so
        // the redraw does not jump.
        initPosition = index;
        totalScrollY = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            // index is captured now, so the listener gets the item the wheel stopped on even if it
            // moves again within the delay.
            postDelayed(() -> onItemSelectedListener.onItemSelected(index), 200L);
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    private String getContentText(Object item) {
        if (item == null) {
            return "";
        } else if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        } else if (item instanceof Integer) {
            // Integers are zero-padded to two digits, so 7 becomes 07; longer numbers print in
            // full.
            return String.format(Locale.getDefault(), "%02d", (Integer) item);
        }
        return item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            width = Math.max(width, paintCenterText.measureText(getContentText(adapter.getItem(i))));
        }
        if (label != null) {
            // The label is counted twice because the item text stays centred and the label sits to
            // its right; the extra width keeps both inside.
            width += paintCenterText.measureText(label) * 2;
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2F;
        float centerX = getWidth() / 2F;
        float half = itemHeight / 2F;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paintIndicator);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paintIndicator);
        float scrollY = totalScrollY;
        // Whole rows scrolled, truncated toward zero, and the pixel remainder: 130 px at 54 px
        // rows gives change 2 and offset 22; -130 gives -2 and -22.
        int change = (int) (scrollY / itemHeight);
        float offset = scrollY - change * itemHeight;
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2F;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            String text = getContentText(adapter.getItem(index));
            // A row counts as centre while it is within half a row of the middle, so the dark
            // paint and the label switch over midway between rows.
            boolean center = Math.abs(y - centerY) < half;
            canvas.drawText(text, centerX, y + baselineShift, center ? paintCenterText : paintOuterText);
            if (center && label != null) {
                // The label is drawn centred too, so its x is the text's right edge plus half the
                // label width plus a 4 px gap.
                float labelX = centerX + paintCenterText.measureText(text) / 2F + paintCenterText.measureText(label) / 2F + 4;
                canvas.drawText(label, labelX, y + baselineShift, paintCenterText);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        // True when the detector handled a fling; the listener has then started inertia, and the
        // release must not snap.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over vertical drags on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used so the view's own position does not matter; dragging up
                // lowers Y and raises totalScrollY toward later items.
                totalScrollY += previousY - event.getRawY();
                previousY = event.getRawY();
                if (!isLoop) {
                    // The ends may be overdragged by a quarter item; the snap brings them back.
                    float top = -initPosition * itemHeight - itemHeight * 0.25F;
                    // Example: initPosition 0, 5 items and 54 px rows allow -13.5 to 229.5 px.
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight + itemHeight * 0.25F;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                if (!flung) {
                    // A quick tap brings the tapped row to the centre; a drag snaps to the nearest.
                    if (System.currentTimeMillis() - startTime < 120) {
                        // Example: height 378 and a tap at y 300 with 54 px rows: (300 - 189) / 54
                        // rounds to 2, so the wheel moves two rows down.
                        smoothScroll(Math.round((event.getY() - getHeight() / 2F) / itemHeight));
                    } else {
                        smoothScroll(0);
                    }
                }
                break;
        }
        return true;
    }
}
