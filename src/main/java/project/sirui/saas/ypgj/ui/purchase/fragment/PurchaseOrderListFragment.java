/*
 * Shows a page-by-page list of purchase orders, narrowed by a status tab and by the filter held in
 * the hosting list activity. The tab chosen through newInstance picks fixed status codes in init;
 * pull-to-refresh and load-more both call httpPurchaseList, which builds request parameters from
 * the host's filter and replaces or appends adapter rows on success. mPage holds the next page to
 * request and grows only when a page brings rows. Tapping an order opens the detail screen for a
 * result, and on return the tapped row is removed or the list reloaded; a shared static flag also
 * triggers a reload when the fragment becomes visible again.
 */
package project.sirui.saas.ypgj.ui.purchase.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderDetailActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderListActivity;
import project.sirui.saas.ypgj.ui.purchase.adapter.PurchaseOrderListAdapter;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseOrder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderFilter;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * Tab types passed to newInstance; initDatas maps each one to a fixed set of status codes.
 */
public class PurchaseOrderListFragment extends BaseLazyFragment {
    public static final int TYPE_ALL = 1;
    public static final int TYPE_SUBMIT = 2;
    public static final int TYPE_PEND = 3;
    public static final int TYPE_COMPLETED = 4;

    /**
     * Request code for the detail screen; onActivityResult acts only on results carrying it.
     */
    private static final int REQUEST_CODE_REFRESH = 6011;

    private int mType = TYPE_ALL;
    private int clickPosition = -1;
    private long clickBillId = -1;
    private Integer[] statuses;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private PurchaseOrderListAdapter mAdapter;
    private ApiDataSubscriber<Page<PurchaseOrder>> httpPurchaseList;
    /**
     * Next page number to ask for; starts at 1 and is reset to 1 whenever a first page loads.
     */
    private int mPage = 1;
    /**
     * The order last tapped, kept so a returning detail screen can have exactly that row removed.
     */
    private PurchaseOrder mItem;

    /**
     * Stores the tab type in the arguments bundle so it survives fragment recreation; init reads
     * it back.
     */
    public static PurchaseOrderListFragment newInstance(int type) {
        PurchaseOrderListFragment fragment = new PurchaseOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        // Without arguments mType keeps its default TYPE_ALL.
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
        }
        // Views must be found before initRecyclerView wires them, and statuses is set before any
        // request is built.
        initViews();
        initDatas();
        initRecyclerView();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Clears the shared flag on first display so a reload request raised before the list was
        // ever shown does not cause an extra reload later.
        Constants.RefreshCode.REFRESH_PURCHASE_ORDER_LIST = false;
    }

    @Override
    protected void onVisibleToUser() {
        // The flag is static and shared with other screens; it is cleared right after reloading so
        // one request causes one reload.
        if (Constants.RefreshCode.REFRESH_PURCHASE_ORDER_LIST) {
            notifyRefresh();
            Constants.RefreshCode.REFRESH_PURCHASE_ORDER_LIST = false;
        }
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_order_list;
    }

    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initDatas() {
        // An unknown type leaves statuses null, so the request then carries a null "status".
        switch (mType) {
            case TYPE_ALL:
                statuses = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7};
                break;
            case TYPE_SUBMIT:
                statuses = new Integer[]{0};
                break;
            case TYPE_PEND:
                statuses = new Integer[]{1, 2, 3};
                break;
            case TYPE_COMPLETED:
                statuses = new Integer[]{4};
                break;
            default:
                break;
        }
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PurchaseOrderListAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                httpPurchaseList(mPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh always asks for page 1; onSuccess then clears the old rows.
                httpPurchaseList(1);
            }
        });

        // Records the tapped order so onActivityResult can drop that row if the detail screen
        // reports result_key 1.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PurchaseOrder item = mAdapter.getData().get(position);
            mItem = item;
            Intent intent = new Intent(getContext(), PurchaseOrderDetailActivity.class);
            intent.putExtra("billId", item.getId());
            startActivityForResult(intent, REQUEST_CODE_REFRESH);
            clickPosition = position;
            clickBillId = item.getId();
        });
    }

    private List<Integer> getOrderStatus() {
        List<Integer> statusList = new ArrayList<>();

        return statusList;
    }

    public void notifyRefresh() {
        // 重置刷新状态
        if (httpPurchaseList != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpPurchaseList.dispose();
        }

        state_layout.showLoadingView();
        // Rows are cleared and mPage reset before the new first-page request, so the reload starts
        // from an empty list.
        mAdapter.getData().clear();
        mPage = 1;
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        httpPurchaseList(mPage);
    }

    private Map<String, Object> getPurchaseListParams(int page) {
        Map<String, Object> params = new HashMap<>();

        // Parameters are only filled when the host is PurchaseOrderListActivity; any other host
        // sends an empty map.
        if (getActivity() instanceof PurchaseOrderListActivity) {
            PurchaseOrderListActivity activity = (PurchaseOrderListActivity) getActivity();
            SaleOrderFilter filter = activity.getHttpRequestParams();
            // On the pending tab, choosing the finance or warehouse sub-status in the filter
            // replaces the tab codes {1, 2, 3} with the filter's status array at statusPosition;
            // any other choice keeps the tab codes.
            if (mType == TYPE_PEND) {
                String statusStr = filter.getStatusStr();
                if ("待财务处理".equals(statusStr) || "待仓库处理".equals(statusStr)) {
                    List<Integer[]> statusIds = filter.getStatusIds();
                    Integer[] status = statusIds.get(filter.getStatusPosition());
                    params.put("status", status);
                } else {
                    params.put("status", statuses);
                }
            } else {
                params.put("status", statuses);
            }
            params.put("billDateStart", filter.getDateStart());
            params.put("billDateEnd", filter.getDateEnd());
            params.put("businessManId", filter.getBusinessManId());
            params.put("createdBy", filter.getCreatedBy());
            params.put("billNo", filter.getBillNo());
            params.put("supplier", filter.getCustomer());
            params.put("page", page);
        }

        return params;
    }

    private void httpPurchaseList(int page) {
        httpPurchaseList = HttpManager.purchaseList(getPurchaseListParams(page))
                .subscribeWith(new ApiDataSubscriber<Page<PurchaseOrder>>(PurchaseOrderListFragment.this) {
                    @Override
                    protected void onSuccess(String msg, Page<PurchaseOrder> result) {
                        // Example with totalPage 3: page 1 clears rows, sets no-more-data false
                        // since 1 < 3, resets mPage to 1, and its rows lift mPage to 2; page 2
                        // ends load-more normally and lifts mPage to 3; page 3 fails 3 < 3 and
                        // ends with no more data.
                        if (page == 1) {
                            refresh_layout.finishRefresh(0);
                            // A null result is treated as the last page.
                            refresh_layout.setNoMoreData(result == null || page >= result.getTotalPage());
                            mAdapter.getData().clear();
                            mPage = 1;
                        } else {
                            if (result != null && page < result.getTotalPage()) {
                                refresh_layout.finishLoadMore(0);
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        // mPage advances only when rows arrive, so an empty page leaves the next
                        // request at the same number.
                        if (result != null && result.getRows() != null && result.getRows().size() > 0) {
                            mAdapter.getData().addAll(result.getRows());
                            mPage += 1;
                        }

                        // The empty view is chosen from the whole adapter list, not from this page
                        // alone.
                        if (mAdapter.getData().size() == 0)
                            state_layout.showEmptyView();
                        else
                            state_layout.showContentView();

                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<Page<PurchaseOrder>> error) {
                        // Closes whichever indicator matches the request, marked as failed.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }

                        // With no rows yet the error fills the screen; otherwise the rows stay and
                        // the base subscriber's error handling runs.
                        if (mAdapter.getData().size() == 0)
                            state_layout.showErrorView(error);
                        else
                            super.onError(error);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REFRESH) {
                // A result_key of 1 removes the tapped order locally instead of reloading; if the
                // list no longer holds mItem, control falls through to a full reload.
                if (data != null && data.getIntExtra("result_key", -1) == 1) {
                    boolean remove = mAdapter.getData().remove(mItem);
                    if (remove) {
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.getData().size() == 0)
                            state_layout.showEmptyView();
                        else
                            state_layout.showContentView();
                        return;
                    }
                }
                // Any other OK result from the detail screen reloads the list from page 1.
                notifyRefresh();
            }
        }
    }

}
