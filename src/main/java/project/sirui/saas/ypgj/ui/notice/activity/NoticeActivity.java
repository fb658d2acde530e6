/*
 * Shows a paged list of grab-order notices with pull-to-refresh and load-more, and lets the user
 * act on a notice from its status button. onCreate builds the views, shows the loading view and
 * requests page 1. Refresh always requests page 1, while load-more requests mPage, which the
 * success callback advances after each page that returned rows. The static REFRESH_NOTICE_LIST
 * flag asks for a full reload: onStart checks it and calls notifyRefresh, which cancels the
 * pending request, clears the list and starts again from page 1. A status click sends a grab
 * request and, on success, opens GrabOrderResultActivity with the returned GrabOrder.
 */
package project.sirui.saas.ypgj.ui.notice.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.notice.adapter.NoticeAdapter;
import project.sirui.saas.ypgj.ui.notice.entity.GrabNotice;
import project.sirui.saas.ypgj.ui.notice.entity.GrabOrder;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 通知列表
 */
public class NoticeActivity extends BaseTitleActivity {

    /**
     * Public and static so other screens can set it. onStart reloads once when it is true and then
     * clears it.
     */
    public static boolean REFRESH_NOTICE_LIST = false;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    private NoticeAdapter mAdapter;
    /**
     * Next page for load-more. It is reset to 1 on a page-1 success or in notifyRefresh, and it is
     * incremented only when a page returns rows. For example, after page 1 returns rows it is 2,
     * so the next load-more asks for page 2.
     */
    private int mPage = 1;
    /**
     * Only the latest list request is kept, so notifyRefresh can dispose the one in flight.
     */
    private ApiDataSubscriber<Page<GrabNotice>> httpGrabNoticeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        setTitleText("通知");
        setLeftBtn(R.drawable.ic_back_white);

        initViews();
        initRecyclerView();

        state_layout.showLoadingView();
        httpGrabNoticeList(1);

        // onStart runs right after onCreate; clearing the flag here stops a flag set before
        // creation from starting a second load on top of the one just issued.
        REFRESH_NOTICE_LIST = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (REFRESH_NOTICE_LIST) {
            notifyRefresh();
            REFRESH_NOTICE_LIST = false;
        }
    }

    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);

        mAdapter = new NoticeAdapter();
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPage already points one past the last page that returned rows.
                httpGrabNoticeList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpGrabNoticeList(1);
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes the adapter's data list directly.
            GrabNotice notice = mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.tv_status: {
                    // 去抢单
                    httpGrabOrder(notice);
                    break;
                }
                default:
                    break;
            }
        });
    }

    /**
     * 刷新列表
     */
    private void notifyRefresh() {
        // The indicators are finished before disposing because a disposed subscriber gets no
        // further callbacks, and those callbacks are what normally finish them.
        if (httpGrabNoticeList != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpGrabNoticeList.dispose();
        }
        // The old rows are dropped and the page is reset before the request, so the loading view
        // shows over an empty list.
        mAdapter.getData().clear();
        mPage = 1;
        recycler_view.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpGrabNoticeList(1);
    }

    /**
     * 抢单通知列表
     */
    private void httpGrabNoticeList(final int page) {
        httpGrabNoticeList = HttpManager.grabNoticeList(page)
                .subscribeWith(new ApiDataSubscriber<Page<GrabNotice>>(this) {
                    @Override
                    protected void onSuccess(String msg, Page<GrabNotice> data) {
                        // A page-1 result replaces the list. No-more-data is set when data is null
                        // or page >= totalPage, so a totalPage of 1 disables load-more at once.
                        // Later pages finish load-more normally while page < totalPage; for
                        // example, page 3 of 3 finishes with no more data.
                        if (page == 1) {
                            refresh_layout.finishRefresh(0);
                            refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());
                            mAdapter.getData().clear();
                            mPage = 1;
                        } else {
                            if (data != null && page < data.getTotalPage()) {
                                refresh_layout.finishLoadMore(0);
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        }

                        // Rows are appended and mPage advanced only for a non-empty page. An empty
                        // page leaves mPage unchanged, so the next load-more asks for the same
                        // page again.
                        if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                            mAdapter.getData().addAll(data.getRows());
                            mPage++;
                        }

                        // Whether the empty view or the content view shows depends on all rows
                        // held, not just this page.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<Page<GrabNotice>> info) {
                        // The indicator that started the request is stopped as failed. The error
                        // view replaces the screen only when no rows are shown; otherwise the base
                        // handler gets the error and the existing list stays.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(info);
                        } else {
                            super.onError(info);
                        }
                    }
                });
    }

    /**
     * 发起抢单
     */
    private void httpGrabOrder(final GrabNotice notice) {
        String type;
        // Only toGrab and toSet map to a request type. A toGrab notice with grabManId 0 sends
        // "grab"; any other grabManId sends "set". Any other status, including robbed, makes the
        // click do nothing.
        if ("toGrab".equals(notice.getStatus())) {
            type = notice.getGrabManId() == 0 ? "grab" : "set";
        } else if ("toSet".equals(notice.getStatus())) {
            type = "set";
        } else {
            return;
        }
        showDialog(false);
        HttpManager.grabOrder(notice.getId(), type).subscribe(new ApiDataSubscriber<GrabOrder>(NoticeActivity.this) {
            @Override
            protected void onSuccess(String msg, GrabOrder data) {
                // The result travels under the key "GrabOrder" for the result screen to read.
                Intent intent = new Intent(NoticeActivity.this, GrabOrderResultActivity.class);
                intent.putExtra("GrabOrder", data);
                startActivity(intent);
            }
        });
    }

}
