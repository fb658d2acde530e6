/*
 * Shows a paged list of purchase history rows for one part inside HistoryRecordActivity, fetched
 * through HttpManager.purchaseHistory. The first load starts when the fragment first becomes
 * visible to the user. Pull-to-refresh requests page 1 and load-more requests mPage; notifyRefresh
 * cancels any pending request, empties the list and reloads page 1. The success and error
 * callbacks share mPage, the adapter's list and the refresh and state layouts, and use them to
 * decide whether more pages exist and whether to show the empty, error or content view.
 */
package project.sirui.saas.ypgj.ui.checkpart.fragment;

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
import project.sirui.saas.ypgj.ui.checkpart.activity.HistoryRecordActivity;
import project.sirui.saas.ypgj.ui.checkpart.adapter.PurchaseHistoryRecordAdapter;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PurchaseHistory;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 采购历史Fragment<br/>
 */

public class PurchaseHistoryRecordFragment extends BaseLazyFragment {

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    /**
     * The adapter's own list is the only copy of the loaded rows: callbacks change it in place and
     * then call notifyDataSetChanged.
     */
    private PurchaseHistoryRecordAdapter mAdapter;

    // 请求接口
    private ApiDataSubscriber<Page<PurchaseHistory>> httpPurchaseHistory;

    // 下一次加载的页码
    private int mPage = 1;

    public static PurchaseHistoryRecordFragment newInstance() {
        return new PurchaseHistoryRecordFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_history_record;
    }

    @Override
    protected void init() {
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
        notifyRefresh();
    }

    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);

        state_layout.bindRefreshLayout(refresh_layout);
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PurchaseHistoryRecordAdapter();
        recycler_view.setAdapter(mAdapter);

        // 下拉刷新与上拉加载更多
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPage only advances after a non-empty page is appended, so a page that failed or
                // came back empty is requested again on the next load-more.
                httpPurchaseHistory(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpPurchaseHistory(1);
            }
        });
    }

    private Map<String, Object> getPurchaseHistoryParams(int page) {
        Map<String, Object> params = new HashMap<>();
        // When the host is not HistoryRecordActivity, including a detached fragment where
        // getActivity is null, an empty map is sent with no partId or page.
        if (!(getActivity() instanceof HistoryRecordActivity)) {
            return params;
        }
        HistoryRecordActivity activity = (HistoryRecordActivity) requireActivity();
        params.put("partId", activity.getPartId());
        params.put("page", page);
        params.put("cooperatorName", activity.purchaseFilter.name);
        params.put("billNo", activity.purchaseFilter.code);
        params.put("fromDate", activity.purchaseFilter.fromDate);
        params.put("toDate", activity.purchaseFilter.endDate);
        return params;
    }

    /**
     * 刷新列表
     */
    public void notifyRefresh() {
        // Both refresh animations are ended and the earlier subscriber is disposed, so a late
        // result from the old request is not applied on top of the list that is cleared below.
        if (httpPurchaseHistory != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpPurchaseHistory.dispose();
        }
        state_layout.showLoadingView();
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        httpPurchaseHistory(1);
    }

    private void httpPurchaseHistory(int page) {
        Map<String, Object> params = getPurchaseHistoryParams(page);
        // The subscriber is kept so notifyRefresh can dispose it; page is captured by the
        // callbacks to tell a first-page result from a load-more result.
        httpPurchaseHistory = HttpManager.purchaseHistory(params).subscribeWith(new ApiDataSubscriber<Page<PurchaseHistory>>(this) {
            @Override
            protected void onSuccess(String msg, Page<PurchaseHistory> data) {
                // 刷新
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    // Each page is treated as 15 rows: with totalSize 40, page 1 gives 15 > 40,
                    // false, so more can load; page 3 gives 45 > 40 and marks the end.
                    refresh_layout.setNoMoreData(data == null || page * 15 > data.getTotalSize());
                    mAdapter.getData().clear();
                    // mPage is reset here and then becomes 2 below if the first page has rows, so
                    // the next load-more asks for page 2.
                    mPage = 1;
                } else {
                    // 是否还有更多数据
                    if (data == null || page * 15 > data.getTotalSize()) {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    } else {
                        refresh_layout.finishLoadMore(0);
                    }
                }
                if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                    mAdapter.getData().addAll(data.getRows());
                    mPage++;
                }
                // Chooses the view from the whole accumulated list, not from this page alone, so
                // an empty later page keeps the earlier rows on screen.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<Page<PurchaseHistory>> info) {
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }
                // The error view is shown only when there is nothing to display; with rows already
                // loaded they stay visible and the base subscriber handles the error.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(info);
                } else {
                    super.onError(info);
                }
            }
        });
    }
}
