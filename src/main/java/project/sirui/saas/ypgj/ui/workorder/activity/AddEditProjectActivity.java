/*
 * Adds a repair item to a work order, or shows and edits one already on it, depending on the mode
 * key in the launching intent. getIntentData reads the mode and its entity. initDatas then fills
 * the fields and decides which rows and buttons are visible or enabled. initListeners attaches
 * handlers last, so the text filled in during setup does not trigger a recalculation. Status
 * actions, dispatch and save each pass isValidPass and then httpUpdateRepairBillProject, which
 * saves the edited fields before it runs the requested action. Local status changes go through
 * changeRepairProjectStatus, which keeps the status text and the action buttons in step.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.ProjectContentAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectCategory;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectOrSetMeal;
import project.sirui.saas.ypgj.ui.workorder.entity.Technician;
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
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

/**
 * The FROM_* values select one of the branches in getIntentData and initDatas. The
 * *_ROWS/GOODS/DETAIL/MEAL keys name the serializable extras that each branch reads.
 */
public class AddEditProjectActivity extends BaseTitleActivity {
    public static final String FROM_KEY = "fromKey";
    public static final int FROM_ADD = 0;
    public static final int FROM_ADD_PURCHASED = 1;
    public static final int FROM_EDIT = 2;
    public static final int FROM_EDIT_SEL_MEAL = 3;
    public static final String PROJECT_CATEGORY_ROWS = "ProjectCategory.Rows";
    public static final String EQUITY_PAID_GOODS = "EquityPaidGoods";
    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";
    public static final String PROJECT_OR_SET_MEAL = "ProjectOrSetMeal";

    /**
     * The fee property dialog shows this array, and the tapped position is used as an index back
     * into it, so the order of display and storage must stay the same. Entry 0, "self", is the
     * default and is the only value for which the customer amount is computed instead of shown as
     * 0.
     */
    private final String[] mFeeProperties = new String[]{"self", "free", "guarantee", "rework", "insurance"};
    private String mFeeProperty = mFeeProperties[0];

    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_set_meal;
    private TextView tv_fee_property;
    private TextView tv_project_category;
    private TextView tv_allow_discount;
    private TextView tv_common_use;
    private TextView tv_enable;
    private TextView tv_project_remark;

    private LinearLayout ll_technicians;
    private ClearLinearLayout<String> cll_technicians;
    private LinearLayout ll_status;
    private TextView tv_status;

    private LinearLayout ll_major_technician;
    private TextView tv_major_technician;
    private LinearLayout ll_charge_man;
    private AutoCompleteLinearLayout<Option> acl_charge_man;
    private ClearLinearLayout<String> cll_fee_property;
    private DecimalEditText et_charge_hour;
    private PriceEditText et_hour_price;
    private LinearLayout ll_discount;
    private DecimalEditText et_discount;

    private TextView tv_original_amount;
    private TextView tv_amount;
    private LinearLayout ll_remark;
    private ClearEditText et_remark;

    private Button bt_join_bill;
    private Button bt_dispatch, bt_start, bt_complete, bt_reworking;
    private Button bt_save;

    /**
     * mFromKey decides which of the entity fields below are loaded. Only the entity that belongs
     * to the current mode is read from the intent, and the others stay null.
     */
    private int mFromKey;
    private ProjectCategory.Rows mProjectCategoryRows;
    private EquityPaidGoods mEquityPaidGoods;
    private WorkOrderDetail mWorkOrderDetail;
    private ProjectOrSetMeal mProjectOrSetMeal;

    /**
     * Read once when the activity is constructed. Its common settings supply the price and money
     * precisions that calculateAmount rounds to.
     */
    private final SettingParamsBase settingParamsBase = SPUtils.getObject("settingParamsBase",
            SettingParamsBase.class);

    /**
     * The order matters. Intent data must be read before initDatas uses it, the views must be
     * bound before they are filled, and listeners come last so the initial setText calls do not
     * fire the amount watchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_project);
        getIntentData();
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);
        initViews();
        initDatas();
        initListeners();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorBg).statusBarDarkFont(true).init();
    }

    /**
     * The work order detail is read in every mode because create, update, status and containment
     * requests all need its id. Only FROM_ADD, FROM_ADD_PURCHASED and FROM_EDIT also read their
     * own entity.
     */
    private void getIntentData() {
        mFromKey = getIntent().getIntExtra(FROM_KEY, FROM_ADD);
        if (mFromKey == FROM_ADD) {
            mProjectCategoryRows = (ProjectCategory.Rows) getIntent()
                    .getSerializableExtra(PROJECT_CATEGORY_ROWS);
        } else if (mFromKey == FROM_ADD_PURCHASED) {
            mEquityPaidGoods = (EquityPaidGoods) getIntent().getSerializableExtra(EQUITY_PAID_GOODS);
        } else if (mFromKey == FROM_EDIT) {
            mProjectOrSetMeal = (ProjectOrSetMeal) getIntent()
                    .getSerializableExtra(PROJECT_OR_SET_MEAL);
        }

        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
    }

    private void initViews() {
        tv_name = findViewById(R.id.tv_name);
        tv_code = findViewById(R.id.tv_code);
        tv_set_meal = findViewById(R.id.tv_set_meal);
        tv_fee_property = findViewById(R.id.tv_fee_property);
        tv_project_category = findViewById(R.id.tv_project_category);
        tv_allow_discount = findViewById(R.id.tv_allow_discount);
        tv_common_use = findViewById(R.id.tv_common_use);
        tv_enable = findViewById(R.id.tv_enable);
        tv_project_remark = findViewById(R.id.tv_project_remark);

        ll_technicians = findViewById(R.id.ll_technicians);
        cll_technicians = findViewById(R.id.cll_technicians);
        ll_status = findViewById(R.id.ll_status);
        tv_status = findViewById(R.id.tv_status);

        ll_major_technician = findViewById(R.id.ll_major_technician);
        tv_major_technician = findViewById(R.id.tv_major_technician);
        ll_charge_man = findViewById(R.id.ll_charge_man);
        acl_charge_man = findViewById(R.id.acl_charge_man);
        cll_fee_property = findViewById(R.id.cll_fee_property);
        et_charge_hour = findViewById(R.id.et_charge_hour);
        et_hour_price = findViewById(R.id.et_hour_price);
        ll_discount = findViewById(R.id.ll_discount);
        et_discount = findViewById(R.id.et_discount);

        tv_original_amount = findViewById(R.id.tv_original_amount);
        tv_amount = findViewById(R.id.tv_amount);
        ll_remark = findViewById(R.id.ll_remark);
        et_remark = findViewById(R.id.et_remark);

        bt_join_bill = findViewById(R.id.bt_join_bill);
        bt_dispatch = findViewById(R.id.bt_dispatch);
        bt_start = findViewById(R.id.bt_start);
        bt_complete = findViewById(R.id.bt_complete);
        bt_reworking = findViewById(R.id.bt_reworking);
        bt_save = findViewById(R.id.bt_save);
    }

    /**
     * Each mode branch sets visibility for the rows and buttons it uses, fills the fields from its
     * entity, and then sets the amount and charge-man rows from the current fee property.
     */
    private void initDatas() {
        if (mFromKey == FROM_ADD) {
            setTitleText("添加项目");
            ll_status.setVisibility(View.GONE);
            tv_set_meal.setVisibility(View.GONE);
            ll_technicians.setVisibility(View.GONE);
            tv_major_technician.setVisibility(View.GONE);
            ll_major_technician.setVisibility(View.GONE);
            ll_charge_man.setVisibility(View.GONE);
            tv_fee_property.setVisibility(View.GONE);
            bt_dispatch.setVisibility(View.GONE);
            bt_start.setVisibility(View.GONE);
            bt_complete.setVisibility(View.GONE);
            bt_reworking.setVisibility(View.GONE);
            bt_save.setVisibility(View.GONE);
            bt_join_bill.setVisibility(View.VISIBLE);

            // Catalogue item mode, where mProjectCategoryRows must not be null. The charge hours
            // and hour price come from the price the row supplies, and they stay empty if it has
            // none.
            tv_name.setText(mProjectCategoryRows.getName());
            tv_code.setText(mProjectCategoryRows.getCode());

            ProjectCategory.Rows.Prices findPrice = mProjectCategoryRows.getFindPrice();
            if (findPrice != null) {
                et_charge_hour.setText(findPrice.getChargeManHour());
                et_hour_price.setText(findPrice.getManHourPrice());
            }

            tv_project_remark.setText(mProjectCategoryRows.getRemark());
            tv_project_category.setText(mProjectCategoryRows.getCategoryName());
            cll_fee_property.setText(StatusUtils.getFeePropertyStatus(mFeeProperty));
            ProjectCategory.Rows.Flags flags = mProjectCategoryRows.getFlags();
            if (flags != null) {
                tv_allow_discount.setText(flags.isDiscount() ? "是" : "否");
                tv_common_use.setText(flags.isCommonUse() ? "是" : "否");
                tv_enable.setText("enable".equals(flags.getStatus()) ? "启用" : "停用");
                // The discount field is editable only when the item allows a discount. It starts
                // at the work order's member discount shifted one decimal place right, so a rate
                // of 0.85 is shown as 8.5.
                ClickUtils.setViewEnabled(flags.isDiscount(), et_discount);
                if (flags.isDiscount()) {
                    et_discount.setText(BigDecimalUtils.movePointRight(mWorkOrderDetail.getMemberDiscountItem(), 1));
                }
            }

            // The fee property is still "self" here, so this computes the payable amount from the
            // values just filled in.
            setAmountViewVisibility();
            setChargeManViewVisibility();
        } else if (mFromKey == FROM_ADD_PURCHASED) {
            setTitleText("添加项目");
            ll_status.setVisibility(View.GONE);
            tv_set_meal.setVisibility(View.GONE);
            ll_technicians.setVisibility(View.GONE);
            tv_major_technician.setVisibility(View.GONE);
            ll_major_technician.setVisibility(View.GONE);
            ll_charge_man.setVisibility(View.GONE);
            tv_fee_property.setVisibility(View.VISIBLE);
            bt_dispatch.setVisibility(View.GONE);
            bt_start.setVisibility(View.GONE);
            bt_complete.setVisibility(View.GONE);
            bt_reworking.setVisibility(View.GONE);
            bt_save.setVisibility(View.GONE);
            ll_discount.setVisibility(View.GONE);

            // The join button appears only while the purchased goods still have a positive
            // remaining quantity. With 0 left, the item can be viewed but not added.
            if (ConvertUtils.string2Double(mEquityPaidGoods.getRemainQty()) > 0) {
                bt_join_bill.setVisibility(View.VISIBLE);
            } else {
                bt_join_bill.setVisibility(View.GONE);
            }

            // Purchased goods always use the fee property "paid", which is not in mFeeProperties.
            // The fee property selector is disabled below so it cannot be changed to another
            // value.
            mFeeProperty = "paid";
            tv_fee_property.setText(StatusUtils.getFeePropertyStatus(mFeeProperty));
            EquityPaidGoods.Item item = mEquityPaidGoods.getItem();
            tv_name.setText(item.getName());
            tv_code.setText(item.getCode());

            // ProjectContentAdapter.findPricePaid picks the price entry that applies to this work
            // order. If it returns null, the hour fields stay empty.
            EquityPaidGoods.Item.Prices prices = ProjectContentAdapter.findPricePaid(mWorkOrderDetail
                    , item.getPrices());
            if (prices != null) {
                et_charge_hour.setText(prices.getChargeManHour());
                et_hour_price.setText(prices.getManHourPrice());
            }

            tv_amount.setText(UiHelper.formatPrice(calculateAmount()));

            tv_project_remark.setText(item.getRemark());
            tv_project_category.setText(item.getCategoryName());
            cll_fee_property.setText(StatusUtils.getFeePropertyStatus(mFeeProperty));
            cll_fee_property.setEditEnabled(false);
            // Hours and price are fixed for purchased goods. Because the fee property is "paid",
            // the amount shows as 0 with the computed value struck through.
            ClickUtils.setViewEnabled(false, et_charge_hour, et_hour_price);
            EquityPaidGoods.Item.Flags flags = item.getFlags();
            if (flags != null) {
                tv_allow_discount.setText(flags.isDiscount() ? "是" : "否");
                tv_common_use.setText(flags.isCommonUse() ? "是" : "否");
                tv_enable.setText("enable".equals(flags.getStatus()) ? "启用" : "停用");
            }

            setAmountViewVisibility();
            setChargeManViewVisibility();
        } else if (mFromKey == FROM_EDIT) {
            // Edit mode, where mProjectOrSetMeal must not be null. The technician rows are first
            // shown and then narrowed by the work order's needDispatch flag.
            setTitleText("项目详情");
            ll_status.setVisibility(View.VISIBLE);
            ll_technicians.setVisibility(View.VISIBLE);
            ll_charge_man.setVisibility(View.VISIBLE);
            bt_join_bill.setVisibility(View.GONE);

            boolean isNeedDispatch = mWorkOrderDetail.getFlags() != null && mWorkOrderDetail.getFlags().isNeedDispatch();
            ll_technicians.setVisibility(isNeedDispatch ? View.VISIBLE : View.GONE);
            ll_major_technician.setVisibility(isNeedDispatch ? View.VISIBLE : View.GONE);

            mFeeProperty = mProjectOrSetMeal.getFeeProperty();

            tv_name.setText(mProjectOrSetMeal.getItemName());
            tv_code.setText(mProjectOrSetMeal.getItemCode());
            et_charge_hour.setText(mProjectOrSetMeal.getChargeManHour());

            // A positive set id means the item belongs to a package, so the package name is shown.
            if (mProjectOrSetMeal.getSetId() > 0) {
                tv_set_meal.setVisibility(View.VISIBLE);
                tv_set_meal.setText(mProjectOrSetMeal.getSetName());
            } else {
                tv_set_meal.setVisibility(View.GONE);
            }

            tv_fee_property.setText(StatusUtils.getFeePropertyStatus(mProjectOrSetMeal.getFeeProperty()));
            tv_fee_property.setVisibility(TextUtils.isEmpty(mProjectOrSetMeal.getFeeProperty())
                    ? View.GONE : View.VISIBLE);

            // Builds text such as "GroupA(Tom、Ann)" from the group name and the technicians'
            // names. The parentheses are left out when the list is empty or absent.
            List<String> techs = new ArrayList<>();
            if (mProjectOrSetMeal.getTechnician() != null
                    && mProjectOrSetMeal.getTechnician().getTechnicians() != null) {
                for (ProjectOrSetMeal.Technician.Technicians technicians : mProjectOrSetMeal.getTechnician().getTechnicians()) {
                    techs.add(technicians.getTechnicianName());
                }
            }

            String teamStr = techs.size() > 0 ? String.format(Locale.getDefault(), "(%s)"
                    , UiHelper.setSpace("、", techs)) : "";
            cll_technicians.setText(String.format(Locale.getDefault(), "%s%s"
                    , mProjectOrSetMeal.getTechnicianGroupName(), teamStr));
            tv_project_category.setText(mProjectOrSetMeal.getItemCategory());
            cll_fee_property.setText(StatusUtils.getFeePropertyStatus(mProjectOrSetMeal.getFeeProperty()));
            et_hour_price.setText(mProjectOrSetMeal.getManHourPrice());
            et_discount.setText(BigDecimalUtils.movePointRight(mProjectOrSetMeal.getDiscountRate(), 1));
            et_remark.setText(mProjectOrSetMeal.getRemark());

            ProjectOrSetMeal.Technician technician = mProjectOrSetMeal.getTechnician();
            if (technician != null) {
                tv_major_technician.setText(technician.getMajorTechnicianName());
            }

            ProjectOrSetMeal.Flags flags = mProjectOrSetMeal.getFlags();
            if (flags != null) {
                tv_allow_discount.setText(flags.isNotDiscount() ? "否" : "是");
            }
            ProjectOrSetMeal.Item item = mProjectOrSetMeal.getItem();
            if (item != null) {
                ProjectOrSetMeal.Item.Flags itemFlags = item.getFlags();
                if (itemFlags != null) {
                    tv_common_use.setText(itemFlags.isCommonUse() ? "是" : "否");
                    tv_enable.setText("enable".equals(itemFlags.getStatus()) ? "启用" : "停用");
                }
                tv_project_remark.setText(item.getRemark());
            }

            // A selected Option is built from the stored charge man's id and name, so a later save
            // sends that id without the user picking anyone again.
            Option selChargeMan = new Option();
            selChargeMan.setId(mProjectOrSetMeal.getChargeMan());
            selChargeMan.setName(mProjectOrSetMeal.getChargeManName());
            acl_charge_man.setSelectItem(selChargeMan);
            acl_charge_man.setText(mProjectOrSetMeal.getChargeManName());

            // Edit mode shows the amount stored on the item rather than a recomputed one, so the
            // first view matches the bill even if rounding settings differ.
            setAmountViewVisibilityInit();
            setChargeManViewVisibility();

            // When the work order awaits financial confirmation ("toFinancialConfirm"), the price
            // fields can still be edited, but this needs both the settle-confirm and the
            // update-item-settle permissions. Otherwise the plain update permission decides.
            boolean isCanStatusUpdate = WorkOrderDetailActivity.isCanStatusUpdate(mWorkOrderDetail);
            boolean isHasUpdate = PermsTreeUtils.isHasOr(mWorkOrderDetail.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATE);
            boolean isToSettled = "toFinancialConfirm".equals(mWorkOrderDetail.getStatus());
            boolean isCanEdit = isCanStatusUpdate || isToSettled;
            boolean isHasUpdateSettled = isHasUpdate;
            if (isToSettled) {
                boolean isHasSettConfirm = PermsTreeUtils.isHasOr(mWorkOrderDetail.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_SETTLECONFIRM);
                boolean isHasUpdateItemSett = PermsTreeUtils.isHasOr(mWorkOrderDetail.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATEITEMSETTLECONFIRM);
                isHasUpdateSettled = isHasSettConfirm && isHasUpdateItemSett;
            }
            // The price lock checks lockSettlePrice during financial confirmation and lockPrice at
            // other times. With no flags object, nothing is locked.
            boolean isLockPrice = flags != null && (isToSettled ? flags.isLockSettlePrice() : flags.isLockPrice());

            // The charge man, remark and delete action need the status check and the update
            // permission together. The financial-confirm case alone does not enable them.
            acl_charge_man.setEditEnabled(isCanStatusUpdate
                    && isHasUpdate);
            ClickUtils.setViewEnabled(isCanEdit
                            && isHasUpdateSettled
                            && !isLockPrice,
                    et_hour_price);
            ClickUtils.setViewEnabled(isCanEdit
                            && isHasUpdateSettled
                            && (flags == null || !flags.isNotChargeManHour()),
                    et_charge_hour);
            cll_fee_property.setEditEnabled(isCanEdit
                    && isHasUpdateSettled
                    && (flags == null || !flags.isLockFeeProperty()));
            ClickUtils.setViewEnabled(isCanEdit
                            && isHasUpdateSettled
                            && (flags == null || !flags.isNotDiscount()),
                    et_discount);
            if (isCanStatusUpdate && isHasUpdate) {
                setRightBtn("删除", v -> showDeleteDialog());
                setRightBtnTextColor(R.color.colorWarning);
            }
            ClickUtils.setViewEnabled(isCanStatusUpdate
                            && isHasUpdate,
                    et_remark);
            // The save button doubles as the edit-rights marker: httpUpdateRepairBillProject skips
            // the save request whenever this button is not visible.
            bt_save.setVisibility(isCanEdit
                    && isHasUpdateSettled ? View.VISIBLE : View.GONE);

            // When the status can change, the status row and action buttons follow the item's
            // status. Technicians can be reassigned unless the status is "toGrab", and only with
            // the dispatch permission.
            if (isCanStatusUpdate) {
                String status = mProjectOrSetMeal.getStatus();
                changeRepairProjectStatus(status);
                cll_technicians.setEditEnabled("toGrab".equals(status) ? false
                        : PermsTreeUtils.isHas("repairs.bill.our.dispatch"));
            } else {
                // Without status-update rights, the status is shown read-only and every action
                // button is hidden.
                cll_technicians.setEditEnabled(false);
                bt_dispatch.setVisibility(View.GONE);
                bt_start.setVisibility(View.GONE);
                bt_complete.setVisibility(View.GONE);
                bt_reworking.setVisibility(View.GONE);

                tv_status.setText(StatusUtils.getRepairProjectStatus(mProjectOrSetMeal.getStatus()));
                tv_status.setTextColor(StatusUtils.getRepairProjectStatusColor(mProjectOrSetMeal.getStatus()));
            }
        }
    }

    private void initListeners() {
        // The dispatch screen is opened only after the current edits are saved, or right away when
        // saving is not allowed. The single item id is passed as a one-element long array under
        // request code 6032.
        cll_technicians.setOnClickListener((view, text) -> {
            if (!isValidPass()) return;
            httpUpdateRepairBillProject(v -> {
                long[] id = new long[]{mProjectOrSetMeal.getId()};
                Intent starter = new Intent(this, DispatchListActivity.class);
                starter.putExtra(WORK_ORDER_DETAIL, mWorkOrderDetail);
                starter.putExtra("intent_project_ids", id);
                startActivityForResult(starter, 6032);
            });
        });
        // Each text change sends a staff search filtered by name and restricted to own-company
        // technicians and technician leaders. The results fill the dropdown, whose rows display
        // the option name.
        acl_charge_man.setOnTextChangedListener((view, s) -> {
            httpAccountSetStaffs(acl_charge_man, s.toString());
        }).setOnItemViewListener((helper, view, position) -> {
            view.setText(acl_charge_man.getData().get(position).getName());
        }).setMustSelect(true);
        cll_fee_property.setOnClickListener((view, text) -> {
            cll_fee_property.showDialog(Arrays.asList(mFeeProperties));
        }).setOnItemViewListener((helper, view, position) -> {
            view.setText(StatusUtils.getFeePropertyStatus(cll_fee_property.getData().get(position)));
        }).setOnItemClickListener((helper, view, position) -> {
            mFeeProperty = mFeeProperties[position];
            setAmountViewVisibility();

            setChargeManViewVisibility();
        });
        // All three numeric fields recompute the amount after every edit through
        // setAmountViewVisibility, so the totals always reflect the current text.
        et_charge_hour.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setAmountViewVisibility();
            }
        });

        et_hour_price.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setAmountViewVisibility();
            }
        });

        et_discount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setAmountViewVisibility();
            }
        });

        bt_join_bill.setOnClickListener(v -> {
            if (!isValidPass()) return;
            // For a catalogue item, the bill is first checked for whether it already holds this
            // item. Creation runs from that check's callback, so it never starts before the check
            // answers.
            if (mFromKey == FROM_ADD) {
                httpContainRepairBillDetail(exist -> {
                    httpCreateRepairBillProject();
                });
            } else {
                httpCreateRepairBillProject();
            }
        });

        // Shares the technician row's click handler, so dispatching goes through the same
        // validation, save and dispatch screen.
        bt_dispatch.setOnClickListener(view -> {
            cll_technicians.performClick();
        });
        // Start, complete and rework each save pending edits first and send their status request
        // only after the save succeeds.
        bt_start.setOnClickListener(view -> {
            if (!isValidPass()) return;
            httpUpdateRepairBillProject(v -> httpWorkOrderProjectStart());
        });
        bt_complete.setOnClickListener(view -> {
            if (!isValidPass()) return;
            httpUpdateRepairBillProject(v -> httpWorkOrderProjectComplete());
        });
        bt_reworking.setOnClickListener(view -> {
            if (!isValidPass()) return;
            httpUpdateRepairBillProject(v -> httpWorkOrderProjectRework());
        });
        bt_save.setOnClickListener(view -> {
            if (!isValidPass()) return;
            httpUpdateRepairBillProject(v -> showToast("保存成功"));
        });
    }

    /**
     * Applies the discount, given in tenths (8 means 80%, empty means 10, no discount), to the
     * hour price, rounds that to the price precision, then multiplies by the charge hours and
     * rounds to the money precision. For example, price 50, discount 8 and hours 1.5 at precision
     * 2 give 50×0.8 = 40.00, then 40.00×1.5 = 60.00.
     */
    private String calculateAmount() {
        String chargeHour = et_charge_hour.getText().toString();
        String hourPrice = et_hour_price.getText().toString();
        String discount = et_discount.getText().toString();
        BigDecimal amount = BigDecimalUtils.multiply(
                BigDecimalUtils.multiply(hourPrice,
                        BigDecimalUtils.movePointLeft(TextUtils.isEmpty(discount) ? "10" : discount, 1))
                        .setScale(settingParamsBase.getCommon().getPricePrecision(), BigDecimal.ROUND_HALF_UP).toString()
                , chargeHour)
                .setScale(settingParamsBase.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP);
        return amount.toString();
    }

    /**
     * Only "self" is charged. For every other fee property the computed amount is shown struck
     * through as the original price, and the payable amount is 0.
     */
    private void setAmountViewVisibility() {
        if ("self".equals(mFeeProperty)) {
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
     * Same display rule as setAmountViewVisibility, but it uses the amount stored on the loaded
     * item, so only edit mode can call it.
     */
    private void setAmountViewVisibilityInit() {
        if ("self".equals(mFeeProperty)) {
            tv_original_amount.setVisibility(View.INVISIBLE);
            tv_amount.setText(UiHelper.formatPrice(mProjectOrSetMeal.getAmount()));
        } else {
            tv_original_amount.setVisibility(View.VISIBLE);
            tv_original_amount.setText(UiHelper.formatPrice(mProjectOrSetMeal.getAmount()).toString());
            tv_original_amount.getPaint().setStrikeThruText(true);

            tv_amount.setText(UiHelper.formatPrice("0"));
        }
    }

    /**
     * A charge man is chosen only for rework items. The create and update requests send chargeMan
     * 0 otherwise.
     */
    private void setChargeManViewVisibility() {
        if ("rework".equals(mFeeProperty)) {
            ll_charge_man.setVisibility(View.VISIBLE);
        } else {
            ll_charge_man.setVisibility(View.GONE);
        }
    }

    /**
     * When the work order does not need explicit start and complete, "toStart" is stored as
     * "repairing". The status is then read back from the entity, so the label and buttons follow
     * the value it holds.
     */
    private void changeRepairProjectStatus(String status) {
        boolean isNeedStartAndComplete = mWorkOrderDetail.getFlags() != null && mWorkOrderDetail.getFlags().isNeedStartAndComplete();
        if (!isNeedStartAndComplete && "toStart".equals(status)) {
            status = "repairing";
        }

        mProjectOrSetMeal.setStatus(status);
        status = mProjectOrSetMeal.getStatus();

        tv_status.setText(StatusUtils.getRepairProjectStatus(status));
        tv_status.setTextColor(StatusUtils.getRepairProjectStatusColor(status));

        // Each button needs its matching status and permission. Complete and rework also need the
        // start-and-complete flag, so without that flag only dispatch can appear.
        bt_dispatch.setVisibility("toDispatch".equals(status)
                && PermsTreeUtils.isHas("repairs.bill.our.dispatch") ? View.VISIBLE : View.GONE);
        bt_start.setVisibility("toStart".equals(status)
                && PermsTreeUtils.isHas("repairs.bill.our.startComplete") ? View.VISIBLE : View.GONE);
        bt_complete.setVisibility(("repairing".equals(status) || "repairingNoOperate".equals(status)
                || "reworking".equals(status)) && PermsTreeUtils.isHas("repairs.bill.our.startComplete")
                && isNeedStartAndComplete ? View.VISIBLE : View.GONE);
        bt_reworking.setVisibility("completed".equals(status) && PermsTreeUtils.isHas("repairs.bill.our.rework")
                && isNeedStartAndComplete ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks the displayed fee property text, then that charge hours parse above zero (so "0"
     * fails), then that an hour price was entered. It stops at the first failure with a toast.
     */
    private boolean isValidPass() {
        String feeProperty = cll_fee_property.getText().toString();
        String chargeHour = et_charge_hour.getText().toString();
        String hourPrice = et_hour_price.getText().toString();
        if (TextUtils.isEmpty(feeProperty)) {
            showToast("请选择费用性质");
            return false;
        } else if (ConvertUtils.string2Double(chargeHour) <= 0) {
            showToast("收费工时必须大于0");
            return false;
        } else if (TextUtils.isEmpty(hourPrice)) {
            showToast("请输入工时单价");
            return false;
        }
        return true;
    }

    /**
     * The list widget shows a loading state while the search runs, and shows the error state if
     * the request fails.
     */
    private void httpAccountSetStaffs(AutoCompleteLinearLayout<Option> parent, String search) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", search);
        params.put("company", "self");
        params.put("roles[]", Arrays.asList("technician", "technicianLeader"));

        parent.showLoadingView();
        HttpManager.accountSetStaffs(params)
                .subscribe(new ApiDataSubscriber<List<Option>>(this) {
                    @Override
                    protected void onSuccess(String msg, List<Option> data) {
                        parent.setData(data);
                    }

                    @Override
                    protected void onError(ErrorInfo<List<Option>> error) {
                        parent.showErrorView(error);
                    }
                });
    }

    /**
     * Builds the create request from the current fields. The quantity is always "1", and chargeMan
     * is 0 unless a rework charge man is selected.
     */
    private void httpCreateRepairBillProject() {
        String chargeHour = et_charge_hour.getText().toString();
        String hourPrice = et_hour_price.getText().toString();
        String discount = et_discount.getText().toString();
        String remark = et_remark.getText().toString().trim();

        Map<String, Object> params = new HashMap<>();
        params.put("billId", mWorkOrderDetail.getId());
        params.put("feeProperty", mFeeProperty);
        params.put("itemChargeManHour", chargeHour);
        params.put("price", hourPrice);
        if ("rework".equals(mFeeProperty) && acl_charge_man.getSelectItem() != null) {
            params.put("chargeMan", acl_charge_man.getSelectItem().getId());
        } else {
            params.put("chargeMan", 0);
        }
        params.put("remark", remark);
        params.put("qty", "1");

        // Catalogue items are sent as "item" with their id and the discount converted from tenths
        // (8 becomes 0.8). Purchased goods are sent as "paidItem" with their platform goods id,
        // key and batch instead.
        if (mFromKey == FROM_ADD) {
            params.put("itemId", mProjectCategoryRows.getId());
            params.put("type", "item");
            if (!TextUtils.isEmpty(discount)) {
                params.put("discountRate", BigDecimalUtils.movePointLeft(discount, 1));
            }
        } else if (mFromKey == FROM_ADD_PURCHASED) {
            params.put("paidItemPlatformGoodsId", mEquityPaidGoods.getPlatformGoodsId());
            params.put("type", "paidItem");
            params.put("platformKey", mEquityPaidGoods.getPlatformKey());
            params.put("platformBatch", mEquityPaidGoods.getPlatformBatch());
        }

        showDialog(false);
        HttpManager.createRepairBillProject(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    // Sets the work order refresh flag and returns RESULT_OK before finishing, so
                    // the caller can reload the bill.
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("加入工单成功");
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void httpUpdateRepairBillProject(View.OnClickListener listener) {
        // Without the save button (no edit rights) nothing is saved and the action continues directly
        if (bt_save.getVisibility() != View.VISIBLE) {
            listener.onClick(null);
            return;
        }
        // The update request uses the keys chargeManHour and manHourPrice, while the create
        // request uses itemChargeManHour and price. It keeps the item's stored quantity.
        String chargeHour = et_charge_hour.getText().toString();
        String hourPrice = et_hour_price.getText().toString();
        String discount = et_discount.getText().toString();
        String remark = et_remark.getText().toString().trim();

        Map<String, Object> params = new HashMap<>();
        params.put("id", mProjectOrSetMeal.getId());
        params.put("feeProperty", mFeeProperty);
        params.put("chargeManHour", chargeHour);
        params.put("manHourPrice", hourPrice);
        if ("rework".equals(mFeeProperty) && acl_charge_man.getSelectItem() != null) {
            params.put("chargeMan", acl_charge_man.getSelectItem().getId());
        } else {
            params.put("chargeMan", 0);
        }
        if (!TextUtils.isEmpty(discount)) {
            params.put("discountRate", BigDecimalUtils.movePointLeft(discount, 1));
        }
        params.put("qty", mProjectOrSetMeal.getQty());
        params.put("remark", remark);

        showDialog(false);
        HttpManager.updateRepairBillProject(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    // The follow-up action runs only after the save succeeds, and it receives a
                    // null view. No follow-up runs after a failed save.
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                        listener.onClick(null);
                    }
                });
    }

    /**
     * Deletion is sent only after the confirm button in the dialog is pressed.
     */
    private void showDeleteDialog() {
        new MultiDialog(this)
                .setContentText("确定要删除该项目吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpDeleteRepairBillProject();
                }).show();
    }

    /**
     * Deletes by bill item id with type "item". On success it returns RESULT_OK and closes the
     * screen.
     */
    private void httpDeleteRepairBillProject() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "item");
        params.put("billItemId", mProjectOrSetMeal.getId());
        showDialog(false);
        HttpManager.deleteRepairBillProject(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("删除成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * The start, complete and rework requests each send the work order id and a one-element list
     * holding this item's id. On success they set the new status locally instead of reloading the
     * item.
     */
    private void httpWorkOrderProjectStart() {
        Map<String, Object> params = new HashMap<>();
        params.put("billId", mWorkOrderDetail.getId());
        params.put("billItemIds", Collections.singletonList(mProjectOrSetMeal.getId()));
        showDialog(false);
        HttpManager.workOrderProjectStart(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("开工成功");
                        changeRepairProjectStatus("repairing");
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                    }
                });
    }

    private void httpWorkOrderProjectComplete() {
        Map<String, Object> params = new HashMap<>();
        params.put("billId", mWorkOrderDetail.getId());
        params.put("billItemIds", Collections.singletonList(mProjectOrSetMeal.getId()));
        showDialog(false);
        HttpManager.workOrderProjectComplete(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("完工成功");
                        changeRepairProjectStatus("completed");
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                    }
                });
    }

    private void httpWorkOrderProjectRework() {
        Map<String, Object> params = new HashMap<>();
        params.put("billId", mWorkOrderDetail.getId());
        params.put("billItemIds", Collections.singletonList(mProjectOrSetMeal.getId()));
        showDialog(false);
        HttpManager.workOrderProjectRework(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("返工成功");
                        changeRepairProjectStatus("reworking");
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                    }
                });
    }

    /**
     * The containment check sends the bill id, type "item" and the catalogue row id, so only
     * FROM_ADD can use it. HttpUtils.containsRepairBillDetail receives the listener that continues
     * the join.
     */
    private void httpContainRepairBillDetail(HttpUtils.OnContainsListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("billId", mWorkOrderDetail.getId());
        params.put("type", "item");
        params.put("id", mProjectCategoryRows.getId());
        showDialog(false);
        HttpUtils.containsRepairBillDetail(this, params, listener);
    }

    /**
     * Handles the dispatch screen's result. A missing intent or technician leaves the view
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6032:
                    if (data == null) return;
                    Technician rv = (Technician) data.getSerializableExtra("result_Technician");
                    if (rv == null) return;
                    List<String> techs = new ArrayList<>();
                    if (rv.getTechnicians() != null) {
                        for (Technician.Technicians technicians : rv.getTechnicians()) {
                            techs.add(technicians.getStaffName());
                        }
                    }

                    // Rebuilds the technician text as "Name(Ann、Bob)" from the returned group and
                    // staff names, in the same format used when the screen is first filled.
                    String teamStr = techs.size() > 0 ? String.format(Locale.getDefault(), "(%s)"
                            , UiHelper.setSpace("、", techs)) : "";

                    if (cll_technicians != null) {
                        cll_technicians.setText(String.format(Locale.getDefault(), "%s%s"
                                , rv.getName(), teamStr));
                    }

                    // After a successful dispatch, an item still in "toDispatch" moves to
                    // "toStart" locally. If the work order skips explicit start,
                    // changeRepairProjectStatus shows it as "repairing".
                    if ("toDispatch".equals(mProjectOrSetMeal.getStatus())) {
                        changeRepairProjectStatus("toStart");
                    }
                    break;
            }
        }
    }
}
