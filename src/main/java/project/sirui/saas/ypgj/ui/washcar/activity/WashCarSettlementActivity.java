/*
 * Shows one wash-car bill, loaded by the id passed in the intent, and lets the user settle it.
 * onCreate reads the id, fills the defaults and wires the listeners. It then starts the
 * bill-detail request and the settlement-type dictionary request together. The account list is
 * requested only after the detail arrives, because it needs the bill's company id. The chosen
 * payment method controls both which fields are shown and which are checked: "onTick" hides and
 * skips the account, amount, discount and payer fields. Confirm validates the form, may first ask
 * the user to confirm a transfer to prepayment, then posts the settlement and opens the success
 * screen.
 */
package project.sirui.saas.ypgj.ui.washcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.DateDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.washcar.entity.SettleAccount;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCar;
import project.sirui.saas.ypgj.ui.washcar.fragment.WashCarOrderListFragment;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

/**
 * 洗车结算
 */
public class WashCarSettlementActivity extends BaseTitleActivity {

    /**
     * Intent key for the bill id; if the extra is missing, getLongExtra yields 0 and that id is
     * requested.
     */
    public static final String INTENT_ID = "intent_id";

    private StateLayout state_layout;
    private TextView tv_bill_no;
    private TextView tv_type;
    private TextView tv_reception_time;
    private TextView tv_remark;
    private TextView tv_plate;
    private TextView tv_cooperator_name;
    private TextView tv_cooperator_phone;
    private TextView tv_vehicle_type;
    private TextView tv_vehicle_level;
    private TextView tv_should_amount;
    private PriceEditText et_settle_amount;
    private ClearLinearLayout<String> cll_settle_date;
    private ClearLinearLayout<DictsOptions> cll_payment_method;
    private ClearLinearLayout<SettleAccount.Accounts> cll_account;
    private PriceEditText et_discount_amount;
    private TextView et_payment_by;
    private TextView et_settle_remark;
    private Button bt_confirm;
    private LinearLayout ll_account;
    private LinearLayout ll_settle_amount;
    private LinearLayout ll_discount_amount;
    private LinearLayout ll_payment_by;

    /**
     * Set only in the detail request's success callback. The discount listener, validation,
     * request building and the account lookup all read it, so they assume the detail has already
     * loaded.
     */
    private WashCar mWashCar;
    private long mId;
    /**
     * The selected dictionary option, or null after the user clears it. isCodeEqualsOnTick reads
     * it to decide field visibility, validation and which keys go into the request.
     */
    private DictsOptions paymentMethod = null;
    /**
     * Holds the latest dictionary subscription so a new request can dispose the previous one,
     * leaving only the newest callback to fill or open the picker.
     */
    private ApiDataSubscriber<Dicts> httpDictsEnhancedSettlementType = null;
    /**
     * Its id becomes fundAccountId in the settle request. Validation checks the account field's
     * text, not this field.
     */
    private SettleAccount.Accounts settleAccount = null;
    private ApiDataSubscriber<SettleAccount> httpSettleAccounts = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_car_settlement);

        // mId must be read before initHttp uses it, and the views must be bound before initDatas
        // and initListeners touch them.
        getIntentData();
        setTitleText("洗车结算");
        setLeftBtn(R.drawable.ic_back_white);
        initViews();
        initDatas();
        initListeners();
        initHttp();
    }

    private void getIntentData() {
        mId = getIntent().getLongExtra(INTENT_ID, 0);
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        tv_bill_no = findViewById(R.id.tv_bill_no);
        tv_type = findViewById(R.id.tv_type);
        tv_reception_time = findViewById(R.id.tv_reception_time);
        tv_remark = findViewById(R.id.tv_remark);
        tv_plate = findViewById(R.id.tv_plate);
        tv_cooperator_name = findViewById(R.id.tv_cooperator_name);
        tv_cooperator_phone = findViewById(R.id.tv_cooperator_phone);
        tv_vehicle_type = findViewById(R.id.tv_vehicle_type);
        tv_vehicle_level = findViewById(R.id.tv_vehicle_level);
        tv_should_amount = findViewById(R.id.tv_should_amount);
        et_settle_amount = findViewById(R.id.et_settle_amount);
        cll_settle_date = findViewById(R.id.cll_settle_date);
        cll_payment_method = findViewById(R.id.cll_payment_method);
        cll_account = findViewById(R.id.cll_account);
        et_discount_amount = findViewById(R.id.et_discount_amount);
        et_payment_by = findViewById(R.id.et_payment_by);
        et_settle_remark = findViewById(R.id.et_settle_remark);
        bt_confirm = findViewById(R.id.bt_confirm);
        ll_account = findViewById(R.id.ll_account);
        ll_settle_amount = findViewById(R.id.ll_settle_amount);
        ll_discount_amount = findViewById(R.id.ll_discount_amount);
        ll_payment_by = findViewById(R.id.ll_payment_by);
    }

    private void initDatas() {
        // 结算时间 默认当日
        cll_settle_date.setText(TimeUtils.getCurrentDate());
        // 默认优惠金额为0
        et_discount_amount.setText("0");
    }

    private void initListeners() {
        // Retry from the error view reruns both initial requests, including the loading dialog and
        // the default payment pick.
        state_layout.setOnErrorListener(v -> initHttp());

        cll_settle_date.setOnClickListener((v1, vgPosition) -> showSettleDateDialog());

        // Passing false fetches the dictionary again and opens it as a picker instead of
        // auto-selecting the first option.
        cll_payment_method.setOnClickListener((v1, vgPosition) -> // 支付方式
            httpDictsEnhancedSettlementType(false))
            .setOnItemViewListener((rv1, v, position) ->
                v.setText(cll_payment_method.getData().get(position).getName()))
            .setOnItemClickListener((rv, v, position) -> {
                // Keeps the chosen option itself, because visibility and request keys depend on
                // its code, not its display name.
                paymentMethod = cll_payment_method.getData().get(position);
                setPaymentVisibility();
            })
            .setOnClearClickListener(v -> {
                paymentMethod = null;
                setPaymentVisibility();
            });

        cll_account.setOnClickListener((v1, vgPosition) -> // 账户
            httpSettleAccounts(false))
            .setOnItemViewListener((rv1, v, position) ->
                v.setText(cll_account.getData().get(position).getFundAccountName()))
            .setOnItemClickListener((rv, v, position) ->
                settleAccount = cll_account.getData().get(position))
            .setOnClearClickListener(v -> settleAccount = null);

        // Caps the discount at the due amount. Example: with a due amount of 50, typing 60 resets
        // the text to "50".
        et_discount_amount.setOnInputChangedListener(s -> {
            if (ConvertUtils.string2Double(s.toString()) > ConvertUtils.string2Double(mWashCar.getDueAmount())) {
            et_discount_amount.setText(mWashCar.getDueAmount());
            }
        });

        // Settles only when validation passes. The over-payment case returns false here and is
        // confirmed through its own dialog.
        bt_confirm.setOnClickListener(v -> { // 确认结算
            if (isValidPass()) {
                httpBillSettle();
            }
        });
    }

    /**
     * Fills the read-only bill fields from the loaded detail.
     */
    private void setData(WashCar data) {
        tv_bill_no.setText(data.getBillNo());
        tv_type.setText(data.getType());
        tv_reception_time.setText(data.getReceptionTime());
        tv_remark.setText(data.getRemark());
        tv_plate.setText(UiHelper.formatPlate(data.getPlateNumber()));
        tv_cooperator_name.setText(data.getCustomerName());
        tv_cooperator_phone.setText(data.getCustomerPhone());
        tv_vehicle_type.setText(data.getVehicleTypeName());
        tv_vehicle_level.setText(data.getVehicleLevelName());
        tv_should_amount.setText(UiHelper.formatPrice(data.getDueAmount()));
        // 默认结算金额=应收金额
        et_settle_amount.setText(data.getDueAmount());
    }

    /**
     * Works from the visible field texts. For "onTick" only the date and payment method are
     * required. Otherwise it also requires the account, amount and discount, and treats settle
     * plus discount above the due amount as a transfer case. Example: due 100, settle 120,
     * discount 0 gives 120 > 100, so the confirm dialog opens and false is returned.
     */
    private boolean isValidPass() {
        String settleDate = cll_settle_date.getText().toString();
        String paymentMethod = cll_payment_method.getText().toString();
        String account = cll_account.getText().toString();
        String settleAmount = et_settle_amount.getText().toString();
        String discountAmount = et_discount_amount.getText().toString();

        if (TextUtils.isEmpty(settleDate)) {
            showToast("请选择结算时间");
            return false;
        }
        if (TextUtils.isEmpty(paymentMethod)) {
            showToast("请选择支付方式");
            return false;
        }

        if (!isCodeEqualsOnTick()) {
            if (TextUtils.isEmpty(account)) {
                showToast("请选择账户");
                return false;
            }
            if (TextUtils.isEmpty(settleAmount)) {
                showToast("请输入结算金额");
                return false;
            }
            if (TextUtils.isEmpty(discountAmount)) {
                showToast("请输入优惠金额");
                return false;
            }

            if (BigDecimalUtils.add(settleAmount, discountAmount).doubleValue() > ConvertUtils.string2Double(mWashCar.getDueAmount())) {
                showTransPrepayDialog();
                return false;
            }
        }

        return true;
    }

    /**
     * Shows the loading state and starts the detail request and the default-selecting dictionary
     * request; the account request follows from the detail callback.
     */
    private void initHttp() {
        state_layout.showLoadingView();
        httpWashCarDetail();
        httpDictsEnhancedSettlementType(true);
    }

    /**
     * Shows or hides the account, settle-amount, discount and payer rows as one group. This keeps
     * what is visible consistent with the checks isValidPass skips for "onTick".
     */
    private void setPaymentVisibility() {
        if (isCodeEqualsOnTick()) {
            ll_account.setVisibility(View.GONE);
            ll_settle_amount.setVisibility(View.GONE);
            ll_discount_amount.setVisibility(View.GONE);
            ll_payment_by.setVisibility(View.GONE);
        } else {
            ll_account.setVisibility(View.VISIBLE);
            ll_settle_amount.setVisibility(View.VISIBLE);
            ll_discount_amount.setVisibility(View.VISIBLE);
            ll_payment_by.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Safe when nothing is selected: a null method counts as not on-account, so all fields are
     * shown and checked.
     */
    private boolean isCodeEqualsOnTick() {
        return paymentMethod != null
            && "onTick".equals(paymentMethod.getCode());
    }

    /**
     * The right button calls httpBillSettle directly without rerunning isValidPass.
     * getBillSettleParams then adds transPrepayedAmount, because the sum still exceeds the due
     * amount.
     */
    private void showTransPrepayDialog() {
        new MultiDialog(this)
            .setContentText("转结预收大于0, 确定转结预收？")
            .setLeftBtn("取消")
            .setRightBtn("确定", dialog -> httpBillSettle())
            .show();
    }

    private void showSettleConfirmDialog() {
    }

    /**
     * On success it shows the content, stores the bill, fills the views, and only then requests
     * accounts, since that request reads mWashCar. On error it shows the error view, whose retry
     * calls initHttp.
     */
    private void httpWashCarDetail() {
        HttpManager.washCarDetail(mId)
            .subscribe(new ApiDataSubscriber<WashCar>(this) {

                @Override
                protected void onSuccess(String msg, WashCar data) {
                    state_layout.showContentView();
                    mWashCar = data;
                    setData(data);
                    // 结算账户
                    httpSettleAccounts(true);
                }

                @Override
                protected void onError(ErrorInfo<WashCar> error) {
                    super.onError(error);
                    state_layout.showErrorBtnView(error);
                }
            });
    }

    private void showSettleDateDialog() {
        new DateDialog(this)
            .setDate(cll_settle_date.getText().toString())
            .setOnSelectedListener((dialog1, calendar, date) -> {
                dialog1.dismiss();
                cll_settle_date.setText(date);
            })
            .show();
    }

    /**
     * With defaultPayment true, shows the loading dialog and auto-selects the first allowed
     * option, then applies visibility. With false, opens the picker with the filtered list. Only
     * the "nowPay" and "onTick" options are kept; if neither is present, nothing is selected by
     * default.
     */
    private void httpDictsEnhancedSettlementType(boolean defaultPayment) {
        if (httpDictsEnhancedSettlementType != null) {
            httpDictsEnhancedSettlementType.dispose();
        }
        if (defaultPayment) {
            showDialog();
        }
        httpDictsEnhancedSettlementType =
            HttpManager.dicts("enhancedSettlementType")
                .subscribeWith(new ApiDataSubscriber<Dicts>(this) {
                    @Override
                    protected void onSuccess(String msg, Dicts data) {
                        if (data != null && data.getOptions() != null) {
                            List<DictsOptions> paymentMethods = new ArrayList<>();
                            for (DictsOptions option : data.getOptions()) {
                                // 挂账|立即支付
                                if ("nowPay".equals(option.getCode())
                                    || "onTick".equals(option.getCode())) {
                                    paymentMethods.add(option);
                                }
                            }
                            if (defaultPayment) {
                                if (paymentMethods.size() > 0) {
                                    cll_payment_method.setText(paymentMethods.get(0).getName());
                                    paymentMethod = paymentMethods.get(0);
                                    setPaymentVisibility();
                                }
                            } else {
                                cll_payment_method.showDialog(paymentMethods);
                            }
                        }
                    }
                });
    }

    /**
     * Needs mWashCar for its company id, so it can run only after the detail has loaded. With
     * defaultSettle true, it pre-selects the first returned account; with false, it opens the
     * account picker. An empty account list leaves the current selection unchanged.
     */
    private void httpSettleAccounts(boolean defaultSettle) {
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", mWashCar.getCompanyId());
        if (httpSettleAccounts != null) {
            httpSettleAccounts.dispose();
        }
        if (defaultSettle) {
            showDialog();
        }
        httpSettleAccounts = HttpManager.settleAccounts(params)
            .subscribeWith(new ApiDataSubscriber<SettleAccount>(this) {
                @Override
                protected void onSuccess(String msg, SettleAccount data) {
                    if (data != null && data.getAccounts() != null) {
                        if (defaultSettle) {
                            if (data.getAccounts().size() > 0) {
                                cll_account.setText(data.getAccounts().get(0).getFundAccountName());
                                settleAccount = data.getAccounts().get(0);
                            }
                        } else {
                            cll_account.showDialog(data.getAccounts());
                        }
                    }
                }
            });
    }

    /**
     * Builds a body with a single billSettles entry for this bill, typed "XC".
     * enhancedSettlementType is filled from the payment field's displayed text, which the
     * selection code sets to the option's name.
     */
    private Map<String, Object> getBillSettleParams() {
        String settleDate = cll_settle_date.getText().toString();
        String paymentMethod = cll_payment_method.getText().toString();
        String settleAmount = et_settle_amount.getText().toString();
        String discountAmount = et_discount_amount.getText().toString();
        String paymentBy = et_payment_by.getText().toString().trim();
        String remark = et_settle_remark.getText().toString().trim();

        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> billSettles = new ArrayList<>();
        Map<String, Object> billSettle = new HashMap<>();
        billSettle.put("billId", mWashCar.getId());
        billSettle.put("billNo", mWashCar.getBillNo());
        billSettle.put("billType", "XC");
        billSettle.put("confirmDate", settleDate);
        billSettle.put("enhancedSettlementType", paymentMethod);
        billSettle.put("remark", remark);

        // 挂账 没有amount
        if (!isCodeEqualsOnTick()) {
            // Discount, payer, transfer amount and account details are sent only for the
            // non-on-account method, matching the fields hidden by setPaymentVisibility.
            billSettle.put("discountAmount", discountAmount);
            // 转结预收
            if (BigDecimalUtils.add(settleAmount, discountAmount).doubleValue()
                > ConvertUtils.string2Double(mWashCar.getDueAmount())) {
                // 转结预收金额 = 结算金额 + 优惠金额 - 应收金额
                String transPrepayedAmount = BigDecimalUtils.subtract(
                    BigDecimalUtils.add(settleAmount, discountAmount).toString(),
                    mWashCar.getDueAmount()).toPlainString();
                // Example: settle 120, discount 10, due 100 gives a sum of 130, which is above
                // 100, so transPrepayedAmount is "30". When the sum is equal to or below the due
                // amount, the key is omitted.
                billSettle.put("transPrepayedAmount", transPrepayedAmount);
            }
            billSettle.put("paymentBy", paymentBy);
            List<Object> details = new ArrayList<>();
            Map<String, Object> detail = new HashMap<>();
            // One detail line charges the whole settle amount to the selected account.
            // settleAccount must be non-null here, so it has to be set either by the default load
            // or by the picker.
            detail.put("fundAccountId", settleAccount.getId());
            detail.put("amount", settleAmount);
            details.add(detail);
            billSettle.put("details", details);
        }

        billSettles.add(billSettle);
        params.put("billSettles", billSettles);

        return params;
    }

    /**
     * Shows a progress dialog and posts the settle parameters. On success it opens the success
     * screen with bill type "XC" and this bill's id; this activity itself is not finished here.
     */
    private void httpBillSettle() {
        showDialog(false);
        HttpManager.billSettle(getBillSettleParams())
            .subscribe(new ApiDataSubscriber<Object>(this) {
                @Override
                protected void onSuccess(String msg, Object data) {
                    // Raises the static refresh flag on the order list fragment before leaving.
                    WashCarOrderListFragment.REFRESH_WASH_CAR_LIST = true;
                    Intent intent = new Intent(WashCarSettlementActivity.this, WashCarSettlementSuccessActivity.class);
                    intent.putExtra(WashCarSettlementSuccessActivity.INTENT_BILL_TYPE, "XC");
                    intent.putExtra(WashCarSettlementSuccessActivity.INTENT_ID, mId);
                    startActivity(intent);
                }
            });
    }
}
