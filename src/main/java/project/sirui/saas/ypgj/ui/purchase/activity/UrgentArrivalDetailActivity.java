/*
 * Shows one urgent-arrival purchase bill: a header with supplier, contact, remark and
 * settlement/invoice info, a list of detail lines, and a bottom bar with totals, an in-transit
 * button and a settle button. onCreate binds views, then fetches the bill by the id passed in the
 * intent. Each successful fetch stores the result in mPurchaseUrgentArrivalDetail, which the
 * header, status, permission checks and every dialog then read. Delete, in-transit, split and
 * header edits each send a request, post an EventBus code for other screens and then fetch the
 * bill again or close the screen. EDIT and SETTLE events from other screens clear the list and
 * reload it through notifyRefresh.
 */
package project.sirui.saas.ypgj.ui.purchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.FeaturesThroughDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.MultipleDialog;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.print.PrintOrderActivity;
import project.sirui.saas.ypgj.ui.purchase.adapter.UrgentArrivalDetailAdapter;
import project.sirui.saas.ypgj.ui.purchase.dfragment.UrgentArrivalDFragment;
import project.sirui.saas.ypgj.ui.purchase.dfragment.UrgentArrivalSplitDFragment;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalDetail;
import project.sirui.saas.ypgj.ui.settle.ReceiveSettleActivity;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.IntentUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 急件到货单详情页面
 */

public class UrgentArrivalDetailActivity extends BaseTitleActivity {

    /**
     * Intent extra key for the bill id; onCreate reads it as a long with -1 as the "missing"
     * value.
     */
    public static final String BILL_ID = "billId";
    public static final int RESULT_DELETE = 1;
    public static final String RESULT_KEY = "result_key";

    /**
     * Id of the bill shown here. It is sent with every request and passed to the settle screen.
     */
    private long mBillId;

    /**
     * Bound from the inflated list header in getHeaderView, not from the activity layout, so it
     * stays null until initRecyclerView has run.
     */
    private LinearLayout ll_order_header_info;
    private TextView tv_bill_no;
    private TextView tv_status;
    private TextView tv_cooperator_name;
    private TextView tv_contact_name;
    private TextView tv_contact_phone;
    private TextView tv_remark;
    private TextView tv_method;
    private SRRefreshLayout refresh_layout;
    private RecyclerView recycler_view;
    private UrgentArrivalDetailAdapter mAdapter;
    private RelativeLayout rl_bottom;
    private TextView tv_record_number;
    private TextView tv_total_number;
    private TextView tv_total_price;
    private Button bt_transit;
    private Button bt_settlement;
    private StateLayout state_layout;

    /**
     * Latest bill returned by the server, or null before the first reply. Header and status
     * changes after an in-transit request are written into it in place.
     */
    private PurchaseUrgentArrivalDetail mPurchaseUrgentArrivalDetail;

    /**
     * Holds the most recent detail subscription so notifyRefresh can dispose a request still in
     * flight before it starts a new one.
     */
    private ApiDataSubscriber<PurchaseUrgentArrivalDetail> httpPurchaseUrgentArrivalDetail;

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1. In that case the content view is never set and no request is
        // made.
        mBillId = getIntent().getLongExtra(BILL_ID, -1);
        if (mBillId == -1) {
            return;
        }

        setContentView(R.layout.activity_urgent_arrival_detail);
        setTitleText("急件到货单详情");
        setLeftBtn(R.drawable.ic_back_white);
        setRightBtn(R.drawable.ic_more_white, v -> showFeaturesThroughDialog());

        // Order matters: initRecyclerView inflates the list header that binds ll_order_header_info
        // and tv_contact_phone, and initListeners dereferences those, so it must run after
        // initRecyclerView.
        initViews();

        initRecyclerView();

        initListeners();

        initDatas();

        // The loading view shows and the bottom totals bar stays hidden until the first reply
        // decides between content, empty and error.
        state_layout.showLoadingView();
        rl_bottom.setVisibility(View.GONE);
        httpPurchaseUrgentArrivalDetail();
    }

    /**
     * Edits or settlements made on other screens change this bill, so both codes trigger a full
     * clear and reload here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(EventMessage<Object> event) {
        super.onEventBus(event);
        switch (event.getCode()) {
            case Constants.EventCode.EDIT_URGENT_ARRIVAL:
            case Constants.EventCode.SETTLE_URGENT_ARRIVAL:
                notifyRefresh();
                break;
        }
    }

    /**
     * Binds only views from the activity layout. Header fields inside the list header are bound in
     * getHeaderView.
     */
    private void initViews() {
        tv_bill_no = findViewById(R.id.tv_bill_no);
        tv_status = findViewById(R.id.tv_status);
        rl_bottom = findViewById(R.id.rl_bottom);
        tv_record_number = findViewById(R.id.tv_record_number);
        tv_total_number = findViewById(R.id.tv_total_number);
        tv_total_price = findViewById(R.id.tv_total_price);
        bt_transit = findViewById(R.id.bt_transit);
        bt_settlement = findViewById(R.id.bt_settlement);
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        // Ignored until the first successful fetch. Request code 6010 is matched in
        // onActivityResult, which reloads the bill when the header screen returns RESULT_OK.
        ll_order_header_info.setOnClickListener(v -> {
            if (mPurchaseUrgentArrivalDetail == null) {
                return;
            }
            Intent intent = new Intent(this, UrgentArrivalHeaderInfoActivity.class);
            intent.putExtra("intent_header",
                    mPurchaseUrgentArrivalDetail.getHeader());
            startActivityForResult(intent, 6010);
        });

        // Type 0 marks the whole bill in transit. Its enabled state comes from isEdit in
        // setViewStatus, and its visibility from changeViewStatusByTransit.
        bt_transit.setOnClickListener(v -> showDetailStatusDialog(0, null));

        // Passes the bill id, the header's bill type and a fixed prepaid type to the settle
        // screen. This button is visible only for status 2.
        bt_settlement.setOnClickListener(v -> {
            Intent intent = new Intent(UrgentArrivalDetailActivity.this, ReceiveSettleActivity.class);
            intent.putExtra("intent_id", mBillId);
            intent.putExtra("bill_type", mPurchaseUrgentArrivalDetail.getHeader().getBillType());
            intent.putExtra("prepaid_type", "YF");
            startActivity(intent);
        });

        tv_contact_phone.setOnClickListener(v -> IntentUtils.startDialIntent(
                mPurchaseUrgentArrivalDetail.getHeader().getContactPhone()));
    }

    private void initDatas() {
        // The detail request takes only the bill id and has no paging, so only pull-to-refresh
        // stays enabled.
        refresh_layout.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UrgentArrivalDetailAdapter();
        // The header view is added before the adapter is attached. The positions that the
        // listeners below pass to getData are used directly as detail indexes.
        mAdapter.addHeaderView(getHeaderView());
        recycler_view.setAdapter(mAdapter);

        // Pull-to-refresh refetches without clearing the list. If that request fails, the existing
        // rows stay and onError falls back to the base handling.
        refresh_layout.setOnRefreshListener(refreshLayout -> httpPurchaseUrgentArrivalDetail());

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PurchaseUrgentArrivalDetail.Details details = mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.iv_delete://删除
                    showDeleteDetailDialog(details);
                    break;

                case R.id.iv_transit://在途
                    showDetailStatusDialog(1, details);
                    break;

                case R.id.iv_split://拆分
                    // After a successful split, the dialog closes, other screens get
                    // SPLIT_URGENT_ARRIVAL, and the bill is refetched so the new lines appear.
                    UrgentArrivalSplitDFragment.newInstance().setData(mPurchaseUrgentArrivalDetail.getHeader(), details)
                            .setOnSplitSuccessListener(fragment -> {
                                fragment.dismiss();
                                EventBusUtils.post(new EventMessage<>(Constants.EventCode.SPLIT_URGENT_ARRIVAL));
                                httpPurchaseUrgentArrivalDetail();
                            }).show(getSupportFragmentManager());
                    break;
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PurchaseUrgentArrivalDetail.Details details = mAdapter.getData().get(position);
            // Type 2 opens the line dialog in editable mode when isEdit holds (status 2 plus
            // update permission). Otherwise type 3 is passed.
            int type = isEdit(mPurchaseUrgentArrivalDetail.getHeader()) ? 2 : 3;
            UrgentArrivalDFragment.newInstance()
                    .setPurchaseUrgentArrivalDetail(mPurchaseUrgentArrivalDetail.getHeader(), details, type)
                    .show(getSupportFragmentManager());
        });
    }

    /**
     * Inflated with the RecyclerView as parent but not attached (false), so the adapter can add it
     * as a header row. Binds the header-only fields as a side effect.
     */
    private View getHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.header_urgent_arrival_detail,
                recycler_view, false);

        ll_order_header_info = view.findViewById(R.id.ll_order_header_info);
        tv_cooperator_name = view.findViewById(R.id.tv_cooperator_name);
        tv_contact_name = view.findViewById(R.id.tv_contact_name);
        tv_contact_phone = view.findViewById(R.id.tv_contact_phone);
        tv_remark = view.findViewById(R.id.tv_remark);
        tv_method = view.findViewById(R.id.tv_method);

        return view;
    }

    /**
     * Fills the header card and the bottom totals. A null header leaves everything as it was.
     */
    private void setHeaderData(PurchaseUrgentArrivalDetail.Header header) {
        if (header == null) {
            return;
        }

        mPurchaseUrgentArrivalDetail.setHeader(header);
        tv_bill_no.setText(header.getBillNo());
        tv_cooperator_name.setText(header.getCooperatorName());

        // Contact name and phone rows collapse when empty. The phone icon is cleared too, so an
        // empty row does not still show a dial affordance.
        tv_contact_name.setVisibility(TextUtils.isEmpty(header.getContactName()) ? View.GONE : View.VISIBLE);
        tv_contact_name.setText(header.getContactName());

        if (TextUtils.isEmpty(header.getContactPhone())) {
            tv_contact_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_contact_phone.setVisibility(View.GONE);
        } else {
            tv_contact_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_phone_2, 0);
            tv_contact_phone.setVisibility(View.VISIBLE);
        }
        tv_contact_phone.setText(header.getContactPhone());

        if (TextUtils.isEmpty(header.getRemark())) {
            tv_remark.setVisibility(View.GONE);
        } else {
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(SpannableStringUtils.getBuilder("备注：")
                    .append(header.getRemark()).setForegroundColorRes(R.color.colorText1).create());
        }

        // Builds "<invoice type>（<tax rate as percent>）", then joins it with the settlement type
        // through UiHelper.setSpace using "、".
        String invoiceType = String.format(Locale.getDefault(), "%s（%s）", header.getInvoiceType(),
                ConvertUtils.fractional2Percent(header.getTaxRate()));
        tv_method.setText(UiHelper.setSpace("、", new String[]{header.getEnhancedSettlementType(), invoiceType}));
        tv_record_number.setText(String.format(Locale.getDefault(), "记录数：%s", header.getRecordNum()));
        tv_total_number.setText(String.format(Locale.getDefault(), "总数量：%s", header.getQty()));
        setSettleAmount(header);
    }

    /**
     * Shows "合计应付：" followed by the formatted taxed amount in the price colour.
     */
    private void setSettleAmount(PurchaseUrgentArrivalDetail.Header header) {
        tv_total_price.setText(SpannableStringUtils.getBuilder("合计应付：")
                .append(UiHelper.formatPrice(header.getTaxedAmount())).setForegroundColorRes(R.color.colorPrice)
                .create());
    }

    /**
     * Status 2 is the only state in which settling and in-transit actions are offered. Settle is
     * shown but disabled without the settle permission.
     */
    private void setViewStatus(PurchaseUrgentArrivalDetail data) {
        PurchaseUrgentArrivalDetail.Header header = data.getHeader();
        int status = header.getStatus();
        tv_status.setText(StatusUtils.getPurchaseArrivalStatus(status));
        tv_status.setTextColor(StatusUtils.getPurchaseArrivalStatusColor(status));

        if (status == 2) {
            bt_settlement.setEnabled(PermsTreeUtils.isHasOr(header.getBelongs(),
                    PermsTreeUtils.PermissionGroup.PURCHASES_URGENTS_SETTLE_SETTLESTOCKIN));
            bt_settlement.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the bottom bar layout does
            // not shift between states.
            bt_settlement.setVisibility(View.INVISIBLE);
        }

        bt_transit.setEnabled(isEdit(header));
    }

    /**
     * Appends the sub-status to the status text only when the sub-status is "transit", giving
     * "<status> | <sub-status CN>". Any other sub-status shows the plain status.
     */
    private void changeViewStatusByTransit() {
        String statusText;
        PurchaseUrgentArrivalDetail.Header header = mPurchaseUrgentArrivalDetail.getHeader();
        String subStatus = header.getSubStatus();
        if (TextUtils.equals("transit", subStatus)) {
            statusText = String.format(Locale.getDefault(), " | %s", header.getSubStatusCN());
        } else {
            statusText = "";
        }
        tv_status.setText(StatusUtils.getPurchaseArrivalStatus(header.getStatus()) + statusText);

        // The bill-level in-transit button disappears for status 3 or once the adapter reports
        // every line in transit.
        bt_transit.setVisibility(header.getStatus() == 3 ||
                mAdapter.isTransitAll() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shared rule for editing: status must be 2 and the header's belongs must grant the update
     * permission. It is public static so callers elsewhere can apply the same check to a header.
     */
    public static boolean isEdit(PurchaseUrgentArrivalDetail.Header header) {
        return header.getStatus() == 2 &&
                PermsTreeUtils.isHasOr(header.getBelongs(),
                PermsTreeUtils.PermissionGroup.PURCHASES_URGENTS_SETTLE_UPDATE);
    }

    /**
     * 展示更多弹框
     */
    private void showFeaturesThroughDialog() {
        FeaturesThroughDialog dialog = new FeaturesThroughDialog(this, 4);
        // Before the first fetch the dialog opens with no entries. Delete needs status 2 plus the
        // delete permission, while print only needs the print permission in any status.
        PurchaseUrgentArrivalDetail detail = mPurchaseUrgentArrivalDetail;
        if (detail != null) {
            if (detail.getHeader().getStatus() == 2 &&
                    PermsTreeUtils.isHasOr(detail.getHeader().getBelongs(),
                            PermsTreeUtils.PermissionGroup.PURCHASES_URGENTS_SETTLE_DELETE)) {
                dialog.addData("删除单据", R.drawable.module_delete_order, dialog1 -> {
                    dialog1.dismiss();
                    showDeleteDialog();
                });
            }

            if (PermsTreeUtils.isHasOr(detail.getHeader().getBelongs(),
                    PermsTreeUtils.PermissionGroup.PURCHASES_URGENTS_SETTLE_PRINT)) {
                dialog.addData("打印单据", R.drawable.module_printer, dialog1 -> {
                    dialog1.dismiss();
                    Intent intent = new Intent(this, PrintOrderActivity.class);
                    // The print screen gets the header's own id and a fixed key naming the
                    // document kind.
                    intent.putExtra("intent_id",
                            detail.getHeader().getId());
                    intent.putExtra("intent_key1", "Purchase/DispatchArrival");
                    startActivity(intent);
                });
            }
        }
        dialog.show();
    }

    /**
     * 展示删除弹框
     */
    private void showDeleteDialog() {
        // The confirm text quotes the bill number, so this needs a loaded header.
        new MultiDialog(this)
                .setTitleText("提示")
                .setContentText(String.format(Locale.getDefault(), "您确定要删除「%s」单据吗？",
                        mPurchaseUrgentArrivalDetail.getHeader().getBillNo()))
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpDeleteSaleOrder();
                }).show();
    }

    /**
     * 展示删除明细弹框
     */
    private void showDeleteDetailDialog(PurchaseUrgentArrivalDetail.Details details) {
        // Deleting the only remaining line also deletes the bill, so that case gets a stronger
        // warning and flag 1, which closes the screen after success.
        boolean isLast = mAdapter.getData().size() == 1;
        if (isLast) {
            new MultipleDialog(this)
                    .setTitleText("提示")
                    .setContentText("该单据仅剩一条明细，删除后单据也将删除，是否继续？")
                    .setOrientation(MultipleDialog.VERTICAL)
                    .addSolidBtn("取消")
                    .addHollowBtn("删除", dialog1 -> {
                        dialog1.dismiss();
                        httpDeletePurchaseOrderDetail(details, 1);
                    }).show();
        } else {
            new MultiDialog(this)
                    .setTitleText("提示")
                    .setContentText("确认要删除该条单据明细？")
                    .setLeftBtn("取消")
                    .setRightBtn("确定", dialog -> {
                        dialog.dismiss();
                        httpDeletePurchaseOrderDetail(details, 0);
                    }).show();
        }
    }

    /**
     * 展示转在途明细弹框
     */
    private void showDetailStatusDialog(int type, PurchaseUrgentArrivalDetail.Details details) {
        // Type 0 is the whole bill and type 1 a single line; details is null for type 0. Any other
        // type would show an empty message.
        String content = "";
        if (type == 0) {//全部转在途
            content = "确定将此单已在途？";
        } else if (type == 1) {//单条转在途
            content = "确定将此商品已在途？";
        }
        new MultiDialog(this)
                .setTitleText("提示")
                .setContentText(content)
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpPurchaseUrgentArrivalDetailStatus(type, details);
                }).show();
    }

    /**
     * Stops a pending pull-to-refresh animation and cancels the in-flight fetch, so a late reply
     * cannot overwrite the reload. Then it clears the rows and starts over from the loading state.
     */
    private void notifyRefresh() {
        if (httpPurchaseUrgentArrivalDetail != null) {
            refresh_layout.finishRefresh(0);
            httpPurchaseUrgentArrivalDetail.dispose();
        }
        mAdapter.getData().clear();
        recycler_view.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        state_layout.showLoadingView();
        rl_bottom.setVisibility(View.GONE);
        httpPurchaseUrgentArrivalDetail();
    }

    private void httpPurchaseUrgentArrivalDetail() {
        // Each call replaces the stored subscription, so only the newest fetch can be disposed by
        // notifyRefresh.
        httpPurchaseUrgentArrivalDetail = HttpManager.purchaseUrgentArrivalDetail(mBillId)
                .subscribeWith(new ApiDataSubscriber<PurchaseUrgentArrivalDetail>(this) {
                    @Override
                    protected void onSuccess(String msg, PurchaseUrgentArrivalDetail data) {
                        refresh_layout.finishRefresh(0);
                        mPurchaseUrgentArrivalDetail = data;
                        // Header, status and adapter are filled before changeViewStatusByTransit,
                        // which reads both the stored header and mAdapter.isTransitAll.
                        if (data != null) {
                            setHeaderData(data.getHeader());

                            setViewStatus(data);

                            mAdapter.setPurchaseUrgentArrivalDetail(data);
                            mAdapter.setData(data.getDetails());
                            changeViewStatusByTransit();
                        }

                        // Emptiness is judged from the adapter after setData. If data was null,
                        // whatever rows were already there decide the view.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                            rl_bottom.setVisibility(View.GONE);
                        } else {
                            state_layout.showContentView();
                            rl_bottom.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<PurchaseUrgentArrivalDetail> error) {
                        refresh_layout.finishRefresh(false);
                        // With no rows, the error replaces the whole page. With rows already
                        // shown, they stay and the base subscriber's handling runs instead.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                            rl_bottom.setVisibility(View.GONE);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }

    /**
     * Sends a one-element id list. On success, other screens get DELETE_URGENT_ARRIVAL and this
     * screen closes.
     */
    private void httpDeleteSaleOrder() {
        Map<String, Object> params = new HashMap<>();
        List<Long> ids = new ArrayList<>();
        ids.add(mBillId);
        params.put("ids", ids);

        showDialog(false);
        HttpManager.deletePurchaseUrgentArrival(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("删除成功");
                        EventBusUtils.post(new EventMessage<>(Constants.EventCode.DELETE_URGENT_ARRIVAL));
                        finish();
                    }
                });
    }

    /**
     * Flag 0 removes the line locally for immediate feedback, then refetches so totals and header
     * match the server. Flag 1 closes the screen because the bill itself is gone.
     */
    private void httpDeletePurchaseOrderDetail(PurchaseUrgentArrivalDetail.Details item, int flag) {
        Map<String, Object> params = new HashMap<>();
        params.put("billId", mBillId);
        params.put("id", item.getId());
        showDialog(false);
        HttpManager.purchaseUrgentArrivalDetailDelete(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("删除成功");
                        EventBusUtils.post(new EventMessage<>(Constants.EventCode.DELETE_URGENT_ARRIVAL));

                        if (flag == 0) {
                            mAdapter.getData().remove(item);
                            mAdapter.notifyDataSetChanged();
                            httpPurchaseUrgentArrivalDetail();
                        } else if (flag == 1) {
                            finish();
                        }
                    }
                });
    }

    private void httpPurchaseUrgentArrivalDetailStatus(int flag, PurchaseUrgentArrivalDetail.Details item) {
        Map<String, Object> params = new HashMap<>();
        // Bill-wide changes send billIds as a list. A single line sends billId plus a one-element
        // ids list. Both carry status "transit".
        if (flag == 0) {
            params.put("billIds", Collections.singletonList(mBillId));
        } else if (flag == 1) {
            params.put("billId", mBillId);
            params.put("ids", Collections.singletonList(item.getId()));
        }
        params.put("status", "transit");
        showDialog(false);
        HttpManager.purchaseUrgentArrivalDetailStatus(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("已在途");
                        EventBusUtils.post(new EventMessage<>(Constants.EventCode.TRANSIT_URGENT_ARRIVAL));
                        PurchaseUrgentArrivalDetail.Header header = mPurchaseUrgentArrivalDetail.getHeader();
                        // The local header and lines are updated at once so the status text and
                        // buttons change before the refetch below replaces them with server data.
                        if (flag == 0) {
                            header.setSubStatus("transit");
                            header.setSubStatusCN("在途");
                            mAdapter.setStatusAll("transit");
                            mAdapter.notifyDataSetChanged();
                            changeViewStatusByTransit();
                        } else if (flag == 1) {
                            item.setStatus("transit");
                            header.setSubStatus("transit");
                            header.setSubStatusCN("在途");
                            mAdapter.notifyDataSetChanged();
                            changeViewStatusByTransit();
                        }
                        httpPurchaseUrgentArrivalDetail();
                    }
                });
    }

    /**
     * Only request code 6010, from the header info screen, triggers a reload, and only when it
     * returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 6010:
                httpPurchaseUrgentArrivalDetail();
                break;
        }
    }
}
