/*
 * Lists set meals page by page from the server, filtered by a keyword typed in the search box;
 * pull-to-refresh reloads page 1 and load-more fetches the next page. mPage holds the next page to
 * request, and the field httpSetMealNormalList holds the subscriber of the latest request, so
 * notifyRefresh can cancel it before starting a new search. Page 1 responses clear the list and
 * reset paging. Later pages append and use the total page count to decide whether load-more stays
 * enabled. Row taps forward the chosen set meal and the work order as mType selects.
 */
package project.sirui.saas.ypgj.ui.workorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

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
import project.sirui.saas.ypgj.ui.workorder.activity.AddSetMealActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.SetMealAdapter;
import project.sirui.saas.ypgj.ui.workorder.dfragment.AddEditSuggestProjectDFragment;
import project.sirui.saas.ypgj.ui.workorder.entity.SetMealNormal;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 套餐Fragment
 */
public class SetMealFragment extends BaseLazyFragment {

    private ClearEditText et_search_content;
    private Button bt_search;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    private WorkOrderDetail mWorkOrderDetail;
    /**
     * Only 1 and 2 are acted on in itemClickEvent; any other value, including the default 0, makes
     * row taps do nothing.
     */
    private int mType;      // 1=点击跳转添加套餐页面，2=点击弹出添加建议项目弹窗

    private SetMealAdapter mAdapter;
    /**
     * Next page to ask for on load-more. It starts at 1, is reset to 1 by every page-1 success and
     * rises by one only when a page brings rows, so after pages 1 and 2 have loaded it holds 3.
     */
    private int mPage = 1;

    /**
     * Subscriber of the most recent request, replaced on every call; it is kept so notifyRefresh
     * can dispose it before resetting the list.
     */
    private ApiDataSubscriber<Page<SetMealNormal>> httpSetMealNormalList;

    /**
     * 构造方法
     *
     * @param type            点击条目时的处理方式
     * @param workOrderDetail 工单详情
     * @return SetMealFragment
     */
    public static SetMealFragment newInstance(int type, WorkOrderDetail workOrderDetail) {
        SetMealFragment fragment = new SetMealFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderDetail", workOrderDetail);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_set_meal;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mWorkOrderDetail = (WorkOrderDetail) getArguments().getSerializable("WorkOrderDetail");
            mType = getArguments().getInt("type", 0);
        }
        initViews();
        initListeners();
        initRecyclerView();
    }

    @Override
    protected void onFirstVisibleToUser() {
        state_layout.showLoadingView();
        // Page 1 here, as on refresh and search, takes the reset branch in onSuccess.
        httpSetMealNormalList(1);
    }

    @Override
    protected void onVisibleToUser() {
        // ==空方法==
    }

    @Override
    protected void onInvisibleToUser() {
        // ==空方法==
    }

    private void initViews() {
        et_search_content = findViewById(R.id.et_search_content);
        bt_search = findViewById(R.id.bt_search);
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        // Search goes through notifyRefresh, so old results are dropped and page 1 is requested
        // with the current keyword.
        bt_search.setOnClickListener(view -> notifyRefresh());
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SetMealAdapter();
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page after the last one that brought rows; after a failed or empty
                // page mPage is unchanged, so the next load-more asks for the same page again.
                httpSetMealNormalList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpSetMealNormalList(1);
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // mType=1, 跳转到添加套餐的Activity
            // mType=2, 弹出添加建议项目的Dialog
            itemClickEvent(adapter.getData().get(position));
        });
    }

    private void itemClickEvent(SetMealNormal setMealNormal) {
        if (mType == 1) {
            Intent intent = new Intent(getContext(), AddSetMealActivity.class);
            intent.putExtra("fromKey", 0);
            intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
            intent.putExtra("SetMealNormal", setMealNormal);
            startActivity(intent);
        } else if (mType == 2) {
            AddEditSuggestProjectDFragment.newInstance(2)
                    .setWorkOrderDetail(mWorkOrderDetail)
                    .setSetMealNormal(setMealNormal)
                    .show(getChildFragmentManager());
        }
    }

    /**
     * Cancels the request in flight, ends both indicators, empties the list and scrolls it to the
     * top, shows loading and asks for page 1; public, and also the search button's action.
     */
    public void notifyRefresh() {
        if (httpSetMealNormalList != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            // Disposing stops the old subscriber's callbacks, so a slow earlier page cannot clear
            // or append to the list after this reset.
            httpSetMealNormalList.dispose();
        }
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpSetMealNormalList(1);
    }

    private void httpSetMealNormalList(int page) {
        Map<String, Object> params = new HashMap<>();
        // The keyword is read at each request, so load-more and pull-to-refresh also use whatever
        // text is in the box now, even if search was not pressed.
        params.put("keyword", et_search_content.getText().toString().trim());
        params.put("page", page);
        httpSetMealNormalList = HttpManager.setMealNormalList(params)
                .subscribeWith(new ApiDataSubscriber<Page<SetMealNormal>>(this) {
                    @Override
                    protected void onSuccess(String successMsg, Page<SetMealNormal> data) {
                        if (page == 1) {
                            refresh_layout.finishRefresh(0);
                            refresh_layout.finishLoadMore(0);
                            // No more data when the response is null or page 1 is already the
                            // last; for example totalPage 1 disables load-more at once, while
                            // totalPage 3 leaves it on.
                            refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());
                            // Clearing happens before the append below, so a refresh replaces the
                            // list; mPage is reset here and then advanced to 2 if rows arrive.
                            mAdapter.getData().clear();
                            mPage = 1;
                        } else {
                            // For page 2 of 3, 2 < 3 keeps load-more on; for page 3 of 3 loading
                            // ends with no more data, as it also does for a null response.
                            if (data != null && page < data.getTotalPage()) {
                                refresh_layout.finishLoadMore(0);
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        // mPage advances only when rows are appended, so a page with no rows is
                        // not counted as loaded.
                        if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                            mAdapter.getData().addAll(data.getRows());
                            mPage++;
                        }
                        // Emptiness is judged on the whole list, not this page, so an empty later
                        // page keeps the content view.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<Page<SetMealNormal>> error) {
                        // mPage is untouched on failure, so a retry asks for the same page.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }
                        // The error view appears only when there is nothing to show; otherwise the
                        // rows stay and the subscriber base's default onError handles the failure.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }

}
