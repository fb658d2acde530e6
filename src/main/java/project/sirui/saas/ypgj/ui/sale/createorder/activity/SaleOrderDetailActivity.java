/*
 * Shows one sale order, found by the id in the BILL_ID extra, as a paged list of rows below a
 * header view with customer, delivery, payment and credit details. From this screen the user can
 * edit, submit, recall, delete, share, print or settle the order. Every list load goes through
 * httpSaleOrderDetail: page 1 replaces the stored order and redraws the header and the
 * status-driven buttons, while later pages only append rows. Actions that change the order do one
 * of three things: reload page 1, refetch just the header through httpUpdateHeader, or close the
 * screen with a result. A commission person picked on another screen stays in mCustomer until the
 * next page-1 load, and it decides whether submitting saves the header first.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.app.three.wxapi.WXUtils;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.FeaturesThroughDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.MultipleDialog;
import project.sirui.saas.ypgj.dialogfragment.PartOrderDFragment;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.print.PrintOrderActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.adapter.SaleOrderDetailAdapter;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.Credit;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderDetail;
import project.sirui.saas.ypgj.ui.settle.ReceiveSettleActivity;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.IntentUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

@SuppressLint("CheckResult")
public class SaleOrderDetailActivity extends BaseTitleActivity {
    public static final String BILL_ID = "billId";
    /**
     * RESULT_KEY and RESULT_DELETE are the extra key and value put in the RESULT_OK intent when
     * the whole order is gone, whether it was deleted from the menu or by removing its last loaded
     * row.
     */
    public static final String RESULT_KEY = "result_key";
    public static final int RESULT_DELETE = 1;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private TextView tv_bill_no, tv_status, tv_rejected_reason;
    private RelativeLayout rl_bottom;
    private Button bt_keep_add, bt_submit_order, bt_share_order, bt_settlement;

    private LinearLayout ll_order_header_info, ll_commission;
    private TextView tv_cooperator_name, tv_contact_name, tv_contact_phone, tv_address,
            tv_remark, tv_method, tv_credit_amount, tv_used_credit_amount, tv_commission_name;

    private TextView tv_record_number, tv_total_number, tv_total_price;

    private SaleOrderDetailAdapter mAdapter;
    /**
     * Holds the subscriber of the current list request so notifyRefresh can dispose it before
     * starting over; requests made by httpUpdateHeader are not stored here.
     */
    private ApiDataSubscriber<SaleOrderDetail> httpSaleOrderDetail;
    /**
     * Order id from the intent, or -1 when the extra is absent, in which case onCreate stops
     * before any view is set up.
     */
    private long mBillId;
    /**
     * Next page for load-more to request. Each page-1 result resets it to 1, and it rises by one
     * only when a page brings rows, so after a non-empty page 1 it is 2.
     */
    private int mPage = 1;
    /**
     * Result of the latest page-1 load; setHeaderData swaps its header, and recall and commission
     * updates patch it. It is null until a load succeeds, and most handlers below read it without
     * a null check.
     */
    private SaleOrderDetail mSaleOrderDetail;
    /**
     * Commission person picked through CooperatorsListActivity and not yet saved; null when
     * nothing new was picked, and cleared on every page-1 load.
     */
    private Cooperators mCustomer;

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBillId = getIntent().getLongExtra(BILL_ID, -1);
        if (mBillId == -1) {
            // With no id the activity returns before setContentView, so no views are found and no
            // request is sent.
            return;
        }
        setContentView(R.layout.activity_sale_order_detail);
        setTitleText("销售单详情");
        setLeftBtn(R.drawable.ic_back_white);
        setRightBtn(R.drawable.ic_more_white, v -> showFeaturesThroughDialog());
        initViews();
        // This must run before initListeners and initDatas, because the header views those use
        // (ll_order_header_info, tv_commission_name, ll_commission and the credit text views) are
        // only found inside getHeaderView, which this method calls.
        initRecyclerView();
        initListeners();
        initDatas();
        // The bottom bar stays hidden until the first page arrives; the load result and
        // setViewStatus decide when it shows.
        state_layout.showLoadingView();
        rl_bottom.setVisibility(View.GONE);
        httpSaleOrderDetail(1);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage<Object> msg) {
        super.onEventBus(msg);
        switch (msg.getCode()) {
            // This event code rebuilds the whole list from page 1 through notifyRefresh; every
            // other code is ignored here.
            case Constants.EventCode.REFRESH_SALE_ORDER_DETAIL:
                notifyRefresh();
                break;
            default:
                break;
        }
    }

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
        // Opens the header editor with the current header; its result under 6010 refetches only
        // the header. Taps are ignored until mSaleOrderDetail is set.
        ll_order_header_info.setOnClickListener(v -> {
            if (mSaleOrderDetail == null) {
                return;
            }
            Intent intent = new Intent(this, OrderHeaderInfoActivity.class);
            intent.putExtra("intent_header", mSaleOrderDetail.getHeader());
            startActivityForResult(intent, 6010);
        });
        // fromKey 0 is passed to the list screen unchanged; the chosen cooperator comes back under
        // request code 6000 and becomes the pending commission person.
        tv_commission_name.setOnClickListener(v -> {
            Intent intent = new Intent(this, CooperatorsListActivity.class);
            intent.putExtra("fromKey", 0);
            startActivityForResult(intent, 6000);
        });
        // The order id and header go to PageByValueUtils before the parts picker opens, so that
        // screen can add rows to this order.
        bt_keep_add.setOnClickListener(v -> {
            savePageByValue();
            startActivity(new Intent(this, CheckPartActivity.class));
        });
        bt_submit_order.setOnClickListener(v -> {
            // If the order needs a commission person and has neither a saved nor a picked one, the
            // user is asked first; otherwise submit runs at once.
            if (isNeedWriteCommission()) {
                showWriteCommissionDialog();
            } else {
                submit();
            }
        });
        bt_share_order.setOnClickListener(v -> WXUtils.showShareDialog(this, mSaleOrderDetail.getHeader().getId()));
        // Settlement opens the receive screen with this order's id, the bill type from the header
        // and "YS" as the prepaid type.
        bt_settlement.setOnClickListener(v -> {
            Intent intent = new Intent(this, ReceiveSettleActivity.class);
            intent.putExtra("intent_id", mBillId);
            intent.putExtra("bill_type", mSaleOrderDetail.getHeader().getBillType());
            intent.putExtra("prepaid_type", "YS");
            startActivity(intent);
        });
        tv_contact_phone.setOnClickListener(v -> IntentUtils.startDialIntent(mSaleOrderDetail.getHeader().getReceiverPhone()));
    }

    /**
     * Forces these views visible as a starting state; setHeaderData and setViewStatus later hide
     * the ones that do not apply to the loaded order.
     */
    private void initDatas() {
        tv_rejected_reason.setVisibility(View.VISIBLE);
        ll_commission.setVisibility(View.VISIBLE);
        tv_credit_amount.setVisibility(View.VISIBLE);
        tv_used_credit_amount.setVisibility(View.VISIBLE);
        bt_share_order.setVisibility(View.VISIBLE);
        refresh_layout.setEnableLoadMore(true);
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SaleOrderDetailAdapter(2);
        mAdapter.addHeaderView(getHeaderView());
        recycler_view.setAdapter(mAdapter);
        // Pull-to-refresh always asks for page 1, and load-more asks for mPage, the page after the
        // last one that returned rows.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpSaleOrderDetail(mPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                httpSaleOrderDetail(1);
            }
        });
        // Only taps on the delete icon are handled; other child views in a row do nothing here.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SaleOrderDetail.Rows item = mAdapter.getData().get(position);
            if (view.getId() == R.id.iv_delete) {
                showDeleteDetailDialog(item);
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SaleOrderDetail.Rows item = mAdapter.getData().get(position);
            // A row opens in edit mode 2 when isEdit allows changes and in mode 3 otherwise;
            // savePageByValue runs first so the dialog works on this order.
            int editMode = isEdit(mSaleOrderDetail.getHeader()) ? 2 : 3;
            savePageByValue();
            PartOrderDFragment.newInstance().setSaleOrderDetailRows(item, editMode)
                    .setOnEditSuccessListener((dialog, rows) -> {
                        // A null result from the edit dialog reloads from page 1; otherwise the
                        // list is redrawn from its current rows and only the header is fetched
                        // again, which refreshes the count, quantity and amount figures.
                        if (rows == null) {
                            httpSaleOrderDetail(1);
                        } else {
                            mAdapter.notifyDataSetChanged();
                            httpUpdateHeader();
                        }
                    })
                    .show(getSupportFragmentManager());
        });
    }

    private View getHeaderView() {
        @SuppressLint("InflateParams")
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

    @SuppressLint("NotifyDataSetChanged")
    private void setHeaderData(SaleOrderDetail.Header header) {
        if (header == null) {
            return;
        }
        mSaleOrderDetail.setHeader(header);
        tv_bill_no.setText(header.getBillNo());
        tv_rejected_reason.setText(header.getRejectedReason());
        tv_cooperator_name.setText(header.getCooperatorName());
        tv_contact_name.setVisibility(TextUtils.isEmpty(header.getReceiverName()) ?
                View.GONE : View.VISIBLE);
        tv_contact_name.setText(header.getReceiverName());
        // The phone icon is removed along with the view when there is no number and put back when
        // there is one, so the dial handler is only reachable with a number.
        if (TextUtils.isEmpty(header.getReceiverPhone())) {
            tv_contact_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_contact_phone.setVisibility(View.GONE);
        } else {
            tv_contact_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_phone_2, 0);
            tv_contact_phone.setVisibility(View.VISIBLE);
        }
        tv_contact_phone.setText(header.getReceiverPhone());
        // The pick method "自提" hides the address; any other method shows the area names joined by
        // UiHelper.setSpace, then the street address, with a null address treated as empty.
        if ("自提".equals(header.getPickMethod())) {
            tv_address.setVisibility(View.GONE);
        } else {
            tv_address.setVisibility(View.VISIBLE);
            String address = String.format(Locale.getDefault(), "%s%s",
                    UiHelper.setSpace(header.getReceiverAreaNames()),
                    header.getReceiverAddress() == null ? "" : header.getReceiverAddress());
            tv_address.setText(address);
        }
        if (TextUtils.isEmpty(header.getRemark())) {
            tv_remark.setVisibility(View.GONE);
        } else {
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(SpannableStringUtils.getBuilder("备注：")
                    .append(header.getRemark())
                    .setForegroundColorRes(R.color.colorText1)
                    .create());
        }
        // The invoice text is the invoice type with the tax rate as a percent in full-width
        // parentheses, and it is joined with the settlement type and pick method by "、".
        String invoice = String.format(Locale.getDefault(), "%s（%s）", header.getInvoiceType(),
                ConvertUtils.fractional2Percent(header.getTaxRate()));
        tv_method.setText(UiHelper.setSpace("、", new String[]{
                header.getEnhancedSettlementType(),
                header.getPickMethod(),
                invoice}));
        // A credit amount that parses to zero hides the credit line.
        if (ConvertUtils.string2Double(header.getCreditAmount()) == 0) {
            tv_credit_amount.setVisibility(View.GONE);
        } else {
            tv_credit_amount.setVisibility(View.VISIBLE);
            tv_credit_amount.setText(SpannableStringUtils.getBuilder("信用额度：")
                    .append(UiHelper.formatPrice(header.getCreditAmount()))
                    .setForegroundColorRes(R.color.colorText1)
                    .setBold()
                    .create());
        }
        // The debt line is also keyed on the credit amount, not the used amount, so the two lines
        // always show or hide together.
        if (ConvertUtils.string2Double(header.getCreditAmount()) == 0) {
            tv_used_credit_amount.setVisibility(View.GONE);
        } else {
            tv_used_credit_amount.setVisibility(View.VISIBLE);
            tv_used_credit_amount.setText(SpannableStringUtils.getBuilder("欠款：")
                    .append(UiHelper.formatPrice(header.getUsedCreditAmount()))
                    .setForegroundColorRes(R.color.colorPrice)
                    .setBold()
                    .create());
        }

        // A pending picked commission person is shown instead of the saved one, so a header
        // refetch does not overwrite the user's unsaved choice on screen.
        if (mCustomer == null) {
            tv_commission_name.setText(header.getCommissionName());
        } else {
            tv_commission_name.setText(mCustomer.getName());
        }
        // The commission row shows only when the header says a commission is needed, which
        // overrides the VISIBLE set in initDatas.
        ll_commission.setVisibility(header.isNeedCommission() ? View.VISIBLE : View.GONE);
        tv_record_number.setText(
                String.format(Locale.getDefault(), "记录数：%s", header.getRecordNum()));
        tv_total_number.setText(
                String.format(Locale.getDefault(), "总数量：%s", header.getBookQty()));
        setSettleAmount(header);

        // Adding rows needs an empty platform key and the update permission, while submit needs
        // only the submit permission; whether these buttons are visible is set separately in
        // setViewStatus.
        bt_keep_add.setEnabled(TextUtils.isEmpty(header.getPlatformKey())
                && PermsTreeUtils.isHasOr(header.getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_UPDATE));
        bt_submit_order.setEnabled(
                PermsTreeUtils.isHasOr(header.getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_SUBMIT));
    }

    private void setSettleAmount(SaleOrderDetail.Header header) {
        // While a commission person is required and missing, the total shows the taxed amount;
        // once one is saved or picked it shows the bill amount. The 6000 result calls this again
        // so the figure switches right after a pick.
        String totalAmount = isNeedWriteCommission() ?
                header.getTaxedAmount() : header.getBillAmount();
        tv_total_price.setText(SpannableStringUtils.getBuilder("合计应收：")
                .append(UiHelper.formatPrice(totalAmount))
                .setForegroundColorRes(R.color.colorPrice)
                .create());
    }

    private void setViewStatus(SaleOrderDetail detail) {
        // Applies everything that depends on the status code: status text and colour, the rejected
        // reason, whether the commission field is editable, the bottom buttons and the adapter's
        // status. It runs after each page-1 load and after a recall.
        SaleOrderDetail.Header header = detail.getHeader();
        int status = header.getStatus();
        boolean isEdit = isEdit(header);

        tv_status.setText(BusinessUtils.getSalesOrderStatus(status));
        tv_status.setTextColor(BusinessUtils.getSalesOrderStatusColor(status));
        // The rejected reason and its tip icon appear only for status 94.
        tv_rejected_reason.setVisibility(status == 94 ? View.VISIBLE : View.GONE);
        tv_rejected_reason.setCompoundDrawablesWithIntrinsicBounds(status == 94 ? R.drawable.ic_tips : 0, 0, 0, 0);

        // The commission field is tappable, hinted and shows an arrow only when isEdit holds.
        tv_commission_name.setHint(isEdit ? "请选择中间人" : "");
        tv_commission_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_commission_name.setEnabled(isEdit);

        // Status 0 keeps the bottom bar hidden. The statuses accepted by isEditByStatus show the
        // add and submit buttons. Every other status shows either settle or share, and INVISIBLE
        // rather than GONE keeps the bar's spacing.
        if (status == 0) {
            rl_bottom.setVisibility(View.GONE);
        } else if (isEditByStatus(status)) {
            rl_bottom.setVisibility(View.VISIBLE);
            bt_keep_add.setVisibility(View.VISIBLE);
            bt_submit_order.setVisibility(View.VISIBLE);
            bt_settlement.setVisibility(View.INVISIBLE);
            bt_share_order.setVisibility(View.INVISIBLE);
        } else {
            rl_bottom.setVisibility(View.VISIBLE);
            bt_keep_add.setVisibility(View.INVISIBLE);
            bt_submit_order.setVisibility(View.INVISIBLE);
            // For status 5 or 6 the settle button is shown. It is enabled only while the financial
            // audit time is empty and the user holds the settle permission for the flow:
            // SETTLESTOCKOUT for flow 0 or 1, SETTLE for any other flow.
            if (status == 5 || status == 6) {
                if (header.getFlow() == 0 || header.getFlow() == 1) {
                    bt_settlement.setEnabled(TextUtils.isEmpty(header.getFinancialAuditAt()) &&
                            PermsTreeUtils.isHasOr(header.getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_SETTLESTOCKOUT));
                } else {
                    bt_settlement.setEnabled(TextUtils.isEmpty(header.getFinancialAuditAt()) &&
                            PermsTreeUtils.isHasOr(header.getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_SETTLE));
                }
                bt_settlement.setVisibility(View.VISIBLE);
                bt_share_order.setVisibility(View.INVISIBLE);
            } else {
                bt_settlement.setVisibility(View.INVISIBLE);
                bt_share_order.setVisibility(View.VISIBLE);
            }
        }
        // The adapter gets the status before the redraw, so rows are drawn to match it.
        mAdapter.setStatus(status);
        mAdapter.notifyDataSetChanged();
    }

    private void savePageByValue() {
        // Hands the id and the current header to PageByValueUtils for the screen opened next; it
        // needs the order to be loaded.
        PageByValueUtils.initSale(mBillId, mSaleOrderDetail.getHeader());
    }

    /**
     * All three must hold: an editable status, the update permission in the header's belongs list,
     * and an empty platform key. For example, status 91 with the permission but with a platform
     * key set returns false.
     */
    public static boolean isEdit(SaleOrderDetail.Header header) {
        return isEditByStatus(header.getStatus()) &&
                PermsTreeUtils.isHasOr(header.getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_UPDATE) &&
                TextUtils.isEmpty(header.getPlatformKey());
    }

    private void showFeaturesThroughDialog() {
        // Until an order is loaded, the dialog opens with none of the entries below added.
        FeaturesThroughDialog featuresThroughDialog = new FeaturesThroughDialog(this, 1);
        if (mSaleOrderDetail != null) {
            int billStatus = mSaleOrderDetail.getHeader().getStatus();
            // Delete is offered only for an editable status, an empty platform key and the delete
            // permission.
            if (isEditByStatus(billStatus) && TextUtils.isEmpty(mSaleOrderDetail.getHeader().getPlatformKey())
                    && PermsTreeUtils.isHasOr(mSaleOrderDetail.getHeader().getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_DELETE)) {
                featuresThroughDialog.addData("删除单据", R.drawable.module_delete_order, dialog -> {
                    dialog.dismiss();
                    showDeleteDialog();
                });
            }

            // Recall is offered for status 5 or 93, with an empty platform key and the recall
            // permission.
            if ((billStatus == 5 || billStatus == 93)
                    && TextUtils.isEmpty(mSaleOrderDetail.getHeader().getPlatformKey())
                    && PermsTreeUtils.isHasOr(mSaleOrderDetail.getHeader().getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_SUBMITRECALL)) {
                featuresThroughDialog.addData("撤回单据", R.drawable.module_retract_order, dialog -> {
                    dialog.dismiss();
                    showCancelSubmitDialog();
                });
            }

            // Sharing is offered whenever an order is loaded; printing also needs the print
            // permission and passes "Sales/Out" as the print key with the header id.
            featuresThroughDialog.addData("分享单据", R.drawable.module_share_order, dialog -> {
                dialog.dismiss();
                WXUtils.showShareDialog(this, mSaleOrderDetail.getHeader().getId());
            });
            if (PermsTreeUtils.isHasOr(mSaleOrderDetail.getHeader().getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_PRINT)) {
                featuresThroughDialog.addData("打印单据", R.drawable.module_printer, dialog -> {
                    dialog.dismiss();
                    Intent intent = new Intent(this, PrintOrderActivity.class);
                    intent.putExtra("intent_id", mSaleOrderDetail.getHeader().getId());
                    intent.putExtra("intent_key1", "Sales/Out");
                    startActivity(intent);
                });
            }
        }

        featuresThroughDialog.show();
    }

    private void showDeleteDialog() {
        // Shows the bill number in the confirmation before the whole order is deleted.
        new MultiDialog(this)
                .setTitleText("提示")
                .setContentText(String.format(Locale.getDefault(),
                        "您确定要删除「%s」单据吗？", mSaleOrderDetail.getHeader().getBillNo()))
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpDeleteSaleOrder();
                })
                .show();
    }

    private void showDeleteDetailDialog(SaleOrderDetail.Rows rows) {
        // Only rows already loaded into the adapter are counted. With one left, the user can
        // cancel, delete it (flag 1, which also closes the screen with the order) or delete and
        // start a new order (flag 2); otherwise flag 0 deletes just this row.
        boolean isLastOne = mAdapter.getData().size() == 1;
        if (isLastOne) {
            new MultipleDialog(this)
                    .setTitleText("提示")
                    .setContentText("该单据仅剩一条明细，删除后单据也将删除，是否继续？")
                    .setOrientation(MultipleDialog.VERTICAL)
                    .addSolidBtn("取消")
                    .addHollowBtn("删除", dialog -> {
                        dialog.dismiss();
                        httpDeleteSaleOrderDetail(rows, 1);
                    })
                    .addHollowBtn("删除并重新开单", dialog -> {
                        dialog.dismiss();
                        httpDeleteSaleOrderDetail(rows, 2);
                    })
                    .show();
        } else {
            new MultiDialog(this)
                    .setTitleText("提示")
                    .setContentText("确认要删除该条单据明细？")
                    .setLeftBtn("取消")
                    .setRightBtn("确定", dialog -> {
                        dialog.dismiss();
                        httpDeleteSaleOrderDetail(rows, 0);
                    }).show();
        }
    }

    private void showCancelSubmitDialog() {
        new MultiDialog(this)
                .setTitleText("撤回销售单")
                .setContentText("是否撤回当前销售单据？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpCancelSubmitSaleOrder();
                })
                .show();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void notifyRefresh() {
        // Any in-flight list request is disposed first so its reply cannot append to the list
        // about to be cleared, and both refresh animations are stopped because its callbacks will
        // no longer run.
        if (httpSaleOrderDetail != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpSaleOrderDetail.dispose();
        }
        // The list, page counter, scroll position and loading state are reset to match a first
        // open before page 1 is requested.
        mAdapter.getData().clear();
        mPage = 1;
        recycler_view.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        rl_bottom.setVisibility(View.GONE);
        httpSaleOrderDetail(1);
    }

    // HttpTask

    /**
     * 销售单详情
     *
     * @param page int
     */
    @SuppressLint("NotifyDataSetChanged")
    private void httpSaleOrderDetail(int page) {
        // The order id and the page number are the only parameters sent; page numbering starts at
        // 1.
        Map<String, Object> param = new HashMap<>();
        param.put("id", mBillId);
        param.put("page", page);
        httpSaleOrderDetail = HttpManager.saleOrderDetail(param)
                .subscribeWith(new ApiDataSubscriber<SaleOrderDetail>(this) {
                    @Override
                    protected void onSuccess(String msg, SaleOrderDetail saleOrderDetail) {
                        // Page 1 replaces everything: old rows are cleared, mPage is reset, the
                        // order is stored, mCustomer is dropped, and the header and status are
                        // redrawn. No-more-data is set when the reply is null or the page has
                        // reached totalPage; for example, totalPage 1 disables load-more after the
                        // first page.
                        if (page == 1) {
                            refresh_layout.finishRefresh(0);
                            refresh_layout.setNoMoreData(saleOrderDetail == null
                                    || page >= saleOrderDetail.getTotalPage());
                            mAdapter.getData().clear();
                            mPage = 1;
                            mSaleOrderDetail = saleOrderDetail;
                            if (saleOrderDetail != null) {
                                mCustomer = null;
                                setHeaderData(saleOrderDetail.getHeader());
                                setViewStatus(saleOrderDetail);
                            }
                        } else {
                            // A later page only ends the load-more animation; with totalPage 3,
                            // loading page 3 ends with no-more-data.
                            if (saleOrderDetail == null || page >= saleOrderDetail.getTotalPage()) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            } else {
                                refresh_layout.finishLoadMore(0);
                            }
                        }
                        // Rows are appended and mPage advanced only when the page has rows, so an
                        // empty page leaves the next requested page unchanged.
                        if (saleOrderDetail != null && saleOrderDetail.getRows() != null && saleOrderDetail.getRows().size() > 0) {
                            mAdapter.getData().addAll(saleOrderDetail.getRows());
                            mPage += 1;
                            mAdapter.setSaleOrderDetail(mSaleOrderDetail);
                        }
                        // With no rows the empty view shows and the bottom bar is hidden; with
                        // rows, the bar is hidden only for status 0.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                            rl_bottom.setVisibility(View.GONE);
                        } else {
                            state_layout.showContentView();
                            rl_bottom.setVisibility(mSaleOrderDetail.getHeader().getStatus() == 0
                                    ? View.GONE : View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<SaleOrderDetail> error) {
                        // A failed load stops the matching animation as failed. If nothing is
                        // loaded, the error view replaces the list; otherwise the rows stay and
                        // the error goes to the base handling.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }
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
     * 销售单头
     */
    private void httpUpdateHeader() {
        // Refetches page 1 only to read the header. The rows in the reply are ignored, and the
        // list, mPage and mCustomer stay as they are. notifyRefresh does not cancel this request
        // because it is not stored in httpSaleOrderDetail.
        Map<String, Object> param = new HashMap<>();
        param.put("id", mBillId);
        param.put("page", 1);
        HttpManager.saleOrderDetail(param)
                .subscribe(new ApiDataSubscriber<SaleOrderDetail>(this) {
                    @Override
                    protected void onSuccess(String msg, SaleOrderDetail saleOrderDetail) {
                        if (saleOrderDetail == null || saleOrderDetail.getHeader() == null) {
                            return;
                        }
                        setHeaderData(saleOrderDetail.getHeader());
                    }
                });
    }

    /**
     * True only when a person was picked and its id differs from the saved commission id, so
     * picking the saved person again counts as no change.
     */
    private boolean isModifyCommission() {
        if (mCustomer == null) {
            return false;
        }
        return mSaleOrderDetail.getHeader().getCommissionId() != mCustomer.getId();
    }

    /**
     * True only when the header needs a commission, the saved commission id is 0 and nothing has
     * been picked.
     */
    private boolean isNeedWriteCommission() {
        return mSaleOrderDetail.getHeader().isNeedCommission()
                && mSaleOrderDetail.getHeader().getCommissionId() == 0
                && mCustomer == null;
    }

    private void showWriteCommissionDialog() {
        // "不需要" submits without a commission person; "需要" has no listener here, so no request is
        // sent and the user can pick one from the commission field.
        new MultiDialog(this)
                .setContentText("是否需要填写中间人？")
                .setLeftBtn("不需要", dialog -> {
                    dialog.dismiss();
                    submit();
                })
                .setRightBtn("需要")
                .show();
    }

    private void submit() {
        // A changed commission person is saved through the header update first, which then
        // submits; otherwise the order is submitted directly. Both paths start with the credit
        // check on.
        if (isModifyCommission()) {
            httpUpdateSalesOrderHeader(false);
        } else {
            httpSubmitSaleOrder(false);
        }
    }

    /**
     * 修改中间人后提交
     *
     * @param skipCreditLine 是否跳过信用额度校验
     */
    private void httpUpdateSalesOrderHeader(boolean skipCreditLine) {
        showDialog(false);
        // The header fields are sent as a map, with the commission id, commission name and skip
        // flag put over them.
        Map<String, Object> param = ConvertUtils.object2Map(mSaleOrderDetail.getHeader());
        param.put("commissionId", mCustomer.getId());
        param.put("commissionName", mCustomer.getName());
        param.put("skipCreditLine", skipCreditLine);
        HttpManager.updateSalesOrderHeader(param).subscribe(new ApiDataSubscriber<Credit>(this) {
            @Override
            protected void onSuccess(String msg, Credit data) {
                mSaleOrderDetail.getHeader().setCommissionId(mCustomer.getId());
                mSaleOrderDetail.getHeader().setCommissionName(mCustomer.getName());
                // Submits with the credit check skipped, because this update has already passed
                // the check or the user has accepted going over it.
                httpSubmitSaleOrder(true);
            }

            @Override
            protected void onError(ErrorInfo<Credit> error) {
                super.dismissDialog();
                // On "credit-err", BusinessUtils shows the credit problem, and if the user goes
                // on, the update is sent again with the check skipped. "cooperator-disabled" shows
                // a toast, and other errors go to the base handling.
                if ("credit-err".equals(error.getCode())) {
                    BusinessUtils.creditErrorHandle(SaleOrderDetailActivity.this, error.getData(), new BusinessUtils.OnCreditListener() {
                        @Override
                        public void onCredit() {
                            httpUpdateSalesOrderHeader(true);
                        }
                    });
                } else if ("cooperator-disabled".equals(error.getCode())) {
                    SaleOrderDetailActivity.this.showToast("当前客户已停止使用，可前往电脑端往来单位启用");
                } else {
                    super.onError(error);
                }
            }

            // An empty override, while onError calls super.dismissDialog() directly, so after a
            // successful update the loading dialog opened here stays up while httpSubmitSaleOrder
            // runs.
            @Override
            public void dismissDialog() {

            }
        });
    }

    /**
     * 提交销售单
     *
     * @param skipCreditLine 是否跳过信用额度校验
     */
    private void httpSubmitSaleOrder(boolean skipCreditLine) {
        Map<String, Object> param = new HashMap<>();
        param.put("billId", mBillId);
        param.put("skipCreditLine", skipCreditLine);
        showDialog(false);
        // Uses the same credit-err retry as the header update: if the user accepts the credit
        // warning, the submit repeats with skipCreditLine true.
        HttpManager.submitSaleOrder(param).subscribe(new ApiDataSubscriber<Credit>(this) {
            @Override
            protected void onSuccess(String msg, Credit creditBean) {
                // The static flag marks the sale order list for refresh, and the success screen
                // gets the type "XS" and this order's id before this screen finishes.
                Constants.RefreshCode.REFRESH_SALE_ORDER_LIST = true;
                Intent intent = new Intent(SaleOrderDetailActivity.this, OrderSubmitSuccessActivity.class);
                intent.putExtra("type", "XS");
                intent.putExtra(BILL_ID, mBillId);
                startActivity(intent);
                finish();
            }

            @Override
            protected void onError(ErrorInfo<Credit> error) {
                if ("credit-err".equals(error.getCode())) {
                    BusinessUtils.creditErrorHandle(SaleOrderDetailActivity.this, error.getData(), new BusinessUtils.OnCreditListener() {
                        @Override
                        public void onCredit() {
                            httpSubmitSaleOrder(true);
                        }
                    });
                } else if ("cooperator-disabled".equals(error.getCode())) {
                    SaleOrderDetailActivity.this.showToast("当前客户已停止使用，可前往电脑端往来单位启用");
                } else {
                    super.onError(error);
                }
            }
        });


    }

    /**
     * 删除销售单
     */
    private void httpDeleteSaleOrder() {
        showDialog(false);
        // A whole-order delete reports RESULT_DELETE to the caller and closes this screen.
        HttpManager.deleteSaleOrder(mBillId).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                SaleOrderDetailActivity.this.showToast("删除成功");
                Intent intent = new Intent();
                intent.putExtra(RESULT_KEY, RESULT_DELETE);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 取消提交销售单
     */
    private void httpCancelSubmitSaleOrder() {
        showDialog(false);
        HttpManager.cancelSubmitSaleOrder(mBillId).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                SaleOrderDetailActivity.this.showToast("撤回成功");
                Constants.RefreshCode.REFRESH_SALE_ORDER_LIST = true;
                // Instead of reloading, the status is set locally to 1, which isEditByStatus
                // treats as editable, and the buttons are redrawn; the rows are not refetched.
                mSaleOrderDetail.getHeader().setStatus(1);
                setViewStatus(mSaleOrderDetail);
            }
        });
    }

    /**
     * 删除单据明细
     *
     * @param item SaleOrderDetail.Rows
     * @param flag int
     */
    private void httpDeleteSaleOrderDetail(SaleOrderDetail.Rows item, int flag) {
        Map<String, Object> param = new HashMap<>();
        // The bill id comes from the row itself, and the single detail id is sent as a one-item
        // list.
        param.put("billId", item.getBillId());
        List<Long> detailIds = new ArrayList<>();
        detailIds.add(item.getDetailId());
        param.put("detailIds", detailIds);
        showDialog(false);
        HttpManager.deleteSaleDetail(param).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                SaleOrderDetailActivity.this.showToast("删除成功");
                if (flag == 0) {
                    // Flag 0 means other rows remain. The row is dropped locally and the detail
                    // is fetched again from page 1, so later pages stay in step with the server.
                    mAdapter.getData().remove(item);
                    mAdapter.notifyDataSetChanged();
                    httpSaleOrderDetail(1);
                } else if (flag == 1) {
                    // Flag 1 closes the screen with the same RESULT_DELETE result as a whole-order
                    // delete.
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_KEY, RESULT_DELETE);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (flag == 2) {
                    // Flag 2 hands over to CheckPartActivity.startClearSingleTop; this method does
                    // not call finish itself.
                    CheckPartActivity.startClearSingleTop(SaleOrderDetailActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled editor or picker leaves the screen as it
        // is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 6010:
                // After the header editor returns, only the header is refetched.
                httpUpdateHeader();
                break;
            case 6000:
                if (data == null) {
                    return;
                }
                // The cooperator in "result_data" becomes the pending commission person. Its name
                // is shown and the total is recomputed, because a picked person turns off the
                // taxed-amount case in setSettleAmount. Nothing is saved until submit.
                mCustomer = (Cooperators) data.getSerializableExtra("result_data");
                if (mCustomer == null) {
                    return;
                }
                tv_commission_name.setText(mCustomer.getName());
                setSettleAmount(mSaleOrderDetail.getHeader());
                break;
            default:
                break;
        }
    }

    /**
     * Statuses 1, 91 and 94 count as editable; the bottom buttons, the delete menu entry and
     * isEdit all use this test.
     */
    public static boolean isEditByStatus(int status) {
        return status == 1 || status == 91 || status == 94;
    }
}
