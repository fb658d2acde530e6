/*
 * Shows a paged list of work order records for the vehicle of the work order passed in through the
 * arguments. newInstance puts the work order in the bundle that init reads. Page 1 loads the first
 * time the fragment becomes visible; pull-to-refresh and load-more call the same request with page
 * 1 or with mPage. notifyRefresh cancels any request in flight and reloads from the top. mPage and
 * the stored subscriber are the state these paths share.
 */
package project.sirui.saas.ypgj.ui.servicebill.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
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
import project.sirui.saas.ypgj.ui.servicebill.adapter.WorkOrderAdapter;
import project.sirui.saas.ypgj.ui.servicebill.entity.WorkOrderResume;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class WorkOrderFragment extends BaseLazyFragment {

    /**
     * Only its vehicle id is used, as the list filter; without arguments it stays null and a
     * request would fail.
     */
    private WorkOrderDetail mWorkOrderDetail;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_work_order;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mWorkOrderDetail = (WorkOrderDetail) getArguments().getSerializable("WorkOrderDetail");
        }
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onVisibleToUser() {}

    @Override
    protected void onInvisibleToUser() {}

    @Override
    protected void onFirstVisibleToUser() {
        // Only the first load shows the loading view; later loads show the pull indicators.
        state_layout.showLoadingView();
        httpWorkOrderResumes(1);
    }

    private void initViews() {
        refresh_layout = (SRRefreshLayout) findViewById(R.id.refresh_layout);
        state_layout = (StateLayout) findViewById(R.id.state_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    /**
     * Next page to request. A page-1 success resets it to 1, and any page that has rows adds one,
     * so two filled pages leave it at 3.
     */
    private int mPage = 1;
    private WorkOrderAdapter mAdapter;

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WorkOrderAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpWorkOrderResumes(mPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                httpWorkOrderResumes(1);
            }
        });
    }

    /**
     * Disposes any request still running and closes its indicators, so that an old reply cannot
     * fill the list after it is cleared; it then reloads page 1.
     */
    public void notifyRefresh() {
        if (httpWorkOrderResumes != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpWorkOrderResumes.dispose();
        }
        state_layout.showLoadingView();
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        httpWorkOrderResumes(1);
    }

    /**
     * Kept so that notifyRefresh can cancel the request in flight.
     */
    private ApiDataSubscriber<Page<WorkOrderResume>> httpWorkOrderResumes;

    private void httpWorkOrderResumes(int page) {
        Map<String,Object> map = new HashMap<>();
        map.put("vehicleId",mWorkOrderDetail.getVehicleId());
        map.put("keyword","");
        map.put("page",page);
        httpWorkOrderResumes = HttpManager.workOrderResumes(map).subscribeWith(new ApiDataSubscriber<Page<WorkOrderResume>>(this) {
            @Override
            protected void onSuccess(String msg, Page<WorkOrderResume> data) {
                // A page-1 reply clears the old rows only at this point, so a failed refresh
                // leaves them on screen.
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());
                    mAdapter.getData().clear();
                    mPage = 1;
                } else {
                    // When the page asked for reaches totalPage, or the data is null, load-more
                    // stops; for example, page 2 of 2 stops it.
                    if (data == null || page >= data.getTotalPage()) {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    } else {
                        refresh_layout.finishLoadMore(0);
                    }
                }
                if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                    mAdapter.getData().addAll(data.getRows());
                    mPage ++;
                }
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<Page<WorkOrderResume>> error) {
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }
                // The error view appears only when nothing is listed; otherwise the base
                // subscriber's error handling runs and the rows stay.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }

    /**
     * Uses the same "WorkOrderDetail" key that init reads back.
     */
    public static WorkOrderFragment newInstance(WorkOrderDetail mWorkOrderDetail) {
        WorkOrderFragment workOrderFragment = new WorkOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderDetail", mWorkOrderDetail);
        workOrderFragment.setArguments(bundle);
        return workOrderFragment;
    }
}
