/*
 * Shows one purchase bill, loaded by the id passed in the starting Intent, with its header bound
 * into a header view inside the list, its detail rows below it, and a bottom bar plus a "more"
 * menu of actions. onCreate must call initRecyclerView before initListeners and initDatas, because
 * the header fields those two touch are only assigned when getHeaderView inflates the header.
 * httpPurchaseOrderDetail is the single reload path. Its success handler stores
 * mPurchaseOrderDetail, binds the header and status, and refills the rows. Pull-to-refresh, row
 * edits, the header-info result, freight sharing, detail deletion and the refresh event all go
 * back through it. Each action is gated by the bill status, an empty platform key and permission
 * groups checked against the header's belongs value.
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
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.print.PrintOrderActivity;
import project.sirui.saas.ypgj.ui.purchase.adapter.PurchaseOrderDetailAdapter;
import project.sirui.saas.ypgj.ui.purchase.dfragment.PurchaseOrderDFragment;
import project.sirui.saas.ypgj.ui.purchase.entity.CreatePurchaseOrder;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseOrderDetail;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OrderSubmitSuccessActivity;
import project.sirui.saas.ypgj.ui.settle.ReceiveSettleActivity;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.IntentUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * Callers start this screen with a BILL_ID extra. When the bill itself is deleted, it finishes
 * with RESULT_OK and RESULT_KEY set to RESULT_DELETE, so the caller can drop the bill from its
 * list.
 */
public class PurchaseOrderDetailActivity extends BaseTitleActivity {
    public static final String RESULT_KEY = "result_key";
    public static final String BILL_ID = "billId";
    public static final int RESULT_DELETE = 1;

    /**
     * Stays -1 when the extra is absent, and onCreate then stops before building any UI.
     */
    private long mBillId;
    private PurchaseOrderDetailAdapter mAdapter;
    /**
     * Null until the first successful load, and replaced on every reload. The header-info click
     * and the menu check it, but several other handlers read its header directly.
     */
    private PurchaseOrderDetail mPurchaseOrderDetail;

    /**
     * Header-view widgets are assigned in getHeaderView, not in initViews, because they live in
     * the inflated list header rather than the activity layout.
     */
    private LinearLayout ll_order_header_info;
    private TextView tv_cooperator_name;
    private TextView tv_contact_name;
    private TextView tv_contact_phone;
    private TextView tv_address;
    private TextView tv_remark;
    private LinearLayout ll_commission;
    private TextView tv_commission_name;

    private RelativeLayout rl_bottom;
    private TextView tv_record_number;
    private TextView tv_total_number;
    private Button bt_keep_add;
    private Button bt_submit_order;

    private TextView tv_bill_no;
    private TextView tv_status;
    private TextView tv_rejected_reason;
    private TextView tv_method;
    private TextView tv_credit_amount;
    private TextView tv_used_credit_amount;
    private TextView tv_total_price;
    private Button bt_share_order;
    private Button bt_settlement;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id with -1 as the default, so a missing extra leaves the activity without a
        // layout and without a request.
        mBillId = getIntent().getLongExtra(BILL_ID, -1);
        if (mBillId == -1) return;
        setContentView(R.layout.activity_sale_order_detail);
        setTitleText("采购单详情");
        setLeftBtn(R.drawable.ic_back_white);
        // The menu is rebuilt from the current data on every tap, so its entries follow the latest
        // status and permissions.
        setRightBtn(R.drawable.ic_more_white, view -> showFeaturesThroughDialog());
        initViews();
        initRecyclerView();
        initListeners();
        initDatas();
        // Shows the loading state and hides the bottom bar until the first response decides
        // between content, empty and error.
        state_layout.showLoadingView();
        rl_bottom.setVisibility(View.GONE);
        httpPurchaseOrderDetail();
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage<Object> event) {
        super.onEventBus(event);
        // Only the purchase-detail refresh code is handled here, and it triggers a full
        // clear-and-reload through notifyRefresh. Other codes are left to the base class.
        if (event.getCode() == Constants.EventCode.REFRESH_PURCHASE_ORDER_DETAIL) {
            notifyRefresh();
        }
    }

    /**
     * Finds only the views of the activity layout. Header views come later from getHeaderView,
     * which initRecyclerView calls.
     */
    private void initViews() {
        tv_bill_no = findViewById(R.id.tv_bill_no);
        tv_status = findViewById(R.id.tv_status);
        tv_rejected_reason = findViewById(R.id.tv_rejected_reason);
        rl_bottom = findViewById(R.id.rl_bottom);
        tv_record_number = findViewById(R.id.tv_record_number);
        tv_total_number = findViewById(R.id.tv_total_number);
        tv_total_price = findViewById(R.id.tv_total_price);
        bt_keep_add = findViewById(R.id.bt_keep_add);
        bt_submit_order = findViewById(R.id.bt_submit_order);
        bt_share_order = findViewById(R.id.bt_share_order);
        bt_settlement = findViewById(R.id.bt_settlement);
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        // Does nothing before the first load. Request code 6010 pairs with onActivityResult, which
        // reloads the bill when the header screen returns RESULT_OK.
        ll_order_header_info.setOnClickListener(v -> {
            if (mPurchaseOrderDetail == null) return;
            Intent intent = new Intent(this, PurchaseOrderHeaderInfoActivity.class);
            intent.putExtra("intent_header", mPurchaseOrderDetail.getHeader());
            startActivityForResult(intent, 6010);
        });

        // Stores the bill id and header through PageByValueUtils before opening the parts screen,
        // so that screen adds parts to this bill.
        bt_keep_add.setOnClickListener(v -> {
            savePageByValue();
            startActivity(new Intent(this, CheckPartActivity.class));
        });
        bt_submit_order.setOnClickListener(v -> httpSubmitPurchaseOrder());
        // Passes the bill id, the header's bill type and the fixed prepaid type "YF" to the
        // settlement screen.
        bt_settlement.setOnClickListener(v -> {
            Intent intent = new Intent(this, ReceiveSettleActivity.class);
            intent.putExtra("intent_id", mBillId);
            intent.putExtra("bill_type", mPurchaseOrderDetail.getHeader().getBillType());
            intent.putExtra("prepaid_type", "YF");
            startActivity(intent);
        });

        tv_contact_phone.setOnClickListener(v -> IntentUtils.startDialIntent(mPurchaseOrderDetail.getHeader().getContactPhone()));
    }

    /**
     * Hides the parts of the shared layout this screen never fills. INVISIBLE keeps the share
     * button's space in the bottom bar, while GONE collapses the other views.
     */
    private void initDatas() {
        tv_rejected_reason.setVisibility(View.GONE);
        ll_commission.setVisibility(View.GONE);
        tv_credit_amount.setVisibility(View.GONE);
        tv_used_credit_amount.setVisibility(View.GONE);
        bt_share_order.setVisibility(View.INVISIBLE);
        // Only pull-to-refresh is enabled, because the whole bill with all its rows comes in one
        // response.
        refresh_layout.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PurchaseOrderDetailAdapter(2);
        // The header must be added before the adapter is attached, and getHeaderView is what
        // assigns every header field used later.
        mAdapter.addHeaderView(getHeaderView());
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshListener(refreshLayout -> httpPurchaseOrderDetail());

        // The position indexes getData() directly. Of the child views, only the delete icon is
        // handled.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PurchaseOrderDetail.Details details = mAdapter.getData().get(position);
            if (view.getId() == R.id.iv_delete) {
                showDeleteDetailDialog(details);
            }
        });

        // Opens the row dialog in edit or read-only mode. A successful edit reloads the whole bill
        // so header totals and rows stay consistent.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PurchaseOrderDetail.Details details = mAdapter.getData().get(position);
            // 2: editable, 3: read-only
            int type = isEdit(mPurchaseOrderDetail.getHeader()) ? 2 : 3;
            // The row dialog gets its bill context from the same PageByValueUtils store, so it is
            // saved before showing.
            savePageByValue();
            PurchaseOrderDFragment.newInstance()
                    .setSaleOrderDetailRows(details, type)
                    .setOnEditSuccessListener((dialogFragment, details1) -> httpPurchaseOrderDetail())
                    .show(getSupportFragmentManager());
        });
    }

    /**
     * Inflated against recycler_view for layout params, but not attached to it, because the
     * adapter adds it as a header.
     */
    private View getHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.header_sale_order_detail, recycler_view, false);

        ll_order_header_info = headerView.findViewById(R.id.ll_order_header_info);
        tv_cooperator_name = headerView.findViewById(R.id.tv_cooperator_name);
        tv_contact_name = headerView.findViewById(R.id.tv_contact_name);
        tv_contact_phone = headerView.findViewById(R.id.tv_contact_phone);
        tv_address = headerView.findViewById(R.id.tv_address);
        tv_remark = headerView.findViewById(R.id.tv_remark);
        tv_method = headerView.findViewById(R.id.tv_method);
        tv_credit_amount = headerView.findViewById(R.id.tv_credit_amount);
        tv_used_credit_amount = headerView.findViewById(R.id.tv_used_credit_amount);

        ll_commission = headerView.findViewById(R.id.ll_commission);
        tv_commission_name = headerView.findViewById(R.id.tv_commission_name);

        return headerView;
    }

    /**
     * A null header keeps whatever is already shown. Otherwise the header is stored on
     * mPurchaseOrderDetail, which the menu, listeners and savePageByValue read.
     */
    private void setHeaderData(PurchaseOrderDetail.Header header) {
        if (header == null) return;
        mPurchaseOrderDetail.setHeader(header);

        tv_bill_no.setText(header.getBillNo());
        tv_cooperator_name.setText(header.getCooperatorName());
        tv_contact_name.setVisibility(TextUtils.isEmpty(header.getContactName()) ? View.GONE : View.VISIBLE);
        tv_contact_name.setText(header.getContactName());
        // Without a phone number, both the phone icon and the view are removed, so there is
        // nothing to tap to dial.
        if (TextUtils.isEmpty(header.getContactPhone())) {
            tv_contact_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_contact_phone.setVisibility(View.GONE);
        } else {
            tv_contact_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_phone_2, 0);
            tv_contact_phone.setVisibility(View.VISIBLE);
        }
        tv_contact_phone.setText(header.getContactPhone());
        // When the pick method equals "自提" the address is hidden. Otherwise the area names pass
        // through UiHelper.setSpace followed by the receiver address, with a null address treated
        // as empty.
        if ("自提".equals(header.getPickMethod())) {
            tv_address.setVisibility(View.GONE);
        } else {
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(String.format(Locale.getDefault(), "%s%s", UiHelper.setSpace(header.getReceiverAreaNames()),
                    header.getReceiverAddress() == null ? "" : header.getReceiverAddress()));
        }

        // The remark row appears only when the remark is non-empty, with the "备注：" prefix followed
        // by the remark text coloured colorText1.
        if (TextUtils.isEmpty(header.getRemark())) {
            tv_remark.setVisibility(View.GONE);
        } else {
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(SpannableStringUtils
                    .getBuilder("备注：")
                    .append(header.getRemark())
                    .setForegroundColorRes(R.color.colorText1)
                    .create());
        }

        // Builds "invoiceType（rate）" from the tax rate through ConvertUtils.fractional2Percent.
        // The next line joins settlement type, pick method and that text with "、", giving the
        // shape "A、B、C（D）".
        String text = String.format(Locale.getDefault(), "%s（%s）", header.getInvoiceType(), ConvertUtils.fractional2Percent(header.getTaxRate()));
        tv_method.setText(UiHelper.setSpace("、", new String[]{header.getEnhancedSettlementType(), header.getPickMethod(), text}));
        tv_record_number.setText(String.format(Locale.getDefault(), "记录数：%s", header.getRecordNum()));
        tv_total_number.setText(String.format(Locale.getDefault(), "总数量：%s", header.getQty()));
        setSettleAmount(header);

        // Enabled state is set here while visibility is set in setViewStatus. Keep-add needs an
        // empty platform key and the update permission, whereas submit needs only the submit
        // permission.
        bt_keep_add.setEnabled(TextUtils.isEmpty(header.getPlatformKey()) &&
                PermsTreeUtils.isHasOr(header.getBelongs(), PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_UPDATE));
        bt_submit_order.setEnabled(PermsTreeUtils.isHasOr(header.getBelongs(),
                PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_SUBMIT));
    }

    /**
     * Shows the header's taxed amount, formatted by UiHelper.formatPrice and coloured colorPrice,
     * after the "合计应付：" label.
     */
    private void setSettleAmount(PurchaseOrderDetail.Header header) {
        tv_total_price.setText(SpannableStringUtils.getBuilder("合计应付：")
                .append(UiHelper.formatPrice(header.getTaxedAmount()))
                .setForegroundColorRes(R.color.colorPrice)
                .create());
    }

    /**
     * Status decides which bottom buttons show. Status 0 shows add and submit and hides
     * settlement. Status 2 with flow 1 shows settlement, enabled by the SETTLESTOCKIN group, and
     * another flow uses SETTLE instead. Status 1 hides all three buttons.
     */
    private void setViewStatus(PurchaseOrderDetail purchaseOrderDetail) {
        PurchaseOrderDetail.Header header = purchaseOrderDetail.getHeader();
        int status = header.getStatus();
        tv_status.setText(StatusUtils.getPurchaseOrderStatus(status));
        tv_status.setTextColor(StatusUtils.getPurchaseOrderStatusColor(status));
        if (status == 0) {
            bt_keep_add.setVisibility(View.VISIBLE);
            bt_submit_order.setVisibility(View.VISIBLE);
            bt_settlement.setVisibility(View.INVISIBLE);
        } else {
            bt_keep_add.setVisibility(View.INVISIBLE);
            bt_submit_order.setVisibility(View.INVISIBLE);
            if (status == 2 || status == 3) {
                if (header.getFlow() == 1) {
                    bt_settlement.setEnabled(PermsTreeUtils.isHasOr(header.getBelongs(), PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_SETTLESTOCKIN));
                } else {
                    bt_settlement.setEnabled(PermsTreeUtils.isHasOr(header.getBelongs(), PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_SETTLE));
                }
                bt_settlement.setVisibility(View.VISIBLE);
            } else {
                bt_settlement.setVisibility(View.INVISIBLE);
            }
        }
        // The adapter gets the status and then a full rebind, so every row redraws under the new
        // status.
        mAdapter.setStatus(status);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the bill id and current header for the screens opened next, so call it only after a
     * load has set mPurchaseOrderDetail.
     */
    private void savePageByValue() {
        PageByValueUtils.initPurchase(mBillId, mPurchaseOrderDetail.getHeader());
    }

    /**
     * True only when all three hold: status 0, the update permission, and an empty platform key.
     * The row click uses it to choose between mode 2 and mode 3.
     */
    public static boolean isEdit(PurchaseOrderDetail.Header header) {
        return header.getStatus() == 0
                && PermsTreeUtils.isHasOr(header.getBelongs(), PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_UPDATE)
                && TextUtils.isEmpty(header.getPlatformKey());
    }

    /**
     * If no bill has loaded yet, the dialog is still shown, but none of the entries below are
     * added.
     */
    private void showFeaturesThroughDialog() {
        FeaturesThroughDialog dialog = new FeaturesThroughDialog(this, 2);
        if (mPurchaseOrderDetail != null) {
            int status = mPurchaseOrderDetail.getHeader().getStatus();
            // Delete is offered only at status 0 with an empty platform key and the delete
            // permission.
            if (status == 0 && TextUtils.isEmpty(mPurchaseOrderDetail.getHeader().getPlatformKey()) &&
                    PermsTreeUtils.isHasOr(mPurchaseOrderDetail.getHeader().getBelongs(), PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_DELETE)) {
                dialog.addData("删除单据", R.drawable.module_delete_order, d -> {
                    d.dismiss();
                    showDeleteDialog();
                });
            }

            // Recall is offered at statuses 1, 2 and 3 with an empty platform key and the recall
            // permission. At status 0, delete takes its place.
            if ((status == 1 || status == 2 || status == 3) && TextUtils.isEmpty(mPurchaseOrderDetail.getHeader().getPlatformKey()) &&
                    PermsTreeUtils.isHasOr(mPurchaseOrderDetail.getHeader().getBelongs(), PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_SUBMITRECALL)) {
                dialog.addData("撤回单据", R.drawable.module_retract_order, d -> {
                    d.dismiss();
                    showCancelSubmitDialog();
                });
            }

            // Freight sharing depends on the header's isCanShareFreight flag plus the update
            // permission, and not on the status.
            if (mPurchaseOrderDetail.getHeader().isCanShareFreight() &&
                    PermsTreeUtils.isHasOr(mPurchaseOrderDetail.getHeader().getBelongs(), PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_UPDATE)) {
                dialog.addData("运费分摊", R.drawable.module_freight, d -> {
                    d.dismiss();
                    showShareFreightDialog();
                });
            }

            // Printing passes the header id together with the fixed key "Purchase/Receive".
            if (PermsTreeUtils.isHasOr(mPurchaseOrderDetail.getHeader().getBelongs(), PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_PRINT)) {
                dialog.addData("打印单据", R.drawable.module_printer, d -> {
                    d.dismiss();
                    Intent intent = new Intent(this, PrintOrderActivity.class);
                    intent.putExtra("intent_id", mPurchaseOrderDetail.getHeader().getId());
                    intent.putExtra("intent_key1", "Purchase/Receive");
                    startActivity(intent);
                });
            }
        }
        dialog.show();
    }

    /**
     * Confirms deletion of the whole bill and names it by bill number. Confirming calls
     * httpDeleteSaleOrder, which deletes this purchase bill.
     */
    private void showDeleteDialog() {
        new MultiDialog(this)
                .setTitleText("提示")
                .setContentText(String.format(Locale.getDefault(), "您确定要删除「%s」单据吗？", mPurchaseOrderDetail.getHeader().getBillNo()))
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpDeleteSaleOrder();
                })
                .show();
    }

    /**
     * With exactly one row left, deleting it removes the bill, so a three-button dialog offers
     * type 1 (close) or type 2 (start over). With two or more rows, a plain confirm sends type 0.
     */
    private void showDeleteDetailDialog(PurchaseOrderDetail.Details details) {
        boolean onlyOne = mAdapter.getData().size() == 1;
        if (onlyOne) {
            new MultipleDialog(this)
                    .setTitleText("提示")
                    .setContentText("该单据仅剩一条明细，删除后单据也将删除，是否继续？")
                    .setOrientation(LinearLayout.VERTICAL)
                    .addSolidBtn("取消")
                    .addHollowBtn("删除", dialog -> {
                        dialog.dismiss();
                        httpDeletePurchaseOrderDetail(details, 1);
                    })
                    .addHollowBtn("删除并重新开单", dialog -> {
                        dialog.dismiss();
                        httpDeletePurchaseOrderDetail(details, 2);
                    })
                    .show();
        } else {
            new MultiDialog(this)
                    .setTitleText("提示")
                    .setContentText("确认要删除该条单据明细？")
                    .setLeftBtn("取消")
                    .setRightBtn("确定", dialog -> {
                        dialog.dismiss();
                        httpDeletePurchaseOrderDetail(details, 0);
                    })
                    .show();
        }
    }

    /**
     * Confirming calls httpCancelSubmitPurchaseOrder, which recalls the submitted bill.
     */
    private void showCancelSubmitDialog() {
        new MultiDialog(this)
                .setTitleText("撤回销售单")
                .setContentText("是否撤回当前销售单据？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpCancelSubmitPurchaseOrder();
                })
                .show();
    }

    private void showShareFreightDialog() {
        new MultiDialog(this)
                .setTitleText("运费分摊")
                .setContentText("确定要将进行运费分摊吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpShareFreightPurchaseOrder();
                })
                .show();
    }

    /**
     * Sends the bill id as arrivalId along with the header's freight value. On success it reloads
     * the bill so the redistributed row amounts are shown.
     */
    private void httpShareFreightPurchaseOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("arrivalId", mBillId);
        params.put("freight", mPurchaseOrderDetail.getHeader().getFreight());
        showDialog(false);
        HttpManager.shareFreightPurchaseOrder(params).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object bean) {
                showToast("运费分摊成功");
                httpPurchaseOrderDetail();
            }
        });
    }

    /**
     * Clears the rows first, so the next response is handled as a first load. On failure that
     * means the full error view instead of the base error handling.
     */
    private void notifyRefresh() {
        mAdapter.getData().clear();
        recycler_view.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        rl_bottom.setVisibility(View.GONE);
        httpPurchaseOrderDetail();
    }

    private void httpPurchaseOrderDetail() {
        HttpManager.purchaseOrderDetail(mBillId, null).subscribe(new ApiDataSubscriber<PurchaseOrderDetail>(this) {
            @Override
            protected void onSuccess(String msg, PurchaseOrderDetail data) {
                refresh_layout.finishRefresh(0);
                mPurchaseOrderDetail = data;
                // With null data, the previous rows stay in the adapter, and only the empty check
                // below runs.
                if (data != null) {
                    setHeaderData(data.getHeader());
                    setViewStatus(data);
                    mAdapter.setPurchaseOrderDetail(data);
                    mAdapter.setData(data.getDetails());
                }
                // An empty row list shows the empty view and hides the bottom bar. Otherwise the
                // content and the bar are shown.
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
            protected void onError(ErrorInfo<PurchaseOrderDetail> error) {
                // With no rows on screen, the error replaces the list in the state layout. With
                // rows present, the base handler runs and the rows stay visible.
                refresh_layout.finishRefresh(false);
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
     * Builds one warehouseInfos entry per detail row, holding detailId, warehouseId and
     * positionId, from the last loaded data.
     */
    private void httpSubmitPurchaseOrder() {
        Map<String, Object> param = new HashMap<>();
        List<Object> warehouseInfos = new ArrayList<>();
        for (PurchaseOrderDetail.Details details : mPurchaseOrderDetail.getDetails()) {
            Map<String, Object> map = new HashMap<>();
            map.put("detailId", details.getId());
            map.put("warehouseId", details.getWarehouseId());
            map.put("positionId", details.getPositionId());
            warehouseInfos.add(map);
        }
        param.put("warehouseInfos", warehouseInfos);
        showDialog(false);
        HttpManager.submitPurchaseOrder(mBillId, param).subscribe(new ApiDataSubscriber<CreatePurchaseOrder>(this) {
            @Override
            protected void onSuccess(String msg, CreatePurchaseOrder data) {
                // The static flag tells the purchase list to refresh later. This screen then hands
                // off to the success screen with type "CG" and finishes.
                Constants.RefreshCode.REFRESH_PURCHASE_ORDER_LIST = true;
                Intent intent = new Intent(PurchaseOrderDetailActivity.this, OrderSubmitSuccessActivity.class);
                intent.putExtra("type", "CG");
                intent.putExtra("billId", mBillId);
                startActivity(intent);
                finish();
            }

            @Override
            protected void onError(ErrorInfo<CreatePurchaseOrder> error) {
                super.onError(error);
            }
        });
    }

    /**
     * Deletes the whole bill through an ids list that holds only this bill id, then reports
     * RESULT_DELETE to the caller.
     */
    private void httpDeleteSaleOrder() {
        Map<String, Object> param = new HashMap<>();
        List<Object> ids = new ArrayList<>();
        ids.add(mBillId);
        param.put("ids", ids);
        showDialog(false);
        HttpManager.deletePurchaseOrder(param).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("删除成功");
                Intent intent = new Intent();
                intent.putExtra(RESULT_KEY, RESULT_DELETE);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void httpCancelSubmitPurchaseOrder() {
        showDialog(false);
        HttpManager.cancelSubmitPurchaseOrder(mBillId).subscribe(new ApiDataSubscriber<CreatePurchaseOrder>(this) {
            @Override
            protected void onSuccess(String msg, CreatePurchaseOrder data) {
                showToast("撤回成功");
                Constants.RefreshCode.REFRESH_PURCHASE_ORDER_LIST = true;
                // Sets status 0 locally and re-applies the button states without reloading, so the
                // other header fields keep their previous values.
                mPurchaseOrderDetail.getHeader().setStatus(0);
                setViewStatus(mPurchaseOrderDetail);
            }
        });
    }

    /**
     * type 0: remove the row and reload, 1: the bill is gone, close this page,
     * 2: the bill is gone, start a new one
     */
    private void httpDeletePurchaseOrderDetail(PurchaseOrderDetail.Details details, int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("billId", mBillId);
        List<Object> ids = new ArrayList<>();
        ids.add(details.getId());
        param.put("ids", ids);
        showDialog(false);
        HttpManager.deletePurchaseDetail(param).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("删除成功");
                // Type 0 removes the row locally for immediate feedback and then reloads to get
                // the recomputed header totals.
                if (type == 0) {
                    mAdapter.getData().remove(details);
                    mAdapter.notifyDataSetChanged();
                    httpPurchaseOrderDetail();
                } else if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_KEY, RESULT_DELETE);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type == 2) {
                    // Type 2 opens the parts screen through its startClearSingleTop helper. This
                    // activity does not call finish here.
                    CheckPartActivity.startClearSingleTop(PurchaseOrderDetailActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 6010 from the header-info screen triggers a reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6010) {
                httpPurchaseOrderDetail();
            }
        }
    }
}
