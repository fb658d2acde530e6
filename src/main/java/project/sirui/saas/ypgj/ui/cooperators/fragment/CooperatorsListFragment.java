/*
 * Shows one paged, pull-to-refresh list of enabled cooperators of a single type, using
 * CustomerListAdapter. A page request sends the host activity's search keyword plus the type. Page
 * 1 replaces the list and later pages append to it, with mPage tracking the next page to fetch.
 * notifyRefresh cancels any request in flight, empties the list and reloads from page 1; a
 * successful return from the edit screen does the same. Row taps are sent back to the host
 * activity, toggle the detail panel, dial a number, or open the edit screen.
 */
package project.sirui.saas.ypgj.ui.cooperators.fragment;

import android.app.Activity;
import android.content.Intent;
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
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.activity.CooperatorsAddEditActivity;
import project.sirui.saas.ypgj.ui.cooperators.adapter.CustomerListAdapter;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.utils.IntentUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class CooperatorsListFragment extends BaseLazyFragment {

    /**
     * These strings are sent as the request's type parameter and also tell the adapter whether to
     * show credit fields.
     */
    public static final String CUSTOMER = "customer";
    public static final String SUPPLIER = "supplier";
    public static final String LOGISTICS = "logistics";
    public static final String INSURANCE_COMPANY = "insuranceCompany";

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    /**
     * Defaults to customer when the fragment is created without arguments.
     */
    private String mType = CUSTOMER;
    private CustomerListAdapter mAdapter;
    /**
     * Holds the latest search subscription so notifyRefresh can dispose it before starting a new
     * one.
     */
    private ApiDataSubscriber<Page<Cooperators>> httpCooperators;

    /**
     * Next page for load-more; reset to 1 and then advanced past each page that returned rows.
     */
    private int mPage = 1;

    /**
     * The type travels in the arguments bundle under "type" so it is restored when the fragment is
     * recreated.
     */
    public static CooperatorsListFragment newInstance(String type) {
        CooperatorsListFragment fragment = new CooperatorsListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public CooperatorsListFragment() {
    }

    @Override
    protected void init() {
        // An argument bundle without "type" would set mType to null, leaving the adapter with no
        // matching type branch.
        if (getArguments() != null) {
            mType = getArguments().getString("type");
        }
        initViews();
        initRecyclerView();
    }

    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        // Binding lets the state layout coordinate its loading, empty and error views with the
        // refresh layout.
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CustomerListAdapter(mType);
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the stored next page, while pull-to-refresh always restarts
                // at page 1.
                httpCooperatorsSearch(mPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                httpCooperatorsSearch(1);
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            Cooperators item = mAdapter.getData().get(i);
            int id = view.getId();
            if (id == R.id.ll_title) {
                // A header tap is handed to the host activity, which decides what selecting a
                // cooperator means.
                handleFromKeyResult(item);
            } else if (id == R.id.tv_detail) {
                item.setExpand(!item.isExpand());
                // Only this row is rebound, so the arrow icon and detail panel update without
                // redrawing the list.
                mAdapter.notifyItemChanged(i);
            } else if (id == R.id.tv_contact_phone_2) {
                IntentUtils.startDialIntent(item.getContactsPhone());
            } else if (id == R.id.tv_company_phone) {
                IntentUtils.startDialIntent(item.getPhone());
            } else if (id == R.id.tv_edit_info) {
                Intent intent = new Intent(getContext(), CooperatorsAddEditActivity.class);
                // Opens the edit screen with fromKey 1 and the item; request code 6001 is matched
                // in onActivityResult.
                intent.putExtra("fromKey", 1);
                intent.putExtra("cooperators", item);
                startActivityForResult(intent, 6001);
            }
        });
    }

    /**
     * Outside CooperatorsListActivity the search runs with an empty keyword.
     */
    private String getKeyword() {
        if (getActivity() instanceof CooperatorsListActivity) {
            return ((CooperatorsListActivity) getActivity()).getSearchContent();
        }
        return "";
    }

    /**
     * Returns 0 when the host is not CooperatorsListActivity.
     */
    private int getFromKey() {
        if (getActivity() instanceof CooperatorsListActivity) {
            return ((CooperatorsListActivity) getActivity()).getFromKey();
        }
        return 0;
    }

    private void handleFromKeyResult(Cooperators item) {
        if (getActivity() instanceof CooperatorsListActivity) {
            ((CooperatorsListActivity) getActivity()).handleFromKeyResult(item);
        }

    }

    /**
     * No request starts here; loading comes from notifyRefresh, a pull gesture, load-more or a
     * returning edit.
     */
    @Override
    protected void onFirstVisibleToUser() {

    }

    public void notifyRefresh() {
        if (httpCooperators != null) {
            // Closes any open refresh or load-more indicator before disposing, so a cancelled
            // request cannot leave a spinner running.
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpCooperators.dispose();
        }
        state_layout.showLoadingView();
        mAdapter.getData().clear();
        // Clears and scrolls up first, so the loading view covers an empty list while page 1 is
        // fetched.
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        httpCooperatorsSearch(1);
    }

    private void httpCooperatorsSearch(final int page) {
        // Besides keyword, type and page, the request always sends allcoop false and isDisabled
        // "0".
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", getKeyword());
        map.put("type", mType);
        map.put("allcoop", false);
        map.put("isDisabled", "0");
        map.put("page", page);

        httpCooperators = HttpManager.cooperatorsSearch(map)
                .subscribeWith(new ApiDataSubscriber<Page<Cooperators>>(this) {
                    @Override
                    protected void onSuccess(String msg, Page<Cooperators> data) {
                        // 处理上拉加载 下拉刷新
                        if (page == 1) {
                            refresh_layout.finishRefresh(0);
                            // A null body counts as the last page. For example, with page 1 and
                            // totalPage 1, no-more-data is set and load-more is turned off.
                            if (data == null || page >= data.getTotalPage()) {
                                refresh_layout.setNoMoreData(true);
                            } else {
                                refresh_layout.setNoMoreData(false);
                            }
                            // The old rows are cleared only when page 1 succeeds, so a failed
                            // refresh keeps the current list.
                            mAdapter.getData().clear();
                            mPage = 1;
                        } else {
                            if (data == null || page >= data.getTotalPage()) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            } else {
                                refresh_layout.finishLoadMore(0);
                            }
                        }
                        // mPage advances only when rows arrived. After page 1 returns ten rows,
                        // mPage goes from 1 to 2 and the next load-more asks for page 2.
                        if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                            mAdapter.getData().addAll(data.getRows());
                            mPage++;
                        }

                        // 处理是否显示空视图
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }

                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<Page<Cooperators>> error) {
                        // The failed indicator is closed according to which gesture started the
                        // request.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }
                        // With nothing on screen, the error replaces the list in the state layout;
                        // otherwise the list stays and the base subscriber handles the error.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen reports RESULT_OK, so cancelling an edit leaves the
        // list and scroll position alone.
        if (resultCode == Activity.RESULT_OK && requestCode == 6001) {
            notifyRefresh();
        }
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_cooperators_list;
    }

}
