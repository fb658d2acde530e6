/*
 * Verifies a login from a new device, or forces a login when another device is already signed in.
 * The UserBean passed in the user extra decides which texts and phone rows are shown. The user
 * requests an SMS code, whose message id is kept, then submits it. A successful device auth stops
 * the IM thread, stores the account and runs the login again.
 */
package project.sirui.saas.ypgj.ui.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.im.thread.IMThread;
import project.sirui.saas.ypgj.ui.login.entity.UserBean;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ValidUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

/**
 * 设备验证
 */
public class LoginAuthActivity extends BaseTitleActivity {

    /**
     * Extra key for the serialized UserBean. It must be supplied, because initDatas uses mUser
     * without a null check.
     */
    public static final String USER = "user";

    private UserBean mUser;

    private TextView tv_title;
    private TextView tv_des;
    private TextView tv_phone_type;
    private TextView tv_phone;
    private ClearEditText et_verify_code;
    private TextView tv_get_verify_code;
    private Button bt_login;
    private TextView tv_cancel_login;

    /**
     * Id from the SMS request; it stays null if no code was requested and is sent that way.
     */
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**覆盖默认的过渡效果*/
        overridePendingTransition(R.anim.dialog_bottom_in, R.anim.anim_slide);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_auth);

        // Must run before initDatas, which reads mUser.
        getIntentData();

        setLeftBtn(R.drawable.ic_back);

        setTitleBarBackground(R.color.colorWhite);

        initViews();

        initDatas();

        initListeners();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void finish() {
        super.finish();
        /**覆盖默认的过渡效果*/
        overridePendingTransition(R.anim.anim_slide, R.anim.dialog_bottom_out);
    }

    private void getIntentData() {
        mUser = (UserBean) getIntent().getSerializableExtra(USER);
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        tv_des = findViewById(R.id.tv_des);
        tv_phone_type = findViewById(R.id.tv_phone_type);
        tv_phone = findViewById(R.id.tv_phone);
        et_verify_code = findViewById(R.id.et_verify_code);
        tv_get_verify_code = findViewById(R.id.tv_get_verify_code);
        bt_login = findViewById(R.id.bt_login);
        tv_cancel_login = findViewById(R.id.tv_cancel_login);
    }

    private void initDatas() {
        // An unauthorised device takes precedence over the other-device-online case. Auth modes
        // other than 1 and 2 leave the description and phone rows as the layout sets them.
        if (!mUser.isDeviceAuthored()) { //新设备登录
            tv_title.setText("新设备登录验证");
            tv_phone.setText(mUser.getAuthPhone());
            if (mUser.getAuthMode() == 1) { //需管理员同意
                tv_des.setText("您正在登录一个新的移动设备\n本次登录需要公司管理员同意\n短信验证码将发送给公司管理员，请自行联系索取");
                tv_phone_type.setText("管理员手机号：");
                tv_phone_type.setVisibility(View.VISIBLE);
                tv_phone.setVisibility(View.VISIBLE);
            } else if (mUser.getAuthMode() == 2) { //需验证本人登录
                tv_des.setText("您正在登录一个新的移动设备\n本次登录需要验证是否本人登录");
                tv_phone_type.setText("登录手机号：");
                tv_phone_type.setVisibility(View.GONE);
                tv_phone.setVisibility(View.GONE);
            }
        } else if (mUser.isOtherDeviceOnline()) { //设备在线提醒
            tv_title.setText("账号已登录提醒");
            tv_des.setText("您的账号已经登录了一个移动设备\n可输入验证码进行强制登录\n强制登录后，之前登录的移动设备将被取消登录");
            tv_phone_type.setText("登录手机号：");
            // In the forced-login case the user's own phone is shown, and row visibility stays as
            // the layout defines it.
            tv_phone.setText(mUser.getPhone());
        }
    }

    private void initListeners() {
        tv_get_verify_code.setOnClickListener(v -> {
            httpSmsCaptcha();
        });

        bt_login.setOnClickListener(v -> {
            httpDeviceAuth();
        });

        tv_cancel_login.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 验证码倒计时处理
     */
    private void startVerifyCodeTimer() {
        // 60-second countdown; the text is grey and disabled while counting, then returns to the
        // theme color and becomes enabled again.
        new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_verify_code.setText(String.format(Locale.getDefault(), "重新获取(%d)", millisUntilFinished / 1000));
                tv_get_verify_code.setTextColor(ColorUtils.getColor(R.color.colorText2));
                tv_get_verify_code.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_get_verify_code.setText("获取验证码");
                tv_get_verify_code.setTextColor(ColorUtils.getColor(R.color.colorTheme));
                tv_get_verify_code.setEnabled(true);
            }
        }.start();
    }

    /**
     * 获取验证码
     */
    private void httpSmsCaptcha() {
        showDialog();

        // The same online flag is passed to deviceAuth, so both calls refer to the same case.
        HttpManager.smsDeviceAuth(mUser.getAccount(), mUser.isOtherDeviceOnline())
                .subscribe(new ApiDataSubscriber<String>(this) {
                    @Override
                    protected void onSuccess(String msg, String data) {
                        msgId = data;
                        startVerifyCodeTimer();
                    }
                });
    }


    /**
     * 设备验证（设备认证成功，则直接登录）
     */
    private void httpDeviceAuth() {
        // The code is not trimmed before it is checked and sent.
        String verifyCode = et_verify_code.getText().toString();

        if (!ValidUtils.checkVerifyCode(verifyCode))
            return;

        showDialog();
        // Sends the message id from the SMS step.
        HttpManager.deviceAuth(mUser.getAccount(), mUser.isOtherDeviceOnline(), verifyCode, msgId)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        // Stops the IM thread, clears the isLoginV2 flag and stores the account,
                        // in that order, before the login runs again.
                        IMThread.getInstance().finish();
                        SPUtils.put("isLoginV2", false);
                        SPUtils.put("account", mUser.getAccount());
                        HttpUtils.login(LoginAuthActivity.this);
                    }
                });
    }
}
