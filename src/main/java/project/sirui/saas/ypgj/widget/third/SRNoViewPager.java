/*
 * ViewPager whose swipe paging can be switched off and whose one-argument page change can skip the
 * animation. Both flags start true, so it acts as a plain ViewPager until they are set.
 */
package project.sirui.saas.ypgj.widget.third;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class SRNoViewPager extends ViewPager {

    private boolean canScroll = true;     // 是否响应滑动
    private boolean smoothScroll = true;  // 滑动是否带有动画

    public SRNoViewPager(@NonNull Context context) {
        super(context);
    }

    public SRNoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canScroll false, both touch methods return false without reaching ViewPager's
        // handling, so dragging cannot change the page.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this one-argument form uses the flag; setCurrentItem(item, boolean) still follows
        // its own argument.
        super.setCurrentItem(item, smoothScroll);
    }

}
