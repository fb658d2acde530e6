/*
 * Resolves a sale line whose booked quantity exceeds available stock by splitting the lacking
 * quantity between stock in other warehouses and one fallback method: urgent supply,
 * negative-stock sale or future demand. The intent supplies the part, the shortage result and
 * either sale-order or sale-detail parameters. A settings request decides whether negative-stock
 * sale is offered, then setDefaultFillMethod allocates other stock greedily and pre-fills the
 * fallback quantity. setConfirmBtnStatus enables confirm only when the allocations plus the active
 * method's quantity equal the lacking quantity. Confirm writes the choice into the parameters and
 * posts a create or update; a result still lacking stock shows a dialog and may rerun the
 * allocation.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.SingleDialog;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.entity.SettingParamsDetail;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleDetailsParams;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrderDetailsParams;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrderParams;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SalePartOrder;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.NumberManageLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.PictureRelativeLayout;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

/**
 * initDatas and setDefaultFillMethod read the SALE_PART_ORDER and CREATE_SALE_ORDER extras without
 * null checks, so a caller must always supply both.
 */
public class StockLackHandleActivity extends BaseTitleActivity {

    /**
     * Values for the FROM_TYPE extra: FROM_ADD makes confirm create, FROM_EDIT makes it update,
     * and any other value makes confirm do nothing after validation.
     */
    public static final String FROM_TYPE = "fromType";
    public static final int FROM_ADD = 1;
    public static final int FROM_EDIT = 2;

    /**
     * CREATE_SALE_ORDER is also the key under which OtherStockActivity returns its edited order
     * (request 6007).
     */
    public static final String CREATE_SALE_ORDER = "CreateSaleOrder";
    public static final String CREATE_SALE_ORDER_PARAMS = "CreateSaleOrderParams";
    public static final String CREATE_SALE_ORDER_DETAILS_PARAMS = "CreateSaleOrderDetailsParams";
    public static final String SALE_PART_ORDER = "SalePartOrder";

    private StateLayout state_layout;
    private TextView tv_part_code;
    private TextView tv_part_name;
    private TextView tv_qty;
    private TextView tv_dyna_qty;
    private TextView tv_lacking_qty;
    private View view_other_line;
    private LinearLayout ll_other;
    private TextView tv_other_stock;
    private TextView tv_urgent_tab;
    private TextView tv_negative_stock_tab;
    private TextView tv_demand_tab;
    private LinearLayout ll_urgent;
    private LinearLayout ll_urgent_warehouse;
    private AutoCompleteLinearLayout<Option> acl_urgent_warehouse;
    private LinearLayout ll_urgent_supplier;
    private LinearLayout ll_urgent_purchase_price;
    private TextView tv_supplier;
    private PriceEditText et_purchase_price;
    private NumberManageLinearLayout nml_urgent_number;
    private PictureRelativeLayout rl_picture;
    private LinearLayout ll_negative_stock;
    private TextView tv_negative_prompt;
    private AutoCompleteLinearLayout<Option> acl_negative_stock_warehouse;
    private NumberManageLinearLayout nml_negative_stock_number;
    private LinearLayout ll_demand;
    private NumberManageLinearLayout nml_demand_number;
    private Button bt_confirm;

    private CreateSaleOrderParams mCreateSaleOrderParams;
    private CreateSaleOrderDetailsParams mCreateSaleOrderDetailsParams;
    private SalePartOrder mSalePartOrder;
    private CreateSaleOrder mCreateSaleOrder;
    /**
     * Stays 0 when neither parameter extra is present, and then setCreateSaleOrderParams and
     * httpCreateSaleOrder take no branch.
     */
    private int mType;  //1：使用销售单参数   2：使用销售明细参数
    private int mFromType;
    /**
     * Booked quantity from whichever parameter object was supplied, forwarded to
     * OtherStockActivity.
     */
    private String mBookQty;
    /**
     * Same index is passed to setMethodTab, chooses the number field counted by
     * setConfirmBtnStatus, and is persisted by saveDefaultMethod.
     */
    private int mMethodType; //0：急件供货，1：负库存销售 2：未来需求
    /**
     * Filled only when isCanEditNegative returns false, for the text of the negative-stock prompt.
     */
    private String mOtherDynaQtyTotal = "0";

    /**
     * Cached settings result so handleStockLack can redo the default fill without a new request.
     */
    private boolean openNegative;
    private boolean urgentExpand = false;
    /**
     * Remains 0 until a supplier is picked through request 6008; isValidPass does not require it.
     */
    private long supplierId;
    /**
     * A warehouse id of 0 means nothing selected; isValidPass rejects values <= 0 for the active
     * method.
     */
    private long negativeWarehouseId = 0;
    private long urgentWarehouseId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_lack_handle);

        // Must run before initDatas, which dereferences the order and part read here.
        getIntentData();
        setTitleText("库存不足处理");
        setTitleTextColor(R.color.colorText1);
        setLeftBtn(R.drawable.ic_back);
        setTitleBarBackground(R.color.colorBg);
        initViews();
        initListeners();
        initDatas();
        // Tabs and numbers are only pre-filled once the settings response arrives, so the loading
        // view covers the form until then.
        state_layout.showLoadingView();
        httpSettingParamsDetail();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData() {
        // Defaults to 0 when absent, which leaves confirm without an action.
        mFromType = getIntent().getIntExtra(FROM_TYPE, 0);
        mSalePartOrder = (SalePartOrder) getIntent().getSerializableExtra(SALE_PART_ORDER);
        mCreateSaleOrder = (CreateSaleOrder) getIntent().getSerializableExtra(CREATE_SALE_ORDER);
        mCreateSaleOrderParams = (CreateSaleOrderParams) getIntent().getSerializableExtra(CREATE_SALE_ORDER_PARAMS);
        mCreateSaleOrderDetailsParams = (CreateSaleOrderDetailsParams) getIntent().getSerializableExtra(CREATE_SALE_ORDER_DETAILS_PARAMS);
        // If both parameter extras are present, the sale-order parameters win and mType becomes 1.
        if (mCreateSaleOrderParams != null) {
            mType = 1;
            mBookQty = mCreateSaleOrderParams.getDetails().getBookQty();
        } else if (mCreateSaleOrderDetailsParams != null) {
            mType = 2;
            mBookQty = mCreateSaleOrderDetailsParams.getDetails().getBookQty();
        }
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        ll_other = findViewById(R.id.ll_other);
        view_other_line = findViewById(R.id.view_other_line);
        tv_urgent_tab = findViewById(R.id.tv_urgent_tab);
        tv_negative_stock_tab = findViewById(R.id.tv_negative_stock_tab);
        tv_demand_tab = findViewById(R.id.tv_demand_tab);
        ll_negative_stock = findViewById(R.id.ll_negative_stock);
        ll_urgent = findViewById(R.id.ll_urgent);
        ll_urgent_warehouse = findViewById(R.id.ll_urgent_warehouse);
        ll_urgent_supplier = findViewById(R.id.ll_urgent_supplier);
        ll_urgent_purchase_price = findViewById(R.id.ll_urgent_purchase_price);
        tv_negative_prompt = findViewById(R.id.tv_negative_prompt);
        rl_picture = findViewById(R.id.rl_picture);
        ll_demand = findViewById(R.id.ll_demand);
        tv_part_code = findViewById(R.id.tv_part_code);
        tv_part_name = findViewById(R.id.tv_part_name);
        tv_qty = findViewById(R.id.tv_qty);
        tv_dyna_qty = findViewById(R.id.tv_dyna_qty);
        tv_lacking_qty = findViewById(R.id.tv_lacking_qty);
        tv_other_stock = findViewById(R.id.tv_other_stock);
        nml_negative_stock_number = findViewById(R.id.nml_negative_stock_number);
        acl_negative_stock_warehouse = findViewById(R.id.acl_negative_stock_warehouse);
        nml_urgent_number = findViewById(R.id.nml_urgent_number);
        acl_urgent_warehouse = findViewById(R.id.acl_urgent_warehouse);
        tv_supplier = findViewById(R.id.tv_supplier);
        et_purchase_price = findViewById(R.id.et_purchase_price);
        nml_demand_number = findViewById(R.id.nml_demand_number);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    private void initListeners() {
        // Switching tabs changes which number field is counted, so the button state is recomputed
        // right after.
        tv_urgent_tab.setOnClickListener(view -> {
            setMethodTab(0);
            setConfirmBtnStatus();
        });
        tv_negative_stock_tab.setOnClickListener(view -> {
            setMethodTab(1);
            setConfirmBtnStatus();
        });
        tv_demand_tab.setOnClickListener(view -> {
            setMethodTab(2);
            setConfirmBtnStatus();
        });
        // Opens the other-stock editor with the current order; the edited order comes back as
        // request 6007.
        tv_other_stock.setOnClickListener(view -> {
            Intent intent = new Intent(this, OtherStockActivity.class);
            intent.putExtra(CREATE_SALE_ORDER, mCreateSaleOrder);
            intent.putExtra("bookQty", mBookQty);
            startActivityForResult(intent, 6007);
        });
        // Each text change queries warehouses by name; picking an item stores its id, and clearing
        // resets the id to 0 so validation fails until a new pick.
        acl_negative_stock_warehouse.setOnTextChangedListener((position, sequence) -> httpWarehouseOption(acl_negative_stock_warehouse, sequence.toString()))
                .setOnItemViewListener((adapter, view, position) -> view.setText(acl_negative_stock_warehouse.getData().get(position).getName()))
                .setOnItemClickListener((adapter, view, position) -> {
                    negativeWarehouseId = acl_negative_stock_warehouse.getData().get(position).getId();
                })
                .setOnClearClickListener(s -> negativeWarehouseId = 0)
                .setMustSelect(true);
        // Same wiring as the negative-stock warehouse, feeding urgentWarehouseId.
        acl_urgent_warehouse.setOnTextChangedListener((position, sequence) -> httpWarehouseOption(acl_urgent_warehouse, sequence.toString()))
                .setOnItemViewListener((adapter, view, position) -> view.setText(acl_urgent_warehouse.getData().get(position).getName()))
                .setOnItemClickListener((adapter, view, position) -> {
                    urgentWarehouseId = acl_urgent_warehouse.getData().get(position).getId();
                })
                .setOnClearClickListener(s -> urgentWarehouseId = 0)
                .setMustSelect(true);
        // Opens the cooperator list with fromKey 1; the chosen supplier returns as request 6008.
        tv_supplier.setOnClickListener(view -> {
            Intent intent = new Intent(this, CooperatorsListActivity.class);
            intent.putExtra("fromKey", 1);
            startActivityForResult(intent, 6008);
        });
        // Any edited quantity can change the total, so every number field re-evaluates the confirm
        // button.
        nml_negative_stock_number.setOnNumberChangeListener(decimal -> setConfirmBtnStatus());
        nml_urgent_number.setOnNumberChangeListener(decimal -> setConfirmBtnStatus());
        nml_demand_number.setOnNumberChangeListener(decimal -> setConfirmBtnStatus());
        // Retry repeats the settings request that failed.
        state_layout.setOnErrorListener(view -> {
            state_layout.showLoadingView();
            httpSettingParamsDetail();
        });
        // Only the active method's warehouse is validated before the request is chosen by
        // mFromType.
        bt_confirm.setOnClickListener(view -> {
            if (!isValidPass()) return;
            if (mFromType == FROM_ADD) {
                httpCreateSaleOrder(false);
            } else if (mFromType == FROM_EDIT) {
                httpUpdateSaleDetail(false);
            }
        });
    }

    private void initDatas() {
        // Also rerun by handleStockLack after the server returns updated stock, so every label
        // here is refreshed from the current objects.
        tv_part_code.setText(mSalePartOrder.getCode());
        tv_part_name.setText(mSalePartOrder.getName());
        tv_qty.setText(SpannableStringUtils.getBuilder("实际数：")
                .append(mSalePartOrder.getQty())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_dyna_qty.setText(SpannableStringUtils.getBuilder("动态数：")
                .append(mSalePartOrder.getDynaQty())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_lacking_qty.setText(SpannableStringUtils.getBuilder("缺货数：")
                .append(mCreateSaleOrder.getLackingQty())
                .setForegroundColorRes(R.color.colorWarning)
                .create());
        rl_picture.setImageUrls(mSalePartOrder.getImageUrls());
        // isCanEditNegative is evaluated before setNegativeEnabled runs, so mOtherDynaQtyTotal is
        // already set when the prompt text is formatted.
        setNegativeEnabled(isCanEditNegative());
    }

    /**
     * Only the tab matching type is bold, filled and shows its panel; a value outside 0 to 2 hides
     * all three panels.
     */
    private void setMethodTab(int type) {
        tv_urgent_tab.setTypeface(type == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv_urgent_tab.setBackgroundResource(type == 0 ? R.drawable.shape_all_18_theme : 0);
        tv_urgent_tab.setTextColor(ColorUtils.getColor(type == 0 ? R.color.colorWhite : R.color.colorTheme));
        ll_urgent.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        tv_negative_stock_tab.setTypeface(type == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv_negative_stock_tab.setBackgroundResource(type == 1 ? R.drawable.shape_all_18_theme : 0);
        tv_negative_stock_tab.setTextColor(ColorUtils.getColor(type == 1 ? R.color.colorWhite : R.color.colorTheme));
        ll_negative_stock.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        tv_demand_tab.setTypeface(type == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv_demand_tab.setBackgroundResource(type == 2 ? R.drawable.shape_all_18_theme : 0);
        tv_demand_tab.setTextColor(ColorUtils.getColor(type == 2 ? R.color.colorWhite : R.color.colorTheme));
        ll_demand.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        mMethodType = type;
    }

    /**
     * 是否可输入负库存销售框
     */
    private void setNegativeEnabled(boolean enabled) {
        // Disabling locks both the quantity and the warehouse inputs and shows the prompt instead
        // of hiding it.
        nml_negative_stock_number.setEditEnabled(enabled);
        acl_negative_stock_warehouse.setEditEnabled(enabled);
        tv_negative_prompt.setVisibility(enabled ? View.GONE : View.VISIBLE);
        if (!enabled) {
            String str = String.format(Locale.getDefault(), "该仓库内还有可售正库存（数量：%s），不能使用负库存销售", mOtherDynaQtyTotal);
            tv_negative_prompt.setText(str);
        }
    }

    /**
     * 其他仓库存中含有可售正库存后，视为不能使用负库存销售
     */
    private boolean isCanEditNegative() {
        // No other stock at all means negative-stock sale is always allowed.
        if (mCreateSaleOrder.getOthers() == null || mCreateSaleOrder.getOthers().size() == 0) {
            return true;
        }
        // Only entries whose warehouse matches the part's warehouse are summed; entries from other
        // warehouses never block negative-stock sale.
        BigDecimal lackingQty = BigDecimalUtils.newBigDecimal(mCreateSaleOrder.getLackingQty());
        long partWarehouseId = mSalePartOrder.getWarehouseId();
        BigDecimal dynaQtyTotal = BigDecimal.ZERO;
        for (CreateSaleOrder.Others item : mCreateSaleOrder.getOthers()) {
            if (partWarehouseId == item.getWarehouseId()) { //调出配件仓库和数据中warehouse_id相同
                dynaQtyTotal = BigDecimalUtils.add(dynaQtyTotal.toString(), item.getDynaQty());
            }
        }
        // Example: lacking 5 and matching entries with dynaQty 2 and 4 give 6, which is not below
        // 5, so the method returns false and the prompt shows 6; a sum equal to the lacking
        // quantity also blocks.
        if (dynaQtyTotal.doubleValue() < lackingQty.doubleValue()) {
            return true;
        }
        mOtherDynaQtyTotal = dynaQtyTotal.toPlainString();
        return false;
    }

    /**
     * 设置默认填充方案、仓库、数量
     */
    private void setDefaultFillMethod(boolean negative) {
        // The purchase price row and the urgent tab depend on permissions in the page context, the
        // negative tab on the settings flag.
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        ll_urgent_purchase_price.setVisibility(PermsTreeUtils.isHasOr(pageByValue.getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_UPDATEURGENTPRICE) ? View.VISIBLE : View.GONE);
        tv_negative_stock_tab.setVisibility(negative ? View.VISIBLE : View.GONE);
        boolean urgent = PermsTreeUtils.isHasOr(pageByValue.getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_URGENTSALE);
        tv_urgent_tab.setVisibility(urgent ? View.VISIBLE : View.GONE);
        // A stored -1 or 0 resolves to the first available method: urgent, else negative, else
        // demand; example: no urgent permission, negative on, stored -1 gives 1.
        int fillType = SPUtils.getInt(Constants.SharePreferenceKey.getStockLackDefaultType());
        if (fillType == -1 || fillType == 0) {
            fillType = urgent ? 0 : (negative ? 1 : 2);
        }
        // A stored negative-stock choice falls back to urgent or demand when the setting is off; a
        // stored 2 is always kept.
        if (fillType == 1 && !negative) {
            fillType = urgent ? 0 : 2;
        }
        setMethodTab(fillType);

        // Greedy allocation in list order: each other-stock entry takes the smaller of its dynaQty
        // and what is still lacking as its saleNumber.
        BigDecimal lackQty = BigDecimalUtils.newBigDecimal(mCreateSaleOrder.getLackingQty());
        if (mCreateSaleOrder.getOthers() != null && mCreateSaleOrder.getOthers().size() != 0) {
            ll_other.setVisibility(View.VISIBLE);
            view_other_line.setVisibility(View.VISIBLE);
            BigDecimal dynaTotal = BigDecimalUtils.newBigDecimal("0");
            for (CreateSaleOrder.Others others : mCreateSaleOrder.getOthers()) {
                BigDecimal dynaQty = BigDecimalUtils.newBigDecimal(others.getDynaQty());
                dynaTotal = BigDecimalUtils.add(dynaTotal.toString(), dynaQty.toString());
                // Once nothing is lacking, later entries keep whatever saleNumber they already
                // held, but their dynaQty has already been added to the total above.
                if (lackQty.doubleValue() == 0) continue;
                // Example: lacking 10 with entries of dynaQty 4 and 8 sets saleNumber 4, then 6,
                // leaving 0 lacking.
                if (dynaQty.doubleValue() >= lackQty.doubleValue()) {
                    others.setSaleNumber(lackQty.toPlainString());
                    lackQty = BigDecimalUtils.newBigDecimal("0");
                } else {
                    others.setSaleNumber(dynaQty.toPlainString());
                    lackQty = BigDecimalUtils.subtract(lackQty.toString(), dynaQty.toString());
                }
            }
            // Allocated amount is the original lacking quantity minus what is left, 10 − 0 = 10 in
            // the example.
            BigDecimal allocated = BigDecimalUtils.subtract(mCreateSaleOrder.getLackingQty(), lackQty.toString());
            setOtherStockNumberView(dynaTotal.toPlainString(), allocated.toPlainString());
        } else {
            ll_other.setVisibility(View.GONE);
            view_other_line.setVisibility(View.GONE);
        }

        // The remainder is pre-filled only when positive; with nothing left the number fields keep
        // their previous values.
        if (lackQty.doubleValue() > 0) {
            nml_urgent_number.setNumber(lackQty.toPlainString());
        }
        // Page mode 3 takes the warehouse from the shortage result; every other mode uses the
        // part's own warehouse.
        if (pageByValue.getMode() != 3) {
            acl_urgent_warehouse.setText(mSalePartOrder.getWarehouseName());
            urgentWarehouseId = mSalePartOrder.getWarehouseId();
        } else {
            acl_urgent_warehouse.setText(mCreateSaleOrder.getWarehouseName());
            urgentWarehouseId = mCreateSaleOrder.getWarehouseId();
        }

        // The negative-stock inputs are pre-filled only when the setting allows that method.
        if (negative) {
            if (lackQty.doubleValue() > 0) {
                nml_negative_stock_number.setNumber(lackQty.toPlainString());
            }
            if (pageByValue.getMode() != 3) {
                acl_negative_stock_warehouse.setText(mSalePartOrder.getWarehouseName());
                negativeWarehouseId = mSalePartOrder.getWarehouseId();
            } else {
                acl_negative_stock_warehouse.setText(mCreateSaleOrder.getWarehouseName());
                negativeWarehouseId = mCreateSaleOrder.getWarehouseId();
            }
        }

        if (lackQty.doubleValue() > 0) {
            nml_demand_number.setNumber(lackQty.toPlainString());
        }
    }

    /**
     * Shows or hides the urgent warehouse, supplier and purchase price rows together.
     */
    private void setUrgentViewStatus(boolean show) {
        if (show) {
            ll_urgent_warehouse.setVisibility(View.VISIBLE);
            ll_urgent_supplier.setVisibility(View.VISIBLE);
            ll_urgent_purchase_price.setVisibility(View.VISIBLE);
        } else {
            ll_urgent_warehouse.setVisibility(View.GONE);
            ll_urgent_supplier.setVisibility(View.GONE);
            ll_urgent_purchase_price.setVisibility(View.GONE);
        }
    }

    private void setOtherStockNumberView(String dynaQty, String saleNumber) {
        // Shows the total available in other stock and, when something is allocated, appends the
        // allocated count in bold.
        SpannableStringBuilder ssb = ConvertUtils.string2Double(saleNumber) > 0 ? SpannableStringUtils.getBuilder("共")
                .append(dynaQty).append("个").append("（已分配")
                .append(saleNumber).setBold().append("个）")
                .create() : SpannableStringUtils.getBuilder("共")
                .append(dynaQty).append("个")
                .create();
        tv_other_stock.setText(ssb);
    }

    private void setConfirmBtnStatus() {
        // Button rule: the sum of every other-stock saleNumber plus the active method's number
        // must equal the lacking quantity exactly.
        BigDecimal total = BigDecimalUtils.newBigDecimal("0");
        BigDecimal lackQty = BigDecimalUtils.newBigDecimal(mCreateSaleOrder.getLackingQty());
        BigDecimal otherQty = BigDecimalUtils.newBigDecimal("0");
        // A null others list contributes nothing; an empty one adds zero.
        if (mCreateSaleOrder.getOthers() != null) {
            for (CreateSaleOrder.Others others : mCreateSaleOrder.getOthers()) {
                otherQty = BigDecimalUtils.add(otherQty.toString(), others.getSaleNumber());
            }
            total = BigDecimalUtils.add(total.toString(), otherQty.toString());
        }
        // Only the field of the current tab counts; quantities typed on other tabs are ignored.
        if (mMethodType == 0) {
            total = BigDecimalUtils.add(total.toString(), nml_urgent_number.getNumberStr());
        } else if (mMethodType == 1) {
            total = BigDecimalUtils.add(total.toString(), nml_negative_stock_number.getNumberStr());
        } else if (mMethodType == 2) {
            total = BigDecimalUtils.add(total.toString(), nml_demand_number.getNumberStr());
        }

        //当前填入的数量
        if (mMethodType == 1 && !isCanEditNegative()) {
            bt_confirm.setEnabled(false);
            bt_confirm.setText("该仓库内还有可售正库存");
        } else if (total.doubleValue() > lackQty.doubleValue()) {
            bt_confirm.setEnabled(false);
            bt_confirm.setText("当前剩余缺货数超出");
        } else if (total.doubleValue() == lackQty.doubleValue()) {
            bt_confirm.setEnabled(true);
            bt_confirm.setText("确定");
        } else {
            bt_confirm.setEnabled(false);
            BigDecimal surplus = BigDecimalUtils.subtract(lackQty.toString(), total.toString());
            bt_confirm.setText(String.format(Locale.getDefault(), "当前剩余缺货数（%s）", surplus.toPlainString()));
        }
    }

    // -----------------------------------方法-----------------------------------------------------------

    /**
     * 获取初始化Setting
     */
    private void httpSettingParamsDetail() {
        // Requests the storage setting negativeStockOut; a null body counts as disabled.
        HttpManager.settingParamsDetail("storage", "negativeStockOut").subscribe(new ApiDataSubscriber<SettingParamsDetail>(this) {
            @Override
            protected void onSuccess(String msg, SettingParamsDetail data) {
                state_layout.showContentView();
                // The flag is cached before the default fill because handleStockLack reuses it
                // later.
                boolean negative = data != null && data.isValue();
                openNegative = negative;
                setDefaultFillMethod(negative);
                setConfirmBtnStatus();
            }

            @Override
            protected void onError(ErrorInfo<SettingParamsDetail> error) {
                state_layout.showErrorBtnView(error);
            }
        });
    }

    /**
     * 获取仓库列表
     */
    private void httpWarehouseOption(AutoCompleteLinearLayout<Option> parent, String name) {
        // Without a page context no request is sent and the loading view is never shown.
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        if (pageByValue == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("companyId", pageByValue.getCompanyId());
        map.put("name", name);
        // The warehouse name typed so far and status 0 are sent as filters for the company in the
        // page context.
        map.put("status", 0);
        parent.showLoadingView();
        HttpManager.warehousesOption(map).subscribe(new ApiDataSubscriber<List<Option>>(this) {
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
     * 校验通过
     */
    private boolean isValidPass() {
        // Demand has no check, and the urgent method requires only a warehouse, not a supplier or
        // price.
        if (mMethodType == 0 && urgentWarehouseId <= 0) {
            showToast("请选择急件到货仓库");
            return false;
        }
        if (mMethodType == 1 && negativeWarehouseId <= 0) {
            showToast("请选择负库存销售仓库");
            return false;
        }
        return true;
    }

    /**
     * 保存本次选择的填充方案
     */
    private void saveDefaultMethod() {
        // Called only after a save that leaves nothing lacking, so the next screen opens on this
        // tab through setDefaultFillMethod.
        SPUtils.put(Constants.SharePreferenceKey.getStockLackDefaultType(), mMethodType);
    }

    /**
     * 更新添加销售单参数
     */
    private void setCreateSaleOrderParams() {
        // Clears the urgent, negative and demand sections first, then fills only the active
        // method's section, so a quantity typed on another tab is never sent.
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        if (mType == 1) {
            mCreateSaleOrderParams.getDetails().setUrgent(null);
            mCreateSaleOrderParams.getDetails().setNegative(null);
            mCreateSaleOrderParams.setDemand(null);
            // The others list is rebuilt from scratch on each call; entries with no sale number
            // are left out.
            if (mCreateSaleOrder.getOthers() != null && mCreateSaleOrder.getOthers().size() != 0) {
                List<CreateSaleDetailsParams.Details.Others> othersList = new ArrayList<>();
                for (CreateSaleOrder.Others others : mCreateSaleOrder.getOthers()) {
                    if (ConvertUtils.string2Double(others.getSaleNumber()) > 0) {  //只添加有售卖数量的 其他库存信息
                        CreateSaleDetailsParams.Details.Others other = new CreateSaleDetailsParams.Details.Others();
                        // Page mode picks the identifier sent: 0 sends stockId, 1 positionId, 2
                        // warehouseId, and other modes send only prices and quantity.
                        if (pageByValue.getMode() == 0) {
                            other.setStockId(others.getStockId());
                        } else if (pageByValue.getMode() == 1) {
                            other.setPositionId(others.getPositionId());
                        } else if (pageByValue.getMode() == 2) {
                            other.setWarehouseId(others.getWarehouseId());
                        } else {
                            //其他模式
                        }
                        other.setPreDiscountTaxedPrice(others.getPreDiscountTaxedPrice());
                        other.setBillPrice(others.getBillPrice());
                        other.setBookQty(String.valueOf(others.getSaleNumber()));
                        othersList.add(other);
                    }
                }
                mCreateSaleOrderParams.getDetails().setOthers(othersList);
            }
            // A zero quantity leaves the section null; the purchase price is sent as the raw text
            // of the price field.
            if (mMethodType == 0 && nml_urgent_number.getNumber().doubleValue() > 0) { //急件供货
                mCreateSaleOrderParams.getDetails().getUrgent().setQty(nml_urgent_number.getNumberStr());
                mCreateSaleOrderParams.getDetails().getUrgent().setSupplierId(supplierId);
                mCreateSaleOrderParams.getDetails().getUrgent().setTaxedPurchasePrice(et_purchase_price.getText().toString());
                mCreateSaleOrderParams.getDetails().getUrgent().setWarehouseId(urgentWarehouseId);
            }
            if (mMethodType == 1 && nml_negative_stock_number.getNumber().doubleValue() > 0) { //负库存销售
                mCreateSaleOrderParams.getDetails().getNegative().setQty(nml_negative_stock_number.getNumberStr());
                mCreateSaleOrderParams.getDetails().getNegative().setWarehouseId(negativeWarehouseId);
            }
            if (mMethodType == 2 && nml_demand_number.getNumber().doubleValue() > 0) { //未来需求
                mCreateSaleOrderParams.getDemand().setQty(nml_demand_number.getNumberStr());
            }
        } else if (mType == 2) {
            mCreateSaleOrderDetailsParams.getDetails().setUrgent(null);
            mCreateSaleOrderDetailsParams.getDetails().setNegative(null);
            mCreateSaleOrderDetailsParams.setDemand(null);
            if (mCreateSaleOrder.getOthers() != null && mCreateSaleOrder.getOthers().size() != 0) {
                List<CreateSaleDetailsParams.Details.Others> othersList = new ArrayList<>();
                for (CreateSaleOrder.Others others : mCreateSaleOrder.getOthers()) {
                    if (ConvertUtils.string2Double(others.getSaleNumber()) > 0) {  //只添加有售卖数量的 其他库存信息
                        CreateSaleDetailsParams.Details.Others other = new CreateSaleDetailsParams.Details.Others();
                        if (pageByValue.getMode() == 0) {
                            other.setStockId(others.getStockId());
                        } else if (pageByValue.getMode() == 1) {
                            other.setPositionId(others.getPositionId());
                        } else if (pageByValue.getMode() == 2) {
                            other.setWarehouseId(others.getWarehouseId());
                        } else {
                            //其他模式
                        }
                        other.setPreDiscountTaxedPrice(others.getPreDiscountTaxedPrice());
                        other.setBillPrice(others.getBillPrice());
                        other.setBookQty(String.valueOf(others.getSaleNumber()));
                        othersList.add(other);
                    }
                }
                mCreateSaleOrderDetailsParams.getDetails().setOthers(othersList);
            }
            if (mMethodType == 0 && nml_urgent_number.getNumber().doubleValue() > 0) { //急件供货
                mCreateSaleOrderDetailsParams.getDetails().getUrgent().setQty(nml_urgent_number.getNumberStr());
                mCreateSaleOrderDetailsParams.getDetails().getUrgent().setSupplierId(supplierId);
                mCreateSaleOrderDetailsParams.getDetails().getUrgent().setTaxedPurchasePrice(et_purchase_price.getText().toString());
                mCreateSaleOrderDetailsParams.getDetails().getUrgent().setWarehouseId(urgentWarehouseId);
            }
            if (mMethodType == 1 && nml_negative_stock_number.getNumber().doubleValue() > 0) { //负库存销售
                mCreateSaleOrderDetailsParams.getDetails().getNegative().setQty(nml_negative_stock_number.getNumberStr());
                mCreateSaleOrderDetailsParams.getDetails().getNegative().setWarehouseId(negativeWarehouseId);
            }
            if (mMethodType == 2 && nml_demand_number.getNumber().doubleValue() > 0) { //未来需求
                mCreateSaleOrderDetailsParams.getDemand().setQty(nml_demand_number.getNumberStr());
            }
        }
    }

    /**
     * 显示“库存不足处理结果”对话框
     */
    private void showStockLackDialog(CreateSaleOrder createSaleOrder) {
        // Builds a numbered message such as "1、…\n2、…" from the price and stock flags of the
        // result.
        List<String> textList = new ArrayList<>();
        if (createSaleOrder.isHasOthersPriceError()) {
            textList.add("其它库存存在「售价」不一致，暂不支持编辑售价，请去电脑端进行处理！");
        }
        if (createSaleOrder.isHasOthersStockError()) {
            textList.add("库存「数量」发生变动，已为您重新处理分配方案，请核对该方案是否无误！");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < textList.size(); i++) {
            String text = textList.get(i);
            sb.append(i + 1).append("、").append(text).append("\n");
        }

        // The dialog cannot be dismissed without the button, so the user always passes the
        // reallocation step.
        new SingleDialog(this)
                .setCancelables(false)
                .setContentText(sb.toString())
                .setConfirmBtn("确定", dialog -> {
                    dialog.dismiss();
                    // Only a stock-quantity change triggers reallocation; a price mismatch alone
                    // just closes the dialog.
                    if (createSaleOrder.isHasOthersStockError()) {
                        handleStockLack(createSaleOrder);
                    }
                })
                .show();
    }

    /**
     * 重新处理分配数量
     */
    private void handleStockLack(CreateSaleOrder createSaleOrder) {
        // Adopts the server's quantities and shortage result, then reruns the display, default
        // fill and button check in the same order as first load.
        mSalePartOrder.setQty(createSaleOrder.getQty());
        mSalePartOrder.setDynaQty(createSaleOrder.getDynaQty());
        mCreateSaleOrder = createSaleOrder;
        initDatas();
        // Uses the cached setting, and the tab is reselected from the saved preference, so the
        // user's current tab may change.
        setDefaultFillMethod(openNegative);
        setConfirmBtnStatus();
    }

    /**
     * 添加销售单
     */
    private void httpCreateSaleOrder(boolean skip) {
        // skip becomes skipCreditLine: the first attempt sends false, and a credit-limit error
        // handled by BusinessUtils may retry with true.
        setCreateSaleOrderParams();
        if (mType == 1) {
            mCreateSaleOrderParams.setSkipCreditLine(skip);
            // Sale-order parameters go to createSaleOrder; detail parameters go to
            // createSaleDetail further down.
            showDialog(false);
            HttpManager.createSaleOrder(mCreateSaleOrderParams).subscribe(new ApiDataSubscriber<CreateSaleOrder>(this) {
                @Override
                protected void onSuccess(String msg, CreateSaleOrder data) {
                    if (data != null) {
                        // Success needs the lacking quantity to equal the exact string "0"; any
                        // other value goes to the dialog.
                        if ("0".equals(data.getLackingQty())) {
                            PageByValue pageByValue = PageByValueUtils.getPageByValue();
                            // Only the sale-order path stores the returned bill id in the page
                            // context.
                            pageByValue.setBillId(data.getBillId());
                            PageByValueUtils.putPageByValue(pageByValue);
                            saveDefaultMethod();
                            showToast("加入成功");
                            setResult(RESULT_OK);
                            // RESULT_OK is set before the credit-alarm step, and the activity
                            // finishes only when that step calls back.
                            BusinessUtils.creditAlarmHandle(StockLackHandleActivity.this, data, skip, new BusinessUtils.OnCreditListener() {
                                @Override
                                public void onCredit() {
                                    finish();
                                }
                            });
                        } else {
                            showStockLackDialog(data);
                        }
                    }
                }

                @Override
                protected void onError(ErrorInfo<CreateSaleOrder> error) {
                    // credit-err may retry with the credit check skipped; a disabled customer gets
                    // a toast; other errors use the default handling.
                    if ("credit-err".equals(error.getCode())) {
                        BusinessUtils.creditErrorHandle(StockLackHandleActivity.this, error.getData(), new BusinessUtils.OnCreditListener() {
                            @Override
                            public void onCredit() {
                                httpCreateSaleOrder(true);
                            }
                        });
                    } else if ("cooperator-disabled".equals(error.getCode())) {
                        showToast("当前客户已停止使用，可前往电脑端往来单位启用");
                    } else {
                        super.onError(error);
                    }
                }
            });
        } else if (mType == 2) {
            // Mirrors the sale-order branch with the detail endpoint and without storing a bill
            // id.
            mCreateSaleOrderDetailsParams.setSkipCreditLine(skip);
            showDialog(false);
            HttpManager.createSaleDetail(mCreateSaleOrderDetailsParams).subscribe(new ApiDataSubscriber<CreateSaleOrder>(this) {
                @Override
                protected void onSuccess(String msg, CreateSaleOrder data) {
                    if (data != null) {
                        if ("0".equals(data.getLackingQty())) {
                            saveDefaultMethod();
                            showToast("加入成功");
                            setResult(RESULT_OK);
                            BusinessUtils.creditAlarmHandle(StockLackHandleActivity.this, data, skip, new BusinessUtils.OnCreditListener() {
                                @Override
                                public void onCredit() {
                                    finish();
                                }
                            });
                        } else {
                            showStockLackDialog(data);
                        }
                    }
                }

                @Override
                protected void onError(ErrorInfo<CreateSaleOrder> error) {
                    if ("credit-err".equals(error.getCode())) {
                        BusinessUtils.creditErrorHandle(StockLackHandleActivity.this, error.getData(), new BusinessUtils.OnCreditListener() {
                            @Override
                            public void onCredit() {
                                httpCreateSaleOrder(true);
                            }
                        });
                    } else if ("cooperator-disabled".equals(error.getCode())) {
                        showToast("当前客户已停止使用，可前往电脑端往来单位启用");
                    } else {
                        super.onError(error);
                    }
                }
            });
        }
    }

    /**
     * 修改销售商品
     */
    private void httpUpdateSaleDetail(boolean skip) {
        // Always sends the detail parameters, whatever mType is, converted into a map for the
        // update call.
        setCreateSaleOrderParams();
        mCreateSaleOrderDetailsParams.setSkipCreditLine(skip);
        Map<String, Object> map = ConvertUtils.object2Map(mCreateSaleOrderDetailsParams);
        showDialog(false);
        HttpManager.updateSaleDetail(map).subscribe(new ApiDataSubscriber<CreateSaleOrder>(this) {
            @Override
            protected void onSuccess(String msg, CreateSaleOrder data) {
                if (data != null) {
                    if ("0".equals(data.getLackingQty())) {
                        saveDefaultMethod();
                        showToast("修改成功");
                        setResult(RESULT_OK);
                        BusinessUtils.creditAlarmHandle(StockLackHandleActivity.this, data, skip, new BusinessUtils.OnCreditListener() {
                            @Override
                            public void onCredit() {
                                finish();
                            }
                        });
                    } else {
                        showStockLackDialog(data);
                    }
                }
            }

            @Override
            protected void onError(ErrorInfo<CreateSaleOrder> error) {
                if ("credit-err".equals(error.getCode())) {
                    BusinessUtils.creditErrorHandle(StockLackHandleActivity.this, error.getData(), new BusinessUtils.OnCreditListener() {
                        @Override
                        public void onCredit() {
                            httpUpdateSaleDetail(true);
                        }
                    });
                } else if ("cooperator-disabled".equals(error.getCode())) {
                    showToast("当前客户已停止使用，可前往电脑端往来单位启用");
                } else {
                    super.onError(error);
                }
            }
        });
    }

    // -----------------------------------其他方法-----------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 6007: //其它库存处理方案界面返回
                if (data == null) return;
                // Replaces the shortage result with the edited one and recomputes the other-stock
                // totals from its saleNumber values.
                CreateSaleOrder createSaleOrder = (CreateSaleOrder) data.getSerializableExtra(CREATE_SALE_ORDER);
                if (createSaleOrder == null) return;
                mCreateSaleOrder = createSaleOrder;
                BigDecimal dynaTotal = BigDecimalUtils.newBigDecimal("0");
                BigDecimal saleNumberTotal = BigDecimalUtils.newBigDecimal("0");
                for (CreateSaleOrder.Others others : createSaleOrder.getOthers()) {
                    dynaTotal = BigDecimalUtils.add(dynaTotal.toString(), others.getDynaQty());
                    saleNumberTotal = BigDecimalUtils.add(saleNumberTotal.toString(), others.getSaleNumber());
                }
                setOtherStockNumberView(dynaTotal.toPlainString(), saleNumberTotal.toPlainString());
                BigDecimal residual = BigDecimalUtils.subtract(
                        BigDecimalUtils.newBigDecimal(mCreateSaleOrder.getLackingQty()).toString(),
                        saleNumberTotal.toString());
                // The remainder is floored at 0; example: lacking 10 with 12 allocated gives 0,
                // and with 7 allocated gives 3.
                residual = BigDecimalUtils.max(residual.toString(), "0");
                // Unlike the default fill, all three number fields are overwritten, even with 0.
                nml_urgent_number.setNumber(residual.toPlainString());
                nml_negative_stock_number.setNumber(residual.toPlainString());
                nml_demand_number.setNumber(residual.toPlainString());
                setConfirmBtnStatus();
                break;
            case 6008: //选择供应商界面返回
                if (data == null) return;
                // The supplier comes back under "result_data"; its id feeds the urgent section and
                // its name the label.
                Cooperators cooperators = (Cooperators) data.getSerializableExtra("result_data");
                if (cooperators == null) return;
                supplierId = cooperators.getId();
                tv_supplier.setText(cooperators.getName());
                break;
            default:
                break;
        }
    }
}
