/*
 * Shows a paged, pull-to-refresh list of urgent arrival bills, filtered by a status tab row, a
 * date and status popup, and a separate query screen. All three feed a LocalUrgentFilter held in
 * mHttpRequestFilter. Each filter change or urgent-arrival event goes through notifyRefresh, which
 * cancels the running request, clears the list and reloads page 1. Each page-1 load also requests
 * the pending-settlement count to toggle a tab badge on the host activity, while mPage tracks the
 * next page for load-more.
 */
package project.sirui.saas.ypgj.ui.purchase.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.popup.RecyclerFullTitlePopupWindow;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentArrivalDetailActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentQueryActivity;
import project.sirui.saas.ypgj.ui.purchase.adapter.UrgentArrivalListAdapter;
import project.sirui.saas.ypgj.ui.purchase.entity.LocalUrgentFilter;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrival;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ScrollTabLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class UrgentArrivalListFragment extends BaseLazyFragment {
    private ScrollTabLayout tab_layout;
    private TextView tv_search;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private UrgentArrivalListAdapter mAdapter;
    /**
     * Next page number to request on load-more; reset to 1 on reload and advanced only when a page
     * returns rows.
     */
    private int mPage;
    /**
     * Latest list request, kept so notifyRefresh can dispose it; it is never set back to null.
     */
    private ApiDataSubscriber<Page<PurchaseUrgentArrival>> httpPurchaseUrgentArrivalList;

    /**
     * Filter sent to the query screen and replaced by the one it returns.
     */
    private LocalUrgentFilter mLocalUrgentFilter;
    /**
     * The chained assignment makes both fields share one object at first, so tab changes made in
     * place also reach the filter sent to the query screen, until the popup swaps
     * mHttpRequestFilter for a new object.
     */
    private LocalUrgentFilter mHttpRequestFilter = mLocalUrgentFilter = new LocalUrgentFilter();

    public static UrgentArrivalListFragment newInstance() {
        return new UrgentArrivalListFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_urgent_arrival_list;
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void onFirstVisibleToUser() {

    }

    @Override
    protected void init() {
        initViews();
        initListeners();
        initRecyclerView();
        initDatas();

        // The first load starts here, not in onFirstVisibleToUser, which is empty.
        state_layout.showLoadingView();
        httpPurchaseUrgentList(1);
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    public void onEventBus(EventMessage<Object> msg) {
        super.onEventBus(msg);
        // Any create, edit, delete, split, transit or settle event for an urgent arrival reloads
        // from page 1 with the current filter.
        switch (msg.getCode()) {
            case Constants.EventCode.CREATE_URGENT_ARRIVAL:
            case Constants.EventCode.EDIT_URGENT_ARRIVAL:
            case Constants.EventCode.DELETE_URGENT_ARRIVAL:
            case Constants.EventCode.SPLIT_URGENT_ARRIVAL:
            case Constants.EventCode.TRANSIT_URGENT_ARRIVAL:
            case Constants.EventCode.SETTLE_URGENT_ARRIVAL:
                notifyRefresh();
                break;
        }
    }

    private void initViews() {
        tv_search = findViewById(R.id.tv_search);
        tab_layout = findViewById(R.id.tab_layout);
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        tv_search.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), UrgentQueryActivity.class);
            intent.putExtra(UrgentQueryActivity.TYPE, UrgentQueryActivity.TYPE_URGENT_ARRIVAL);
            // The query screen returns its edited filter under the same key with this request
            // code, which onActivityResult reads.
            intent.putExtra("intent_filter", mLocalUrgentFilter);
            startActivityForResult(intent, Constants.RequestCode.PURCHASE_URGENT_FILTER);
        });
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);

        recycler_view.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new UrgentArrivalListAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPage already points at the page after the last one that returned rows.
                httpPurchaseUrgentList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpPurchaseUrgentList(1);
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The clicked row's billId is all the detail screen receives.
            PurchaseUrgentArrival arrival = mAdapter.getData().get(position);

            Intent intent = new Intent(requireContext(), UrgentArrivalDetailActivity.class);
            intent.putExtra("billId", arrival.getBillId());
            startActivity(intent);
        });
    }

    /**
     * Popup choices: entry 0 is the date-range option, entry 1 the status option; both start at 0.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private void initDatas() {
        tab_layout.setTabIndicatorVisibility(View.GONE);
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("待结算");
        list.add("在途");
        list.add("已完成");
        tab_layout.setTabData(list);
        tab_layout.addOnTabSelectedListener(position -> {
            // The current filter is changed in place, so its other fields, such as dates and
            // query-screen fields, stay as they were.
            LocalUrgentFilter filter = mHttpRequestFilter;
            // Four tabs map onto three status positions: tab 2 reuses position 1 plus subStatus
            // "transit", and tab 3 becomes position 2. For example, tab 3 gives position 2 with
            // subStatus null. The index is read from the layout, not from the callback argument.
            int index = tab_layout.getSelectedPosition();
            if (index == 2) {
                // 在途
                filter.setSubStatus(Collections.singletonList("transit"));
                index--;
                filter.setOrderStatusPosition(index);
            } else {
                filter.setSubStatus(null);
                filter.setOrderStatusPosition(index > 2 ? index - 1 : index);
            }
            notifyRefresh();
        });

        // 选择日期范围
        selectedPositions.add(0);
        // 状态
        selectedPositions.add(0);
    }

    public void showFilterPopupWindow(View anchor) {
        String[] titles = {"选择日期范围", "选择急件到货单状态"};
        String[] realtimeDay = {"全部", "近三个月", "三个月前"};
        String[] orderStatus = {"全部", "待结算入库", "已完成"};

        List<List<String>> itemList = new ArrayList<>();
        itemList.add(Arrays.asList(realtimeDay));
        itemList.add(Arrays.asList(orderStatus));
        new RecyclerFullTitlePopupWindow<String, String>(requireContext())
                .setData(Arrays.asList(titles), itemList)
                .setSelectedPositions(selectedPositions)
                .setOnConfirmClickListener((popupWindow, adapter, view, selectedPositions) -> {
                    popupWindow.dismiss();
                    // Kept so the popup reopens with the same choices.
                    this.selectedPositions = selectedPositions;

                    String startTime = "";
                    String endTime = "";
                    // Date option 0 sends only today as the end; option 1 sends the
                    // TimeUtils.formatDiffer(2, -3) value as start and today as end; option 2
                    // sends that value as the end with an empty start.
                    if (selectedPositions.get(0) == 0) {
                        //全部
                        endTime = TimeUtils.getCurrentDate();
                    } else if (selectedPositions.get(0) == 1) {
                        //近三个月
                        startTime = TimeUtils.formatDiffer(2, -3);
                        endTime = TimeUtils.getCurrentDate();
                    } else if (selectedPositions.get(0) == 2) {
                        //三个月前
                        endTime = TimeUtils.formatDiffer(2, -3);
                    }

                    // A fresh filter replaces the current one, so afterwards only dates and status
                    // are sent; subStatus and the query-screen fields are dropped here, though
                    // mLocalUrgentFilter still holds them.
                    LocalUrgentFilter filter = new LocalUrgentFilter();
                    filter.setDateStart(startTime);
                    filter.setDateEnd(endTime);
                    filter.setOrderStatusPosition(selectedPositions.get(1));
                    mHttpRequestFilter = filter;

                    // Reverse of the tab mapping: status position 2 selects tab 3, while positions
                    // 0 and 1 select the same tab index.
                    tab_layout.setSelectedPosition(selectedPositions.get(1) >= 2 ? selectedPositions.get(1) + 1 : selectedPositions.get(1));
                    notifyRefresh();
                }).show(anchor);
    }

    /**
     * Does nothing unless the host activity is an UrgentActivity.
     */
    public void setTabNumberVisibility(int index, int visibility) {
        if (getActivity() instanceof UrgentActivity) {
            ((UrgentActivity) getActivity()).setTabNumberVisibility(index, visibility);
        }
    }

    /**
     * Requests status 2 with a page size of 1, since only the total count in the response is used.
     */
    private void httpPurchaseUrgentListSettleCount() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", Collections.singletonList(2));
        map.put("page", 1);
        map.put("pageSize", 1);
        HttpManager.purchaseUrgentArrivalList(map)
                .subscribe(new ApiDataSubscriber<Page<PurchaseUrgentArrival>>(this) {
                    @Override
                    protected void onSuccess(String desc, Page<PurchaseUrgentArrival> data) {
                        // A null page counts as zero, which hides the badge on tab 1.
                        int count = data == null ? 0 : data.getTotalSize();
                        setTabNumberVisibility(1, count <= 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    protected void onError(ErrorInfo<Page<PurchaseUrgentArrival>> error) {

                    }
                });
    }

    public void notifyRefresh() {
        // Stops any refresh or load-more animation and disposes the pending request, so a stale
        // response cannot land in the list cleared below.
        if (httpPurchaseUrgentArrivalList != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpPurchaseUrgentArrivalList.dispose();
        }
        state_layout.showLoadingView();
        // The list is emptied before the reload, so the loading view is not shown over old rows.
        mAdapter.getData().clear();

        mPage = 1;
        recycler_view.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        httpPurchaseUrgentList(1);
    }

    private void httpPurchaseUrgentList(int page) {
        // 请求待结算数量
        if (page == 1) {
            // This request is not stored, so notifyRefresh does not cancel it.
            httpPurchaseUrgentListSettleCount();
        }

        LocalUrgentFilter filter = mHttpRequestFilter;
        Map<String, Object> map = new HashMap<>();
        map.put("billNo", filter.getBillNo());
        map.put("cooperatorName", filter.getCustomer());
        map.put("billDateStart", filter.getDateStart());
        map.put("billDateEnd", filter.getDateEnd());
        map.put("code", filter.getPartCode());
        map.put("partName", filter.getPartName());
        // The id lists are added only when set; the other filter getters are put even when they
        // return null.
        if (filter.getBusinessManId() != null) {
            map.put("businessManIds", Collections.singletonList(filter.getBusinessManId()));
        }
        if (filter.getCreatedBy() != null) {
            map.put("createdByIds", Collections.singletonList(filter.getCreatedBy()));
        }
        map.put("status", filter.getHttpArrivalStatus());
        map.put("subStatus", filter.getSubStatus());
        map.put("companyId", filter.getSourceCompanyIds());
        map.put("page", page);
        // Page size 15 is what getTotalPage on the response is compared against.
        map.put("pageSize", 15);

        httpPurchaseUrgentArrivalList =
                HttpManager.purchaseUrgentArrivalList(map)
                        .subscribeWith(new ApiDataSubscriber<Page<PurchaseUrgentArrival>>(this) {
                            @Override
                            protected void onSuccess(String desc, Page<PurchaseUrgentArrival> data) {
                                // A page-1 success replaces the list. For example, with totalPage
                                // 3: page 1 leaves mPage at 2 with more data, page 2 leaves mPage
                                // at 3, and page 3 meets page >= totalPage and marks no more data.
                                if (page == 1) {
                                    refresh_layout.finishRefresh(0);
                                    // A null page also counts as the last page.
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
                                // mPage advances only when rows arrive, so an empty page is
                                // requested again on the next load-more.
                                if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                                    mAdapter.getData().addAll(data.getRows());
                                    mPage++;
                                }
                                // Chooses between the empty and content views from the rows now
                                // held, not from this response alone.
                                if (mAdapter.getData().size() == 0) {
                                    state_layout.showEmptyView();
                                } else {
                                    state_layout.showContentView();
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            protected void onError(ErrorInfo<Page<PurchaseUrgentArrival>> error) {
                                // The refresh or load-more that started this request is ended as
                                // failed.
                                if (page == 1) {
                                    refresh_layout.finishRefresh(false);
                                } else {
                                    refresh_layout.finishLoadMore(false);
                                }
                                // With nothing on screen the error fills the state layout;
                                // otherwise existing rows stay and the subscriber's default error
                                // handling runs.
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
        // Only a confirmed query-screen result changes the filter.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == Constants.RequestCode.PURCHASE_URGENT_FILTER) {
                if (data == null) return;
                LocalUrgentFilter filter = (LocalUrgentFilter) data.getSerializableExtra("intent_filter");
                // Both fields point at the returned filter again, so later tab changes also reach
                // the next query-screen launch.
                mLocalUrgentFilter = filter;
                mHttpRequestFilter = filter;

                // Popup choices go back to 0 and 0, since the popup no longer matches the new
                // filter.
                selectedPositions.clear();
                selectedPositions.add(0);
                selectedPositions.add(0);
                // A null filter selects tab 0; otherwise status position 2 maps to tab 3, as in
                // the popup.
                int index = filter == null ? 0 : filter.getOrderStatusPosition();
                tab_layout.setSelectedPosition(index >= 2 ? index + 1 : index);
                notifyRefresh();
            }
        }
    }

}
