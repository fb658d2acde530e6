/*
 * Handles responses already deserialized into ResultData. When the code is ok, message and typed
 * data go to onSuccess. Any of three login error codes triggers a logout, and other codes and
 * transport failures go to onError(ErrorInfo). Like ApiBodySubscriber, it registers with its
 * owning screen and holds a weak reference so that screen's loading dialog is dismissed whenever a
 * result, error or offline check ends the request.
 */
package project.sirui.saas.ypgj.net.datafilter;

import java.lang.ref.WeakReference;

import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.base.BaseFragment;
import project.sirui.saas.ypgj.entity.ResultData;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.NetworkUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;

public abstract class ApiDataSubscriber<T> extends ApiSubscriber<ResultData<T>> {

    private WeakReference<BaseActivity> activities;
    private WeakReference<BaseDialogFragment> dFragments;
    private WeakReference<BaseFragment> fragments;

    /**
     * With no owner, nothing is registered for disposal and dismissDialog does nothing.
     */
    protected ApiDataSubscriber() {
    }

    protected ApiDataSubscriber(BaseFragment fragment) {
        super(fragment);
        fragments = new WeakReference<>(fragment);
    }

    protected ApiDataSubscriber(BaseActivity activity) {
        super(activity);
        activities = new WeakReference<>(activity);
    }

    protected ApiDataSubscriber(BaseDialogFragment fragment) {
        super(fragment);
        dFragments = new WeakReference<>(fragment);
    }

    /**
     * The type is tested at runtime. An owner already destroyed or detached is not referenced, and
     * any other type, including null, leaves all references unset.
     */
    protected ApiDataSubscriber(Object target) {
        super(target);
        if (target instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) target;
            if (!activity.isDestroyed()) {
                activities = new WeakReference<>(activity);
            }
        } else if (target instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) target;
            if (!fragment.isDetached()) {
                fragments = new WeakReference<>(fragment);
            }
        } else if (target instanceof BaseDialogFragment) {
            BaseDialogFragment fragment = (BaseDialogFragment) target;
            if (!fragment.isDetached()) {
                dFragments = new WeakReference<>(fragment);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Offline requests end here: the dialog closes, code -1000 is reported and the upstream is
        // disposed.
        if (!NetworkUtils.isNetworkAvailable()) {
            dismissDialog();
            onError(new ErrorInfo<T>("-1000", "当前网络不可用，请检查网络情况"));
            dispose();
        }
    }

    @Override
    public void onNext(ResultData<T> value) {
        super.onNext(value);
        dismissDialog();
        if ("ok".equals(value.getCode())) {
            onSuccess(value.getMessage(), value.getData());
        } else if ("login-time-limit-err".equals(value.getCode())
                || "no-login".equals(value.getCode())
                || "token-err".equals(value.getCode())) {
            // Login errors call only logout, so onError is not invoked and this class shows no
            // toast for them.
            logout(value);
        } else {
            // The server's code, message and data are kept together, so an onError override can
            // inspect the payload of a failed call.
            onError(new ErrorInfo<T>(value.getCode(), value.getMessage(), value.getData()));
        }
    }

    private void logout(ResultData<T> value) {
        ActivityUtils.logout(value.getMessage());
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        dismissDialog();
        // For example a SocketTimeoutException becomes code 1006 with the timeout message; a
        // non-Exception Throwable gets code 1000 and the generic service message.
        if (throwable instanceof Exception) {
            onError(ExceptionHandle.handleException(throwable));
        } else {
            onError(new ErrorInfo<T>(ExceptionHandle.ErrorCode.UNKNOWN, ExceptionHandle.Error.SERVICE_ERROR));
        }
    }


    /**
     * Override point for failures; an override replaces the toast unless it calls super.
     */
    protected void onError(ErrorInfo<T> errorInfo) {
        ToastUtils.show(errorInfo.getMessage());
    }

    /**
     * Only the reference set by the constructor is non-null; a collected screen yields null and is
     * skipped.
     */
    public void dismissDialog() {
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

    protected abstract void onSuccess(String message, T data);
}
