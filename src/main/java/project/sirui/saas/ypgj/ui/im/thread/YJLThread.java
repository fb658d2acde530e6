/*
 * Polls the pull endpoint on a background MyThread, sending every inquiryMap entry as query
 * parameters, and runs the login-window countdown itself. Callers register inquiry keys through
 * the put methods and then call start(). Each poll adds the stored erp-login-time-limit value, and
 * a non-empty reply value for that key is stored and triggers httpUserTime(). httpUserTime()
 * fetches LoginTimeLimitInfo and then hides the dialog, starts a one-second countdown that shows a
 * LoginTimeOutDialog in the last 30 minutes, or logs out. stop() ends polling and resets the
 * tracked values.
 */
package project.sirui.saas.ypgj.ui.im.thread;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.dialog.LoginTimeOutDialog;
import project.sirui.saas.ypgj.entity.ResultData;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.api.ApiManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.im.config.ImApi;
import project.sirui.saas.ypgj.ui.im.config.Platform;
import project.sirui.saas.ypgj.ui.im.entity.LoginTimeLimitInfo;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * im消息查询、轮训类
 */
@Deprecated
public class YJLThread {

    /**
     * Created lazily by getInstance() and not reset to null anywhere in this class.
     */
    private static YJLThread instance = null;
    private Call<ResultData<Map<String, String>>> callNotifications;
    private boolean isLoop = true;
    /**
     * The one thread allowed to poll; stop() clears it so the running MyThread leaves its loop,
     * and start() creates a fresh one when it is null.
     */
    private MyThread mThread = null;
    private String chat = "";
    private String wantUnread = "";
    private String newWant = "-";
    private String newOffer = "-";
    private String inquiryUpdate = "-";
    private String loginTimeOut = "";
    private int connectCount = 0;
    private long mOffset = 0L;
    private boolean isTips = false;
    private CountDownTimer mTimer = null;
    private LoginTimeOutDialog timeOutDialog = null;
    /**
     * Query parameters for each poll: each inquiry key maps to its stored value or "-", plus the
     * erp-login-time-limit entry written before every request.
     */
    private Map<String, String> inquiryMap = new HashMap<>();

    private Platform mPlatform = Platform.get();

    public static YJLThread getInstance() {
        if (instance == null) {
            synchronized (YJLThread.class) {
                if (instance == null) {
                    instance = new YJLThread();
                }
            }
        }
        return instance;
    }

    public void start() {
        isLoop = true;
        connectCount = 0;
        if (mThread == null) {
            mThread = new MyThread();
        }

        // An alive thread is reused, so calling start() while it is polling only resets the flag
        // and the counter.
        if (!mThread.isAlive()) {
            mThread.start();
        }
    }

    /**
     * Cancelling the in-flight call makes the blocking execute() in the poll thread end with an
     * IOException, which the catch counts as a failure.
     */
    public void reStart() {
        if (callNotifications != null) {
            callNotifications.cancel();
        }
        start();
    }

    public void stop() {
        isLoop = false;
        setOffset(0);
        inquiryMap.clear();
        chat = "";
        wantUnread = "";
        inquiryUpdate = "-";
        newWant = "-";
        newOffer = "-";
        loginTimeOut = "";
        cancelTimer();
        // Clearing the reference is what stops the old thread: its loop checks this == mThread, so
        // it exits even if start() sets isLoop back to true, and a new MyThread takes over.
        mThread = null;
    }

    public YJLThread putInquiryUpdate(String inId, String offId) {
        // For example, inId 12 and offId 34 add inquiry-update:12:34 and, through
        // putInquiryExpired, inquiry-expired:12:34, each set to "-" unless a non-empty value is
        // already stored.
        String key = "inquiry-update:" + inId + ":" + offId;
        String s = inquiryMap.get(key);
        if (TextUtils.isEmpty(s)) {
            s = "-";
        }
        inquiryMap.put(key, s);
        putInquiryExpired(inId, offId);
        return this;
    }

    public YJLThread putInquiryExpired(String inId, String offId) {
        String key = "inquiry-expired:" + inId + ":" + offId;
        String s = inquiryMap.get(key);
        if (TextUtils.isEmpty(s)) {
            s = "-";
        }
        inquiryMap.put(key, s);
        return this;
    }

    public YJLThread putInquiryUpdateRepl(String inId, String offId) {
        // Same as putInquiryUpdate but with a :repl suffix, which isReplKey() detects.
        String key = "inquiry-update:" + inId + ":" + offId + ":repl";
        String s = inquiryMap.get(key);
        if (TextUtils.isEmpty(s)) {
            s = "-";
        }
        inquiryMap.put(key, s);
        putInquiryExpiredRepl(inId, offId);
        return this;
    }

    public YJLThread putInquiryExpiredRepl(String inId, String offId) {
        String key = "inquiry-expired:" + inId + ":" + offId + ":repl";
        String s = inquiryMap.get(key);
        if (TextUtils.isEmpty(s)) {
            s = "-";
        }
        inquiryMap.put(key, s);
        return this;
    }

    public boolean isReplKey(String key) {
        return key.endsWith(":repl");
    }

    public Map<String, String> getInquiryMap() {
        return inquiryMap;
    }

    private class MyThread extends Thread {
        public MyThread() {
            super("sirui-im-thread");
        }

        @Override
        public void run() {
            Looper.prepare();
            while (isLoop && this == mThread) {
                httpNotifications();
            }
            Looper.loop();
        }
    }

    private void httpNotifications() {
        // Written into inquiryMap itself, so getInquiryMap() callers also see this entry; the
        // request then uses a copy.
        inquiryMap.put("erp-login-time-limit", loginTimeOut);

        Map<String, Object> mmap = new HashMap<>(inquiryMap);
        callNotifications = ApiManager.getInstance().create(ImApi.class).notifications(mmap);
        try {
            Response<ResultData<Map<String, String>>> response = callNotifications.execute();
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    Map<String, String> data = response.body().getData();
                    if (data != null) {
                        for (Map.Entry<String, String> entry : data.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();

                            // An empty value ends this poll at once, so later entries in the reply
                            // are not read.
                            if (TextUtils.isEmpty(value)) {
                                return;
                            }

                            // Only this key is acted on; its value is echoed back in the next poll
                            // before the login-window check runs.
                            if ("erp-login-time-limit".equals(key)) {
                                loginTimeOut = value;
                                httpUserTime();
                            }
                        }
                    }
                }
            } else {
                // Three failures are only counted; after that, each failure waits 10 s, and the
                // counter is reset only by start().
                if (connectCount >= 3) {
                    Thread.sleep(10 * 1000);
                } else {
                    connectCount++;
                }
            }
        } catch (IOException e) {
            if (connectCount >= 3) {
                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    if (connectCount >= 3) {
                        // stop() runs on the polling thread here and clears mThread, so this
                        // thread's own loop ends once the call returns.
                        stop();
                    } else {
                        connectCount++;
                    }
                }
            } else {
                connectCount++;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            if (connectCount >= 3) {
                stop();
            } else {
                connectCount++;
            }
        }
    }

    private void startVibratorAndSound() {
    }


    public long getOffset() {
        return mOffset;
    }

    public void setOffset(long mOffset) {
        this.mOffset = mOffset;
    }

    public void httpUserTime() {
        HttpManager.loginTimeLimitInfo()
                .subscribe(new ApiDataSubscriber<LoginTimeLimitInfo>() {
                    @Override
                    protected void onSuccess(String msg, LoginTimeLimitInfo loginTimeLimitInfo) {
                        if (loginTimeLimitInfo != null) {
                            if (loginTimeLimitInfo.isWhitelist()) {
                                dismissDialog();
                            } else {
                                long leftTime = loginTimeLimitInfo.getLeftTime();
                                if (leftTime > 0) {
                                    startTimer(leftTime);
                                } else {
                                    // With no time left, the dialog is hidden and the countdown
                                    // stopped before logging out and showing a toast.
                                    dismissDialog();
                                    cancelTimer();
                                    ActivityUtils.logout();
                                    ToastUtils.show("不在允许登录时间内");
                                }
                            }
                        }
                    }
                });
    }

    private void startTimer(long leftTime) {
        isTips = false;
        cancelTimer();
        // leftTime is taken as seconds, and each tick turns the remaining milliseconds back into
        // whole seconds.
        mTimer = new CountDownTimer(leftTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                Log.d("tag", second + "");
                // 30 minutes is 1800 s; above that, any dialog is hidden, and at or below it the
                // first tick shows the dialog and later ticks update its time.
                if (second <= (long)30 * 60) {
                    if (!isTips) {
                        showTimeOutDialog(second);
                        isTips = true;
                    } else {
                        if (timeOutDialog != null && timeOutDialog.isShowing()) {
                            timeOutDialog.setTime(second);
                        }
                    }
                } else {
                    dismissDialog();
                }
            }
            @Override
            public void onFinish() {

            }
        };
        mTimer.start();

    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void showTimeOutDialog(long second) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (timeOutDialog == null) {
            timeOutDialog = new LoginTimeOutDialog(topActivity,1);
            timeOutDialog.setTime(second);
            showDialog();
        } else {
            // A dialog built on an earlier top activity is replaced with one on the current
            // activity.
            if (topActivity.equals(ActivityUtils.getActivityByContext(timeOutDialog.getContext()))) {
                timeOutDialog.setTime(second);
                showDialog();
            } else {
                dismissDialog();
                // dismissDialog() only hides the dialog, so the field is cleared here; otherwise
                // the recursive call would take this branch again.
                timeOutDialog = null;
                showTimeOutDialog(second);
            }
        }
    }

    /**
     * Hides but keeps the dialog, so showDialog() can reuse the same instance later.
     */
    private void dismissDialog() {
        if (timeOutDialog != null) {
            if (timeOutDialog.isShowing()) {
                timeOutDialog.dismiss();
            }
        }
    }

    private void showDialog() {
        if (timeOutDialog != null) {
            if (!timeOutDialog.isShowing()) {
                timeOutDialog.show();
            }
        }
    }
}
