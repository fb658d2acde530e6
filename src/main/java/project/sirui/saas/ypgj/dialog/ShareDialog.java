/*
 * Bottom sheet that fetches a share link from the server as soon as it is built, then lets the
 * user send that link as a web page either to a friend chat or to the friends circle through
 * WXUtils. httpShare drives a StateLayout through its loading, error and content states, and the
 * error view's retry action calls httpShare again. A successful request stores the link in mUrl.
 * Both share buttons dismiss the dialog when tapped and then read mUrl.
 */
package project.sirui.saas.ypgj.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.app.three.wxapi.WXUtils;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.entity.Share;
import project.sirui.saas.ypgj.entity.ShareParams;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.StateLayout;

public class ShareDialog extends BaseDialog {

    private TextView tv_cancel;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private ImageView iv_friends, iv_friends_circle;

    /**
     * Request parameters supplied by the caller and reused on every retry.
     */
    private ShareParams mShareParams;
    private OnShareClickListener onShareClickListener;
    /**
     * Share link from the last successful request; null until a request succeeds.
     */
    private String mUrl;

    public ShareDialog(Context context, ShareParams data) {
        super(context, R.style.DialogBottomStyle);
        setContentView(R.layout.dialog_share);
        this.mShareParams = data;
        initViews();
        initListeners();

        // Runs after initViews because httpShare uses state_layout immediately.
        httpShare();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Full screen width with a fixed height of 160 dp, pinned to the bottom edge.
            attributes.width = ScreenUtils.getScreenWidth();
            attributes.height = ScreenUtils.dp2px(160);
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        tv_cancel = findViewById(R.id.tv_cancel);
        iv_friends = findViewById(R.id.iv_friends);
        iv_friends_circle = findViewById(R.id.iv_friends_circle);
    }

    private void initListeners() {
        tv_cancel.setOnClickListener(v -> dismiss());

        iv_friends.setOnClickListener(v -> {
            dismiss();
            WXUtils.shareWebPage(WXUtils.SceneType.FRIENDS, mUrl, "销售单");
        });
        iv_friends_circle.setOnClickListener(v -> {
            dismiss();
            WXUtils.shareWebPage(WXUtils.SceneType.FRIENDS_CIRCLE, mUrl, "销售单");
        });
        // Retry sends the whole request again with the same parameters.
        state_layout.setOnErrorListener(v -> httpShare());
    }

    public ShareDialog setOnShareListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
        return this;
    }

    /**
     * The loading view is shown first. If the context does not resolve to an Activity, no request
     * is sent and the loading view stays on screen.
     */
    private void httpShare() {
        state_layout.showLoadingView();
        Activity activity = ActivityUtils.getActivityByContext(getContext());
        if (activity == null) {
            return;
        }
        // The subscriber is bound to the host activity, which must be a BaseActivity or the cast
        // throws ClassCastException.
        HttpManager.share(mShareParams)
                .subscribe(new ApiDataSubscriber<Share>((BaseActivity) activity) {
                    @Override
                    protected void onSuccess(String message, Share result) {
                        // A response with no body or an empty URL is shown as an error, the same
                        // as a failed request. In that case mUrl keeps its earlier value.
                        if (result == null || TextUtils.isEmpty(result.getUrl())) {
                            state_layout.showErrorBtnView("亲，服务器开小差啦~", false);
                            return;
                        }
                        mUrl = result.getUrl();
                        state_layout.showContentView();
                    }

                    @Override
                    protected void onError(ErrorInfo<Share> error) {
                        state_layout.showErrorBtnView(error, false);
                    }
                });
    }

    public interface OnShareClickListener {
        void onShareClick(ShareDialog dialog, WXUtils.SceneType sceneType);
    }

}
