/*
 * Shows the review state of a pending application and offers the next step for that state. Intent
 * type 3 means a company (account set) creation, and 4 means a staff request to join a company.
 * onCreate reads the type and the Serializable record from INTENT_DATA into mCompanyInfo or
 * mStaffsApplyInfo. The button handler and the withdraw requests act on that field, which a
 * refresh replaces. Status 0 lets the user withdraw, and status 3 returns to CreateRoleActivity.
 * Status 1 starts a login chain: loginRefresh, then loginTimeLimitInfo, then base.
 */
package project.sirui.saas.ypgj.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.LoginTimeOutDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.im.entity.LoginTimeLimitInfo;
import project.sirui.saas.ypgj.ui.login.entity.CompanyInfo;
import project.sirui.saas.ypgj.ui.login.entity.StaffsApplyInfo;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;

public class CheckStatusActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * INTENT_TYPE holds 3 or 4, and INTENT_DATA holds the matching CompanyInfo or StaffsApplyInfo.
     */
    public static final String INTENT_TYPE = "intent_TYPE";
    public static final String INTENT_DATA = "intent_data";

    private TextView tv_title;
    private ImageView iv_status;
    private TextView tv_status;
    private TextView tv_status_des;
    private TextView tv_apply_name;
    private TextView tv_apply_date;
    private TextView tv_apply_type;
    private TextView tv_company_name;
    private TextView tv_refuse_reason;
    private Button bt_status;
    private TextView tv_refresh_status;

    /**
     * 3 selects the company path. onClick treats any other value as the staff path, but initDatas
     * loads staff data only for 4.
     */
    private int mType;
    private CompanyInfo mCompanyInfo;
    private StaffsApplyInfo mStaffsApplyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before initDatas, which picks the record type from it. A missing extra gives 0,
        // which loads no record.
        mType = getIntent().getIntExtra(INTENT_TYPE, 0);

        setContentView(R.layout.activity_check_status);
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
        iv_status = findViewById(R.id.iv_status);
        tv_status = findViewById(R.id.tv_status);
        tv_status_des = findViewById(R.id.tv_status_des);
        tv_apply_name = findViewById(R.id.tv_apply_name);
        tv_apply_date = findViewById(R.id.tv_apply_date);
        tv_apply_type = findViewById(R.id.tv_apply_type);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_refuse_reason = findViewById(R.id.tv_refuse_reason);
        bt_status = findViewById(R.id.bt_status);
        bt_status.setOnClickListener(this);
        tv_refresh_status = findViewById(R.id.tv_refresh_status);
        tv_refresh_status.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_status) {
            // The status comes from the record that matches mType. A company without an erp block
            // maps to -1, which matches no branch, so the button does nothing. The same holds for
            // any status other than 0, 1 or 3.
            int status;
            if (3 == mType) {
                if (mCompanyInfo.getErp() == null) {
                    status = -1;
                } else {
                    status = mCompanyInfo.getErp().getStatus();
                }
            } else {
                status = mStaffsApplyInfo.getStatus();
            }

            // Example: a staff application with status 0 opens the withdraw dialog naming its
            // company. Status 1 starts the login chain. Status 3 opens role creation and closes
            // this screen.
            if (status == 0) {
                if (3 == mType) {
                    showCancelCompanyDialog();
                } else {
                    showCancelStaffsDialog();
                }
            } else if (1 == status) {
                httpLoginRefresh();
            } else if (3 == status) {
                startActivity(new Intent(CheckStatusActivity.this, CreateRoleActivity.class));
                finish();
            }
        } else if (id == R.id.tv_refresh_status) {
            // Refresh re-fetches the record for the current type and redraws it.
            if (3 == mType) {
                httpCompanyInfo();
            } else {
                httpStaffsApplyInfo();
            }
        }
    }

    private void initDatas() {
        tv_title.setText(String.format(Locale.getDefault(), "欢迎使用%s", getString(R.string.app_name_erp)));

        if (3 == mType) {
            mCompanyInfo = (CompanyInfo) getIntent().getSerializableExtra(INTENT_DATA);
            setCompanyData(mCompanyInfo);
        } else if (4 == mType) {
            mStaffsApplyInfo = (StaffsApplyInfo) getIntent().getSerializableExtra(INTENT_DATA);
            setStaffsData(mStaffsApplyInfo);
        }
    }

    /**
     * A null record leaves the views as the layout set them. Each known status sets the badge text
     * and icon, the step image, the button label, and which of the hint, refresh link and refusal
     * reason are visible. An unknown status changes none of these but still fills the applicant
     * fields below.
     */
    private void setStaffsData(StaffsApplyInfo staffsApplyInfo) {
        if (staffsApplyInfo == null) {
            return;
        }

        int status = staffsApplyInfo.getStatus();
        switch (status) {
            case 0:
                tv_status.setText("已提交申请");
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_join_submitted, 0, 0, 0);
                tv_status_des.setVisibility(View.VISIBLE);
                bt_status.setText("撤回申请");
                tv_refresh_status.setVisibility(View.VISIBLE);
                tv_refuse_reason.setVisibility(View.GONE);

                iv_status.setImageResource(R.drawable.ic_join_1);
                break;
            case 1:
                tv_status.setText("审核通过");
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_join_passed, 0, 0, 0);
                tv_status_des.setVisibility(View.GONE);
                bt_status.setText("开始体验");
                tv_refresh_status.setVisibility(View.GONE);
                tv_refuse_reason.setVisibility(View.GONE);

                iv_status.setImageResource(R.drawable.ic_join_2);
                break;
            case 3:
                tv_status.setText("审核未通过");
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_join_not_pass, 0, 0, 0);
                tv_status_des.setVisibility(View.GONE);
                bt_status.setText("重新申请");
                tv_refresh_status.setVisibility(View.GONE);
                tv_refuse_reason.setVisibility(View.VISIBLE);
                // The server's refusal reason is appended after the label and given the warning
                // colour.
                tv_refuse_reason.setText(SpannableStringUtils
                        .getBuilder("拒绝原因：")
                        .append(staffsApplyInfo.getRefuseReason())
                        .setForegroundColor(ColorUtils.getColor(R.color.colorWarning))
                        .create());

                iv_status.setImageResource(R.drawable.ic_join_3);
                break;
            default:
                break;
        }

        if (mType == 3) {
            tv_apply_type.setText("创建账套");
        } else {
            tv_apply_type.setText("加入公司");
        }
        tv_apply_name.setText(staffsApplyInfo.getApplyUserName());
        tv_apply_date.setText(TimeUtils.formatT2Time(staffsApplyInfo.getApplyTime()));
        tv_company_name.setText(staffsApplyInfo.getCompanyName());
    }

    /**
     * Returns without touching the views when the record or its erp block is null. A refresh with
     * no erp block therefore keeps the old display while mCompanyInfo already holds the new
     * record. In the rejected case only the label is shown, with no reason text, and this path
     * never sets the applicant name.
     */
    private void setCompanyData(CompanyInfo companyInfo) {
        if (companyInfo == null) {
            return;
        }

        if (companyInfo.getErp() == null) {
            return;
        }

        int status = companyInfo.getErp().getStatus();
        switch (status) {
            case 0:
                tv_status.setText("已提交申请");
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_join_submitted, 0, 0, 0);
                tv_status_des.setVisibility(View.VISIBLE);
                bt_status.setText("撤回申请");
                tv_refresh_status.setVisibility(View.VISIBLE);
                tv_refuse_reason.setVisibility(View.GONE);

                iv_status.setImageResource(R.drawable.ic_join_1);
                break;
            case 1:
                tv_status.setText("审核通过");
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_join_passed, 0, 0, 0);
                tv_status_des.setVisibility(View.GONE);
                bt_status.setText("开始体验");
                tv_refresh_status.setVisibility(View.GONE);
                tv_refuse_reason.setVisibility(View.GONE);

                iv_status.setImageResource(R.drawable.ic_join_2);
                break;
            case 3:
                tv_status.setText("审核未通过");
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_join_not_pass, 0, 0, 0);
                tv_status_des.setVisibility(View.GONE);
                bt_status.setText("重新申请");
                tv_refresh_status.setVisibility(View.GONE);
                tv_refuse_reason.setVisibility(View.VISIBLE);
                tv_refuse_reason.setText(SpannableStringUtils
                        .getBuilder("拒绝原因：").create());

                iv_status.setImageResource(R.drawable.ic_join_3);
                break;
            default:
                break;
        }

        tv_apply_type.setText("创建账套");
        // The date shown is the company's creation time.
        tv_apply_date.setText(TimeUtils.formatT2Time(companyInfo.getCreatedAt()));
        tv_company_name.setText(companyInfo.getName());
    }

    /**
     * Only the right button sends the withdrawal request.
     */
    private void showCancelCompanyDialog() {
        new MultiDialog(this)
                .setTitleText("是否要撤回申请")
                .setLeftBtn("不撤回")
                .setRightBtn("撤回", new MultiDialog.OnClickListener() {
                    @Override
                    public void onClick(MultiDialog dialog) {
                        httpCancelCompanyApply();
                    }
                })
                .show();
    }

    private void showCancelStaffsDialog() {
        new MultiDialog(this)
                .setTitleText(String.format(Locale.getDefault(), "是否要撤回加入【%s】公司的申请？", mStaffsApplyInfo.getCompanyName()))
                .setLeftBtn("不撤回")
                .setRightBtn("撤回", new MultiDialog.OnClickListener() {
                    @Override
                    public void onClick(MultiDialog dialog) {
                        httpCancelStaffsApply();
                    }
                })
                .show();
    }

    private void httpCompanyInfo() {
        showDialog();
        HttpManager.companyInfo().subscribe(new ApiDataSubscriber<CompanyInfo>(this) {
            @Override
            protected void onSuccess(String s, CompanyInfo companyInfo) {
                showToast("刷新成功");
                // The field is updated before redrawing so the next button press reads the
                // refreshed status.
                mCompanyInfo = companyInfo;
                setCompanyData(companyInfo);
            }
        });
    }

    private void httpStaffsApplyInfo() {
        showDialog();
        HttpManager.staffsApplyInfo().subscribe(new ApiDataSubscriber<StaffsApplyInfo>(this) {
            @Override
            protected void onSuccess(String s, StaffsApplyInfo staffsApplyInfo) {
                showToast("刷新成功");
                mStaffsApplyInfo = staffsApplyInfo;
                setStaffsData(staffsApplyInfo);
            }
        });
    }

    /**
     * After either kind of withdrawal succeeds, CreateRoleActivity opens and this screen finishes,
     * so back does not return to the withdrawn application.
     */
    private void httpCancelCompanyApply() {
        showDialog();
        HttpManager.cancelCompanyApply().subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String s, Object o) {
                showToast("撤回成功");

                Intent intent = new Intent(CheckStatusActivity.this, CreateRoleActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void httpCancelStaffsApply() {
        showDialog();
        // Withdrawing a staff application needs the company id from the current record.
        HttpManager.cancelStaffsApply(mStaffsApplyInfo.getCompanyId()).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String s, Object o) {
                showToast("撤回成功");

                Intent intent = new Intent(CheckStatusActivity.this, CreateRoleActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * First step of the approved-status login chain. On success it checks the login time limit
     * before loading the base data.
     */
    private void httpLoginRefresh() {
        showDialog();
        HttpManager.loginRefresh().subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String s, Object o) {
                httpLoginTimeLimitInfo();
            }
        });
    }

    private void httpLoginTimeLimitInfo() {
        showDialog();
        HttpManager.loginTimeLimitInfo().subscribe(new ApiDataSubscriber<LoginTimeLimitInfo>(this) {
            @Override
            protected void onSuccess(String s, LoginTimeLimitInfo data) {
                if (data != null) {
                    // A whitelisted account or any remaining time (leftTime above 0) goes straight
                    // on. Otherwise the time-out dialog is shown, and only its choice 1 continues
                    // to httpBase. A null response ends the chain with nothing shown.
                    if (data.isWhitelist() || data.getLeftTime() > 0) {
                        httpBase();
                    } else {
                        new LoginTimeOutDialog(CheckStatusActivity.this, 1)
                                .setData(data)
                                .setOnClickListener((dialog, which) -> {
                                    if (which == 1) {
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
     * Same outcome rules as the retry on the over-limit screen, but MainActivity starts with
     * CLEAR_TOP after ActivityUtils.finishAllActivities is called. A beyondMaxLoginNumber error
     * passes the error's Base to BeyondMaxLoginNumberActivity under its BASE key and closes this
     * screen. Other errors use the default handling.
     */
    private void httpBase() {
        showDialog();
        HttpManager.base().subscribe(new ApiDataSubscriber<Base>(this) {
            @Override
            protected void onSuccess(String s, Base base) {
                if (base.getStatus() == 0) {
                    SPUtils.put("base", base);
                    SPUtils.put("isLoginV2", true);

                    Intent intent = new Intent(CheckStatusActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityUtils.finishAllActivities();
                    startActivity(intent);
                } else {
                    showToast("当前账套不可用，请联系客户");
                }
            }

            @Override
            protected void onError(ErrorInfo<Base> errorInfo) {
                if ("beyondMaxLoginNumber".equals(errorInfo.getCode())) {
                    Intent intent = new Intent(CheckStatusActivity.this, BeyondMaxLoginNumberActivity.class);
                    intent.putExtra(BeyondMaxLoginNumberActivity.BASE, errorInfo.getData());
                    startActivity(intent);
                    finish();
                } else {
                    super.onError(errorInfo);
                }
            }
        });
    }
}
