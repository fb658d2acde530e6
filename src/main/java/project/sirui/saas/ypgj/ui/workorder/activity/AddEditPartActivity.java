/*
 * Shows one repair work-order part for adding or editing, and sends the result to the server.
 * onCreate reads the intent extras, binds the views and fills them for the mode in FROM_KEY, and
 * only then attaches listeners, so the setText calls made while filling fire no watchers. The mode
 * decides which source object is read: a stock query result for a new part, a purchased-goods
 * entry for a paid part, or an existing bill part for editing. Changes to fee property, quantity,
 * price and discount all rerun setAmountViewVisibility. The join and save buttons validate through
 * isValidPass before calling the create or update endpoints.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.servicebill.entity.PartResume;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.MachinePart;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.DecimalEditText;
import project.sirui.saas.ypgj.widget.commonui.NumberManageLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;
import project.sirui.saas.ypgj.widget.commonui.SwitchButton;

public class AddEditPartActivity extends BaseTitleActivity {

    /**
     * Intent extra keys: FROM_KEY holds one of the FROM_ modes, and the other keys carry the
     * Serializable source objects.
     */
    public static final String FROM_KEY = "fromKey";
    public static final String STORAGE_STOCKS_QUERY = "StorageStocksQuery";
    public static final String EQUITY_PAID_GOODS = "EquityPaidGoods";
    public static final String MACHINE_PART = "MachinePart";
    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";

    /**
     * Modes read from FROM_KEY; getIntentData falls back to FROM_ADD when the extra is missing,
     * and any other value leaves every source object except the work order null.
     */
    public static final int FROM_ADD = 0;
    public static final int FROM_ADD_PURCHASED = 1;
    public static final int FROM_EDIT = 2;

    private LinearLayout ll_property_price; // 是否显示配件属性、工时单价
    private LinearLayout ll_picked_urgent_qty; // 是否显示已领料和急需数量
    private LinearLayout ll_lock_price;
    private TextView tv_part_code;
    private TextView tv_part_name;
    private TextView tv_set_meal;
    private TextView tv_fee_property;
    private TextView tv_part_property;
    private TextView tv_part_price;
    private TextView tv_picked_qty;
    private TextView tv_urgent_qty;
    private TextView tv_part_brand;
    private TextView tv_production_place;
    private TextView tv_unit;
    private TextView tv_part_type;
    private TextView tv_ava_veh_model;
    private TextView tv_model;
    private TextView tv_part_remark;

    private LinearLayout ll_charge_man;
    private AutoCompleteLinearLayout<Option> acl_charge_man;
    private ClearLinearLayout<String> cll_fee_property;
    private NumberManageLinearLayout nml_qty;
    private PriceEditText et_price;
    private LinearLayout ll_discount;
    private DecimalEditText et_discount;
    private TextView tv_original_amount;
    private TextView tv_amount;

    private SwitchButton sb_lock_price;
    private ClearEditText et_remark;

    private Button bt_join_bill; // 加入工单
    private Button bt_save; // 保存

    /**
     * Set once in getIntentData and read throughout to branch the display, the validation and the
     * request body; only the source object matching this mode is filled, and the others stay null.
     */
    private int mFromKey;
    private StorageStocksQuery mStorageStocksQuery; // 添加配件
    private EquityPaidGoods mEquityPaidGoods; // 添加历史购件
    private MachinePart mMachinePart;
    /**
     * Read in every mode; it supplies the bill id for create and existence checks, the member part
     * discount in add mode, and the status and permissions in edit mode.
     */
    private WorkOrderDetail mWorkOrderDetail;

    /**
     * Codes offered in the fee property dialog; the item click handler indexes this array by
     * dialog position, so the dialog list must keep this same order.
     */
    private final String[] mFeeProperties = {
            "self", "free",
            "guarantee", "rework",
            "insurance"
    }; // 收费属性
    /**
     * Starts as "self"; add-purchased mode replaces it with "paid" and edit mode with the stored
     * part's code, and it is sent as feeProperty in both create and update.
     */
    private String mFeeProperty = mFeeProperties[0]; // 当前的收费属性

    /**
     * Loaded when the activity object is constructed; calculateAmount reads its price and money
     * precision for rounding.
     */
    private final SettingParamsBase settingParamsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_part);

        // Extras must be read before initDatas, which dereferences the source object for the
        // current mode.
        getIntentData();
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);

        // initDatas runs before initListeners so the texts it sets do not trigger the amount
        // watchers; edit mode shows the stored amount through setAmountViewVisibilityInit instead.
        initViews();
        initDatas();
        initListeners();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData() {
        mFromKey = getIntent().getIntExtra(FROM_KEY, FROM_ADD);
        if (mFromKey == FROM_ADD) {
            mStorageStocksQuery = (StorageStocksQuery) getIntent().getSerializableExtra(STORAGE_STOCKS_QUERY);
        } else if (mFromKey == FROM_ADD_PURCHASED) {
            mEquityPaidGoods = (EquityPaidGoods) getIntent().getSerializableExtra(EQUITY_PAID_GOODS);
        } else if (mFromKey == FROM_EDIT) {
            mMachinePart = (MachinePart) getIntent().getSerializableExtra(MACHINE_PART);
        }
        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
    }

    private void initViews() {
        ll_property_price = findViewById(R.id.ll_property_price);
        ll_picked_urgent_qty = findViewById(R.id.ll_picked_urgent_qty);
        ll_lock_price = findViewById(R.id.ll_lock_price);

        tv_part_code = findViewById(R.id.tv_part_code);
        tv_part_name = findViewById(R.id.tv_part_name);
        tv_set_meal = findViewById(R.id.tv_set_meal);
        tv_fee_property = findViewById(R.id.tv_fee_property);

        tv_part_property = findViewById(R.id.tv_part_property);
        tv_part_price = findViewById(R.id.tv_part_price);
        tv_picked_qty = findViewById(R.id.tv_picked_qty);
        tv_urgent_qty = findViewById(R.id.tv_urgent_qty);

        tv_part_brand = findViewById(R.id.tv_part_brand);
        tv_production_place = findViewById(R.id.tv_production_place);
        tv_unit = findViewById(R.id.tv_unit);
        tv_part_type = findViewById(R.id.tv_part_type);
        tv_ava_veh_model = findViewById(R.id.tv_ava_veh_model);
        tv_model = findViewById(R.id.tv_model);
        tv_part_remark = findViewById(R.id.tv_part_remark);

        ll_charge_man = findViewById(R.id.ll_charge_man);
        acl_charge_man = findViewById(R.id.acl_charge_man);
        cll_fee_property = findViewById(R.id.cll_fee_property);
        nml_qty = findViewById(R.id.nml_qty);
        et_price = findViewById(R.id.et_price);
        ll_discount = findViewById(R.id.ll_discount);
        et_discount = findViewById(R.id.et_discount);
        tv_original_amount = findViewById(R.id.tv_original_amount);
        tv_amount = findViewById(R.id.tv_amount);

        sb_lock_price = findViewById(R.id.sb_lock_price);
        et_remark = findViewById(R.id.et_remark);

        bt_join_bill = findViewById(R.id.bt_join_bill);
        bt_save = findViewById(R.id.bt_save);
    }

    private void initDatas() {
        // Sets a lower bound of 1 on the quantity stepper before any mode sets its number.
        nml_qty.setMinNumber(1);
        if (mFromKey == FROM_ADD) {
            setTitleText("添加配件");
            ll_property_price.setVisibility(View.VISIBLE);
            ll_picked_urgent_qty.setVisibility(View.GONE);
            ll_lock_price.setVisibility(View.VISIBLE);

            tv_set_meal.setVisibility(View.GONE);
            tv_fee_property.setVisibility(View.GONE);

            bt_join_bill.setVisibility(View.VISIBLE);
            bt_save.setVisibility(View.GONE);

            StorageStocksQuery.Part part = mStorageStocksQuery.getPart();
            tv_part_code.setText(part.getCode());
            tv_part_name.setText(part.getName());

            tv_part_brand.setText(part.getBrand());
            tv_production_place.setText(part.getProductionPlace());
            tv_unit.setText(part.getUnit());
            tv_part_type.setText(part.getPartType());
            tv_ava_veh_model.setText(part.getAvaVehModel());
            tv_model.setText(part.getModel());
            tv_part_remark.setText(part.getRemark());

            StorageStocksQuery.Stock stock = mStorageStocksQuery.getStock();
            tv_part_property.setText(stock.getProperty());
            Map<String, String> salePrices = stock.getSalePrices();
            // A missing price map is replaced by an empty one, so the lookup yields null instead
            // of throwing.
            String retailPrice = (salePrices == null ? new HashMap<String, String>() : salePrices).get("retail");
            tv_part_price.setText(UiHelper.formatPrice(retailPrice, true));

            cll_fee_property.setText(StatusUtils.getFeePropertyStatus(mFeeProperty));

            nml_qty.setNumber(1);
            et_price.setText(stock.getLocalDefaultTaxedPrice());
            // The member part discount is shifted one decimal place right for display, so a rate
            // of 0.9 appears as 9; calculateAmount and the create request shift it back.
            et_discount.setText(BigDecimalUtils.movePointRight(mWorkOrderDetail.getMemberDiscountPart(), 1));

            setAmountViewVisibility();
            // With the default "self" fee, the full computed amount is shown and the charge man
            // row is hidden.
            setChargeManViewVisibility();
        } else if (mFromKey == FROM_ADD_PURCHASED) {
            setTitleText("添加配件");
            ll_property_price.setVisibility(View.VISIBLE);
            ll_picked_urgent_qty.setVisibility(View.GONE);
            ll_lock_price.setVisibility(View.GONE);

            tv_set_meal.setVisibility(View.GONE);
            tv_fee_property.setVisibility(View.VISIBLE);

            bt_join_bill.setVisibility(View.VISIBLE);
            // Purchased parts take no discount: the row is hidden, and the create request sends no
            // discountRate for this mode.
            ll_discount.setVisibility(View.GONE);
            bt_save.setVisibility(View.GONE);

            // Overrides the visibility set above, so the join button stays only while the
            // purchased goods still have a remaining quantity above zero.
            if (ConvertUtils.string2Double(mEquityPaidGoods.getRemainQty()) > 0) {
                bt_join_bill.setVisibility(View.VISIBLE);
            } else {
                bt_join_bill.setVisibility(View.GONE);
            }

            // Paid parts are fixed to the "paid" code, which is not in mFeeProperties; because it
            // is not "self", the amount shows struck through with a zero charge.
            mFeeProperty = "paid";
            tv_fee_property.setText("paid");

            EquityPaidGoods.Part part = mEquityPaidGoods.getPart();
            tv_part_code.setText(part.getCode());
            tv_part_name.setText(part.getName());

            tv_part_brand.setText(part.getBrand());
            tv_production_place.setText(part.getProductionPlace());
            tv_unit.setText(part.getUnit());
            tv_part_type.setText(part.getPartType());
            tv_ava_veh_model.setText(part.getAvaVehModel());
            tv_model.setText(part.getModel());
            tv_part_remark.setText(part.getRemark());

            tv_part_property.setText(mEquityPaidGoods.getProperty());
            tv_part_price.setText(UiHelper.formatPrice(mEquityPaidGoods.getPrice()));

            cll_fee_property.setText(StatusUtils.getFeePropertyStatus(mFeeProperty));

            nml_qty.setNumber(1);
            et_price.setText(mEquityPaidGoods.getPrice());

            setAmountViewVisibility();
        } else if (mFromKey == FROM_EDIT) {
            setTitleText("配件详情");
            ll_property_price.setVisibility(View.GONE);
            ll_picked_urgent_qty.setVisibility(View.VISIBLE);
            ll_lock_price.setVisibility(View.GONE);

            bt_join_bill.setVisibility(View.GONE);

            PartResume.Part part = mMachinePart.getPart();
            tv_part_code.setText(part.getCode());
            tv_part_name.setText(part.getName());

            tv_part_brand.setText(part.getBrand());
            tv_production_place.setText(part.getProductionPlace());
            tv_unit.setText(part.getUnit());
            tv_part_type.setText(part.getPartType());
            tv_ava_veh_model.setText(part.getAvaVehModel());
            tv_model.setText(part.getModel());
            tv_part_remark.setText(part.getRemark());

            // A positive set id marks the part as belonging to a set, whose name is then shown.
            if (mMachinePart.getSetId() > 0) {
                tv_set_meal.setVisibility(View.VISIBLE);
                tv_set_meal.setText(mMachinePart.getSetName());
            } else {
                tv_set_meal.setVisibility(View.GONE);
            }

            tv_fee_property.setText(StatusUtils.getFeePropertyStatus(mMachinePart.getFeeProperty()));
            tv_fee_property.setVisibility(TextUtils.isEmpty(mMachinePart.getFeeProperty()) ? View.GONE : View.VISIBLE);
            tv_picked_qty.setText(mMachinePart.getPickedQty());
            tv_urgent_qty.setText(mMachinePart.getUrgentQty());

            // Taken from the stored part, so the amount display, the charge man visibility and the
            // update request start from the saved code.
            mFeeProperty = mMachinePart.getFeeProperty();

            cll_fee_property.setText(StatusUtils.getFeePropertyStatus(mMachinePart.getFeeProperty()));

            nml_qty.setNumber(mMachinePart.getQty());
            et_price.setText(mMachinePart.getPrice());
            // Same one-place shift as in add mode, so a stored rate of 0.85 shows as 8.5.
            et_discount.setText(BigDecimalUtils.movePointRight(mMachinePart.getDiscountRate(), 1));
            et_remark.setText(mMachinePart.getRemark());

            // The stored charge man is wrapped as a preselected Option, so an unchanged field
            // still yields an id for the update request.
            Option option = new Option();
            option.setId(mMachinePart.getChargeMan());
            option.setName(mMachinePart.getChargeManName());
            acl_charge_man.setSelectItem(option);
            acl_charge_man.setText(mMachinePart.getChargeManName());

            MachinePart.Flags flags = mMachinePart.getFlags();
            // canUpdate gates quantity, remark and charge man; canUpdateSettle gates fee property,
            // discount, price and the save button, and the part's lock flags further disable their
            // own fields.
            boolean canUpdate = WorkOrderDetailActivity.isCanUpdate(mWorkOrderDetail);
            boolean isFinance = "toFinancialConfirm".equals(mWorkOrderDetail.getStatus());
            boolean canUpdateSettle = WorkOrderDetailActivity.isCanUpdateSettle(mWorkOrderDetail, PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATEPARTSETTLECONFIRM);
            // While the bill status is toFinancialConfirm, the settle price lock applies instead
            // of the ordinary price lock.
            boolean isLockPrice = isFinance ? flags.isLockSettlePrice() : flags.isLockPrice();
            cll_fee_property.setEditEnabled(canUpdateSettle && !flags.isLockFeeProperty());
            nml_qty.setEditEnabled(canUpdate && !flags.isNotQty());
            ClickUtils.setViewEnabled(canUpdateSettle && !flags.isNotDiscount(), et_discount);
            ClickUtils.setViewEnabled(canUpdateSettle && !isLockPrice, et_price);
            ClickUtils.setViewEnabled(canUpdate, et_remark);
            acl_charge_man.setEditEnabled(canUpdate);
            bt_save.setVisibility(canUpdateSettle ? View.VISIBLE : View.GONE);

            // Delete is offered only on an editable bill when nothing has been picked, urgently
            // requested or left awaiting confirmation for this part.
            if (canUpdate
                    && ConvertUtils.string2Double(mMachinePart.getPickedQty()) == 0
                    && ConvertUtils.string2Double(mMachinePart.getUrgentQty()) == 0
                    && ConvertUtils.string2Double(mMachinePart.getToConfirmQty()) == 0) {
                setRightBtn("删除", v -> showDeleteDialog());
                setRightBtnTextColor(R.color.colorWarning);
            }

            // Uses the stored amount rather than recomputing, so the first display matches the
            // saved record until a field changes.
            setAmountViewVisibilityInit();
            setChargeManViewVisibility();
        }
    }

    private void initListeners() {
        // Each text change in the charge man field reruns the staff search with the current text,
        // and setMustSelect requires a choice from the results.
        acl_charge_man.setOnTextChangedListener((id, s) -> {
            httpAccountSetStaffs(acl_charge_man, s.toString());
        }).setOnItemViewListener((adapter, view, position) -> {
            view.setText(acl_charge_man.getData().get(position).getName());
        }).setMustSelect(true); // 设置需要选中

        // The dialog lists the raw codes, and each row renders their status label; a pick sets
        // mFeeProperty by position, then refreshes the amount and the charge man row.
        cll_fee_property.setOnClickListener((v, s) -> {
            cll_fee_property.showDialog(Arrays.asList(mFeeProperties));
        }).setOnItemViewListener((adapter, view, position) -> {
            view.setText(StatusUtils.getFeePropertyStatus(cll_fee_property.getData().get(position)));
        }).setOnItemClickListener((adapter, view, position) -> {
            mFeeProperty = mFeeProperties[position];
            setAmountViewVisibility();
            setChargeManViewVisibility();
        });

        // Quantity, price and discount changes all recompute the amount through the same method.
        nml_qty.setOnNumberChangeListener(number -> {
            setAmountViewVisibility();
        });

        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setAmountViewVisibility();
            }
        });

        et_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setAmountViewVisibility();
            }
        });

        bt_join_bill.setOnClickListener(v -> {
            if (isValidPass()) {
                // Creation runs only from the callback of the existence check on this work order.
                // Purchased parts carry no stock entry to check and skip it.
                if (mFromKey == FROM_ADD) {
                    httpContainRepairBillDetail(contained -> httpCreateRepairBillParts());
                } else {
                    httpCreateRepairBillParts();
                }
            }
        });

        // Saving uses the same validation as joining but updates the existing bill part by its id.
        bt_save.setOnClickListener(v -> {
            if (isValidPass()) {
                httpUpdateRepairBillParts();
            }
        });
    }

    /**
     * Checks run in order and only the first failure is reported by toast. For example, in edit
     * mode with 3 already picked, a quantity of 2 fails the picked-quantity check. The discount
     * field is not checked; an empty discount later counts as no discount.
     */
    private boolean isValidPass() {
        // Reads the shown label rather than mFeeProperty, so an empty label means no fee property
        // has been chosen.
        String feeProperty = cll_fee_property.getText().toString();
        double qty = nml_qty.getNumber().doubleValue();
        String priceStr = et_price.getText().toString();

        if (TextUtils.isEmpty(feeProperty)) {
            showToast("请选择收费工时");
            return false;
        } else if (qty <= 0) {
            showToast("需求数量必须大于0");
            return false;
        } else if (mFromKey == FROM_EDIT
                && qty < ConvertUtils.string2Double(mMachinePart.getPickedQty())) {
            showToast("需求数量不能小于已领料数量");
            return false;
        } else if (TextUtils.isEmpty(priceStr)) {
            showToast("请输入工时单价");
            return false;
        }
        return true;
    }

    /**
     * 调用接口：查询公司下所有工时人员
     */
    private void httpAccountSetStaffs(AutoCompleteLinearLayout<Option> parent, String keyword) {
        // Searches by name within the own company, limited to the two technician roles, which are
        // sent as a roles[] array.
        Map<String, Object> map = new HashMap<>();
        map.put("name", keyword);
        map.put("company", "self");
        map.put("roles[]", Arrays.asList("technician", "technicianLeader"));

        // The dropdown shows a loading state until the response fills it or shows the error.
        parent.showLoadingView();
        HttpManager.accountSetStaffs(map).subscribe(new ApiDataSubscriber<List<Option>>(this) {
            @Override
            protected void onSuccess(String code, List<Option> data) {
                parent.setData(data);
            }

            @Override
            protected void onError(ErrorInfo<List<Option>> errorInfo) {
                parent.showErrorView(errorInfo);
            }
        });
    }

    /**
     * Multiplies the unit price by the discount factor and rounds to the configured price
     * precision, then multiplies by quantity and rounds to the money precision, both half up. For
     * example, with both precisions 2: price 100 and discount 8.5 give a factor of 0.85 and a unit
     * price of 85.00, and quantity 2 gives 170.00. An empty discount uses 10, a factor of 1.
     */
    private String calculateAmount() {
        BigDecimal qty = nml_qty.getNumber();
        String priceStr = et_price.getText().toString();
        String discount = et_discount.getText().toString();

        String price = BigDecimalUtils.multiply(priceStr, BigDecimalUtils.movePointLeft(TextUtils.isEmpty(discount) ? "10" : discount, 1))
                .setScale(settingParamsBase.getCommon().getPricePrecision(), BigDecimal.ROUND_HALF_UP).toString();
        // toPlainString keeps the displayed result out of exponent notation.
        return BigDecimalUtils.multiply(price, qty.toString())
                .setScale(settingParamsBase.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Only the "self" fee is charged, so it shows the computed amount; any other fee shows the
     * computed amount struck through and a charged amount of 0.
     */
    private void setAmountViewVisibility() {
        if ("self".equals(mFeeProperty)) {
            // INVISIBLE rather than GONE keeps the space the struck-through amount occupies.
            tv_original_amount.setVisibility(View.INVISIBLE);
            tv_amount.setText(UiHelper.formatPrice(calculateAmount()));
        } else {
            tv_original_amount.setVisibility(View.VISIBLE);
            tv_original_amount.setText(UiHelper.formatPrice(calculateAmount()).toString());
            tv_original_amount.getPaint().setStrikeThruText(true);
            tv_amount.setText(UiHelper.formatPrice("0"));
        }
    }

    /**
     * Same two layouts as setAmountViewVisibility, but using the saved amount of the edited part,
     * so it only applies in edit mode where mMachinePart is set.
     */
    private void setAmountViewVisibilityInit() {
        if ("self".equals(mFeeProperty)) {
            tv_original_amount.setVisibility(View.INVISIBLE);
            tv_amount.setText(UiHelper.formatPrice(mMachinePart.getAmount()));
        } else {
            tv_original_amount.setVisibility(View.VISIBLE);
            tv_original_amount.setText(UiHelper.formatPrice(mMachinePart.getAmount()).toString());
            tv_original_amount.getPaint().setStrikeThruText(true);
            tv_amount.setText(UiHelper.formatPrice("0"));
        }
    }

    /**
     * The charge man row is shown only for the "rework" fee, matching the requests, which send a
     * charge man only for rework.
     */
    private void setChargeManViewVisibility() {
        if ("rework".equals(mFeeProperty)) {
            ll_charge_man.setVisibility(View.VISIBLE);
        } else {
            ll_charge_man.setVisibility(View.GONE);
        }
    }

    /**
     * 调用接口：创建工单配件
     */
    private void httpCreateRepairBillParts() {
        BigDecimal qty = nml_qty.getNumber();
        String powerStr = et_price.getText().toString();
        String discount = et_discount.getText().toString();
        String remark = et_remark.getText().toString().trim();

        Map<String, Object> map = new HashMap<>();
        map.put("billId", mWorkOrderDetail.getId());
        map.put("feeProperty", mFeeProperty);
        map.put("price", powerStr);
        // A charge man id is sent only for rework with a selected item; otherwise 0 is sent.
        if ("rework".equals(mFeeProperty) && acl_charge_man.getSelectItem() != null) {
            map.put("chargeMan", acl_charge_man.getSelectItem().getId());
        } else {
            map.put("chargeMan", 0);
        }
        map.put("remark", remark);
        // A plain string keeps a quantity such as 1E+1 from being sent in exponent form; it goes
        // as 10.
        map.put("qty", qty.toPlainString());

        // Mode-specific fields: stock parts send the part id, an optional discount rate shifted
        // back to a fraction and the lock price switch, while purchased parts send their platform
        // identifiers.
        if (mFromKey == FROM_ADD) {
            map.put("partId", mStorageStocksQuery.getPart().getPartId());
            map.put("type", "part");
            if (!TextUtils.isEmpty(discount)) {
                map.put("discountRate", BigDecimalUtils.movePointLeft(discount, 1));
            }
            map.put("lockPrice", sb_lock_price.isChecked());
        } else if (mFromKey == FROM_ADD_PURCHASED) {
            map.put("paidPartPlatformGoodsId", mEquityPaidGoods.getPlatformGoodsId());
            map.put("type", "paidPart");
            map.put("platformKey", mEquityPaidGoods.getPlatformKey());
            map.put("platformBatch", mEquityPaidGoods.getPlatformBatch());
        }

        // Shows the blocking progress dialog before the request goes out.
        showDialog(false);
        HttpManager.createRepairBillParts(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String code, Object data) {
                showToast("加入工单成功");
                // The static flag asks the work order detail screen to reload all its data, and
                // RESULT_OK with finish returns to the caller.
                WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 调用接口：修改工单配件
     */
    private void httpUpdateRepairBillParts() {
        // Builds the request from the part id plus the edited fee, quantity, price, charge man,
        // optional discount and remark.
        BigDecimal qty = nml_qty.getNumber();
        String powerStr = et_price.getText().toString();
        String discount = et_discount.getText().toString();
        String remark = et_remark.getText().toString().trim();

        Map<String, Object> map = new HashMap<>();
        map.put("id", mMachinePart.getId());
        map.put("feeProperty", mFeeProperty);
        map.put("qty", qty.toPlainString());
        map.put("price", powerStr);
        if ("rework".equals(mFeeProperty) && acl_charge_man.getSelectItem() != null) {
            map.put("chargeMan", acl_charge_man.getSelectItem().getId());
        } else {
            map.put("chargeMan", 0);
        }
        if (!TextUtils.isEmpty(discount)) {
            map.put("discountRate", BigDecimalUtils.movePointLeft(discount, 1));
        }
        map.put("remark", remark);

        // No progress dialog is shown and the screen stays open on success; only a toast and the
        // refresh flag mark the save.
        HttpManager.updateRepairBillParts(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String code, Object data) {
                showToast("保存成功");
                WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
            }
        });
    }

    /**
     * Asks for confirmation first; only the confirm button dismisses the dialog and sends the
     * delete.
     */
    private void showDeleteDialog() {
        new MultiDialog(this)
                .setContentText("确定要删除该配件吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpDeleteRepairBillParts();
                })
                .show();
    }

    /**
     * 调用接口：删除工单配件
     */
    private void httpDeleteRepairBillParts() {
        // Deletes by the bill part id with type part; success returns RESULT_OK and closes the
        // screen.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "part");
        map.put("billPartId", mMachinePart.getId());

        showDialog(false);
        HttpManager.deleteRepairBillParts(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String code, Object data) {
                showToast("删除成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 判断工单是否已存在该配件
     */
    private void httpContainRepairBillDetail(HttpUtils.OnContainsListener listener) {
        // Asks whether the work order already holds this stock part, by bill id, type part and
        // part id; the progress dialog is shown here, and the listener is handed on to HttpUtils.
        Map<String, Object> map = new HashMap<>();
        map.put("billId", mWorkOrderDetail.getId());
        map.put("type", "part");
        map.put("id", mStorageStocksQuery.getPart().getPartId());

        showDialog(false);
        HttpUtils.containsRepairBillDetail(this, map, listener);
    }
}
