/*
 * Shows one status tab of wash-car orders as a paged list with pull-to-refresh and load-more. When
 * the host is WashCarOrderListActivity, it reads the search key from the host and reports the
 * tab's total back to it. newInstance stores the status filter, and init binds the views and
 * listeners. The lazy visibility callbacks reload only when the static REFRESH_WASH_CAR_LIST flag
 * has been raised. httpWashCarList fetches one page: page 1 replaces the adapter rows and resets
 * mPage, later pages append, and each response with rows advances mPage. Returning from an order
 * screen either drops the tapped row locally or triggers a full reload.
 */
package project.sirui.saas.ypgj.ui.washcar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.washcar.WashCarOrderActivity;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarCompleteActivity;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarOrderListActivity;
import project.sirui.saas.ypgj.ui.washcar.adapter.WashCarOrderListAdapter;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCar;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class WashCarOrderListFragment extends BaseLazyFragment {

    /**
     * 是否需要刷新
     */
    public static boolean REFRESH_WASH_CAR_LIST;

    public static final String TYPE_WAIT_WASH = "待清洗";
    public static final String TYPE_WAIT_SETTLEMENT = "待结算";
    public static final String TYPE_COMPLETED = "已完成";
    /**
     * Empty status, passed unchanged as the request's status value for the all-orders tab.
     */
    public static final String TYPE_ALL = "";

    private String mType;
    /**
     * Last total reported through setTabNumber; onActivityResult decrements it when one row is
     * removed locally.
     */
    private int totalNumber = 0;
    /**
     * Next page for load-more. A page-1 success resets it to 1, and each response with rows
     * increments it, so after page 1 returns rows it is 2 and onLoadMore asks for page 2.
     */
    private int mPage = 1;

    private WashCarOrderListAdapter mAdapter;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    /**
     * Row last tapped, kept so a result from the order screen can remove that same row from the
     * adapter.
     */
    private WashCar mClickItem;

    /**
     * Latest list request; notifyRefresh disposes it before starting over, so its callbacks do not
     * write into the freshly cleared list.
     */
    private ApiDataSubscriber<Page<WashCar>> httpWashCarList;

    public static WashCarOrderListFragment newInstance(String type) {
        WashCarOrderListFragment fragment = new WashCarOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_wash_car_order_list;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mType = getArguments().getString("type");
        }

        initViews();
        initRecyclerView();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Clears any pending flag on first display, so onVisibleToUser does not trigger a reload
        // on its account.
        REFRESH_WASH_CAR_LIST = false;
    }

    @Override
    protected void onVisibleToUser() {
        // The flag is static and shared by every instance, so the first tab that becomes visible
        // while it is set reloads, asks the host to recount statuses and clears it for all tabs.
        if (REFRESH_WASH_CAR_LIST) {
            notifyRefresh();
            httpWashCarStatusCount();
            REFRESH_WASH_CAR_LIST = false;
        }
    }

    @Override
    protected void onInvisibleToUser() {

    }

    private void initViews() {
        refresh_layout = (SRRefreshLayout) findViewById(R.id.refresh_layout);
        state_layout = (StateLayout) findViewById(R.id.state_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);

        RecyclerView.LayoutManager layoutManager = new androidx.recyclerview.widget.LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(layoutManager);

        mAdapter = new WashCarOrderListAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPage already points at the page after the last one that returned rows.
                httpWashCarList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh requests page 1 without clearing first; the success path clears
                // the rows and resets mPage.
                httpWashCarList(1);
            }
        });
        mAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
            WashCar item = baseAdapter.getData().get(position);
            // Completed orders open WashCarCompleteActivity with no result expected. Every other
            // status opens WashCarOrderActivity with type 1 and waits for a result under
            // REFRESH_WASH_CAR_LIST.
            if (TYPE_COMPLETED.equals(item.getStatus())) {
                Intent intent = new Intent(getContext(), WashCarCompleteActivity.class);
                intent.putExtra("intent_id", item.getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), WashCarOrderActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("intent_id", item.getId());
                startActivityForResult(intent, Constants.RequestCode.REFRESH_WASH_CAR_LIST);
            }
            // Set for both branches, though only the result path in onActivityResult reads it.
            mClickItem = item;
        });
    }

    private String getSearchContent() {
        if (getActivity() instanceof WashCarOrderListActivity) {
            return ((WashCarOrderListActivity) getActivity()).getSearchContent();
        }
        // When hosted elsewhere the key is null and is put into the request as is.
        return null;
    }

    /**
     * Caches the count and pushes it to the host's tab label under this fragment's status.
     */
    private void setTabNumber(int number) {
        this.totalNumber = number;
        if (getActivity() instanceof WashCarOrderListActivity) {
            ((WashCarOrderListActivity) getActivity()).setTabNumber(mType, number);
        }
    }

    private void httpWashCarStatusCount() {
        if (getActivity() instanceof WashCarOrderListActivity) {
            ((WashCarOrderListActivity) getActivity()).httpWashCarStatusCount();
        }
    }

    public void notifyRefresh() {
        // Only once a request exists: ends any running refresh or load-more animation and disposes
        // the pending request before clearing.
        if (httpWashCarList != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpWashCarList.dispose();
        }

        // Clears the rows, scrolls to the top and shows the loading view, then requests page 1.
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();

        httpWashCarList(1);
    }

    private void httpWashCarList(int page) {
        Map<String, Object> map = new HashMap<>();
        // Parameters are the search key (possibly null), this tab's status and the requested page.
        map.put("key", getSearchContent());
        map.put("status", mType);
        map.put("page", page);
        httpWashCarList = HttpManager
                .washCarList(map)
                .subscribeWith(new ApiDataSubscriber<Page<WashCar>>(this) {
                    @Override
                    protected void onSuccess(String msg, Page<WashCar> data) {
                        // page is the argument captured by this call, so the branch matches the
                        // request made even if mPage changed meanwhile.
                        if (page == 1) {
                            refresh_layout.finishRefresh(0);
                            // Load-more is disabled when the response is null or page 1 is already
                            // the last; with totalPage 1 the test 1 >= 1 holds.
                            refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());

                            // Clearing only on success keeps the old rows visible while a
                            // pull-to-refresh is in flight.
                            mAdapter.getData().clear();
                            mPage = 1;

                            // A null page reports a total of 0.
                            setTabNumber(data != null ? data.getTotalSize() : 0);
                        } else {
                            if (data == null || page >= data.getTotalPage()) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            } else {
                                refresh_layout.finishLoadMore(0);
                            }
                        }

                        // mPage advances only when rows arrive, so an empty later page leaves it
                        // pointing at the same page for the next load-more.
                        if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                            mAdapter.getData().addAll(data.getRows());
                            mPage++;
                        }

                        // The empty view appears only when no rows are left after merging.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }

                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<Page<WashCar>> error) {
                        // A failure stops the matching indicator with a failed state and leaves
                        // mPage and the rows unchanged.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }

                        // The full error view appears only when the list is empty; otherwise the
                        // rows stay and the base subscriber handles the error.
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
        // Reacts only to an OK result from the order screen opened by the item click.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.RequestCode.REFRESH_WASH_CAR_LIST) {
            // With result_key 1, the tapped row is removed locally and the count is decremented
            // without a reload, so a total of 12 becomes 11.
            if (data != null && data.getIntExtra("result_key", -1) == 1) {
                // If the tapped row is no longer found in the list, the code falls through to the
                // full reload below.
                if (mAdapter.getData().remove(mClickItem)) {
                    setTabNumber(totalNumber - 1);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
            // Any other OK result reloads page 1 and refreshes the status counts.
            notifyRefresh();
            httpWashCarStatusCount();
        }
    }
}
