/*
 * Shows one tab of sale orders as a paged, pull-to-refresh list, where the tab type picks the
 * status codes sent to the server. init reads the type, binds the views, fixes the status array
 * and wires the refresh layout; its refresh and load-more callbacks both go through httpSaleList,
 * which builds query params from the hosting OrderListActivity's filter. mPage, the adapter's list
 * and the httpSaleList subscription are shared state: each success resets or extends the list and
 * advances mPage, and notifyRefresh disposes the pending request before starting over at page 1. A
 * global refresh flag and the detail screen's result decide when the list reloads.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OrderListActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.SaleOrderDetailActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.adapter.OrderListAdapter;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderFilter;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * @Description 销售-订单列表--FRAGMENT
 */

public class OrderListFragment extends BaseLazyFragment {
    /**
     * Tab kinds passed to newInstance; initDatas maps each one to the status codes it queries.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_SUBMIT = 2;
    public static final int TYPE_PEND = 3;
    public static final int TYPE_COMPLETED = 4;

    /**
     * Stays TYPE_ALL only when the fragment has no arguments; otherwise init overwrites it.
     */
    private int mType = TYPE_ALL;
    /**
     * Set on item click together with clickBillId, while mItem keeps the clicked order for
     * onActivityResult to remove.
     */
    private int clickPosition = -1;
    private long clickBillId = -1;
    /**
     * Next page to request on load-more: reset to 1 by a page-1 success and raised by one after
     * every response that carries rows.
     */
    private int mPage = 1;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    private OrderListAdapter mAdapter;
    /**
     * Stays null if mType matches none of the four types, for example the 0 a Bundle returns when
     * "type" is absent.
     */
    private Integer[] statuses;
    private SaleOrder mItem;
    /**
     * Latest list request, kept so notifyRefresh can dispose it before a new page-1 load.
     */
    private ApiDataSubscriber<Page<SaleOrder>> httpSaleList;

    /**
     * The type goes into the arguments Bundle so that init can read it back.
     */
    public static OrderListFragment newInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
        }
        initViews();
        initDatas();
        initRecyclerView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Clears the shared reload flag when the tab is first shown, so onVisibleToUser reloads
        // only if the flag becomes true again later.
        Constants.RefreshCode.REFRESH_SALE_ORDER_LIST = false;
    }

    @Override
    protected void onVisibleToUser() {
        // The flag is static and shared by every instance, so the first tab to become visible
        // after it is raised reloads and clears it for the rest.
        if (Constants.RefreshCode.REFRESH_SALE_ORDER_LIST) {
            notifyRefresh();
            Constants.RefreshCode.REFRESH_SALE_ORDER_LIST = false;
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

    /**
     * TYPE_SUBMIT, TYPE_PEND and TYPE_COMPLETED each send a subset of the codes that TYPE_ALL
     * sends.
     */
    private void initDatas() {
        switch (mType) {
            case TYPE_SUBMIT:
                statuses = new Integer[]{1};
                break;
            case TYPE_PEND:
                statuses = new Integer[]{4, 5, 6, 93, 94};
                break;
            case TYPE_COMPLETED:
                statuses = new Integer[]{99};
                break;
            case TYPE_ALL:
                statuses = new Integer[]{1, 4, 5, 6, 90, 91, 93, 94, 99};
                break;
        }
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OrderListAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for mPage, the page after the last one that returned rows.
                httpSaleList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1, and onSuccess clears the old rows
                // when that page returns.
                httpSaleList(1);
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SaleOrder order = mAdapter.getData().get(position);
            mItem = order;
            Intent intent = new Intent(getContext(), SaleOrderDetailActivity.class);
            intent.putExtra("billId", order.getId());
            // Request code 6011 is matched in onActivityResult, and mItem is kept so that order
            // can be removed locally.
            startActivityForResult(intent, 6011);
            clickPosition = position;
            clickBillId = order.getId();
        });
    }

    //获取订单状态
    private List<Integer> getOrderStatus() {
        return new ArrayList<>();
    }

    public void notifyRefresh() {
        // A pending request is cancelled and its spinners are stopped so that its late result
        // cannot be mixed into the fresh list.
        if (httpSaleList != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpSaleList.dispose();
        }
        state_layout.showLoadingView();
        // With the list cleared first, the reply shows the empty or error view rather than leaving
        // stale rows.
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        httpSaleList(1);
    }

    private Map<String, Object> getSaleListParams(int page) {
        Map<String, Object> params = new HashMap<>();
        // Without an OrderListActivity host the map stays empty, so the request carries no
        // statuses, filters or page.
        if (getActivity() instanceof OrderListActivity) {
            SaleOrderFilter filter = ((OrderListActivity) getActivity()).getHttpRequestParams();
            // For the pending tab (3 equals TYPE_PEND), one of four specific status labels picked
            // in the filter narrows the request to the status ids at the filter's selected
            // position; any other label sends the whole pending array.
            if (mType == 3) {
                String statusStr = filter.getStatusStr();
                if ("待财务处理".equals(statusStr) || "待仓库处理".equals(statusStr) || "待外采确认".equals(statusStr) || "外采驳回".equals(statusStr)) {
                    params.put("statuses", filter.getStatusIds().get(filter.getStatusPosition()));
                } else {
                    params.put("statuses", statuses);
                }
            } else {
                params.put("statuses", statuses);
            }
            params.put("dateStart", filter.getDateStart());
            params.put("dateEnd", filter.getDateEnd());
            params.put("businessManId", filter.getBusinessManId());
            params.put("createdBy", filter.getCreatedBy());
            params.put("billNo", filter.getBillNo());
            params.put("customer", filter.getCustomer());
            params.put("page", page);
        }
        return params;
    }

    private void httpSaleList(int page) {
        // page is captured by the subscriber, so each callback knows whether it answers a refresh
        // or a load-more.
        httpSaleList = HttpManager.saleList(getSaleListParams(page))
                .subscribeWith(new ApiDataSubscriber<Page<SaleOrder>>(this) {
                    @Override
                    protected void onSuccess(String msg, Page<SaleOrder> data) {
                        // Page 1 replaces the list: with totalPage 3, page 1 keeps load-more
                        // enabled; null data or page >= totalPage marks that there is no more
                        // data.
                        if (page == 1) {
                            refresh_layout.finishRefresh(0);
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
                        // Only a non-empty page advances mPage: page 1 with 20 rows leaves mPage
                        // at 2, so the next load-more asks for page 2, while an empty reply leaves
                        // mPage unchanged.
                        if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                            mAdapter.getData().addAll(data.getRows());
                            mPage++;
                        }
                        // The empty view depends on the whole list, not just on this page.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<Page<SaleOrder>> error) {
                        // Passing false ends the spinner as a failed refresh or load.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }
                        // An empty list is replaced by a full error view; rows already shown stay,
                        // and the base subscriber's onError handles the failure.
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
        if (resultCode == Activity.RESULT_OK && requestCode == 6011) {
            // The order is removed locally only when the detail screen returns result_key 1 and
            // mItem is still in the list; any other OK result reloads from page 1.
            if (data != null && data.getIntExtra("result_key", -1) == 1 && mAdapter.getData().remove(mItem)) {
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
            } else {
                notifyRefresh();
            }
        }
    }
}
