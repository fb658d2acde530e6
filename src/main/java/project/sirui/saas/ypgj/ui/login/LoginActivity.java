/*
 * Drives the phone-and-password login screen, from typing credentials to opening the main screen
 * or a follow-up step. Typing a phone number looks up the user names tied to it; when any exist, a
 * picker appears and the chosen name is sent instead of the phone. After local checks pass,
 * httpLogin sends the credentials. Depending on the reply, it stores the phone and account, opens
 * device authentication, or fetches the account list again. httpBase then routes on the returned
 * status code to the main screen, role creation or an approval status page. The loading dialog
 * shown by showDialog is taken down only in the branches that call super.dismissDialog().
 */
package project.sirui.saas.ypgj.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.LoginTimeOutDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.dialog.SingleDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.im.entity.LoginTimeLimitInfo;
import project.sirui.saas.ypgj.ui.login.activity.BeyondMaxLoginNumberActivity;
import project.sirui.saas.ypgj.ui.login.activity.CheckStatusActivity;
import project.sirui.saas.ypgj.ui.login.activity.CreateRoleActivity;
import project.sirui.saas.ypgj.ui.login.activity.ForgetPasswordActivity;
import project.sirui.saas.ypgj.ui.login.activity.LoginAuthActivity;
import project.sirui.saas.ypgj.ui.login.entity.AccountByPhone;
import project.sirui.saas.ypgj.ui.login.entity.CompanyInfo;
import project.sirui.saas.ypgj.ui.login.entity.StaffsApplyInfo;
import project.sirui.saas.ypgj.ui.login.entity.UserBean;
import project.sirui.saas.ypgj.ui.web.WebActivity;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.ValidUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Intent extra key. Any non-empty value passed under it is shown in a one-button dialog when
     * the screen opens.
     */
    public static final String LOGOUT_MSG="logout_msg";

    private TextView tv_title;//标题
    private ClearEditText et_phone;//手机号
    private TextView tv_accounts;//选择用户名
    /**
     * Filled only by a successful lookup in httpAccountsByPhone and never cleared after that. The
     * picker that reads it can only be clicked while tv_accounts is visible, which happens only
     * after such a lookup.
     */
    private List<String> accounts;
    private ClearEditText et_password;//密码
    private ImageView iv_pwd_status;//是否显示密码
    /**
     * Starts false and is flipped by checkPasswordStatus, which also swaps the eye icon and the
     * masking so the three stay in step.
     */
    private boolean isPwdVisible = false;//密码是否显示
    private Button bt_login;
    private LinearLayout ll_agreement;
    private CheckBox cb_agreement;
    private TextView tv_agreement;
    private TextView tv_forget_password;
    private TextView tv_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Runs before the views are bound, so it may only create the dialog and must not touch any
        // view field.
        getIntentData();

        initViews();
        // Listeners are attached before initDatas on purpose. That way the saved phone set there
        // fires the phone watcher and triggers an account lookup straight away.
        initListeners();
        initDatas();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * 获取Intent数据
     */
    private void getIntentData(){
        String msg = getIntent().getStringExtra(LOGOUT_MSG);
        if(!TextUtils.isEmpty(msg)){
            new SingleDialog(this)
                    .setContentText(msg)
                    .setConfirmBtn("确定")
                    .show();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        et_phone = findViewById(R.id.et_phone);
        tv_accounts = findViewById(R.id.tv_accounts);
        et_password = findViewById(R.id.et_password);
        iv_pwd_status = findViewById(R.id.iv_pwd_status);
        bt_login = findViewById(R.id.bt_login);
        tv_forget_password = findViewById(R.id.tv_forget_password);
        tv_register = findViewById(R.id.tv_register);
        ll_agreement = findViewById(R.id.ll_agreement);
        cb_agreement = findViewById(R.id.cb_agreement);
        tv_agreement = findViewById(R.id.tv_agreement);
    }

    /**
     * 初始化事件
     */
    private void initListeners() {
        /*
         * 监听手机号
         */
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every edit, including programmatic setText calls from initDatas and
            // onActivityResult. Each call cancels the previous lookup first.
            @Override
            public void afterTextChanged(Editable s) {
                //获取用户名列表
                httpAccountsByPhone();
            }
        });
        /*
         * 点击选择用户名
         */
        tv_accounts.setOnClickListener(v->{
            showAccountsDialog();
        });

        /*
         * 切换密码显示
         */
        iv_pwd_status.setOnClickListener(v->{
            checkPasswordStatus();
        });

        /*
         * 登录按钮
         */
        bt_login.setOnClickListener(v->{
            // httpLogin runs only when every local check passes. A failed check returns early, so
            // nothing is sent.
            if(isPassValid()) {
                httpLogin();
            }
        });

        /*
         * 忘记密码
         */
        tv_forget_password.setOnClickListener(v->{
            Intent intent = new Intent(this,ForgetPasswordActivity.class);
            // The result comes back in onActivityResult under FORGET_PWD with the phone in
            // result_phone.
            startActivityForResult(intent,Constants.RequestCode.FORGET_PWD);
        });

        /*
         * 新用户注册
         */
        tv_register.setOnClickListener(v->{
            // Opens the web registration page. The phone it returns under intent_result is filled
            // into the form by onActivityResult.
            WebActivity.startH5(this,"/SelectsRegister?appenter=true&apptype=android",Constants.RequestCode.WEB_VIEW);
        });
    }

    /**
     * 初始化数据
     */
    private void initDatas(){
        // Both %s are filled, the first with an empty string. The title therefore reads 欢迎登录
        // followed directly by the app name.
        tv_title.setText(String.format(Locale.getDefault(),"欢迎登录%s%s", "", getString(R.string.app_name_erp)));
        // This setText fires the phone watcher, so a saved phone starts an account lookup at once.
        et_phone.setText(SPUtils.getString("phone"));
        // Hides the picker until the lookup started above replies. The reply arrives later and can
        // make it visible again.
        tv_accounts.setVisibility(View.GONE);

        // The agreement row is shown only when a privacy URL is configured. isPassValid checks the
        // checkbox only while this row is visible.
        if(TextUtils.isEmpty(FlutterManager.getConfig().getAccount().getPrivacUrl())){
            ll_agreement.setVisibility(View.GONE);
        }else {
            ll_agreement.setVisibility(View.VISIBLE);
        }

        //设置点击
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the text from being tinted when a span is tapped.
        // LinkMovementMethod above is what makes the spans react to taps.
        tv_agreement.setHighlightColor(ColorUtils.getColor(R.color.transparent));
        tv_agreement.setText(SpannableStringUtils.getBuilder("《")
                .append("服务协议")
                .setForegroundColorRes(R.color.colorTheme)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //跳转服务协议页面
                        WebActivity.start(LoginActivity.this,FlutterManager.getConfig().getAccount().getServiceUrl());
                    }
                    // The empty override drops ClickableSpan's default link colour and underline,
                    // so only the theme colour set by the builder is used.
                    @Override
                    public void updateDrawState(TextPaint ds) {}
                })
                .append("》及《")
                .append("隐私政策")
                .setForegroundColorRes(R.color.colorTheme)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //跳转隐私政策页面
                        WebActivity.start(LoginActivity.this,FlutterManager.getConfig().getAccount().getPrivacUrl());
                    }
                    // Same as the first span: no underline or link colour, only the theme colour.
                    @Override
                    public void updateDrawState(TextPaint ds) {}
                })
                .append("》")
                .create());
    }

    /**
     * 切换密码输入框显示
     */
    private void checkPasswordStatus() {
        if (isPwdVisible) {
            iv_pwd_status.setImageResource(R.drawable.ic_pwd_close);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isPwdVisible = false;
        } else {
            iv_pwd_status.setImageResource(R.drawable.ic_pwd_open);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isPwdVisible = true;
        }
        // Puts the caret back at the end of the password after the masking is switched.
        et_password.setSelection(et_password.getText().length());
    }

    /**
     * 选择用户名
     */
    private void showAccountsDialog(){
        new RecyclerDialog<String>(this)
                .setList(accounts)
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    // The chosen name becomes the text of tv_accounts, which httpLogin then sends
                    // as the account.
                    tv_accounts.setText((CharSequence) adapter.getData().get(position));
                })
                .show();
    }

    /**
     * 验证是否通过
     */
    private boolean isPassValid(){
        // The checks run in order and stop at the first failure. The order is: phone present, user
        // name chosen if the picker is shown, password accepted by ValidUtils.checkPassword,
        // agreement ticked if shown.
        String phone = et_phone.getText().toString();
        String account = tv_accounts.getText().toString();
        String pwd = et_password.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            // The field's hint doubles as the message when the phone is empty.
            showToast(et_phone.getHint().toString());
            return false;
        }
        if (tv_accounts.getVisibility() == View.VISIBLE && TextUtils.isEmpty(account)) {
            showToast("请选择用户名");
            return false;
        }
        // No toast is shown here; this branch only returns false.
        if (!ValidUtils.checkPassword(pwd)) {
            return false;
        }
        if(ll_agreement.getVisibility() == View.VISIBLE && !cb_agreement.isChecked()){
            showToast("请先同意用户隐私协议和用户服务协议");
            return false;
        }
        return true;
    }

    /**-------------------- Http --------------------*/
    private ApiDataSubscriber<AccountByPhone> httpAccountsByPhone;
    /**
     * 根据手机号获取用户名
     */
    private void httpAccountsByPhone(){
        // Cancels the lookup still in flight, so only the reply for the latest text can change the
        // picker.
        if(httpAccountsByPhone != null){
            httpAccountsByPhone.dispose();
        }

        String phone = et_phone.getText().toString();
        // Only a number that ValidUtils accepts is looked up. Any other text hides and clears the
        // picker at once.
        if(ValidUtils.isPhoneNumberValid(phone)) {
            httpAccountsByPhone = HttpManager
                    .accountsByPhone(phone)
                    .subscribeWith(new ApiDataSubscriber<AccountByPhone>(this) {
                        // Left empty because this lookup never calls showDialog, so there is
                        // nothing to take down.
                        @Override
                        public void dismissDialog() {
                        }

                        @Override
                        protected void onSuccess(String msg, AccountByPhone data) {
                            if (data != null
                                    && data.getAccounts() != null
                                    && data.getAccounts().size() > 0) {
                                LoginActivity.this.accounts = data.getAccounts();
                                tv_accounts.setVisibility(View.VISIBLE);
                                // Pre-selects the first name. For example, with accounts [a, b]
                                // the picker shows a, and a is sent unless the user picks b.
                                tv_accounts.setText(data.getAccounts().get(0));
                            } else {
                                // An empty or null list clears and hides the picker, so login
                                // falls back to sending the phone.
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
                    });
        }else{
            tv_accounts.setText("");
            tv_accounts.setVisibility(View.GONE);
        }
    }

    /**
     * 登录
     */
    private void httpLogin() {
        String phone = et_phone.getText().toString();
        String username = tv_accounts.getText().toString();
        String password = et_password.getText().toString();
        // While the picker is visible, the chosen user name is the login key; otherwise the phone
        // number itself is used.
        String account = tv_accounts.getVisibility() == View.VISIBLE ? username : phone;
        showDialog();
        HttpManager
                .login(account, password)
                .subscribe(new ApiDataSubscriber<UserBean>(this) {
                    // Left empty so the dialog shown above stays up. Each branch below decides
                    // whether to call super.dismissDialog().
                    @Override
                    public void dismissDialog() {
                    }

                    @Override
                    protected void onSuccess(String msg, UserBean data) {
                        // A null user counts as failure: the dialog is closed and the stored
                        // cookies entry is removed.
                        if (data == null) {
                            super.dismissDialog();
                            SPUtils.remove("cookies");
                        }else{
                            //1.判断是否需要认证
                            //2.是否有其他设备在线
                            if(data.isDeviceAuthored() && !data.isOtherDeviceOnline()){
                                SPUtils.put("phone",phone);
                                SPUtils.put("account",data.getAccount());
                                // The dialog is not dismissed on this path.
                                HttpUtils.login(LoginActivity.this);
                            }else{
                                super.dismissDialog();
                                Intent intent = new Intent(LoginActivity.this, LoginAuthActivity.class);
                                intent.putExtra("user",data);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<UserBean> errorInfo) {
                        super.dismissDialog();
                        super.onError(errorInfo);

                        // 需要用户选择
                        if("multi-user".equals(errorInfo.getCode())){
                            httpAccountsByPhone();
                        }
                    }
                });
    }

    /**
     * 登录限制信息
     */
    private void httpLoginTimeLimitInfo(){
        HttpManager
                .loginTimeLimitInfo()
                .subscribe(new ApiDataSubscriber<LoginTimeLimitInfo>(this) {
                    @Override
                    protected void onSuccess(String msg, LoginTimeLimitInfo data) {
                        if(data != null){
                            // A whitelisted user, or one with time left (leftTime above 0), goes
                            // straight on to httpBase. Otherwise the timeout dialog decides.
                            if(data.isWhitelist() || data.getLeftTime() > 0){
                                //白名单或倒计时未结束
                                httpBase();
                            }else{
                                //非白名单且倒计时已结束-显示弹框
                                new LoginTimeOutDialog(LoginActivity.this,1)
                                        .setData(data)
                                        .setOnClickListener((dialog, type) -> {
                                            // Only type 1 goes on to httpBase; any other choice
                                            // leaves the user on this screen.
                                            if (type == 1) {
                                                //确定-继续获取Base信息
                                                httpBase();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * Base信息
     */
    private void httpBase() {
        showDialog();
        HttpManager
                .base()
                .subscribe(new ApiDataSubscriber<Base>(LoginActivity.this) {
                    // Left empty so the dialog stays up while the status branches below decide.
                    // Status 3 and 4 go on to a second request without dismissing it.
                    @Override
                    public void dismissDialog() {
                    }

                    @Override
                    protected void onSuccess(String message, Base data) {
                        // Codes: 0 usable, 1 disabled, 2 new user needing a role, 3 certification
                        // under review, 4 onboarding under review. Any other code only closes the
                        // dialog.
                        int status = data.getStatus();
                        // 0-登录可用，1-已停用，2-新建角色(新用户)，3-认证审核中，4-入职审核中
                        if (0 == status) {
                            super.dismissDialog();
                            // Saves the base data and the isLoginV2 flag before MainActivity
                            // starts, then finishes so Back does not return here.
                            SPUtils.put("base", data);
                            SPUtils.put("isLoginV2",true);
                            startActivity(MainActivity.class);
                            finish();
                        } else if (1 == status) {
                            super.dismissDialog();
                            showToast("已停用");
                        } else if (2 == status) {
                            super.dismissDialog();
                            startActivity(CreateRoleActivity.class);
                        } else if (3 == status) {
                            httpCompanyInfo();
                        } else if (4 == status) {
                            httpStaffsApplyInfo();
                        } else {
                            super.dismissDialog();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<Base> errorInfo) {
                        super.dismissDialog();
                        // For this error code the error payload is passed to
                        // BeyondMaxLoginNumberActivity under base instead of the default error
                        // handling.
                        if("beyondMaxLoginNumber".equals(errorInfo.getCode())){
                            Intent intent = new Intent(LoginActivity.this, BeyondMaxLoginNumberActivity.class);
                            intent.putExtra("base", errorInfo.getData());
                            startActivity(intent);
                        }else{
                            super.onError(errorInfo);
                        }
                    }
                });
    }

    /**
     * 企业信息
     */
    private void httpCompanyInfo() {
        showDialog();
        HttpManager
                .companyInfo()
                .subscribe(new ApiDataSubscriber<CompanyInfo>(this) {
                    @Override
                    protected void onSuccess(String message, CompanyInfo data) {
                        Intent intent = new Intent(LoginActivity.this, CheckStatusActivity.class);
                        intent.putExtra("intent_data", data);
                        // Type 3 matches base status 3, certification under review, and tells
                        // CheckStatusActivity which data it got.
                        intent.putExtra("intent_TYPE", 3);
                        startActivity(intent);
                    }
                });
    }

    /**
     * 员工入职申请信息
     */
    private void httpStaffsApplyInfo() {
        showDialog();
        HttpManager
                .staffsApplyInfo()
                .subscribe(new ApiDataSubscriber<StaffsApplyInfo>(this) {
                    @Override
                    protected void onSuccess(String message, StaffsApplyInfo data) {
                        Intent intent = new Intent(LoginActivity.this, CheckStatusActivity.class);
                        intent.putExtra("intent_data", data);
                        // Type 4 matches base status 4, onboarding under review.
                        intent.putExtra("intent_TYPE", 4);
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only a RESULT_OK result with data is used; cancelled returns leave the form unchanged.
        if (RESULT_OK == resultCode){
            if(requestCode == Constants.RequestCode.FORGET_PWD){
                if (data == null)
                    return;
                String phone = data.getStringExtra("result_phone");
                // Setting the phone fires the watcher, so accounts are looked up again. The caret
                // is moved to the end and the old password is cleared.
                et_phone.setText(phone);
                et_phone.setSelection(et_phone.length());
                et_password.setText("");
            }else if(requestCode == Constants.RequestCode.WEB_VIEW){
                if (data == null)
                    return;
                String phone = data.getStringExtra("intent_result");
                // Same refill as the forgot-password branch, but the phone comes from the web
                // page's intent_result extra.
                et_phone.setText(phone);
                et_phone.setSelection(et_phone.length());
                et_password.setText("");
            }

        }
    }
}
