/*
 * First step of dispatching work-order items: loads the technician groups from the server and,
 * once one is checked, passes it to DispatchSettingActivity together with the work order and the
 * selected item ids. The ids and the work order are only carried through here. When the settings
 * screen returns RESULT_OK for request 6032, its result intent is forwarded to this screen's
 * caller and this screen closes, so both leave the stack together.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workorder.adapter.DispatchListAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.Technician;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class DispatchListActivity extends BaseTitleActivity {
    /**
     * 选择的项目
     */
    public static final String INTENT_PROJECT_IDS = "intent_project_ids";
    /**
     * 工单
     */
    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";
    /**
     * 选择的项目
     */
    private long[] mIds;
    /**
     * 工单
     */
    private WorkOrderDetail mWorkOrderDetail;
    /**
     * 布局
     */
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private Button bt_next;
    /**
     * 列表适配器
     */
    private DispatchListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_list);
        // Reads the item ids and the work order that are passed on unchanged when Next is tapped.
        getIntentData();

        setTitleText("派工列表");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);

        initViews();
        initListeners();
        initRecyclerView();

        state_layout.showLoadingView();
        // The loading view stays until httpTechnicians shows content, empty or error.
        httpTechnicians();
    }

    @Override
    protected void setStatusBar() {
        // Colors the status bar to match the title bar background set in onCreate, with dark
        // icons.
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData() {
        mIds = getIntent().getLongArrayExtra(INTENT_PROJECT_IDS);
        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
    }

    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
        bt_next = findViewById(R.id.bt_next);
    }

    private void initListeners() {
        bt_next.setOnClickListener(v -> {
            // A null group means nothing is checked; the toast asks for a technician and the step
            // stops.
            Technician mTechnician = mAdapter.getCheckedGroup();
            if (mTechnician == null) {
                showToast("请选择维修技师");
                return;
            }

            Intent intent = new Intent(DispatchListActivity.this, DispatchSettingActivity.class);
            intent.putExtra(DispatchSettingActivity.TECHNICIAN, mTechnician);
            intent.putExtra(DispatchSettingActivity.WORK_ORDER_DETAIL, mWorkOrderDetail);
            intent.putExtra(DispatchSettingActivity.INTENT_PROJECT_IDS, mIds);
            // Request code 6032 must match the check in onActivityResult.
            startActivityForResult(intent, 6032);
        });
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DispatchListAdapter();
        recycler_view.setAdapter(mAdapter);

        // Refresh re-fetches the whole list, which is not paged.
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            httpTechnicians();
        });
    }

    /**
     * 我的维修技师
     */
    private void httpTechnicians() {
        HttpManager.technicians()
                .subscribe(new ApiDataSubscriber<List<Technician>>(this) {
                    @Override
                    protected void onSuccess(String msg, List<Technician> data) {
                        refresh_layout.finishRefresh(0);

                        // Each response, refresh included, goes through setData, and the empty or
                        // content view is then chosen from the adapter's list.
                        mAdapter.setData(data);
                        mAdapter.notifyDataSetChanged();

                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<List<Technician>> error) {
                        refresh_layout.finishRefresh(false);
                        // With an empty list the error view is shown; otherwise the current rows
                        // stay and the error goes to the superclass handler.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful dispatch from this request passes through, and the settings screen's
        // result intent, carrying the chosen group, goes back unchanged to whoever opened this
        // list.
        if (resultCode == RESULT_OK && requestCode == 6032) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
