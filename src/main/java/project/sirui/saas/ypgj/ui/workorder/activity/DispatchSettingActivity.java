/*
 * Final dispatch step: shows the members of the chosen technician group and lets the user pick the
 * lead technician, which defaults to the first member. The user may also pick a repair station. It
 * then sends the dispatch request for the selected work-order items. The group, work order and
 * item ids come from the intent, so getIntentData must run before initDatas and initRecyclerView,
 * which read the group. Stations are fetched each time their picker is opened. On success a static
 * flag is raised on WorkOrderDetailActivity, and the group is returned with RESULT_OK before the
 * screen closes.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.DispatchSettingAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.RepairsStation;
import project.sirui.saas.ypgj.ui.workorder.entity.Technician;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;

public class DispatchSettingActivity extends BaseTitleActivity {
    /**
     * 我的维修技师
     */
    public static final String TECHNICIAN = "Technician";
    /**
     * 选择的项目
     */
    public static final String INTENT_PROJECT_IDS = "intent_project_ids";
    /**
     * 工单
     */
    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";
    /**
     * 结果 - 技师
     */
    public static final String RESULT_TECHNICIAN = "result_Technician";
    /**
     * 技师
     */
    private Technician mTechnician;
    /**
     * 工单
     */
    private WorkOrderDetail mWorkOrderDetail;
    /**
     * Optional station, null until picked or after clearing; while null it is left out of the
     * request.
     */
    private RepairsStation repairsStation;
    /**
     * Lead technician chosen in cll_technician, starting as the group's first member.
     */
    private Technician.Technicians technicians;
    /**
     * 选择的项目
     */
    private long[] mIds;
    /**
     * 布局
     */
    private ClearLinearLayout<Technician.Technicians> cll_technician;
    private ClearLinearLayout<RepairsStation> cll_station;
    private RecyclerView recycler_view;
    private Button bt_dispatch;
    /**
     * 列表适配器
     */
    private DispatchSettingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_setting);
        getIntentData();

        setTitleText("派工设置");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);

        initViews();
        // Runs after getIntentData and before the listeners, so the lead technician already has
        // its default when the user acts.
        initDatas();
        initListeners();
        initRecyclerView();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData() {
        mTechnician = (Technician) getIntent().getSerializableExtra(TECHNICIAN);
        mIds = getIntent().getLongArrayExtra(INTENT_PROJECT_IDS);
        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
    }

    private void initViews() {
        cll_technician = findViewById(R.id.cll_technician);
        cll_station = findViewById(R.id.cll_station);
        recycler_view = findViewById(R.id.recycler_view);
        bt_dispatch = findViewById(R.id.bt_dispatch);
    }

    private void initDatas() {
        // 默认选择第一个
        technicians = mTechnician.getTechnicians().get(0);
        // Requires the group to have at least one member. The name written here is the picker text
        // that isValidPass checks.
        cll_technician.setText(technicians.getStaffName());
    }

    private void initListeners() {
        // The technician picker offers only this group's members and shows their staff names. A
        // pick sets the lead technician, and clearing sets it to null.
        cll_technician.setOnClickListener((view, sequence) -> cll_technician.showDialog(mTechnician.getTechnicians()))
                .setOnItemViewListener((parent, view, position) -> view.setText(cll_technician.getData().get(position).getStaffName()))
                .setOnItemClickListener((baseAdapter, view, position) -> technicians = cll_technician.getData().get(position))
                .setOnClearClickListener(view -> technicians = null);

        // The station picker requests stations from the server on every tap rather than keeping
        // them.
        cll_station.setOnClickListener((v, sequence) -> httpRepairsStationList())
                .setOnItemViewListener((parent, view, position) -> view.setText(cll_station.getData().get(position).getName()))
                .setOnItemClickListener((baseAdapter, view, position) -> repairsStation = cll_station.getData().get(position))
                .setOnClearClickListener(view -> repairsStation = null);

        bt_dispatch.setOnClickListener(v -> {
            if (isValidPass()) {
                httpWorkOrderProjectDispatch();
            }
        });
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The list shows every member of the group that was passed in.
        mAdapter = new DispatchSettingAdapter(mTechnician.getTechnicians());
        recycler_view.setAdapter(mAdapter);
    }

    /**
     * 校验信息
     */
    private boolean isValidPass() {
        // The lead technician is required, and this is judged only by the picker's visible text.
        if (TextUtils.isEmpty(cll_technician.getText().toString())) {
            showToast("请选择主修人");
            return false;
        }
        return true;
    }

    /**
     * 获取维修技师id
     */
    private List<Long> getTechnicianIds() {
        // Collects the staff id of every group member in list order; the lead technician's id is
        // included too.
        List<Long> ids = new ArrayList<>();
        for (Technician.Technicians technicians : mTechnician.getTechnicians()) {
            ids.add(technicians.getStaffId());
        }
        return ids;
    }

    /**
     * 维修站列表
     */
    private void httpRepairsStationList() {
        // The company id comes from the base object stored under the key base.
        Base base = SPUtils.getObject("base", Base.class);

        showDialog();
        HttpManager.repairsStationList(base.getCompanyId())
                .subscribe(new ApiDataSubscriber<Page<RepairsStation>>(this) {
                    @Override
                    protected void onSuccess(String msg, Page<RepairsStation> data) {
                        // A null page leaves the picker closed.
                        if (data != null) {
                            cll_station.showDialog(data.getRows());
                        }
                    }
                });
    }

    /**
     * 派工
     */
    private void httpWorkOrderProjectDispatch() {
        Map<String, Object> params = new HashMap<>();
        // The request carries the group id, every member id, the lead id, the work order id and
        // the item ids from DispatchListActivity. stationId is added only when a station is
        // chosen.
        params.put("technicianGroupId", mTechnician.getId());
        if (repairsStation != null) {
            params.put("stationId", repairsStation.getId());
        }
        params.put("technicianIds", getTechnicianIds());
        params.put("majorTechnicianId", technicians.getStaffId());
        params.put("billId", mWorkOrderDetail.getId());
        params.put("billItemIds", mIds);

        showDialog(false);
        HttpManager.workOrderProjectDispatch(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("派工成功");
                        // Raises the static refresh flag on WorkOrderDetailActivity.
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;

                        Intent intent = new Intent();
                        // The group goes back under RESULT_TECHNICIAN, and DispatchListActivity
                        // forwards this intent to its own caller.
                        intent.putExtra(RESULT_TECHNICIAN, mTechnician);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }
}
