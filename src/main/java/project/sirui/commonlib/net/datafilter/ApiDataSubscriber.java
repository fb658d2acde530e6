/*
 * Wraps a request observer for responses carried in ResultData, turning each emission into either
 * an onSuccess call or an ErrorInfo callback. Construction goes through ApiSubscriber, which ties
 * the observer to the page's compositeDisposable. This class also keeps a weak reference to the
 * same page so it can close that page's dialog when a response, an error or the offline check ends
 * the request. onStart checks the network before anything is sent, onNext splits on the response
 * code, and onError(Throwable) converts failures through ExceptionHandle. All three lead to
 * onError(ErrorInfo), which by default shows a toast.
 */
package project.sirui.commonlib.net.datafilter;

import java.lang.ref.WeakReference;

import project.sirui.commonlib.base.BaseActivity;
import project.sirui.commonlib.base.BaseDialogFragment;
import project.sirui.commonlib.base.BaseFragment;
import project.sirui.commonlib.entity.ResultData;
import project.sirui.commonlib.utils.NetworkUtils;
import project.sirui.commonlib.utils.ToastUtils;

public abstract class ApiDataSubscriber<T> extends ApiSubscriber<ResultData<T>> {

    /**
     * At most one of these three references is set, matching the constructor used, and the rest
     * stay null so dismissDialog skips them. Weak references let a closed page be garbage
     * collected while a request is still outstanding.
     */
    private WeakReference<BaseActivity> activities;
    private WeakReference<BaseFragment> fragments;
    private WeakReference<BaseDialogFragment> dFragments;

    protected ApiDataSubscriber() {
        super();
    }

    protected ApiDataSubscriber(BaseActivity activity) {
        super(activity);
        activities = new WeakReference<>(activity);
    }

    protected ApiDataSubscriber(BaseFragment fragment) {
        super(fragment);
        fragments = new WeakReference<>(fragment);
    }

    protected ApiDataSubscriber(BaseDialogFragment fragment) {
        super(fragment);
        dFragments = new WeakReference<>(fragment);
    }

    /**
     * Accepts any page type at run time. An activity already destroyed or a fragment already
     * detached is not remembered, so dismissDialog will not touch it, and any other object leaves
     * all three references null.
     */
    protected ApiDataSubscriber(Object it) {
        super(it);
        if (it instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) it;
            if (!activity.isDestroyed()) {
                activities = new WeakReference<>(activity);
            }
        } else if (it instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) it;
            if (!fragment.isDetached()) {
                fragments = new WeakReference<>(fragment);
            }
        } else if (it instanceof BaseDialogFragment) {
            BaseDialogFragment fragment = (BaseDialogFragment) it;
            if (!fragment.isDetached()) {
                dFragments = new WeakReference<>(fragment);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // When offline, the dialog is closed, the error path runs with code -1000, and dispose
        // stops the observer so no result is delivered afterwards.
        if (!NetworkUtils.isNetworkAvailable()) {
            dismissDialog();
            onError(new ErrorInfo<T>("-1000", "当前网络不可用，请检查网络情况"));
            dispose();
        }
    }

    @Override
    public void onNext(ResultData<T> data) {
        super.onNext(data);

        dismissDialog();

        // Only the code "ok" counts as success; any other code, including null, goes to onError
        // with the server's code, message and data.
        if ("ok".equals(data.getCode())) {
            onSuccess(data.getMessage(), data.getData());
        } else {
            onError(new ErrorInfo<T>(data.getCode(), data.getMessage(), data.getData()));
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        dismissDialog();

        // Exceptions are mapped by ExceptionHandle into a coded message, while other Throwables
        // such as Errors get the unknown code and the service-error text.
        if (e instanceof Exception) {
            onError(ExceptionHandle.handleException(e));
        } else {
            onError(new ErrorInfo<T>(ExceptionHandle.ErrorCode.UNKNOWN, ExceptionHandle.Error.SERVICE_ERROR));
        }
    }

    /**
     * Common end point of every failure path; by default the message is shown as a toast, and
     * subclasses override this to react differently.
     */
    protected void onError(ErrorInfo<T> errorInfo) {
        ToastUtils.show(errorInfo.getMessage());
    }

    /**
     * 隐藏dialog
     */
    public void dismissDialog() {
        // Each page kind is checked for both a set reference and a page not yet collected, so
        // calling this with no page bound does nothing.
        if (activities != null) {
            BaseActivity activity = activities.get();
            if (activity != null) {
                activity.dismissDialog();
            }
        }
        if (fragments != null) {
            BaseFragment fragment = fragments.get();
            if (fragment != null) {
                fragment.dismissDialog();
            }
        }
        if (dFragments != null) {
            BaseDialogFragment fragment = dFragments.get();
            if (fragment != null) {
                fragment.dismissDialog();
            }
        }
    }

    private void logout(ResultData<T> info) {
    }

    /**
     * 请求成功
     *
     * @param message 描述
     * @param result  返回信息
     */
    protected abstract void onSuccess(String message, T result);
}
