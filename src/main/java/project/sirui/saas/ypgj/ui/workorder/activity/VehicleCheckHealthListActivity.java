/*
 * Shows a paged list of health-check records for the work order's vehicle, lets the user pick one
 * row, and imports that row into the work order. onCreate reads the work order and id from the
 * intent and seeds the shared filter with the vehicle's plate and VIN. It then loads page 1.
 * Pull-to-refresh, load-more, the retry button and a filter returned from the search screen all
 * reload through httpCheckVehicleHealthList, which keeps mPage pointing at the next page to fetch.
 * The confirm button sends the selected row's id together with mId, and on success returns that
 * row to the caller.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workorder.adapter.VehicleCheckHealthListAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.VehicleHealth;
import project.sirui.saas.ypgj.ui.workorder.entity.VehicleHealthFilter;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 车辆检测数据列表
 */
public class VehicleCheckHealthListActivity extends BaseTitleActivity {

    /**
     * Extra key for the work order. The caller must supply a work order that has a vehicle,
     * because getIntentData reads its plate and VIN straight away.
     */
    public static final String WORk_ORDER_DETAIL = "WorkOrderDetail";    // 维修工单详情
    /**
     * Extra key for the id that the import request sends as "id". It defaults to 0 when absent.
     */
    public static final String INTENT_ID = "intent_id";
    public static final String RESULT_VEHICLE_HEALTH = "VehicleHealth";  // 车辆检测数据

    private StateLayout state_layout;
    private LinearLayout ll_tip;
    private ImageView iv_cancel_tip;
    private SRRefreshLayout refresh_layout;
    private RecyclerView recycler_view;
    private Button bt_confirm;

    private WorkOrderDetail mWorkOrderDetail;
    private VehicleCheckHealthListAdapter mAdapter;

    private long mId;
    /**
     * This filter is shared with the search screen. It is passed there on every search tap, and a
     * non-null result replaces it wholesale.
     */
    private VehicleHealthFilter mVehicleHealthFilter = new VehicleHealthFilter();
    /**
     * Next page to request. It is set to 1 on every first-page success and increments only when a
     * page brings rows.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_check_health_list);
        // Must run before the first load below, because the query reads the plate and VIN that
        // this call puts into the filter.
        getIntentData();

        setTitleText("健康诊断数据列表");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);
        setRightBtn(R.drawable.ic_search_black, v -> {
            Intent intent = new Intent(VehicleCheckHealthListActivity.this, VehicleCheckHealthSearchActivity.class);
            // Passing the current filter makes the search screen open with the current conditions
            // already filled in.
            intent.putExtra(VehicleCheckHealthSearchActivity.VEHICLE_HEALTH_FILTER, mVehicleHealthFilter);
            intent.putExtra(VehicleCheckHealthSearchActivity.WORk_ORDER_DETAIL, mWorkOrderDetail);
            startActivityForResult(intent, Constants.RequestCode.VEHICLE_HEALTH_FILTER);
        });

        initViews();
        initListeners();
        initRecyclerView();

        // The loading view stays up until the first response. Success then switches to content or
        // empty, and failure on an empty list switches to the retry view.
        state_layout.showLoadingView();
        httpCheckVehicleHealthList(1);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorBg).statusBarDarkFont(true).init();
    }

    private void getIntentData(){
        mId = getIntent().getLongExtra(INTENT_ID,0);
        mWorkOrderDetail = (WorkOrderDetail)getIntent().getSerializableExtra(WORk_ORDER_DETAIL);
        mVehicleHealthFilter.setPlate(mWorkOrderDetail.getVehicle().getPlateNumber());
        mVehicleHealthFilter.setVin(mWorkOrderDetail.getVehicle().getVin());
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
        // 加载页重试
        state_layout.setOnErrorListener(v->{
            state_layout.showLoadingView();
            httpCheckVehicleHealthList(1);
        });
        // 关闭提示
        iv_cancel_tip.setOnClickListener(v->{
            ll_tip.setVisibility(View.GONE);
        });
        // 确定
        bt_confirm.setOnClickListener(v->{
            httpImportHealthCheckReport();
        });
    }

    private void initRecyclerView(){
        // 列表视图
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        mAdapter = new VehicleCheckHealthListAdapter();
        recycler_view.setAdapter(mAdapter);
        // 列表刷新
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After a successful load, mPage already names the following page. For example,
                // page 1 with rows leaves mPage at 2, so load-more asks for page 2.
                httpCheckVehicleHealthList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpCheckVehicleHealthList(1);
            }
        });
    }

    /** 健康诊断数据列表接口 */
    private void httpCheckVehicleHealthList(int page){
        Map<String,Object> map = new HashMap<>();
        map.put("start",mVehicleHealthFilter.getStartDate());
        map.put("end",mVehicleHealthFilter.getEndDate());
        map.put("plateNumber",mVehicleHealthFilter.getPlate());
        map.put("vinCode",mVehicleHealthFilter.getVin());
        map.put("deviceId",mVehicleHealthFilter.getDeviceId());
        // The record type is fixed, and the remaining keys come straight from the current filter.
        map.put("type","checkHealth");
        map.put("page",page);
        HttpManager.checkVehicleHealthList(map).subscribe(new ApiDataSubscriber<Page<VehicleHealth>>(this) {
            @Override
            protected void onSuccess(String msg, Page<VehicleHealth> data) {
                // A first-page response replaces the whole list rather than appending to it.
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    // There is nothing more to load when the response is null or this page is the
                    // last one. For example, with totalPage 1, page 1 >= 1 disables load-more.
                    refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());
                    mAdapter.getData().clear();
                    // No row of the new list is selected yet.
                    mAdapter.setSelectedPosition(-1);

                    // Resetting here and incrementing below leaves mPage at 2 after a first page
                    // that has rows, or at 1 if it came back empty.
                    mPage = 1;
                } else {
                    // A later page only stops the load-more indicator, marking the end when page
                    // >= totalPage.
                    if (data == null || page >= data.getTotalPage()) {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    } else {
                        refresh_layout.finishLoadMore(0);
                    }
                }
                // 数据处理
                if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                    mAdapter.getData().addAll(data.getRows());
                    mPage++;
                }
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                // One full notify covers both the clear-and-refill and the append paths.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<Page<VehicleHealth>> error) {
                // Passing false stops the matching refresh or load-more indicator as a failure.
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }
                // 处理异常
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorBtnView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }

    private void httpImportHealthCheckReport(){
        // A position of -1 means nothing is chosen, which is the state after every first-page
        // load.
        if(mAdapter.getSelectedPosition() < 0){
            showToast("请选择健康诊断数据");
            return;
        }
        VehicleHealth vehicleHealth = mAdapter.getData().get(mAdapter.getSelectedPosition());
        Map<String,Object> map = new HashMap<>();
        map.put("id",mId);
        map.put("checkHealthId",vehicleHealth.getId());
        // No onError is overridden here, so a failed import leaves the screen open and falls to
        // ApiDataSubscriber's own handling.
        showDialog(false);
        HttpManager.importHealthCheckReport(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("导入成功");

                Intent intent = new Intent();
                // Returns the row that was selected when confirm was tapped, under
                // RESULT_VEHICLE_HEALTH with RESULT_OK.
                intent.putExtra(RESULT_VEHICLE_HEALTH,vehicleHealth);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled search leaves the current filter and list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Constants.RequestCode.VEHICLE_HEALTH_FILTER: {
                if (intent == null) return;
                VehicleHealthFilter vehicleHealthFilter = (VehicleHealthFilter) intent.getSerializableExtra(VehicleCheckHealthSearchActivity.VEHICLE_HEALTH_FILTER);
                if (vehicleHealthFilter != null) {
                    // The whole filter is replaced, including plate and VIN, so clearing them on
                    // the search screen widens the query. The reload starts from page 1 and clears
                    // the old rows.
                    mVehicleHealthFilter = vehicleHealthFilter;
                    httpCheckVehicleHealthList(1);
                }
            }
            break;
        }
    }
}
