/*
 * A bottom-sheet dialog for entering one purchase line for a spare part: quantity, taxed purchase
 * price, sale prices, part property, arrival warehouse, position and date. It opens in add, edit
 * or view mode, depending on which setter was chained before show(). Those setters fill mData
 * (and, for edit/view, mSaleOrderDetailRows), and onCreateView then reads them. On opening it
 * calls httpBillSingleQuery for stock quantities; in add mode it then calls
 * httpPurchasePriceCalculate for default sale prices. Confirming runs verifyPass, then creates a
 * bill, adds a detail or updates a detail. Bill id, cooperator, customer tax rate and permissions
 * come from the shared PageByValue.
 */
package project.sirui.saas.ypgj.ui.purchase.dfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.CalendarDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.MultipleDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.cooperators.entity.CustomerDefault;
import project.sirui.saas.ypgj.ui.purchase.entity.BillSingleQuery;
import project.sirui.saas.ypgj.ui.purchase.entity.CreatePurchaseOrder;
import project.sirui.saas.ypgj.ui.purchase.entity.DuplicateDetail;
import project.sirui.saas.ypgj.ui.purchase.entity.PriceCalculate;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseOrderDetail;
import project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SalePartOrder;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.Position;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.NumberManageLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.PictureRelativeLayout;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

/**
 * @desc 开采购单
 */
public class PurchaseOrderDFragment extends BaseDialogFragment {

    /** 来自：新增 */
    public static final int FROM_ADD = 1;

    /** 来自：修改 */
    public static final int FROM_EDIT = 2;

    /** 来自：查看 */
    public static final int FROM_CHECK = 3;

    /**
     * Source-only marker for the fromType argument; the intended values are FROM_ADD, FROM_EDIT
     * and FROM_CHECK.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface FromType {
    }

    /**
     * Chosen by setStorageStocksQuery (FROM_ADD) or setSaleOrderDetailRows (FROM_EDIT or the given
     * type). It decides the visible buttons, editability, the query mode and what the bottom
     * button does.
     */
    private int mFromType;

    /**
     * Part and stock snapshot built by one of the setters; onCreateView dereferences it, so one of
     * those setters must run before the view is created.
     */
    private SalePartOrder mData;

    /**
     * Existing purchase detail row being edited or viewed; initDatas reads it only in the
     * FROM_EDIT and FROM_CHECK branches.
     */
    private PurchaseOrderDetail.Details mSaleOrderDetailRows;

    private PurchaseOrderDetail.Header mPurchaseOrderDetailHeader;

    /**
     * Not read here except to pass it on to the edit dialog opened from the duplicate prompt.
     */
    private StorageStocksParams mStorageStocksParams;

    /**
     * Labels for mPriorityCategory: the value is index + 1, so 1 to 3 map to these entries and 0
     * means none is chosen yet; et_price edits trigger a recalculation only when the value is 3.
     */
    private final String[] retailPriceType = {"库存售价", "固定售价", "自定义公式"};

    /** 优先级类别（零售） */
    private int mPriorityCategory = 0;

    /** 仓库ID */
    private long warehouseId;

    /** 货位ID */
    private long positionId;

    private StateLayout state_layout;
    private LinearLayout ll_bottom;
    private LinearLayout ll_info;
    private TextView tv_part_code;
    private ImageView iv_ishas_replacement;
    private TextView tv_part_property;
    private TextView tv_part_name;
    private TextView tv_brand;
    private TextView tv_production_place;
    private TextView tv_model;
    private PictureRelativeLayout rl_picture;
    private TextView tv_qty;
    private TextView tv_dyna_qty;
    private TextView tv_veh_model;
    private LinearLayout ll_owner_company;
    private TextView tv_owner_company;
    private TextView tv_warehouse_name;
    private TextView tv_position_name;
    private TextView tv_batch_no;
    private TextView tv_remark;

    private NumberManageLinearLayout nml_number;
    private PriceEditText et_price;
    private PriceEditText et_retail_price;
    private ImageView iv_retail_price;
    private Button bt_more_price;
    private AutoCompleteLinearLayout<DictsOptions> acl_part_property;
    private AutoCompleteLinearLayout<Option> acl_warehouse;
    private AutoCompleteLinearLayout<Position> acl_position;
    private TextView tv_date;
    private LinearLayout ll_remark;
    private ClearEditText et_remark;
    private LinearLayout ll_more_price;
    private PriceEditText et_wholesale_price;
    private PriceEditText et_allot_price;
    private PriceEditText et_platform_price;
    private PriceEditText et_wholesale1_price;
    private PriceEditText et_wholesale2_price;
    private PriceEditText et_wholesale3_price;
    private PriceEditText et_wholesale4_price;

    private TextView tv_total_price;
    private TextView tv_taxed_price;
    private Button bt_confirm;
    private Button bt_add;

    /**
     * Returns a bare instance; callers must chain setStorageStocksQuery or setSaleOrderDetailRows
     * before show().
     */
    public static PurchaseOrderDFragment newInstance() {
        return new PurchaseOrderDFragment();
    }

    /**
     * Gate for opening a purchase line: with no cooperator chosen (id 0) it starts
     * CreateOrderActivity instead, otherwise it runs the listener with a null view.
     */
    public static void isPassValid(Context context, final View.OnClickListener listener) {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        if (pageByValue.getCooperators().getId() == 0) {
            context.startActivity(new Intent(context, CreateOrderActivity.class));
            return;
        }
        listener.onClick(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The configuration from the chained setters lives only in fields, so an instance
        // recreated from saved state is dismissed rather than shown with a null mData.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
        setStyle(STYLE_NO_TITLE, R.style.DialogBottomStyle_NoFloating);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before listeners and data are set, and the stock query runs last
        // because its callback writes into those views.
        View view = inflater.inflate(R.layout.dfragment_purchase_order, container, false);
        initViews(view);
        initListeners();
        initDatas();
        httpBillSingleQuery();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window attributes are applied here, after the dialog exists: full width, 83% of screen
        // height, anchored to the bottom, resizing for the soft keyboard.
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = (int) (ScreenUtils.getScreenHeight() * 0.83);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * Binds every view field; all other methods assume this ran first.
     */
    private void initViews(View view) {
        state_layout = view.findViewById(R.id.state_layout);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        ll_info = view.findViewById(R.id.ll_info);
        tv_part_code = view.findViewById(R.id.tv_part_code);
        iv_ishas_replacement = view.findViewById(R.id.iv_ishas_replacement);
        tv_part_property = view.findViewById(R.id.tv_part_property);
        tv_part_name = view.findViewById(R.id.tv_part_name);
        tv_brand = view.findViewById(R.id.tv_brand);
        tv_production_place = view.findViewById(R.id.tv_production_place);
        tv_model = view.findViewById(R.id.tv_model);
        rl_picture = view.findViewById(R.id.rl_picture);
        tv_qty = view.findViewById(R.id.tv_qty);
        tv_dyna_qty = view.findViewById(R.id.tv_dyna_qty);
        tv_veh_model = view.findViewById(R.id.tv_veh_model);
        ll_owner_company = view.findViewById(R.id.ll_owner_company);
        tv_owner_company = view.findViewById(R.id.tv_owner_company);
        tv_warehouse_name = view.findViewById(R.id.tv_warehouse_name);
        tv_position_name = view.findViewById(R.id.tv_position_name);
        tv_batch_no = view.findViewById(R.id.tv_batch_no);
        tv_remark = view.findViewById(R.id.tv_remark);
        nml_number = view.findViewById(R.id.nml_number);
        et_price = view.findViewById(R.id.et_price);
        et_retail_price = view.findViewById(R.id.et_retail_price);
        iv_retail_price = view.findViewById(R.id.iv_retail_price);
        bt_more_price = view.findViewById(R.id.bt_more_price);
        acl_part_property = view.findViewById(R.id.acl_part_property);
        acl_warehouse = view.findViewById(R.id.acl_warehouse);
        acl_position = view.findViewById(R.id.acl_position);
        tv_date = view.findViewById(R.id.tv_date);
        ll_remark = view.findViewById(R.id.ll_remark);
        et_remark = view.findViewById(R.id.et_remark);
        ll_more_price = view.findViewById(R.id.ll_more_price);
        et_wholesale_price = view.findViewById(R.id.et_wholesale_price);
        et_allot_price = view.findViewById(R.id.et_allot_price);
        et_platform_price = view.findViewById(R.id.et_platform_price);
        et_wholesale1_price = view.findViewById(R.id.et_wholesale1_price);
        et_wholesale2_price = view.findViewById(R.id.et_wholesale2_price);
        et_wholesale3_price = view.findViewById(R.id.et_wholesale3_price);
        et_wholesale4_price = view.findViewById(R.id.et_wholesale4_price);
        tv_total_price = view.findViewById(R.id.tv_total_price);
        tv_taxed_price = view.findViewById(R.id.tv_taxed_price);
        bt_confirm = view.findViewById(R.id.bt_confirm);
        bt_add = view.findViewById(R.id.bt_add);
    }

    private void initListeners() {
        // The error view's retry button restarts the whole loading chain, even when the failure
        // came from the price calculation.
        state_layout.setOnErrorListener(v -> httpBillSingleQuery());
        // Opens a calendar preset to the current date text and writes back the picked date string,
        // which later becomes arrivalDate in both header and detail.
        tv_date.setOnClickListener(v -> new CalendarDialog(requireContext()).setDate(tv_date.getText().toString().trim()).setOnDateListener((dialog, calendar, datetime) -> {
            dialog.dismiss();
            tv_date.setText(datetime);
        }).show());
        // Quantity and price changes both recompute the total and tax labels through
        // setTotalPriceAndTax.
        nml_number.setOnNumberChangeListener(number -> setTotalPriceAndTax());
        et_price.setOnInputChangedListener(s -> {
            setTotalPriceAndTax();
            // Only priority category 3 depends on the purchase price, so only then does each price
            // edit ask the server to recalculate sale prices.
            if (mPriorityCategory == 3) {
                httpPurchasePriceCalculate();
            }
        });
        iv_retail_price.setOnClickListener(v -> showRetailPriceDialog());
        // Toggles the extra sale-price block and swaps the button label between the expand and
        // collapse text.
        bt_more_price.setOnClickListener(v -> {
            if (ll_more_price.getVisibility() == View.VISIBLE) {
                bt_more_price.setText("更多");
                ll_more_price.setVisibility(View.GONE);
            } else {
                bt_more_price.setText("收起");
                ll_more_price.setVisibility(View.VISIBLE);
            }
        });
        // Each keystroke queries the "property" dictionary and fills the dropdown with option
        // names.
        acl_part_property.setOnTextChangedListener((page, s) -> httpDicts("property", acl_part_property, s.toString()))
                .setOnItemViewListener((adapter, textView, i) -> textView.setText(acl_part_property.getData().get(i).getName()));

        // Warehouse suggestions come from a permission-filtered search; selection is required, so
        // free text does not count as a warehouse.
        acl_warehouse.setOnTextChangedListener((page, s) -> httpWarehousesOptionByPerm(s.toString()))
                .setOnItemViewListener((adapter, textView, i) -> textView.setText(acl_warehouse.getData().get(i).getName()))
                .setOnItemClickListener((adapter, itemView, position) -> {
                    // The picked warehouse id is kept for the request, and the position is cleared
                    // because httpPositions searches within warehouseId.
                    warehouseId = acl_warehouse.getData().get(position).getId();
                    acl_position.clear();
                })
                .setOnClearClickListener(s -> {
                    // Clearing the warehouse resets the id to 0 and also clears the position,
                    // keeping the pair consistent.
                    warehouseId = 0;
                    acl_position.clear();
                })
                .setMustSelect(true);

        // Position search is scoped by the current warehouseId; picking sets positionId and
        // clearing resets it to 0.
        acl_position.setOnTextChangedListener((page, s) -> httpPositions(s.toString()))
                .setOnItemViewListener((adapter, textView, i) -> textView.setText(acl_position.getData().get(i).getName()))
                .setOnItemClickListener((adapter, itemView, i) -> positionId = acl_position.getData().get(i).getId())
                .setOnClearClickListener(s -> positionId = 0)
                .setMustSelect(true);

        bt_confirm.setOnClickListener(v -> {
            // In view mode the button only closes the dialog; in edit mode it validates and then
            // updates the existing detail.
            if (mFromType == FROM_CHECK) {
                dismiss();
            } else {
                verifyPass(v1 -> httpUpdatePurchaseDetail());
            }
        });

        // Adding runs validation first, then sends with verifyDuplicate true so the server can
        // report an existing identical line.
        bt_add.setOnClickListener(v -> verifyPass(v1 -> httpCreatePurchaseOrder(true)));
    }

    /**
     * Fills the form from mData and mode, sets price-read permissions from the part's belongs, and
     * decides field visibility.
     */
    private void initDatas() {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        // 权限
        et_retail_price.setPricePermission(PermsTreeUtils.isHasOr(pageByValue.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_RETAILPRICE));
        et_wholesale_price.setPricePermission(PermsTreeUtils.isHasOr(pageByValue.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_WHOLESALEPRICE));
        et_allot_price.setPricePermission(PermsTreeUtils.isHasOr(pageByValue.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_TRANSFERPRICE));
        et_platform_price.setPricePermission(PermsTreeUtils.isHasOr(pageByValue.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_PLATFORMPRICE));
        et_wholesale1_price.setPricePermission(PermsTreeUtils.isHasOr(pageByValue.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_WHOLESALEPRICE1));
        et_wholesale2_price.setPricePermission(PermsTreeUtils.isHasOr(pageByValue.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_WHOLESALEPRICE2));
        et_wholesale3_price.setPricePermission(PermsTreeUtils.isHasOr(pageByValue.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_WHOLESALEPRICE3));
        et_wholesale4_price.setPricePermission(PermsTreeUtils.isHasOr(pageByValue.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_WHOLESALEPRICE4));
        // Add mode starts with quantity 1 and shows owner company and remark; edit and view copy
        // the saved row's quantity, prices, property, location, date and remark; any other value
        // hides both buttons.
        switch (mFromType) {
            case FROM_ADD:
                bt_add.setVisibility(View.VISIBLE);
                bt_confirm.setVisibility(View.GONE);
                ll_owner_company.setVisibility(View.VISIBLE);
                ll_remark.setVisibility(View.VISIBLE);
                // Add mode leaves et_price empty here; httpBillSingleQuery fills it later from the
                // returned taxed cost price.
                nml_number.setNumber(1);
                tv_qty.setText(mData.getQty());
                tv_dyna_qty.setText(mData.getDynaQty());
                break;
            case FROM_EDIT:
            case FROM_CHECK:
                bt_add.setVisibility(View.GONE);
                bt_confirm.setVisibility(View.VISIBLE);
                ll_owner_company.setVisibility(View.GONE);
                ll_remark.setVisibility(View.GONE);
                // Sale prices are keyed by the same names that getDetailsMapParams writes back,
                // such as "retail" and "wholesale1".
                Map<String, String> salePrices = mSaleOrderDetailRows.getSalePrices();
                // Restores the saved priority so the retail-price dialog highlights it and the
                // price-change listener knows whether to recalculate.
                mPriorityCategory = mSaleOrderDetailRows.getPriorityCode();
                nml_number.setNumber(mSaleOrderDetailRows.getQty());
                et_price.setText(mSaleOrderDetailRows.getTaxedPrice());
                et_retail_price.setText(salePrices.get("retail"));
                acl_part_property.setText(mSaleOrderDetailRows.getProperty());
                acl_warehouse.setText(mSaleOrderDetailRows.getWarehouseName());
                acl_position.setText(mSaleOrderDetailRows.getPositionName());
                tv_date.setText(mSaleOrderDetailRows.getArrivalDate());
                et_remark.setText(mSaleOrderDetailRows.getRemark());
                // 更多售价
                et_wholesale_price.setText(salePrices.get("wholesale"));
                et_allot_price.setText(salePrices.get("allot"));
                et_platform_price.setText(salePrices.get("platform"));
                et_wholesale1_price.setText(salePrices.get("wholesale1"));
                et_wholesale2_price.setText(salePrices.get("wholesale2"));
                et_wholesale3_price.setText(salePrices.get("wholesale3"));
                et_wholesale4_price.setText(salePrices.get("wholesale4"));
                // The ids must be restored alongside the names, because getDetailsMapParams sends
                // these fields, not the displayed text.
                warehouseId = mSaleOrderDetailRows.getWarehouseId();
                positionId = mSaleOrderDetailRows.getPositionId();
                // Totals are computed right away in edit and view mode, since no price calculation
                // call follows for them.
                setTotalPriceAndTax();
                break;
            // Reached only when neither setter chose a type (mFromType still 0).
            default:
                bt_add.setVisibility(View.GONE);
                bt_confirm.setVisibility(View.GONE);
                break;
        }
        // Only view mode locks the inputs; add and edit stay editable.
        setViewEditEnabled(mFromType != FROM_CHECK);
        // 配件信息
        tv_part_code.setText(mData.getCode());
        tv_part_name.setText(mData.getName());
        tv_veh_model.setText(mData.getVehModel());
        tv_owner_company.setText(mData.getOwnerCompanyName());
        rl_picture.setImageUrls(mData.getImageUrls());
        tv_remark.setText(mData.getPartRemark());
        // 品牌
        if (TextUtils.isEmpty(mData.getBrand())) {
            tv_brand.setVisibility(View.GONE);
        } else {
            tv_brand.setVisibility(View.VISIBLE);
            tv_brand.setText(mData.getBrand());
        }
        // 产地
        if (TextUtils.isEmpty(mData.getProductionPlace())) {
            tv_production_place.setVisibility(View.GONE);
        } else {
            tv_production_place.setVisibility(View.VISIBLE);
            tv_production_place.setText(mData.getProductionPlace());
        }
        // 型号
        if (TextUtils.isEmpty(mData.getModel())) {
            tv_model.setVisibility(View.GONE);
        } else {
            tv_model.setVisibility(View.VISIBLE);
            tv_model.setText(mData.getModel());
        }
        // 替换码
        if (mData.getReplacementCodes() == null || mData.getReplacementCodes().size() == 0) {
            iv_ishas_replacement.setVisibility(View.GONE);
        } else {
            iv_ishas_replacement.setVisibility(View.VISIBLE);
        }
        // 更多售价
        ll_more_price.setVisibility(View.GONE);
        // Location labels use a styled prefix plus the value from mData; whether they show depends
        // on the mode checks below.
        tv_warehouse_name.setText(SpannableStringUtils.getBuilder("仓库：").append(mData.getWarehouseName()).setForegroundColorRes(R.color.colorText1).create());
        tv_position_name.setText(SpannableStringUtils.getBuilder("货位：").append(mData.getPositionName()).setForegroundColorRes(R.color.colorText1).create());
        tv_batch_no.setText(SpannableStringUtils.getBuilder("批次号：").append(mData.getBatchNo()).setForegroundColorRes(R.color.colorText1).create());

        // When the part has no property, the property tag is hidden and the input defaults to
        // "完好", so validation passes without user input.
        if (TextUtils.isEmpty(mData.getProperty())) {
            tv_part_property.setVisibility(View.GONE);
            acl_part_property.setText("完好");
        } else {
            tv_part_property.setVisibility(View.VISIBLE);
            tv_part_property.setText(mData.getProperty());
            acl_part_property.setText(mData.getProperty());
        }
        // Mode 0 shows warehouse, position and batch; 1 shows warehouse and position; 2 shows
        // warehouse only; edit and view are forced to 2 by getPageByValueMode.
        int pageByValueMode = getPageByValueMode();
        // Any mode other than 0, 1 or 2 hides all three location labels.
        tv_warehouse_name.setVisibility(pageByValueMode == 0 || pageByValueMode == 1 || pageByValueMode == 2 ? View.VISIBLE : View.GONE);
        tv_position_name.setVisibility(pageByValueMode == 0 || pageByValueMode == 1 ? View.VISIBLE : View.GONE);
        tv_batch_no.setVisibility(pageByValueMode == 0 ? View.VISIBLE : View.GONE);
        // 设置信息最大宽度
        setViewMaxWidth();
    }

    /**
     * Edit and view always use mode 2; add mode uses the page's current mode, and the same value
     * is sent to both server queries.
     */
    private int getPageByValueMode() {
        return (mFromType == FROM_EDIT || mFromType == FROM_CHECK) ? 2 : PageByValueUtils.getPageByValue().getMode();
    }

    /**
     * Chainable; the value is only forwarded when a duplicate leads to opening an edit dialog.
     */
    public PurchaseOrderDFragment setStorageStocksParams(StorageStocksParams params) {
        this.mStorageStocksParams = params;
        return this;
    }

    /**
     * Enters add mode and copies part identity from the part section and location, quantities and
     * property from the stock section into a fresh mData.
     */
    public PurchaseOrderDFragment setStorageStocksQuery(StorageStocksQuery data) {
        mFromType = FROM_ADD;
        mData = new SalePartOrder();
        StorageStocksQuery.Part part = data.getPart();
        mData.setPartId(part.getPartId());
        mData.setCode(part.getCode());
        mData.setName(part.getName());
        mData.setBrand(part.getBrand());
        mData.setVehModel(part.getVehModel());
        mData.setProductionPlace(part.getProductionPlace());
        mData.setModel(part.getModel());
        mData.setImageUrls(part.getImageUrls());
        mData.setReplacementCodes(part.getReplacementCodes());
        mData.setPartRemark(part.getRemark());
        // The stock id, owner company and location copied here are sent later by
        // httpBillSingleQuery and httpPurchasePriceCalculate.
        StorageStocksQuery.Stock stock = data.getStock();
        mData.setOwnerCompanyId(stock.getOwnerCompanyId());
        mData.setOwnerCompanyName(stock.getOwnerCompanyName());
        mData.setStockId(stock.getStockId());
        mData.setWarehouseId(stock.getWarehouseId());
        mData.setWarehouseName(stock.getWarehouseName());
        mData.setPositionId(stock.getPositionId());
        mData.setPositionName(stock.getPositionName());
        mData.setBatchNo(stock.getBatchNo());
        mData.setQty(stock.getQty());
        mData.setDynaQty(stock.getDynaQty());
        mData.setProperty(stock.getProperty());
        mData.setNegative(stock.isNegative());
        mData.setBelongs(data.getBelongs());
        return this;
    }

    /**
     * Shortcut for editing: same as the two-argument form with FROM_EDIT.
     */
    public PurchaseOrderDFragment setSaleOrderDetailRows(PurchaseOrderDetail.Details data) {
        return setSaleOrderDetailRows(data, FROM_EDIT);
    }

    /**
     * Enters edit or view mode from a saved detail row; the row's id becomes mData's detail id,
     * which httpUpdatePurchaseDetail sends as "id".
     */
    public PurchaseOrderDFragment setSaleOrderDetailRows(PurchaseOrderDetail.Details data, @FromType int fromType) {
        mFromType = fromType;
        mSaleOrderDetailRows = data;
        // Owner company, stock id, batch number and quantities are not copied from the row, so
        // they stay unset in mData until httpBillSingleQuery returns quantities.
        mData = new SalePartOrder();
        mData.setDetailId(mSaleOrderDetailRows.getId());
        mData.setPartId(mSaleOrderDetailRows.getPartId());
        mData.setCode(mSaleOrderDetailRows.getCode());
        mData.setName(mSaleOrderDetailRows.getName());
        mData.setBrand(mSaleOrderDetailRows.getBrand());
        mData.setVehModel(mSaleOrderDetailRows.getVehModel());
        mData.setProductionPlace(mSaleOrderDetailRows.getProductionPlace());
        mData.setModel(mSaleOrderDetailRows.getModel());
        mData.setImageUrls(mSaleOrderDetailRows.getImageUrls());
        mData.setReplacementCodes(mSaleOrderDetailRows.getReplacementCodes());
        mData.setWarehouseId(mSaleOrderDetailRows.getWarehouseId());
        mData.setWarehouseName(mSaleOrderDetailRows.getWarehouseName());
        mData.setPositionId(mSaleOrderDetailRows.getPositionId());
        mData.setPositionName(mSaleOrderDetailRows.getPositionName());
        mData.setProperty(mSaleOrderDetailRows.getProperty());
        mData.setRemark(mSaleOrderDetailRows.getRemark());
        mData.setBelongs(mSaleOrderDetailRows.getBelongs());
        return this;
    }

    public PurchaseOrderDFragment setPurchaseOrderDetailHeader(PurchaseOrderDetail.Header data) {
        this.mPurchaseOrderDetailHeader = data;
        return this;
    }

    /**
     * One switch for every input: view mode passes false, and the calendar icon and retail-price
     * button are hidden along with it.
     */
    private void setViewEditEnabled(boolean enabled) {
        nml_number.setEditEnabled(enabled);
        ClickUtils.setViewEnabled(enabled, et_price, et_retail_price, tv_date, et_remark, et_wholesale_price, et_allot_price, et_platform_price, et_wholesale1_price, et_wholesale2_price, et_wholesale3_price, et_wholesale4_price);
        // The calendar icon shows only when the date can be changed, hinting that the field is
        // tappable.
        tv_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, enabled ? R.drawable.ic_calendar : 0, 0);
        iv_retail_price.setVisibility(enabled ? View.VISIBLE : View.GONE);
        acl_part_property.setEditEnabled(enabled);
        acl_warehouse.setEditEnabled(enabled);
        acl_position.setEditEnabled(enabled);
    }

    /**
     * 设置信息最大宽度
     */
    private void setViewMaxWidth() {
        // Posted so that widths are read after layout; before the first layout pass getWidth()
        // returns 0.
        ll_info.post(() -> {
            // The part code gets whatever row width is left after the replacement icon, property
            // tag and 12dp of spacing; for example a 300px row with a 24px icon, a 60px tag and
            // 36px spacing leaves 180px.
            int width = ll_info.getWidth() - iv_ishas_replacement.getWidth() - tv_part_property.getWidth() - ScreenUtils.dp2px(12);
            tv_part_code.setMaxWidth(width);
            // Brand, origin and model share the full row width via UiHelper's split.
            UiHelper.setMaxWidth(ll_info.getWidth(), 4, tv_brand, tv_production_place, tv_model);
        });
    }

    /**
     * 展示 进价为0
     */
    private void showPriceIsZeroDialog(final View.OnClickListener listener) {
        // Zero price is allowed but needs confirmation; the right button dismisses and runs the
        // pending save action.
        new MultiDialog(requireContext()).setTitleText("提示").setContentText("当前进价为0，是否继续？").setLeftBtn("取消").setRightBtn("确定", dialog -> {
            dialog.dismiss();
            listener.onClick(null);
        }).show();
    }

    /**
     * Lets the user pick the retail-price rule; the current choice is highlighted in the theme
     * color.
     */
    private void showRetailPriceDialog() {
        new RecyclerDialog<String>(requireContext())
                .setList(retailPriceType)
                .setOnItemViewListener((adapter, textView, position) -> {
                    // Rows are 0-based while mPriorityCategory is 1-based, hence position + 1.
                    if (mPriorityCategory == (position + 1)) {
                        textView.setTextColor(ColorUtils.getColor(R.color.colorTheme));
                    } else {
                        textView.setTextColor(ColorUtils.getColor(R.color.colorText1));
                    }
                    textView.setText(retailPriceType[position]);
                })
                .setOnItemClickListener((dialog, adapter, itemView, position) -> {
                    dialog.dismiss();
                    // Choosing a rule saves it and asks the server for new sale prices at once.
                    mPriorityCategory = position + 1;
                    httpPurchasePriceCalculate();
                })
                .show();
    }

    /**
     * 计算并设置 合计金额和税额
     */
    private void setTotalPriceAndTax() {
        // Refreshes both labels; the total uses getBillAmount and the tax uses getTax, which
        // rounds to money precision.
        tv_total_price.setText(SpannableStringUtils.getBuilder("合计金额：").append(UiHelper.formatPrice(getBillAmount().toPlainString())).setForegroundColor(ColorUtils.getColor(R.color.colorPrice)).create());
        tv_taxed_price.setText(SpannableStringUtils.getBuilder("税额：").append(UiHelper.formatPrice(getTax().toPlainString())).create());
    }

    /**
     * 含税总价(元) = 含税采购价 * 采购数量
     */
    private BigDecimal getBillAmount() {
        // An empty price field is treated as 0, so the total reads 0 instead of failing on an
        // empty string.
        String price = et_price.getText().toString();
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        // Unrounded: price × quantity at full scale, unlike getInTaxAmount, which rounds to money
        // precision.
        return BigDecimalUtils.newBigDecimal(price).multiply(nml_number.getNumber());
    }

    /**
     * 税额(元) = 含税总价(元) - 未税总价(元)
     *
     * @return 按金额精度四舍五入
     */
    private BigDecimal getTax() {
        // Precision settings are read from stored preferences on each call.
        SettingParamsBase paramsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
        // Tax is computed as rounded taxed total minus rounded untaxed total rather than as rate ×
        // amount; for price 11.3, quantity 2, rate 0.13 and precision 2, it is 22.60 − 20.00 =
        // 2.60.
        return getInTaxAmount(paramsBase).subtract(getUnTaxAmount(paramsBase)).setScale(paramsBase.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 含税总价
     */
    private BigDecimal getInTaxAmount(SettingParamsBase paramsBase) {
        // Uses et_price.getPrice() rather than the raw text, then rounds the product half up to
        // money precision, e.g. 11.3 × 2 = 22.60.
        return new BigDecimal(et_price.getPrice()).multiply(nml_number.getNumber())
                .setScale(paramsBase.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 未税总价(元) = 未税单价(元) * 采购数量
     *
     * @return 按金额精度四舍五入
     */
    private BigDecimal getUnTaxAmount(SettingParamsBase paramsBase) {
        // The per-unit untaxed price is rounded first and then multiplied, so a rounding error in
        // the unit price scales with quantity.
        return getUnTaxPrice(paramsBase).multiply(nml_number.getNumber())
                .setScale(paramsBase.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 未税单价(元) = 含税采购价 / (1 + 税率)
     */
    private BigDecimal getUnTaxPrice(SettingParamsBase paramsBase) {
        // The tax rate comes from the current customer in PageByValue and is applied as a
        // fraction, since it is added to 1.
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        // Divides at the untaxed-price precision, half up; e.g. 11.3 / (1 + 0.13) = 10.0000 at
        // precision 4.
        return new BigDecimal(et_price.getPrice())
                .divide(new BigDecimal(pageByValue.getCustomer().getTaxRate()).add(new BigDecimal(1)),
                        paramsBase.getCommon().getUntaxedPricePrecision(),
                        BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Shown when the server reports an identical detail already on the bill; cancel does nothing,
     * and the two other buttons re-add or edit.
     */
    private void showDuplicateDialog(final DuplicateDetail data) {
        new MultipleDialog(requireContext())
                .setTitleText("提示")
                .setContentText("当前配件记录已存在于配件清单中，是否继续添加或修改配件清单中该配件记录？")
                .setOrientation(LinearLayout.VERTICAL)
                .addSolidBtn("取消")
                .addHollowBtn("继续添加", dialog -> {
                    // Resends the same line with the duplicate check turned off, so the server
                    // accepts a second identical detail.
                    dialog.dismiss();
                    httpCreatePurchaseOrder(false);
                })
                .addHollowBtn("修改记录", dialog -> {
                    // Loads the existing duplicate by its detail id and opens it in an edit dialog
                    // instead of adding a new line.
                    dialog.dismiss();
                    httpPurchaseOrderDetail(data.getDetailId());
                })
                .show();
    }

    /**
     * 检查通过
     */
    private void verifyPass(final View.OnClickListener listener) {
        // Checks run in order and stop at the first failure: quantity > 0, price present, property
        // present, warehouse present; a zero price asks for confirmation, and only then does the
        // listener run.
        String price = et_price.getText().toString().trim();
        String property = acl_part_property.getText().toString().trim();
        String warehouse = acl_warehouse.getText().toString().trim();
        // Compared as a double, so any fractional quantity above 0 passes.
        if (nml_number.getNumber().doubleValue() <= 0) {
            showToast("采购数量需大于0");
        } else if (TextUtils.isEmpty(price)) {
            showToast("请输入进价");
        } else if (TextUtils.isEmpty(property)) {
            showToast("请输入配件性质");
        } else if (TextUtils.isEmpty(warehouse)) {
            showToast("请选择到货仓库");
        } else if (ConvertUtils.string2Double(price) == 0) {
            // The listener runs only after the user confirms the zero-price dialog.
            showPriceIsZeroDialog(listener);
        } else {
            listener.onClick(null);
        }
    }

    // http

    private void httpDicts(String type, final AutoCompleteLinearLayout<DictsOptions> parent, String keyword) {
        // Loading is shown on the given dropdown before the request; a null response shows its
        // empty view.
        parent.showLoadingView();
        HttpManager.dicts(type, keyword).subscribe(new ApiDataSubscriber<Dicts>(this) {
            @Override
            protected void onSuccess(String message, Dicts data) {
                if (data == null) {
                    parent.showEmptyView();
                } else {
                    parent.setData(data.getOptions());
                }
            }

            @Override
            protected void onError(ErrorInfo<Dicts> errorInfo) {
                parent.showErrorView(errorInfo);
            }
        });
    }

    /**
     * Warehouse search is restricted by a permission filter sent as a JSON string:
     * {"assign":{"assignCompanyId":...}} for the current company.
     */
    private void httpWarehousesOptionByPerm(String name) {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        // A fixed status of 0 goes with each search.
        params.put("status", 0);
        Map<String, Object> perms = new HashMap<>();
        Map<String, Object> assign = new HashMap<>();
        assign.put("assignCompanyId", pageByValue.getCompanyId());
        perms.put("assign", assign);
        params.put("perms", new Gson().toJson(perms));
        acl_warehouse.showLoadingView();
        HttpManager.warehousesOptionByPerm(params).subscribe(new ApiDataSubscriber<List<Option>>(this) {
            @Override
            protected void onSuccess(String message, List<Option> data) {
                acl_warehouse.setData(data);
            }

            @Override
            protected void onError(ErrorInfo<List<Option>> errorInfo) {
                acl_warehouse.showErrorView(errorInfo);
            }
        });
    }

    /**
     * Position search sends the picked warehouseId, which is 0 when no warehouse is chosen.
     */
    private void httpPositions(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("warehouseId", warehouseId);
        acl_position.showLoadingView();
        HttpManager.positions(params).subscribe(new ApiDataSubscriber<List<Position>>(this) {
            @Override
            protected void onSuccess(String message, List<Position> data) {
                acl_position.setData(data);
            }

            @Override
            protected void onError(ErrorInfo<List<Position>> errorInfo) {
                acl_position.showErrorView(errorInfo);
            }
        });
    }

    /**
     * First call when the dialog opens: it fetches stock and dynamic quantities for the part at
     * its stock location and, in add mode, default cost price and default arrival location.
     */
    private void httpBillSingleQuery() {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        Map<String, Object> params = new HashMap<>();
        params.put("partId", mData.getPartId());
        params.put("ownerCompanyId", mData.getOwnerCompanyId());
        params.put("cooperatorId", pageByValue.getCooperators().getId());
        params.put("mode", getPageByValueMode());
        params.put("warehouseId", mData.getWarehouseId());
        params.put("positionId", mData.getPositionId());
        params.put("property", mData.getProperty());
        params.put("stockId", mData.getStockId());
        // The form stays hidden behind the loading view and the bottom bar is hidden until data
        // arrives, so nothing can be submitted half-filled.
        state_layout.showLoadingView();
        ll_bottom.setVisibility(View.GONE);
        HttpManager.billSingleQuery(params).subscribe(new ApiDataSubscriber<BillSingleQuery>(this) {
            @Override
            protected void onSuccess(String message, BillSingleQuery data) {
                tv_qty.setText(data.getQty());
                tv_dyna_qty.setText(data.getDynaQty());
                mData.setQty(data.getQty());
                mData.setDynaQty(data.getDynaQty());
                // In add mode, content is not shown yet; it appears once
                // httpPurchasePriceCalculate succeeds, chaining the two requests.
                if (mFromType == FROM_ADD) {
                    // The price is filled only when cost prices come back; the "taxed" entry is
                    // the taxed purchase price.
                    if (data.getCostPrices() != null) {
                        et_price.setText(data.getCostPrices().get("taxed"));
                    }
                    acl_warehouse.setText(data.getDefaultWarehouseName());
                    acl_position.setText(data.getDefaultPositionName());
                    warehouseId = data.getDefaultWarehouseId();
                    positionId = data.getDefaultPositionId();
                    setTotalPriceAndTax();
                    // The price field is filled before this call because its text is sent as
                    // taxedPurchasePrice.
                    httpPurchasePriceCalculate();
                } else if (mFromType == FROM_EDIT || mFromType == FROM_CHECK) {
                    state_layout.showContentView();
                    ll_bottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(ErrorInfo<BillSingleQuery> errorInfo) {
                // The error view offers a retry button, which reruns this query through the
                // listener set in initListeners.
                state_layout.showErrorBtnView(errorInfo);
            }
        });
    }

    /**
     * Asks the server for sale prices from the part, cooperator, current taxed price and chosen
     * priority; it runs after the stock query, on rule changes, and on price edits when the
     * priority is 3.
     */
    private void httpPurchasePriceCalculate() {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        Map<String, Object> params = new HashMap<>();
        params.put("partId", mData.getPartId());
        params.put("companyId", pageByValue.getCompanyId());
        params.put("cooperatorId", pageByValue.getCooperators().getId());
        params.put("taxedPurchasePrice", et_price.getText().toString());
        params.put("priorityCategory", mPriorityCategory);
        params.put("mode", getPageByValueMode());
        // Location, property and stock id come from mData's stock snapshot, not from the warehouse
        // and position picked in the form.
        params.put("warehouseId", mData.getWarehouseId());
        params.put("positionId", mData.getPositionId());
        params.put("property", mData.getProperty());
        params.put("stockId", mData.getStockId());
        HttpManager.purchasePriceCalculate(params).subscribe(new ApiDataSubscriber<PriceCalculate>(this) {
            @Override
            protected void onSuccess(String message, PriceCalculate data) {
                // Also the point where the add-mode form first becomes visible, ending the chain
                // begun by httpBillSingleQuery.
                state_layout.showContentView();
                ll_bottom.setVisibility(View.VISIBLE);
                // A returned category of 0 keeps the local choice; any other value replaces it, so
                // the server may set the rule.
                if (data.getPriorityCategory() != 0) {
                    mPriorityCategory = data.getPriorityCategory();
                }
                Map<String, String> salePrices = data.getSalePrices();
                // Sale prices are overwritten only when the map is present; a null map keeps what
                // the user typed.
                if (salePrices != null) {
                    et_retail_price.setText(salePrices.get("retail"));
                    et_allot_price.setText(salePrices.get("allot"));
                    et_platform_price.setText(salePrices.get("platform"));
                    et_wholesale_price.setText(salePrices.get("wholesale"));
                    et_wholesale1_price.setText(salePrices.get("wholesale1"));
                    et_wholesale2_price.setText(salePrices.get("wholesale2"));
                    et_wholesale3_price.setText(salePrices.get("wholesale3"));
                    et_wholesale4_price.setText(salePrices.get("wholesale4"));
                }
            }

            @Override
            protected void onError(ErrorInfo<PriceCalculate> errorInfo) {
                // A failure covers the whole form with the retry view, even after the form was
                // already shown.
                state_layout.showErrorBtnView(errorInfo);
            }
        });
    }

    /**
     * Builds one purchase detail from the form; it is used as an element of the create and add
     * requests and as the body of the update request.
     */
    private Map<String, Object> getDetailsMapParams() {
        SettingParamsBase paramsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
        Map<String, Object> details = new HashMap<>();
        details.put("partId", mData.getPartId());
        details.put("property", acl_part_property.getText().toString().trim());
        details.put("qty", nml_number.getNumberStr());
        // The taxed amount is sent as an unrounded string, while the untaxed amount and tax below
        // are rounded BigDecimals.
        details.put("taxedAmount", getBillAmount().toString());  // 采购数量 * 含税采购价
        // Each of these calls rereads the precision settings; getTax reads them again internally.
        details.put("untaxedAmount", getUnTaxAmount(paramsBase));  // 采购数量 * 未税采购价
        details.put("taxAmount", getTax());  // 含税总价 - 未税总价
        details.put("taxedPrice", et_price.getPrice());  // 含税采购价
        details.put("untaxedPrice", getUnTaxPrice(paramsBase));  // 含税采购价 / (1 + 税率)
        details.put("remark", mData.getRemark());
        // The ids picked in the form are sent here, not mData's stock location, so the arrival
        // location can differ from where stock is held.
        details.put("warehouseId", warehouseId);
        details.put("positionId", positionId);

        // Keys match those read in initDatas and httpPurchasePriceCalculate, so a saved row
        // round-trips into the same fields.
        Map<String, String> salePrices = new HashMap<>();
        salePrices.put("retail", et_retail_price.getPrice()); // 零售价
        salePrices.put("allot", et_allot_price.getPrice()); // 调拨价
        salePrices.put("platform", et_platform_price.getPrice()); // 平台售价
        salePrices.put("wholesale", et_wholesale_price.getPrice()); // 批发价
        salePrices.put("wholesale1", et_wholesale1_price.getPrice()); // 批发价1
        salePrices.put("wholesale2", et_wholesale2_price.getPrice()); // 批发价2
        salePrices.put("wholesale3", et_wholesale3_price.getPrice()); // 批发价3
        salePrices.put("wholesale4", et_wholesale4_price.getPrice()); // 批发价4
        details.put("salePrices", salePrices);  // 销售价集

        details.put("arrivalDate", tv_date.getText().toString());
        // The chosen rule is stored as priorityCode, which initDatas reads back in edit mode.
        details.put("priorityCode", mPriorityCategory);
        return details;
    }

    /**
     * With no bill yet, it creates a bill with this single detail; otherwise it appends the detail
     * to the existing bill, letting the server reject duplicates when verifyDuplicate is true.
     */
    private void httpCreatePurchaseOrder(boolean verifyDuplicate) {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        // A bill id of 0 or less means no bill exists yet for this page.
        if (pageByValue.getBillId() <= 0) {
            CustomerDefault customer = pageByValue.getCustomer();
            Map<String, Object> params = new HashMap<>();

            Map<String, Object> header = new HashMap<>();
            header.put("billDate", pageByValue.getBusinessDate());
            header.put("cooperatorId", pageByValue.getCooperators().getId());
            header.put("invoiceType", customer.getInvoiceType());
            header.put("taxRate", customer.getTaxRate());
            header.put("enhancedSettlementType", customer.getEnhancedSettlementType());
            // The salesman id is sent only when the customer has one assigned.
            if (customer.getBusinessMan() != null)
                header.put("businessManId", customer.getBusinessMan().getId());
            header.put("remark", et_remark.getText().toString().trim());
            header.put("receiverAddressId", customer.getReceiverAddressId());
            // The freight payer is a fixed value, not taken from the customer.
            header.put("freightPayer", "自付");
            header.put("transportMethod", customer.getTransportType());
            header.put("logisticsCompanyId", customer.getLogisticsCompanyId());
            header.put("packMethod", customer.getPackingWay());
            header.put("pickMethod", customer.getDeliveryType());
            header.put("arrivalDate", tv_date.getText().toString());
            header.put("receiverName", customer.getReceiverName());
            header.put("receiverPhone", customer.getReceiverPhone());
            header.put("receiverAreaId", customer.getReceiverAreaId());
            header.put("receiverAddress", customer.getReceiverAddress());
            header.put("logisticsCompanyName", customer.getLogisticsCompanyName());

            List<Map<String, Object>> details = new ArrayList<>();
            // The new bill carries exactly one detail: the line in this form.
            details.add(getDetailsMapParams());

            params.put("header", header);
            params.put("details", details);
            showDialog(false);
            HttpManager.createPurchaseOrder(params).subscribe(new ApiDataSubscriber<CreatePurchaseOrder>(this) {
                @Override
                protected void onSuccess(String message, CreatePurchaseOrder data) {
                    // The new bill id is saved in PageByValue and persisted, so later additions
                    // take the append branch instead of creating another bill.
                    pageByValue.setBillId(data.getHeader().getId());
                    PageByValueUtils.putPageByValue(pageByValue);
                    showToast("开单成功");
                    // Listeners are told to refresh the purchase order before this dialog closes.
                    EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_PURCHASE_ORDER));
                    dismiss();
                }
            });
        } else {
            // The append branch sends only the bill id, one detail and the duplicate flag; the
            // header is not resent.
            Map<String, Object> params = new HashMap<>();
            params.put("billId", pageByValue.getBillId());
            List<Map<String, Object>> details = new ArrayList<>();
            details.add(getDetailsMapParams());
            params.put("details", details);
            // false only when the user chose to continue after the duplicate prompt.
            params.put("verifyDuplicate", verifyDuplicate);
            showDialog(false);
            HttpManager.createPurchaseDetail(params).subscribe(new ApiDataSubscriber<DuplicateDetail>(this) {
                @Override
                protected void onSuccess(String message, DuplicateDetail data) {
                    showToast("添加成功");
                    EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_PURCHASE_ORDER));
                    dismiss();
                }

                @Override
                protected void onError(ErrorInfo<DuplicateDetail> errorInfo) {
                    // The duplicate error carries the existing detail, whose id the prompt uses
                    // for "modify record"; any other error goes to the default handler.
                    if ("duplicate-detail-err".equals(errorInfo.getCode())) {
                        showDuplicateDialog(errorInfo.getData());
                    } else {
                        super.onError(errorInfo);
                    }
                }
            });
        }
    }

    /**
     * Sends the same detail fields with the saved row's id as an update; on success it notifies
     * the edit listener with null data and closes.
     */
    private void httpUpdatePurchaseDetail() {
        Map<String, Object> params = getDetailsMapParams();
        // The detail id comes from setSaleOrderDetailRows; in add mode it is not set.
        params.put("id", mData.getDetailId());
        showDialog(false);
        HttpManager.updatePurchaseDetail(params).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String message, Object data) {
                showToast("修改成功");
                // The listener is optional and gets this fragment and null instead of the updated
                // row.
                if (onEditSuccessListener != null) {
                    onEditSuccessListener.onEditSuccess(PurchaseOrderDFragment.this, null);
                }
                dismiss();
            }
        });
    }

    /**
     * Loads one detail of the current bill by id and hands it to a new dialog in edit mode.
     */
    private void httpPurchaseOrderDetail(long detailId) {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        Map<String, Object> params = new HashMap<>();
        params.put("detailId", detailId);
        HttpManager.purchaseOrderDetail(pageByValue.getBillId(), params).subscribe(new ApiDataSubscriber<PurchaseOrderDetail>(this) {
            @Override
            protected void onSuccess(String message, PurchaseOrderDetail data) {
                // Only the first returned detail is used; with none, no edit dialog opens.
                if (data != null && data.getDetails() != null && data.getDetails().size() > 0) {
                    PurchaseOrderDetail.Details rows = data.getDetails().get(0);
                    // The new dialog's edit success is forwarded as a purchase order refresh
                    // event, since this instance is already gone.
                    PurchaseOrderDFragment
                            .newInstance()
                            .setStorageStocksParams(mStorageStocksParams)
                            .setSaleOrderDetailRows(rows)
                            .setOnEditSuccessListener((fragment, data1) -> EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_PURCHASE_ORDER)))
                            .show(requireFragmentManager());
                }
                // This dialog closes whether or not an edit dialog was opened.
                dismiss();
            }
        });
    }

    /**
     * Callback for a successful update; the shown caller passes null for data.
     */
    public interface OnEditSuccessListener {
        void onEditSuccess(PurchaseOrderDFragment fragment, PurchaseOrderDetail.Details data);
    }

    /**
     * Set through the chained setter; when null, httpUpdatePurchaseDetail skips the notification.
     */
    private OnEditSuccessListener onEditSuccessListener;

    /**
     * Chainable so it can be set in the same builder chain as the data setters before show().
     */
    public PurchaseOrderDFragment setOnEditSuccessListener(OnEditSuccessListener l) {
        this.onEditSuccessListener = l;
        return this;
    }

}
