/*
 * Resets a password by phone number. Typing a number looks up the accounts tied to it. The
 * get-code button asks for an SMS code, with an image captcha when the account config enables one,
 * and locks itself for 60 seconds. Confirm first checks the phone and code on the server and, only
 * if that succeeds, sends the reset. The message id from the SMS request is carried into the check
 * call. A successful reset returns the user name (the chosen account, or the phone when no account
 * picker shows) to the caller and finishes.
 */
package project.sirui.saas.ypgj.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.login.entity.AccountByPhone;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ValidUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.ImageCaptchaView;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseTitleActivity {

    /**
     * Result extra key; its value is the chosen account text when the account picker was visible,
     * otherwise the trimmed phone number.
     */
    public static final String RESULT_PHONE = "result_phone";

    private EditText et_phone;
    private LinearLayout ll_image_captcha;
    private ClearEditText et_image_captcha;
    private ImageCaptchaView icv_captcha;
    private ClearEditText et_verify_code;
    private Button bt_get_verify_code;
    private ClearEditText et_new_password;
    private TextView tv_accounts;
    private ImageView iv_pwd_status;
    private Button bt_confirm;
    /**
     * Id returned by the SMS request; null until a code has been requested, and added to the check
     * call only when set.
     */
    private String msgId;
    /**
     * False means the password field is masked; flipped on each tap of the eye icon.
     */
    private boolean isPwdVisible = false;//是否明文
    /**
     * The pending account lookup, kept so each new lookup can dispose the previous request and a
     * stale response for an older number cannot update the picker.
     */
    private ApiDataSubscriber<AccountByPhone> httpAccountsByPhone;
    /**
     * Accounts from the last non-empty lookup; they feed the picker dialog. A later failed or
     * empty lookup hides the picker but leaves this list as it was.
     */
    private List<String> accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password);

        setLeftBtn(R.drawable.ic_back);

        setTitleBarBackground(R.color.colorWhite);

        // Views are bound before listeners and data, because both of those use the fields set
        // here.
        initViews();

        initListeners();

        initData();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }

    private void initViews() {
        et_phone = findViewById(R.id.et_phone);
        ll_image_captcha = findViewById(R.id.ll_image_captcha);
        et_image_captcha = findViewById(R.id.et_image_captcha);
        icv_captcha = findViewById(R.id.icv_captcha);
        et_verify_code = findViewById(R.id.et_verify_code);
        bt_get_verify_code = findViewById(R.id.bt_get_verify_code);
        et_new_password = findViewById(R.id.et_new_password);
        tv_accounts = findViewById(R.id.tv_accounts);
        iv_pwd_status = findViewById(R.id.iv_pwd_status);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    private void initListeners() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a fresh lookup, so typing a number digit by digit only queries
                // once the text passes the validity check.
                httpAccountsByPhone();
            }
        });

        bt_get_verify_code.setOnClickListener(v -> {
            httpSmsCaptcha();
        });

        iv_pwd_status.setOnClickListener(v -> {
            checkPasswordStatus();
        });

        tv_accounts.setOnClickListener(v -> {
            showAccountsDialog();
        });

        bt_confirm.setOnClickListener(v -> {
            httpCheckPhone();
        });
    }

    private void initData() {
        // The image captcha row appears only when the account config asks for it; the account
        // picker stays hidden until a lookup finds accounts.
        boolean isVerifyCode = FlutterManager.getConfig().getAccount().isVerifyCode();
        ll_image_captcha.setVisibility(isVerifyCode ? View.VISIBLE : View.GONE);
        tv_accounts.setVisibility(View.GONE);
    }

    private void checkPasswordStatus() {
        // Switches between masked and plain text and swaps the icon to match.
        if (isPwdVisible) {//已经是明文状态
            iv_pwd_status.setImageResource(R.drawable.ic_pwd_close);
            et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isPwdVisible = false;
        } else {
            iv_pwd_status.setImageResource(R.drawable.ic_pwd_open);
            et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isPwdVisible = true;
        }

        // Changing the transformation method moves the cursor, so it is put back at the end of the
        // text.
        et_new_password.setSelection(et_new_password.getText().length());
    }

    private void showAccountsDialog() {
        new RecyclerDialog<String>(this)
                .setList(accounts)
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    // The chosen account becomes the picker's text, which is what the check and
                    // reset calls read.
                    tv_accounts.setText(adapter.getData().get(position));
                }).show();
    }

    /**
     * 验证码倒计时处理
     */
    private void startVerifyCodeTimer() {
        // Runs 60000 ms in 1000 ms ticks; with 59400 ms left the button shows 重新获取(59). The button
        // stays disabled until onFinish.
        new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                bt_get_verify_code.setText(String.format(Locale.getDefault(), "重新获取(%d)", millisUntilFinished / 1000));
                bt_get_verify_code.setTextColor(ColorUtils.getColor(R.color.colorWhite));
                bt_get_verify_code.setEnabled(false);
            }

            @Override
            public void onFinish() {
                bt_get_verify_code.setText("获取验证码");
                bt_get_verify_code.setTextColor(ColorUtils.getColor(R.color.colorWhite));
                bt_get_verify_code.setEnabled(true);
            }
        }.start();
    }

    /**
     * 获取验证码
     */
    private void httpSmsCaptcha() {
        // The phone is trimmed but the captcha text is not.
        String phone = et_phone.getText().toString().trim();
        String image_captcha = et_image_captcha.getText().toString();

        boolean isVerifyCode = FlutterManager.getConfig().getAccount().isVerifyCode();

        // Leaves without a request when the phone check fails.
        if (!ValidUtils.checkPhoneNumber(phone))
            return;

        if (isVerifyCode && TextUtils.isEmpty(image_captcha)) {
            showToast("请输入图形验证");
            return;
        }

        showDialog();

        // The captcha id from the view is sent with the typed text so the server can match them.
        HttpManager.smsCaptcha("resetPassword", phone, icv_captcha.getCaptchaId(), image_captcha)
                .subscribe(new ApiDataSubscriber<String>(this) {
                    @Override
                    protected void onSuccess(String msg, String data) {
                        // The returned data is kept as the message id and later sent with the
                        // check call.
                        msgId = data;
                        startVerifyCodeTimer();
                    }

                    @Override
                    protected void onError(ErrorInfo<String> errorInfo) {
                        super.onError(errorInfo);
                        // After a failed request the image is refreshed and the typed captcha
                        // cleared, so the next attempt sends a new pair.
                        if (isVerifyCode) {
                            icv_captcha.refresh();
                            et_image_captcha.getText().clear();
                        }
                    }
                });
    }

    private void httpAccountsByPhone() {
        if (httpAccountsByPhone != null)
            httpAccountsByPhone.dispose();

        // Unlike the other reads, this phone text is not trimmed.
        String phone = et_phone.getText().toString();
        // An invalid number skips the request and hides the picker.
        if (ValidUtils.isPhoneNumberValid(phone)) {
            httpAccountsByPhone = HttpManager.accountsByPhone(phone).subscribeWith(new ApiDataSubscriber<AccountByPhone>(this) {
                @Override
                protected void onSuccess(String msg, AccountByPhone data) {
                    // A non-empty list shows the picker with the first account preselected.
                    // Otherwise the text is cleared and the picker hidden, so confirm neither asks
                    // for an account nor sends one.
                    if (data != null && data.getAccounts() != null && data.getAccounts().size() > 0) {
                        accounts = data.getAccounts();
                        tv_accounts.setVisibility(View.VISIBLE);
                        tv_accounts.setText(data.getAccounts().get(0));
                    } else {
                        tv_accounts.setText("");
                        tv_accounts.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void onError(ErrorInfo<AccountByPhone> errorInfo) {
                    super.onError(errorInfo);
                    tv_accounts.setText("");
                    tv_accounts.setVisibility(View.GONE);
                }

                // This background lookup never calls showDialog, so the dismiss step is left
                // empty.
                @Override
                public void dismissDialog() {

                }
            });
        } else {
            tv_accounts.setText("");
            tv_accounts.setVisibility(View.GONE);
        }
    }

    /**
     * 校验验证码是否正确
     */
    private void httpCheckPhone() {
        String phone = et_phone.getText().toString().trim();
        String verifyCode = et_verify_code.getText().toString().trim();
        // Local text of the picker; it shadows the accounts list field.
        String accounts = tv_accounts.getText().toString();
        String password = et_new_password.getText().toString().trim();

        if (!ValidUtils.checkPhoneNumber(phone))
            return;

        if (!ValidUtils.checkVerifyCode(verifyCode))
            return;

        // When the picker is shown, an account must be selected before the request goes out.
        if (tv_accounts.getVisibility() == View.VISIBLE && TextUtils.isEmpty(accounts)) {
            showToast("请选择用户名");
            return;
        }

        if (!ValidUtils.checkPassword(password))
            return;

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("phone", phone);
        if (tv_accounts.getVisibility() == View.VISIBLE) {
            // The account is sent only while the picker is visible.
            paramMap.put("account", accounts);
        }
        paramMap.put("smsCaptcha", verifyCode);
        if (msgId != null) paramMap.put("msgId", msgId); //如果msgId为空代表未获取验证码

        showDialog();

        HttpManager.checkPhone(paramMap).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                // The reset starts only after the server accepts the phone and code. It reads the
                // fields again, so any edits made in between are what it sends.
                httpResetPassword();
            }
        });
    }

    private void httpResetPassword() {
        String phone = et_phone.getText().toString().trim();
        String verifyCode = et_verify_code.getText().toString().trim();
        String accounts = tv_accounts.getText().toString();
        String password = et_new_password.getText().toString().trim();

        // The checks are repeated because the fields are read again here.
        if (!ValidUtils.checkPhoneNumber(phone) || !ValidUtils.checkVerifyCode(verifyCode) || !ValidUtils.checkPassword(password))
            return;

        // This map carries no SMS code or message id; those went with the check call just before.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("phone", phone); //手机号
        paramMap.put("password", password); //重置密码
        if (tv_accounts.getVisibility() == View.VISIBLE) {
            paramMap.put("account", accounts); //用户名
        }

        // Taken before the request so the returned name matches the values that were sent.
        String userName = tv_accounts.getVisibility() == View.VISIBLE ? accounts : phone;
        showDialog();
        HttpManager.resetPassword(paramMap).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("密码修改成功");
                Intent intent = new Intent();
                intent.putExtra(RESULT_PHONE, userName);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onError(ErrorInfo<Object> errorInfo) {
                super.onError(errorInfo);
                // On the multi-user error the lookup runs again, so the picker can appear and the
                // next confirm sends an account.
                if ("multi-user".equals(errorInfo.getCode())) {
                    httpAccountsByPhone();
                }
            }
        });
    }
}
