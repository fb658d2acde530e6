/*
 * Handles a raw response body whose JSON carries code, message and data fields, and passes the
 * data as a string to onSuccess. Failures go to onError(ErrorInfo). The constructor registers the
 * subscriber with its owning screen and keeps a weak reference so that screen's loading dialog is
 * dismissed on every outcome. Login error codes also trigger a logout.
 */
package project.sirui.saas.ypgj.net.datafilter;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.base.BaseFragment;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.NetworkUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;

public abstract class ApiBodySubscriber extends ApiSubscriber<ResponseBody> {

    /**
     * Only one of these three references is set, depending on the constructor used.
     */
    private WeakReference<BaseActivity> activities;
    private WeakReference<BaseDialogFragment> dFragments;
    private WeakReference<BaseFragment> fragments;

    protected ApiBodySubscriber(BaseFragment fragment) {
        super(fragment);
        fragments = new WeakReference<>(fragment);
    }

    protected ApiBodySubscriber(BaseActivity activity) {
        super(activity);
        activities = new WeakReference<>(activity);
    }

    protected ApiBodySubscriber(BaseDialogFragment fragment) {
        super(fragment);
        dFragments = new WeakReference<>(fragment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When offline the request is abandoned: the dialog is dismissed, code -1000 is reported
        // and dispose() cancels the upstream.
        if (!NetworkUtils.isNetworkAvailable()) {
            dismissDialog();
            onError(new ErrorInfo<String>("-1000", "当前网络不可用，请检查网络情况"));
            dispose();
        }
    }

    @Override
    public void onNext(ResponseBody value) {
        super.onNext(value);
        dismissDialog();
        String oriData;
        String code;
        String msg;
        String data;
        try {
            // A missing code or message key makes getString throw JSONException, which becomes
            // parse error 1001.
            oriData = value.string();
            JSONObject jsonObject = new JSONObject(oriData);
            code = jsonObject.getString("code");
            msg = jsonObject.getString("message");
            Object o = jsonObject.opt("data");
            // For example {"code":"ok","message":"","data":{"a":1}} passes the string {"a":1} to
            // onSuccess; a missing data key gives null.
            data = o == null ? null : o.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // These catches call the ErrorInfo overload directly, skipping the Throwable overload
            // and its stack trace; the dialog was already dismissed above.
            onError(ExceptionHandle.handleException(e));
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            onError(ExceptionHandle.handleException(e));
            return;
        }
        if ("ok".equals(code)) {
            onSuccess(data);
        } else if ("no-login".equals(code)
                || "token-err".equals(code)) {
            logout(new ErrorInfo<String>(code, msg, data));
        } else {
            onError(new ErrorInfo<String>(code, msg, data));
        }
    }

    private void logout(ErrorInfo<String> errorInfo) {
        // The error is reported first, so the server message is shown, and only then does the
        // logout run.
        onError(errorInfo);
        ActivityUtils.logout();
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        dismissDialog();
        // Non-Exception throwables such as Errors are not mapped and get the generic code 1000.
        if (throwable instanceof Exception) {
            onError(ExceptionHandle.handleException(throwable));
        } else {
            onError(new ErrorInfo<String>(ExceptionHandle.ErrorCode.UNKNOWN, ExceptionHandle.Error.SERVICE_ERROR));
        }
    }


    /**
     * Subclasses override this to change failure handling; the default shows the message as a
     * toast.
     */
    protected void onError(ErrorInfo<String> errorInfo) {
        ToastUtils.show(errorInfo.getMessage());
    }

    public void dismissDialog() {
        // Each reference is checked because a weak reference returns null once the screen has been
        // collected.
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

    protected abstract void onSuccess(String data);
}
