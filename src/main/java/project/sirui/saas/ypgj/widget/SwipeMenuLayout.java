/*
 * Lays out its children side by side: the first child takes the row's measured size, and the rest,
 * measured at the row's height, sit beyond its right edge with their total width kept in
 * menuWidth. Dragging scrolls the view horizontally between 0 and menuWidth, and a release or a
 * public call animates scrollX through smoothTo. The static sOpened points at the row whose menu
 * is open; smoothExpand, smoothTo and onDetachedFromWindow keep it current, so touching or opening
 * one row closes another.
 */
package project.sirui.saas.ypgj.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row whose first child is the content and whose other children form a menu on the right,
 * revealed by swiping left. Only one row is open at a time.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Shared by every row in the process; holds the last expanded row until it is closed or
     * detached.
     */
    private static SwipeMenuLayout sOpened;
    /**
     * Horizontal travel beyond this distance turns a move into a swipe that is taken away from the
     * children.
     */
    private final int touchSlop;
    private boolean swipeEnable = true;
    private int menuWidth;
    private float downX, lastX;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Closes an open menu so a disabled row is not left partly shown.
            smoothTo(0);
        }
    }

    /**
     * Opens the menu, closing any other open row first.
     */
    public void smoothExpand() {
        if (sOpened != null && sOpened != this) {
            sOpened.smoothTo(0);
        }
        sOpened = this;
        smoothTo(menuWidth);
    }

    private void smoothTo(int x) {
        // Cancelling first stops an earlier animation from competing with the new one over
        // scrollX.
        if (animator != null) {
            animator.cancel();
        }
        // Clearing sOpened on close means the next expand of any row does not close this one
        // again.
        if (x == 0 && sOpened == this) {
            sOpened = null;
        }
        // Animates from the current scroll, so a half-dragged row continues from where the finger
        // left it; the duration is 200 ms whether the distance is 10 px or 200 px.
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Only index 0 counts as content; if it is GONE, height stays 0 and the menu items are
            // measured with an exact height of 0.
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                // Menu items take their own width but exactly the content's height: two 80px
                // buttons beside 120px-tall content give a menuWidth of 160, each button 120px
                // tall.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        // The row's own width leaves out the menu, so the menu lies outside the visible bounds
        // until it is scrolled in.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child starts where the previous one ended: the content at paddingLeft, the
            // first menu item at paddingLeft plus the content width.
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is recorded here because a child may consume the down, and
                // then onTouchEvent never sees it.
                downX = lastX = ev.getX();
                dragging = false;
                // A touch on another row closes the open one.
                if (sOpened != null && sOpened != this) {
                    sOpened.smoothTo(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is checked; past touchSlop the gesture is taken from
                // the children, and the parent, such as a list, is told not to intercept, so
                // vertical scrolling does not take over.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes it instead of clicking.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothTo(0);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the following moves coming to this view when no
                // child took the down.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left, with lastX greater than the new x, raises scrollX; the
                // clamp keeps it between 0 and menuWidth.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                lastX = ev.getX();
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the menu width it opens, otherwise it closes.
                if (dragging && getScrollX() > menuWidth / 2) {
                    // Goes through smoothExpand so sOpened is updated and any other open row is
                    // closed.
                    smoothExpand();
                } else {
                    smoothTo(0);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached row, such as one recycled by a list, gives up the static reference and is
        // reset to scroll 0, so it shows closed when attached again.
        if (sOpened == this) {
            sOpened = null;
        }
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
