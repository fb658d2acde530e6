/*
 * Shows a paged list of repair suggestions for the vehicle of the work order passed in through the
 * arguments, and lets the user add one suggestion to that work order. newInstance packs the work
 * order and a type into the bundle that init unpacks. Page 1 loads the first time the fragment
 * becomes visible, and load-more then asks for further pages, with mPage holding the next page
 * number. Tapping the import button first runs a check on the bill through HttpUtils, and only
 * then posts the new project.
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
import project.sirui.saas.ypgj.ui.servicebill.adapter.RepairRecommendAdapter;
import project.sirui.saas.ypgj.ui.servicebill.entity.SuggestionResume;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class RepairRecommendFragment extends BaseLazyFragment {

    /**
     * Holds the work order from the arguments. Its vehicle id filters the list and its id is the
     * bill that suggestions are added to, so it must be set before any request runs.
     */
    private WorkOrderDetail mWorkOrderDetail;
    /**
     * Passed to the adapter unchanged.
     */
    private int mType;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_work_order;
    }

    @Override
    protected void init() {
        // Arguments are read before the views are built so that mType is ready when the adapter is
        // created.
        if (getArguments() != null) {
            mWorkOrderDetail = (WorkOrderDetail) getArguments().getSerializable("WorkOrderDetail");
            mType = getArguments().getInt("type");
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
        // Only the first load shows the loading view; later loads rely on the refresh layout's own
        // indicators.
        state_layout.showLoadingView();
        httpSuggestionResumes(1);
    }

    private void initViews() {
        refresh_layout = (SRRefreshLayout) findViewById(R.id.refresh_layout);
        state_layout = (StateLayout) findViewById(R.id.state_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    /**
     * Next page for load-more. It is reset to 1 on a page-1 success and raised by one only when a
     * page brings rows. So after page 1 returns rows it is 2, while an empty page 1 leaves it at
     * 1.
     */
    private int mPage = 1;
    private RepairRecommendAdapter mAdapter;

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RepairRecommendAdapter();
        mAdapter.setType(mType);
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpSuggestionResumes(mPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                httpSuggestionResumes(1);
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // The clicked row is taken from the adapter's data by position.
            SuggestionResume suggestionResume = (SuggestionResume) adapter.getData().get(position);
            if (id == R.id.bt_import_work_order) {
                // The project is created only after the check calls back.
                httpContainRepairBillDetail(suggestionResume, isContain -> {
                    httpCreateRepairBillProject(suggestionResume);
                });
            }
        });
    }

    /**
     * Reloads from page 1 on demand. Any earlier list request is disposed first and its pull
     * indicators are closed, so a late reply cannot add rows to the cleared list.
     */
    public void notifyRefresh() {
        if (httpSuggestionResumes != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpSuggestionResumes.dispose();
        }
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpSuggestionResumes(1);
    }

    /**
     * Last list request, kept so that notifyRefresh can dispose it.
     */
    private ApiDataSubscriber<Page<SuggestionResume>> httpSuggestionResumes;

    private void httpSuggestionResumes(int page) {
        Map<String,Object> map = new HashMap<>();
        map.put("vehicleId",mWorkOrderDetail.getVehicleId());
        map.put("keyword","");
        map.put("page",page);
        httpSuggestionResumes = HttpManager.suggestionResumes(map).subscribeWith(new ApiDataSubscriber<Page<SuggestionResume>>(this) {
            @Override
            protected void onSuccess(String msg, Page<SuggestionResume> data) {
                // Page 1 replaces the list. Rows are cleared only once the reply arrives, so a
                // failed refresh keeps what was shown.
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    // Marks no more data once the total page count is reached, for example page 1
                    // of a totalPage of 1.
                    refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());
                    mAdapter.getData().clear();
                    mPage = 1;
                } else {
                    // With a totalPage of 3, a reply for page 3 ends load-more for good, while a
                    // reply for page 2 only closes the indicator.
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
            protected void onError(ErrorInfo<Page<SuggestionResume>> error) {
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }
                // An empty list shows the error view. With rows on screen, the base subscriber
                // handles the error instead and the rows stay.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }


    /*
        检测建议单是否已加入到当前工单中
     */
    private void httpContainRepairBillDetail(@NonNull SuggestionResume resume, @NonNull HttpUtils.OnContainsListener onContainsListener) {
        Map<String,Object> map = new HashMap<>();
        map.put("billId",mWorkOrderDetail.getId());
        // A set id above zero marks a set suggestion; otherwise the item id is checked.
        if (resume.getSetId() > 0) {
            map.put("type","set");
            map.put("id",resume.getSetId());
        } else {
            map.put("type","item");
            map.put("id",resume.getItemId());
        }
        // A dialog is shown before the request; the result goes to the listener.
        showDialog(false);
        HttpUtils.containsRepairBillDetail(this, map, onContainsListener);
    }

    /*
        建议单加入到工单中
     */
    private void httpCreateRepairBillProject(@NonNull SuggestionResume resume) {
        Map<String,Object> map = new HashMap<>();
        map.put("billId",mWorkOrderDetail.getId());
        map.put("feeProperty","self");
        map.put("qty","1");
        String type = null;
        // A set goes in as normalSet or treeSet according to its set type, always with the member
        // set discount; a set type that is neither leaves type null. An item gets the member item
        // discount only when the suggestion allows it.
        if (resume.getSetId() > 0) {
            if ("normal".equals(resume.getSetType())) {
                map.put("normalSetId",resume.getSetId());
                type = "normalSet";
            } else if ("tree".equals(resume.getSetType())) {
                map.put("treeSetId",resume.getSetId());
                type = "treeSet";
            }
            map.put("discountRate",mWorkOrderDetail.getMemberDiscountSet());
        } else {
            map.put("itemId",resume.getItemId());
            if (resume.isItemDiscount()) {
                map.put("discountRate",mWorkOrderDetail.getMemberDiscountItem());
            }
            type = "item";
        }
        map.put("type",type);
        showDialog(false);
        HttpManager.createRepairBillProject(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("加入工单成功");
                // Sets the static flag on WorkOrderDetailActivity to record that the work order
                // changed.
                WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
            }
        });
    }

    /**
     * The bundle keys must match the ones init reads.
     */
    public static RepairRecommendFragment newInstance(int type, WorkOrderDetail workOrderDetail) {
        RepairRecommendFragment fragment = new RepairRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderDetail", workOrderDetail);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
