/*
 * Shows a paged, pull-to-refresh list of stocktake bills and opens the detail screen for a tapped
 * row. The first request runs when the fragment first becomes visible; pulling down reloads page 1
 * and pulling up asks for mPage. Each request builds its query from the filter held by the host
 * WarehouseActivity, and its result either replaces the adapter's list (page 1) or is appended to
 * it. notifyRefresh restarts from page 1, disposing the request held in the stored subscriber
 * first.
 */
package project.sirui.saas.ypgj.ui.warehouse.stocktakelist;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.warehouse.WarehouseActivity;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.activity.StockTakeDetailActivity;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.adapter.StockTakeListAdapter;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.entity.StockTake;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * @Description：盘点单列表
 */
public class StockTakeListFragment extends BaseLazyFragment {

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    /**
     * Next page to request on load-more; reset to 1 by a page-1 success and advanced only when a
     * response brings rows, so after a page 1 that has rows it is 2.
     */
    private int mPage = 1;
    private StockTakeListAdapter mAdapter;

    /**
     * Kept so notifyRefresh can dispose the latest request before starting a new one.
     */
    private ApiDataSubscriber<Page<StockTake>> httpStockTakeList;

    public static StockTakeListFragment newInstance() {
        return new StockTakeListFragment();
    }

    @Override
    protected void init() {
        initViews();
        initRecyclerView();

        state_layout.bindRefreshLayout(refresh_layout);
    }

    /**
     * Left empty, so becoming visible again does not reload; only the first visibility triggers a
     * fetch.
     */
    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    @Override
    protected void onFirstVisibleToUser() {
        state_layout.showLoadingView();
        httpStockTakeList(1);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.old_fragment_stock_take_list;
    }

    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        mAdapter = new StockTakeListAdapter();
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpStockTakeList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpStockTakeList(1);
            }
        });
        // Passes the tapped row's taking id to the detail screen, which reads it back under the
        // same key.
        mAdapter.setOnItemClickListener((BaseAdapter.OnItemClickListener<StockTake>) (adapter, view, position) -> {
            Intent intent = new Intent(getContext(), StockTakeDetailActivity.class);
            intent.putExtra(StockTakeDetailActivity.INTENT_TAKING_ID, mAdapter.getData().get(position).getTakingId());
            startActivity(intent);
        });
    }

    private Map<String, Object> getStockTakeParams(int page) {
        // The cast throws ClassCastException if this fragment is hosted by any other activity,
        // since the filter fields live on WarehouseActivity.
        WarehouseActivity activity = (WarehouseActivity) requireActivity();

        Map<String, Object> map = new HashMap<>();
        map.put("billNo", activity.stockTakeFilter.code);

        // All five status codes are always sent, so this screen never narrows the list by status.
        Integer[] status = {0, 1, 2, 3, 4};
        map.put("billStatus", status);
        map.put("fromDate", activity.stockTakeFilter.fromDate);
        map.put("toDate", activity.stockTakeFilter.endDate);
        map.put("page", page);

        return map;
    }

    public void notifyRefresh() {
        // Stops any pending refresh or load-more animation and disposes the previous subscriber,
        // so a late response cannot be added to the list cleared below.
        if (httpStockTakeList != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpStockTakeList.dispose();
        }

        state_layout.showLoadingView();
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        httpStockTakeList(1);
    }

    private void httpStockTakeList(final int page) {
        httpStockTakeList = HttpManager.stockTakeList(getStockTakeParams(page)).subscribeWith(new ApiDataSubscriber<Page<StockTake>>(this) {
            @Override
            protected void onSuccess(String msg, Page<StockTake> data) {
                // Page 1 replaces the list: it is cleared here and the new rows are added below.
                // No-more-data is set when data is null or page 1 is already the last page, for
                // example when totalPage is 1.
                if (page == 1) {//初次加载，刷新列表数据
                    refresh_layout.finishRefresh(0);
                    refresh_layout.setNoMoreData(data == null || (page >= data.getTotalPage()));
                    mAdapter.getData().clear();
                    mPage = 1;
                } else {
                    // For load-more with totalPage 3, page 2 leaves loading enabled while page 3
                    // ends it with no more data.
                    if (data != null && page < data.getTotalPage()) {
                        refresh_layout.finishLoadMore(0);
                    } else {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    }
                }

                if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                    mAdapter.getData().addAll(data.getRows());
                    mPage++;
                }
                // The empty view is chosen from the merged list, so an empty later page still
                // keeps earlier rows on screen.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<Page<StockTake>> error) {
                super.onError(error);
                // A failure ends the matching indicator as unsuccessful; the error view replaces
                // content only when nothing has been loaded, otherwise earlier rows stay visible.
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                }
            }
        });
    }

}
