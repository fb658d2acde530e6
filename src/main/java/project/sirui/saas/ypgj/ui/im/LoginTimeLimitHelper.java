/*
 * Checks the user's allowed login window and warns before it closes. show() requests the login
 * time-limit info. A whitelisted user has any warning dialog dismissed, a positive left time
 * starts a one-second CountDownTimer, and zero or less logs the user out. The timer shows a
 * LoginTimeOutDialog on the top activity once 30 minutes or less remain, then updates its time on
 * each tick; a type 1 click in the dialog requests the info again. cancel() disposes the request,
 * stops the timer and dismisses the dialog.
 */
package project.sirui.saas.ypgj.ui.im;

import android.app.Activity;
import android.os.CountDownTimer;

import project.sirui.saas.ypgj.dialog.LoginTimeOutDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.im.entity.LoginTimeLimitInfo;
import project.sirui.saas.ypgj.utils.ActivityUtils;

public class LoginTimeLimitHelper {

    /**
     * Whether the dialog has been shown for the current countdown; startTimer resets it so that
     * each new countdown shows the dialog again.
     */
    private boolean isTips = false;
    private CountDownTimer mTimer = null;
    private LoginTimeOutDialog timeOutDialog = null;
    /**
     * Latest request subscription, kept so cancel() can dispose it; each request replaces it.
     */
    private ApiDataSubscriber<LoginTimeLimitInfo> httpLoginTimeLimitInfo;

    public void show(){
        httpLoginTimeLimitInfo();
    }

    public void cancel() {
        if (httpLoginTimeLimitInfo != null) {
            httpLoginTimeLimitInfo.dispose();
        }
        cancelTimer();
        dismissDialog();
    }
    
     private void httpLoginTimeLimitInfo() {
        httpLoginTimeLimitInfo = HttpManager.loginTimeLimitInfo()
                .subscribeWith(new ApiDataSubscriber<LoginTimeLimitInfo>() {
                    @Override
                    protected void onSuccess(String msg, LoginTimeLimitInfo loginTimeLimitInfo) {
                        if (loginTimeLimitInfo != null) {
                            if (loginTimeLimitInfo.isWhitelist()) {
                                dismissDialog();
                            } else {
                                long leftTime = loginTimeLimitInfo.getLeftTime();
                                if (leftTime > 0) {
                                    startTimer(leftTime,loginTimeLimitInfo);
                                } else {
                                    ActivityUtils.logout("不在允许登录时间内");
                                }
                            }
                        }
                    }
                });
    }

    private void startTimer(long leftTime,LoginTimeLimitInfo loginTimeLimitInfo) {
        isTips = false;
        cancelTimer();
        // leftTime is in seconds; for example, 3600 gives a 3,600,000 ms countdown that ticks
        // every second.
        mTimer = new CountDownTimer(leftTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                // With 3600 seconds left, the first 1800 ticks only dismiss, and the tick where
                // second reaches 1800 opens the dialog.
                if (second <= (long)30 * 60) {
                    if (!isTips) {
                        showTimeOutDialog(second,loginTimeLimitInfo);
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

    private void showTimeOutDialog(long second, LoginTimeLimitInfo loginTimeLimitInfo) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (timeOutDialog == null) {
            timeOutDialog = new LoginTimeOutDialog(topActivity,2);
            timeOutDialog.setData(loginTimeLimitInfo);
            timeOutDialog.setTime(second);
            LoginTimeOutDialog.OnClickListener onClickListener = (dialog, type) -> {
                if (type == 1) {//获取信息
                    httpLoginTimeLimitInfo();
                }
            };
            timeOutDialog.setOnClickListener(onClickListener);
            showDialog();
        } else {
            // If the top activity changed since the dialog was built, the dialog is rebuilt there;
            // dismissDialog nulls the field, so the recursive call takes the create branch and
            // recurses only once.
            if (topActivity.equals(ActivityUtils.getActivityByContext(timeOutDialog.getContext()))) {
                timeOutDialog.setData(loginTimeLimitInfo);
                timeOutDialog.setTime(second);
                showDialog();
            } else {
                dismissDialog();
                showTimeOutDialog(second,loginTimeLimitInfo);
            }
        }
    }

    private void dismissDialog() {
        if (timeOutDialog != null) {
            // The listener is cleared before dismissing, so the dropped dialog no longer holds
            // this helper's callback.
            timeOutDialog.setOnClickListener(null);
            timeOutDialog.dismiss();
            timeOutDialog = null;
        }
    }

    private void showDialog() {
        if (timeOutDialog != null && !timeOutDialog.isShowing()) {
            timeOutDialog.show();
        }
    }
}
