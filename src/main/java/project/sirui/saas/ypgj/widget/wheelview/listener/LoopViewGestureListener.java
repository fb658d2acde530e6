/*
 * Sits in WheelView's GestureDetector: a fling hands velocityY to scrollBy, which starts the
 * inertia task, and returning true lets onTouchEvent skip its own snap on release.
 */
package project.sirui.saas.ypgj.widget.wheelview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import project.sirui.saas.ypgj.widget.wheelview.WheelView;

/**
 * Hands a fling's vertical speed to the wheel, which then scrolls on by inertia.
 */
public final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheelView;

    public LoopViewGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
