/*
 * NestedScrollView that keeps a descendant tagged with "sticky" pinned at the top of the viewport
 * once scrolling carries it past that edge. After layout it collects the tagged views, and on each
 * layout or scroll it picks the one to pin and how far the next tagged view pushes it up.
 * dispatchDraw then paints that view again at the current scroll position, over the normal
 * content. A touch that lands on the pinned copy scrolls the content back to the real view, and
 * scroll changes are passed to a listener as the new scroll Y.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import java.util.LinkedList;
import java.util.List;

public class StickyScrollView extends NestedScrollView {

    private static final String STICKY = "sticky";

    private List<View> mStickyViews;
    private View mCurrentStickyView;
    /**
     * Zero or negative: the number of pixels the pinned view is pushed up by the next sticky view
     * coming from below.
     */
    private int mStickyViewTopOffset;
    // 阴影高度
    private int defaultShadowHeight = 10;
    private Drawable mShadowDrawable;
    private boolean redirectTouchToStickyView;
    private float density;
    /**
     * Extra gap kept above the pinned view; it is added to the threshold, the draw translation and
     * the touch hit area.
     */
    private float mMarginTop;
    private OnScrollListener onScrollListener;

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStickyViews = new LinkedList<>();

        density = context.getResources().getDisplayMetrics().density;
        mMarginTop = 0;
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Depth-first walk that adds every descendant whose tag text contains "sticky", and then
     * searches inside it as well.
     */
    private void findViewByStickyTag(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (getStringTagForView(childAt).contains(STICKY)) {
                mStickyViews.add(childAt);
            }

            if (childAt instanceof ViewGroup) {
                findViewByStickyTag((ViewGroup) childAt);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The walk runs only when this view's own bounds changed, not on every layout pass.
        if (changed) {
            findViewByStickyTag((ViewGroup) getChildAt(0));
        }
        showStickyView();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showStickyView();
        if (onScrollListener != null) {
            onScrollListener.onScroll(getScrollY());
        }
    }

    /**
     * 根据滚动的不同位置，调整吸顶的View
     */
    private void showStickyView() {
        View topView = null;
        View bottomView = null;
        // Positions are made relative to the viewport by taking away the scroll. Of the views at
        // or above the top threshold, the one nearest the top is pinned; of those below it, the
        // nearest one is kept as the view that pushes.
        for (View view : mStickyViews) {
            int top = view.getTop() - getScrollY();
            if (top <= 0 + mMarginTop) {
                if (topView == null || top > topView.getTop() - getScrollY()) {
                    topView = view;
                }
            } else {
                if (bottomView == null || top < bottomView.getTop() - getScrollY()) {
                    bottomView = view;
                }
            }
        }

        // With a pinned view of height 50 and the next view 30 pixels from the top, the offset is
        // min(0, 30-50) = -20, so the pinned copy slides up by 20; at 80 pixels it is min(0, 30) =
        // 0.
        if (topView != null) {
            // if there is no bottom view, the top offset must be 0
            mStickyViewTopOffset = bottomView != null ? Math.min(0, bottomView.getTop() - getScrollY() - topView.getHeight()) : 0;
            mCurrentStickyView = topView;
            // The redraw is posted instead of done inline because this also runs from onLayout and
            // onScrollChanged; when nothing is pinned, a queued redraw is dropped.
            post(mInvalidataRunnable);
        } else {
            mCurrentStickyView = null;
            removeCallbacks(mInvalidataRunnable);
        }
    }

    /**
     * Marks as dirty a strip from the pinned view's own left, top and right down to the bottom of
     * the area where the copy is drawn.
     */
    private Runnable mInvalidataRunnable = new Runnable() {

        @Override
        public void run() {
            if (mCurrentStickyView != null) {
                int l = mCurrentStickyView.getLeft();
                int t = mCurrentStickyView.getTop();
                int r = mCurrentStickyView.getRight();
                int b = getScrollY() + mCurrentStickyView.getHeight() + mStickyViewTopOffset;
                invalidate(l, t, r, b);
            }
        }
    };

    /**
     * 将tag的内容转换成字符串再进行判断
     */
    private String getStringTagForView(View v) {
        Object tag = v.getTag();
        // An untagged view gives the text "null", which does not contain "sticky", so it is
        // skipped without a null check.
        return String.valueOf(tag);
    }

    private boolean hasNotDoneActionDown = true;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentStickyView != null) {
            canvas.save();
            // The translation moves the canvas origin to the visible top, plus the push offset and
            // the margin, so the copy is drawn over whatever has scrolled beneath it.
            canvas.translate(0, getScrollY() + mStickyViewTopOffset + mMarginTop);
            if (mShadowDrawable != null) {
                int left = 0;
                int top = mCurrentStickyView.getHeight() + mStickyViewTopOffset;
                int right = mCurrentStickyView.getWidth();
                // The shadow height is in dp and is converted to pixels with rounding: 10 dp at
                // density 3 gives 30.5, which truncates to 30.
                int bottom = top + (int) (defaultShadowHeight * density + 0.5f);
                mShadowDrawable.setBounds(left, top, right, bottom);
                mShadowDrawable.draw(canvas);
            }

            // The clip leaves out the part pushed above the top edge, so a copy slid up by 20 only
            // paints its lower part.
            canvas.clipRect(0, mStickyViewTopOffset, mCurrentStickyView.getWidth(), mCurrentStickyView.getHeight());

            mCurrentStickyView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 每当第一个触摸事件时，我们首先检查如果顶部当前视图（sticky）应处理此事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The hit test is run again only at the start of each gesture; once a later event
            // misses, the flag stays false until the next down.
            redirectTouchToStickyView = true;
        }

        if (redirectTouchToStickyView) {
            redirectTouchToStickyView = mCurrentStickyView != null;
            if (redirectTouchToStickyView) {
                redirectTouchToStickyView = ev.getY() <= (mCurrentStickyView.getHeight() + mStickyViewTopOffset + mMarginTop) && ev.getX() >= mCurrentStickyView.getLeft() && ev.getX() <= mCurrentStickyView.getRight();
            }
        }
        // Scrolling to one pixel above the real view's top puts it just below the threshold, so it
        // is no longer pinned and the real view gets the touch.
        if (redirectTouchToStickyView) {
            Log.d("tag", "mStickyViewTopOffset = " + mCurrentStickyView.getTop());
            // 点中吸顶View时滚动到该View的位置
            scrollTo(0, mCurrentStickyView.getTop() - 1);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int y);
    }
}
