/*
 * Timer task that animates a fling on WheelView, one step per run. Each run shifts the total
 * scroll offset by the velocity divided by 100, moves the velocity 20 closer to zero and posts a
 * redraw message. When the speed falls to 20 or less, it cancels further runs and posts a
 * smooth-scroll message so the wheel can settle. Without looping, the offset is held between the
 * first and last items.
 */
package project.sirui.saas.ypgj.widget.wheelview.timer;

import java.util.TimerTask;

import project.sirui.saas.ypgj.widget.wheelview.WheelView;

/** 惯性滑动
 */

public class InertiaTimerTask extends TimerTask {
    private final  float mFirstVelocityY;
    private       float mCurrentVelocityY ;
    private final WheelView mWheelView;

    public InertiaTimerTask(WheelView wheelView , float initialVelocityY){
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = initialVelocityY;
        // Integer.MAX_VALUE marks the first run, which swaps in the start velocity capped at
        // ±2000; for example, 3500 becomes 2000, giving 20 px steps that shrink over about a
        // hundred runs.
        mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if(mCurrentVelocityY == Integer.MAX_VALUE){
            if(Math.abs(mFirstVelocityY) > 2000F){
                if (mFirstVelocityY > 0.0F) {
                    mCurrentVelocityY = 2000F;
                } else {
                    mCurrentVelocityY = -2000F;
                }
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }
        // Once the speed is within 20, later runs are cancelled and WHAT_SMOOTH_SCROLL is sent.
        boolean reachHigh = Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(mCurrentVelocityY) <= 20F;
        if(reachHigh){

            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL);
            return;
        }
        // The cast truncates, so a speed under 100 moves 0 px and only counts down.
        int dy = (int) (mCurrentVelocityY / 100F);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            float top = (float) (-mWheelView.getInitPosition()) * itemHeight;
            float bottom = (float) (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an edge, the bound becomes the offset from before this
            // step, so an outward step is undone. The velocity of 40 then decays to 20, and the
            // next run ends the fling.
            if (mWheelView.getTotalScrollY() - itemHeight * 0.25D < top) {
                top = mWheelView.getTotalScrollY() + dy;
            } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25D > bottom) {
                bottom = mWheelView.getTotalScrollY() + dy;
            }
            if (mWheelView.getTotalScrollY() <= top) {
                mCurrentVelocityY = 40F;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40F;
            }
        }
        if (mCurrentVelocityY < 0.0F) {
            mCurrentVelocityY += 20F;
        } else {
            mCurrentVelocityY -= 20F;
        }
        mWheelView.getHandler().sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
    }
}
