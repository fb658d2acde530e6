/*
 * Shows a paged, pull-to-refresh list of allocation bill history for one part. Query parameters
 * come from the filter and part id held by the hosting HistoryRecordActivity, and each request
 * goes through HttpManager.partBillHistory. A page 1 result replaces the adapter's rows, and later
 * pages are appended. mPage holds the next page to request, and httpAllocationHistory keeps the
 * latest subscription so notifyRefresh can cancel it before starting over. Nothing is fetched
 * until the fragment is first shown.
 */
package project.sirui.saas.ypgj.ui.checkpart.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.gson.ProxyRetrofitQueryMap;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.activity.HistoryRecordActivity;
import project.sirui.saas.ypgj.ui.checkpart.adapter.AllocationHistoryRecordAdapter;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PartBillHistory;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class AllocationHistoryRecordFragment extends BaseLazyFragment {

    private StateLayout  state_layout;
    private SRRefreshLayout refresh_layout;
    private RecyclerView recycler_view;
    private AllocationHistoryRecordAdapter mAdapter;
    /**
     * Replaced by every request, so it always refers to the most recent one, which is the one
     * notifyRefresh disposes.
     */
    private ApiDataSubscriber<Page<PartBillHistory>> httpAllocationHistory;

    // 当前页
    private int mPage = 1;

    public static AllocationHistoryRecordFragment newInstance() {
       return new AllocationHistoryRecordFragment();
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_history_record;
    }

    @Override
    protected void init() {
        // initViews must run first, because initRecyclerView uses the recycler_view and
        // refresh_layout fields it assigns.
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onFirstVisibleToUser() {
        // The first load is deferred to first visibility rather than done in init.
        notifyRefresh();
    }

    private void initViews() {
        refresh_layout = (SRRefreshLayout) findViewById(R.id.refresh_layout);
        state_layout = (StateLayout) findViewById(R.id.state_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        state_layout.bindRefreshLayout(refresh_layout);
    }

    private void initRecyclerView(){
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AllocationHistoryRecordAdapter();
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPage only advances after a page with rows arrives, so after page 1 loads rows
                // mPage is 2 and load-more asks for page 2.
                httpAllocationHistory(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpAllocationHistory(1);
            }
        });
    }
    private Map<String, Object> getPurchaseHistoryParams(int page){
        Map<String, Object> map = new HashMap<>();
        // When hosted elsewhere the map stays empty, so the request carries no filters and no
        // page.
        if (!(getActivity() instanceof HistoryRecordActivity)) return map;
        HistoryRecordActivity activity = (HistoryRecordActivity) requireActivity();
        map.put("billNo", activity.allocationFilter.code);
        map.put("companyName", activity.allocationFilter.name);
        map.put("partId", activity.getPartId());
        // The types array is sent as a list under the "types[]" key.
        map.put("types[]", Arrays.asList(activity.allocationFilter.types));
        map.put("page", page);
        return map;
    }
    public void notifyRefresh(){
        // Ends any running refresh or load-more animation and drops the in-flight request, so a
        // stale response cannot land in the list being reset.
        if (httpAllocationHistory != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpAllocationHistory.dispose();
        }
        state_layout.showLoadingView();
        // Rows are cleared before the new request so old data is not left under the loading view.
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        httpAllocationHistory(1);
    }
    private void httpAllocationHistory(int page){
         httpAllocationHistory = HttpManager.partBillHistory(new ProxyRetrofitQueryMap(getPurchaseHistoryParams(page)))
                .subscribeWith(new ApiDataSubscriber<Page<PartBillHistory>>(this) {
                    @Override
                    protected void onSuccess(String desc, Page<PartBillHistory> result) {
                        // 刷新
                        if(page ==1) {
                            // 刷新成功
                            refresh_layout.finishRefresh(0);
                            // With totalPage 1, page 1 is already the last, so further loading is
                            // blocked; a null result blocks it too.
                            refresh_layout.setNoMoreData(result == null || page >= result.getTotalPage()); // 传入false表示刷新和加载都是可以的
                            mAdapter.getData().clear();
                            // Reset to 1 so the increment below makes it 2 when rows arrive.
                            mPage = 1;
                        } else {
                            // For example, page 2 of totalPage 3 finishes normally, while page 3
                            // of 3 marks the end.
                            if (result != null && page < result.getTotalPage()) {
                                refresh_layout.finishLoadMore(0);
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            }
                        }
                        // A null or empty row list leaves mPage unchanged, so the next load-more
                        // requests the same page again.
                        if (result != null && result.getRows() != null && result.getRows().size() > 0) {
                            mAdapter.getData().addAll(result.getRows());
                            mPage++;
                        }
                        // The empty view depends on the whole list, not on this page, so an empty
                        // later page still shows the earlier rows.
                        if(mAdapter.getData().size()==0){
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<Page<PartBillHistory>> error) {
                        // Stops whichever indicator matches the request that failed, marking it
                        // unsuccessful.
                        if(page==1){
                            refresh_layout.finishRefresh(false);
                        }else{
                            refresh_layout.finishLoadMore(false);
                        }
                        // The full error view replaces the list only when nothing is shown;
                        // otherwise the rows stay and the base subscriber handles the error.
                        if(mAdapter.getData().size() == 0){
                            state_layout.showErrorView(error);
                        }else{
                            super.onError(error);
                        }
                    }
                });
    }
}
