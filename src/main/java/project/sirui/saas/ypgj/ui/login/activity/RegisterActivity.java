/*
 * Registration screen. It collects name, area, phone, an SMS code and a password, asks the server
 * for the SMS code, and then submits the registration before moving on to role creation. The
 * request for the SMS code stores the server's msgId, and the register call sends it when it is
 * present. The area picker keeps the deepest selected id in mSelectedId, which the register call
 * sends as areaId. The account config decides whether the image-captcha row and the agreement row
 * are shown, and those same settings decide which checks each request runs.
 */
package project.sirui.saas.ypgj.ui.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.dialog.AddressPickerDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.login.entity.UserBean;
import project.sirui.saas.ypgj.ui.web.WebActivity;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.DeviceUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.utils.ValidUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.ImageCaptchaView;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ClearEditText et_name;
    private TextView tv_area;
    private ClearEditText et_phone;
    private ClearEditText et_verify_code;//验证码
    private Button bt_get_verify_code;//获取验证码
    private ClearEditText et_password;
    private ImageView iv_pwd_status;
    private TextView tv_go_login;//去登录
    private LinearLayout ll_agreement;
    private CheckBox cb_agreement;//阅读用户隐私协议
    private TextView tv_agreement;
    private Button bt_register;
    private AddressPickerDialog addressPickerDialog;
    /**
     * Id of the last level chosen in the area picker. It stays 0 until a pick is made, is sent as
     * areaId, and preselects the picker when it reopens.
     */
    private long mSelectedId = 0;
    /**
     * Tracks whether the password is shown as plain text. Only checkPasswordStatus flips it,
     * keeping it in step with the icon and the transformation method.
     */
    private boolean isPwdVisible = false;
    /**
     * Set from the data of a successful SMS request. It stays null before that, and the register
     * parameters leave it out while it is null.
     */
    private String msgId;
    private LinearLayout ll_image_captcha;// 图形验证码
    private ClearEditText et_image_captcha;// 图形验证码
    private ImageCaptchaView icv_captcha;// 图形验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // initDatas writes to views that initViews binds, so the two must run in this order.
        initViews();
        initDatas();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).init();
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        et_name = findViewById(R.id.et_name);
        tv_area = findViewById(R.id.tv_area);
        tv_area.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        ll_image_captcha = findViewById(R.id.ll_image_captcha);
        et_image_captcha = findViewById(R.id.et_image_captcha);
        icv_captcha = findViewById(R.id.icv_captcha);
        et_verify_code = findViewById(R.id.et_verify_code);
        bt_get_verify_code = findViewById(R.id.bt_get_verify_code);
        bt_get_verify_code.setOnClickListener(this);
        et_password = findViewById(R.id.et_password);
        iv_pwd_status = findViewById(R.id.iv_pwd_status);
        iv_pwd_status.setOnClickListener(this);
        bt_register = findViewById(R.id.bt_register);
        bt_register.setOnClickListener(this);
        tv_go_login = findViewById(R.id.tv_go_login);
        tv_go_login.setOnClickListener(this);
        ll_agreement = findViewById(R.id.ll_agreement);
        cb_agreement = findViewById(R.id.cb_agreement);
        tv_agreement = findViewById(R.id.tv_agreement);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_login:
                finish();
                break;
            case R.id.tv_area:
                showAddressPickerDialog();
                break;
            case R.id.bt_get_verify_code:
                httpSmsCaptcha();
                break;
            case R.id.iv_pwd_status:
                checkPasswordStatus();
                break;
            case R.id.bt_register:
                httpRegister();
                break;
        }
    }

    private void initDatas() {
        tv_title.setText(String.format(Locale.getDefault(),
                "欢迎注册%s", getString(R.string.app_name_erp)));
        // The same config flag is read again in httpSmsCaptcha. There it makes the image captcha
        // required only when this row is visible.
        boolean isVerifyCode = FlutterManager.getConfig().getAccount().isVerifyCode();
        ll_image_captcha.setVisibility(isVerifyCode ? View.VISIBLE : View.GONE);

        String url = FlutterManager.getConfig().getAccount().getPrivacUrl();
        // With no privacy URL configured the agreement row is hidden, and httpRegister then skips
        // the checkbox check.
        if (TextUtils.isEmpty(url)) {
            ll_agreement.setVisibility(View.GONE);
        } else {
            ll_agreement.setVisibility(View.VISIBLE);
        }

        // Clickable spans receive taps only with a link movement method. The transparent highlight
        // removes the colored background on press.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setHighlightColor(ColorUtils.getColor(R.color.transparent));
        tv_agreement.setText(SpannableStringUtils.getBuilder("《")
                .append("服务协议").setForegroundColorRes(R.color.colorTheme).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        WebActivity.start(RegisterActivity.this, FlutterManager.getConfig().getAccount().getServiceUrl());
                    }

                    // The empty override skips the default link styling, so the span keeps the
                    // theme foreground color set by the builder.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }
                })
                .append("》及《").append("隐私政策").setForegroundColorRes(R.color.colorTheme).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        WebActivity.start(RegisterActivity.this, FlutterManager.getConfig().getAccount().getPrivacUrl());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }
                })
                .append("》").create());
    }

    private void showAddressPickerDialog() {
        // The dialog is built once and reused, so its listener is attached only once.
        if (addressPickerDialog == null) {
            addressPickerDialog = new AddressPickerDialog(RegisterActivity.this);
            addressPickerDialog.setOnSelectedListener((dialog, names, ids) -> {
                dialog.dismiss();
                // The last id is the deepest level. For example, ids [province, city, district]
                // store the district id.
                mSelectedId = ids.get(ids.size() - 1);
                tv_area.setText(UiHelper.setSpace("", names));
            });
        }
        // Preselects the previous choice each time the dialog opens again.
        addressPickerDialog.setSelectedId(mSelectedId);
        addressPickerDialog.show();
    }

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
        // Puts the cursor back at the end of the text after the display mode changes.
        et_password.setSelection(et_password.getText().length());
    }

    private void startVerifyCodeTimer() {
        // Runs a 60-second countdown with 1-second ticks and keeps the button disabled meanwhile.
        // With 30500 ms left, the label shows 30.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                bt_get_verify_code.setText(String.format(Locale.getDefault(), "重新获取(%d)", millisUntilFinished / 1000));
                bt_get_verify_code.setTextColor(ColorUtils.getColor(R.color.colorWhite));
                bt_get_verify_code.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Restores the label and re-enables the button, so a new code can be requested.
                bt_get_verify_code.setText("获取验证码");
                bt_get_verify_code.setTextColor(ColorUtils.getColor(R.color.colorWhite));
                bt_get_verify_code.setEnabled(true);
            }
        }.start();
    }

    //发送短信验证码
    private void httpSmsCaptcha() {
        // Only the name is trimmed. The phone and captcha are sent exactly as typed.
        String name = et_name.getText().toString().trim();
        String area = tv_area.getText().toString();
        String phone = et_phone.getText().toString();
        String imageCaptcha = et_image_captcha.getText().toString();
        boolean isVerifyCode = FlutterManager.getConfig().getAccount().isVerifyCode();

        if (TextUtils.isEmpty(name)) {
            showToast("请填写真实姓名");
            return;
        }

        // The area text stays empty until the picker sets it, so this check means an area has been
        // chosen.
        if (TextUtils.isEmpty(area)) {
            showToast("请选择所在地区");
            return;
        }

        if (!ValidUtils.checkPhoneNumber(phone)) {
            return;
        }

        if (isVerifyCode && TextUtils.isEmpty(imageCaptcha)) {
            showToast("请输入图形验证");
            return;
        }

        // The progress dialog shows before the request, and the subscriber is given this activity.
        showDialog();
        HttpManager.smsCaptcha("register", phone, icv_captcha.getCaptchaId(), imageCaptcha)
                .subscribe(new ApiDataSubscriber<String>(this) {
                    @Override
                    protected void onSuccess(String msg, String data) {
                        // The timer starts only on success, so a failed request leaves the button
                        // enabled for a retry.
                        RegisterActivity.this.msgId = data;
                        startVerifyCodeTimer();
                    }

                    @Override
                    protected void onError(ErrorInfo<String> error) {
                        // After the default error handling runs, the captcha image is replaced and
                        // the old input is cleared, so the user types the new code.
                        super.onError(error);
                        if (isVerifyCode) {
                            icv_captcha.refresh();
                            et_image_captcha.getText().clear();
                        }
                    }
                });
    }

    /**
     * Validates the fields in order and stops at the first failure. The image captcha is not
     * checked again here.
     */
    private void httpRegister() {
        String name = et_name.getText().toString().trim();
        String area = tv_area.getText().toString();
        String phone = et_phone.getText().toString();
        String verifyCode = et_verify_code.getText().toString();
        String password = et_password.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToast("请填写真实姓名");
            return;
        }

        if (TextUtils.isEmpty(area)) {
            showToast("请选择所在地区");
            return;
        }

        if (!ValidUtils.checkPhoneNumber(phone)) {
            return;
        }

        if (!ValidUtils.checkVerifyCode(verifyCode)) {
            return;
        }

        if (!ValidUtils.checkPassword(password)) {
            return;
        }

        // Consent is required only when the agreement row is shown.
        if (ll_agreement.getVisibility() == View.VISIBLE && !cb_agreement.isChecked()){
            showToast("请先同意用户隐私协议和用户服务协议");
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("name", name);
        param.put("phone", phone);
        param.put("password", password);
        param.put("smsCaptcha", verifyCode);
        if (msgId != null) {
            param.put("msgId", msgId);
        }
        // Sends the id of the area picked last. It matches the text in tv_area because the picker
        // sets both at once.
        param.put("areaId", mSelectedId);
        param.put("device", DeviceUtils.getUniqueDeviceId());

        showDialog();
        HttpManager.register(param).subscribe(new ApiDataSubscriber<UserBean>(this) {
            @Override
            protected void onSuccess(String msg, UserBean data) {
                // Saves the server's name and phone with the local area text and id. Finishing
                // afterwards keeps Back from returning to this form.
                SPUtils.put("name", data.getName());
                SPUtils.put("phone", data.getPhone());
                SPUtils.put("area", area);
                SPUtils.put("areaId", mSelectedId);

                startActivity(CreateRoleActivity.class);
                finish();
            }
        });
    }
}
