/*
 * Runs the "my" tab, which shows the staff name, phone and account set and offers user management,
 * company info, about, logout and account deletion. init finds the views, wires the click
 * listeners and sets the pull-to-refresh listener. When the tab is first shown,
 * onFirstVisibleToUser fills the labels from the cached Base object and then calls httpProfile,
 * which replaces the name and fills the phone from the server. Logout and account deletion each
 * open a confirmation MultiDialog whose confirm button sends a request, and only a successful
 * reply dismisses the dialog and ends the session through ActivityUtils.logout.
 */
package project.sirui.saas.ypgj.ui.my;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.my.about.AboutActivity;
import project.sirui.saas.ypgj.ui.my.company.CompanyActivity;
import project.sirui.saas.ypgj.ui.my.entity.ProfileBean;
import project.sirui.saas.ypgj.ui.my.usermanage.UserManageActivity;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class MyFragment extends BaseLazyFragment {
    /**
     * 刷新相关
     */
    private SRRefreshLayout refresh_layout;
    /**
     * 昵称/姓名
     */
    private TextView tv_name;
    /**
     * A second view for the same name; every place that sets tv_name also sets this one, so the
     * two stay in step.
     */
    private TextView tv_name2;
    /**
     * 手机号
     */
    private TextView tv_phone;
    /**
     * 账套名称
     */
    private TextView tv_account_set_name;
    /**
     * 用户管理
     */
    private LinearLayout ll_user_manage;
    /**
     * 企业资料
     */
    private TextView tv_company_info;
    /**
     * 关于相关
     */
    private LinearLayout ll_about_sr;
    /**
     * 关于标题
     */
    private TextView tv_about_sr_title;
    /**
     * 版本号
     */
    private TextView tv_about_sr;
    /**
     * 退出当前账号
     */
    private Button bt_logout;
    /**
     * 删除当前手机号
     */
    private ImageView iv_delete_phone;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my;
    }

    @Override
    protected void init() {
        initViews();
        initListeners();
        // For example, if app_name_erp is "X", the title becomes "关于X"; the locale does not change
        // a %s argument.
        tv_about_sr_title.setText(String.format(Locale.getDefault(), "关于%s", getString(R.string.app_name_erp)));
        // Pull-down only reloads the profile; httpProfile stops the refresh indicator in both its
        // success and error callbacks.
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            // 下拉刷新
            httpProfile();
        });
    }

    @Override
    protected void onFirstVisibleToUser() {
        // The result is dereferenced with no null check, so a Base must already be stored under
        // the key "base" before the tab is first shown.
        Base base = SPUtils.getObject("base", Base.class);
        tv_name.setText(base.getStaffName());
        tv_name2.setText(base.getStaffName());
        tv_account_set_name.setText(String.format(Locale.getDefault(), "账套：%s", base.getAccountSetName()));
        // The prefix argument is empty, so the label reads "v1.8.3"; the version is a literal here
        // and is not read from the installed package.
        tv_about_sr.setText(String.format(Locale.getDefault(), "%sv%s", "", "1.8.3"));
        // The cached name shows at once, and this request then overwrites it with the server's
        // name and phone.
        httpProfile();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        tv_name = findViewById(R.id.tv_name);
        tv_name2 = findViewById(R.id.tv_name2);
        tv_phone = findViewById(R.id.tv_phone);
        tv_account_set_name = findViewById(R.id.tv_account_set_name);
        ll_user_manage = findViewById(R.id.ll_user_manage);
        tv_company_info = findViewById(R.id.tv_company_info);
        ll_about_sr = findViewById(R.id.ll_about_sr);
        tv_about_sr_title = findViewById(R.id.tv_about_sr_title);
        tv_about_sr = findViewById(R.id.tv_about_sr);
        bt_logout = findViewById(R.id.bt_logout);
        iv_delete_phone = findViewById(R.id.iv_delete_phone);
    }

    private void initListeners() {
        // 用户管理
        ll_user_manage.setOnClickListener(v -> startActivity(new Intent(getContext(), UserManageActivity.class)));
        // 企业资料
        tv_company_info.setOnClickListener(v -> {
            // Permission is checked on each click, so a changed permission tree takes effect
            // without rebuilding the fragment.
            if (PermsTreeUtils.isHas("personnel.company.read")) {
                startActivity(new Intent(getContext(), CompanyActivity.class));
            } else {
                showToast("您暂无企业资料查看权限");
            }
        });
        // 关于
        ll_about_sr.setOnClickListener(v -> startActivity(new Intent(getContext(), AboutActivity.class)));
        // 登出
        bt_logout.setOnClickListener(v -> showLogOutDialog());
        // 删除手机号
        iv_delete_phone.setOnClickListener(v -> showDeletePhoneDialog());
    }

    /**
     * The warning line is coloured with colorWarning and the question follows on a new line; the
     * confirm callback gets the dialog so httpDeletePhone can close it after success.
     */
    private void showDeletePhoneDialog() {
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("")
                .append("提示：删除账号后将退出此应用，再次使用需要重新注册！！").setForegroundColorRes(R.color.colorWarning)
                .append("\n您确定要删除此账号吗？");
        new MultiDialog(requireContext())
                .setTitleText("删除账号")
                .setContentText(builder.create())
                .setLeftBtn("取消").setRightBtn("确定", this::httpDeletePhone)
                .show();
    }

    private void showLogOutDialog() {
        new MultiDialog(requireContext())
                .setTitleText(getString(R.string.app_name_erp))
                .setContentText("确定要退出当前账号吗？")
                .setLeftBtn("取消").setRightBtn("确定", this::httpLogOut)
                .show();
    }

    /**
     * The confirmation dialog is dismissed only in onSuccess, so if the request fails it stays
     * open and the local session is not ended.
     */
    private void httpLogOut(MultiDialog dialog) {
        showDialog();
        HttpManager.loginOut().subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                dialog.dismiss();
                ActivityUtils.logout();
            }
        });
    }

    /**
     * Same flow as logout against the delete endpoint; after success the local session ends the
     * same way, through ActivityUtils.logout.
     */
    private void httpDeletePhone(MultiDialog dialog) {
        showDialog();
        HttpManager.deletePhone().subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                dialog.dismiss();
                ActivityUtils.logout();
            }
        });
    }

    /**
     * Shows no loading dialog, since the refresh layout is the progress indicator on pull-down.
     */
    private void httpProfile() {
        HttpManager.profile().subscribe(new ApiDataSubscriber<ProfileBean>(this) {
            @Override
            protected void onSuccess(String msg, ProfileBean data) {
                // The refresh finishes on any success, even when data is null.
                refresh_layout.finishRefresh(0);
                // With null data the name from the cached Base and the previous phone stay on
                // screen.
                if (data != null) {
                    tv_name.setText(data.getName());
                    tv_name2.setText(data.getName());
                    tv_phone.setText(data.getPhone());
                }
            }

            @Override
            protected void onError(ErrorInfo<ProfileBean> errorInfo) {
                // The base handling runs first, and then the refresh is finished with false so the
                // indicator does not keep spinning.
                super.onError(errorInfo);
                refresh_layout.finishRefresh(false);
            }
        });
    }
}
