/*
 * Lets the user enter a phone number and password, then either add another login account or log
 * in, depending on the mode passed in the intent. Each edit of the phone field starts a lookup of
 * the account names under that number. If any names come back, a picker line appears, preset to
 * the first name. Whether that line is visible decides if the chosen name or the phone number is
 * sent as the account. The add button validates the fields first, then sends the add request or
 * the login request.
 */
package project.sirui.saas.ypgj.ui.my.usermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.im.thread.IMThread;
import project.sirui.saas.ypgj.ui.login.activity.ForgetPasswordActivity;
import project.sirui.saas.ypgj.ui.login.activity.LoginAuthActivity;
import project.sirui.saas.ypgj.ui.login.entity.AccountByPhone;
import project.sirui.saas.ypgj.ui.login.entity.UserBean;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ValidUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

/**
 * 添加用户 - 登录用户
 */
public class AddUserActivity extends BaseTitleActivity {

    /**
     * Phone input; every text change reruns the account-name lookup.
     */
    private ClearEditText et_phone;
    // 账号名称
    private TextView tv_accounts;
    // 密码
    private ClearEditText et_password;
    // 密码状态
    private ImageView iv_pwd_status;
    // 忘记密码
    private TextView tv_forget_password;
    // 添加按钮
    private Button bt_add;


    /**
     * Intent extra key read in getIntentData; FROM_ADD and FROM_LOGIN pick the title, the button
     * text and which request the button sends.
     */
    public static final String FROM_KEY = "fromKey";
    public static final int FROM_ADD = 1;
    public static final int FROM_LOGIN = 2;

    /**
     * Defaults to FROM_ADD when the extra is absent; any other value keeps the layout's title and
     * button text, and the button sends nothing after validation.
     */
    private int mFromKey;

    /**
     * Names from the last lookup that returned at least one name; this is the list the picker
     * dialog shows.
     */
    private List<String> accounts;
    /**
     * Kept so the running lookup can be disposed before a new one starts, so an older, slower
     * response cannot overwrite the picker for a newer phone number.
     */
    private ApiDataSubscriber<AccountByPhone> httpAccountsByPhone;

    // true:密码显示 false:密码隐藏
    private boolean isPwdVisible = false;

    
/**
 * The mode must be read before initDatas uses it, and views must be bound before listeners are
 * attached to them.
 */
@Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_user);
    getIntentData();
    setLeftBtn(R.drawable.ic_back_white);
    initViews();
    initListeners();
    initDatas();
}

    private void getIntentData() {
        mFromKey = getIntent().getIntExtra(FROM_KEY, FROM_ADD);
    }

    private void initViews() {
        et_phone = findViewById(R.id.et_phone);
        tv_accounts = findViewById(R.id.tv_accounts);
        et_password = findViewById(R.id.et_password);
        iv_pwd_status = findViewById(R.id.iv_pwd_status);
        tv_forget_password = findViewById(R.id.tv_forget_password);
        bt_add = findViewById(R.id.bt_add);
    }

    private void initListeners() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void afterTextChanged(Editable editable) {
                httpAccountsByPhone();
            }
        });

        tv_accounts.setOnClickListener(view -> showAccountsDialog());

        iv_pwd_status.setOnClickListener(view -> checkPasswordStatus());

        tv_forget_password.setOnClickListener(view -> startActivity(new Intent(this, ForgetPasswordActivity.class)));

        // Requests are sent only after isPassValid passes; the mode chooses add or login.
        bt_add.setOnClickListener(view -> {
            if (isPassValid()){
                if (mFromKey == FROM_ADD){
                    httpAddUserGroups();
                }else if (mFromKey == FROM_LOGIN){
                    httpLogin();
                }
            }
        });
    }

    private void initDatas() {
        // The picker stays hidden until a lookup returns at least one name, so by default the
        // phone number is the account.
        tv_accounts.setVisibility(View.GONE);
        if (mFromKey == FROM_ADD){
            setTitleText("添加账号");
            bt_add.setText("添加");

        }else if (mFromKey == FROM_LOGIN){
            setTitleText("登录账号");
            bt_add.setText("登录");
        }

    }

    private void showAccountsDialog() {
        RecyclerDialog<String> dialog = new RecyclerDialog<>(this);
        // Picking an item closes the dialog and writes the name into tv_accounts, which is the
        // value sent as the account.
        dialog.setList(accounts).setOnItemClickListener((dialog1, adapter, view, position) -> {
            dialog1.dismiss();
            tv_accounts.setText(adapter.getData().get(position));
        }).show();
    }

    private void checkPasswordStatus() {
        if (isPwdVisible) {
            // 隐藏密码
            iv_pwd_status.setImageResource(R.drawable.ic_pwd_close);
            // 隐藏密码
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isPwdVisible = false;
        } else {
            iv_pwd_status.setImageResource(R.drawable.ic_pwd_open);
            // 显示密码
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isPwdVisible = true;
        }
        // 切换后将光标移到末尾
        et_password.setSelection(et_password.getText().length());
    }

    /**
     * Stops at the first failure. An empty phone number shows the field's hint as a toast. A
     * visible but empty picker asks the user to choose a name. Last comes the password rule in
     * ValidUtils.checkPassword. The name check applies only while the picker is visible.
     */
    private boolean isPassValid(){

        String phoneStr = et_phone.getText().toString();
        String accountStr = tv_accounts.getText().toString();
        String passwordStr = et_password.getText().toString();

        if (TextUtils.isEmpty(phoneStr)){
            showToast(et_phone.getHint().toString());
            return false;
        }

        if (tv_accounts.getVisibility() == View.VISIBLE && TextUtils.isEmpty(accountStr)){
            showToast("请选择用户名");
            return false;
        }

        if (!ValidUtils.checkPassword(passwordStr)) return false;

        return true;
    }

    private void httpAccountsByPhone(){
        if (httpAccountsByPhone != null) httpAccountsByPhone.dispose();

        String phoneStr = et_phone.getText().toString();
        // Only a number that passes ValidUtils.isPhoneNumberValid is queried; anything else clears
        // and hides the picker right away.
        if (ValidUtils.isPhoneNumberValid(phoneStr)){
            httpAccountsByPhone = HttpManager.accountsByPhone(phoneStr).subscribeWith(new ApiDataSubscriber<AccountByPhone>(this) {
                @Override protected void onSuccess(String code, AccountByPhone data) {
                    // A null response, a null list and an empty list are all treated as no names:
                    // the picker is cleared and hidden, so the phone number is sent instead.
                    if (data == null || data.getAccounts() == null || data.getAccounts().size() <= 0) {
                        tv_accounts.setText("");
                        tv_accounts.setVisibility(View.GONE);
                    } else {
                        accounts = data.getAccounts();
                        tv_accounts.setVisibility(View.VISIBLE);
                        // Preselects the first name, so validation passes without opening the
                        // dialog.
                        tv_accounts.setText(data.getAccounts().get(0));
                    }
                }

                @Override protected void onError(ErrorInfo<AccountByPhone> info) {
                    super.onError(info);
                    tv_accounts.setText("");
                    tv_accounts.setVisibility(View.GONE);
                }

                @Override public void dismissDialog() {

                }
            });
        }else {
            tv_accounts.setText("");
            tv_accounts.setVisibility(View.GONE);
        }

    }

    private void httpAddUserGroups(){
        String phoneStr = et_phone.getText().toString();
        String accountStr = tv_accounts.getText().toString();
        String passwordStr = et_password.getText().toString();

        int visibility = tv_accounts.getVisibility();
        // Example: if the picker is visible showing "zhang", the account sent is "zhang"; if it is
        // hidden, the typed phone number is sent.
        String mAccount = visibility == View.VISIBLE ? accountStr : phoneStr;

        Map<String,Object> params = new HashMap<>();
        params.put("account",mAccount);
        params.put("password",passwordStr);
        showDialog(false);
        HttpManager.addUserGroups(params).subscribe(new ApiDataSubscriber<Object>(this){

            @Override protected void onSuccess(String code, Object data) {
                showToast("添加成功");
                // Signals success to the screen that started this one before closing.
                setResult(RESULT_OK);
                finish();
            }

        });

    }

    private void httpLogin() {
        String phoneStr = et_phone.getText().toString();
        String accountStr = tv_accounts.getText().toString();
        String passwordStr = et_password.getText().toString();

        int visibility = tv_accounts.getVisibility();
        String mAccount = visibility == View.VISIBLE ? accountStr : phoneStr;

        showDialog();
        HttpManager.login(mAccount,passwordStr).subscribe(new ApiDataSubscriber<UserBean>(this){
            @Override protected void onSuccess(String code, UserBean data) {
                // A null user counts as a failed login: the dialog is closed and the stored
                // cookies are removed.
                if (data == null){
                    super.dismissDialog();
                    SPUtils.remove("cookies");
                } else if (data.isDeviceAuthored() && !data.isOtherDeviceOnline()) {
                    IMThread.getInstance().finish(); // 强制关闭IM线程
                    // 设备已认证且其他设备不在线, 直接登录
                    SPUtils.put("isLoginV2", false);
                    SPUtils.put("account", data.getAccount());
                    HttpUtils.login(AddUserActivity.this);
                } else {
                    // In every other case the user object is handed to the device-authentication
                    // screen.
                    super.dismissDialog();
                    // 跳转认证页
                    Intent intent = new Intent(AddUserActivity.this, LoginAuthActivity.class);
                    intent.putExtra("user", data);
                    startActivity(intent);
                }
            }

            @Override protected void onError(ErrorInfo<UserBean> info) {
                // super.dismissDialog is called explicitly, because this subscriber's own
                // dismissDialog is empty.
                super.dismissDialog();
                super.onError(info);
                // When the server reports several users under the number, the lookup is rerun so
                // the picker appears with a name to choose.
                if ("multi-user".equals(info.getCode())) {
                    // 该手机号下有多个用户, 选择用户名
                    httpAccountsByPhone();
                }
            }

            // Left empty, so only the explicit super.dismissDialog calls above close the progress
            // dialog.
            @Override public void dismissDialog() {

            }
        });
    }

}
