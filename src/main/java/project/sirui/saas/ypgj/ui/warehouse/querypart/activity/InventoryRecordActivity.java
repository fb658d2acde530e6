/*
 * Shows the stock-taking records for one id as a paged list with pull-to-refresh and load-more. A
 * refresh requests page 1 and replaces the list, while load-more requests mPage, the next page not
 * yet loaded. Each response updates the refresh layout's no-more-data state and switches the state
 * layout between content, empty and error views.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.warehouse.querypart.adapter.InventoryRecordAdapter;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.StockRecord;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class InventoryRecordActivity extends BaseTitleActivity {
    public static final String INTENT_ID = "intent_id";

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    private InventoryRecordAdapter mAdapter;

    private long mId;
    /**
     * Next page to request; it only advances after a page that returned rows.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getLongExtra(INTENT_ID, -1L);
        // Without an id the method returns before any layout is set, and nothing is requested.
        if (mId == -1L)
            return;

        setContentView(R.layout.old_activity_inventory_record);
        setTitleText("盘点记录");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorWhite);
        setLeftBtn(R.drawable.old_ic_back);

        initViews();
        initRecyclerView();
        // The state layout starts in its loading view before the first refresh request.
        state_layout.bindRefreshLayout(refresh_layout);
        state_layout.showLoadingView();
        httpRecords(1, true);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }

    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        mAdapter = new InventoryRecordAdapter();
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpRecords(mPage, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpRecords(1, true);
            }
        });
    }

    private void httpRecords(int page, boolean isRefresh) {
        HttpManager.stockRecords(mId, page).subscribe(new ApiDataSubscriber<Page<StockRecord>>(this) {
            @Override
            protected void onSuccess(String message, Page<StockRecord> data) {
                // A refresh clears old rows and resets mPage to 1; the add below then moves mPage
                // to 2. Example with 3 total pages: refresh loads 1, load-more loads 2 then 3, and
                // since 3 >= 3 the list ends with no more data.
                if (isRefresh) {
                    refresh_layout.finishRefresh(0);
                    // A null page counts as the last one.
                    refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());
                    mAdapter.clear();
                    mPage = 1;
                }
                else {
                    if (data == null || page >= data.getTotalPage())
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    else
                        refresh_layout.finishLoadMore(0);
                }

                // An empty page leaves mPage unchanged, so the next load-more asks for the same
                // page.
                if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                    mAdapter.addData(data.getRows());
                    mPage += 1;
                }
                // Notifying the whole list also covers a refresh that cleared the rows and
                // returned none.
                mAdapter.notifyDataSetChanged();

                if (mAdapter.getData().size() == 0)
                    state_layout.showEmptyView();
                else
                    state_layout.showContentView();
            }

            @Override
            protected void onError(ErrorInfo<Page<StockRecord>> error) {
                super.onError(error);
                if (isRefresh)
                    refresh_layout.finishRefresh(false);
                else
                    refresh_layout.finishLoadMore(false);
                // Rows already shown stay on screen after a failed load; the error view appears
                // only when the list is empty.
                if (mAdapter.getData().size() == 0)
                    state_layout.showErrorView(error);
            }
        });
    }
}
