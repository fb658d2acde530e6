/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a frame animation taken from its own
 * layout. The constructor inflates layout_view_refresh into this view and keeps the ImageView's
 * drawable as an AnimationDrawable. onStartAnimator starts the frames when refreshing begins, and
 * onFinish stops them. The drag, release, colour and state callbacks leave the header unchanged,
 * so the animation is its only feedback.
 */
package project.sirui.saas.ypgj.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import project.sirui.saas.ypgj.R;

public class SRRefreshHeader extends LinearLayout implements RefreshHeader{

    private ImageView iv_refresh;
    private AnimationDrawable animationDrawable;

    public SRRefreshHeader(Context context) {
        this(context, null);
    }

    public SRRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_view_refresh, this);
        iv_refresh = findViewById(R.id.iv_refresh);
        // The cast needs the ImageView's drawable to be an animation-list. A missing drawable
        // leaves the field null, which the start and stop calls check for.
        animationDrawable = ((AnimationDrawable) iv_refresh.getDrawable());
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // Returns 0 so the layout closes the header right after refreshing ends, with no extra
        // pause.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide in together with the content rather than stay fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }


}
