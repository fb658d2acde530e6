/*
 * Shows a work order's quote or settlement bill and lets the user sign and confirm it. The Intent
 * supplies a check or edit mode, an offer or settle source, the WorkOrderDetail, and optionally a
 * RepairsBillView; when the bill is absent it is fetched from the server. mFromKey picks the type
 * string used by every request, while mType and PermsTreeUtils checks decide whether the bottom
 * bar, the sign tap and the submit button appear. Confirming either saves the edited discounts and
 * settlement fields and then commits the signature, or commits directly. On success it returns to
 * WorkOrderDetailActivity with its refresh flag set.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.WorkOrderDetailConfirmAdapter;
import project.sirui.saas.ypgj.ui.workorder.dialog.SignDialog;
import project.sirui.saas.ypgj.ui.workorder.entity.RepairsBillView;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.widget.StateLayout;

/**
 * 工单明细确认
 */
public class WorkOrderDetailConfirmActivity extends BaseTitleActivity {
    /**
     * Bundle数据键值
     */
    public static final String TYPE = "type";
    /**
     * The FROM_KEY extra holds FROM_OFFER or FROM_SETTLE; WORK_ORDER_DETAIL and REPAIRS_BILL_VIEW
     * hold Serializable objects.
     */
    public static final String FROM_KEY = "fromKey";
    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";
    public static final String REPAIRS_BILL_VIEW = "RepairsBillView";
    /**
     * 报价 || 结算
     */
    public static final int FROM_OFFER = 0;
    /**
     * Any other value leaves the confirm button text unchanged, makes isHasConfirmPermission
     * return false, and yields empty type strings for the requests.
     */
    public static final int FROM_SETTLE = 1;
    /**
     * 查看 || 编辑
     */
    public static final int TYPE_CHECK = 0;
    /**
     * TYPE_CHECK hides the bottom bar entirely, while TYPE_EDIT shows it only when the confirm
     * permission is held.
     */
    public static final int TYPE_EDIT = 1;
    /**
     * 复杂状态布局
     */
    private StateLayout state_layout;
    /**
     * 基础父容器
     */
    private RecyclerView recycler_view;
    /**
     * Created in initRecyclerView; initDatas calls into it, so initRecyclerView must run first.
     */
    private WorkOrderDetailConfirmAdapter mAdapter;
    /**
     * 底部父容器 || 签字按钮 || 确认按钮
     */
    private LinearLayout ll_bottom;
    private Button bt_sign;
    private Button bt_confirm;
    /**
     * 是否来自 报价 结算
     */
    private int mFromKey;
    /**
     * 类型
     */
    private int mType;
    /**
     * 工单详情, 重要的参数
     */
    private WorkOrderDetail mWorkOrderDetail;
    /**
     * 结算明细列表需要服务端返回
     */
    private RepairsBillView mRepairsBillView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_detail_confirm);
        // This runs first because initDatas and the permission checks read the fields it sets.
        getIntentData();
        // initTitleView
        setTitleText("工单详情");
        setLeftBtn(R.drawable.ic_back_white);
        initViews();
        initListeners();
        initRecyclerView();
        initDatas();
    }

    /**
     * 获取Intent数据
     */
    private void getIntentData() {
        // A missing extra means read-only viewing.
        mType = getIntent().getIntExtra(TYPE, TYPE_CHECK);
        mFromKey = getIntent().getIntExtra(FROM_KEY, FROM_OFFER);
        // Many methods below call into this object without a null check, so the caller is expected
        // to pass it.
        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
        // This extra is optional; when it is null, initDatas fetches the bill instead.
        mRepairsBillView = (RepairsBillView) getIntent().getSerializableExtra(REPAIRS_BILL_VIEW);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
        ll_bottom = findViewById(R.id.ll_bottom);
        bt_sign = findViewById(R.id.bt_sign);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    /**
     * 设置数据
     */
    private void initDatas() {
        if (mFromKey == FROM_OFFER) {
            bt_confirm.setText("报价确认");
        } else if (mFromKey == FROM_SETTLE) {
            bt_confirm.setText("结算确认");
        }
        if (mType == TYPE_CHECK) {
            // In check mode there is no signing or confirming from the bottom bar.
            ll_bottom.setVisibility(View.GONE);
        } else if (mType == TYPE_EDIT) {
            // The bar appears only with the confirm permission that matches the source, either the
            // offer-confirm or the settle-confirm group.
            ll_bottom.setVisibility(isHasConfirmPermission() ? View.VISIBLE : View.GONE);
            String status = mWorkOrderDetail.getStatus();
            // The submit button is offered only in these two statuses, and only with the
            // bill-update permission. The white text color is applied in these statuses whether or
            // not the button was added.
            if ("recepting".equals(status)
                    || "toFinancialConfirm".equals(status)) {
                //接待中 || 待财务确认 时, 拥有维修账单编辑权限可提交
                if (PermsTreeUtils.isHasOr(
                        mWorkOrderDetail.getBelongs(),
                        PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATE)) {
                    setRightBtn("提交",v -> showPushDialog());
                }
                setRightBtnTextColor(R.color.colorWhite);
            }
        }

        mAdapter.setWorkOrderDetail(mWorkOrderDetail);
        // With no bill passed in, the fetch sends only the id and the flag true, and a failure
        // then shows the error page.
        if (mRepairsBillView == null) {
            httpRepairsBillView(true);
        } else {
            mAdapter.setRepairsBillView(mRepairsBillView);
            // A full refresh is used because the bill feeds every row of the list.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        bt_sign.setOnClickListener(v -> showSignDialog());
        bt_confirm.setOnClickListener(v -> {
            // Confirming is ignored until a bill has been passed in or loaded.
            if (mRepairsBillView == null) {
                return;
            }
            // Users who may edit the bill first save its current discounts and settlement fields,
            // after which the save callback commits. Other users commit the signature directly.
            if (PermsTreeUtils.isHasOr(
                    mWorkOrderDetail.getBelongs(),
                    PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATE)) {
                httpRepairsBillSave();
            } else {
                httpRepairsBillCommit();
            }
        });
    }

    /**
     * 初始化 列表集合
     */
    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WorkOrderDetailConfirmAdapter();
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Tapping the signature row opens the dialog only under the same conditions that show
            // the bottom bar in edit mode.
            if (view.getId() == R.id.rl_sign && mType == TYPE_EDIT && isHasConfirmPermission()) {
                showSignDialog();
            }
        });
    }

    /**
     * 是否拥有当前报价、结算页签权限
     *
     * @return boolean
     */
    private boolean isHasConfirmPermission() {
        if (mFromKey == FROM_OFFER) {
            return PermsTreeUtils.isHasOr(
                    mWorkOrderDetail.getBelongs(),
                    PermsTreeUtils.PermissionGroup.REPAIRS_BILL_OFFERCONFIRM);
        } else if (mFromKey == FROM_SETTLE) {
            return PermsTreeUtils.isHasOr(
                    mWorkOrderDetail.getBelongs(),
                    PermsTreeUtils.PermissionGroup.REPAIRS_BILL_SETTLECONFIRM);
        }
        // An unknown source grants no confirm permission.
        return false;
    }

    /**
     * 根据来源类型, 获取对应HttpType
     *
     * @return String
     */
    private String getHttpType() {
        if (mFromKey == FROM_OFFER) {
            return "offers";
        } else if (mFromKey == FROM_SETTLE) {
            return "settles";
        }
        // An unknown source yields an empty type string for the request.
        return "";
    }

    /**
     * 根据来源类型, 获取对应Push PushType
     *
     * @return String
     */
    private String getHttpPushType() {
        if (mFromKey == FROM_OFFER) {
            return "customer-offers";
        } else if (mFromKey == FROM_SETTLE) {
            return "customer-settles";
        }
        return "";
    }

    /**
     * 显示推送MultiDialog
     */
    private void showPushDialog() {
        // The word inserted into the dialog text matches the source; it stays empty for an unknown
        // source.
        String state = "";
        if (mFromKey == FROM_OFFER) {
            state = "报价";
        } else if (mFromKey == FROM_SETTLE) {
            state = "结算";
        }
        new MultiDialog(this)
                .setContentText(String.format(Locale.getDefault(), "提交后，%s确认单将以当前结算明细发送至车主端，供车主查看与签字确认", state))
                .setLeftBtn("取消")
                .setRightBtn("确认", dialog -> {
                    // The dialog is closed before the request, and the push happens only after the
                    // user confirms.
                    dialog.dismiss();
                    httpRepairsBillPush();
                }).show();
    }

    /**
     * 显示客户签名输入框
     */
    private void showSignDialog() {
        // There is nothing to sign or store the signature on until the bill exists.
        if (mRepairsBillView == null) {
            return;
        }
        new SignDialog(this)
                .setData(mRepairsBillView.getCustomerSignPic())
                .setOnConfirmClickListener((dialog1, bitmap) -> {
                    dialog1.dismiss();
                    // The signature is kept locally as Base64 on the bill object and reaches the
                    // server only later, through httpRepairsBillCommit.
                    mRepairsBillView.setCustomerSignPic(ConvertUtils.bitmap2Base64(bitmap));
                    mAdapter.notifyDataSetChanged();
                }).show();
    }

    /**
     * 获取报价/结算明细参数
     */
    private Map<String, Object> getRepairsBillViewParams(boolean useBillToParam) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mWorkOrderDetail.getId());
        // When the flag is true, only the id and the flag are sent; when it is false, the locally
        // edited bill values are added.
        params.put("useBillToParam", useBillToParam);
        if (!useBillToParam) {
            // region 项目与配件折扣
            List<RepairsBillView.Item.Rows> itemRows = mRepairsBillView.getItem().getRows();
            // A null or empty row list adds no item discounts.
            if (itemRows != null && itemRows.size() > 0) {
                Map<String, Object> itemDiscountRateMap = new HashMap<>();
                for (RepairsBillView.Item.Rows rows : itemRows) {
                    // A row's discount rate is sent only if its fee property is not paid, its
                    // setId is 0 or less, and discounting is allowed. For example, row 12 at rate
                    // 0.9 gives the entry "12" mapped to 0.9, while a row with setId 5 is skipped.
                    if (!"paid".equals(rows.getFeeProperty())
                            && rows.getSetId() <= 0
                            && !rows.isNotDiscount()) {
                        itemDiscountRateMap.put(String.valueOf(rows.getId()), rows.getDiscountRate());
                    }
                }
                // An empty map is left out of the request rather than sent empty.
                if (!itemDiscountRateMap.isEmpty()) {
                    params.put("itemDiscountRateMap", itemDiscountRateMap);
                }
            }
            // Part rows follow the same three inclusion rules as item rows and go into a separate
            // map.
            List<RepairsBillView.Part.Rows> partRows = mRepairsBillView.getPart().getRows();
            if (partRows != null && partRows.size() > 0) {
                Map<String, Object> partDiscountRateMap = new HashMap<>();
                for (RepairsBillView.Part.Rows rows : partRows) {
                    if (!"paid".equals(rows.getFeeProperty())
                            && rows.getSetId() <= 0
                            && !rows.isNotDiscount()) {
                        partDiscountRateMap.put(String.valueOf(rows.getId()), rows.getDiscountRate());
                    }
                }
                if (!partDiscountRateMap.isEmpty()) {
                    params.put("partDiscountRateMap", partDiscountRateMap);
                }
            }
            // endregion
            // region ...结算相关信息
            params.put("discountAmount", mRepairsBillView.getDiscountAmount());
            // The settlement and member-discount fields are copied as they are, including any null
            // values.
            params.put("settlementType", mRepairsBillView.getSettlementType());
            params.put("paymentTypes", mRepairsBillView.getPaymentTypes());
            params.put("invoiceType", mRepairsBillView.getInvoiceType());
            params.put("taxRate", mRepairsBillView.getTaxRate());
            params.put("invoiceNumber", mRepairsBillView.getInvoiceNumber());
            params.put("memberDiscountType", mRepairsBillView.getMemberDiscountType());
            params.put("memberDiscountCardId", mRepairsBillView.getMemberDiscountCardId());
            params.put("memberDiscountName", mRepairsBillView.getMemberDiscountName());
            params.put("memberDiscountPart", mRepairsBillView.getMemberDiscountPart());
            params.put("memberDiscountItem", mRepairsBillView.getMemberDiscountItem());
            params.put("memberDiscountSet", mRepairsBillView.getMemberDiscountSet());
            // endregion
        }
        return params;
    }

    /**
     * 获取报价/结算明细信息
     *
     * @param useBillToParam 为true时失败显示错误页
     */
    private void httpRepairsBillView(boolean useBillToParam) {
        // 获取报价/结算明细信息
        HttpManager.repairsBillView(
                getHttpType(), getRepairsBillViewParams(useBillToParam)
        ).subscribe(new ApiDataSubscriber<RepairsBillView>(this) {
            // The content view is shown in case an earlier failure displayed the error page.
            @Override
            protected void onSuccess(String code, RepairsBillView data) {
                state_layout.showContentView();
                // The local bill is replaced by the server's copy, so a signature drawn before
                // this reload is lost.
                mRepairsBillView = data;
                mAdapter.setRepairsBillView(data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<RepairsBillView> info) {
                // An initial load failure shows the error page. Any other failure falls back to
                // the subscriber's default error handling.
                if (useBillToParam) {
                    state_layout.showErrorBtnView(info);
                } else {
                    super.onError(info);
                }
            }
        });
    }

    /**
     * 报价/结算确认 页签编辑后 报价/结算确认 保存
     */
    private void httpRepairsBillSave() {
        // 保存编辑后的数据
        showDialog(false);
        HttpManager.repairsBillSave(getHttpType(), getRepairsBillViewParams(false))
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String code, Object data) {
                        // The detail screen is flagged for refresh as soon as the save succeeds,
                        // even if the following commit fails.
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                        // The commit runs only after a successful save; a failed save stops the
                        // chain.
                        WorkOrderDetailConfirmActivity.this.httpRepairsBillCommit();
                    }
                });
    }

    /**
     * 报价/结算确认 页签 报价确认 提交 重要参数内含签名
     */
    private void httpRepairsBillCommit() {
        Map<String, Object> commitParams = new HashMap<>();
        commitParams.put("id", mWorkOrderDetail.getId());
        // The signature may be null if the user never signed, and it is sent as it is.
        commitParams.put("customerSignPic", mRepairsBillView.getCustomerSignPic());
        showDialog(false);
        HttpManager.repairsBillCommit(getHttpType(), commitParams)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String code, Object data) {
                        WorkOrderDetailConfirmActivity.this.showToast("确认成功");
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                        Intent intent1 = new Intent(WorkOrderDetailConfirmActivity.this,
                                WorkOrderDetailActivity.class);
                        // CLEAR_TOP with SINGLE_TOP returns to an existing WorkOrderDetailActivity
                        // in the task, finishing this screen and anything above it, and reuses
                        // that instance instead of creating a new one.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        WorkOrderDetailConfirmActivity.this.startActivity(intent1);
                    }
                });
    }

    /**
     * 报价/结算确认 页签 推送
     */
    private void httpRepairsBillPush() {
        Map<String, Object> pushParams = new HashMap<>();
        pushParams.put("id", mWorkOrderDetail.getId());
        showDialog(false);
        // The push sends only the id, under the customer type string. It neither sets the refresh
        // flag nor leaves this screen.
        HttpManager.repairsBillPush(getHttpPushType(), pushParams)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String code, Object data) {
                        WorkOrderDetailConfirmActivity.this.showToast("提交成功");
                    }
                });
    }
}
