/*
 * A RelativeLayout that takes a touch gesture away from its children once the movement since the
 * down point is more vertical than horizontal. Down events store the start point, each move
 * compares absolute distances from it, and every other case falls back to the default
 * RelativeLayout decision.
 */
package project.sirui.epclib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptRelativeLayout extends RelativeLayout {

    private float startX, startY;
    private float endX, endY;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float disX = Math.abs(moveX - startX);
                float disY = Math.abs(moveY - startY);
                // Example: down at (100,100) and move to (110,130) gives disX 10 and disY 30, so
                // the event is intercepted; equal distances are not. Once intercepted, the child
                // gets a cancel and the rest of the gesture goes to this layout's onTouchEvent.
                if (disY > disX) {
                    return true; // 纵向滑动时由父控件拦截事件
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
