/*
 * Runs a settlement screen for one bill. The bill type and id from the intent pick which detail
 * endpoint to call, and the reply is copied into a Settle that later steps read. Once the detail
 * arrives, three requests run together: the settle config, the payment-method dictionary and the
 * prepaid balance. The fund-account list is fetched next, and then an initial server calculation.
 * Each later edit sends the current screen values and an operate code to the calculate endpoint,
 * and setCalculateData redraws the screen from the reply. Confirming validates the form, posts the
 * settlement, flags or posts a refresh for the bill's list, and opens the success screen.
 */
package project.sirui.saas.ypgj.ui.settle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.DateDialog;
import project.sirui.saas.ypgj.dialog.InputDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.entity.ResultData;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseOrderDetail;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalDetail;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderDetail;
import project.sirui.saas.ypgj.ui.settle.adapter.ReceiveSettleAdapter;
import project.sirui.saas.ypgj.ui.settle.entity.Balance;
import project.sirui.saas.ypgj.ui.settle.entity.BillSettleCalculate;
import project.sirui.saas.ypgj.ui.settle.entity.FinancialMemberCard;
import project.sirui.saas.ypgj.ui.settle.entity.ReceiveAccount;
import project.sirui.saas.ypgj.ui.settle.entity.Settle;
import project.sirui.saas.ypgj.ui.settle.entity.SettleConfig;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarSettlementSuccessActivity;
import project.sirui.saas.ypgj.ui.washcar.entity.SettleAccount;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCar;
import project.sirui.saas.ypgj.ui.washcar.fragment.WashCarOrderListFragment;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.IntentUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.utils.ValidUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;

/**
 * One screen serves both collecting and paying. mPrepaidType selects the "收" or "付" wording and
 * the paymentType sent with each calculation, and mBillType selects which detail request loads the
 * bill.
 */
public class ReceiveSettleActivity extends BaseTitleActivity {

    /**
     * Intent key for the bill id, read as a long that defaults to 0 when absent.
     */
    public static final String INTENT_ID = "intent_id";
    // 结算单据类型，洗车，销售，采购，维修, 紧急采购
    public static final String BILL_TYPE = "bill_type";
    /**
     * Read only for bill types other than "XC", which always settle as YS.
     */
    public static final String PREPAID_TYPE = "prepaid_type"; // 普通单据使用
    public static final String PREPAID_YS = "YS"; // 收款
    public static final String PREPAID_YF = "YF"; // 付款

    /**
     * Bill id passed to the detail request chosen by mBillType.
     */
    private long mId;
    private String mBillType;
    /**
     * Holds PREPAID_YS, PREPAID_YF or whatever the caller passed. Any other value gives empty
     * wording and paymentType 0.
     */
    private String mPrepaidType;
    /**
     * Stays null until initAsyncHttp finds an entry for the bill's type. isPassValid reads it, so
     * confirming depends on that lookup having matched.
     */
    private SettleConfig mSettleConfig;
    /**
     * Set once by setData from the loaded detail. Listeners, request builders and the balance
     * request all read its amount, ids and type.
     */
    private Settle mSettle;
    /**
     * Accounts the user may choose from in showSettleAccountDialog. Filled by httpSettleAccounts.
     */
    private SettleAccount mSettleAccount;
    /**
     * Payment methods from the dictionary, narrowed to those the config allows. Starts empty, so
     * the picker has nothing to show before the config arrives.
     */
    private List<DictsOptions> mSettleType = new ArrayList<>();
    /**
     * Last non-null calculation reply. A failed or empty later calculation redraws from it, which
     * undoes text that a listener changed before the call.
     */
    private BillSettleCalculate mBillSettleCalculate;

    private TextView tv_bill_no; // 单号
    private TextView tv_order_type; // 单据类型
    private TextView tv_cooperator_name; // 往来单位
    private TextView tv_contact_name; // 联系人
    private TextView tv_contact_phone; // 联系电话

    private TextView tv_method; // 结算方式

    private TextView tv_should_amount_title; // 应收金额
    private TextView tv_should_amount; // 应收金额

    private TextView tv_total_prepaid_title; // 合计
    private TextView tv_total_prepaid; // 合计

    private TextView tv_discount_amount; // 本次优惠金额
    private TextView tv_prepaid_amount_title; // 使用预收
    private TextView tv_prepaid_amount; // 使用预收金额
    private CheckBox cb_use_prepaid;

    private TextView tv_unsettled_amount; // 未结金额

    private TextView tv_trans_prepaid_amount_title; // 转预收金额
    private TextView tv_trans_prepaid_amount; // 转预收金额
    private CheckBox cb_trans_prepaid;

    private TextView tv_prepaid_balance_title; // 预收金额余额
    private TextView tv_prepaid_balance; // 预收金额余额

    private LinearLayout ll_card_settle; // 畅修卡结算
    /**
     * Card picker. Its selected item, read through getSelectItem, decides whether card data goes
     * into the calculate and settle requests.
     */
    private ClearLinearLayout<FinancialMemberCard> cll_card_settle;
    private TextView tv_card_settle;
    private ClearEditText et_payment_by;
    private ClearEditText et_settle_remark; // 结算备注

    private StateLayout state_layout;
    private ClearLinearLayout<String> cll_settle_date; // 结算日期
    private ClearLinearLayout<DictsOptions> cll_payment_method; // 支付方式
    private RecyclerView recycler_view_account; // 账户列表
    /**
     * One row per fund account and amount. initDatas seeds a single row, and setData and
     * httpSettleAccounts both write into index 0 of it.
     */
    private ReceiveSettleAdapter mAdapter;
    private ImageView iv_add_account; // 添加账户按钮

    private LinearLayout ll_account_title;
    private LinearLayout ll_discount_amount; // 折扣金额
    private LinearLayout ll_prepaid; // 使用预收
    private LinearLayout ll_prepaid_balance; // 预收金额余额：
    private LinearLayout ll_trans_prepaid; // 转预收金额
    private LinearLayout ll_total_prepaid; // 合计应收
    private LinearLayout ll_unsettled_amount; // 未结金额
    private LinearLayout ll_payment_by;
    private View view_line1;
    private View view_line2;

    private Button bt_confirm; // 确认结算
    private TextView tv_account; // 收款账户

    /**
     * The order matters. Intent data comes first because the labels in initDatas depend on
     * mPrepaidType. The adapter is built before initDatas seeds its first row. The network chain
     * starts last, once every view and listener exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_settle);
        getIntentData();
        setLeftBtn(R.drawable.ic_back_white);
        initViews();
        initRecyclerView();
        initDatas();
        initListeners();
        initHttp();
    }

    private void getIntentData() {
        mId = getIntent().getLongExtra(INTENT_ID, 0);
        mBillType = getIntent().getStringExtra(BILL_TYPE);
        // Wash-car bills ignore PREPAID_TYPE and always use the collecting wording and paymentType
        // 0.
        if ("XC".equals(mBillType)) {
            mPrepaidType = PREPAID_YS;
        } else {
            mPrepaidType = getIntent().getStringExtra(PREPAID_TYPE);
        }
    }

    private void initViews() {
        tv_bill_no = findViewById(R.id.tv_bill_no);
        tv_order_type = findViewById(R.id.tv_order_type);
        tv_cooperator_name = findViewById(R.id.tv_cooperator_name);
        tv_contact_name = findViewById(R.id.tv_contact_name);
        tv_contact_phone = findViewById(R.id.tv_contact_phone);
        tv_method = findViewById(R.id.tv_method);
        tv_should_amount_title = findViewById(R.id.tv_should_amount_title);
        tv_should_amount = findViewById(R.id.tv_should_amount);
        tv_total_prepaid_title = findViewById(R.id.tv_total_prepaid_title);
        tv_total_prepaid = findViewById(R.id.tv_total_prepaid);
        tv_discount_amount = findViewById(R.id.tv_discount_amount);
        tv_prepaid_amount_title = findViewById(R.id.tv_prepaid_amount_title);
        tv_prepaid_amount = findViewById(R.id.tv_prepaid_amount);
        cb_use_prepaid = findViewById(R.id.cb_use_prepaid);
        cb_trans_prepaid = findViewById(R.id.cb_trans_prepaid);
        tv_unsettled_amount = findViewById(R.id.tv_unsettled_amount);
        tv_trans_prepaid_amount_title = findViewById(R.id.tv_trans_prepaid_amount_title);
        tv_trans_prepaid_amount = findViewById(R.id.tv_trans_prepaid_amount);
        tv_prepaid_balance_title = findViewById(R.id.tv_prepaid_balance_title);
        tv_prepaid_balance = findViewById(R.id.tv_prepaid_balance);
        ll_card_settle = findViewById(R.id.ll_card_settle);
        cll_card_settle = findViewById(R.id.cll_card_settle);
        tv_card_settle = findViewById(R.id.tv_card_settle);
        et_payment_by = findViewById(R.id.et_payment_by);
        et_settle_remark = findViewById(R.id.et_settle_remark);
        state_layout = findViewById(R.id.state_layout);
        cll_settle_date = findViewById(R.id.cll_settle_date);
        cll_payment_method = findViewById(R.id.cll_payment_method);
        recycler_view_account = findViewById(R.id.recycler_view_account);
        iv_add_account = findViewById(R.id.iv_add_account);
        ll_discount_amount = findViewById(R.id.ll_discount_amount);
        ll_prepaid = findViewById(R.id.ll_prepaid);
        ll_prepaid_balance = findViewById(R.id.ll_prepaid_balance);
        ll_trans_prepaid = findViewById(R.id.ll_trans_prepaid);
        ll_account_title = findViewById(R.id.ll_account_title);
        tv_account = findViewById(R.id.tv_account);
        ll_total_prepaid = findViewById(R.id.ll_total_prepaid);
        ll_payment_by = findViewById(R.id.ll_payment_by);
        ll_unsettled_amount = findViewById(R.id.ll_unsettled_amount);
        bt_confirm = findViewById(R.id.bt_confirm);
        view_line1 = findViewById(R.id.view_line1);
        view_line2 = findViewById(R.id.view_line2);
    }

    /**
     * Puts neutral values on screen before any bill is loaded. The server calculation later
     * overwrites them.
     */
    private void initDatas() {
        // 结算日期
        cll_settle_date.setText(TimeUtils.getCurrentDate());
        // 优惠金额
        tv_discount_amount.setText("0");
        // 转预收金额
        tv_trans_prepaid_amount.setText("0");
        // 未结金额
        tv_unsettled_amount.setText("0");
        // 处理转预收未开启
        cb_trans_prepaid.setEnabled(false);
        // 处理转预收是否可用
        changeTransPrepaidEnabled();
        // 处理结算金额是否能输入
        checkedChangeUsePrepaidView(cb_use_prepaid.isChecked());
        // 同步账户列表
        List<ReceiveAccount> settleAccountList = new ArrayList<>();
        // A blank row is needed so that setData and httpSettleAccounts have an index 0 to fill.
        settleAccountList.add(new ReceiveAccount());
        mAdapter.setData(settleAccountList);
        mAdapter.notifyDataSetChanged();

        // With YS every label uses "收", for example "结算收款" and "合计收款". With YF they use "付". Any
        // other type inserts an empty string.
        String prepaidStr = getPrepaidTypeStr();
        setTitleText(String.format(Locale.getDefault(), "结算%s款", prepaidStr));
        tv_should_amount_title.setText(String.format(Locale.getDefault(), "应%s金额：", prepaidStr));
        tv_account.setText(String.format(Locale.getDefault(), "%s款账户", prepaidStr));
        tv_total_prepaid_title.setText(String.format(Locale.getDefault(), "合计%s款", prepaidStr));
        cb_use_prepaid.setText(String.format(Locale.getDefault(), "使用预%s", prepaidStr));
        tv_prepaid_amount_title.setText(String.format(Locale.getDefault(), "预%s结算", prepaidStr));
        tv_prepaid_balance_title.setText(String.format(Locale.getDefault(), "预%s余额：", prepaidStr));
        cb_trans_prepaid.setText(String.format(Locale.getDefault(), "转预%s", prepaidStr));
        tv_trans_prepaid_amount_title.setText(String.format(Locale.getDefault(), "多%s金额", prepaidStr));
    }

    private void initListeners() {
        // Retry after an error restarts the whole chain from the detail request.
        state_layout.setOnErrorListener(view -> initHttp());

        // Dials the receiver phone kept on mSettle. setData shows the phone view only when that
        // number is non-empty.
        tv_contact_phone.setOnClickListener(view -> IntentUtils.startDialIntent(mSettle.getReceiverPhone()));

        cll_settle_date.setOnClickListener((view, text) -> {
            showSettleDateDialog();
        });

        // The picker lists mSettleType. Picking or clearing a method only toggles which sections
        // are shown and makes no calculation.
        cll_payment_method.setOnClickListener((view, text) -> {
            cll_payment_method.showDialog(mSettleType);
        }).setOnItemViewListener((adapter, view, position) -> {
            DictsOptions option = cll_payment_method.getData().get(position);
            view.setText(option.getName());
        }).setOnItemClickListener((adapter, view, position) -> {
            setViewVisibilityByPayment();
        }).setOnClearClickListener(text -> {
            setViewVisibilityByPayment();
        });

        // The new row is added before the request so that it is sent in fundAccounts as operate 1.
        // The reply then replaces the whole list.
        iv_add_account.setOnClickListener(view -> {
            ReceiveAccount account = new ReceiveAccount();
            account.setAmount("0");
            mAdapter.getData().add(account);
            httpBillSettleCalculate(1);
        });

        tv_discount_amount.setOnClickListener(view -> {
            // The discount is capped at the bill amount. The dialog goes to the calculation so it
            // closes only when the request succeeds.
            showInputDialog(tv_discount_amount.getText().toString(), mSettle.getAmount(), (dialog, string) -> {
                tv_discount_amount.setText(string);
                httpBillSettleCalculate(4, dialog);
            });
        });

        cb_use_prepaid.setOnCheckedChangeListener((v, isChecked) -> {
            // Sends operate 5 when checked and 6 when unchecked. The listener also runs when
            // setCalculateData changes the box through setChecked, which sends one more
            // calculation.
            httpBillSettleCalculate(isChecked ? 5 : 6);
        });

        tv_prepaid_amount.setOnClickListener(view -> {
            // Prepaid use is capped at the bill amount and recalculated with operate 7. The field
            // is clickable only while the box is checked.
            showInputDialog(tv_prepaid_amount.getText().toString(), mSettle.getAmount(), (dialog, string) -> {
                tv_prepaid_amount.setText(string);
                httpBillSettleCalculate(7, dialog);
            });
        });

        cll_card_settle.setOnClickListener((view, text) -> {
            // Cards are fetched fresh for the bill's cooperator on each open, and the picker opens
            // only after they arrive.
            httpFinancialsMemberCards();
        }).setOnItemViewListener((adapter, view, position) -> {
            FinancialMemberCard card = cll_card_settle.getData().get(position);
            // Each card row shows its name followed by the remaining balance in full-width
            // brackets.
            String prepaid = card.getCardName() + "（余额：" + card.getTotalAmount() + "）";
            view.setText(prepaid);
        }).setOnItemClickListener((adapter, view, position) -> {
            FinancialMemberCard card = cll_card_settle.getData().get(position);
            cll_card_settle.setText(card.getCardName());

            // Operate 8 is sent both when a card is picked and when it is cleared. The selection
            // itself reaches the server through getSelectItem in the request parameters.
            httpBillSettleCalculate(8);
        }).setOnClearClickListener(text -> {
            httpBillSettleCalculate(8);
        });

        tv_card_settle.setOnClickListener(view -> {
            // Card amount is capped at the bill amount and recalculated with operate 9.
            showInputDialog(tv_card_settle.getText().toString(), mSettle.getAmount(), (dialog, string) -> {
                tv_card_settle.setText(string);
                httpBillSettleCalculate(9, dialog);
            });
        });

        bt_confirm.setOnClickListener(view -> {
            // Validation may itself open the transfer prompt or prune rows. In those cases it
            // returns false and no confirm dialog is shown.
            if (isPassValid()) {
                showConfirmSettleDialog();
            }
        });
    }

    /**
     * Builds the account list. Taps on a row's account, amount or delete icon are routed by view
     * id, and each change except choosing an account is recalculated on the server.
     */
    private void initRecyclerView() {
        mAdapter = new ReceiveSettleAdapter();
        recycler_view_account.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_account.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ReceiveAccount account = (ReceiveAccount) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.tv_account:
                    showSettleAccountDialog(account, position);
                    break;
                case R.id.tv_amount:
                    // Row amounts have no upper cap. Operate 2 also makes the request send
                    // fundAccountHandled as true.
                    showInputDialog(account.getAmount(), null, (dialog, string) -> {
                        account.setAmount(string);
                        httpBillSettleCalculate(2, dialog);
                    });
                    break;
                case R.id.iv_delete:
                    // The row is removed locally first, so the request carries only the remaining
                    // rows.
                    mAdapter.getData().remove(position);
                    httpBillSettleCalculate(3);
                    break;
            }
        });
    }

    /**
     * Shows the loading page and loads the bill detail for the known types. With any other bill
     * type no request is made, and the loading page stays.
     */
    private void initHttp() {
        state_layout.showLoadingView();
        if ("XS".equals(mBillType)) {
            httpSaleOrderDetail();
        } else if ("CG".equals(mBillType)) {
            httpPurchaseOrderDetail();
        } else if ("WX".equals(mBillType)) {
            httpWorkOrderDetail();
        } else if ("XC".equals(mBillType)) {
            httpWashCarDetail();
        } else if ("JJ".equals(mBillType)) {
            httpPurchaseUrgentArrivalDetail();
        }
    }

    /**
     * Starts only after setData, because the balance request needs mSettle's company, cooperator,
     * type and id. zipWith hands all three results to one onSuccess. Any failure goes to onError
     * instead.
     */
    private void initAsyncHttp() {
        HttpUtils.zipWith(this,
                httpFinancialsSettlesConfigObservable(),
                httpDictsEnhancedSettlementTypeObservable(),
                httpFinancialsPrevFundsBalanceObservable(),
                new HttpUtils.Fun3<Map<String, SettleConfig>, Dicts, Balance>() {
                    @Override
                    protected void onSuccess(Map<String, SettleConfig> resultData1, Dicts resultData2, Balance resultData3) {
                        if (resultData1 != null) {
                            // The config map is keyed by the bill type taken from the loaded
                            // detail.
                            SettleConfig settleConfig = resultData1.get(mSettle.getBillType());
                            mSettleConfig = settleConfig;
                            if (mSettleConfig != null) {
                                tv_order_type.setText(mSettleConfig.getCn());
                                setViewVisibilityByConfig();

                                if (resultData2 != null && resultData2.getOptions() != null) {
                                    List<DictsOptions> settleTypeList = new ArrayList<>();
                                    // The kept options follow dictionary order. An option is kept
                                    // when its name equals one of the allowed types. The option
                                    // with code "nowPay" is instead kept when the allowed list
                                    // contains "现付".
                                    for (DictsOptions option : resultData2.getOptions()) {
                                        for (String settleType : settleConfig.getAllowSettlementTypes()) {
                                            boolean isEqual = false;
                                            if ("nowPay".equals(option.getCode())) {
                                                isEqual = "现付".equals(settleType);
                                            } else {
                                                isEqual = ValidUtils.equals(option.getName(), settleType);
                                            }
                                            if (isEqual) {
                                                settleTypeList.add(option);
                                                break;
                                            }
                                        }
                                    }
                                    mSettleType = settleTypeList;
                                    // 尝试默认显示
                                    if (settleTypeList.size() > 0) {
                                        boolean matched = false;
                                        for (DictsOptions option : settleTypeList) {
                                            // For "XC" an option is accepted when its name starts
                                            // with the bill's value, and mSettle takes the
                                            // option's full name. Other types need an exact name
                                            // match.
                                            if ("XC".equals(mBillType)) {
                                                if (option.getName().startsWith(mSettle.getEnhancedSettlementType())) {
                                                    matched = true;
                                                    mSettle.setEnhancedSettlementType(option.getName());
                                                    break;
                                                }
                                            } else {
                                                if (mSettle.getEnhancedSettlementType().equals(option.getName())) {
                                                    matched = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // With no match the method field stays empty, and
                                        // isPassValid asks the user to choose one.
                                        if (matched) {
                                            cll_payment_method.setText(mSettle.getEnhancedSettlementType());
                                        }
                                        // Runs even without a match, so the sections follow the
                                        // current field text.
                                        setViewVisibilityByPayment();
                                    }
                                }

                            }
                        }

                        if (resultData3 != null) {
                            // The balance shown is the sum of the common and special balances.
                            tv_prepaid_balance.setText(BigDecimalUtils.add(resultData3.getCommonBalance(), resultData3.getSpecialBalance()).toPlainString());
                        }
                        // Using prepaid is possible only when the balance text is non-zero, for
                        // example "0.00" keeps the box disabled.
                        cb_use_prepaid.setEnabled(ConvertUtils.string2Double(tv_prepaid_balance.getText().toString()) != 0);

                        // Accounts are fetched only after all three results succeed. That request
                        // leads to the initial calculation, which reveals the content.
                        httpSettleAccounts();
                    }

                    @Override
                    protected void onError(ErrorInfo<Map<String, SettleConfig>> error1, ErrorInfo<Dicts> error2, ErrorInfo<Balance> error3) {
                        // The first error found is shown, checked in the order config, dictionary,
                        // balance.
                        if (error1 != null) {
                            state_layout.showErrorBtnView(error1);
                        } else if (error2 != null) {
                            state_layout.showErrorBtnView(error2);
                        } else {
                            state_layout.showErrorBtnView(error3);
                        }
                    }
                });
    }

    /**
     * Gives the wording character used throughout the labels and prompts. Unknown types get an
     * empty string.
     */
    private String getPrepaidTypeStr() {
        if (PREPAID_YS.equals(mPrepaidType)) {
            return "收";
        } else if (PREPAID_YF.equals(mPrepaidType)) {
            return "付";
        } else {
            return "";
        }
    }

    /**
     * 处理转预收是否使能
     */
    private void changeTransPrepaidEnabled() {
        // The transfer box can be ticked only when the server has returned a non-zero transfer
        // amount.
        String transPrepaidAmount = tv_trans_prepaid_amount.getText().toString();
        boolean transPrepaidAmountIsZero = ConvertUtils.string2Double(transPrepaidAmount) == 0;
        cb_trans_prepaid.setEnabled(!transPrepaidAmountIsZero);
    }

    /**
     * The click listener receives the dialog itself, so callers pass it on to the calculation and
     * it is dismissed only on success.
     */
    private void showInputDialog(String content, String maxNumber, InputDialog.OnClickListener onClickListener) {
        state_layout.requestFocus();
        InputDialog dialog = new InputDialog(this);
        dialog.setContentText(content)
                .setDecimalType(4)
                .setMaxNumber(maxNumber)
                .setRightBtn(onClickListener)
                .show();
    }

    private void showSettleDateDialog() {
        DateDialog dialog = new DateDialog(this);
        // Opens on the date already in the field, which is today's date at first.
        dialog.setDate(cll_settle_date.getText().toString());
        dialog.setOnSelectedListener((view, date, dateValue) -> {
            view.dismiss();
            cll_settle_date.setText(dateValue);
        });
        dialog.show();
    }

    /**
     * Shown when validation finds an unticked positive transfer amount. Confirming ticks the box
     * and settles at once without validating again. The tick makes getBillSettleParams include
     * transPrepayedAmount.
     */
    private void showTransPrepaidDialog() {
        String prepaidStr = getPrepaidTypeStr();
        MultiDialog dialog = new MultiDialog(this);
        dialog.setContentText(String.format(Locale.getDefault(), "转结预%s大于0, 确定转结预%s吗？", prepaidStr, prepaidStr))
                .setLeftBtn("取消")
                .setRightBtn("确定", view -> {
                    cb_trans_prepaid.setChecked(true);
                    httpBillSettle();
                })
                .show();
    }

    /**
     * The final prompt. Settling starts only after an explicit "确定".
     */
    private void showConfirmSettleDialog() {
        MultiDialog dialog = new MultiDialog(this);
        dialog.setContentText("您确定要结算吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", view -> {
                    view.dismiss();
                    httpBillSettle();
                })
                .show();
    }

    /**
     * Called only from initDatas. When checked, the amount proposed is the bill amount minus the
     * discount, for example 100 − 10 = 90. setPrepaidAmount then caps it.
     */
    private void checkedChangeUsePrepaidView(boolean checked) {
        String amount;
        if (checked) {
            String discountAmount = tv_discount_amount.getText().toString();
            amount = BigDecimalUtils.subtract(mSettle.getAmount(), discountAmount).toPlainString();
        } else {
            amount = "0";
        }
        setPrepaidAmount(amount);
        ClickUtils.setViewEnabled(checked, tv_prepaid_amount);
    }

    /**
     * With a bill loaded, the cap is the smaller of the balance and the bill amount. Example:
     * balance 50, bill 100 and amount 90 give a cap of 50, so 50 is shown. Without a bill, the cap
     * is the balance.
     */
    private void setPrepaidAmount(String amount) {
        String balance = tv_prepaid_balance.getText().toString();
        String max;
        if (mSettle != null) {
            // 取本次应收与预收余额的较小值
            max = BigDecimalUtils.min(balance, mSettle.getAmount()).toString();
        } else {
            max = balance;
        }
        // 取传入金额与上限之间的较小值
        tv_prepaid_amount.setText(BigDecimalUtils.min(amount, max).toPlainString());
    }

    /**
     * Needs a non-null mSettleConfig. The card row changes here only for YS and YF, so any other
     * prepaid type leaves its current visibility.
     */
    private void setViewVisibilityByConfig() {
        ll_discount_amount.setVisibility(mSettleConfig.isAllowDiscount() ? View.VISIBLE : View.GONE);
        ll_prepaid.setVisibility(mSettleConfig.isAllowPrepayed() ? View.VISIBLE : View.GONE);
        ll_prepaid_balance.setVisibility(mSettleConfig.isAllowPrepayed() ? View.VISIBLE : View.GONE);
        ll_trans_prepaid.setVisibility(mSettleConfig.isAllowTransPrepayed() ? View.VISIBLE : View.GONE);

        if (PREPAID_YS.equals(mPrepaidType)) {
            ll_card_settle.setVisibility(mSettleConfig.isAllowCardServiceSettleIn() ? View.VISIBLE : View.GONE);
        } else if (PREPAID_YF.equals(mPrepaidType)) {
            ll_card_settle.setVisibility(mSettleConfig.isAllowCardServiceSettleOut() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * For "挂账" or "物流代收" every amount section is hidden. Otherwise each section is first made
     * visible and setViewVisibilityByConfig then hides what the config disallows. Reversing that
     * order would leave disallowed sections showing.
     */
    private void setViewVisibilityByPayment() {
        boolean hide = isCodeEqualsOnTickOrCollecting();

        ll_account_title.setVisibility(hide ? View.GONE : View.VISIBLE);
        recycler_view_account.setVisibility(hide ? View.GONE : View.VISIBLE);

        ll_total_prepaid.setVisibility(hide ? View.GONE : View.VISIBLE);
        ll_discount_amount.setVisibility(hide ? View.GONE : View.VISIBLE);
        ll_prepaid.setVisibility(hide ? View.GONE : View.VISIBLE);
        ll_prepaid_balance.setVisibility(hide ? View.GONE : View.VISIBLE);
        ll_unsettled_amount.setVisibility(hide ? View.GONE : View.VISIBLE);
        ll_trans_prepaid.setVisibility(hide ? View.GONE : View.VISIBLE);
        ll_payment_by.setVisibility(hide ? View.GONE : View.VISIBLE);
        view_line1.setVisibility(hide ? View.GONE : View.VISIBLE);
        view_line2.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (hide) {
            ll_card_settle.setVisibility(View.GONE);
        }

        if (!hide) {
            setViewVisibilityByConfig();
        }
    }

    /**
     * 判断是否选中账户
     */
    private boolean isSelectedAccount(SettleAccount.Accounts account) {
        // An account counts as taken when any row already holds an account with the same id.
        List<ReceiveAccount> accountList = mAdapter.getData();
        for (ReceiveAccount temp : accountList) {
            if (temp.getAccount() != null && temp.getAccount().getId() == account.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是挂账或物流代收
     */
    private boolean isCodeEqualsOnTickOrCollecting() {
        // Matches the displayed method name, not a dictionary code.
        String paymentMethod = cll_payment_method.getText().toString();
        boolean bool1 = "挂账".equals(paymentMethod);
        boolean bool2 = "物流代收".equals(paymentMethod);
        return bool1 || bool2;
    }

    /**
     * 提交结算前效验
     */
    private boolean isPassValid() {
        // The checks run in this order: date, method, then nothing more for "挂账" or "物流代收". Then
        // every row needs an account and an amount. Then zero-amount rows are pruned, or the
        // single-row total is checked. Last comes the transfer prompt.
        String settleDate = cll_settle_date.getText().toString();
        String paymentMethod = cll_payment_method.getText().toString();
        String transPrepaidAmount = tv_trans_prepaid_amount.getText().toString();
        String totalPrepaid = tv_total_prepaid.getText().toString();
        String unsettledAmount = tv_unsettled_amount.getText().toString();

        if (TextUtils.isEmpty(settleDate)) {
            showToast("请选择结算日期");
            return false;
        }
        if (TextUtils.isEmpty(paymentMethod)) {
            showToast("请选择支付方式");
            return false;
        }

        if (isCodeEqualsOnTickOrCollecting()) {
            return true;
        }

        List<ReceiveAccount> accountList = mAdapter.getData();
        for (ReceiveAccount account : accountList) {
            if (account.getAccount() == null) {
                showToast("请选择结算账户");
                return false;
            }
            if (TextUtils.isEmpty(account.getAmount())) {
                showToast("请输入账户金额");
                return false;
            }
        }

        // With several rows, zero-amount rows are removed from the end backward, stopping once one
        // row is left. Example: amounts [100, 0, 0] lose index 2 and then index 1. Amounts [0, 0]
        // keep index 0.
        if (mAdapter.getData().size() != 1) {
            boolean isRemoveZeroAmount = false;
            for (int i = mAdapter.getData().size() - 1; i >=0; i--) {
                double doubleValue = ConvertUtils.string2Double(mAdapter.getData().get(i).getAmount());
                if (doubleValue == 0) {
                    mAdapter.getData().remove(i);
                    if (mAdapter.getData().size() == 1) {
                        // 保留一项
                        isRemoveZeroAmount = true;
                        break;
                    }
                    isRemoveZeroAmount = true;
                }
            }
            // After pruning, settlement is held back so the user sees the shortened list and
            // confirms again. Pruning sends no new calculation.
            if (isRemoveZeroAmount) {
                mAdapter.notifyDataSetChanged();
                showToast("已自动去除账户金额为0的无效账户");
                return false;
            }
        } else {
            // 合计为0且未结金额不为0时不允许结算
            double totalPrepaidValue = ConvertUtils.string2Double(totalPrepaid);
            double unsettledValue = ConvertUtils.string2Double(unsettledAmount);
            // With one row, settling is refused when the total is 0 while an unsettled amount
            // remains.
            if (totalPrepaidValue == 0 && unsettledValue != 0) {
                showToast("现付结算金额不应等于0");
                return false;
            }
        }

        // A positive transfer amount must be ticked before settling. The prompt offers to tick it
        // and then settles.
        if (mSettleConfig.isAllowTransPrepayed() && !cb_trans_prepaid.isChecked()) {
            double transPrepaidValue = ConvertUtils.string2Double(transPrepaidAmount);
            if (transPrepaidValue > 0) {
                showTransPrepaidDialog();
                return false;
            }
        }

        return true;
    }

    /**
     * Loads the company's fund accounts and puts the first one, or null when the list is empty,
     * into row 0. It then sends operate 0, whose success turns the loading page into content.
     */
    private void httpSettleAccounts() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", mSettle.getCompanyId());

        HttpManager.settleAccounts(params)
                .subscribe(new ApiDataSubscriber<SettleAccount>(this) {
                    @Override
                    protected void onSuccess(String msg, SettleAccount data) {
                        mSettleAccount = data;

                        // 首次默认显示第一个
                        SettleAccount.Accounts item = (data != null && data.getAccounts() != null &&
                                data.getAccounts().size() > 0) ? data.getAccounts().get(0) : null;

                        mAdapter.getData().get(0).setAccount(item);
                        mAdapter.notifyDataSetChanged();

                        httpBillSettleCalculate(0);
                    }

                    @Override
                    protected void onError(ErrorInfo<SettleAccount> error) {
                        state_layout.showErrorBtnView(error);
                    }
                });
    }

    /**
     * Taken accounts are drawn in colorText2 and ignore taps. Picking an account makes no new
     * calculation. It also writes the new id and name into the cached reply at the same position,
     * so redrawing from the cache after a failure keeps the choice.
     */
    private void showSettleAccountDialog(ReceiveAccount account, int position) {
        RecyclerDialog dialog = new RecyclerDialog(this);
        List<SettleAccount.Accounts> list = mSettleAccount == null ? new ArrayList<>() : mSettleAccount.getAccounts();
        dialog.setList(list)
                .setOnItemViewListener((adapter, view, pos) -> {
                    SettleAccount.Accounts item = (SettleAccount.Accounts) adapter.getData().get(pos);
                    if (isSelectedAccount(item)) {
                        view.setTextColor(ColorUtils.getColor(R.color.colorText2));
                    } else {
                        view.setTextColor(ColorUtils.getColor(R.color.colorText1));
                    }
                    view.setText(item.getFundAccountName());
                })
                .setOnItemClickListener((d, adapter, view, pos) -> {
                    SettleAccount.Accounts item = (SettleAccount.Accounts) adapter.getData().get(pos);
                    // 已选中的账户不可重复选择
                    if (!isSelectedAccount(item)) {
                        d.dismiss();
                        account.setAccount(item);
                        mAdapter.notifyDataSetChanged();
                        BillSettleCalculate.FundAccounts billAccount = mBillSettleCalculate.getFundAccounts().get(position);
                        // 赋值为有效账户id
                        billAccount.setId(account.getAccount().getId());
                        billAccount.setName(account.getAccount().getFundAccountName());
                    }
                })
                .show();
    }

    /**
     * Shows the bill header and seeds the amounts. With null, mSettle stays null and nothing is
     * drawn.
     */
    private void setData(Settle settle) {
        mSettle = settle;
        if (mSettle == null) {
            return;
        }
        tv_bill_no.setText(settle.getBillNo());
        tv_cooperator_name.setText(settle.getCooperatorName());
        // The contact name and phone are hidden when empty. The phone also loses its icon, so an
        // empty row shows neither text nor icon.
        tv_contact_name.setVisibility(TextUtils.isEmpty(settle.getReceiverName()) ? View.GONE : View.VISIBLE);
        tv_contact_name.setText(settle.getReceiverName());
        if (TextUtils.isEmpty(settle.getReceiverPhone())) {
            tv_contact_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_contact_phone.setVisibility(View.GONE);
        } else {
            tv_contact_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_phone_2, 0);
            tv_contact_phone.setVisibility(View.VISIBLE);
        }
        tv_contact_phone.setText(settle.getReceiverPhone());
        // Payment method, pick method and the invoice line are joined with "、". The invoice line
        // is the invoice type followed by the tax rate converted by fractional2Percent, in
        // full-width brackets.
        String tax = String.format(Locale.getDefault(), "%s（%s）", settle.getInvoiceType(), ConvertUtils.fractional2Percent(settle.getTaxRate()));
        String method = UiHelper.setSpace("、",
                settle.getEnhancedSettlementType(), settle.getPickMethod(), tax);
        tv_method.setText(method);
        CharSequence amount = UiHelper.formatPrice(settle.getAmount());
        tv_should_amount.setText(amount);
        // Before the first calculation, row 0 and the total both equal the bill amount.
        mAdapter.getData().get(0).setAmount(settle.getAmount());
        mAdapter.notifyDataSetChanged();

        tv_total_prepaid.setText(settle.getAmount());
    }

    /**
     * Sale bill detail, requested one line per page. Only the header is read. A null body or
     * header returns early and leaves the loading page showing.
     */
    private void httpSaleOrderDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mId);
        params.put("page", 1);
        params.put("pageSize", 1);

        HttpManager.saleOrderDetail(params)
                .subscribe(new ApiDataSubscriber<SaleOrderDetail>(this) {
                    @Override
                    protected void onSuccess(String msg, SaleOrderDetail data) {
                        if (data == null || data.getHeader() == null) {
                            return;
                        }
                        SaleOrderDetail.Header header = data.getHeader();
                        Settle settle = new Settle();
                        settle.setId(header.getId());
                        settle.setBillNo(header.getBillNo());
                        settle.setBillType(header.getBillType());
                        settle.setAccountSetId(header.getAccountSetId());
                        settle.setCompanyId(header.getCompanyId());
                        settle.setBillNo(header.getBillNo());
                        settle.setCooperatorId(header.getCooperatorId());
                        settle.setCooperatorName(header.getCooperatorName());
                        settle.setContactName(header.getContactName());
                        settle.setContactPhone(header.getContactPhone());
                        settle.setReceiverName(header.getReceiverName());
                        settle.setReceiverPhone(header.getReceiverPhone());
                        settle.setSettlementType(header.getSettlementType());
                        settle.setPaymentTypes(header.getPaymentTypes());
                        settle.setEnhancedSettlementType(header.getEnhancedSettlementType());
                        settle.setPickMethod(header.getPickMethod());
                        settle.setInvoiceType(header.getInvoiceType());
                        settle.setTaxRate(header.getTaxRate());
                        // A bill that needs commission but has a commissionId of 0 settles its
                        // taxed amount. Every other sale bill settles its bill amount.
                        if (header.isNeedCommission() && header.getCommissionId() == 0) {
                            settle.setAmount(header.getTaxedAmount());
                        } else {
                            settle.setAmount(header.getBillAmount());
                        }
                        setData(settle);
                        initAsyncHttp();
                    }

                    @Override
                    protected void onError(ErrorInfo<SaleOrderDetail> error) {
                        state_layout.showErrorBtnView(error);
                    }
                });
    }

    /**
     * Purchase detail. The settled amount is the header's taxed amount.
     */
    private void httpPurchaseOrderDetail() {
        HttpManager.purchaseOrderDetail(mId, null)
                .subscribe(new ApiDataSubscriber<PurchaseOrderDetail>(this) {
                    @Override
                    protected void onSuccess(String msg, PurchaseOrderDetail data) {
                        if (data == null || data.getHeader() == null) {
                            return;
                        }
                        PurchaseOrderDetail.Header header = data.getHeader();
                        Settle settle = new Settle();
                        settle.setId(header.getId());
                        settle.setBillNo(header.getBillNo());
                        settle.setBillType(header.getBillType());
                        settle.setAccountSetId(header.getAccountSetId());
                        settle.setCompanyId(header.getCompanyId());
                        settle.setBillNo(header.getBillNo());
                        settle.setCooperatorId(header.getCooperatorId());
                        settle.setCooperatorName(header.getCooperatorName());
                        settle.setContactName(header.getContactName());
                        settle.setContactPhone(header.getContactPhone());
                        settle.setReceiverName(header.getReceiverName());
                        settle.setReceiverPhone(header.getReceiverPhone());
                        settle.setSettlementType(header.getSettlementType());
                        settle.setPaymentTypes(header.getPaymentTypes());
                        settle.setEnhancedSettlementType(header.getEnhancedSettlementType());
                        settle.setPickMethod(header.getPickMethod());
                        settle.setInvoiceType(header.getInvoiceType());
                        settle.setTaxRate(header.getTaxRate());
                        settle.setAmount(header.getTaxedAmount());
                        setData(settle);
                        initAsyncHttp();
                    }

                    @Override
                    protected void onError(ErrorInfo<PurchaseOrderDetail> error) {
                        state_layout.showErrorBtnView(error);
                    }
                });
    }

    /**
     * Work-order detail. The settled amount is the due amount, and there are no receiver fields,
     * so the contact rows depend on Settle's defaults.
     */
    private void httpWorkOrderDetail() {
        HttpManager.workOrderDetail(mId)
                .subscribe(new ApiDataSubscriber<WorkOrderDetail>(this) {
                    @Override
                    protected void onSuccess(String msg, WorkOrderDetail data) {
                        if (data == null) {
                            return;
                        }
                        Settle settle = new Settle();
                        settle.setId(data.getId());
                        settle.setBillNo(data.getBillNo());
                        settle.setBillType(data.getBillType());
                        settle.setAccountSetId(data.getAccountSetId());
                        settle.setCompanyId(data.getCompanyId());
                        settle.setBillNo(data.getBillNo());
                        settle.setCooperatorId(data.getCooperatorId());
                        settle.setCooperatorName(data.getCooperatorName());
                        settle.setContactName(data.getContactsName());
                        settle.setContactPhone(data.getContactsPhone());
                        settle.setSettlementType(data.getSettlementType());
                        settle.setPaymentTypes(data.getPaymentTypes());
                        String settlementType = data.getSettlementType();
                        // The displayed method is the settlement type plus the payment types in
                        // full-width brackets, for example "现付" with [A, B] gives "现付（A、B）". With
                        // no payment types, the settlement type stands alone.
                        String paymentTypes = UiHelper.setSpace("、", data.getPaymentTypes());
                        if (!TextUtils.isEmpty(paymentTypes)) {
                            settlementType = settlementType + "（" + paymentTypes + "）";
                        }
                        settle.setEnhancedSettlementType(settlementType);
                        settle.setInvoiceType(data.getInvoiceType());
                        settle.setTaxRate(data.getTaxRate());
                        settle.setAmount(data.getDueAmount());
                        setData(settle);
                        initAsyncHttp();
                    }

                    @Override
                    protected void onError(ErrorInfo<WorkOrderDetail> error) {
                        state_layout.showErrorBtnView(error);
                    }
                });
    }

    /**
     * Wash-car detail. The bill type is taken from the intent, not the reply, so the config lookup
     * key is the intent's value. The customer name fills the cooperator field.
     */
    private void httpWashCarDetail() {
        HttpManager.washCarDetail(mId)
                .subscribe(new ApiDataSubscriber<WashCar>(this) {
                    @Override
                    protected void onSuccess(String msg, WashCar data) {
                        if (data == null) {
                            return;
                        }
                        Settle settle = new Settle();
                        settle.setId(data.getId());
                        settle.setBillNo(data.getBillNo());
                        settle.setBillType(mBillType);
                        settle.setAccountSetId(data.getAccountSetId());
                        settle.setCompanyId(data.getCompanyId());
                        settle.setBillNo(data.getBillNo());
                        settle.setCooperatorId(data.getCooperatorId());
                        settle.setCooperatorName(data.getCustomerName());
                        settle.setContactName(data.getContactsName());
                        settle.setContactPhone(data.getContactsPhone());
                        settle.setSettlementType(data.getSettlementType());
                        settle.setPaymentTypes(data.getPaymentTypes());
                        String settlementType = data.getSettlementType();
                        String paymentTypes = UiHelper.setSpace("、", data.getPaymentTypes());
                        if (!TextUtils.isEmpty(paymentTypes)) {
                            settlementType = settlementType + "（" + paymentTypes + "）";
                        }
                        settle.setEnhancedSettlementType(settlementType);
                        settle.setInvoiceType(data.getInvoiceType());
                        settle.setTaxRate(data.getTaxRate());
                        settle.setAmount(data.getDueAmount());
                        setData(settle);
                        initAsyncHttp();
                    }

                    @Override
                    protected void onError(ErrorInfo<WashCar> error) {
                        state_layout.showErrorBtnView(error);
                    }
                });
    }

    /**
     * Urgent-arrival purchase detail. It is mapped like a purchase header but has no pick method,
     * and it settles the taxed amount.
     */
    private void httpPurchaseUrgentArrivalDetail() {
        HttpManager.purchaseUrgentArrivalDetail(mId)
                    .subscribe(new ApiDataSubscriber<PurchaseUrgentArrivalDetail>(this) {
                        @Override
                        protected void onSuccess(String msg, PurchaseUrgentArrivalDetail data) {
                            if (data == null || data.getHeader() == null) {
                                return;
                            }
                            PurchaseUrgentArrivalDetail.Header header = data.getHeader();
                            Settle settle = new Settle();
                            settle.setId(header.getId());
                            settle.setBillNo(header.getBillNo());
                            settle.setBillType(header.getBillType());
                            settle.setAccountSetId(header.getAccountSetId());
                            settle.setCompanyId(header.getCompanyId());
                            settle.setBillNo(header.getBillNo());
                            settle.setCooperatorId(header.getCooperatorId());
                            settle.setCooperatorName(header.getCooperatorName());
                            settle.setContactName(header.getContactName());
                            settle.setContactPhone(header.getContactPhone());
                            settle.setSettlementType(header.getSettlementType());
                            settle.setPaymentTypes(header.getPaymentTypes());
                            settle.setEnhancedSettlementType(header.getEnhancedSettlementType());
                            settle.setInvoiceType(header.getInvoiceType());
                            settle.setTaxRate(header.getTaxRate());
                            settle.setAmount(header.getTaxedAmount());
                            setData(settle);
                            initAsyncHttp();
                        }

                        @Override
                        protected void onError(ErrorInfo<PurchaseUrgentArrivalDetail> error) {
                            state_layout.showErrorBtnView(error);
                        }
                    });
    }

    /**
     * Config entries keyed by bill type. Only the entry for this bill is used.
     */
    private Observable<ResultData<Map<String, SettleConfig>>> httpFinancialsSettlesConfigObservable() {
        return HttpManager.financialsSettlesConfig();
    }

    /**
     * Dictionary of payment methods. initAsyncHttp narrows it by the config's allowed types.
     */
    private Observable<ResultData<Dicts>> httpDictsEnhancedSettlementTypeObservable() {
        return HttpManager.dicts("enhancedSettlementType");
    }

    /**
     * The prepaid balance for this cooperator in the current collect/pay direction, scoped to the
     * source bill.
     */
    private Observable<ResultData<Balance>> httpFinancialsPrevFundsBalanceObservable() {
        Map<String, Object> params = new HashMap<>();
        params.put("billType", mPrepaidType);
        params.put("companyId", mSettle.getCompanyId());
        params.put("cooperatorId", mSettle.getCooperatorId());
        params.put("sourceBillType", mSettle.getBillType());
        params.put("sourceBillId", mSettle.getId());
        return HttpManager.financialsPrevFundsBalance(params);
    }

    /**
     * Builds a single-entry billSettles list from the screen. For "挂账" or "物流代收" only the bill
     * identity, date, method and remark are sent. Otherwise amounts and account details are added.
     */
    private Map<String, Object> getBillSettleParams() {
        // 结算日期
        String settleDate = cll_settle_date.getText().toString();
        // 支付方式
        String paymentMethod = cll_payment_method.getText().toString();
        // 折扣金额
        String discountAmount = tv_discount_amount.getText().toString();
        // 预收金额
        String prepaidAmount = tv_prepaid_amount.getText().toString();
        // 转预收金额
        String transPrepaidAmount = tv_trans_prepaid_amount.getText().toString();
        // 畅修卡金额
        String cardSettleAmount = tv_card_settle.getText().toString();
        // 付款人
        String paymentBy = et_payment_by.getText().toString().trim();
        // 备注
        String remark = et_settle_remark.getText().toString().trim();

        Settle settle = mSettle;

        Map<String, Object> params = new HashMap<>();
        List<Object> billSettles = new ArrayList<>();

        Map<String, Object> billSettle = new HashMap<>();
        billSettle.put("billId", settle.getId());
        billSettle.put("billNo", settle.getBillNo());
        billSettle.put("billType", settle.getBillType());
        billSettle.put("confirmDate", settleDate);
        billSettle.put("enhancedSettlementType", paymentMethod);
        billSettle.put("remark", remark);

        if (!isCodeEqualsOnTickOrCollecting()) { // 非挂账、非物流代收
            // 折扣金额
            billSettle.put("discountAmount", discountAmount);
            // 预收金额
            if (cb_use_prepaid.isChecked()) {
                // The prepaid amount is sent only while the box is ticked. An unticked box omits
                // the key even when the field shows a value.
                billSettle.put("prepayedAmount", prepaidAmount);
            }
            // 转预收金额
            if (cb_trans_prepaid.isChecked()) {
                billSettle.put("transPrepayedAmount", transPrepaidAmount);
            }
            // 由谁支付
            billSettle.put("paymentBy", paymentBy);
            // 畅修卡金额
            FinancialMemberCard card = cll_card_settle.getSelectItem();
            // Card fields are sent only when a card is selected in the picker.
            if (card != null) {
                billSettle.put("cardId", card.getCardId());
                billSettle.put("cardAmount", cardSettleAmount);
            }
            // 账户明细
            List<Object> details = new ArrayList<>();
            List<ReceiveAccount> accountList = mAdapter.getData();
            for (ReceiveAccount account : accountList) {
                Map<String, Object> temp = new HashMap<>();
                // Every row needs an account here. isPassValid checks this for the non-"挂账" path
                // before settling.
                temp.put("fundAccountId", account.getAccount().getId());
                temp.put("amount", account.getAmount());
                details.add(temp);
            }
            billSettle.put("details", details);
        }

        billSettles.add(billSettle);
        params.put("billSettles", billSettles);
        return params;
    }

    /**
     * Settles and, on success, marks or posts the refresh for the list matching the bill type. It
     * then opens the success screen with the bill type and id and closes this screen.
     */
    private void httpBillSettle() {
        showDialog(false);
        HttpManager.billSettle(getBillSettleParams())
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        if ("XC".equals(mBillType)) {
                            // 刷新洗车列表
                            WashCarOrderListFragment.REFRESH_WASH_CAR_LIST = true;
                        } else if ("XS".equals(mBillType)) {
                            // 销售列表刷新
                            EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_SALE_ORDER_DETAIL));
                            Constants.RefreshCode.REFRESH_SALE_ORDER_LIST = true;
                        } else if ("CG".equals(mBillType)) {
                            EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_PURCHASE_ORDER_DETAIL));
                            Constants.RefreshCode.REFRESH_PURCHASE_ORDER_LIST = true;
                        } else if ("WX".equals(mBillType)) {
                            WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                            Constants.RefreshCode.REFRESH_WORK_ORDER_LIST = true;
                        } else if ("JJ".equals(mBillType)) {
                            EventBusUtils.post(new EventMessage<>(Constants.EventCode.SETTLE_URGENT_ARRIVAL));
                        }

                        // Every bill type goes to the same success screen, identified by the bill
                        // type and id taken from mSettle.
                        Intent intent = new Intent(ReceiveSettleActivity.this, WashCarSettlementSuccessActivity.class);
                        intent.putExtra("intent_bill_type", mSettle.getBillType());
                        intent.putExtra("intent_id", mSettle.getId());
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Collects everything shown on screen for the calculate endpoint. The server works out the
     * unsettled amount, transfer amount, rows and prepaid values from this request and the operate
     * code.
     */
    private Map<String, Object> getBillSettleCalculateParams(int operate) {
        // 合计
        String total = tv_total_prepaid.getText().toString();
        // 折扣金额
        String discountAmount = tv_discount_amount.getText().toString();
        // 预收金额
        String prepaidAmount = tv_prepaid_amount.getText().toString();
        // 预收余额
        String prepaidBalance = tv_prepaid_balance.getText().toString();
        // 转预收金额
        String transPrepaidAmount = tv_trans_prepaid_amount.getText().toString();
        // 畅修卡金额
        String cardSettleAmount = tv_card_settle.getText().toString();
        // 未结金额
        String unsettledAmount = tv_unsettled_amount.getText().toString();

        Map<String, Object> params = new HashMap<>();
        // 支付类型（0- 收款，1- 付款）
        params.put("paymentType", PREPAID_YS.equals(mPrepaidType) ? 0 : PREPAID_YF.equals(mPrepaidType) ? 1 : 0);
        // 操作（0- 初始化，1- 增加账户，2- 修改账户金额[手动改，重新获取账户], 3- 删除账户, 4- 优惠，5- 使用预收金额（true）, 6- 使用预收金额（false）, 7- 预收金额（手动改）, 8- 选择畅修卡, 9- 畅修卡金额（手动改））
        params.put("operate", operate);
        // 应收金额
        params.put("amount", mSettle.getAmount());
        // 未结金额
        params.put("noSettleAmount", unsettledAmount);
        // 资金账户处理
        if (operate == 2) {
            // Operate 2 always marks the accounts as handled. Other operations echo the flag from
            // the last reply and omit it before the first reply.
            params.put("fundAccountHandled", true);
        } else {
            if (mBillSettleCalculate != null) {
                params.put("fundAccountHandled", mBillSettleCalculate.isFundAccountHandled());
            }
        }
        // 资金账户
        List<Object> fundAccounts = new ArrayList<>();
        List<ReceiveAccount> accountList = mAdapter.getData();
        for (ReceiveAccount account : accountList) {
            Map<String, Object> temp = new HashMap<>();
            // A row without an account is still sent, carrying only its amount.
            if (account.getAccount() != null) {
                temp.put("id", account.getAccount().getId());
                temp.put("name", account.getAccount().getFundAccountName());
            }
            temp.put("amount", account.getAmount());
            fundAccounts.add(temp);
        }
        params.put("fundAccounts", fundAccounts);
        // 合计
        params.put("totalAmount", total);
        // 优惠金额
        params.put("discountAmount", discountAmount);
        // 使用预收金额
        Map<String, Object> prevFund = new HashMap<>();
        prevFund.put("checked", cb_use_prepaid.isChecked());
        prevFund.put("amount", prepaidAmount);
        prevFund.put("balanceAmount", prepaidBalance);
        params.put("prevFund", prevFund);
        // 畅修卡结算
        FinancialMemberCard card = cll_card_settle.getSelectItem();
        if (card != null) {
            Map<String, Object> cardSettle = new HashMap<>();
            cardSettle.put("id", card.getCardId());
            cardSettle.put("name", card.getCardName());
            cardSettle.put("amount", cardSettleAmount);
            cardSettle.put("balanceAmount", card.getTotalAmount());
            params.put("card", cardSettle);
        }
        // 转预收金额
        params.put("exAmount", transPrepaidAmount);

        return params;
    }

    private void httpBillSettleCalculate(int operate) {
        httpBillSettleCalculate(operate, null);
    }

    /**
     * Sends the calculation. Operate 0 shows no extra progress dialog because the loading page is
     * already visible. On success, any input dialog closes, operate 0 reveals the content, and the
     * reply is drawn. A null reply redraws the cached one instead.
     */
    private void httpBillSettleCalculate(int operate, InputDialog dialog) {
        if (operate != 0) {
            showDialog(false);
        }

        HttpManager.billSettleCalculate(getBillSettleCalculateParams(operate))
                .subscribe(new ApiDataSubscriber<BillSettleCalculate>(this) {
                    @Override
                    protected void onSuccess(String msg, BillSettleCalculate data) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (operate == 0) {
                            state_layout.showContentView();
                        }

                        if (data == null) {
                            setCalculateData(mBillSettleCalculate);
                        } else {
                            setCalculateData(data);
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<BillSettleCalculate> error) {
                        // A failed initial calculation shows the error page, whose retry restarts
                        // from the detail request. Later failures use the default error handling
                        // and redraw the cache, undoing text set before the call.
                        if (operate == 0) {
                            state_layout.showErrorBtnView(error);
                        } else {
                            super.onError(error);
                            setCalculateData(mBillSettleCalculate);
                        }
                    }
                });
    }

    /**
     * Copies a reply to the screen and caches it. With null nothing changes, so a failure before
     * any success leaves the edited text as it is.
     */
    private void setCalculateData(BillSettleCalculate calculate) {
        if (calculate != null) {
            mBillSettleCalculate = calculate;
            // 未结
            tv_unsettled_amount.setText(calculate.getNoSettleAmount());
            // 转预收
            tv_trans_prepaid_amount.setText(calculate.getExAmount());
            // Re-evaluated after the transfer amount changes, so the box is enabled only while the
            // server reports a non-zero transfer.
            changeTransPrepaidEnabled();
            // 处理账户
            List<BillSettleCalculate.FundAccounts> accounts = calculate.getFundAccounts();
            // The rows are rebuilt from the reply, replacing any added or removed locally. Each
            // row's account is a new object carrying only the id and name.
            List<ReceiveAccount> accountList = new ArrayList<>();
            if (accounts != null) {
                for (BillSettleCalculate.FundAccounts account : accounts) {
                    ReceiveAccount accountItem = new ReceiveAccount();
                    SettleAccount.Accounts item = new SettleAccount.Accounts();
                    item.setId(account.getId());
                    item.setFundAccountName(account.getName());
                    accountItem.setAccount(item);
                    accountItem.setAmount(account.getAmount());
                    accountList.add(accountItem);
                }
            }
            mAdapter.setData(accountList);
            mAdapter.notifyDataSetChanged();
            // The add button shows while fewer than 4 rows exist. Three rows keep it visible, and
            // four hide it.
            iv_add_account.setVisibility(mAdapter.getData().size() < 4 ? View.VISIBLE : View.GONE);
            // 合计
            tv_total_prepaid.setText(calculate.getTotalAmount());
            // 折扣金额
            tv_discount_amount.setText(calculate.getDiscountAmount());
            // 使用预收
            BillSettleCalculate.PrevFund prevFund = calculate.getPrevFund() != null ? calculate.getPrevFund() : new BillSettleCalculate.PrevFund();
            // Changing the checked state here fires the checkbox listener, which sends another
            // calculation with operate 5 or 6.
            cb_use_prepaid.setChecked(prevFund.isChecked());
            // 预收金额
            tv_prepaid_amount.setText(prevFund.getAmount());
            // 预收余额
            tv_prepaid_balance.setText(prevFund.getBalanceAmount());
            // The prepaid amount can be edited only while prepaid use is on.
            ClickUtils.setViewEnabled(cb_use_prepaid.isChecked(), tv_prepaid_amount);
            // 畅修卡结算
            BillSettleCalculate.Card card = calculate.getCard();
            // No card in the reply clears both the selection and the card amount. Otherwise a
            // selection is rebuilt from the reply's id, name and balance.
            if (card == null) {
                cll_card_settle.clear();
                tv_card_settle.setText("");
            } else {
                FinancialMemberCard cardItem = new FinancialMemberCard();
                cardItem.setCardId(card.getId());
                cardItem.setCardName(card.getName());
                cardItem.setTotalAmount(card.getBalanceAmount());
                cll_card_settle.setSelectItem(cardItem);
                cll_card_settle.setText(card.getName());
                tv_card_settle.setText(card.getAmount());
            }
        }
    }

    /**
     * Fetches the cooperator's member cards and opens the picker with them. The choice is handled
     * by the listeners set in initListeners.
     */
    private void httpFinancialsMemberCards() {
        Map<String, Object> params = new HashMap<>();
        params.put("cooperatorId", mSettle.getCooperatorId());
        showDialog();
        HttpManager.financialsMemberCards(params)
                .subscribe(new ApiDataSubscriber<List<FinancialMemberCard>>(this) {
                    @Override
                    protected void onSuccess(String msg, List<FinancialMemberCard> data) {
                        cll_card_settle.showDialog(data);
                    }
                });
    }
}
