/*
 * Static helpers for screens that make network calls through ApiDataSubscriber. zipWith runs two
 * or three requests side by side and hands all results to one Fun2 or Fun3 callback;
 * uploadMultiPicture sends only the pictures not yet uploaded; containsRepairBillDetail asks the
 * user before adding an entry that already exists. The login chain runs login, then the time-limit
 * check, then the Base fetch, and any failure falls into the logout request, which retries through
 * a dialog until it succeeds. The caller is passed as a plain Object, and showDialog,
 * startActivity and finish dispatch on its runtime type.
 */
package project.sirui.saas.ypgj.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.base.BaseFragment;
import project.sirui.saas.ypgj.dialog.LoginTimeOutDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.SingleDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Picture;
import project.sirui.saas.ypgj.entity.ResultData;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.im.entity.LoginTimeLimitInfo;
import project.sirui.saas.ypgj.ui.login.activity.BeyondMaxLoginNumberActivity;

public class HttpUtils {

    public static final String UPLOAD_ERP = "erp";
    public static final String UPLOAD_CRM = "crm";
    public static final String UPLOAD_SHARD = "shard";

    /**
     * Subscribes to both requests in order and returns their subscribers so the caller can dispose
     * them. State shared by the anonymous subscribers is held in one-element arrays because locals
     * they capture must be effectively final. Each result is stored in its own list, so whichever
     * onSuccess runs after the counter reaches zero can read both values.
     */
    public static <T1, T2> List<ApiDataSubscriber<?>> zipWith(final BaseActivity activity, Observable<ResultData<T1>> apiData1, Observable<ResultData<T2>> apiData2, Fun2<T1, T2> fun2) {
        // Set when the first request fails during its own subscribe call, so the second request is
        // then never started.
        final boolean[] isEnd = {false};
        final int[] httpCount = {2};
        List<ApiDataSubscriber<?>> https = new ArrayList<>();
        final List<T1> t1List = new ArrayList<>();
        final List<T2> t2List = new ArrayList<>();
        https.add(apiData1.subscribeWith(new ApiDataSubscriber<T1>(activity) {
            @Override
            public void dismissDialog() {
                // The counter is lowered only here. The shared loading dialog therefore closes
                // only after both requests have passed this point, and onSuccess reads the counter
                // to know whether the other result is already in.
                httpCount[0]--;
                if (httpCount[0] == 0) {
                    super.dismissDialog();
                }
            }

            @Override
            protected void onSuccess(String msg, T1 data) {
                t1List.add(data);
                // A zero counter means both sides have finished, and the combined callback runs
                // with the first stored value of each list.
                if (httpCount[0] == 0) {
                    fun2.onSuccess(t1List.get(0), t2List.get(0));
                }
            }

            @Override
            protected void onError(ErrorInfo<T1> error) {
                // Closes the dialog at once instead of waiting for the counter, then disposes the
                // other subscriber so no late success reaches fun2.
                super.dismissDialog();
                isEnd[0] = true;
                if (https.size() > 0) {
                    https.get(1).dispose();
                }
                fun2.onError(error, null);
            }
        }));
        // If the first request already failed synchronously, the second is not subscribed and the
        // returned list holds only the first subscriber.
        if (isEnd[0]) {
            return https;
        }
        https.add(apiData2.subscribeWith(new ApiDataSubscriber<T2>(activity) {
            @Override
            public void dismissDialog() {
                httpCount[0]--;
                if (httpCount[0] == 0) {
                    super.dismissDialog();
                }
            }

            @Override
            protected void onSuccess(String msg, T2 data) {
                t2List.add(data);
                if (httpCount[0] == 0) {
                    fun2.onSuccess(t1List.get(0), t2List.get(0));
                }
            }

            @Override
            protected void onError(ErrorInfo<T2> error) {
                super.dismissDialog();
                https.get(0).dispose();
                // Only the failing side's ErrorInfo is passed and the other argument is null; the
                // default Fun2.onError relies on this to pick which message to show.
                fun2.onError(null, error);
            }
        }));
        return https;
    }

    /**
     * Same scheme as the two-request zipWith, extended to three requests. The counter starts at 3,
     * and on any error every subscriber already in the list is disposed, the failing one included.
     * fun3.onError then receives the error in its own position and null in the others.
     */
    public static <T1, T2, T3> List<ApiDataSubscriber<?>> zipWith(final BaseActivity activity, Observable<ResultData<T1>> apiData1, Observable<ResultData<T2>> apiData2, Observable<ResultData<T3>> apiData3, Fun3<T1, T2, T3> fun3) {
        final boolean[] isEnd = {false};
        final int[] httpCount = {3};
        List<ApiDataSubscriber<?>> https = new ArrayList<>();
        final List<T1> t1List = new ArrayList<>();
        final List<T2> t2List = new ArrayList<>();
        final List<T3> t3List = new ArrayList<>();
        https.add(apiData1.subscribeWith(new ApiDataSubscriber<T1>(activity) {
            @Override
            public void dismissDialog() {
                httpCount[0]--;
                if (httpCount[0] == 0) {
                    super.dismissDialog();
                }
            }

            @Override
            protected void onSuccess(String msg, T1 data) {
                t1List.add(data);
                if (httpCount[0] == 0) {
                    fun3.onSuccess(t1List.get(0), t2List.get(0), t3List.get(0));
                }
            }

            @Override
            protected void onError(ErrorInfo<T1> error) {
                super.dismissDialog();
                isEnd[0] = true;
                for (ApiDataSubscriber<?> http : https) {
                    http.dispose();
                }
                fun3.onError(error, null, null);
            }
        }));
        // Stops before starting later requests when the first one failed during subscription; only
        // the first subscriber's onError sets this flag.
        if (isEnd[0]) {
            return https;
        }
        https.add(apiData2.subscribeWith(new ApiDataSubscriber<T2>(activity) {
            @Override
            public void dismissDialog() {
                httpCount[0]--;
                if (httpCount[0] == 0) {
                    super.dismissDialog();
                }
            }

            @Override
            protected void onSuccess(String msg, T2 data) {
                t2List.add(data);
                if (httpCount[0] == 0) {
                    fun3.onSuccess(t1List.get(0), t2List.get(0), t3List.get(0));
                }
            }

            @Override
            protected void onError(ErrorInfo<T2> error) {
                super.dismissDialog();
                for (ApiDataSubscriber<?> http : https) {
                    http.dispose();
                }
                fun3.onError(null, error, null);
            }
        }));
        if (isEnd[0]) {
            return https;
        }
        https.add(apiData3.subscribeWith(new ApiDataSubscriber<T3>(activity) {
            @Override
            public void dismissDialog() {
                httpCount[0]--;
                if (httpCount[0] == 0) {
                    super.dismissDialog();
                }
            }

            @Override
            protected void onSuccess(String msg, T3 data) {
                t3List.add(data);
                if (httpCount[0] == 0) {
                    fun3.onSuccess(t1List.get(0), t2List.get(0), t3List.get(0));
                }
            }

            @Override
            protected void onError(ErrorInfo<T3> error) {
                super.dismissDialog();
                for (ApiDataSubscriber<?> http : https) {
                    http.dispose();
                }
                fun3.onError(null, null, error);
            }
        }));
        return https;
    }

    private static <T1, T2> void zip() {
    }

    private static <T> void zipArray(BaseActivity activity, ObservableSource<ResultData<?>>... source) {
    }

    /**
     * Uploads, in one request, only the pictures whose upload flag is unset, then writes the
     * returned URLs back into those pictures. A null or empty list, or one where every picture is
     * already uploaded, goes straight to listener.onSuccess unchanged, so the callback may receive
     * null.
     */
    public static void uploadMultiPicture(BaseActivity activity, String func, List<Picture> pictures, OnUploadMultiListener listener) {
        if (pictures == null || pictures.size() == 0) {
            listener.onSuccess(pictures);
            return;
        }
        List<Picture> uploadList = new ArrayList<>();
        for (Picture picture : pictures) {
            if (!picture.isUploadSuccess()) {
                uploadList.add(picture);
            }
        }
        if (uploadList.size() > 0) {
            HttpManager.upload(func, uploadList).subscribe(new ApiDataSubscriber<List<String>>(activity) {

                @Override
                protected void onSuccess(String msg, List<String> urls) {
                    int index = 0;
                    // URLs are matched by position to the pictures still pending. For [A uploaded,
                    // B, C] and urls [u1, u2], A is skipped, B gets u1 and C gets u2. If fewer
                    // URLs come back than were sent, the loop stops early and the remaining
                    // pictures keep their unset flag.
                    for (Picture picture : pictures) {
                        if (index >= urls.size()) {
                            break;
                        }
                        if (!picture.isUploadSuccess()) {
                            picture.setUploadSuccess(true);
                            picture.setUploadUrl(urls.get(index));
                            index++;
                        }
                    }
                    // The whole original list is handed back, not only the pictures uploaded in
                    // this call.
                    listener.onSuccess(pictures);
                }

                @Override
                protected void onError(ErrorInfo<List<String>> error) {
                    super.onError(error);
                    // The empty dismissDialog override below turns the subscriber's own dismissal
                    // into a no-op, so this error path closes the dialog explicitly through super.
                    super.dismissDialog();
                    listener.onError(pictures);
                }

                // Empty, so any dismissDialog call on this subscriber does nothing; only the
                // explicit super.dismissDialog on the error path closes the dialog.
                @Override
                public void dismissDialog() {
                }
            });
        } else {
            listener.onSuccess(pictures);
        }
    }

    /**
     * Asks the server whether the entry described by map is already in the repair bill. On true, a
     * confirm dialog names the kind of entry from the map's type key and calls onContains(true)
     * only if the user confirms; cancelling never calls the listener. On false or null,
     * onContains(false) is called at once.
     */
    public static void containsRepairBillDetail(Object thisObject, final Map<String, Object> map, final OnContainsListener listener) {

        HttpManager.containRepairBillDetail(map).subscribe(new ApiDataSubscriber<Boolean>(thisObject) {

            @Override
            protected void onSuccess(String msg, Boolean data) {
                if (data != null && data) {
                    // Maps the type values item, part, set, suggestionItem and suggestionSet to a
                    // display label; a missing or unrecognised type leaves the label empty in the
                    // dialog text.
                    String type = map.containsKey("type") ? (String) map.get("type") : "";
                    String typeName;
                    if ("item".equals(type)) {
                        typeName = "项目";
                    } else if ("part".equals(type)) {
                        typeName = "配件";
                    } else if ("set".equals(type)) {
                        typeName = "套餐";
                    } else if ("suggestionItem".equals(type)) {
                        typeName = "建议项目";
                    } else if ("suggestionSet".equals(type)) {
                        typeName = "建议套餐";
                    } else {
                        typeName = "";
                    }
                    new MultiDialog(ActivityUtils.getContext(thisObject)).setContentText(
                            String.format(Locale.getDefault(), "即将添加的%s已经存在于列表中，是否继续？", typeName)
                    ).setLeftBtn("取消").setRightBtn("确定", dialog -> {
                        dialog.dismiss();
                        listener.onContains(true);
                    }).show();
                } else {
                    listener.onContains(false);
                }
            }
        });
    }

    public interface OnContainsListener {
        void onContains(Boolean isContains);
    }

    public static void showDialog(Object thisObject) {
        showDialog(thisObject, true);
    }

    /**
     * Passes isShow through to the host's own showDialog. It skips silently when the activity is
     * destroyed or the fragment is detached, so no dialog is attached to a dead host. Any other
     * object type, null included, throws IllegalStateException.
     */
    public static void showDialog(Object thisObject, boolean isShow) {
        if (thisObject instanceof BaseActivity) {
            BaseActivity context = (BaseActivity) thisObject;
            if (!context.isDestroyed()) {
                context.showDialog(isShow);
            }
        } else if (thisObject instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) thisObject;
            if (!fragment.isDetached()) {
                fragment.showDialog(isShow);
            }
        } else if (thisObject instanceof BaseDialogFragment) {
            BaseDialogFragment fragment = (BaseDialogFragment) thisObject;
            if (!fragment.isDetached()) {
                fragment.showDialog(isShow);
            }
        } else {
            throw new IllegalStateException("showDialog Object " + thisObject + " not attached to a context or fragment.");
        }
    }

    /**
     * Accepts an Activity or an androidx Fragment; any other object, null included, throws
     * IllegalStateException.
     */
    public static void startActivity(Object thisObject, Intent intent) {
        if (thisObject instanceof Activity) {
            Activity context = (Activity) thisObject;
            context.startActivity(intent);
        } else if (thisObject instanceof Fragment) {
            Fragment fragment = (Fragment) thisObject;
            fragment.startActivity(intent);
        } else {
            throw new IllegalStateException("startActivity Object " + thisObject + " not attached to a context or fragment.");
        }
    }

    public static void finish(Object thisObject) {
        if (thisObject instanceof Activity) {
            Activity context = (Activity) thisObject;
            context.finish();
        } else if (thisObject instanceof Fragment) {
            Fragment fragment = (Fragment) thisObject;
            // A fragment finishes its host activity; requireActivity throws IllegalStateException
            // when the fragment is not attached.
            fragment.requireActivity().finish();
        } else {
            throw new IllegalStateException("finish Object " + thisObject + " not attached to a context or fragment.");
        }
    }

    /**
     * 登录
     */
    public static void login(Object thisObject) {
        // Entry point of the login flow: the time-limit check runs first and decides whether
        // httpBase is reached.
        httpLoginTimeLimitInfo(thisObject);
    }

    /**
     * 查询登录时间限制，再决定是否继续登录
     *
     * @param thisObject 可以是Fragment或者Activity
     */
    private static void httpLoginTimeLimitInfo(Object thisObject) {
        showDialog(thisObject, false);
        HttpManager.loginTimeLimitInfo().subscribe(new ApiDataSubscriber<LoginTimeLimitInfo>(thisObject) {
            @Override
            protected void onSuccess(String msg, LoginTimeLimitInfo data) {
                if (data != null) {
                    // Accounts that are whitelisted or have time left proceed directly. Otherwise
                    // the time-out dialog decides: tag 1 continues to httpBase, and tag 2 shows a
                    // toast and logs out.
                    if (data.isWhitelist() || data.getLeftTime() > 0) {// 在白名单里或者允许的登录时间内
                        httpBase(thisObject);
                    } else {
                        new LoginTimeOutDialog(ActivityUtils.getContext(thisObject), 1).
                                setData(data).setOnClickListener((dialog, tag) -> {
                            if (tag == 1) {
                                httpBase(thisObject);
                            } else if (tag == 2) {
                                ToastUtils.show("不在允许登录时间内");
                                httpLogOut(thisObject);
                            }
                        }).show();
                    }
                } else {
                    // A null result is handled like a refusal and ends in logout.
                    httpLogOut(thisObject);
                }
            }

            @Override
            protected void onError(ErrorInfo<LoginTimeLimitInfo> error) {
                super.onError(error);
                httpLogOut(thisObject);
            }
        });
    }

    /**
     * 获取Base信息
     *
     * @param thisObject 可以是Fragment或者Activity
     */
    private static void httpBase(Object thisObject) {
        showDialog(thisObject, false);
        // dismissDialog is emptied so the loading dialog stays up through the following logout or
        // navigation. It is closed explicitly only on the two paths that open another screen.
        HttpManager.base().subscribe(new ApiDataSubscriber<Base>(thisObject) {
            @Override
            public void dismissDialog() {
            }

            @Override
            protected void onSuccess(String msg, Base data) {
                // Only status 0 counts as usable. The Base is stored under the key base and the
                // isLoginV2 flag is set before MainActivity is started.
                if (data.getStatus() == 0) {// 完全可用的账号
                    super.dismissDialog();
                    SPUtils.put("base", data);
                    SPUtils.put("isLoginV2", true);
                    Intent intentMain = new Intent(ActivityUtils.getContext(thisObject), MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so
                    // pressing back from MainActivity does not return to the login screens.
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(thisObject, intentMain);
                } else {
                    ToastUtils.show("当前账套不可用，请联系客户");
                    httpLogOut(thisObject);
                }
            }

            @Override
            protected void onError(ErrorInfo<Base> error) {
                // This error code is handled here instead of by the default handling. Its payload
                // is passed as the base extra to the dedicated screen, and no logout is requested.
                if ("beyondMaxLoginNumber".equals(error.getCode())) {// 超过最多登录人数，拦截错误，自定义处理
                    super.dismissDialog();
                    Intent intent = new Intent(ActivityUtils.getContext(thisObject), BeyondMaxLoginNumberActivity.class);
                    intent.putExtra("base", error.getData());
                    startActivity(thisObject, intent);
                } else {
                    // Any other error is reported by the default handling and then ends the
                    // session.
                    super.onError(error);
                    httpLogOut(thisObject);
                }
            }
        });
    }

    /**
     * 登出
     *
     * @param thisObject 可以是Fragment或者Activity
     */
    private static void httpLogOut(Object thisObject) {
        // Every failure in the login chain ends here. On success, control passes to
        // ActivityUtils.logout; on failure, a non-cancelable dialog appears whose only button
        // calls this method again, so the user cannot leave until the logout request succeeds.
        showDialog(thisObject, false);
        HttpManager.loginOut().subscribe(new ApiDataSubscriber<Object>(thisObject) {

            @Override
            protected void onSuccess(String msg, Object data) {
                ActivityUtils.logout();
            }

            @Override
            protected void onError(ErrorInfo<Object> error) {
                showLogOutDialog(thisObject, error.getMessage());
            }
        });
    }

    /**
     * 重新请求登出接口的弹窗
     *
     * @param thisObject 可以是Fragment或者Activity
     */
    private static void showLogOutDialog(Object thisObject, String message) {
        new SingleDialog(ActivityUtils.getContext(thisObject)).
                setCancelables(false).
                setContentText(message).
                setConfirmBtn("重新刷新", dialog -> {
                    dialog.dismiss();
                    httpLogOut(thisObject);
                }).show();
    }

    /**
     * Callback for the two-request zipWith. onSuccess receives both results; the default onError
     * shows the message of whichever ErrorInfo is non-null, checking the first one first, and it
     * can be overridden.
     */
    public abstract static class Fun2<T1, T2> {
        protected abstract void onSuccess(T1 data1, T2 data2);

        protected void onError(ErrorInfo<T1> error1, ErrorInfo<T2> error2) {
            if (error1 != null) {
                ToastUtils.show(error1.getMessage());
            } else {
                ToastUtils.show(error2.getMessage());
            }
        }
    }

    /**
     * Three-request counterpart of Fun2; the default onError shows the message of the first
     * non-null error in argument order.
     */
    public abstract static class Fun3<T1, T2, T3> {
        protected abstract void onSuccess(T1 data1, T2 data2, T3 data3);

        protected void onError(ErrorInfo<T1> error1, ErrorInfo<T2> error2, ErrorInfo<T3> error3) {
            if (error1 != null) {
                ToastUtils.show(error1.getMessage());
            } else if (error2 != null) {
                ToastUtils.show(error2.getMessage());
            } else {
                ToastUtils.show(error3.getMessage());
            }
        }
    }

    /**
     * onError has an empty default body, so overriding it is optional. Because it is
     * package-private, only subclasses in this package can override it.
     */
    public static abstract class OnUploadMultiListener {
        public abstract void onSuccess(List<Picture> pictures);

        void onError(List<Picture> pictures) {
        }
    }

    public interface OnUploadListener {
        void onSuccess(Picture picture);

        void onError();
    }
}
