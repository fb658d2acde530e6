/*
 * The welcome screen offers two paths. One opens CompanyInformationActivity to create a company.
 * The other collects an invite code and sends it to join an existing company. A successful join
 * opens CheckStatusActivity with the returned application info and closes this screen. The title
 * is filled with the app's name.
 */
package project.sirui.saas.ypgj.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.login.dialog.InviteCodeDialog;
import project.sirui.saas.ypgj.ui.login.entity.StaffsApplyInfo;

public class CreateRoleActivity extends BaseTitleActivity implements View.OnClickListener {
    private TextView tv_title;

    private InviteCodeDialog inviteCodeDialog;
    private LinearLayout ll_account_set;
    private LinearLayout ll_join_company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_role);
        setLeftBtn(R.drawable.ic_back);
        setTitleBarBackground(R.color.colorWhite);
        initViews();
        initDatas();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).init();
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        ll_account_set = findViewById(R.id.ll_account_set);
        ll_account_set.setOnClickListener(this);
        ll_join_company = findViewById(R.id.ll_join_company);
        ll_join_company.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from the two option rows registered in initViews; any other view id is
        // ignored.
        switch (v.getId()) {
            case R.id.ll_account_set://创建并自设
                startActivity(CompanyInformationActivity.class);
                break;
            case R.id.ll_join_company://加入已有公司
                showInviteCodeDialog();
                break;
        }
    }

    private void initDatas() {
        // Uses the default locale so the app name is inserted into the welcome title with the
        // device's formatting rules.
        tv_title.setText(String.format(Locale.getDefault(), "欢迎使用%s", getString(R.string.app_name_erp)));
    }

    /**
     * 创建 邀请码 dialog
     */
    private void showInviteCodeDialog() {
        // Created once and reused. On submit the dialog closes first and the entered text is then
        // sent as the invite code.
        if (inviteCodeDialog == null) {
            inviteCodeDialog = new InviteCodeDialog(this);
            inviteCodeDialog.setOnSubmitClickListener((dialog, content) -> {
                dialog.dismiss();
                httpInviteCode(content);
            });
        }
        inviteCodeDialog.show();
    }

    /**
     * 接口：加入已存在的company
     */
    private void httpInviteCode(String code) {
        // The loading dialog shown here is handled by ApiDataSubscriber; only the success path is
        // overridden.
        showDialog();
        HttpManager.inviteCode(code)
                .subscribe(new ApiDataSubscriber<StaffsApplyInfo>(this) {
                    @Override
                    protected void onSuccess(String successMsg, StaffsApplyInfo data) {
                        Intent intent = new Intent(CreateRoleActivity.this, CheckStatusActivity.class);
                        // The returned info travels under "intent_data" and the type value 4 under
                        // "intent_TYPE", the keys the status screen receives.
                        intent.putExtra("intent_data", data);
                        intent.putExtra("intent_TYPE", 4);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so going back from
                        // the status screen does not return here.
                        finish();
                    }
                });
    }
}
