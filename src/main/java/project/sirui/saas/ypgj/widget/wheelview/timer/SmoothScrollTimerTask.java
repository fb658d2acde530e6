/*
 * Scheduled every 10 ms on WheelView's shared executor by smoothScroll. Each run shifts
 * totalScrollY and posts a redraw, and the last run cancels its own schedule and posts the
 * selection.
 */
package project.sirui.saas.ypgj.widget.wheelview.timer;

import java.util.TimerTask;

import project.sirui.saas.ypgj.widget.wheelview.WheelView;

/**
 * Moves the wheel by offset pixels, a tenth of what is left on each run (at least 1 px), and
 * reports the selection when less than 2 px remain.
 */
public final class SmoothScrollTimerTask extends TimerTask {
    private final WheelView mWheelView;
    private final int mOffset;
    /**
     * MAX_VALUE marks a task that has not run yet; the first run loads mOffset.
     */
    private int mRealTotalOffset = Integer.MAX_VALUE;

    public SmoothScrollTimerTask(WheelView wheelView, int offset) {
        this.mWheelView = wheelView;
        this.mOffset = offset;
    }

    @Override
    public final void run() {
        if (mRealTotalOffset == Integer.MAX_VALUE) {
            mRealTotalOffset = mOffset;
        }
        // Example for 26 px: steps of 2 until 18 remain, then 1 px each. At 1 px left the task
        // stops, and the rounding in onItemSelected absorbs that pixel.
        int realOffset = (int) (mRealTotalOffset * 0.1F);
        if (realOffset == 0) {
            realOffset = mRealTotalOffset < 0 ? -1 : 1;
        }
        if (Math.abs(mRealTotalOffset) <= 1) {
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(MessageHandler.WHAT_ITEM_SELECTED);
        } else {
            mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() + realOffset);
            mWheelView.getHandler().sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
            mRealTotalOffset -= realOffset;
        }
    }
}
