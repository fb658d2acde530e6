/*
 * Switches a frame layout between its own content children, a centered progress bar, and a message
 * panel with an icon, a text and a retry button. The progress bar and panel are created lazily on
 * the first show call and appended after the layout's children. All public show methods funnel
 * through showState, the message variants through showMessage, and showState hides or shows every
 * other child. An optional SRRefreshLayout has load-more enabled only while content shows, and the
 * retry button forwards to whatever listener setOnErrorListener stored last.
 */
package project.sirui.saas.ypgj.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * Wraps a content view and swaps it for a loading, empty or error view. The state views are built
 * in code and added on first use, after the children from the layout, so every other child counts
 * as content.
 */
public class StateLayout extends FrameLayout {
    private ProgressBar loadingView;
    private LinearLayout stateView;
    private ImageView iv_state;
    private TextView tv_state;
    private TextView tv_retry;
    private OnClickListener onErrorListener;
    /**
     * Set through bindRefreshLayout; only its load-more switch is driven here.
     */
    private SRRefreshLayout refreshLayout;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initStateViews() {
        // stateView serves as the marker that the state views were built, so they are built and
        // added only once.
        if (stateView != null) {
            return;
        }
        Context context = getContext();
        loadingView = new ProgressBar(context);
        // Added after the children from the layout, so it draws above them in the FrameLayout.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        // Touches on the state view must not reach the hidden content.
        stateView.setClickable(true);
        iv_state = new ImageView(context);
        iv_state.setImageResource(android.R.drawable.ic_dialog_alert);
        stateView.addView(iv_state);
        tv_state = new TextView(context);
        tv_state.setGravity(Gravity.CENTER);
        tv_state.setTextColor(0xFF999999);
        tv_state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_state.setPadding(dp(16), dp(8), dp(16), dp(8));
        stateView.addView(tv_state);
        tv_retry = new TextView(context);
        tv_retry.setText("重新加载");
        tv_retry.setGravity(Gravity.CENTER);
        tv_retry.setTextColor(0xFF333333);
        tv_retry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_retry.setPadding(dp(24), dp(8), dp(24), dp(8));
        // The listener is read at click time, so setOnErrorListener may be called before or after
        // the first error view.
        tv_retry.setOnClickListener(v -> {
            if (onErrorListener != null) {
                onErrorListener.onClick(v);
            }
        });
        stateView.addView(tv_retry);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 16dp at density 1.5 gives 24.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows one state: 0 content, 1 loading, 2 empty or error. Content is made INVISIBLE, not
     * GONE, so a wrap_content parent keeps its size. A bound refresh layout may load more only
     * while the content shows.
     */
    private void showState(int state) {
        initStateViews();
        // Children added later, for example by addView after the first show, also count as content
        // and follow the next showState call.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != stateView) {
                child.setVisibility(state == 0 ? VISIBLE : INVISIBLE);
            }
        }
        // The progress bar and the panel use GONE, since there is no size of theirs to keep.
        loadingView.setVisibility(state == 1 ? VISIBLE : GONE);
        stateView.setVisibility(state == 2 ? VISIBLE : GONE);
        if (refreshLayout != null) {
            // Load-more is off during loading, empty and error states, so the refresh layout
            // offers no paging on those screens.
            refreshLayout.setEnableLoadMore(state == 0);
        }
    }

    private void showMessage(String message, boolean showImage, boolean showButton) {
        // showState runs first because it builds the views; tv_state and the others are null
        // before the first show call.
        showState(2);
        tv_state.setText(message);
        iv_state.setVisibility(showImage ? VISIBLE : GONE);
        tv_retry.setVisibility(showButton ? VISIBLE : GONE);
    }

    private String getMessage(ErrorInfo<?> errorInfo) {
        String message = errorInfo == null ? null : errorInfo.getMessage();
        // Null info, a null message and an empty message all show 加载失败.
        return TextUtils.isEmpty(message) ? "加载失败" : message;
    }

    public void showLoadingView() {
        showState(1);
    }

    public void showContentView() {
        showState(0);
    }

    public void showEmptyView() {
        showEmptyView("暂无数据");
    }

    public void showEmptyView(String message) {
        showMessage(message, false, false);
    }

    /**
     * Error without a retry button; a bound refresh layout can still be pulled to retry.
     */
    public void showErrorView(ErrorInfo<?> errorInfo) {
        showErrorView(getMessage(errorInfo));
    }

    public void showErrorView(String message) {
        showMessage(message, true, false);
    }

    /**
     * Error with a retry button that calls the listener of setOnErrorListener.
     */
    public void showErrorBtnView(ErrorInfo<?> errorInfo) {
        showErrorBtnView(errorInfo, true);
    }

    public void showErrorBtnView(String message) {
        showErrorBtnView(message, true);
    }

    /**
     * showImage false leaves out the error icon, for small hosts such as dialogs.
     */
    public void showErrorBtnView(ErrorInfo<?> errorInfo, boolean showImage) {
        showErrorBtnView(getMessage(errorInfo), showImage);
    }

    public void showErrorBtnView(String message, boolean showImage) {
        showMessage(message, showImage, true);
    }

    public void setOnErrorListener(OnClickListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void bindRefreshLayout(SRRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
}
