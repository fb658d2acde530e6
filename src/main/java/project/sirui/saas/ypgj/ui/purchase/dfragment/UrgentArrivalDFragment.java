/*
 * Shows a bottom-sheet dialog for adding or editing one part line of an urgent-purchase arrival
 * bill. The caller first picks a mode through one of the two setters, which copy the source entity
 * into a LocalUrgent. Creating the view then binds the widgets, wires listeners, fills the form
 * from that copy and, in add mode only, loads supplier defaults and server price suggestions.
 * Quantity or price edits recompute the total and tax locally, using precision settings stored in
 * SPUtils. Confirm validates the form, then posts a create (with a possible merge-choice round
 * trip) or an update, broadcasts an event and dismisses.
 */
package project.sirui.saas.ypgj.ui.purchase.dfragment;

import android.app.Activity;
import android.app.Dialog;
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
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.MultiDialog;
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
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.cooperators.entity.CustomerDefault;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentArrivalDetailActivity;
import project.sirui.saas.ypgj.ui.purchase.entity.LocalUrgent;
import project.sirui.saas.ypgj.ui.purchase.entity.PriceCalculate;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgent;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalDetail;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalMerge;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.Position;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.GsonUtils;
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
 * A fresh instance has no data. setPurchaseUrgent or setPurchaseUrgentArrivalDetail must be called
 * before the view is created, because initDatas and initHttp read mData and mFromType without null
 * checks.
 */
public class UrgentArrivalDFragment extends BaseDialogFragment {
    /**
     * Add mode shows the supplier picker and the create button, and starts price loading in
     * initHttp.
     */
    public static final int FROM_ADD = 1;
    /**
     * Edit mode shows the confirm button, which validates the form and then updates an existing
     * detail row.
     */
    public static final int FROM_EDIT = 2;
    /**
     * Check mode disables all inputs, and its confirm button only dismisses the dialog.
     */
    public static final int FROM_CHECK = 3;

    /**
     * StateLayout
     */
    private StateLayout state_layout;
    /**
     * 新增按钮
     */
    private Button bt_add;
    /**
     * 确定按钮
     */
    private Button bt_confirm;
    private LinearLayout ll_bottom, ll_qty, ll_qty2;
    /**
     * 配件基础信息
     */
    private LinearLayout ll_info;
    private TextView tv_part_code, tv_part_property, tv_part_name, tv_brand, tv_production_place, tv_model,
            tv_veh_model, tv_sale_veh_model;
    private ImageView iv_ishas_replacement;
    private PictureRelativeLayout rl_picture;
    // region 变量
    private int mFromType;                                               // 来源
    private PurchaseUrgent mPurchaseUrgent;
    private PurchaseUrgentArrivalDetail.Header mPurchaseUrgentArrivalDetailHeader;
    private PurchaseUrgentArrivalDetail.Details mPurchaseUrgentArrivalDetailRow;
    /**
     * Working copy of the part and bill fields, built by the setters. Every later read in the form
     * (ids, quantities, supplier) goes through it, and onActivityResult updates its supplier
     * fields.
     */
    private LocalUrgent mData;
    /**
     * Supplier defaults from httpSupplierDefaults, used only in add mode. It supplies the tax
     * rate, and getCreateParams needs it non-null for the invoice type, settlement type and
     * business man.
     */
    private CustomerDefault mCustomerDefault;

    // endregion
    /**
     * 采购数量、待采数量、配件库存
     */
    private TextView tv_apply_qty, tv_to_purchased_qty, tv_stock_qty;
    private TextView tv_qty;                                //数量
    private TextView tv_dyna_qty;                           //动态库存
    /**
     * 供应商
     */
    private LinearLayout ll_cooperator;
    private TextView tv_cooperator_name;
    /**
     * 采购数量、进价
     */
    private NumberManageLinearLayout nml_number;
    private PriceEditText et_price;
    /**
     * 零售价
     */
    private PriceEditText et_retail_price;
    private ImageView iv_retail_price;
    private Button bt_more_price;
    /**
     * 性质（配件状态）、入库仓/储位、备注
     */
    private AutoCompleteLinearLayout<DictsOptions> acl_part_property;
    private AutoCompleteLinearLayout<Option> acl_warehouse;
    private AutoCompleteLinearLayout<Position> acl_position;
    private ClearEditText et_remark;
    /**
     * 更多价格
     */
    private LinearLayout ll_more_price;
    private PriceEditText et_wholesale_price;
    private PriceEditText et_allot_price;
    private PriceEditText et_platform_price;
    private PriceEditText et_wholesale1_price;
    private PriceEditText et_wholesale2_price;
    private PriceEditText et_wholesale3_price;
    private PriceEditText et_wholesale4_price;
    /**
     * 合计金额、税额
     */
    private TextView tv_total_price;
    private TextView tv_taxed_price;
    /**
     * 0 means no type chosen. The retail-price dialog stores position + 1, so the three entries of
     * retailPriceType map to 1, 2 and 3. A nonzero value returned by the price calculation
     * overwrites it.
     */
    private int mPriorityCategory = 0;                      // 价格类型

    /**
     * The array index i corresponds to mPriorityCategory i + 1. The third entry (category 3) is
     * the one that makes each purchase-price edit trigger a recalculation.
     */
    private final String[] retailPriceType = {"库存售价", "固定售价", "自定义公式"};
    /**
     * Id of the arrival warehouse; 0 means none. It is seeded from mData and changed only by
     * picking or clearing in acl_warehouse. getCommonParams sends it, and httpPositions uses it to
     * scope the search.
     */
    private long warehouseId;
    /**
     * Id of the storage position; 0 means none. It is reset to 0 only by the clear button. Picking
     * a new warehouse clears the position text but does not reset this id.
     */
    private long positionId;

    public static UrgentArrivalDFragment newInstance() {
        return new UrgentArrivalDFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data fields are filled only by the setters and are not saved in the bundle. A
        // fragment re-created from saved state would therefore have null mData, so it closes
        // itself instead of rendering.
        if (savedInstanceState != null) {
            dismiss();
        }
        setStyle(STYLE_NO_TITLE, R.style.DialogBottomStyle_NoFloating);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dfragment_urgent_arrival, container, false);
        // The order matters. Views must exist before listeners and data are attached, and initHttp
        // reads et_price and acl_part_property, which initDatas has just filled.
        initViews(view);
        initListeners();
        initDatas();
        initHttp();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Adjust-resize shrinks the dialog when the keyboard opens, so the bottom fields and
            // buttons stay reachable.
            wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            wl.width = ScreenUtils.getScreenWidth();
            // The sheet is as wide as the screen and 83% of its height, anchored to the bottom.
            // For example, on a 2000px-tall screen the height is 1660px.
            wl.height = (int) (ScreenUtils.getScreenHeight() * 0.83);
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
    }

    private void initViews(View view) {
        state_layout = view.findViewById(R.id.state_layout);

        ll_bottom = view.findViewById(R.id.ll_bottom);
        ll_info = view.findViewById(R.id.ll_info);
        ll_qty = view.findViewById(R.id.ll_qty);
        ll_qty2 = view.findViewById(R.id.ll_qty2);


        tv_part_code = view.findViewById(R.id.tv_part_code);
        iv_ishas_replacement = view.findViewById(R.id.iv_ishas_replacement);
        tv_part_property = view.findViewById(R.id.tv_part_property);
        tv_part_name = view.findViewById(R.id.tv_part_name);
        tv_brand = view.findViewById(R.id.tv_brand);
        tv_production_place = view.findViewById(R.id.tv_production_place);
        tv_model = view.findViewById(R.id.tv_model);
        rl_picture = view.findViewById(R.id.rl_picture);


        tv_apply_qty = view.findViewById(R.id.tv_apply_qty);
        tv_to_purchased_qty = view.findViewById(R.id.tv_to_purchased_qty);
        tv_stock_qty = view.findViewById(R.id.tv_stock_qty);
        tv_qty = view.findViewById(R.id.tv_qty);
        tv_dyna_qty = view.findViewById(R.id.tv_dyna_qty);


        tv_veh_model = view.findViewById(R.id.tv_veh_model);
        tv_sale_veh_model = view.findViewById(R.id.tv_sale_veh_model);

        tv_warehouse_name = view.findViewById(R.id.tv_warehouse_name);

        /** 供应商*/
        ll_cooperator = view.findViewById(R.id.ll_cooperator);
        tv_cooperator_name = view.findViewById(R.id.tv_cooperator_name);
        /** 采购数量*/
        nml_number = view.findViewById(R.id.nml_number);
        /** 进价*/
        et_price = view.findViewById(R.id.et_price);
        /** 零售价*/
        et_retail_price = view.findViewById(R.id.et_retail_price);
        iv_retail_price = view.findViewById(R.id.iv_retail_price);
        /** 更多价格*/
        bt_more_price = view.findViewById(R.id.bt_more_price);
        /** 配件性质、入库仓、储位*/
        acl_part_property = view.findViewById(R.id.acl_part_property);
        acl_warehouse = view.findViewById(R.id.acl_warehouse);
        acl_position = view.findViewById(R.id.acl_position);
        /** 备注*/
        et_remark = view.findViewById(R.id.et_remark);
        /** 更多价格*/
        ll_more_price = view.findViewById(R.id.ll_more_price);

        et_wholesale_price = view.findViewById(R.id.et_wholesale_price);
        et_allot_price = view.findViewById(R.id.et_allot_price);
        et_platform_price = view.findViewById(R.id.et_platform_price);

        et_wholesale1_price = view.findViewById(R.id.et_wholesale1_price);
        et_wholesale2_price = view.findViewById(R.id.et_wholesale2_price);
        et_wholesale3_price = view.findViewById(R.id.et_wholesale3_price);
        et_wholesale4_price = view.findViewById(R.id.et_wholesale4_price);
        /** 合计金额、税额*/
        tv_total_price = view.findViewById(R.id.tv_total_price);
        tv_taxed_price = view.findViewById(R.id.tv_taxed_price);

        /** 确定*/
        bt_confirm = view.findViewById(R.id.bt_confirm);
        bt_add = view.findViewById(R.id.bt_add);
    }

    /**
     * Warehouse label that is visible only in edit and check modes. In add mode it is hidden, and
     * the warehouse is chosen through acl_warehouse.
     */
    private TextView tv_warehouse_name;

    private void initListeners() {
        // The retry button on the error view re-runs the whole add-mode load chain (supplier
        // defaults, then price calculation).
        state_layout.setOnErrorListener(v -> initHttp());

        tv_cooperator_name.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), CooperatorsListActivity.class);
            intent.putExtra("fromKey", 1);
            // Request code 6008 is matched in onActivityResult, which reads the chosen Cooperators
            // from the "result_data" extra.
            startActivityForResult(intent, 6008);
        });
        nml_number.setOnNumberChangeListener(s -> setTotalPriceAndTax());
        et_price.setOnInputChangedListener(s -> {
            setTotalPriceAndTax();
            // Only under category 3 do the server's sale prices depend on the typed purchase
            // price, so only then is a recalculation sent on each input change.
            if (mPriorityCategory == 0x0003) httpPurchasePriceCalculate();
        });
        iv_retail_price.setOnClickListener(v -> showRetailPriceDialog());
        bt_more_price.setOnClickListener(v -> {
            if (ll_more_price.getVisibility() == View.VISIBLE) {
                bt_more_price.setText("更多");
                ll_more_price.setVisibility(View.GONE);
            } else {
                bt_more_price.setText("收起");
                ll_more_price.setVisibility(View.VISIBLE);
            }
        });

        // Each keystroke queries the "property" dictionary with the typed text. The item-view
        // callback renders each option by its name.
        acl_part_property.setOnTextChangedListener((position, s) -> httpDicts("property", acl_part_property, s.toString()))
                .setOnItemViewListener((adapter, item, position) -> item.setText(acl_part_property.getData().get(position).getName()));

        acl_warehouse.setOnTextChangedListener((position, s) -> httpWarehousesOptionByPerm(s.toString()))
                .setOnItemViewListener((adapter, item, position) -> item.setText(acl_warehouse.getData().get(position).getName()))
                .setOnItemClickListener((adapter, item, position) -> {
                    // Positions belong to a warehouse, so changing the warehouse clears the chosen
                    // position text. This forces a new pick from httpPositions, which is scoped by
                    // the new warehouseId.
                    warehouseId = acl_warehouse.getData().get(position).getId();
                    acl_position.clear();
                })
                .setOnClearClickListener(s -> {
                    warehouseId = 0;
                    acl_position.clear();
                })
                .setMustSelect(true);

        acl_position.setOnTextChangedListener((position, s) -> httpPositions(s.toString()))
                .setOnItemViewListener((adapter, item, position) -> item.setText(acl_position.getData().get(position).getName()))
                .setOnItemClickListener((adapter, item, position) -> positionId = acl_position.getData().get(position).getId())
                .setOnClearClickListener(s -> positionId = 0)
                .setMustSelect(true);
        bt_confirm.setOnClickListener(v -> {
            if (mFromType == FROM_CHECK) {
                dismiss();
            } else {
                // In edit mode a valid form goes straight to the update. A zero price first asks
                // for confirmation inside verifyPass.
                verifyPass(v1 -> httpUpdatePurchaseUrgentArrivalDetail());
            }
        });
        // The first create attempt passes a null merge id. The server may answer with merge
        // options, handled in httpPurchaseUrgentArrivalCreate.
        bt_add.setOnClickListener(v -> verifyPass(v1 -> httpPurchaseUrgentArrivalCreate(null)));
    }

    private void initDatas() {
        LocalUrgent data = mData;

        // Each price field gets a read permission from the part's belongs list. Fields without
        // permission are handled inside PriceEditText.setPricePermission.
        et_retail_price.setPricePermission(PermsTreeUtils.isHasOr(data.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_RETAILPRICE));
        et_wholesale_price.setPricePermission(PermsTreeUtils.isHasOr(data.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_WHOLESALEPRICE));
        et_allot_price.setPricePermission(PermsTreeUtils.isHasOr(data.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_TRANSFERPRICE));
        et_platform_price.setPricePermission(PermsTreeUtils.isHasOr(data.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_PLATFORMPRICE));
        et_wholesale1_price.setPricePermission(PermsTreeUtils.isHasOr(data.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_WHOLESALEPRICE1));
        et_wholesale2_price.setPricePermission(PermsTreeUtils.isHasOr(data.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_WHOLESALEPRICE2));
        et_wholesale3_price.setPricePermission(PermsTreeUtils.isHasOr(data.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_WHOLESALEPRICE3));
        et_wholesale4_price.setPricePermission(PermsTreeUtils.isHasOr(data.getBelongs(), PermsTreeUtils.PermissionGroup.SPECIALS_PRICESREAD_WHOLESALEPRICE4));

        if (mFromType == FROM_ADD) {

            bt_add.setVisibility(View.VISIBLE);
            bt_confirm.setVisibility(View.GONE);

            ll_qty.setVisibility(View.VISIBLE);
            ll_qty2.setVisibility(View.GONE);

            tv_warehouse_name.setVisibility(View.GONE);

            ll_cooperator.setVisibility(View.VISIBLE);

            // In add mode the quantity defaults to the still-to-purchase amount, so the user
            // confirms the remaining quantity unless they change it.
            nml_number.setNumber(data.getToPurchasedQty());

            tv_apply_qty.setText(data.getApplyQty());
            tv_to_purchased_qty.setText(data.getToPurchasedQty());
            tv_stock_qty.setText(data.getStockQty());

            tv_cooperator_name.setText(data.getCooperatorName());

        } else if (mFromType == FROM_EDIT || mFromType == FROM_CHECK) {// 编辑、查看
            bt_add.setVisibility(View.GONE);
            bt_confirm.setVisibility(View.VISIBLE);

            ll_qty.setVisibility(View.GONE);
            ll_qty2.setVisibility(View.VISIBLE);

            tv_warehouse_name.setVisibility(View.VISIBLE);

            ll_cooperator.setVisibility(View.GONE);

            // In edit and check modes the warehouse appears as a read-only label with a prefix.
            // The editable acl_warehouse below is still filled in the shared section.
            tv_warehouse_name.setText(SpannableStringUtils.getBuilder("仓库：").append(data.getWarehouseName()).setForegroundColorRes(R.color.colorText1).create());

            nml_number.setNumber(data.getQty());

            tv_qty.setText(data.getStockQty());
            tv_dyna_qty.setText(data.getDynaQty());
            et_remark.setText(data.getRemark());

            // This local name shadows the LocalUrgent field only inside this block. The detail row
            // supplies the saved sale prices and amounts.
            PurchaseUrgentArrivalDetail.Details mData = mPurchaseUrgentArrivalDetailRow;
            et_retail_price.setText(mData.getRetailPrice());
            et_wholesale_price.setText(mData.getWholeSalePrice());
            et_allot_price.setText(mData.getTransferPrice());
            et_platform_price.setText(mData.getPlatformPrice());
            et_wholesale1_price.setText(mData.getWholeSalePrice1());
            et_wholesale2_price.setText(mData.getWholeSalePrice2());
            et_wholesale3_price.setText(mData.getWholeSalePrice3());
            et_wholesale4_price.setText(mData.getWholeSalePrice4());

            // Saved amounts are shown as loaded instead of recomputed, since initHttp makes no
            // request outside add mode.
            tv_total_price.setText(SpannableStringUtils.getBuilder("合计金额：").append(UiHelper.formatPrice(mData.getTaxedAmount())).setForegroundColor(ColorUtils.getColor(R.color.colorPrice)).create());
            tv_taxed_price.setText(SpannableStringUtils.getBuilder("税额：").append(UiHelper.formatPrice(mData.getTaxAmount())).create());

        } else {
            bt_add.setVisibility(View.GONE);
            bt_confirm.setVisibility(View.GONE);

        }
        // Only check mode locks the inputs. Add and edit modes both leave them editable.
        setViewEditEnabled(mFromType != FROM_CHECK);

        tv_part_code.setText(data.getCode());
        tv_part_name.setText(data.getName());
        tv_veh_model.setText(data.getVehModel());
        tv_sale_veh_model.setText(UiHelper.setSpace(data.getSaleVehModel()));
        rl_picture.setImageUrls(data.getImageUrls());
        et_price.setText(data.getTaxedPurchasePrice());
        acl_warehouse.setText(data.getWarehouseName());
        warehouseId = data.getWarehouseId();
        acl_position.setText(data.getPositionName());
        positionId = data.getPositionId();

        if (TextUtils.isEmpty(data.getBrand())) tv_brand.setVisibility(View.GONE);
        else {
            tv_brand.setVisibility(View.VISIBLE);
            tv_brand.setText(data.getBrand());
        }
        if (TextUtils.isEmpty(data.getProductionPlace())) tv_production_place.setVisibility(View.GONE);
        else {
            tv_production_place.setVisibility(View.VISIBLE);
            tv_production_place.setText(data.getProductionPlace());
        }
        if (TextUtils.isEmpty(data.getModel())) tv_model.setVisibility(View.GONE);
        else {
            tv_model.setVisibility(View.VISIBLE);
            tv_model.setText(data.getModel());
        }
        // The replacement icon is shown only when the label string contains the marker character
        // tested here. A null labels value hides it.
        if (data.getLabels() != null && data.getLabels().contains("互")) iv_ishas_replacement.setVisibility(View.VISIBLE);
        else iv_ishas_replacement.setVisibility(View.GONE);
        ll_more_price.setVisibility(View.GONE);
        // This reads the LocalUrgent field, because the shadowing local ended with its block. An
        // empty property hides the property tag and fills the input with a default property text
        // so validation passes.
        if (TextUtils.isEmpty(mData.getProperty())) {
            tv_part_property.setVisibility(View.GONE);
            acl_part_property.setText("完好");
        } else {
            tv_part_property.setVisibility(View.VISIBLE);
            tv_part_property.setText(mData.getProperty());
            acl_part_property.setText(mData.getProperty());
        }
        // This runs last, after the code, brand, origin and model visibilities are set, because
        // the measured widths depend on them.
        setViewMaxWidth();
    }

    /**
     * Only add mode loads anything. The content stays in its loading state with the bottom bar
     * hidden until httpPurchasePriceCalculate succeeds, so the user cannot submit before prices
     * arrive.
     */
    private void initHttp() {
        if (mFromType == FROM_ADD) {
            state_layout.showLoadingView();
            ll_bottom.setVisibility(View.GONE);
            // With a preset supplier, the defaults (tax rate and others) are fetched first and the
            // price calculation follows in its success callback. Without a supplier the tax rate
            // falls back to "0" and prices are calculated immediately.
            if (mData.getCooperatorId() > 0) {
                httpSupplierDefaults();
            } else {
                setTotalPriceAndTax();
                httpPurchasePriceCalculate();
            }
        }
    }

    /**
     * Prepares add mode from an urgent-purchase record. The record's qty becomes the to-purchase
     * quantity, and its supplier becomes the cooperator. No position is copied, so positionId
     * starts from LocalUrgent's default.
     */
    public UrgentArrivalDFragment setPurchaseUrgent(PurchaseUrgent mPurchaseUrgent) {
        this.mPurchaseUrgent = mPurchaseUrgent;
        mFromType = FROM_ADD;

        mData = new LocalUrgent();
        mData.setUrgentId(mPurchaseUrgent.getId());
        mData.setPartId(mPurchaseUrgent.getPartId());
        mData.setDetailId(mPurchaseUrgent.getSourceDetailId());
        mData.setCode(mPurchaseUrgent.getCode());
        mData.setName(mPurchaseUrgent.getName());
        mData.setBrand(mPurchaseUrgent.getBrand());
        mData.setVehModel(mPurchaseUrgent.getVehModel());
        mData.setSaleVehModel(mPurchaseUrgent.getSaleVehModel());
        mData.setProductionPlace(mPurchaseUrgent.getProductionPlace());
        mData.setModel(mPurchaseUrgent.getModel());
        mData.setImageUrls(mPurchaseUrgent.getImageUrls());
        mData.setPartRemark(mPurchaseUrgent.getRemark());
        mData.setWarehouseId(mPurchaseUrgent.getWarehouseId());
        mData.setWarehouseName(mPurchaseUrgent.getWarehouseName());
        mData.setApplyQty(mPurchaseUrgent.getApplyQty());
        mData.setToPurchasedQty(mPurchaseUrgent.getQty());
        mData.setStockQty(mPurchaseUrgent.getStockQty());
        mData.setProperty(mPurchaseUrgent.getProperty());
        mData.setCompanyId(mPurchaseUrgent.getCompanyId());
        mData.setCooperatorId(mPurchaseUrgent.getSupplierId());
        mData.setCooperatorName(mPurchaseUrgent.getSupplierName());
        mData.setTaxedPurchasePrice(mPurchaseUrgent.getTaxedPurchasePrice());
        mData.setLabels(mPurchaseUrgent.getLabels());
        mData.setBelongs(mPurchaseUrgent.getBelongs());
        return this;
    }

    /**
     * Prepares edit or check mode from an existing arrival bill. The header supplies the bill id
     * (stored as urgentId), company and supplier. The row supplies the detail id, part, location,
     * quantities, price and remark.
     */
    public UrgentArrivalDFragment setPurchaseUrgentArrivalDetail(PurchaseUrgentArrivalDetail.Header purchaseUrgentArrivalDetailHeader,
                                                                 PurchaseUrgentArrivalDetail.Details purchaseUrgentArrivalDetailRow,
                                                                 @FromType int fromType) {
        this.mPurchaseUrgentArrivalDetailHeader = purchaseUrgentArrivalDetailHeader;
        this.mPurchaseUrgentArrivalDetailRow = purchaseUrgentArrivalDetailRow;
        this.mFromType = fromType;

        mData = new LocalUrgent();
        mData.setUrgentId(purchaseUrgentArrivalDetailHeader.getId());
        mData.setPartId(purchaseUrgentArrivalDetailRow.getPartId());
        mData.setDetailId(purchaseUrgentArrivalDetailRow.getId());
        mData.setCode(purchaseUrgentArrivalDetailRow.getCode());
        mData.setName(purchaseUrgentArrivalDetailRow.getName());
        mData.setBrand(purchaseUrgentArrivalDetailRow.getBrand());
        mData.setVehModel(purchaseUrgentArrivalDetailRow.getVehModel());
        mData.setSaleVehModel(purchaseUrgentArrivalDetailRow.getSaleVehModel());
        mData.setProductionPlace(purchaseUrgentArrivalDetailRow.getProductionPlace());
        mData.setModel(purchaseUrgentArrivalDetailRow.getModel());
        mData.setImageUrls(purchaseUrgentArrivalDetailRow.getImageUrls());
        mData.setPartRemark(purchaseUrgentArrivalDetailRow.getRemark());
        mData.setWarehouseId(purchaseUrgentArrivalDetailRow.getWarehouseId());
        mData.setWarehouseName(purchaseUrgentArrivalDetailRow.getWarehouseName());
        mData.setPositionId(purchaseUrgentArrivalDetailRow.getPositionId());
        mData.setPositionName(purchaseUrgentArrivalDetailRow.getPositionName());

        mData.setQty(purchaseUrgentArrivalDetailRow.getQty());
        mData.setStockQty(purchaseUrgentArrivalDetailRow.getStockQty());
        mData.setDynaQty(purchaseUrgentArrivalDetailRow.getDynaQty());
        mData.setProperty(purchaseUrgentArrivalDetailRow.getProperty());
        mData.setCompanyId(purchaseUrgentArrivalDetailHeader.getCompanyId());
        mData.setCooperatorId(purchaseUrgentArrivalDetailHeader.getCooperatorId());
        mData.setCooperatorName(purchaseUrgentArrivalDetailHeader.getCooperatorName());
        mData.setTaxedPurchasePrice(purchaseUrgentArrivalDetailRow.getTaxedPrice());
        mData.setLabels(purchaseUrgentArrivalDetailRow.getLabels());
        // The row remark is stored both as the part remark and as the editable remark that
        // initDatas puts in et_remark.
        mData.setRemark(purchaseUrgentArrivalDetailRow.getRemark());
        mData.setBelongs(purchaseUrgentArrivalDetailRow.getBelongs());
        return this;
    }

    private void setViewEditEnabled(boolean enable) {
        nml_number.setEditEnabled(enable);
        ClickUtils.setViewEnabled(enable,
                et_price, et_retail_price, et_remark
                , et_wholesale_price, et_allot_price, et_platform_price
                , et_wholesale1_price, et_wholesale2_price
                , et_wholesale3_price, et_wholesale4_price);

        // The retail-price type picker is hidden rather than disabled when editing is off.
        iv_retail_price.setVisibility(enable ? View.VISIBLE : View.GONE);
        acl_part_property.setEditEnabled(enable);
        acl_warehouse.setEditEnabled(enable);
        acl_position.setEditEnabled(enable);
    }

    private void setViewMaxWidth() {
        // Posting defers the measurement until after layout, when getWidth returns real sizes
        // instead of 0. For example, a 1000px info row with an 40px icon and a 100px tag, minus
        // 12dp, limits the part code width.
        ll_info.post(() -> {
            int maxWidth = ll_info.getWidth() - iv_ishas_replacement.getWidth() - tv_part_property.getWidth() - ScreenUtils.dp2px(12);
            tv_part_code.setMaxWidth(maxWidth);

            UiHelper.setMaxWidth(ll_info.getWidth(), 4, tv_brand, tv_production_place, tv_model);
        });
    }

    private void showPriceIsZeroDialog(View.OnClickListener listener) {
        new MultiDialog(requireContext())
                .setTitleText("提示")
                .setContentText("当前进价为0，是否继续？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    // The click is replayed with a null view. Both listeners passed through
                    // verifyPass ignore the view argument.
                    listener.onClick(null);
                })
                .show();
    }

    /**
     * 显示零售价类型dialog
     */
    private void showRetailPriceDialog() {
        new RecyclerDialog<String>(requireContext())
                .setList(retailPriceType)
                .setOnItemViewListener((adapter, item, position) -> {
                    // The currently chosen category is highlighted. Category n is drawn at row n -
                    // 1, so category 0 highlights no row.
                    if (mPriorityCategory == position + 1) item.setTextColor(ColorUtils.getColor(R.color.colorTheme));
                    else item.setTextColor(ColorUtils.getColor(R.color.colorText1));
                    item.setText(retailPriceType[position]);
                })
                .setOnItemClickListener((dialog, adapter, item, position) -> {
                    dialog.dismiss();
                    mPriorityCategory = position + 1;
                    // A new retail-price type changes the server's suggested sale prices, so they
                    // are requested again at once.
                    httpPurchasePriceCalculate();
                })
                .show();
    }


    private void setTotalPriceAndTax() {
        // This is called after every quantity or price change and after supplier defaults load, so
        // the displayed total and tax follow the current inputs.
        tv_total_price.setText(SpannableStringUtils.getBuilder("合计金额：").append(UiHelper.formatPrice(getBillAmount().toPlainString())).setForegroundColor(ColorUtils.getColor(R.color.colorPrice)).create());
        tv_taxed_price.setText(SpannableStringUtils.getBuilder("税额：").append(UiHelper.formatPrice(getTax().toPlainString())).create());
    }

    /**
     * 含税金额
     */
    private BigDecimal getBillAmount() {
        String price = et_price.getText().toString();
        // An empty price counts as 0. The result keeps the scale of the raw product without
        // rounding. For example, price "12.5" × qty 3 gives 37.5.
        return BigDecimalUtils.newBigDecimal(TextUtils.isEmpty(price) ? "0" : price).multiply(nml_number.getNumber());
    }

    private BigDecimal getInTaxAmount(SettingParamsBase settingParamsBase) {
        // Unlike getBillAmount, this reads the parsed price and rounds to the configured money
        // precision with half-up.
        return new BigDecimal(et_price.getPrice()).multiply(nml_number.getNumber()).setScale(settingParamsBase.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 税额 = 含税金额 - 不含税金额
     */
    private BigDecimal getTax() {
        // Reads the cached settings object on every call. The following calls dereference
        // getCommon, so the settings must already be stored under this key.
        SettingParamsBase settingParamsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);

        // Worked example with rate 0.13, money precision 2 and untaxed precision 4: price 113, qty
        // 2 gives in-tax 226.00, untaxed 200.00 and tax 26.00.
        return getInTaxAmount(settingParamsBase).subtract(getUnTaxAmount(settingParamsBase)).setScale(settingParamsBase.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 不含税金额 = 不含税单价 * 数量
     */
    private BigDecimal getUnTaxAmount(SettingParamsBase settingParamsBase) {
        // The untaxed unit price is already rounded to untaxed-price precision before multiplying,
        // so the product can differ slightly from dividing the in-tax amount.
        return getUnTaxPrice(settingParamsBase).multiply(nml_number.getNumber()).setScale(settingParamsBase.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 不含税单价 = 含税单价 / （1 + 税率）
     */
    private BigDecimal getUnTaxPrice(SettingParamsBase settingParamsBase) {
        // The tax rate string is parsed as a fraction, because 1 is added to it. For example, 113
        // / (1 + 0.13) = 100.0000 at precision 4, rounded half-up.
        return new BigDecimal(et_price.getPrice()).divide(new BigDecimal(getTaxRate()).add(new BigDecimal(1)), settingParamsBase.getCommon().getUntaxedPricePrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Description: 获取税率
     *
     * @return 税率字符串
     */
    private String getTaxRate() {
        if (mFromType == FROM_ADD) {
            // Before supplier defaults arrive, or when no supplier is set, the rate is "0". The
            // untaxed price then equals the taxed price and the tax is 0.
            return mCustomerDefault != null ? mCustomerDefault.getTaxRate() : "0";
        } else if (mFromType == FROM_EDIT) {
            // Edit mode uses the bill header's rate. Check mode falls through to "0", which does
            // not matter because check mode displays the saved amounts.
            return mPurchaseUrgentArrivalDetailHeader.getTaxRate();
        }
        return "0";
    }

    /**
     * 校验是否可以通过，供应商、采购价格、仓库
     */
    private void verifyPass(View.OnClickListener listener) {
        String price = et_price.getText().toString().trim();
        String properties = acl_part_property.getText().toString().trim();
        String warehouse = acl_warehouse.getText().toString().trim();
        acl_position.getText().toString().trim();

        // The checks run in order and stop at the first failure. The supplier is required only in
        // add mode. The position is never required.
        if (mFromType == FROM_ADD && mData.getCooperatorId() == 0) {
            showToast("请选择供应商");
        } else if (nml_number.getNumber().doubleValue() <= 0) {

            showToast("采购数量需大于0");

        } else if (TextUtils.isEmpty(price)) {

            showToast("请输入进价");

        } else if (TextUtils.isEmpty(properties)) {

            showToast("请输入配件性质");

        } else if (TextUtils.isEmpty(warehouse)) {

            showToast("请选择到货仓库");

        } else if (ConvertUtils.string2Double(price) == 0) {

            showPriceIsZeroDialog(listener);

        } else {

            listener.onClick(null);
        }
    }

    /**
     * 性质
     */
    private void httpDicts(String type, AutoCompleteLinearLayout<DictsOptions> parent, String s) {
        // The loading view is shown before the request, and the result replaces it. A null body
        // shows the empty view, and a non-null body shows its options, even if the list is empty.
        parent.showLoadingView();
        HttpManager.dicts(type, s).subscribe(new ApiDataSubscriber<Dicts>(this) {
            @Override
            protected void onSuccess(String msg, Dicts data) {
                if (data == null) parent.showEmptyView();
                else parent.setData(data.getOptions());
            }

            @Override
            protected void onError(ErrorInfo<Dicts> error) {
                parent.showErrorView(error);
            }
        });
    }

    /**
     * 入库仓
     */
    private void httpWarehousesOptionByPerm(String s) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", s);
        // The warehouse search filters by the typed name and status 0, and is scoped to the part's
        // company through a JSON-encoded "perms" parameter.
        params.put("status", 0);

        Map<String, Object> perms = new HashMap<>();
        Map<String, Long> assign = new HashMap<>();
        assign.put("assignCompanyId", mData.getCompanyId());
        perms.put("assign", assign);
        params.put("perms", new Gson().toJson(perms));

        acl_warehouse.showLoadingView();
        HttpManager.warehousesOptionByPerm(params).subscribe(new ApiDataSubscriber<List<Option>>(this) {
            @Override
            protected void onSuccess(String msg, List<Option> data) {
                acl_warehouse.setData(data);
            }

            @Override
            protected void onError(ErrorInfo<List<Option>> error) {
                acl_warehouse.showErrorView(error);
            }
        });
    }

    /**
     * 储位
     */
    private void httpPositions(String s) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", s);
        // Position search is scoped by the currently selected warehouseId. With no warehouse
        // chosen, 0 is sent.
        params.put("warehouseId", warehouseId);

        acl_position.showLoadingView();
        HttpManager.positions(params).subscribe(new ApiDataSubscriber<List<Position>>(this) {
            @Override
            protected void onSuccess(String msg, List<Position> data) {
                acl_position.setData(data);
            }

            @Override
            protected void onError(ErrorInfo<List<Position>> error) {
                acl_position.showErrorView(error);

            }
        });
    }

    /**
     * 供应商的默认配置
     */
    private void httpSupplierDefaults() {
        HttpManager.supplierDefaults(mData.getCooperatorId()).subscribe(new ApiDataSubscriber<CustomerDefault>(this) {
            @Override
            protected void onSuccess(String msg, CustomerDefault data) {
                // The defaults must be stored before the total and tax are recomputed, because
                // getTaxRate reads the rate from mCustomerDefault.
                mCustomerDefault = data;
                setTotalPriceAndTax();
                httpPurchasePriceCalculate();
            }

            @Override
            protected void onError(ErrorInfo<CustomerDefault> error) {
                // A failure here stops the add-mode chain before the price calculation. The error
                // view's retry calls initHttp, which starts the chain again.
                state_layout.showErrorBtnView(error);
            }
        });
    }

    /**
     * This request is the last step of the add-mode load. Its success reveals the content and the
     * bottom bar, and its failure shows the retry view. Later calls from price edits or type
     * changes reuse the same handling.
     */
    private void httpPurchasePriceCalculate() {
        LocalUrgent data = mData;
        Map<String, Object> params = new HashMap<>();
        params.put("partId", data.getPartId());
        params.put("companyId", data.getCompanyId());
        params.put("cooperatorId", data.getCooperatorId());
        // The raw text of the price field is sent, so an empty field sends an empty string rather
        // than 0.
        params.put("taxedPurchasePrice", et_price.getText().toString());
        params.put("priorityCategory", mPriorityCategory);        // 价格类型
        params.put("mode", 3);   // 业务类型
        // The warehouse comes from mData, so a warehouse picked afterwards in acl_warehouse does
        // not change this parameter.
        params.put("warehouseId", data.getWarehouseId());   // 入库仓
        params.put("property", acl_part_property.getText().toString());   // 配件性质

        HttpManager.purchasePriceCalculate(params).subscribe(new ApiDataSubscriber<PriceCalculate>(this) {
            @Override
            protected void onSuccess(String msg, PriceCalculate data) {
                state_layout.showContentView();
                ll_bottom.setVisibility(View.VISIBLE);
                // A category of 0 in the response keeps the local choice. A nonzero value replaces
                // it, which also changes whether price edits trigger recalculation.
                if (data.getPriorityCategory() != 0) mPriorityCategory = data.getPriorityCategory();

                Map<String, String> salePrices = data.getSalePrices();
                // When the response has no sale-price map, the current price fields are left as
                // they are. Each key fills one field, and a missing key passes null to setText.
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
            protected void onError(ErrorInfo<PriceCalculate> error) {
                state_layout.showErrorBtnView(error);
            }
        });
    }

    /**
     * These fields are shared by both create and update. The warehouse and position come from the
     * ids tracked by the pickers, not from the text in the fields.
     */
    private Map<String, Object> getCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("qty", nml_number.getNumberStr());
        params.put("taxedPrice", et_price.getPrice());
        params.put("property", acl_part_property.getText().toString().trim());
        params.put("warehouseId", warehouseId);
        params.put("positionId", positionId);
        params.put("remark", et_remark.getText().toString().trim());

        params.put("retailPrice", et_retail_price.getPrice());
        params.put("transferPrice", et_allot_price.getPrice());
        params.put("platformPrice", et_platform_price.getPrice());

        params.put("wholesalePrice", et_wholesale_price.getPrice());
        params.put("wholesale1Price", et_wholesale1_price.getPrice());
        params.put("wholesale2Price", et_wholesale2_price.getPrice());
        params.put("wholesale3Price", et_wholesale3_price.getPrice());
        params.put("wholesale4Price", et_wholesale4_price.getPrice());
        return params;
    }

    /**
     * 采购入库创建
     */
    private Map<String, Object> getCreateParams(Long mergeBillId) {
        SettingParamsBase settingParamsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
        LocalUrgent data = mData;
        CustomerDefault customerDefault = mCustomerDefault;

        Map<String, Object> params = getCommonParams();

        params.put("cooperatorId", data.getCooperatorId());
        params.put("invoiceType", customerDefault.getInvoiceType());
        params.put("enhancedSettlementType", customerDefault.getEnhancedSettlementType());
        params.put("urgentId", data.getUrgentId());

        // The taxed amount is the unrounded bill amount as a string, while the untaxed amount, tax
        // and untaxed price are rounded BigDecimals.
        params.put("taxedAmount", getBillAmount().toString());
        params.put("untaxedAmount", getUnTaxAmount(settingParamsBase));
        params.put("taxAmount", getTax());
        params.put("untaxedPrice", getUnTaxPrice(settingParamsBase));

        // null means a first attempt that lets the server offer a merge, 0 means create a new
        // bill, and any other id merges into that bill.
        params.put("mergedBillId", mergeBillId);

        Option businessMan = customerDefault.getBusinessMan();
        if (businessMan != null) {
            params.put("businessManId", businessMan.getId());
            params.put("businessManName", businessMan.getName());
        }
        params.put("priorityCode", mPriorityCategory);

        return params;
    }

    private void httpPurchaseUrgentArrivalCreate(Long mergeBillId) {
        Map<String, Object> params = getCreateParams(mergeBillId);
        // The progress dialog opened here is expected to be closed by the subscriber on either
        // callback.
        showDialog(false);
        HttpManager.purchaseUrgentArrivalCreate(params).subscribe(new ApiDataSubscriber<JsonElement>(UrgentArrivalDFragment.this) {
            @Override
            protected void onSuccess(String msg, JsonElement data) {
                showToast("开单成功");
                EventBusUtils.post(new EventMessage<>(Constants.EventCode.CREATE_URGENT_ARRIVAL));
                PurchaseUrgentArrivalMerge billData = null;
                try {
                    // A success body that cannot be parsed leaves billData null. The detail screen
                    // then opens with bill id 0 instead of failing.
                    billData = GsonUtils.fromJson(data.toString(), new TypeToken<PurchaseUrgentArrivalMerge>() {
                    }.getType());
                } catch (Exception e) {
                }

                Intent intent = new Intent(requireContext(), UrgentArrivalDetailActivity.class);
                intent.putExtra("billId", billData == null ? 0L : billData.getId());
                startActivity(intent);
                dismiss();
            }

            @Override
            protected void onError(ErrorInfo<JsonElement> error) {
                // The code "merge-option" means the server found existing bills this line could
                // join. Its data is parsed into the candidates and the user picks one, and any
                // other error falls back to the default handling.
                if ("merge-option".equals(error.getCode())) {
                    List<PurchaseUrgentArrivalMerge> data = null;
                    try {
                        data = GsonUtils.fromJson(error.getData().toString(), new TypeToken<List<PurchaseUrgentArrivalMerge>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UrgentArrivalMergeDFragment.newInstance()
                            .setData(data)
                            .setOnViewClickListener(new UrgentArrivalMergeDFragment.OnViewClickListener() {
                                @Override
                                public void onCreate(UrgentArrivalMergeDFragment dialogFragment) {
                                    dialogFragment.dismiss();
                                    // Retries with 0 so the server creates a new bill instead of
                                    // offering the merge again.
                                    httpPurchaseUrgentArrivalCreate(0L);
                                }

                                @Override
                                public void onMerge(UrgentArrivalMergeDFragment dialogFragment, PurchaseUrgentArrivalMerge data) {
                                    dialogFragment.dismiss();
                                    // Retries with the chosen bill id so the line is added to that
                                    // existing bill.
                                    httpPurchaseUrgentArrivalCreate(data.getId());
                                }
                            })
                            .show(getChildFragmentManager());
                } else {
                    super.onError(error);
                }
            }
        });
    }

    /**
     * 采购入库单明细修改
     */
    private void httpUpdatePurchaseUrgentArrivalDetail() {
        LocalUrgent data = mData;
        Map<String, Object> params = getCommonParams();
        // In edit mode, urgentId holds the bill header id and detailId the row id, as copied by
        // setPurchaseUrgentArrivalDetail.
        params.put("billId", data.getUrgentId());
        params.put("id", data.getDetailId());
        showDialog(false);
        HttpManager.updatePurchaseUrgentArrivalDetail(params).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("修改成功");
                EventBusUtils.post(new EventMessage<>(Constants.EventCode.EDIT_URGENT_ARRIVAL));
                dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or a missing "result_data" extra leaves the current supplier unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 6008) { // 选择供应商
            if (data == null) return;
            Cooperators cooperator = (Cooperators) data.getSerializableExtra("result_data");
            if (cooperator == null) return;
            mData.setCooperatorId(cooperator.getId());
            mData.setCooperatorName(cooperator.getName());

            tv_cooperator_name.setText(cooperator.getName());
            // The price type is reset because it belonged to the previous supplier. The loading
            // view covers the form while defaults, and then prices, are fetched for the new
            // supplier.
            mPriorityCategory = 0;  // 清空价格类型

            state_layout.showLoadingView();
            httpSupplierDefaults();
        }
    }

    /**
     * Marks parameters that take FROM_ADD, FROM_EDIT or FROM_CHECK. It keeps source retention and
     * lists no allowed values, so nothing checks them at compile time or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface FromType {
    }
}
