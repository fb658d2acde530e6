/*
 * Shows a non-cancelable dialog that lets the user ask an administrator for more login time. The
 * user enters a duration in minutes and taps send, and httpUserTimeSms requests an SMS code and
 * stores the returned msgId. Submitting then sends duration, code and that msgId through
 * httpUserTimeApply, and success dismisses the dialog and reports CLICK_SUBMIT_SUCCESS to the
 * listener. The type given to the constructor decides which prompt texts setData writes. A private
 * CountDownTimer path (startTimer/cancelTimer) can show the dialog itself once thirty minutes or
 * less of session time remain, and dismiss always cancels that timer.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.im.entity.LoginTimeLimitInfo;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.ValidUtils;

/**
 * @explain: 登录超时
 */
public class LoginTimeOutDialog extends BaseDialog {

    /**
     * Compared only in setData; any other value leaves tv_content with whatever text the layout
     * gives it.
     */
    public static final int TYPE_TIMEOUT = 1;
    public static final int TYPE_NOT_TIMEOUT = 2;
    /**
     * Codes passed as the second argument of OnClickListener.onClick.
     */
    public static final int CLICK_SUBMIT_SUCCESS = 0X01;
    public static final int CLICK_CANCEL = 0X02;
    private OnClickListener listener;
    private ImageView iv_cancel;
    private TextView tv_tips_time;
    private TextView tv_content;
    private EditText et_time;
    private EditText et_verify_code;
    private TextView tv_send_verify_code;
    private Button bt_submit;
    private TextView tv_phone;
    /**
     * Set from the data of a successful SMS request and sent with the apply request; it stays null
     * until a send succeeds.
     */
    private String msgId;
    /**
     * Built lazily on the first successful send and reused afterwards.
     */
    private CountDownTimer mSmsTimer = null;
    /**
     * Whether the thirty-minute reminder has already been shown during the current mTimer run.
     */
    private boolean isTips = false;

    private CountDownTimer mTimer = null;
    private LoginTimeLimitInfo mLoginTimeLimitInfo;
    private int mType;

    public LoginTimeOutDialog(Context context, int type) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.dialog_login_time_out);
        mType = type;
        // Back press does not close the dialog, so only iv_cancel or a successful submit closes
        // it.
        setCancelable(false);
        initViews();
        initListeners();

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // The dialog takes 85% of the screen width, e.g. 1080 px gives 918 px.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
            window.setAttributes(params);
        }
    }

    private void initViews() {
        iv_cancel = findViewById(R.id.iv_cancel);
        tv_tips_time = findViewById(R.id.tv_tips_time);
        tv_content = findViewById(R.id.tv_content);
        et_time = findViewById(R.id.et_time);
        et_verify_code = findViewById(R.id.et_verify_code);
        tv_send_verify_code = findViewById(R.id.tv_send_verify_code);
        bt_submit = findViewById(R.id.bt_submit);
        tv_phone = findViewById(R.id.tv_phone);
    }

    /**
     * 初始化 监听器
     */
    private void initListeners() {
        // Dismisses first, so the listener always sees a closed dialog when it gets CLICK_CANCEL.
        iv_cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(this, CLICK_CANCEL);
            }
        });
        tv_send_verify_code.setOnClickListener(v -> {
            httpUserTimeSms();
        });
        bt_submit.setOnClickListener(v -> {
            httpUserTimeApply();
        });
    }

    private void startSmsTimer() {
        if (mSmsTimer == null) {
            // Runs 60 s with one tick per second; each tick keeps the send control disabled, and
            // onFinish turns it back on.
            mSmsTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds remain, e.g. 59400 ms / 1000 gives "重新获取(59)".
                    tv_send_verify_code.setText(String.format(Locale.getDefault(), "重新获取(%d)", millisUntilFinished / 1000));
                    tv_send_verify_code.setTextColor(ColorUtils.getColor(R.color.colorText3));
                    tv_send_verify_code.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    tv_send_verify_code.setText("获取验证码");
                    tv_send_verify_code.setTextColor(ColorUtils.getColor(R.color.colorTheme));
                    tv_send_verify_code.setEnabled(true);
                }
            };
        }
        // start() restarts the reused timer from the full 60 s.
        mSmsTimer.start();
    }

    private void httpUserTimeSms() {
        String timeMin = et_time.getText().toString().trim();
        // The owning activity supplies the toasts and the loading dialog for the request.
        BaseActivity activity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
        // Only emptiness is checked here; the text is turned into an int by
        // ConvertUtils.string2Int.
        if (TextUtils.isEmpty(timeMin)) {
            activity.showToast("请输入申请时长");
            return;
        }
        activity.showDialog();
        HttpManager.userTimeSms(ConvertUtils.string2Int(timeMin)).subscribe(new ApiDataSubscriber<String>(activity) {
            @Override
            protected void onSuccess(String msg, String data) {
                activity.showToast("验证码发送成功");
                msgId = data;
                // The cooldown starts only after a successful send, so a failed request leaves the
                // send control enabled.
                startSmsTimer();
            }
        });
    }

    private void httpUserTimeApply() {
        String timeMin = et_time.getText().toString().trim();
        // Unlike the duration, the code is not trimmed before validation.
        String verifyCode = et_verify_code.getText().toString();
        BaseActivity activity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
        if (TextUtils.isEmpty(timeMin)) {
            activity.showToast("请输入申请时长");
            return;
        }
        // If ValidUtils rejects the code, no request is made.
        if (!ValidUtils.checkVerifyCode(verifyCode)) return;

        activity.showDialog();
        // Sends the msgId from the latest successful SMS request, or null if none succeeded yet.
        HttpManager.userTimeApply(ConvertUtils.string2Int(timeMin), verifyCode, msgId).subscribe(
                new ApiDataSubscriber<Object>(activity) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        activity.showToast("提交成功");
                        dismiss();
                        if (listener != null) {
                            listener.onClick(LoginTimeOutDialog.this, CLICK_SUBMIT_SUCCESS);
                        }
                    }
                });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Stops the session countdown before the window closes, so no later tick can call show or
        // setTime.
        cancelTimer();
        super.dismiss();
    }

    /**
     * 设置时间
     */
    public void setTime(long leftTime) {
        // leftTime goes to TimeUtils.getMins, and startTimer passes seconds; the minute count is
        // drawn in the warning color.
        if (tv_tips_time != null) {
            tv_tips_time.setText(SpannableStringUtils.getBuilder("根据公司登录时间范围设置，还有 ")
                    .append(TimeUtils.getMins(leftTime))
                    .setForegroundColor(ColorUtils.getColor(R.color.colorWarning))
                    .append(" 分钟将自动退出登录")
                    .create());
        }
    }

    /**
     * 设置Title文本
     *
     * @param text 文本
     * @return 对话框
     */
    public LoginTimeOutDialog setTitleText(CharSequence text) {
        if (tv_tips_time != null) {
            tv_tips_time.setText(text);
        }
        return this;
    }

    /**
     * 设置数据
     *
     * @param data LoginTimeLimitInfo
     * @return 对话框
     */
    public LoginTimeOutDialog setData(LoginTimeLimitInfo data) {
        mLoginTimeLimitInfo = data;
        if (mType == TYPE_TIMEOUT) {
            // TYPE_TIMEOUT shows the allowed login window from data's start and finish values.
            tv_tips_time.setText(String.format(Locale.getDefault(), "当前时间不在管理员设置的登录时间范围内（%s至%s）",data.getStartedAt(), data.getFinishedAt()));
            tv_content.setText("如果继续，请向管理员发送验证码并索取后填写提交");
        } else if (mType == TYPE_NOT_TIMEOUT) {
            tv_content.setText("向管理员发送短信验证码申请延长登录时间");
        }
        // The administrator phone is shown for both types.
        tv_phone.setText(data.getAdminPhone());
        return this;
    }

    /**
     * 设置Msg文本
     *
     * @param text 文本
     * @return 对话框
     */
    public LoginTimeOutDialog setContentText(CharSequence text) {
        if (tv_content != null) {
            tv_content.setText(text);
        }
        return this;
    }

    /**
     * 确认框点击事件的监听
     *
     * @param listener 确认框点击事件的监听
     * @return 对话框
     */
    public LoginTimeOutDialog setOnClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnClickListener {
        void onClick(LoginTimeOutDialog dialog,int type);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 计时器
    ///////////////////////////////////////////////////////////////////////////

    private void startTimer(LoginTimeLimitInfo data) {
        // Remaining session time in seconds.
        final long second = data.getLeftTime();
        // Reset so that the first tick at or below the threshold shows the dialog again.
        isTips = false;
        cancelTimer();
        mTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long leftTime = millisUntilFinished / 1000;
                // 1800 s is thirty minutes. With second = 1200, the first tick shows the dialog
                // with setTime(1200), and later ticks refresh it with leftTime while it is
                // showing. A tick above 1800 calls dismiss, which cancels mTimer through
                // cancelTimer and so ends the countdown.
                if (leftTime <= 1800) {  // 30分钟提醒
                    if (!isTips) {
                        setTime(second);
                        show();
                        isTips = true;
                    } else {
                        if (isShowing()) {
                            setTime(leftTime);
                        }
                    }
                } else {
                    dismiss();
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
            // Nulling after cancel makes repeated calls, such as dismiss after dismiss, do
            // nothing.
            mTimer.cancel();
            mTimer = null;
        }
    }


}
