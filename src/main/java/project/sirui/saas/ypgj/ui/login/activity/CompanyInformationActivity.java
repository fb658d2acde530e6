/*
 * Collects the details needed to register a new company, validates them, then runs a chain of
 * requests: customer-service info first, then company creation. Contact name, phone and area are
 * pre-filled from stored preferences, and the area text and id are saved again after a successful
 * creation so the next visit restores them. Creation ends in one of two ways. If a positive trial
 * period comes back, a non-cancelable dialog appears whose confirm button refreshes the login and
 * opens MainActivity. Otherwise the user returns to LoginActivity. The selected area id and the
 * fetched company-type list are shared between the dialogs and the request methods.
 */
package project.sirui.saas.ypgj.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.AddressPickerDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.dialog.SingleDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.login.LoginActivity;
import project.sirui.saas.ypgj.ui.login.entity.CreateCompany;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.IntentUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

public class CompanyInformationActivity extends BaseTitleActivity {
    /**
     * The two boxes act as a single choice: the click listeners in initListeners always leave
     * exactly one of them checked.
     */
    private CheckBox cb_yp, cb_yx;
    private ClearEditText et_company_name;
    private TextView tv_company_type;
    /**
     * 所属区域
     */
    private TextView tv_area;
    /**
     * 所属区域ID
     */
    private long mSelectedId = 0;
    private ClearEditText et_company_address;
    private ClearEditText et_contact_person;
    private ClearEditText et_contact_phone;
    private Button bt_submit;

    /**
     * Created on first use and kept, so reopening the picker reuses the same dialog and its
     * selection listener.
     */
    private AddressPickerDialog addressPickerDialog;
    /**
     * Starts empty and is replaced by each successful company-type dictionary request; the dialog
     * reads names from it by position.
     */
    private List<DictsOptions> companyTypes = new ArrayList<>();
    private LinearLayout ll_account_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_information);
        setTitleText("公司资料");
        setTitleTextColor(R.color.colorText1);
        setLeftBtn(R.drawable.ic_back);
        setTitleBarBackground(R.color.colorWhite);
        initViews();
        initDatas();
        initListeners();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).init();
    }

    private void initViews() {
        ll_account_type = findViewById(R.id.ll_account_type);
        cb_yp = findViewById(R.id.cb_yp);
        cb_yx = findViewById(R.id.cb_yx);
        et_company_name = findViewById(R.id.et_company_name);
        tv_company_type = findViewById(R.id.tv_company_type);
        tv_area = findViewById(R.id.tv_area);
        et_company_address = findViewById(R.id.et_company_address);
        et_contact_person = findViewById(R.id.et_contact_person);
        et_contact_phone = findViewById(R.id.et_contact_phone);
        bt_submit = findViewById(R.id.bt_submit);
    }

    /**
     * If the account has both flags, the chooser is shown with cb_yp preselected. Otherwise the
     * chooser is hidden and each box mirrors its own flag. For example, isHasYP true and isHasYX
     * false hides the row and checks only cb_yp.
     */
    private void initDatas() {
        boolean isApp = FlutterManager.getConfig().getAccount().isHasYP();
        boolean isWeb = FlutterManager.getConfig().getAccount().isHasYX();
        if (isApp && isWeb) {
            ll_account_type.setVisibility(View.VISIBLE);
            cb_yp.setChecked(true);
            cb_yx.setChecked(false);
        } else {
            ll_account_type.setVisibility(View.GONE);
            cb_yp.setChecked(isApp);
            cb_yx.setChecked(isWeb);
        }
        et_contact_person.setText(SPUtils.getString("name"));
        et_contact_phone.setText(SPUtils.getString("phone"));
        // The area text and areaId are restored from the values httpCreateCompany saves after a
        // successful creation.
        tv_area.setText(SPUtils.getString("area"));
        mSelectedId = SPUtils.getLong("areaId");
    }

    private void initListeners() {
        // The type list is fetched again on every tap; the dialog only opens once that request
        // succeeds.
        tv_company_type.setOnClickListener(v -> httpDicts());
        tv_area.setOnClickListener(v -> showAddressPickerDialog());
        bt_submit.setOnClickListener(v -> {
            if (isPass()) {
                httpBase();
            }
        });
        // A click has already toggled the box by the time this runs, so forcing the states here
        // keeps a tap on the checked box from unchecking it.
        cb_yp.setOnClickListener(v -> {
            cb_yp.setChecked(true);
            cb_yx.setChecked(false);
        });
        cb_yx.setOnClickListener(v -> {
            cb_yp.setChecked(false);
            cb_yx.setChecked(true);
        });
    }

    /**
     * 展示地址 dialog
     */
    private void showAddressPickerDialog() {
        if (addressPickerDialog == null) {
            addressPickerDialog = new AddressPickerDialog(this);
            // Stores the last element of the returned id list as the area id and shows the joined
            // names. For example, ids [a, b, c] store c.
            addressPickerDialog.setOnSelectedListener((dialog, name, id) -> {
                dialog.dismiss();
                mSelectedId = id.get(id.size() - 1);
                tv_area.setText(UiHelper.setSpace("", name));
            });
        }
        // Passes the current id so the picker opens on the previous or restored selection.
        addressPickerDialog.setSelectedId(mSelectedId);
        addressPickerDialog.show();
    }

    /**
     * Builds the trial message: the day count is highlighted, followed by a phone icon and a
     * tappable service number that opens the dialer. The dialog cannot be cancelled, so its
     * confirm button, which calls httpLoginRefresh, is the only way on.
     */
    private void showServiceTelDialog(int days, final String serviceTel) {
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder("欢迎使用")
                .append(getString(R.string.app_name_erp))
                .append("，系统将提供您 ")
                .append(String.valueOf(days))
                .setForegroundColor(ColorUtils.getColor(R.color.colorTheme))
                .append(" 天试用时间，如您需要延长使用时间，请联系客服续订服务！\n\n")
                .append("~").setResourceId(R.drawable.ic_phone)
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append(" 客服电话 ").setBold()
                .append(serviceTel)
                .setForegroundColor(ColorUtils.getColor(R.color.colorTheme))
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startActivity(IntentUtils.getDialIntent(serviceTel));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Overriding without calling super skips ClickableSpan's default link
                        // color and underline, so the number keeps the theme color set earlier in
                        // the builder.
                        ds.setLinearText(false);
                    }
                }).create();

        new SingleDialog(this)
                .setContentText(builder)
                .setCancelables(false)
                .setContentMovementMethod(LinkMovementMethod.getInstance())
                .setContentHighlightColor(ColorUtils.getColor(R.color.transparent))
                .setConfirmBtn("确定", this::httpLoginRefresh)
                .show();
    }

    /**
     * 展示公司类型 dialog
     */
    private void showCompanyTypeDialog() {
        new RecyclerDialog<DictsOptions>(this)
                .setList(companyTypes)
                .setOnItemViewListener((adapter, child, position) -> {
                    // Shows only the option's name; a selection writes that name, not an id, into
                    // tv_company_type, and httpCreateCompany later sends it as "type".
                    child.setText(companyTypes.get(position).getName());
                })
                .setOnItemClickListener((dialog, adapter, child, position) -> {
                    dialog.dismiss();
                    DictsOptions options = companyTypes.get(position);
                    tv_company_type.setText(options.getName());
                }).show();
    }

    /**
     * 接口：获取公司类型
     */
    private void httpDicts() {
        showDialog();
        HttpManager.dicts("companyType")
                .subscribe(new ApiDataSubscriber<Dicts>(this) {
                    @Override
                    protected void onSuccess(String successMsg, Dicts data) {
                        // If the data or its options are null, the previous list is kept and no
                        // dialog opens.
                        if (data != null && data.getOptions() != null) {
                            companyTypes = data.getOptions();
                            showCompanyTypeDialog();
                        }
                    }
                });
    }

    /**
     * @return 验证是否通过
     */
    private boolean isPass() {
        // Checks run in field order, and only the first empty field is reported. Values are
        // trimmed, so text made only of spaces counts as empty. The area check uses the displayed
        // text, not mSelectedId.
        String company_name = et_company_name.getText().toString().trim();
        String company_type = tv_company_type.getText().toString().trim();
        String area = tv_area.getText().toString().trim();
        String company_address = et_company_address.getText().toString().trim();
        String contact_person = et_contact_person.getText().toString().trim();
        String contact_phone = et_contact_phone.getText().toString().trim();

        if (TextUtils.isEmpty(company_name)) {
            showToast("请输入公司名称");
            return false;
        } else if (TextUtils.isEmpty(company_type)) {
            showToast("请选择公司类型");
            return false;
        } else if (TextUtils.isEmpty(area)) {
            showToast("请选择所属区域");
            return false;
        } else if (TextUtils.isEmpty(company_address)) {
            showToast("请输入公司地址");
            return false;
        } else if (TextUtils.isEmpty(contact_person)) {
            showToast("请输入联系人");
            return false;
        } else if (TextUtils.isEmpty(contact_phone)) {
            showToast("请输入联系电话");
            return false;
        }
        return true;
    }

    /**
     * 接口：获取客服电话
     */
    private void httpBase() {
        showDialog(false);
        HttpManager.base()
                .subscribe(new ApiDataSubscriber<Base>(this) {
                    @Override
                    protected void onSuccess(String successMsg, Base base) {
                        //自存客服联系方式
                        SPUtils.put("base", base);
                        // A null response saves null under "base" and passes an empty phone
                        // string, so the trial dialog then shows no number.
                        httpCreateCompany(base == null ? "" : base.getCustomerServicePhone());
                    }

                    @Override
                    protected void onError(ErrorInfo<Base> errorInfo) {
                        super.onError(errorInfo);
                        // The subscriber's own dismissDialog is overridden to do nothing, so on
                        // error the activity's loading dialog must be closed explicitly here.
                        CompanyInformationActivity.this.dismissDialog();
                    }

                    // Left empty so the loading dialog stays up on success while the chained
                    // create-company request runs.
                    @Override
                    public void dismissDialog() {

                    }
                });
    }

    /**
     * 接口：创建企业
     */
    private void httpCreateCompany(String serviceTel) {
        // Fields are read again here rather than reused from isPass.
        String company_name = et_company_name.getText().toString().trim();
        String company_type = tv_company_type.getText().toString().trim();
        String area = tv_area.getText().toString().trim();
        String company_address = et_company_address.getText().toString().trim();
        String contact_person = et_contact_person.getText().toString().trim();
        String contact_phone = et_contact_phone.getText().toString().trim();
        Map<String, Object> params = new HashMap<>();
        params.put("name", company_name);
        params.put("type", company_type);
        params.put("areaId", mSelectedId);
        params.put("address", company_address);
        params.put("contacts", contact_person);
        params.put("phone", contact_phone);
        // A single-element array: "yp" if cb_yp is checked, else "yx" if cb_yx is checked, else an
        // empty string. For example, both unchecked sends [""].
        params.put("projects", new String[]{cb_yp.isChecked() ? "yp" : (cb_yx.isChecked() ? "yx" : "")});
        showDialog(false);
        HttpManager.createCompany(params)
                .subscribe(new ApiDataSubscriber<CreateCompany>(this) {
                    @Override
                    protected void onSuccess(String successMsg, CreateCompany data) {
                        // A null response gives 0 days, which takes the login branch. A positive
                        // remaining day count from the expiry date shows the trial dialog instead.
                        int differDays = data == null ? 0 : TimeUtils.formatDifferDay(data.getExpiredDate());
                        if (differDays > 0) {
                            showServiceTelDialog(differDays, serviceTel);
                        } else {
                            //跳转登录
                            showToast("创建成功");
                            Intent intent = new Intent(CompanyInformationActivity.this, LoginActivity.class);
                            // CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity forward
                            // instead of stacking a new one; finishToActivity then closes the
                            // screens above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            ActivityUtils.finishToActivity(LoginActivity.class, false);
                        }
                        //存地址信息 以便自动填充
                        SPUtils.put("area", area);
                        SPUtils.put("areaId", mSelectedId);
                    }
                });
    }

    /**
     * Confirm handler for the trial dialog. The dialog is dismissed only on success, so after a
     * failure it stays open and confirm can be pressed again.
     */
    private void httpLoginRefresh(SingleDialog dialog) {
        showDialog();
        HttpManager.loginRefresh()
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String successMsg, Object data) {
                        dialog.dismiss();
                        //将当前账号标识为未设置
                        SPUtils.put(Constants.SharePreferenceKey.getIsNotAccountSet(), true);
                        SPUtils.put("isLoginV2", true); //标识当前处于 V2 版本
                        //创建并设置后直接登录，跳入主页
                        Intent intent = new Intent(CompanyInformationActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // All existing activities are finished before MainActivity starts, so
                        // going back cannot return to the registration screens.
                        ActivityUtils.finishAllActivities();
                        startActivity(intent);
                    }
                });
    }

}
