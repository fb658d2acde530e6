/*
 * A RelativeLayout that takes a touch gesture away from its children once the finger has moved
 * further vertically than horizontally since the press, so this layout handles the rest of that
 * gesture itself.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptRelativeLayout extends RelativeLayout {
    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * startX and startY hold the press point that each later move is measured against; endX and
     * endY are not touched by the code here.
     */
    private float startX, startY, endX, endY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Example: a press at (10,10) and a move to (13,30) give distanceX 3 and distanceY
                // 20, so the move is intercepted; equal distances are not intercepted.
                float distanceX = Math.abs(x - startX);
                float distanceY = Math.abs(y - startY);
                // 纵向滑动时拦截事件
                if (distanceY > distanceX) {
                    return true;
                }
        }
        // ACTION_MOVE has no break, so a mostly horizontal move falls through to here, as do up,
        // cancel and other actions, and the default RelativeLayout decision applies.
        return super.onInterceptTouchEvent(ev);
    }
}
