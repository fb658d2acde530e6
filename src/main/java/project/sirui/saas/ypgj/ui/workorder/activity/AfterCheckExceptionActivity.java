/*
 * Runs the completion check for a work order. It loads outstanding exceptions with action "view",
 * turns the item and part codes into CheckInfo rows that start unhandled, and shows them in a
 * list. Below the rows it adds a next-maintenance footer when the bill flags are missing that
 * data, and an inspector footer in every case. Confirm first checks that every row is handled and
 * an inspector is chosen, then posts action "save". The footer widgets and mAfterCheckException
 * are assigned only in the load success callback, so saving depends on a successful load. The
 * stored response decides both whether the maintenance footer exists and whether its values are
 * sent.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.DateDialog;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.AfterCheckExceptionAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.AfterCheckException;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 完检异常页面
 */

public class AfterCheckExceptionActivity extends BaseTitleActivity {

    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";
    public static final String RESULT_POSITION = "result_position";

    private StateLayout state_layout;
    private LinearLayout ll_tip;
    private ImageView iv_cancel_tip;
    private SRRefreshLayout refresh_layout;
    private RecyclerView recycler_view;
    private Button bt_confirm;
    private TextView tv_next_maintenance_title;
    /**
     * Footer widgets: assigned only when their footer is inflated in the load success callback.
     */
    private ClearEditText et_next_maintenance_mileage;
    private ClearLinearLayout<String> cll_next_maintenance_date;
    private AutoCompleteLinearLayout<Option> acl_inspect_man;
    private ClearEditText et_remark;

    private WorkOrderDetail mWorkOrderDetail;
    private AfterCheckExceptionAdapter mAdapter;

    /**
     * Last "view" response, kept so the save request can repeat the same next-maintenance check.
     */
    private AfterCheckException mAfterCheckException;
    /**
     * Set only when a staff entry is picked from the inspector dropdown; typed text alone does not
     * change it.
     */
    private Option mInspectMan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_check_exception);

        getIntentData();

        setTitleText("完检");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);

        initViews();
        initListeners();
        initRecyclerView();

        // The error view's retry listener repeats this same loading-then-request pair.
        state_layout.showLoadingView();
        httpAfterCheckException();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorBg).statusBarDarkFont(true).init();
    }

    private void getIntentData() {
        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        ll_tip = findViewById(R.id.ll_tip);
        iv_cancel_tip = findViewById(R.id.iv_cancel_tip);
        refresh_layout = findViewById(R.id.refresh_layout);
        recycler_view = findViewById(R.id.recycler_view);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    private void initListeners() {
        state_layout.setOnErrorListener(v -> {
            state_layout.showLoadingView();
            httpAfterCheckException();
        });
        iv_cancel_tip.setOnClickListener(v -> ll_tip.setVisibility(View.GONE));
        bt_confirm.setOnClickListener(v -> {
            if (isValidPass()) {
                httpAfterCheckExceptionSave();
            }
        });
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AfterCheckExceptionAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshListener(layout -> {
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // Row types come from assembleData as "<group>-<code>"; for example, group "items"
            // with code "uncomplete" becomes "items-uncomplete".
            AfterCheckExceptionAdapter.CheckInfo checkInfo = (AfterCheckExceptionAdapter.CheckInfo) adapter.getData().get(position);
            if (id == R.id.tv_exception_handle) {
                // Only unfinished items are handled here: the activity returns RESULT_OK and
                // finishes so the caller goes back to its project list. Other types do nothing on
                // click.
                switch (checkInfo.getType()) {
                    case "items-uncomplete":
                        // 返回项目列表
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }
        });
    }

    private View getNextMaintenanceFooterView() {
        // Inflated against the RecyclerView without attaching it, so layout params resolve while
        // the adapter adds the view as a footer.
        View inflate = getLayoutInflater().inflate(R.layout.footer_after_check_exception_nextmaintenance, recycler_view, false);
        tv_next_maintenance_title = inflate.findViewById(R.id.tv_next_maintenance_title);
        et_next_maintenance_mileage = inflate.findViewById(R.id.et_next_maintenance_mileage);
        cll_next_maintenance_date = inflate.findViewById(R.id.cll_next_maintenance_date);

        setNextMaintenanceFooterData();
        return inflate;
    }

    private View getNextInspectManFooterView() {
        View inflate = getLayoutInflater().inflate(R.layout.footer_after_check_exception_inspect, recycler_view, false);
        acl_inspect_man = inflate.findViewById(R.id.acl_inspect_man);
        et_remark = inflate.findViewById(R.id.et_remark);

        setNextInspectManFooterData();
        return inflate;
    }

    private void setNextMaintenanceFooterData() {
        // Numbering continues after the exception rows, so with 2 rows the title starts "3、". This
        // is why it is built after setData has replaced the rows.
        tv_next_maintenance_title.setText(String.format(Locale.getDefault(), "%d、工单未设置下次保养数据", mAdapter.getData().size() + 1));

        et_next_maintenance_mileage.setText(mWorkOrderDetail.getNextMaintenanceMileage());
        cll_next_maintenance_date.setText(mWorkOrderDetail.getNextMaintenanceDate());
        // The date dialog opens on the current text, and the chosen text is written back into the
        // same field.
        cll_next_maintenance_date.setOnClickListener((v, charSequence) -> new DateDialog(this, 0).setDate(cll_next_maintenance_date.getText().toString())
                .setOnSelectedListener((dialog, date, text) -> {
                    dialog.dismiss();
                    cll_next_maintenance_date.setText(text);
                }).show());
    }

    private void setNextInspectManFooterData() {
        // Each text change starts a staff search by name. Picking an entry shows its name and
        // stores it as mInspectMan.
        acl_inspect_man.setOnTextChangedListener((position, text) -> httpAccountSetStaffs(acl_inspect_man, text.toString()))
                .setOnItemViewListener((adapter, view, position) -> view.setText(acl_inspect_man.getData().get(position).getName()))
                .setOnItemClickListener((adapter, view, position) -> mInspectMan = acl_inspect_man.getSelectItem())
                .setMustSelect(true);
    }

    /**
     * 校验放行
     */
    private boolean isValidPass() {
        boolean isValid = true;

        // Rows start with handle false in assembleData, so any row not marked handled since then
        // blocks confirmation.
        for (AfterCheckExceptionAdapter.CheckInfo info : mAdapter.getData()) {
            if (!info.isHandle()) {
                isValid = false;
                break;
            }
        }

        if (!isValid) {
            showToast("有异常未处理，请先处理");
            return false;
        }

        // Checks only the visible inspector text; the id sent on save comes from mInspectMan.
        if (TextUtils.isEmpty(acl_inspect_man.getText().toString())) {
            showToast("请选择检查人");
            return false;
        }

        return true;
    }

    private void httpAccountSetStaffs(AutoCompleteLinearLayout<Option> autoCompleteLinearLayout, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("company", mWorkOrderDetail.getCompanyId());
        // Limits the search to the work order's company and to two staff roles.
        params.put("roles[]", Arrays.asList("technicianLeader", "receptionConsultant"));

        // Loading, results and errors are all shown inside the dropdown itself rather than on the
        // page.
        autoCompleteLinearLayout.showLoadingView();
        HttpManager.accountSetStaffs(params).subscribe(new ApiDataSubscriber<List<Option>>(this) {
            @Override
            protected void onSuccess(String code, List<Option> options) {
                autoCompleteLinearLayout.setData(options);
            }

            @Override
            protected void onError(ErrorInfo<List<Option>> errorInfo) {
                autoCompleteLinearLayout.showErrorView(errorInfo);
            }
        });
    }

    /**
     * 完检http
     */
    private void httpAfterCheckException() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mWorkOrderDetail.getId());
        params.put("action", "view");
        HttpManager.afterCheckException(params).subscribe(new ApiDataSubscriber<AfterCheckException>(this) {
            @Override
            protected void onSuccess(String code, AfterCheckException afterCheckException) {
                state_layout.showContentView();
                mAfterCheckException = afterCheckException;

                // Footers are cleared first so that a reload after retry does not stack a second
                // copy of each footer.
                mAdapter.removeAllFooterView();
                List<AfterCheckExceptionAdapter.CheckInfo> checkInfoList = new ArrayList<>();
                // Rows are built only when the response reports exceptions; a null response leaves
                // the list empty and adds no maintenance footer.
                if (afterCheckException != null && afterCheckException.isHas()) {
                    checkInfoList = mergeArray(
                            assembleData("items", afterCheckException.getItems()),
                            assembleData("parts", afterCheckException.getParts()));
                }
                mAdapter.setData(checkInfoList);

                // The maintenance footer is added before the inspector footer, and that order is
                // the display order.
                if (isNoNextMaintenance(afterCheckException)) {
                    // 没有下次保养信息
                    mAdapter.addFooterView(getNextMaintenanceFooterView());
                }
                mAdapter.addFooterView(getNextInspectManFooterView());
                mAdapter.notifyDataSetChanged();

                // With no rows, the tip is hidden and the plain title is kept; with rows, the
                // exception title and tip are shown.
                if (mAdapter.getData().size() == 0) {
                    ll_tip.setVisibility(View.GONE);
                    setTitleText("完检");
                } else {
                    ll_tip.setVisibility(View.VISIBLE);
                    setTitleText("完检异常");
                }
            }

            @Override
            protected void onError(ErrorInfo<AfterCheckException> err) {
                // If nothing has been shown yet, a full-page error with a retry button appears;
                // otherwise the default error handling runs.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorBtnView(err);
                } else {
                    super.onError(err);
                }
            }
        });
    }

    /**
     * 完检保存http
     */
    private void httpAfterCheckExceptionSave() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mWorkOrderDetail.getId());
        params.put("action", "save");
        // Repeats the load-time check on the stored response, so the mileage and date fields are
        // read only when their footer was built. Empty values are left out of the request.
        if (isNoNextMaintenance(mAfterCheckException)) {
            // 没有下次保养信息，需要添加下次保养数据
            String mileage = et_next_maintenance_mileage.getText().toString();
            String date = cll_next_maintenance_date.getText().toString();
            if (!TextUtils.isEmpty(mileage)) {
                params.put("nextMaintenanceMileage", mileage);
            }
            if (!TextUtils.isEmpty(date)) {
                params.put("nextMaintenanceDate", date);
            }
        }
        params.put("inspectMan", mInspectMan.getId());
        // The remark is trimmed, so a remark of only spaces is sent as an empty string.
        params.put("remark", et_remark.getText().toString().trim());

        showDialog(false);
        HttpManager.afterCheckException(params).subscribe(new ApiDataSubscriber<AfterCheckException>(this) {
            @Override
            protected void onSuccess(String code, AfterCheckException afterCheckException) {
                showToast("完检成功");
                WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                finish();
            }
        });
    }

    /**
     * 组装item同类型数据
     */
    private List<AfterCheckExceptionAdapter.CheckInfo> assembleData(String type, List<String> strings) {
        // A null list yields an empty result, and each code becomes one unhandled row typed as the
        // group name, a hyphen and the code.
        List<AfterCheckExceptionAdapter.CheckInfo> list = new ArrayList<>();
        if (strings != null) {
            for (String string : strings) {
                AfterCheckExceptionAdapter.CheckInfo checkInfo = new AfterCheckExceptionAdapter.CheckInfo();
                checkInfo.setType(type + "-" + string);
                checkInfo.setHandle(false);
                list.add(checkInfo);
            }
        }
        return list;
    }

    /**
     * 合并多个列表
     */
    @SafeVarargs
    private final List<AfterCheckExceptionAdapter.CheckInfo> mergeArray(List<AfterCheckExceptionAdapter.CheckInfo>... params) {
        // Lists are joined in argument order, items before parts, and null or empty lists are
        // skipped.
        List<AfterCheckExceptionAdapter.CheckInfo> checkInfos = new ArrayList<>();
        for (List<AfterCheckExceptionAdapter.CheckInfo> checkInfoList : params) {
            if (checkInfoList != null && checkInfoList.size() > 0) {
                checkInfos.addAll(checkInfoList);
            }
        }
        return checkInfos;
    }

    private boolean isNoNextMaintenance(AfterCheckException afterCheckException) {
        // The conditions short-circuit in order, so the null checks protect the calls that follow.
        // The result is true only when the response reports exceptions and its bills list contains
        // "noNextMaintenance".
        return afterCheckException != null
                && afterCheckException.isHas()
                && afterCheckException.getBills() != null
                && afterCheckException.getBills().size() > 0
                && afterCheckException.getBills().contains("noNextMaintenance");
    }
}
