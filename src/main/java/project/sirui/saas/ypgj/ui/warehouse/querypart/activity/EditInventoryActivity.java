/*
 * Lets the user edit one stock record of a part. It reads a serialized part detail and two indexes
 * from the intent, picks one stock entry, shows the part's read-only details, and fills editable
 * fields for warehouse, position, quantity, taxed purchase price and eight sale prices. The
 * warehouse and position autocomplete fields query the server as the user types, and picking a
 * warehouse resets the position. On submit, if a position id is set, the edit request is sent
 * directly. Otherwise, with manage permission, a position is first created from the typed name and
 * then the edit is sent, with the loading dialog kept open across both calls. Success returns
 * RESULT_OK, finishes the screen and posts a stock refresh event.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.oldversion.Constants;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetail;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocks;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocksStock;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.Position;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.DecimalEditText;
import project.sirui.saas.ypgj.widget.commonui.PictureRelativeLayout;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

public class EditInventoryActivity extends BaseTitleActivity {
    //仓库库存对象
    public static final String INTENT_OBJECT_STOCK = "intent_object_stock";
    /**
     * Index into the part's stocks groups. It defaults to -1 when the extra is absent, and
     * getIntentData needs a valid index here.
     */
    public static final String INTENT_GROUP_POSITION = "intent_group_position";
    /**
     * Index into the chosen group's inner stock list. Like the group index, it must be valid for
     * the lookup in getIntentData.
     */
    public static final String INTENT_SUB_POSITION = "intent_sub_position";

    /**
     * Evaluated once, when the activity instance is created and before onCreate. When true, the
     * position field accepts free text, and a submit with no position id creates a new position
     * from that text.
     */
    private final boolean hasManagePermission = PermsTreeUtils.isHas("storage.basic.setting.manageChildren");

    private PartDetail mPartDetail;
    private StateLayout state_layout;
    private LinearLayout ll_bottom;

    /**
     * Stock entry being edited. It supplies the stock id for the edit request and the owner
     * company id for the warehouse query.
     */
    private PartDetailStocksStock subItem;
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
    private LinearLayout ll_remark;
    private TextView tv_remark;
    private DecimalEditText et_qty;
    private PriceEditText et_taxed_price;
    private PriceEditText et_retail_price;
    private PriceEditText et_wholesale_price;
    private PriceEditText et_allot_price;
    private PriceEditText et_platform_price;

    private PriceEditText et_wholesale1_price;
    private PriceEditText et_wholesale2_price;
    private PriceEditText et_wholesale3_price;
    private PriceEditText et_wholesale4_price;

    private AutoCompleteLinearLayout<Option> acl_warehouse;
    private AutoCompleteLinearLayout<Position> acl_position;
    private Button bt_edit_complete;

    /**
     * Ids sent on submit, where 0 means nothing is selected. initDatas seeds them from subItem,
     * and the autocomplete listeners change them afterwards.
     */
    private long warehouseId;
    private long positionId;
    private int groupPosition;
    private int subPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_inventory);
        // Must run before initDatas, which reads mPartDetail and subItem. initViews must also run
        // before initListeners and initDatas, because both use the found views.
        getIntentData();

        setTitleText("库存编辑");
        setLeftBtn(R.drawable.ic_back);
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);

        initViews();
        initListeners();
        initDatas();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorBg).statusBarDarkFont(true).init();
    }

    private void getIntentData() {
        mPartDetail = (PartDetail) getIntent().getSerializableExtra(INTENT_OBJECT_STOCK);
        groupPosition = getIntent().getIntExtra(INTENT_GROUP_POSITION, -1);
        subPosition = getIntent().getIntExtra(INTENT_SUB_POSITION, -1);
        // Two-level lookup, e.g. group 1 and sub 0 picks the first stock of the second stocks
        // group.
        subItem = mPartDetail.getStocks().get(groupPosition).getStock().get(subPosition);
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_info = findViewById(R.id.ll_info);
        tv_part_code = findViewById(R.id.tv_part_code);
        iv_ishas_replacement = findViewById(R.id.iv_ishas_replacement);
        tv_part_property = findViewById(R.id.tv_part_property);
        tv_part_name = findViewById(R.id.tv_part_name);
        tv_brand = findViewById(R.id.tv_brand);
        tv_production_place = findViewById(R.id.tv_production_place);
        tv_model = findViewById(R.id.tv_model);
        rl_picture = findViewById(R.id.rl_picture);
        tv_qty = findViewById(R.id.tv_qty);
        tv_dyna_qty = findViewById(R.id.tv_dyna_qty);
        tv_veh_model = findViewById(R.id.tv_veh_model);
        ll_owner_company = findViewById(R.id.ll_owner_company);
        tv_owner_company = findViewById(R.id.tv_owner_company);
        tv_warehouse_name = findViewById(R.id.tv_warehouse_name);
        tv_position_name = findViewById(R.id.tv_position_name);
        tv_batch_no = findViewById(R.id.tv_batch_no);
        ll_remark = findViewById(R.id.ll_remark);
        tv_remark = findViewById(R.id.tv_remark);
        et_qty = findViewById(R.id.et_qty);
        et_taxed_price = findViewById(R.id.et_taxed_price);
        et_retail_price = findViewById(R.id.et_retail_price);
        et_wholesale_price = findViewById(R.id.et_wholesale_price);
        et_allot_price = findViewById(R.id.et_allot_price);
        et_platform_price = findViewById(R.id.et_platform_price);
        et_wholesale1_price = findViewById(R.id.et_wholesale1_price);
        et_wholesale2_price = findViewById(R.id.et_wholesale2_price);
        et_wholesale3_price = findViewById(R.id.et_wholesale3_price);
        et_wholesale4_price = findViewById(R.id.et_wholesale4_price);
        acl_warehouse = findViewById(R.id.acl_warehouse);
        acl_position = findViewById(R.id.acl_position);
        bt_edit_complete = findViewById(R.id.bt_edit_complete);
    }

    private void initDatas() {
        PartDetail info = mPartDetail;
        PartDetailStocksStock item = subItem;

        tv_part_code.setText(info.getCode());
        tv_part_name.setText(info.getName());
        tv_veh_model.setText(info.getVehModel());
        rl_picture.setImageUrls(info.getImageUrls());
        tv_qty.setText(item.getQty());
        tv_dyna_qty.setText(item.getDynaQty());

        if (TextUtils.isEmpty(info.getBrand())) {
            tv_brand.setVisibility(View.GONE);
        } else {
            tv_brand.setVisibility(View.VISIBLE);
            tv_brand.setText(info.getBrand());
        }
        if (TextUtils.isEmpty(info.getProductionPlace())) {
            tv_production_place.setVisibility(View.GONE);
        } else {
            tv_production_place.setVisibility(View.VISIBLE);
            tv_production_place.setText(info.getProductionPlace());
        }
        if (TextUtils.isEmpty(info.getModel())) {
            tv_model.setVisibility(View.GONE);
        } else {
            tv_model.setVisibility(View.VISIBLE);
            tv_model.setText(info.getModel());
        }

        //item
        iv_ishas_replacement.setVisibility(View.GONE);
        ll_remark.setVisibility(View.GONE);
        tv_owner_company.setText(item.getOwnerCompanyName());
        tv_warehouse_name.setText(SpannableStringUtils.getBuilder("仓库：")
                .append(item.getWarehouseName())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_position_name.setText(SpannableStringUtils.getBuilder("货位：")
                .append(item.getPositionName())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_batch_no.setText(SpannableStringUtils.getBuilder("批次号：")
                .append(item.getBatchNo())
                .setForegroundColorRes(R.color.colorText1)
                .create());

        if (TextUtils.isEmpty(item.getProperty())) {
            tv_part_property.setVisibility(View.GONE);
        } else {
            tv_part_property.setVisibility(View.VISIBLE);
            tv_part_property.setText(item.getProperty());
        }

        acl_warehouse.setText(item.getWarehouseName());
        acl_position.setText(item.getPositionName());
        // Seeding from the existing stock lets a submit that never touches the autocomplete fields
        // keep the current warehouse and position.
        warehouseId = item.getWarehouseId();
        positionId = item.getPositionId();

        et_qty.setText(item.getQty());
        et_taxed_price.setText(item.getTaxedPurchasePrice());

        Map<String, String> salePrices = item.getSalePrices();
        // A missing price map is treated as empty, so each lookup below returns null instead of
        // throwing.
        if (salePrices == null) {
            salePrices = new HashMap<>();
        }
        et_retail_price.setText(salePrices.get("retail"));
        et_wholesale_price.setText(salePrices.get("wholesale"));
        et_allot_price.setText(salePrices.get("allot"));
        et_platform_price.setText(salePrices.get("platform"));
        et_wholesale1_price.setText(salePrices.get("wholesale1"));
        et_wholesale2_price.setText(salePrices.get("wholesale2"));
        et_wholesale3_price.setText(salePrices.get("wholesale3"));
        et_wholesale4_price.setText(salePrices.get("wholesale4"));

        setViewMaxWidth();
        {
            //权限控制
            boolean hasWarehouseStockPermission = PermsTreeUtils.isHas("storage.stockmoving.create");
            acl_warehouse.setEditEnabled(hasWarehouseStockPermission);
            acl_position.setEditEnabled(hasWarehouseStockPermission);

            boolean hasCheckTaskPermission = PermsTreeUtils.isHas("storage.partStocktaking.stocktaking.create");
            et_qty.setEditEnabled(hasCheckTaskPermission);
            et_taxed_price.setEditEnabled(hasCheckTaskPermission);
        }
    }

    private void initListeners() {
        // Each text change fires a server search with the typed keyword. The item view listener
        // labels each row with the option name.
        acl_warehouse.setOnTextChangedListener((position, editable) -> {
            httpWarehousesOptionByPerm(editable.toString());
        }).setOnItemViewListener((adapter, view, position) -> {
            view.setText(acl_warehouse.getData().get(position).getName());
        }).setOnItemClickListener((adapter, view, position) -> {
            // A new warehouse invalidates the old position, because httpPositions filters
            // positions by warehouseId. Both the position id and the position text are therefore
            // cleared.
            warehouseId = acl_warehouse.getData().get(position).getId();
            positionId = 0; //重置货位
            acl_position.clear();
        }).setOnClearClickListener(pos->{
            // Clearing the warehouse zeroes both ids, so the next position search is sent with
            // warehouseId 0.
            warehouseId = 0;
            positionId = 0;
            acl_position.clear();
        }).setMustSelect(true);

        acl_position.setOnTextChangedListener((position, editable) -> {
            // With manage permission, any typing drops a previously picked id. Submit then creates
            // a position with the typed name, unless a list item is picked again.
            if (hasManagePermission) positionId = 0; //输入货位时，货位ID重置为0
            httpPositions(editable.toString());
        }).setOnItemViewListener((adapter, view, position) -> {
            view.setText(acl_position.getData().get(position).getName());
        }).setOnItemClickListener((adapter, view, position) -> {
            positionId = acl_position.getData().get(position).getId();
        }).setOnClearClickListener(pos->{
            positionId = 0;
        }).setMustSelect(!hasManagePermission);

        bt_edit_complete.setOnClickListener(view -> {
            // isValidPass only checks that text is present. Whether a usable position id exists is
            // decided below.
            if (!isValidPass()) return;
            if (positionId > 0) {
                httpEditStorageStock();
            } else {
                if (hasManagePermission) {
                    //创建货位
                    httpPositionsQuickBatch();
                } else {
                    showToast("请选择货位");
                }
            }
        });
    }

    private void setViewMaxWidth() {
        ll_info.post(()->{
            // Widths are only known after layout, hence the post. Example: container 360px, icon
            // 0, property tag 60px and 12dp at density 2 (24px) leaves 276px for the part code.
            int leftWidth = ll_info.getWidth() - iv_ishas_replacement.getWidth() - tv_part_property.getWidth() - ScreenUtils.dp2px(12);
            tv_part_code.setMaxWidth(leftWidth);
            UiHelper.setMaxWidth(ll_info.getWidth(), 4, tv_brand, tv_production_place, tv_model);
        });
    }

    private void httpWarehousesOptionByPerm(String keyword) {
        // Staff id comes from the object stored under "base" in SPUtils. The owner company id
        // comes from the stock being edited.
        Base base = SPUtils.getObject("base", Base.class);
        Map<String, Object> params = new HashMap<>();
        params.put("name", keyword);
        // Sent alongside the keyword, together with the perms filter built below.
        params.put("status", 0);
        Map<String, Object> perms = new HashMap<>();
        Map<String, Object> manage = new HashMap<>();
        manage.put("managerCompanyId", subItem.getOwnerCompanyId());
        manage.put("managerStaffId", base.getStaffId());
        perms.put("manage", manage);
        // The perms filter is sent as a JSON string value, not as a nested map.
        params.put("perms", new Gson().toJson(perms));
        // Shows the loading state until either callback replaces it with the results or the error
        // view.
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

    private void httpPositions(String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", keyword);
        // Scopes the search to the current warehouse. This value is 0 after the warehouse was
        // cleared.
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
     * Returns false and shows a toast when either field's text is empty. Text alone passes, even
     * without a picked id.
     */
    private boolean isValidPass() {
        String warehouseText = acl_warehouse.getText().toString();
        String positionText = acl_position.getText().toString();
        if (TextUtils.isEmpty(warehouseText)) {
            showToast("请选择仓库");
            return false;
        }
        if (TextUtils.isEmpty(positionText)) {
            showToast("请输入或选择货位");
            return false;
        }
        return true;
    }

    /**
     * Creates a single position named by the typed text in the current warehouse, then chains into
     * httpEditStorageStock.
     */
    private void httpPositionsQuickBatch() {
        List<Map<String, Object>> resultMaps = new ArrayList<>();
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("warehouseId", warehouseId);
        resultMap.put("name", acl_position.getText().toString());
        resultMaps.add(resultMap);
        showDialog(false);
        HttpManager.positionsQuickBatch(resultMaps).subscribe(new ApiDataSubscriber<List<Long>>(this) {
            @Override
            protected void onSuccess(String message, List<Long> data) {
                // Only the first returned id is used. An empty or null list leaves positionId at
                // 0, and the edit is still sent.
                if (data != null && data.size() > 0) {
                    positionId = data.get(0);
                }
                httpEditStorageStock();
            }

            @Override
            protected void onError(ErrorInfo<List<Long>> errorInfo) {
                // The override below does nothing, so on failure the dialog is closed explicitly
                // through the superclass method.
                super.onError(errorInfo);
                super.dismissDialog();
            }

            // 成功后继续提交编辑，保持加载框不关闭
            @Override
            public void dismissDialog() {
            }
        });
    }

    /**
     * The stock id comes from subItem, the ids from the fields, and the prices from the inputs.
     * The sale price keys match those read in initDatas.
     */
    private void httpEditStorageStock() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", subItem.getStockId()); //库存ID
        params.put("warehouseId", warehouseId);
        params.put("positionId", positionId);
        // Quantity is sent as the raw field text, while the price fields go through getPrice.
        params.put("qty", et_qty.getText().toString());
        params.put("taxedPurchasePrice", et_taxed_price.getPrice());

        Map<String, Object> sp = new HashMap<>();
        sp.put("retail", et_retail_price.getPrice()); //零售
        sp.put("allot", et_allot_price.getPrice()); //调拨
        sp.put("platform", et_platform_price.getPrice()); //平台
        sp.put("wholesale", et_wholesale_price.getPrice()); //批发
        sp.put("wholesale1", et_wholesale1_price.getPrice()); //批发1
        sp.put("wholesale2", et_wholesale2_price.getPrice()); //批发2
        sp.put("wholesale3", et_wholesale3_price.getPrice()); //批发3
        sp.put("wholesale4", et_wholesale4_price.getPrice()); //批发4

        params.put("salePrices", sp);

        // In the chained path a dialog is already showing from httpPositionsQuickBatch, and this
        // call opens it again for the edit request.
        showDialog(false);
        HttpManager.editStorageStock(params).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String message, Object data) {
                showToast("编辑成功");
                // Sets the result before finishing so the caller sees RESULT_OK. The event is then
                // posted so other screens listening for REFRESH_STOCK_TAKE reload their stock
                // data.
                setResult(RESULT_OK);
                finish();
                EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_STOCK_TAKE));
            }
        });
    }
}
