/*
 * Loads a work order's projects and shows only those that a chosen batch action can apply to. The
 * user ticks them one by one or all at once, and the ticked ids go to the matching endpoint. The
 * action is a status string from the intent ("派工", "开工", "完工", "返工", "发布抢单", "取消抢单"). It drives
 * three places: the title and button text in initDatas, the status filter in the load callback,
 * and the request in the button listener, so all three chains of branches must stay in step. "派工"
 * hands the ids to DispatchListActivity and finishes when that returns RESULT_OK. The other
 * actions post directly, set WorkOrderDetailActivity's refresh flag and finish.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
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
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.ProjectListManageAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectOrSetMeal;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class ProjectListManageActivity extends BaseTitleActivity {
    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";
    /**
     * Carries the action status string that every per-status branch below compares against.
     */
    public static final String INTENT_PROJECT_STATUS = "intent_project_status";
    private String mStatus;
    private WorkOrderDetail mWorkOrderDetail;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private Button bt_status;
    private ProjectListManageAdapter mAdapter;
    private ApiDataSubscriber<List<ProjectOrSetMeal>> httpProjectOrSetMeals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list_manage);
        getIntentData();
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);
        // Flips from the adapter's current state: if every item is checked it unchecks all,
        // otherwise it checks all. The button label then follows the new state.
        setRightBtn("全选", v -> {
            boolean checkedAll = mAdapter.isCheckedAll();
            mAdapter.setCheckedAll(!checkedAll);
            mAdapter.notifyDataSetChanged();
            changeCheckedAllStatus(!checkedAll);
        });
        setRightBtnTextColor(R.color.colorTheme);
        initViews();
        initDatas();
        initListeners();
        // mAdapter is created here, after initListeners has registered its click handler. This
        // works because that handler and the select-all lambda only read mAdapter when clicked.
        initRecyclerView();
        // The loading view appears only before the first load. Pull-to-refresh reloads do not show
        // it.
        state_layout.showLoadingView();
        httpProjectOrSetMeals();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData() {
        mStatus = getIntent().getStringExtra(INTENT_PROJECT_STATUS);
        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
    }

    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
        bt_status = findViewById(R.id.bt_status);
    }

    private void initDatas() {
        // Each status sets the title describing which projects are listed. "派工" gets its own
        // button label because it opens a further screen instead of posting. The other statuses
        // reuse the status text as the label. An unmatched status leaves both unset.
        if ("派工".equals(mStatus)) {
            setTitleText("项目列表");
            bt_status.setText("下一步");
        } else if ("开工".equals(mStatus)) {
            setTitleText("待开工项目");
            bt_status.setText(mStatus);
        } else if ("完工".equals(mStatus)) {
            setTitleText("施工中/返工中项目");
            bt_status.setText(mStatus);
        } else if ("返工".equals(mStatus)) {
            setTitleText("已完工列表");
            bt_status.setText(mStatus);
        } else if ("发布抢单".equals(mStatus)) {
            setTitleText("待派工项目");
            bt_status.setText(mStatus);
        } else if ("取消抢单".equals(mStatus)) {
            setTitleText("待抢单项目");
            bt_status.setText(mStatus);
        }
    }

    private void initListeners() {
        bt_status.setOnClickListener(v -> {
            // With nothing ticked, only a toast is shown and no request is made.
            long[] checkedIds = mAdapter.getCheckedIds();
            if (checkedIds.length == 0) {
                showToast("请选择项目");
            } else if ("派工".equals(mStatus)) {
                Intent intent = new Intent(this, DispatchListActivity.class);
                intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                intent.putExtra("intent_project_ids", checkedIds);
                // Request code 6032 is matched again in onActivityResult. The two extras use
                // literal keys rather than this class's constants.
                startActivityForResult(intent, 6032);
            } else if ("开工".equals(mStatus)) {
                httpWorkOrderProjectStart(checkedIds);
            } else if ("完工".equals(mStatus)) {
                httpWorkOrderProjectComplete(checkedIds);
            } else if ("返工".equals(mStatus)) {
                httpWorkOrderProjectRework(checkedIds);
            } else if ("发布抢单".equals(mStatus)) {
                // One endpoint serves both grab actions. grabMode true publishes the items and
                // false cancels them.
                httpGrabTransform(checkedIds, true);
            } else if ("取消抢单".equals(mStatus)) {
                httpGrabTransform(checkedIds, false);
            }
        });
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ProjectListManageAdapter();
        recycler_view.setAdapter(mAdapter);

        //刷新
        refresh_layout.setOnRefreshListener(refreshLayout -> httpProjectOrSetMeals());
        // 选择或取消选择
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ProjectOrSetMeal projectOrSetMeal = (ProjectOrSetMeal) adapter.getData().get(position);
            // Only taps on the checkbox view toggle an item; other child views are ignored.
            if (view.getId() == R.id.cb_check) {
                projectOrSetMeal.setChecked(!projectOrSetMeal.isChecked());
                mAdapter.notifyDataSetChanged();
                // The select-all label is re-synced after every single toggle. Ticking the last
                // unchecked item therefore switches the label to its cancel form.
                changeCheckedAllStatus(mAdapter.isCheckedAll());
            }
        });
    }

    private void changeCheckedAllStatus(boolean isCheckedAll) {
        // Label and colour mirror whether all items are checked, so the next tap of the right
        // button does the opposite.
        setRightText(isCheckedAll ? "取消全选" : "全选");
        setRightBtnTextColor(isCheckedAll ? R.color.colorWarning : R.color.colorTheme);
    }

    private void httpProjectOrSetMeals() {
        httpProjectOrSetMeals = HttpManager.projectOrSetMeals(mWorkOrderDetail.getId())
                .subscribeWith(new ApiDataSubscriber<List<ProjectOrSetMeal>>(this) {
                    @Override
                    protected void onSuccess(String message, List<ProjectOrSetMeal> data) {
                        // Ends any pull-refresh animation with no delay. On the first load there
                        // is none to end.
                        refresh_layout.finishRefresh(0);
                        state_layout.showContentView();
                        List<ProjectOrSetMeal> list = new ArrayList<>();

                        // Keeps items by server status according to the action. For example, "完工"
                        // keeps repairing, repairingNoOperate and reworking, while "派工" keeps
                        // every item except toGrab. Null data, or a status matching no branch,
                        // yields an empty list.
                        if (data != null) {
                            for (ProjectOrSetMeal item : data) {
                                String status = item.getStatus();
                                if ("派工".equals(mStatus)) {
                                    if (!"toGrab".equals(status)) {
                                        list.add(item);
                                    }
                                } else if ("开工".equals(mStatus)) {
                                    if ("toStart".equals(status)) {
                                        list.add(item);
                                    }
                                } else if ("完工".equals(mStatus)) {
                                    if ("repairing".equals(status)
                                            || "repairingNoOperate".equals(status)
                                            || "reworking".equals(status)) {
                                        list.add(item);
                                    }
                                } else if ("返工".equals(mStatus)) {
                                    if ("completed".equals(status)) {
                                        list.add(item);
                                    }
                                } else if ("发布抢单".equals(mStatus)) {
                                    if ("toDispatch".equals(status)) {
                                        list.add(item);
                                    }
                                } else if ("取消抢单".equals(mStatus)) {
                                    if ("toGrab".equals(status)) {
                                        list.add(item);
                                    }
                                }
                            }
                        }
                        // The filtered list replaces the adapter data, and the page then shows the
                        // empty view or the content view depending on its size.
                        mAdapter.setData(list);
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<List<ProjectOrSetMeal>> error) {
                        // On the first load, or whenever the list is still empty, the error view
                        // replaces the page. Otherwise the current list stays and the base
                        // subscriber's error handling runs.
                        refresh_layout.finishRefresh(false);
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }

    /**
     * Start, complete and rework send the same body, billId plus the ticked billItemIds, and
     * differ only in endpoint and toast.
     */
    private void httpWorkOrderProjectStart(long[] temp) {
        Map<String, Object> map = new HashMap<>();
        map.put("billId", mWorkOrderDetail.getId());
        map.put("billItemIds", temp);
        showDialog(false);
        HttpManager.workOrderProjectStart(map)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String message, Object data) {
                        showToast("开工成功");
                        // Flags the detail screen for a full reload before this screen closes.
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                        finish();
                    }
                });
    }

    private void httpWorkOrderProjectComplete(long[] temp) {
        Map<String, Object> map = new HashMap<>();
        map.put("billId", mWorkOrderDetail.getId());
        map.put("billItemIds", temp);
        showDialog(false);
        HttpManager.workOrderProjectComplete(map)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String message, Object data) {
                        showToast("完工成功");
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                        finish();
                    }
                });
    }

    private void httpWorkOrderProjectRework(long[] temp) {
        Map<String, Object> map = new HashMap<>();
        map.put("billId", mWorkOrderDetail.getId());
        map.put("billItemIds", temp);
        showDialog(false);
        HttpManager.workOrderProjectRework(map)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String message, Object data) {
                        showToast("返工成功");
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                        finish();
                    }
                });
    }

    private void httpGrabTransform(long[] temp, boolean grabMode) {
        // Unlike the other three actions, this body carries no billId, only the item ids and the
        // mode.
        Map<String, Object> map = new HashMap<>();
        map.put("billItemIds", temp);
        map.put("grabMode", grabMode);
        showDialog(false);
        HttpManager.grabTransform(map)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String message, Object data) {
                        if (grabMode) {
                            showToast("发布抢单成功");
                        } else {
                            showToast("已取消抢单");
                        }
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a RESULT_OK from the dispatch screen closes this screen. Backing out of
            // dispatch leaves the list and its ticks as they were.
            if (requestCode == 6032) {
                finish();
            }
        }
    }
}
