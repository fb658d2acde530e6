/*
 * Searches work orders by keyword across four in-progress statuses and shows them in a list with
 * pull-to-refresh and load-more paging. The search button calls notifyRefresh, which cancels the
 * previous request and loads page 1. Load-more requests mPage, the next page to fetch. Tapping a
 * row opens the detail screen. On return, that row is either removed locally or the search runs
 * again. Three fields hold state across requests: mPage, httpWorkOrderList (the latest
 * subscription) and mClickItem (the row last opened).
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Arrays;
import java.util.HashMap;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.WorkOrderSearchListAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrder;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class WorkOrderSearchListActivity extends BaseActivity {

    private ImageView iv_back;
    private ClearEditText et_search_content;
    private Button bt_search;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private WorkOrderSearchListAdapter mAdapter;

    /**
     * Next page for load-more: reset to 1 after a page-1 success, then advanced after each page
     * that brought rows, so it is 2 after page 1 returns rows.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the keyboard on open and resizes the layout for it, paired with the focus request
        // on the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_work_order_search_list);

        initViews();
        initListeners();
        initRecyclerView();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true).init();
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.requestFocus();
        bt_search = findViewById(R.id.bt_search);
        refresh_layout = findViewById(R.id.refresh_layout);

        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        iv_back.setOnClickListener(v -> finish());
        bt_search.setOnClickListener(v -> notifyRefresh());
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WorkOrderSearchListAdapter();
        recycler_view.setAdapter(mAdapter);

        // 上拉加载，下拉刷新
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loads mPage, which points just past the last page that returned rows.
                httpWorkOrderList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down always restarts from page 1; the old rows stay until the page-1
                // response clears them.
                httpWorkOrderList(1);
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Remembered so onActivityResult can remove this same object if the detail screen
            // reports it.
            mClickItem = adapter.getData().get(position);
            Intent intent = new Intent(this, WorkOrderDetailActivity.class);
            intent.putExtra("intent_id", mClickItem.getId());
            // 6025 is the request code onActivityResult checks.
            startActivityForResult(intent, 6025);
        });
    }

    /**
     * Any earlier request has its refresh and load-more indicators stopped and is disposed, so its
     * late response cannot add rows to the new search; the list is then cleared, the loading view
     * shown and page 1 requested.
     */
    public void notifyRefresh() {
        if (httpWorkOrderList != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpWorkOrderList.dispose();
        }

        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpWorkOrderList(1);
    }

    /**
     * Shares its name with the request method; holds the subscription of the most recent request
     * so notifyRefresh can dispose it.
     */
    private ApiDataSubscriber<Page<WorkOrder>> httpWorkOrderList;

    private void httpWorkOrderList(int page) {
        // The search always covers these four statuses, which are the same keys the tabbed list
        // screen uses.
        String[] statuses = {"recepting", "repairing", "toFinancialConfirm", "toFinancial"};
        HashMap<String, Object> jsonMap = new HashMap<>();
        // The keyword is trimmed and sent even when empty.
        jsonMap.put("keyword", et_search_content.getText().toString().trim());
        jsonMap.put("statuses[]", Arrays.asList(statuses));
        jsonMap.put("queryChannel", "repair");
        jsonMap.put("page", page);
        httpWorkOrderList = HttpManager.workOrderList(jsonMap).subscribeWith(new ApiDataSubscriber<Page<WorkOrder>>(this) {
            @Override
            protected void onSuccess(String mSucMessage, Page<WorkOrder> data) {
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    // Load-more is turned off when this page is the last one, for example
                    // totalPage 1 on page 1; a null result also counts as the end.
                    refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());
                    mAdapter.getData().clear();
                    mPage = 1;
                } else {
                    if (data == null || page >= data.getTotalPage()) {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    } else {
                        refresh_layout.finishLoadMore(0);
                    }
                }

                // mPage only advances when rows arrived, so an empty page is asked for again on
                // the next load-more.
                if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                    mAdapter.getData().addAll(data.getRows());
                    mPage++;
                }

                // After a page-1 clear with no rows, the empty view replaces stale content.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<Page<WorkOrder>> error) {
                // Indicators finish in a failed state, matching which gesture started the request.
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }
                // With nothing listed, the error is shown in the state layout; otherwise the
                // existing rows stay and the base subscriber's own error handling runs.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }

    private WorkOrder mClickItem;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 6025 with RESULT_OK are handled; any other result leaves the
        // list untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 6025) {
            // 详情页返回结果为1时，直接从列表中移除该工单
            if (data != null && data.getIntExtra("result_key", -1) == 1) {
                // Removal matches the remembered row; if it is found, the list updates without a
                // network call, and if not, the code falls through to a full new search.
                if (mAdapter.getData().remove(mClickItem)) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }

            // 重新请求接口
            notifyRefresh();
        }
    }
}
