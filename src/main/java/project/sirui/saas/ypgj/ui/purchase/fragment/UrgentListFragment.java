/*
 * Shows a paged list of urgent purchase requests and runs bulk actions on the rows the user
 * checks. Filter conditions come from two sources: the query screen, whose result arrives in
 * onActivityResult, and the filter popup. Either source replaces mHttpRequestFilter and calls
 * notifyRefresh. httpPurchaseUrgentList turns that filter into request parameters and appends each
 * page to the adapter, with mPage tracking the next page to load. Check state lives in the
 * adapter; every toggle re-runs changeViewVisibility to pick which action buttons appear. Reject,
 * confirm and stock write-down each post the checked ids and then reload page one.
 */
package project.sirui.saas.ypgj.ui.purchase.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.popup.RecyclerFullTitlePopupWindow;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentQueryActivity;
import project.sirui.saas.ypgj.ui.purchase.adapter.UrgentListAdapter;
import project.sirui.saas.ypgj.ui.purchase.dfragment.UrgentArrivalDFragment;
import project.sirui.saas.ypgj.ui.purchase.entity.LocalUrgentFilter;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgent;
import project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class UrgentListFragment extends BaseLazyFragment {
    private TextView tv_search;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private LinearLayout ll_bottom;
    private CheckBox cb_check_all;
    private Button bt_reject;
    private Button bt_confirm;
    private Button bt_stock_write_down;
    private Button bt_go_purchase;

    /**
     * Holds the latest list request so notifyRefresh can dispose it before starting a new one.
     */
    private ApiDataSubscriber<Page<PurchaseUrgent>> httpPurchaseUrgentList;
    private UrgentListAdapter mAdapter;
    /**
     * Next page to request on load-more. A successful page-one load resets it to 1 and then
     * advances it to 2 if rows came back, so the next load-more asks for page 2.
     */
    private int mPage;

    private LocalUrgentFilter mLocalUrgentFilter = new LocalUrgentFilter(); //筛选条件
    /**
     * Starts as the same object as mLocalUrgentFilter. The popup swaps in a new object here
     * without touching mLocalUrgentFilter, so the query screen keeps showing its own last
     * conditions.
     */
    private LocalUrgentFilter mHttpRequestFilter = mLocalUrgentFilter; //真正请求的筛选条件
    /**
     * Holds one index per popup group (date, stock, status), each counting from 0, the "all"
     * option.
     */
    private List<Integer> selectedPositions = new ArrayList<>(); // 选中的条件 0 1 2，对应筛选框的选中条件

    public static UrgentListFragment newInstance() {
        return new UrgentListFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_urgent_list;
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void init() {
        initViews();
        initListeners();
        initRecyclerView();
        initDatas();
    }

    /**
     * The bottom action bar stays hidden until a load returns at least one row, because only the
     * success handler makes it visible again.
     */
    @Override
    protected void onFirstVisibleToUser() {
        ll_bottom.setVisibility(View.GONE);
        state_layout.showLoadingView();
        httpPurchaseUrgentList(1);
    }

    @Override
    protected void onVisibleToUser() {
        
    }

    @Override
    protected void onInvisibleToUser() {

    }

    /**
     * A CREATE_URGENT_ARRIVAL event triggers a full reload, for example after the arrival dialog
     * opened by the go-purchase button saves.
     */
    @Override
    public void onEventBus(EventMessage<Object> message) {
        super.onEventBus(message);
        switch (message.getCode()) {
            case Constants.EventCode.CREATE_URGENT_ARRIVAL:
                notifyRefresh();
                break;
        }
    }

    private void initViews() {
        tv_search = (TextView) findViewById(R.id.tv_search);
        refresh_layout = (SRRefreshLayout) findViewById(R.id.refresh_layout);
        state_layout = (StateLayout) findViewById(R.id.state_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        cb_check_all = (CheckBox) findViewById(R.id.cb_check_all);
        bt_reject = (Button) findViewById(R.id.bt_reject);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_stock_write_down = (Button) findViewById(R.id.bt_stock_write_down);
        bt_go_purchase = (Button) findViewById(R.id.bt_go_purchase);
    }

    private void initListeners() {
        // Sends the current query-screen filter so the screen opens pre-filled. The edited filter
        // returns through onActivityResult under the same request code.
        tv_search.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), UrgentQueryActivity.class);
            intent.putExtra(UrgentQueryActivity.TYPE, UrgentQueryActivity.TYPE_URGENT);
            intent.putExtra("intent_filter", mLocalUrgentFilter);
            startActivityForResult(intent, Constants.RequestCode.PURCHASE_URGENT_FILTER);
        });
        // 全选
        cb_check_all.setOnClickListener(v -> {
            // Applies the select-all state to every row, then recomputes which buttons fit the new
            // selection.
            mAdapter.setCheckedAll(cb_check_all.isChecked());
            mAdapter.notifyDataSetChanged();
            changeViewVisibility();
        });
        // 拒绝
        bt_reject.setOnClickListener(v -> {
            if (isPassValid()) {
                showConfirmDialog(0);
            }
        });
        // 确认
        bt_confirm.setOnClickListener(v -> {
            if (isPassValid()) {
                showConfirmDialog(1);
            }
        });
        // 库存冲减
        bt_stock_write_down.setOnClickListener(v -> {
            if (isPassValid()) {
                showConfirmDialog(2);
            }
        });
        // 去采购
        bt_go_purchase.setOnClickListener(v -> {
            if (isPassValid()) {
                // 如果有一个，就跳转到到货登记去采购
                List<PurchaseUrgent> checkedList = mAdapter.getCheckedList();
                // isPassValid has already ruled out an empty selection. Exactly one checked row
                // opens the arrival dialog for that row; two or more open order creation with all
                // the checked ids.
                if (checkedList.size() == 1) {
                    UrgentArrivalDFragment.newInstance().setPurchaseUrgent(checkedList.get(0)).show(getChildFragmentManager());
                } else if (checkedList.size() > 1) {
                    // 如果有多个，就生成采购单（跳转到开单界面）
                    PageByValueUtils.initUrgent();
                    Intent intent = new Intent(requireContext(), CreateOrderActivity.class);
                    // The cast selects the Serializable overload of putExtra for the id list.
                    intent.putExtra("urgent_ids", (Serializable) mAdapter.getCheckedIds());
                    startActivity(intent);
                }
            }
        });
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new UrgentListAdapter();
        recycler_view.setAdapter(mAdapter);
        // Load-more asks for mPage, the page after the last one that returned rows.
        // Pull-to-refresh always asks for page 1, which replaces the list.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpPurchaseUrgentList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpPurchaseUrgentList(1);
            }
        });
        // Tapping a row flips its check flag, then syncs the select-all box and the button
        // visibility with the new selection.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PurchaseUrgent urgent = adapter.getData().get(position);
            urgent.setChecked(!urgent.isChecked());
            adapter.notifyDataSetChanged();
            cb_check_all.setChecked(mAdapter.isCheckedAll());
            changeViewVisibility();
        });
    }

    private void initDatas() {
        // Seeds three zeros, so the popup first opens with "all" selected in every group.
        selectedPositions.add(0);
        selectedPositions.add(0);
        selectedPositions.add(0);
    }

    /**
     * 改变视图显示
     */
    private void changeViewVisibility() {
        // The confirm flag is true only when the stored settings have a flow whose sale value is
        // 1, 5, 6 or 7. When there is no flow, reject and confirm never show.
        SettingParamsBase settingParamsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
        boolean hasConfirmFlag;
        // 只有这些销售流程才有确认按钮
        if (settingParamsBase.getFlow() != null) {
            int sale = settingParamsBase.getFlow().getSale();
            hasConfirmFlag = sale == 1 || sale == 5 || sale == 6 || sale == 7;
        } else {
            hasConfirmFlag = false;
        }
        List<PurchaseUrgent> checkedList = mAdapter.getCheckedList();
        // With rows checked, each button needs both its permission (via mAdapter.isHasOr) and a
        // status that every checked row shares. With nothing checked, all buttons show, reject and
        // confirm still subject to the flag, and pressing one hits the isPassValid toast.
        if (checkedList.size() > 0) {
            // 拒绝、确认、库存冲减、去采购
            boolean allSameStatus;
            boolean isHasOrConfirm = mAdapter.isHasOr(PermsTreeUtils.PermissionGroup.PURCHASES_URGENTS_CONFIRMANDCREATE_CONFIRM);
            boolean isHasOrStockWriteDown = mAdapter.isHasOr(PermsTreeUtils.PermissionGroup.PURCHASES_URGENTS_CONFIRMANDCREATE_STOCKWRITEDOWN);
            boolean isHasOrCreate = mAdapter.isHasOr("purchases.urgents.confirmAndCreate.our.create");
            // 全都是待确认
            allSameStatus = mAdapter.isCheckedAll(purchaseUrgent -> purchaseUrgent.getStatus() == 0);
            bt_reject.setVisibility(hasConfirmFlag && isHasOrConfirm && allSameStatus ? View.VISIBLE : View.GONE);
            bt_confirm.setVisibility(hasConfirmFlag && isHasOrConfirm && allSameStatus ? View.VISIBLE : View.GONE);
            // 全都可以库存冲减
            allSameStatus = mAdapter.isCheckedAll(PurchaseUrgent::isCanStockWriteDown);
            bt_stock_write_down.setVisibility(isHasOrStockWriteDown && allSameStatus ? View.VISIBLE : View.GONE);
            // 全都是已确认
            allSameStatus = mAdapter.isCheckedAll(purchaseUrgent -> purchaseUrgent.getStatus() == 1);
            bt_go_purchase.setVisibility(isHasOrCreate && allSameStatus ? View.VISIBLE : View.GONE);
        } else {
            bt_reject.setVisibility(hasConfirmFlag ? View.VISIBLE : View.GONE);
            bt_confirm.setVisibility(hasConfirmFlag ? View.VISIBLE : View.GONE);
            bt_stock_write_down.setVisibility(View.VISIBLE);
            bt_go_purchase.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 筛选框
     */
    public void showFilterPopupWindow(View view) {
        // Group order matches selectedPositions. Each option's position in its group is what the
        // confirm handler reads.
        String[] names = new String[]{"选择业务日期范围", "选择库存状态", "选择确认状态"};
        String[] nameDate = new String[]{"全部", "近三个月", "三个月前"};
        String[] nameStock = new String[]{"全部", "有库存", "无库存"};
        String[] nameStatus = new String[]{"全部", "待确认", "待处理"};
        List<List<String>> data = new ArrayList<>();
        data.add(Arrays.asList(nameDate));
        data.add(Arrays.asList(nameStock));
        data.add(Arrays.asList(nameStatus));
        new RecyclerFullTitlePopupWindow<String, String>(requireContext()).setData(Arrays.asList(names), data)
                .setSelectedPositions(selectedPositions)
                .setOnConfirmClickListener((popupWindow, adapter, view1, selectedPositions) -> {
                    popupWindow.dismiss();
                    this.selectedPositions = selectedPositions;
                    // 日期
                    String dateStart = "";
                    String dateEnd = "";
                    // Option 0 sends only today's date as the end. Option 1 uses formatDiffer(2,
                    // -3) as the start and today as the end. Option 2 uses that same boundary as
                    // the end, so options 1 and 2 split at one date.
                    if (selectedPositions.get(0) == 0) {
                        dateEnd = TimeUtils.getCurrentDate();
                    } else if (selectedPositions.get(0) == 1) {
                        dateStart = TimeUtils.formatDiffer(2, -3);
                        dateEnd = TimeUtils.getCurrentDate();
                    } else if (selectedPositions.get(0) == 2) {
                        dateEnd = TimeUtils.formatDiffer(2, -3);
                    }
                    // The new filter sets only date, stock status and status. Conditions entered
                    // on the query screen are therefore not part of popup-driven requests.
                    LocalUrgentFilter localUrgentFilter = new LocalUrgentFilter();
                    localUrgentFilter.setDateStart(dateStart);
                    localUrgentFilter.setDateEnd(dateEnd);
                    // The raw position index is sent as a one-element list. Choosing the second
                    // stock option, for example, sends [1].
                    localUrgentFilter.setStockStatus(Collections.singletonList(selectedPositions.get(1)));
                    localUrgentFilter.setStatus(Collections.singletonList(selectedPositions.get(2)));
                    mHttpRequestFilter = localUrgentFilter; // 赋值发送的筛选参数
                    notifyRefresh();
                }).show(view);
    }

    /**
     * 确认弹框
     *
     * @param type 0 拒绝 1 确认 2 库存冲减
     */
    private void showConfirmDialog(int type) {
        String str = "";
        if (type == 0) {
            str = "是否拒绝选中商品急件采购？";
        } else if (type == 1) {
            str = "是否确认选中商品急件采购？";
        } else if (type == 2) {
            str = "是否对选中商品做库存冲减操作？";
        }
        // Dismisses first, then dispatches on the same type code that picked the prompt text.
        new MultiDialog(requireContext()).setContentText(str).setLeftBtn("取消").setRightBtn("确定", dialog -> {
            dialog.dismiss();
            if (type == 0) {
                httpPurchaseUrgentReject();
            } else if (type == 1) {
                httpPurchaseUrgentConfirm();
            } else if (type == 2) {
                httpPurchaseUrgentStockWriteDown();
            }
        }).show();
    }

    /**
     * 校验是否选中了急件
     */
    private boolean isPassValid() {
        // Every action button calls this first, because the buttons stay visible with nothing
        // checked.
        if (mAdapter.getCheckedList().size() == 0) {
            showToast("请选择待处理急件");
            return false;
        }
        return true;
    }

    /**
     * 重新刷新
     */
    public void notifyRefresh() {
        // Stops any running refresh or load-more animation and disposes the earlier list request.
        // Otherwise a late response could add stale rows to the list being cleared below.
        if (httpPurchaseUrgentList != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpPurchaseUrgentList.dispose();
        }
        state_layout.showLoadingView();
        mAdapter.getData().clear();
        mPage = 1;
        recycler_view.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        httpPurchaseUrgentList(1);
    }

    /**
     * 采购-急件采购列表
     */
    private void httpPurchaseUrgentList(int page) {
        // The filter is read at call time, so load-more pages use whatever filter the last refresh
        // installed.
        LocalUrgentFilter filter = mHttpRequestFilter;
        Map<String, Object> params = new HashMap<>();
        params.put("billNo", filter.getBillNo());
        params.put("cooperatorName", filter.getCustomer());
        params.put("billDateStart", filter.getDateStart());
        params.put("billDateEnd", filter.getDateEnd());
        params.put("code", filter.getPartCode());
        params.put("partName", filter.getPartName());
        params.put("businessManId", filter.getBusinessManId());
        params.put("createdBy", filter.getCreatedBy());
        params.put("sourceTypes", filter.getHttpSourceTypes());
        params.put("stockStatus", filter.getStockStatus());
        params.put("status", filter.getHttpStatus());
        params.put("sourceCompanyIds", filter.getSourceCompanyIds());
        params.put("page", page);
        // page and filter are captured by the callback, so the handler below knows whether this
        // response should replace the list or extend it.
        httpPurchaseUrgentList = HttpManager.purchaseUrgentList(params)
                .subscribeWith(new ApiDataSubscriber<Page<PurchaseUrgent>>(this) {
                    @Override
                    protected void onSuccess(String msg, Page<PurchaseUrgent> data) {
                        // A page-one response replaces the list. No-more-data is set when data is
                        // null or page reaches totalPage. Example: with totalPage 3, loads of
                        // pages 1 and 2 leave more available, and the load of page 3 marks the
                        // end.
                        if (page == 1) { // 主动查询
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
                        // mPage advances only when rows arrive. An empty page leaves it unchanged,
                        // so the next load-more asks for the same page again.
                        if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                            mAdapter.getData().addAll(data.getRows());
                            mPage++;
                        }
                        // The bottom bar is only ever made visible here; only onFirstVisibleToUser
                        // hides it.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                            ll_bottom.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Buttons are recomputed only after page one, when the list and its check
                        // state have just been replaced.
                        if (page == 1) {
                            // 重新刷新的时候
                            changeViewVisibility();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<Page<PurchaseUrgent>> error) {
                        // Ends the matching animation as failed. With no rows the error replaces
                        // the list view; otherwise the rows stay and the base subscriber handles
                        // the error.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }

    /**
     * 采购-拒绝
     */
    private void httpPurchaseUrgentReject() {
        // Sends the checked urgent ids. On success it reloads page one directly rather than
        // through notifyRefresh, so the old rows stay on screen until the new page replaces them.
        List<Long> ids = mAdapter.getCheckedIds();
        if (ids.size() == 0) {
            showToast("请选择待处理急件");
            return;
        }
        showDialog(false);
        HttpManager.purchaseUrgentReject(ids).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("拒绝成功");
                httpPurchaseUrgentList(1);
            }
        });
    }

    /**
     * 采购-确认
     */
    private void httpPurchaseUrgentConfirm() {
        List<Long> ids = mAdapter.getCheckedIds();
        if (ids.size() == 0) {
            showToast("请选择待处理急件");
            return;
        }
        showDialog(false);
        HttpManager.purchaseUrgentConfirm(ids).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("确认成功");
                httpPurchaseUrgentList(1);
            }
        });
    }

    /**
     * 采购-库存冲减
     */
    private void httpPurchaseUrgentStockWriteDown() {
        // Stock write-down sends the checked rows' source detail ids, not their urgent ids. They
        // go out as saleDetailIds with sourceType "JJ".
        List<Long> ids = mAdapter.getCheckedSourceDetailIds();
        if (ids.size() == 0) {
            showToast("请选择待处理急件");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sourceType", "JJ");
        params.put("saleDetailIds", ids);
        showDialog(false);
        HttpManager.purchaseUrgentStockWriteDown(params).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("库存冲减成功");
                httpPurchaseUrgentList(1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the filter request code with non-null data is used. Both filter
        // fields then point to the returned object, so the query screen and the requests agree.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.RequestCode.PURCHASE_URGENT_FILTER) {
                if (data == null) return;
                mHttpRequestFilter = mLocalUrgentFilter = (LocalUrgentFilter) data.getSerializableExtra("intent_filter"); // 重置筛选条件
                // Resets the popup to "all" in every group, since its conditions were just
                // replaced by the query-screen filter.
                selectedPositions.clear(); // 重置选中条件
                selectedPositions.add(0);
                selectedPositions.add(0);
                selectedPositions.add(0);
                notifyRefresh();
            }
        }
    }


}
