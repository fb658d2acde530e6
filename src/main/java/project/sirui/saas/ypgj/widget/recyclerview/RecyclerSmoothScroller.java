/*
 * Smooth scroller that brings an adapter position into view aligned to the start, end or center,
 * or with the least movement, plus a pixel offset. smoothScrollToPosition stores the target,
 * alignment and offset. Both snap-preference getters report the stored alignment, and
 * calculateDtToFit turns it into the distance to move, adding the offset to every result.
 */
package project.sirui.saas.ypgj.widget.recyclerview;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearSmoothScroller;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecyclerSmoothScroller extends LinearSmoothScroller {

    /** 对齐方式，默认为不对齐 */
    private int smoothType = 0;
    /** 偏移值(px) */
    private int offset = 0;

    /**
     * TOP and BOTTOM share the values of SNAP_TO_START (-1) and SNAP_TO_END (1), so they fall into
     * those cases of calculateDtToFit.
     */
    public static final int TOP = -1;

    public static final int BOTTOM = 1;

    public static final int CENTER = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TOP, BOTTOM, CENTER})
    private @interface SmoothType {}

    public RecyclerSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return smoothType;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return smoothType;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        int dt;
        switch (snapPreference) {
            case SNAP_TO_START:
                // 顶部对齐
                dt = boxStart - viewStart;
                break;
            case SNAP_TO_END:
                // 底部对齐
                dt = boxEnd - viewEnd;
                break;
            case CENTER:
                // 居中
                dt = (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                break;
            case SNAP_TO_ANY:
                // 最小化滚动
                if (boxStart > viewStart) {
                    dt = boxStart - viewStart;
                } else {
                    dt = boxEnd - viewEnd;
                    if (dt > 0) {
                        dt = 0;
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_");
        }
        return dt + offset;
    }

    public void smoothScrollToPosition(int position, @SmoothType int smoothType) {
        smoothScrollToPosition(position, smoothType, 0);
    }

    /**
     * Only records the target and settings; it does not itself start the scroll.
     */
    public void smoothScrollToPosition(int position, @SmoothType int smoothType, int offset) {
        setTargetPosition(position);
        this.smoothType = smoothType;
        this.offset = offset;
    }

}
