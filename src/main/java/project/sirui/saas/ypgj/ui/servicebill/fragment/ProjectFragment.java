/*
 * Shows a paged, pull-to-refresh list of ProjectResume entries for the vehicle of one work order,
 * and lets the user add a listed item to that work order. The flow matches the part list:
 * newInstance packs the work order and a type, init unpacks them and wires the views, and the
 * first visibility loads page 1. After that, refresh and load-more call httpProjectResumes with
 * page 1 or with the stored next page. Tapping an entry's import button asks whether the work
 * order already holds that item, and passes along a callback that creates the item line.
 */
package project.sirui.saas.ypgj.ui.servicebill.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.servicebill.adapter.ProjectAdapter;
import project.sirui.saas.ypgj.ui.servicebill.entity.ProjectResume;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class ProjectFragment extends BaseLazyFragment {

    private RecyclerView recycler_view;
    private StateLayout state_layout;
    private SRRefreshLayout refresh_layout;
    private ProjectAdapter mAdapter;
    /**
     * Holds the latest list request's subscriber; each call to httpProjectResumes overwrites it,
     * and notifyRefresh disposes it.
     */
    private ApiDataSubscriber<Page<ProjectResume>> httpProjectResumes;

    /**
     * Holds the next page for load-more. It resets to 1 on a successful page 1 and goes up only
     * when a page brings rows, so after pages 1 and 2 both return rows it is 3.
     */
    private int mPage = 1;
    private int mType;
    private WorkOrderDetail mWorkOrderDetail;


    public static ProjectFragment newInstance(int type, WorkOrderDetail detail) {
        ProjectFragment fragment = new ProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderDetail", detail);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // Without arguments from newInstance, mWorkOrderDetail stays null even though every
        // request reads it.
        if (getArguments() != null) {
            this.mWorkOrderDetail = (WorkOrderDetail) getArguments().getSerializable("WorkOrderDetail");
            this.mType = getArguments().getInt("type");
        }
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Loading is deferred until the first time the fragment is visible, and later loads come
        // from gestures or from notifyRefresh.
        state_layout.showLoadingView();
        httpProjectResumes(1);
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_work_order;
    }


    //初始化
    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ProjectAdapter();
        mAdapter.setType(mType);
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one that returned rows.
                httpProjectResumes(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                httpProjectResumes(1);
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final int id = view.getId();
            ProjectResume entity = mAdapter.getData().get(position);
            // The lambda ignores the value the listener receives and adds the item whenever
            // HttpUtils calls it; whether and when that happens is decided inside
            // containsRepairBillDetail.
            if (id == R.id.bt_import_work_order) {
                //选择添加项目到工单
                httpContainRepairBillDetail(entity, unused -> httpCreateRepairBillProject(entity));
            }
        });

    }

    //清空列表并重新加载
    public void notifyRefresh() {
        // The pending request is disposed so that its response cannot append rows after the clear,
        // and the indicators it would have closed are closed here.
        if (httpProjectResumes != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpProjectResumes.dispose();
        }
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        state_layout.showLoadingView();
        httpProjectResumes(1);
    }


    //获取项目列表
    private void httpProjectResumes(final int page) {
        // Every request filters by the work order's vehicle with an empty keyword. Page 1 replaces
        // the list, and other pages append to it.
        Map<String, Object> map = new HashMap<>();
        map.put("vehicleId", mWorkOrderDetail.getVehicleId());
        map.put("keyword", "");
        map.put("page", page);

        httpProjectResumes = HttpManager.projectResumes(map).subscribeWith(new ApiDataSubscriber<Page<ProjectResume>>(this) {
            @Override
            protected void onSuccess(String msg, Page<ProjectResume> pageData) {
                // Worked example with totalPage 2: page 1 clears the list and keeps load-more on,
                // then page 2 is not below 2, so load-more is turned off. A null page on refresh
                // turns it off at once.
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    refresh_layout.setNoMoreData(pageData == null || page >= pageData.getTotalPage());
                    mAdapter.getData().clear();
                    mPage = 1;
                } else if (pageData != null && page < pageData.getTotalPage()) {
                    refresh_layout.finishLoadMore(0);
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
                // Only a response with rows extends the list and advances mPage.
                if (pageData != null && pageData.getRows() != null && pageData.getRows().size() > 0) {
                    mAdapter.getData().addAll(pageData.getRows());
                    mPage++;
                }
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<Page<ProjectResume>> info) {
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }
                // With an empty list the error takes over the state layout; otherwise the loaded
                // rows remain and the base subscriber handles the error.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(info);
                } else {
                    super.onError(info);
                }
            }
        });
    }


    /**
     * 检查工单中是否已包含该项目，根据type和id判断
     */
    private void httpContainRepairBillDetail(ProjectResume entity, HttpUtils.OnContainsListener listener) {
        // The check uses type item with the entry's item id against this work order's id.
        Map<String, Object> map = new HashMap<>();
        map.put("billId", mWorkOrderDetail.getId());
        map.put("type", "item");
        map.put("id", entity.getItemId());

        showDialog(false);
        HttpUtils.containsRepairBillDetail(this, map, listener);
    }


    /**
     * 新增到工单的部分
     */
    private void httpCreateRepairBillProject(ProjectResume entity) {
        Map<String, Object> map = new HashMap<>();
        map.put("billId", mWorkOrderDetail.getId());
        map.put("feeProperty", "self");
        // A discount rate is sent only when the entry is flagged as discounted; otherwise the
        // request has no rate key, unlike the part flow, which always sends one.
        if (entity.isDiscount()) {
            map.put("discountRate", mWorkOrderDetail.getMemberDiscountItem());
        }
        map.put("remark", entity.getRemark());
        map.put("qty", "1");
        // Each tap adds one unit of the item as a self-paid line.
        map.put("itemId", entity.getItemId());
        map.put("type", "item");

        showDialog(false);
        HttpManager.createRepairBillProject(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("加入工单成功");
                // Success sets the static WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL flag,
                // which this fragment never clears.
                WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
            }
        });
    }


}
