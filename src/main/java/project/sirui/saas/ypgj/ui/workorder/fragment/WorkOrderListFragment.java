/*
 * Shows the work orders of one status, given as the type argument, as a paged list with
 * pull-to-refresh and load-more, and opens the detail screen on tap. A reload can come from
 * notifyRefresh, from a pull-down, from the global flag
 * Constants.RefreshCode.REFRESH_WORK_ORDER_LIST when the tab becomes visible, or from coming back
 * from the detail screen. Each first-page response reports the total to WorkOrderListActivity
 * under this type, and that total is cached in totalNumber. mPage, the held subscriber,
 * totalNumber and mClickItem are shared by the listeners, the response callbacks and
 * onActivityResult.
 */
package project.sirui.saas.ypgj.ui.workorder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderListActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.WorkOrderListAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrder;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 工单模块 工单列表 Fragment
 */
public class WorkOrderListFragment extends BaseLazyFragment {

    /**
     * bundle key
     */
    private static final String BUNDLE_KEY_TYPE = "type";

    /**
     * 打开工单详情的请求码
     */
    private static final int REQUEST_CODE_DETAIL = 6025;

    /**
     * bundle 内容
     */
    private String mType = "";
    /**
     * 当前TAB显示的总数
     */
    private int totalNumber = 0;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private WorkOrderListAdapter mAdapter;

    /**
     * @param type 当前TAB类型
     * @return 工单列表 Fragment
     */
    public static WorkOrderListFragment newInstance(String type) {
        WorkOrderListFragment fragment = new WorkOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_refresh_state_recycler_view;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is missing, which replaces the empty
            // default.
            mType = getArguments().getString(BUNDLE_KEY_TYPE);
        }
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // The flag is cleared on first display, so a flag set before this tab was ever shown does
        // not cause an extra reload.
        Constants.RefreshCode.REFRESH_WORK_ORDER_LIST = false;
    }

    @Override
    protected void onVisibleToUser() {
        // The flag is read and then cleared on each return to view, so one set flag causes one
        // reload.
        if (Constants.RefreshCode.REFRESH_WORK_ORDER_LIST) {
            notifyRefresh();
            Constants.RefreshCode.REFRESH_WORK_ORDER_LIST = false;
        }
    }

    @Override
    protected void onInvisibleToUser() {

    }


    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WorkOrderListAdapter();
        recycler_view.setAdapter(mAdapter);
        // Pull-down always asks for page 1, and pull-up asks for the next unloaded page held in
        // mPage.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpWorkOrderList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpWorkOrderList(1);
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            WorkOrderListAdapter madapter = (WorkOrderListAdapter) adapter;
            // The tapped order is kept so that onActivityResult can remove that same object from
            // the list.
            mClickItem = madapter.getData().get(position);
            Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
            intent.putExtra("intent_id", mClickItem.getId());
            startActivityForResult(intent, REQUEST_CODE_DETAIL);
        });
    }

    private void setTabNumber(int totalNumber) {
        // Cached so that removing one order after the detail screen can lower the shown total
        // without a new request.
        this.totalNumber = totalNumber;
        if (getActivity() instanceof WorkOrderListActivity) {
            ((WorkOrderListActivity) getActivity()).setTabNumber(mType, totalNumber);
        }
    }


    private int mPage = 1;
    private ApiDataSubscriber<Page<WorkOrder>> httpWorkOrderList;

    /**
     * Must run after init. It ends both refresh and load-more animations, stops any running
     * request, clears the list, shows loading and asks for page 1.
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

    private void httpWorkOrderList(final int page) {
        Map<String, Object> param = new HashMap<>();
        // The status filter is sent as a one-element list, together with the fixed query channel
        // "repair" and the page number.
        param.put("statuses[]", Collections.singletonList(mType));
        param.put("queryChannel", "repair");
        param.put("page", page);
        httpWorkOrderList = HttpManager.workOrderList(param).subscribeWith(new ApiDataSubscriber<Page<WorkOrder>>(this) {
            @Override
            protected void onSuccess(String msg, @Nullable Page<WorkOrder> data) {
                // A first page resets the list and the paging. For example, with totalPage 2, page
                // 1 leaves load-more on and moves mPage to 2, and page 2 then ends with no more
                // data.
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());

                    mAdapter.getData().clear();
                    mPage = 1;
                    setTabNumber(data != null ? data.getTotalSize() : 0);
                } else {
                    if (data != null && page < data.getTotalPage()) {
                        refresh_layout.finishLoadMore(0);
                    } else {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    }
                }
                // mPage advances only when rows come back, so an empty page is asked for again on
                // the next pull-up.
                if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                    mAdapter.getData().addAll(data.getRows());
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
            protected void onError(ErrorInfo<Page<WorkOrder>> error) {
                // The animation that matches the request is closed: refresh for page 1, load-more
                // for later pages.
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }
                // With an empty list the error fills the state view; otherwise the superclass
                // reports it and the rows stay.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }

    /**
     * The order last opened in detail; it is set on each tap.
     */
    private WorkOrder mClickItem;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail request is handled; cancelled returns leave the list as
        // it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_DETAIL) {
                // 结果为 1 时只移除点击的工单，否则重新加载列表
                if (data != null && data.getIntExtra("result_key", -1) == 1
                        && mAdapter.getData().remove(mClickItem)) {
                    // remove(Object) goes by equality with the kept order; if no row matches,
                    // control falls through to a full reload. The total drops by one from the
                    // cached value.
                    setTabNumber(totalNumber - 1);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                notifyRefresh();
            }
        }
    }

}
