/*
 * Shows a paged list of grab notices in a pull-to-refresh list and lets the user grab an order
 * from an item. Every load goes through httpGrabNoticeList, which is shared by the first display,
 * pull-to-refresh, load-more and notifyRefresh. Its callbacks replace or append adapter rows,
 * advance mPage and switch the state layout between loading, empty, content and error. Each entry
 * point first checks the grab-bill config and shows the empty view when it is off. The static
 * REFRESH_NOTICE_LIST flag, set by GrabOrderResultActivity, makes the next visible pass reload
 * from page one.
 */
package project.sirui.saas.ypgj.ui.notice;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.notice.activity.GrabOrderResultActivity;
import project.sirui.saas.ypgj.ui.notice.adapter.NoticeAdapter;
import project.sirui.saas.ypgj.ui.notice.entity.GrabNotice;
import project.sirui.saas.ypgj.ui.notice.entity.GrabOrder;
import project.sirui.saas.ypgj.utils.PermissionUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class NoticeFragment extends BaseLazyFragment {
    /**
     * Static so another screen can ask for a reload without a reference to this fragment;
     * onVisibleToUser reads and clears it, and the first load clears it because that load already
     * fetches fresh data.
     */
    public static boolean REFRESH_NOTICE_LIST = false;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    private NoticeAdapter mAdapter;
    /**
     * Next page to request. It is reset to 1 when page one succeeds and incremented only when a
     * response carries rows, so after page 1 returns rows load-more asks for page 2, while an
     * empty page leaves it unchanged.
     */
    private int mPage = 1;

    public static NoticeFragment newInstance() {
        Bundle args = new Bundle();
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void init() {
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // With grab bills turned off no request is sent and the list stays empty.
        if (!FlutterManager.getConfig().getYxBill().isGrabBill()) {
            state_layout.showEmptyView();
            return;
        }
        state_layout.showLoadingView();
        httpGrabNoticeList(1);

        // 数据已开始加载，重置刷新标记
        REFRESH_NOTICE_LIST = false;

        // 检查通知状态
        PermissionUtils.showNotificationsEnabledDialog(requireContext());
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {
        if (!FlutterManager.getConfig().getYxBill().isGrabBill()) {
            state_layout.showEmptyView();
            return;
        }
        // Reload only when another screen has flagged it; clearing the flag afterwards stops a
        // reload on every later return to this screen.
        if (REFRESH_NOTICE_LIST) {
            notifyRefresh();
            REFRESH_NOTICE_LIST = false;
        }
    }

    /************************************************* 业务函数区域 ***************************************************/
    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);

        mAdapter = new NoticeAdapter();

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With the feature off the load-more spinner is closed at once, since no request
                // will be sent to close it.
                if (!FlutterManager.getConfig().getYxBill().isGrabBill()) {
                    state_layout.showEmptyView();
                    refreshLayout.finishLoadMore(0);
                    return;
                }
                // mPage already points one past the last page that returned rows.
                httpGrabNoticeList(mPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!FlutterManager.getConfig().getYxBill().isGrabBill()) {
                    state_layout.showEmptyView();
                    refreshLayout.finishRefresh(0);
                    return;
                }
                httpGrabNoticeList(1);
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only a tap on the status view starts a grab; other child clicks are ignored.
            GrabNotice item = mAdapter.getData().get(position);
            if (view.getId() == R.id.tv_status)
                httpGrabOrder(item);
        });
    }

    private void notifyRefresh() {
        // Disposing the in-flight request stops a late response from appending old rows to the
        // list cleared below; the refresh and load-more indicators are closed here because a
        // disposed request never reaches the callbacks that would close them.
        if (httpGrabNoticeList != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpGrabNoticeList.dispose();
        }
        // Data, page and scroll position are reset before page one is requested, so the reload
        // starts from an empty list behind the loading view.
        mAdapter.getData().clear();
        mPage = 1;
        recycler_view.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        state_layout.showLoadingView();
        httpGrabNoticeList(1);
    }

    /************************************************** http ******************************************************/
    private ApiDataSubscriber<Page<GrabNotice>> httpGrabNoticeList;

    /**
     * The latest subscriber is kept in the field of the same name so notifyRefresh can dispose it.
     */
    private void httpGrabNoticeList(final int page) {
        httpGrabNoticeList = HttpManager.grabNoticeList(page).subscribeWith(new ApiDataSubscriber<Page<GrabNotice>>(this) {
            @Override
            protected void onSuccess(String message, Page<GrabNotice> response) {
                // Page one replaces the list, and the old rows are cleared only here, after the
                // new ones arrive, so a failed refresh keeps what was shown. No-more-data is set
                // when page >= totalPage, e.g. totalPage 1 turns load-more off at once; a null
                // response counts as the last page.
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    refresh_layout.setNoMoreData(response == null || page >= response.getTotalPage());
                    mAdapter.getData().clear();
                    mPage = 1;
                } else {
                    // For later pages, reaching the total (page 3 of 3) ends load-more with no
                    // more data.
                    if (response == null || page >= response.getTotalPage())
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    else
                        refresh_layout.finishLoadMore(0);
                }

                // Rows are appended after any clearing above, and mPage grows only when real rows
                // arrived.
                if (response != null && response.getRows() != null && response.getRows().size() > 0) {
                    mAdapter.getData().addAll(response.getRows());
                    mPage++;
                }

                // 处理state layout
                if (mAdapter.getData().size() == 0)
                    state_layout.showEmptyView();
                else
                    state_layout.showContentView();

                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<Page<GrabNotice>> error) {
                // Close whichever indicator matches this request, marking it as failed.
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }
                // 说明是第一页就请求失败
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                } else {
                    // When rows are already shown they stay on screen and the base subscriber's
                    // error handling runs instead of the error view.
                    super.onError(error);
                }
            }
        });
    }

    private void httpGrabOrder(GrabNotice item) {
        // Only items in the "toGrab" status react; a grab-man id of 0 sends "grab", any other id
        // sends "set".
        if ("toGrab".equals(item.getStatus())) {
            String operateType = item.getGrabManId() == 0 ? "grab" : "set";
            showDialog(false);
            HttpManager.grabOrder(item.getId(), operateType).subscribe(new ApiDataSubscriber<GrabOrder>(this) {
                @Override
                protected void onSuccess(String message, GrabOrder data) {
                    // The key "GrabOrder" equals GrabOrderResultActivity.GRAB_ORDER, under which
                    // that screen reads the result back.
                    Intent intent = new Intent(getContext(), GrabOrderResultActivity.class);
                    intent.putExtra("GrabOrder", data);
                    startActivity(intent);
                }
            });
        }
    }
}
