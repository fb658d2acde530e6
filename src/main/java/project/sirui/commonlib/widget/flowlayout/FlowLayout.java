/*
 * Custom ViewGroup whose measure pass does all the work. placeChildren measures every child and
 * gives each a left offset and a line. When folded, onMeasure calls hideOverflow to drop the later
 * lines and place the footer, then turns line heights into tops and records them in mLefts and
 * mTops. onLayout only adds padding and margins to those numbers. A child with left -1 is hidden
 * without changing its visibility. isExceedingMaxLimit reruns the same wrapping on scratch arrays,
 * so callers can ask whether folding matters.
 */
package project.sirui.commonlib.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right and wraps them into lines. With a line limit (maxLine > 0) only
 * that many lines show; when the children need more, the last child (a fold footer) is kept at
 * the end of the last shown line.
 */
public class FlowLayout extends ViewGroup {

    /**
     * -1 shows every line.
     */
    private int mMaxLine = 2;
    /**
     * The limit that isExceedingMaxLimit compares with: the last positive maxLine.
     */
    private int mFoldLine = 2;
    /**
     * Left, top of each child as placed by the last measure; a hidden child has left -1.
     */
    private int[] mLefts = new int[0];
    private int[] mTops = new int[0];

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMaxLine() {
        return mMaxLine;
    }

    /**
     * A limit of 0 or below shows every line but keeps mFoldLine, so after unfolding with -1
     * isExceedingMaxLimit still compares with the old limit.
     */
    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        if (maxLine > 0) {
            mFoldLine = maxLine;
        }
        requestLayout();
    }

    /**
     * Whether the children need more lines than the folded limit at the current width, whether or
     * not the layout is folded now. Children added since the last layout count too.
     */
    public boolean isExceedingMaxLimit() {
        int count = getChildCount();
        // Before the first layout the width is unknown and everything counts as one line.
        int widthSpec = getWidth() > 0
                ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Scratch arrays leave mLefts and mTops of the current layout untouched, though the
        // children are measured again with these specs.
        return placeChildren(widthSpec, heightSpec, new int[count], new int[count], new int[count + 1]) > mFoldLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        mLefts = new int[count];
        mTops = new int[count];
        int[] lines = new int[count];
        int[] lineHeights = new int[count + 1];
        // Wrapping pass without a limit; mLefts is filled directly, and lines and lineHeights are
        // kept for folding.
        int lineCount = placeChildren(widthMeasureSpec, heightMeasureSpec, mLefts, lines, lineHeights);

        int shownLines = lineCount;
        // Folding happens only when a positive limit is below the lines needed; example: 4 lines
        // with a limit of 2 show 2.
        if (mMaxLine > 0 && lineCount > mMaxLine) {
            shownLines = mMaxLine;
            hideOverflow(count, lines, getAvailableWidth(widthMeasureSpec));
            // The footer comes from a later line, so the last shown line must be at least as tall
            // as the footer; example: a line height of 40 and a footer of 48 give 48.
            lineHeights[mMaxLine - 1] = Math.max(lineHeights[mMaxLine - 1], getChildHeight(getChildAt(count - 1)));
        }
        int[] lineTops = new int[shownLines + 1];
        // Prefix sums of the line heights: heights 40 and 50 give tops 0, 40 and 90, and the last
        // one is the content height.
        for (int l = 1; l <= shownLines; l++) {
            lineTops[l] = lineTops[l - 1] + lineHeights[l - 1];
        }
        int maxWidth = 0;
        for (int i = 0; i < count; i++) {
            // Only shown children get tops and count toward the width, so hidden ones neither take
            // space nor widen the layout.
            if (mLefts[i] >= 0) {
                mTops[i] = lineTops[lines[i]];
                maxWidth = Math.max(maxWidth, mLefts[i] + getChildWidth(getChildAt(i)));
            }
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        int height = lineTops[shownLines] + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size within the parent's spec: EXACTLY uses the spec size,
        // and AT_MOST caps at it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private int getAvailableWidth(int widthMeasureSpec) {
        // An unspecified width means no wrapping, so every child goes on one line.
        return MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Measures the children and puts them into lines without a limit: left and line of each child
     * (left -1 for a gone child) and the height of each line.
     *
     * @return the number of lines
     */
    private int placeChildren(int widthMeasureSpec, int heightMeasureSpec, int[] lefts, int[] lines, int[] lineHeights) {
        int available = getAvailableWidth(widthMeasureSpec);
        int line = 0;
        int x = 0;
        boolean any = false;
        for (int i = 0; i < lefts.length; i++) {
            View child = getChildAt(i);
            lefts[i] = -1;
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int width = getChildWidth(child);
            if (x > 0 && x + width > available) {
                line++;
                x = 0;
            }
            lefts[i] = x;
            lines[i] = line;
            x += width;
            any = true;
            // A line is as tall as its tallest child, margins included.
            lineHeights[line] = Math.max(lineHeights[line], getChildHeight(child));
        }
        // 0 when every child is gone or there are no children.
        return any ? line + 1 : 0;
    }

    /**
     * Hides the children past the last shown line and moves the last child to the end of that
     * line, hiding the children there that leave it no room.
     */
    private void hideOverflow(int count, int[] lines, int available) {
        int last = mMaxLine - 1;
        for (int i = 0; i < count; i++) {
            // A visible footer, being the last child, is always on a later line and so is hidden
            // here first, then placed again below.
            if (lines[i] > last) {
                mLefts[i] = -1;
            }
        }
        View footer = getChildAt(count - 1);
        // A gone footer is already hidden, so the extra lines are simply cut off.
        if (footer.getVisibility() == GONE) {
            return;
        }
        int footerWidth = getChildWidth(footer);
        int x = 0;
        // Walks the last shown line from its end, hiding children until the footer fits after one.
        // Example: available 300 and footer 60 with the last child's right edge at 220 give the
        // footer left 220; with a footer of 100 that child is hidden, and the footer follows the
        // child at 0 with width 100, at left 100.
        for (int i = count - 2; i >= 0; i--) {
            if (mLefts[i] >= 0 && lines[i] == last) {
                int right = mLefts[i] + getChildWidth(getChildAt(i));
                // A child at left 0 ends the walk: if the footer still does not fit after it, that
                // child is hidden and the footer starts the line at 0.
                if (right + footerWidth <= available || mLefts[i] == 0) {
                    x = right + footerWidth <= available ? right : 0;
                    if (x == 0) {
                        mLefts[i] = -1;
                    }
                    break;
                }
                mLefts[i] = -1;
            }
        }
        mLefts[count - 1] = x;
        // Setting the footer's line here makes onMeasure give it the last shown line's top.
        lines[count - 1] = last;
    }

    private int getChildWidth(View child) {
        // The cast holds because the layout params overrides below make every child's params
        // MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private int getChildHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Also bounded by mLefts, so a child added after the last measure is left alone until the
        // next measure.
        for (int i = 0; i < getChildCount() && i < mLefts.length; i++) {
            View child = getChildAt(i);
            if (mLefts[i] < 0) {
                // Hidden and gone children get an empty frame at the corner, so a folded-away
                // child takes no space while its visibility stays unchanged.
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + mLefts[i] + lp.leftMargin;
            int top = getPaddingTop() + mTops[i] + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Built from the XML attributes, so the child's margins set in layout files are read.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams) when a child is added.
        return p instanceof MarginLayoutParams;
    }
}
