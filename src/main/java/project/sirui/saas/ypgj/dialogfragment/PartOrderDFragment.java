/*
 * Shows a bottom-sheet dialog that adds one part line to a sale order, or edits or views a line
 * already on one, with part and stock details above inputs for quantity, sale price, bill price,
 * vehicle model, delivery date and remark. Callers chain setStorageStocksParams and either
 * setStorageStocksQuery (add) or setSaleOrderDetailRows (edit or view) before showing it, because
 * view setup reads the SalePartOrder those setters build. Once the view exists it fills the inputs
 * and then queries stock quantity and prices, keeping the bottom buttons hidden until that query
 * succeeds. Confirm or add runs verifyPass and then sends a create-order, add-detail or
 * update-detail request; a shortage reply leads to a stock-handling screen, an other-stock screen
 * or a reduced-quantity prompt. The shared PageByValue from PageByValueUtils carries the customer,
 * mode and bill id, and a newly created bill id is written back to it so later adds append to that
 * bill.
 */
package project.sirui.saas.ypgj.dialogfragment;

import android.app.Activity;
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.CalendarDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.MultipleDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.cooperators.entity.CustomerDefault;
import project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OtherStockActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.StockLackHandleActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleDetailsParams;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrderDetailsParams;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrderParams;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.QueryQtyPrice;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderDetail;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SalePartOrder;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.NumberManageLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.PictureRelativeLayout;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

/**
 * 配件销售单-配件弹出框
 */
public class PartOrderDFragment extends BaseDialogFragment {

    /**
     * 来源类型
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface FromType {

    }

    /**
     * Source types kept in mFromType. FROM_ADD and FROM_EDIT are also sent as the "fromType" extra
     * to the shortage screens this dialog starts.
     */
    public static final int FROM_ADD = 1;    // 添加
    public static final int FROM_EDIT = 2;   // 编辑
    /**
     * View mode turns all inputs read-only through setViewEditEnabled(false), and its confirm
     * button only closes the dialog.
     */
    public static final int FROM_CHECK = 3;  // 查看

    /**
     * Switches between loading, content and error-with-retry while the stock and price query runs;
     * its retry button calls httpQueryQtyPrice again.
     */
    private StateLayout state_layout;
    /**
     * Holds the confirm and add buttons. It is hidden while the query runs and shown only when the
     * query succeeds.
     */
    private LinearLayout ll_bottom;
    private Button bt_confirm;
    private Button bt_add;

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
    private TextView tv_owner_company;
    private TextView tv_warehouse_name;
    private TextView tv_position_name;
    private TextView tv_batch_no;
    private TextView tv_remark;

    /**
     * Sale quantity, read as a BigDecimal through getNumber for the money figures and as text
     * through getNumberStr for the request. Each change recomputes the total and tax labels.
     */
    private NumberManageLinearLayout nml_sale_number;
    private ImageView iv_other_sales_price;
    /**
     * Taxed sale price. It is the base of the tax figures, and each change overwrites the bill
     * price field.
     */
    private PriceEditText et_price;
    /**
     * Bill price. It is the base of the total amount and must not be lower than the sale price.
     */
    private PriceEditText et_bill_price;
    private AutoCompleteLinearLayout<String> acl_sale_veh_model;
    private TextView tv_date;
    private ClearEditText et_remark;
    private TextView tv_total_price;
    private TextView tv_taxed_price;

    /**
     * Decides which buttons show, whether inputs are editable and which request the confirm or add
     * button sends.
     */
    private int mFromType;                                // 来自类型（1:添加、2:编辑、3:查看）
    /**
     * Built by whichever data setter ran. initDatas reads it for display, httpQueryQtyPrice and
     * getDetailsMapParams read its ids, and it is passed whole to StockLackHandleActivity.
     */
    private SalePartOrder mData;
    /**
     * Optional. When set, its warehouse id list is added to the quantity query and handed on to
     * the edit dialog opened from the duplicate prompt.
     */
    private StorageStocksParams mStorageStocksParams;
    /**
     * Latest stock and price reply. It stays null until the first query succeeds, and verifyPass
     * skips the cost price check while it is null.
     */
    private QueryQtyPrice mQueryQtyPrice;
    /**
     * Set only in edit and view mode. A successful update patches it in place and passes it to the
     * edit listener.
     */
    private SaleOrderDetail.Rows mSaleOrderDetailRows;        // 订单详情项

    private OnEditSuccessListener onEditSuccessListener;      // 更新成功监听

    /**
     * Entries shaped "label：value" with a full-width colon, rebuilt on each successful query. The
     * other-price dialog lists them and takes the text after the colon.
     */
    private List<String> prices = new ArrayList<>();


    /**
     * Returns an unconfigured dialog. A data setter must run before show, because initDatas and
     * the query read mData.
     */
    public static PartOrderDFragment newInstance() {
        return new PartOrderDFragment();
    }

    /**
     * 是否通过校验
     */
    public static void isPassValid(Context context, StorageStocksQuery.Stock stock, View.OnClickListener listener) {
        // Static gate run before this dialog opens. A stock for which isNoCCS is true only gets a
        // toast naming its owner company, and the listener is not called.
        if (stock != null && stock.isNoCCS()) {
            ToastUtils.show(String.format(Locale.getDefault(), "[%s]未对该配件设置跨公司销售价格，请联系对方设置后再进行销售。", stock.getOwnerCompanyName()));
            return;
        }

        // A cooperator id of 0 means no customer is chosen yet, so the order-creation screen opens
        // instead. Otherwise the listener runs, receiving a null view.
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        if (pageByValue.getCooperators().getId() == 0L) {      // 未选择客户
            Intent intent = new Intent(context, CreateOrderActivity.class);
            context.startActivity(intent);
        } else {
            listener.onClick(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从保存状态恢复时直接关闭
        if (savedInstanceState != null) {
            // A restored instance is closed at once: its data comes only through the chain
            // setters, which run on a freshly created instance.
            dismiss();
        }

        // Bottom style with no title bar. Size and gravity are set later in onActivityCreated,
        // once the dialog window exists.
        setStyle(STYLE_NO_TITLE, R.style.DialogBottomStyle_NoFloating);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dfragment_part_order, container, false);

        // Views are bound first because the listener and data steps use them. Listeners are
        // attached before initDatas fills the fields, so any change events from that filling
        // already reach them.
        initViews(view);
        initListeners();
        initDatas();
        // The query runs last so that in add mode its default prices overwrite what initDatas
        // left, and so that the loading view covers the freshly filled content.
        httpQueryQtyPrice();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 宽度为屏宽，高度为屏高的0.83，位于底部
        Dialog dialog = getDialog();
        // getDialog or its window can be null, and then the default size stays. Otherwise the
        // sheet is full screen width and 83% of screen height, for example 1660 px on a 2000 px
        // screen, and sits at the bottom.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // ADJUST_RESIZE shrinks the sheet when the keyboard opens, so the inputs near the
            // bottom stay reachable.
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            params.width = ScreenUtils.getScreenWidth();
            params.height = (int) (ScreenUtils.getScreenHeight() * 0.83);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    private void initViews(View view) {
        // The layout must provide every id used here, and each field is bound once per view
        // creation.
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
        tv_owner_company = view.findViewById(R.id.tv_owner_company);
        tv_warehouse_name = view.findViewById(R.id.tv_warehouse_name);
        tv_position_name = view.findViewById(R.id.tv_position_name);
        tv_batch_no = view.findViewById(R.id.tv_batch_no);
        tv_remark = view.findViewById(R.id.tv_remark);
        nml_sale_number = view.findViewById(R.id.nml_sale_number);
        iv_other_sales_price = view.findViewById(R.id.iv_other_sales_price);
        et_price = view.findViewById(R.id.et_price);
        et_bill_price = view.findViewById(R.id.et_bill_price);
        acl_sale_veh_model = view.findViewById(R.id.acl_sale_veh_model);
        tv_date = view.findViewById(R.id.tv_date);
        et_remark = view.findViewById(R.id.et_remark);
        tv_total_price = view.findViewById(R.id.tv_total_price);
        tv_taxed_price = view.findViewById(R.id.tv_taxed_price);
        bt_confirm = view.findViewById(R.id.bt_confirm);
        bt_add = view.findViewById(R.id.bt_add);
    }

    private void initListeners() {
        // 重试
        state_layout.setOnErrorListener(v -> httpQueryQtyPrice());
        // 交货日期
        tv_date.setOnClickListener(view -> new CalendarDialog(requireContext()).setDate(tv_date.getText().toString().trim())
                .setOnDateListener((dialog, _date, date) -> {
                    // The calendar opens at the date currently shown. The date text from the
                    // callback is written back into tv_date, and getDetailsMapParams later sends
                    // it as the arrival date.
                    dialog.dismiss();
                    tv_date.setText(date);
                }).show());
        // 销售车型
        acl_sale_veh_model.setOnTextChangedListener((start, s) -> httpSaleVehModel(s.toString()));
        // 确定
        bt_confirm.setOnClickListener(v -> {
            // In view mode confirm only closes. In edit mode it validates first and then updates
            // the existing line with skipCreditLine false.
            if (mFromType == FROM_CHECK) {
                dismiss();
            } else {
                // 通过校验
                verifyPass(v1 -> httpUpdateSaleDetail(false));
            }
        });
        // 添加
        bt_add.setOnClickListener(v -> {
            // 通过校验
            verifyPass(v1 -> httpCreateSaleOrder(true, false));
        });
        // 销售数量
        nml_sale_number.setOnNumberChangeListener(number -> setTotalPriceAndTax());
        // 销售单价
        et_price.setOnInputChangedListener(s -> {
            // Every sale price change overwrites the bill price, so a higher bill price must be
            // typed after the sale price is set.
            et_bill_price.setText(s.toString());
            setTotalPriceAndTax();
        });
        et_bill_price.setOnInputChangedListener(s -> {
            // Only a warning. verifyPass enforces the same rule before any request is sent.
            if (ConvertUtils.string2Double(et_price.getText().toString()) > ConvertUtils.string2Double(s.toString())) {
                showToast("开单价需大于等于售价");
            }
        });
        // 其他价格
        iv_other_sales_price.setOnClickListener(view -> showOtherPriceDialog());
    }

    private void initDatas() {
        // 确定和添加按钮显示控制
        if (mFromType == FROM_ADD) {
            // Add mode shows only the add button. The other branches show only confirm, or neither
            // button when the type is none of the three.
            bt_add.setVisibility(View.VISIBLE);
            bt_confirm.setVisibility(View.GONE);
            // Add mode starts at quantity 1 and shows the stock quantities copied from the chosen
            // stock. Prices arrive later from httpQueryQtyPrice.
            nml_sale_number.setNumber(1);
            tv_qty.setText(mData.getQty());                   // 设置库存数量
            tv_dyna_qty.setText(mData.getDynaQty());          // 设置动态库存数量
            // 销售车型初始化
            acl_sale_veh_model.setText(mData.getVehModel());
        } else if (mFromType == FROM_EDIT || mFromType == FROM_CHECK) {
            bt_add.setVisibility(View.GONE);
            bt_confirm.setVisibility(View.VISIBLE);
            // Edit and view restore quantity, prices, vehicle model, date and remark from the
            // order line and compute the totals at once, because the query fills default prices
            // only in add mode.
            nml_sale_number.setNumber(mSaleOrderDetailRows.getBookQty());
            // The sale price is set before the bill price, so if et_price's change listener copies
            // the value across, the stored bill price set next still wins.
            et_price.setText(mSaleOrderDetailRows.getTaxedPrice());
            et_bill_price.setText(mSaleOrderDetailRows.getBillPrice());
            acl_sale_veh_model.setText(UiHelper.setSpace(mSaleOrderDetailRows.getSaleVehModel()));
            tv_date.setText(mSaleOrderDetailRows.getArrivalDate());
            et_remark.setText(mSaleOrderDetailRows.getRemark());
            setTotalPriceAndTax();
        } else {
            bt_add.setVisibility(View.GONE);
            bt_confirm.setVisibility(View.GONE);
        }
        // 是否可编辑
        setViewEditEnabled(mFromType != FROM_CHECK);


        // 配件信息
        tv_part_code.setText(mData.getCode());
        tv_part_name.setText(mData.getName());
        tv_veh_model.setText(mData.getVehModel());
        tv_owner_company.setText(mData.getOwnerCompanyName());

        rl_picture.setImageUrls(mData.getImageUrls());
        tv_remark.setText(mData.getPartRemark());

        // Brand, production place, model and property are hidden when empty, so they take no room
        // in the info row.
        if (TextUtils.isEmpty(mData.getBrand())) {
            tv_brand.setVisibility(View.GONE);
        } else {
            tv_brand.setVisibility(View.VISIBLE);
            tv_brand.setText(mData.getBrand());
        }

        if (TextUtils.isEmpty(mData.getProductionPlace())) {
            tv_production_place.setVisibility(View.GONE);
        } else {
            tv_production_place.setVisibility(View.VISIBLE);
            tv_production_place.setText(mData.getProductionPlace());
        }

        if (TextUtils.isEmpty(mData.getModel())) {
            tv_model.setVisibility(View.GONE);
        } else {
            tv_model.setVisibility(View.VISIBLE);
            tv_model.setText(mData.getModel());
        }

        // The replacement icon shows only when the part has at least one replacement code. Both a
        // null list and an empty list hide it.
        if (mData.getReplacementCodes() == null || mData.getReplacementCodes().size() == 0) {
            iv_ishas_replacement.setVisibility(View.GONE);
        } else {
            iv_ishas_replacement.setVisibility(View.VISIBLE);
        }

        tv_warehouse_name.setText(SpannableStringUtils.getBuilder("仓库：")
                .append(mData.getWarehouseName())
                .setForegroundColorRes(R.color.colorText1)
                .create());

        tv_position_name.setText(SpannableStringUtils.getBuilder("货位：")
                .append(mData.getPositionName())
                .setForegroundColorRes(R.color.colorText1)
                .create());

        tv_batch_no.setText(SpannableStringUtils.getBuilder("批次号：")
                .append(mData.getBatchNo())
                .setForegroundColorRes(R.color.colorText1)
                .create());

        if (TextUtils.isEmpty(mData.getProperty())) {
            tv_part_property.setVisibility(View.GONE);
        } else {
            tv_part_property.setVisibility(View.VISIBLE);
            tv_part_property.setText(mData.getProperty());
        }

        // The mode from PageByValue sets how much stock detail shows. Mode 0 shows warehouse,
        // position and batch; 1 shows warehouse and position; 2 shows warehouse only; any other
        // value hides all three.
        int mode = PageByValueUtils.getPageByValue().getMode();
        // 模式为0、1、2时显示仓库名称
        tv_warehouse_name.setVisibility((mode == 0 || mode == 1 || mode == 2) ? View.VISIBLE : View.GONE);
        // 模式为0、1时显示货位名称
        tv_position_name.setVisibility((mode == 0 || mode == 1) ? View.VISIBLE : View.GONE);
        // 模式为0时显示批次号
        tv_batch_no.setVisibility((mode == 0) ? View.VISIBLE : View.GONE);

        // Runs after every visibility above is final, so the widths measured later already reflect
        // the hidden views.
        setViewMaxWidth();
    }

    /**
     * 设置视图是否可编辑
     */
    private void setViewEditEnabled(boolean enabled) {
        // Quantity, both prices, date, remark and vehicle model follow the one flag, so view mode
        // leaves no input that can change the line.
        nml_sale_number.setEditEnabled(enabled);
        ClickUtils.setViewEnabled(enabled, et_price, et_bill_price, tv_date, et_remark);
        // Passing 0 for the end drawable removes the calendar icon when editing is off.
        tv_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, enabled ? R.drawable.ic_calendar : 0, 0);
        // The other-price picker is hidden in view mode, since choosing a price would change both
        // price fields.
        iv_other_sales_price.setVisibility(enabled ? View.VISIBLE : View.GONE);
        acl_sale_veh_model.setEditEnabled(enabled);
    }

    /**
     * 设置控件最大宽度
     */
    private void setViewMaxWidth() {
        // post defers the measuring until ll_info has been laid out; before layout getWidth
        // returns 0.
        ll_info.post(() -> {
            // The part code gets the row width minus the replacement icon, the property tag and a
            // 12dp gap. For example, 1000 px − 48 − 120 − 36 (12dp at 3x density) leaves 796 px.
            int maxWidth = ll_info.getWidth() - iv_ishas_replacement.getWidth() - tv_part_property.getWidth() - ScreenUtils.dp2px(12);
            tv_part_code.setMaxWidth(maxWidth);
            UiHelper.setMaxWidth(ll_info.getWidth(), 4, tv_brand, tv_production_place, tv_model);
        });
    }

    /**
     * 配件库存查询参数
     */
    public PartOrderDFragment setStorageStocksParams(StorageStocksParams params) {
        // Optional. It is stored for the quantity query and is passed on when the duplicate prompt
        // opens an edit dialog.
        this.mStorageStocksParams = params;
        return this;
    }

    /**
     * 添加数据
     */
    public PartOrderDFragment setStorageStocksQuery(StorageStocksQuery data) {
        // Switches to add mode and copies the part and stock fields into a fresh SalePartOrder.
        // getPart and getStock are used directly, so both must be non-null.
        this.mFromType = FROM_ADD;

        // 封装数据（创建销售单参数）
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

        StorageStocksQuery.Stock stock = data.getStock();
        mData.setOwnerCompanyId(stock.getOwnerCompanyId());
        mData.setOwnerCompanyName(stock.getOwnerCompanyName());
        mData.setStockId(stock.getStockId());
        mData.setWarehouseId(stock.getWarehouseId());
        mData.setWarehouseName(stock.getWarehouseName());
        mData.setPositionId(stock.getPositionId());
        mData.setPositionName(stock.getPositionName());
        mData.setBatchNo(stock.getBatchNo());
        // Initial quantities only. A successful quantity query replaces them on both the labels
        // and mData.
        mData.setQty(stock.getQty());
        mData.setDynaQty(stock.getDynaQty());
        mData.setProperty(stock.getProperty());
        mData.setNegative(stock.isNegative());
        mData.setBelongs(data.getBelongs());
        return this;
    }

    /**
     * 编辑数据
     */
    public PartOrderDFragment setSaleOrderDetailRows(SaleOrderDetail.Rows rows) {
        // The one-argument form always opens in edit mode.
        return setSaleOrderDetailRows(rows, FROM_EDIT);
    }

    /**
     * 编辑数据
     */
    public PartOrderDFragment setSaleOrderDetailRows(SaleOrderDetail.Rows rows, @FromType int fromType) {
        // Keeps the row for later in-place updates. It also copies the row's ids and display
        // fields into a new SalePartOrder, so the rest of the class reads the same object in every
        // mode.
        this.mFromType = fromType;
        this.mSaleOrderDetailRows = rows;

        // 封装数据（销售单详情和创建销售单参数）
        mData = new SalePartOrder();
        // The detail id is what httpUpdateSaleDetail sends to say which line of the bill to
        // change. Stock quantities are not copied here, because the query fills them.
        mData.setDetailId(rows.getDetailId());
        mData.setPartId(rows.getPartId());
        mData.setCode(rows.getCode());
        mData.setName(rows.getName());
        mData.setBrand(rows.getBrand());
        mData.setVehModel(rows.getVehModel());
        mData.setProductionPlace(rows.getProductionPlace());
        mData.setModel(rows.getModel());  // model
        mData.setOwnerCompanyId(rows.getOwnerCompanyId());
        mData.setOwnerCompanyName(rows.getOwnerCompanyName());
        mData.setStockId(rows.getStockId());
        mData.setImageUrls(rows.getImageUrls());
        mData.setReplacementCodes(rows.getReplacementCodes());

        mData.setWarehouseId(rows.getWarehouseId());
        mData.setWarehouseName(rows.getWarehouseName());
        mData.setPositionId(rows.getPositionId());
        mData.setPositionName(rows.getPositionName());
        mData.setBatchNo(rows.getBatchNo());
        mData.setProperty(rows.getProperty());
        mData.setRemark(rows.getRemark());
        mData.setPartRemark(rows.getPartRemark());
        mData.setNegative(rows.isNegative());
        mData.setBelongs(rows.getBelongs());
        return this;
    }

    /**
     * 通过校验
     */
    private void verifyPass(View.OnClickListener listener) {
        String price = et_price.getText().toString().trim();
        String billPrice = et_bill_price.getText().toString().trim();

        // Checks run in order and stop at the first failure, which only shows a toast: quantity
        // above 0, sale price filled in, bill price filled in, and sale price not above bill
        // price.
        if (nml_sale_number.getNumber().doubleValue() <= 0) {
            showToast("销售数量需大于0");
        } else if (TextUtils.isEmpty(price)) {
            showToast("请输入售价");
        } else if (TextUtils.isEmpty(billPrice)) {
            showToast("请输入开单价");
        } else if (ConvertUtils.string2Double(price) > ConvertUtils.string2Double(billPrice)) {
            showToast("开单价需大于等于售价");
        } else if (Double.parseDouble(price) == 0) {
            // A zero sale price asks for confirmation, and that path skips the cost price check
            // below.
            showSalePriceIsZeroDialog(listener);
        } else if (mQueryQtyPrice != null && !TextUtils.isEmpty(getMapValue(mQueryQtyPrice.getCostPrices(), "taxed")) && PermsTreeUtils.isHasCheckPrice(getMapValue(mQueryQtyPrice.getCostPrices(), "taxed"))) {
            // Reached only when a query reply exists, it has a taxed cost price, and
            // PermsTreeUtils allows seeing it. For example, price 80 against cost 95 opens a
            // prompt, while 95 or more proceeds at once.
            double taxedPrice = ConvertUtils.string2Double(getMapValue(mQueryQtyPrice.getCostPrices(), "taxed"));
            if (Double.parseDouble(price) < taxedPrice) {
                // When isHideCostPrice is true the message leaves out the cost figure and keeps
                // only the warning text.
                String message = String.format(Locale.getDefault(), "当前售价低于进货价%s，是否继续",
                        mQueryQtyPrice.isHideCostPrice() ? "" : ("「" + getMapValue(mQueryQtyPrice.getCostPrices(), "taxed") + "」"));

                new MultiDialog(requireContext()).setTitleText("提示")
                        .setContentText(message)
                        .setLeftBtn("取消")
                        .setRightBtn("确定", dialog -> {
                            dialog.dismiss();
                            listener.onClick(null);
                        }).show();
            } else {
                listener.onClick(null);
            }
        } else {
            // With no cost data or no permission the action runs directly. On every path the
            // listener receives a null view.
            listener.onClick(null);
        }
    }

    /**
     * 售价为零弹出框
     */
    private void showSalePriceIsZeroDialog(View.OnClickListener listener) {
        new MultiDialog(requireContext()).setTitleText("提示")
                .setContentText("当前售价为0，是否继续？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    listener.onClick(null);
                }).show();
    }

    /**
     * 计算合计金额和税额（合计金额 = 开单价 * 销售数量；税额 = 含税金额 - 未税金额）
     */
    private void setTotalPriceAndTax() {
        // The total uses the bill price while the tax uses the sale price, so the two labels
        // follow different inputs.
        tv_total_price.setText(SpannableStringUtils.getBuilder("合计金额：")
                .append(UiHelper.formatPrice(getBillAmount().toPlainString()))
                .setForegroundColor(ColorUtils.getColor(R.color.colorPrice))
                .create());

        tv_taxed_price.setText(SpannableStringUtils.getBuilder("税额：").append(UiHelper.formatPrice(getTax().toPlainString())).create());
    }

    /**
     * 销售车型
     */
    private void httpSaleVehModel(String keyword) {
        // Runs on every text change of the vehicle model box, using the current text as the
        // keyword. Results replace the suggestion list; a failure shows inside the box's error
        // view.
        acl_sale_veh_model.showLoadingView();
        HttpManager.saleVehModel(keyword).subscribe(new ApiDataSubscriber<List<String>>(this) {
            @Override
            protected void onSuccess(String respondMessage, List<String> data) {
                acl_sale_veh_model.setData(data);
            }

            @Override
            protected void onError(ErrorInfo<List<String>> error) {
                acl_sale_veh_model.showErrorView(error);
            }
        });
    }

    /**
     * 获取合计金额
     */
    private BigDecimal getBillAmount() {
        // Bill price text times quantity, unrounded. For example, bill price 120 times quantity 2
        // gives 240.
        return BigDecimalUtils.newBigDecimal(et_bill_price.getText().toString()).multiply(nml_sale_number.getNumber());
    }

    /**
     * 获取税额
     */
    private BigDecimal getTax() {
        // SettingParamsBase is read from SPUtils on each call, and its common block supplies both
        // precisions. For example, price 113, quantity 2, tax rate 0.13, money precision 2 and
        // unit precision 4 give 226.00 − 200.00 = 26.00.
        SettingParamsBase base = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
        return getInTaxAmount(base).subtract(getUnTaxAmount(base)).setScale(base.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 获取含税金额
     */
    private BigDecimal getInTaxAmount(SettingParamsBase base) {
        // Rounded half-up to money precision before the subtraction, so the tax is the difference
        // of two amounts that are already rounded.
        return new BigDecimal(et_price.getPrice()).multiply(nml_sale_number.getNumber()).setScale(base.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 获取未税金额
     */
    private BigDecimal getUnTaxAmount(SettingParamsBase base) {
        // The unit price is rounded first, then multiplied and rounded again. For example, 100 /
        // 1.13 = 88.4956, times 3 is 265.4868, which becomes 265.49; against 300.00 taxed, the tax
        // is 34.51.
        return getUnTaxPrice(base).multiply(nml_sale_number.getNumber()).setScale(base.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 获取未税单价
     */
    private BigDecimal getUnTaxPrice(SettingParamsBase base) {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        // Divides the sale price by 1 plus the customer tax rate, so the rate is taken as a
        // fraction such as 0.13. The quotient is rounded half-up to the unit-price precision.
        return new BigDecimal(et_price.getPrice()).divide(new BigDecimal(pageByValue.getCustomer().getTaxRate()).add(new BigDecimal(1)), base.getCommon().getUntaxedPricePrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 显示重复弹窗
     */
    private void showDuplicateDialog(CreateSaleOrder data) {
        // Shown when the add-detail request fails with duplicate-detail-err. "Continue" resends
        // with the duplicate check off; "edit record" loads the existing line by its detail id and
        // opens it for editing.
        new MultipleDialog(requireContext()).setTitleText("提示")
                .setContentText("当前配件记录已存在于配件清单中，是否继续添加或修改配件清单中该配件记录？")
                .setOrientation(MultipleDialog.VERTICAL)
                .addSolidBtn("取消")
                .addHollowBtn("继续添加", dialog -> {
                    dialog.dismiss();
                    httpCreateSaleOrder(false, false);
                })
                .addHollowBtn("修改记录", dialog -> {
                    dialog.dismiss();
                    httpSaleOrderDetail(data.getDetailId());
                }).show();
    }

    /**
     * 查询库存数量和价格
     */
    private void httpQueryQtyPrice() {
        // Nothing can be queried before a data setter has run, so the view stays as initDatas left
        // it.
        if (mData == null) {
            return;
        }

        PageByValue pageByValue = PageByValueUtils.getPageByValue();

        Map<String, Object> params = new HashMap<>();
        // The chosen stock's company, warehouse, position and stock ids, its property and the
        // current customer and company select which stock line is priced. detailType is always
        // sent as 0.
        params.put("mode", pageByValue.getMode());
        params.put("detailType", 0);
        params.put("partId", mData.getPartId());
        params.put("property", mData.getProperty());
        params.put("cooperatorId", pageByValue.getCooperators().getId());
        params.put("companyId", pageByValue.getCompanyId());
        params.put("ownerCompanyId", mData.getOwnerCompanyId());
        params.put("warehouseId", mData.getWarehouseId());
        params.put("positionId", mData.getPositionId());
        params.put("stockId", mData.getStockId());
        // The warehouse id filter is added only when stock search params were supplied. Then
        // getCondsBeforeAgg and getStocks must both be non-null.
        if (mStorageStocksParams != null) {
            params.put("warehouseIds", mStorageStocksParams.getCondsBeforeAgg().getStocks().getWarehouseIds());
        }
        params.put("isNegative", mData.isNegative());

        // Buttons stay hidden during loading, so nothing is submitted before the prices and
        // mQueryQtyPrice arrive.
        state_layout.showLoadingView();
        ll_bottom.setVisibility(View.GONE);
        HttpManager.queryQtyPrice(params).subscribe(new ApiDataSubscriber<QueryQtyPrice>(this) {
            @Override
            protected void onSuccess(String respondMessage, QueryQtyPrice data) {
                state_layout.showContentView();
                ll_bottom.setVisibility(View.VISIBLE);

                // 保存的数据
                mQueryQtyPrice = data;

                // 重新组装数据
                reassemblePrice(data);

                // 添加数据时，初始化售价、开单价
                if (mFromType == FROM_ADD) {
                    // Only add mode takes the server default price, for both sale and bill price.
                    // Edit and view keep the prices stored on the line.
                    et_price.setText(data.getDefaultTaxedPrice());
                    et_bill_price.setText(data.getDefaultTaxedPrice());
                    setTotalPriceAndTax();
                }
                // Quantities from the reply update both the labels and mData, which later travels
                // to StockLackHandleActivity.
                tv_qty.setText(data.getQty());
                tv_dyna_qty.setText(data.getDynaQty());

                mData.setQty(data.getQty());
                mData.setDynaQty(data.getDynaQty());
            }

            @Override
            protected void onError(ErrorInfo<QueryQtyPrice> error) {
                // The error view's button is wired to the retry listener set in initListeners.
                state_layout.showErrorBtnView(error);
            }
        });
    }

    private void reassemblePrice(QueryQtyPrice data) {
        // Cleared first so a retry doesn't add duplicate entries. Each price is added only when
        // PermsTreeUtils allows it, in fixed order: last price, retail, platform, allot,
        // wholesale, then wholesale one to four.
        prices.clear();

        // 上次售价（有权限时才显示）
        if (PermsTreeUtils.isHasCheckPrice(data.getLastTaxedPrice())) {
            prices.add("上次售价：" + data.getLastTaxedPrice());
        }

        // The map may be null or lack keys. getMapValue then returns "", and that empty text is
        // what the permission check receives.
        Map<String, String> map = data.getSalePrices();

        // 零售价
        if (PermsTreeUtils.isHasCheckPrice(getMapValue(map, "retail"))) {
            prices.add("零售价：" + getMapValue(map, "retail"));
        }

        // 平台价
        if (PermsTreeUtils.isHasCheckPrice(getMapValue(map, "platform"))) {
            prices.add("平台价：" + getMapValue(map, "platform"));
        }

        // 调拨价
        if (PermsTreeUtils.isHasCheckPrice(getMapValue(map, "allot"))) {
            prices.add("调拨价：" + getMapValue(map, "allot"));
        }

        // 批发价
        if (PermsTreeUtils.isHasCheckPrice(getMapValue(map, "wholesale"))) {
            prices.add("批发价：" + getMapValue(map, "wholesale"));
        }

        // 批发价一
        if (PermsTreeUtils.isHasCheckPrice(getMapValue(map, "wholesale1"))) {
            prices.add("批发价一：" + getMapValue(map, "wholesale1"));
        }

        // 批发价二
        if (PermsTreeUtils.isHasCheckPrice(getMapValue(map, "wholesale2"))) {
            prices.add("批发价二：" + getMapValue(map, "wholesale2"));
        }

        // 批发价三
        if (PermsTreeUtils.isHasCheckPrice(getMapValue(map, "wholesale3"))) {
            prices.add("批发价三：" + getMapValue(map, "wholesale3"));
        }

        // 批发价四
        if (PermsTreeUtils.isHasCheckPrice(getMapValue(map, "wholesale4"))) {
            prices.add("批发价四：" + getMapValue(map, "wholesale4"));
        }
    }

    /**
     * 获取Value
     */
    public String getMapValue(Map<String, String> map, String key) {
        // Returns "" for a null map or a missing key. Otherwise it returns the stored value, which
        // can itself be null.
        if (map != null && map.containsKey(key)) {
            return map.get(key);
        }

        return "";
    }

    /**
     * 显示其他价格弹窗
     */
    private void showOtherPriceDialog() {
        // Picking an entry writes its value into both the sale price and bill price fields.
        new RecyclerDialog<String>(requireContext()).setList(prices)
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();

                    String price = prices.get(position);
                    // Splits on the full-width colon used when the entries were built. For
                    // example, "零售价：12.50" gives "12.50", and an entry without that colon gives an
                    // empty price.
                    String[] split = price.split("：");
                    price = split.length >= 2 ? split[1] : "";
                    et_price.setText(price);
                    et_bill_price.setText(price);
                }).show();
    }

    /**
     * 显示当前数量超过库存数量弹窗
     */
    private void showLackingQtyDialog(String qty, MultiDialog.OnClickListener listener) {
        // Both placeholders receive the allowed quantity.
        String msg = String.format(Locale.getDefault(), "销售开单数量超过库存数量，仅能开单%s个，点击[确定]按钮默认开单%s个，是否继续？", qty, qty);
        new MultiDialog(requireContext()).setContentText(msg)
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    // The quantity input is set before the listener runs, so the retried request,
                    // which reads the input, sends the smaller number.
                    nml_sale_number.setNumber(qty);
                    listener.onClick(dialog);
                }).show();
    }

    private CreateSaleDetailsParams getDetailsMapParams() {
        // Builds the line payload from mData's ids and the input values at the moment of the call.
        // The vehicle model goes as a one-element list, even when the text is empty.
        CreateSaleDetailsParams params = new CreateSaleDetailsParams();

        params.getDetails().setPartId(mData.getPartId());
        params.getDetails().setOwnerCompanyId(mData.getOwnerCompanyId());
        params.getDetails().setProperty(mData.getProperty());
        params.getDetails().setWarehouseId(mData.getWarehouseId());
        params.getDetails().setPositionId(mData.getPositionId());
        params.getDetails().setStockId(mData.getStockId());
        params.getDetails().setPreDiscountTaxedPrice(et_price.getText().toString());
        params.getDetails().setBillPrice(et_bill_price.getText().toString());
        List<String> list = new ArrayList<>();
        list.add(acl_sale_veh_model.getText().toString().trim());
        params.getDetails().setSaleVehModel(list);
        params.getDetails().setRemark(et_remark.getText().toString().trim());
        params.getDetails().setArrivalDate(tv_date.getText().toString());
        params.getDetails().setBookQty(nml_sale_number.getNumberStr());

        /*
         * 加急信息
         */
        params.getDetails().getUrgent().setWarehouseId(mData.getWarehouseId());
        return params;
    }

    /**
     * 创建销售单
     * <p>
     * skipCreditLine 配件超额开单参数（true跳过，false不跳过）
     */
    private void httpCreateSaleOrder(boolean isVerifyDuplicate, boolean skipCreditLine) {
        // 获取当前使用的客户
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        // A bill id of 0 or less means no bill exists yet, so the first add creates the whole
        // order, with its header taken from the customer defaults. Otherwise the line is appended
        // to the existing bill.
        if (pageByValue.getBillId() <= 0) {
            CustomerDefault customer = pageByValue.getCustomer();
            CreateSaleOrderParams params = new CreateSaleOrderParams();
            params.getHeader().setMode(pageByValue.getMode());
            params.getHeader().setCooperatorId(pageByValue.getCooperators().getId());
            params.getHeader().setBillDate(pageByValue.getBusinessDate());
            // The business man id is set only when the customer has a business man.
            if (customer.getBusinessMan() != null)
                params.getHeader().setBusinessManId(customer.getBusinessMan().getId());
            params.getHeader().setEnhancedSettlementType(customer.getEnhancedSettlementType());
            params.getHeader().setInvoiceType(customer.getInvoiceType());
            params.getHeader().setPickMethod(customer.getDeliveryType());
            params.getHeader().setPackMethod(customer.getPackingWay());
            params.getHeader().setTransportMethod(customer.getTransportType());
            params.getHeader().setLogisticsCompanyId(customer.getLogisticsCompanyId());
            params.getHeader().setReceiverName(customer.getReceiverName());
            params.getHeader().setReceiverPhone(customer.getReceiverPhone());
            params.getHeader().setReceiverAreaId(customer.getReceiverAreaId());
            params.getHeader().setReceiverAddress(customer.getReceiverAddress());

            params.setDetails(getDetailsMapParams().getDetails());                        // 详情数据
            params.setSkipCreditLine(skipCreditLine);      // 配件超额开单

            showDialog(false);
            HttpManager.createSaleOrder(params).subscribe(new ApiDataSubscriber<CreateSaleOrder>(this) {
                @Override
                protected void onSuccess(String respondMessage, CreateSaleOrder data) {
                    // lackingQty arrives as text. Only exactly "0" counts as enough stock, and any
                    // other text, including "0.00", goes down the shortage branches.
                    if (data != null) {
                        // lackingQty不为0说明库存不足
                        if ("0".equals(data.getLackingQty())) {

                            // Stores the new bill id back into the shared PageByValue, so later
                            // adds in the same session take the append branch below.
                            pageByValue.setBillId(data.getBillId());  // billId赋值
                            PageByValueUtils.putPageByValue(pageByValue);  // 保存当前客户
                            showToast("开单成功");
                            // The list is told to refresh before the credit helper runs. The
                            // dialog closes only when that helper calls back through the listener.
                            EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_SALE_ORDER));  // 发送刷新数据通知
                            // 信用提醒处理
                            BusinessUtils.creditAlarmHandle(getContext(), data, skipCreditLine, new BusinessUtils.OnCreditListener() {
                                @Override
                                public void onCredit() {
                                    dismiss();
                                }
                            });
                        } else if (mData.getOwnerCompanyId() == 0 || data.getCompanyId() == mData.getOwnerCompanyId()) {
                            // Stock with no owning company (id 0), or owned by the company in the
                            // reply, goes to StockLackHandleActivity with the full payload. Its
                            // result returns through onActivityResult with ADD_SALE_ORDER_PART.
                            Intent intent = new Intent(getContext(), StockLackHandleActivity.class);
                            intent.putExtra("fromType", FROM_ADD);
                            intent.putExtra("SalePartOrder", mData);
                            intent.putExtra("CreateSaleOrder", data);
                            intent.putExtra("CreateSaleOrderParams", params);
                            startActivityForResult(intent, Constants.RequestCode.ADD_SALE_ORDER_PART);
                        } else {
                            // Cross-company shortage. The lacking and booked amounts are compared
                            // as doubles below.
                            BigDecimal LackingQty = BigDecimalUtils.newBigDecimal(data.getLackingQty());  // 不足的数量
                            BigDecimal bookQty = BigDecimalUtils.newBigDecimal(params.getDetails().getBookQty());  // 开单数量
                            // 其他库存有数据
                            if ((data.getOthers() != null ? data.getOthers().size() : 0) != 0) {
                                // When the reply lists other stock lines, OtherStockActivity takes
                                // over with the payload.
                                Intent intent = new Intent(getContext(), OtherStockActivity.class);
                                intent.putExtra("fromType", FROM_ADD);
                                intent.putExtra("CreateSaleOrder", data);
                                intent.putExtra("CreateSaleOrderParams", params);
                                startActivityForResult(intent, Constants.RequestCode.ADD_SALE_ORDER_PART);
                            } else if (LackingQty.doubleValue() < bookQty.doubleValue()) {
                                // 缺少数量小于销售数量
                                String number = BigDecimalUtils.subtract(bookQty.toString(), LackingQty.toString()).toPlainString();
                                // Partial stock: for example, booked 10 and lacking 3 offer 7.
                                // Confirming sets the quantity to 7 and sends a fresh request with
                                // duplicate check and credit skip both off.
                                showLackingQtyDialog(number, _dialog -> httpCreateSaleOrder(false, false));
                            } else {
                                // The lacking amount is at least the booked amount, so nothing can
                                // be billed and only a toast shows.
                                showToast("没有剩余库存，无法开单！");
                            }
                        }
                    }
                }

                @Override
                protected void onError(ErrorInfo<CreateSaleOrder> error) {
                    // After the credit helper's listener fires, the same request is sent again
                    // with skipCreditLine true.
                    if ("credit-err".equals(error.getCode())) {
                        BusinessUtils.creditErrorHandle(getContext(), error.getData(), new BusinessUtils.OnCreditListener() {
                            @Override
                            public void onCredit() {
                                httpCreateSaleOrder(false, true);
                            }
                        });
                    } else if ("cooperator-disabled".equals(error.getCode())) {
                        // A disabled customer only gets a toast. The dialog stays open with its
                        // inputs intact.
                        showToast("当前客户已停止使用，可前往电脑端往来单位启用");
                    } else {
                        // Any other error code falls back to the subscriber's default handling.
                        super.onError(error);
                    }
                }
            });
        } else {
            // Append branch. verifyDuplicate lets the server reject a line already on the bill
            // with duplicate-detail-err, which onError below turns into the duplicate prompt.
            CreateSaleOrderDetailsParams params = new CreateSaleOrderDetailsParams();
            params.setBillId(pageByValue.getBillId());
            params.setDetails(getDetailsMapParams().getDetails());          // 详情数据
            params.setVerifyDuplicate(isVerifyDuplicate);                   // 去重
            params.setSkipCreditLine(skipCreditLine);    // 配件超额开单

            showDialog(false);
            HttpManager.createSaleDetail(params).subscribe(new ApiDataSubscriber<CreateSaleOrder>(this) {
                @Override
                protected void onSuccess(String respondMessage, CreateSaleOrder data) {
                    if (data != null) {
                        // lackingQty不为0说明库存不足
                        if ("0".equals(data.getLackingQty())) {
                            // A successful append leaves the shared bill id unchanged.
                            showToast("添加成功");
                            EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_SALE_ORDER));  // 发送刷新数据通知
                            // 信用提醒处理
                            BusinessUtils.creditAlarmHandle(getContext(), data, skipCreditLine, new BusinessUtils.OnCreditListener() {
                                @Override
                                public void onCredit() {
                                    dismiss();
                                }
                            });
                        } else if (mData.getOwnerCompanyId() == 0 || data.getCompanyId() == mData.getOwnerCompanyId()) {
                            // Same shortage routing as order creation, but the payload travels
                            // under the "CreateSaleOrderDetailsParams" extra.
                            Intent intent = new Intent(getContext(), StockLackHandleActivity.class);
                            intent.putExtra("fromType", FROM_ADD);
                            intent.putExtra("SalePartOrder", mData);
                            intent.putExtra("CreateSaleOrder", data);
                            intent.putExtra("CreateSaleOrderDetailsParams", params);
                            startActivityForResult(intent, Constants.RequestCode.ADD_SALE_ORDER_PART);
                        } else {
                            BigDecimal LackingQty = BigDecimalUtils.newBigDecimal(data.getLackingQty());  // 不足的数量
                            BigDecimal bookQty = BigDecimalUtils.newBigDecimal(params.getDetails().getBookQty());  // 开单数量
                            // 其他库存有数据
                            if ((data.getOthers() != null ? data.getOthers().size() : 0) != 0) {
                                Intent intent = new Intent(getContext(), OtherStockActivity.class);
                                intent.putExtra("fromType", FROM_ADD);
                                intent.putExtra("CreateSaleOrder", data);
                                intent.putExtra("CreateSaleOrderDetailsParams", params);
                                startActivityForResult(intent, Constants.RequestCode.ADD_SALE_ORDER_PART);
                            } else if (LackingQty.doubleValue() < bookQty.doubleValue()) {
                                // 缺少数量小于销售数量
                                String number = BigDecimalUtils.subtract(bookQty.toString(), LackingQty.toString()).toPlainString();
                                // The retry after shrinking calls httpCreateSaleOrder again. With
                                // the stored bill id it comes back to this append branch.
                                showLackingQtyDialog(number, _dialog -> httpCreateSaleOrder(false, false));
                            } else {
                                showToast("没有剩余库存，无法开单！");
                            }
                        }
                    }
                }

                @Override
                protected void onError(ErrorInfo<CreateSaleOrder> error) {
                    // Only the append request handles duplicates, because a bill that did not
                    // exist yet cannot hold the line.
                    if ("duplicate-detail-err".equals(error.getCode())) {
                        showDuplicateDialog(error.getData());
                    } else if ("credit-err".equals(error.getCode())) {
                        BusinessUtils.creditErrorHandle(getContext(), error.getData(), new BusinessUtils.OnCreditListener() {
                            @Override
                            public void onCredit() {
                                httpCreateSaleOrder(false, true);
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
     * 修改创建销售单
     * <p>
     * skipCreditLine  配件超额开单参数（true跳过，false不跳过）
     */
    private void httpUpdateSaleDetail(boolean skipCreditLine) {
        // Updates the line given by mData's detail id within the current bill. The payload is sent
        // as a map built by ConvertUtils.object2Map.
        PageByValue pageByValue = PageByValueUtils.getPageByValue();

        CreateSaleOrderDetailsParams params = new CreateSaleOrderDetailsParams();
        params.setBillId(pageByValue.getBillId());
        params.setDetailId(mData.getDetailId());
        params.setDetails(getDetailsMapParams().getDetails());                        // 详情数据
        params.setSkipCreditLine(skipCreditLine);  // 配件超额开单

        Map<String, Object> map = ConvertUtils.object2Map(params);
        showDialog(false);
        HttpManager.updateSaleDetail(map).subscribe(new ApiDataSubscriber<CreateSaleOrder>(this) {
            @Override
            protected void onSuccess(String respondMessage, CreateSaleOrder data) {
                if (data != null) {
                    // lackingQty不为0说明库存不足
                    if ("0".equals(data.getLackingQty())) {
                        // Success patches the local row from the payload that was sent, so the
                        // caller can show the new values without reloading.
                        showToast("修改成功");
                        // 更新本地的数据
                        mSaleOrderDetailRows.setBookQty(String.valueOf(params.getDetails().getBookQty()));
                        mSaleOrderDetailRows.setTaxedPrice(params.getDetails().getPreDiscountTaxedPrice());
                        mSaleOrderDetailRows.setBillPrice(params.getDetails().getBillPrice());
                        mSaleOrderDetailRows.setSaleVehModel(params.getDetails().getSaleVehModel());
                        mSaleOrderDetailRows.setArrivalDate(params.getDetails().getArrivalDate());
                        mSaleOrderDetailRows.setRemark(params.getDetails().getRemark());
                        // The bill amount is recomputed from the current inputs at this moment,
                        // not taken from the reply.
                        mSaleOrderDetailRows.setBillAmount(getBillAmount().toString());

                        // The listener gets the patched row before the credit helper decides when
                        // the dialog closes.
                        if (onEditSuccessListener != null) {
                            onEditSuccessListener.onEditSuccess(PartOrderDFragment.this, mSaleOrderDetailRows);
                        }

                        // 信用提醒处理
                        BusinessUtils.creditAlarmHandle(getContext(), data, skipCreditLine, new BusinessUtils.OnCreditListener() {
                            @Override
                            public void onCredit() {
                                dismiss();
                            }
                        });
                    } else if (mData.getOwnerCompanyId() == 0 || data.getCompanyId() == mData.getOwnerCompanyId()) {
                        // Same shortage routing as creation, but with FROM_EDIT and
                        // EDIT_SALE_ORDER_PART, so onActivityResult calls the edit listener.
                        Intent intent = new Intent(getContext(), StockLackHandleActivity.class);
                        intent.putExtra("fromType", FROM_EDIT);
                        intent.putExtra("SalePartOrder", mData);
                        intent.putExtra("CreateSaleOrder", data);
                        intent.putExtra("CreateSaleOrderDetailsParams", params);
                        startActivityForResult(intent, Constants.RequestCode.EDIT_SALE_ORDER_PART);
                    } else {
                        BigDecimal LackingQty = BigDecimalUtils.newBigDecimal(data.getLackingQty());  // 不足的数量
                        BigDecimal bookQty = BigDecimalUtils.newBigDecimal(params.getDetails().getBookQty());  // 开单数量
                        // 其他库存有数据
                        if ((data.getOthers() != null ? data.getOthers().size() : 0) != 0) {
                            Intent intent = new Intent(getContext(), OtherStockActivity.class);
                            intent.putExtra("fromType", FROM_EDIT);
                            intent.putExtra("CreateSaleOrder", data);
                            intent.putExtra("CreateSaleOrderDetailsParams", params);
                            startActivityForResult(intent, Constants.RequestCode.EDIT_SALE_ORDER_PART);
                        } else if (LackingQty.doubleValue() < bookQty.doubleValue()) {
                            // 缺少数量小于销售数量
                            String number = BigDecimalUtils.subtract(bookQty.toString(), LackingQty.toString()).toPlainString();
                            // After shrinking, the update is sent again without skipping the
                            // credit line.
                            showLackingQtyDialog(number, _dialog -> httpUpdateSaleDetail(false));
                        } else {
                            showToast("没有剩余库存，无法开单！");
                        }
                    }
                }
            }

            @Override
            protected void onError(ErrorInfo<CreateSaleOrder> error) {
                if ("credit-err".equals(error.getCode())) {
                    BusinessUtils.creditErrorHandle(getContext(), error.getData(), new BusinessUtils.OnCreditListener() {
                        @Override
                        public void onCredit() {
                            // After the credit helper's listener fires, the update is sent again
                            // with skipCreditLine true.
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

    /**
     * 销售单详情
     */
    private void httpSaleOrderDetail(long detailId) {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();

        Map<String, Object> params = new HashMap<>();
        // Asks for page 1 of the current bill filtered to one detail id, and uses only the first
        // row of the reply.
        params.put("id", pageByValue.getBillId());
        params.put("detailId", detailId);
        params.put("page", 1);
        HttpManager.saleOrderDetail(params).subscribe(new ApiDataSubscriber<SaleOrderDetail>(this) {
            @Override
            protected void onSuccess(String respondMessage, SaleOrderDetail data) {
                if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                    SaleOrderDetail.Rows rows = data.getRows().get(0);

                    // The new dialog opens in edit mode with the same stock search params. Its
                    // edit listener only posts the sale order refresh event.
                    PartOrderDFragment.newInstance().setStorageStocksParams(mStorageStocksParams)
                            .setSaleOrderDetailRows(rows)
                            .setOnEditSuccessListener((fragment, rows1) -> EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_SALE_ORDER)))
                            .show(requireFragmentManager());
                }
                // This dialog closes after any successful reply, even one with no rows.
                dismiss();
            }
        });
    }

    /**
     * 设置更新成功的监听
     */
    public PartOrderDFragment setOnEditSuccessListener(OnEditSuccessListener listener) {
        // Optional; every call to the listener checks it for null first.
        this.onEditSuccessListener = listener;
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts. A cancelled handling screen leaves this dialog open for another
        // try.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.RequestCode.EDIT_SALE_ORDER_PART:
                    if (onEditSuccessListener != null) {
                        // Passes null rows, because the changes made on the handling screen aren't
                        // known here; listeners must accept null.
                        onEditSuccessListener.onEditSuccess(this, null);
                    }
                    dismiss();
                    break;
                case Constants.RequestCode.ADD_SALE_ORDER_PART:
                    // 刷新列表
                    EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_SALE_ORDER));
                    dismiss();
                    break;
            }
        }
    }

    /**
     * 编辑成功
     */
    public interface OnEditSuccessListener {

        /**
         * Called with the patched row after a successful in-place update, or with null after a
         * shortage screen returns OK for an edit.
         */
        void onEditSuccess(PartOrderDFragment dialog, SaleOrderDetail.Rows rows);
    }
}
