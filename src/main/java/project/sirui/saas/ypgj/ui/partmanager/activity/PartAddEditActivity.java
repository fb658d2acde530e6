/*
 * Runs a screen that creates a new part record or edits an existing one, with a scrolling form of
 * text fields, dictionary-backed autocomplete fields and up to ten pictures. The launch key read
 * from the intent picks the mode, and the mode decides how the form is prefilled, how unsaved
 * changes are detected, which flags go into the request and which result is handed back. Saving
 * always checks the required fields, asks for confirmation, uploads the pictures, and only then
 * sends the add or update request built from the form. On success, the form values are copied into
 * a part object that is returned to the caller before the screen closes.
 */
package project.sirui.saas.ypgj.ui.partmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.adapter.PictureAdapter;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.SingleDialog;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.entity.Picture;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.entity.PreciseQuery;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.GoodsParts;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ValidUtils;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.DecimalEditText;

public class PartAddEditActivity extends BaseTitleActivity {

    /**
     * Launch modes passed under FROM_KEY; mode 5 exists only at launch, because getIntentData
     * rewrites it to FROM_ADD_PRECISE.
     */
    public static final int FROM_ADD = 0;
    public static final int FROM_ADD_PRECISE = 1;
    public static final int FROM_EDIT = 4;
    public static final int FROM_ADD_PRECISE_2 = 5;

    /**
     * Intent extra keys: the first two carry input data in, while PART and STORAGE_STOCKS_QUERY
     * also name the result extras set on a successful save.
     */
    public static final String PRECISE_QUERY = "PreciseQuery";
    public static final String STORAGE_STOCKS_QUERY = "StorageStocksQuery";
    public static final String PART = "Part";
    public static final String FROM_KEY = "fromKey";

    /**
     * Prefill source and baseline for change detection in the add modes; left null in edit mode.
     */
    private PreciseQuery mPreciseQuery;
    /**
     * Holds the part being edited in edit mode; an add also replaces it with a fresh instance
     * built from the form just before returning.
     */
    private StorageStocksQuery mStorageStocksQuery;

    /**
     * Effective mode after getIntentData; every later branch reads this field, not the intent.
     */
    private int mFromKey;

    private RecyclerView recycler_view;
    private PictureAdapter mAdapter;

    private ClearEditText et_part_code;
    private ClearEditText et_part_name;
    private AutoCompleteLinearLayout<DictsOptions> acl_part_brand;
    private AutoCompleteLinearLayout<DictsOptions> acl_production_place;
    private AutoCompleteLinearLayout<DictsOptions> acl_veh_model;
    private ClearEditText et_ava_veh_model;
    private AutoCompleteLinearLayout<DictsOptions> acl_part_category;
    private ClearEditText et_english_name;
    private ClearEditText et_model;
    private AutoCompleteLinearLayout<DictsOptions> acl_unit;
    private DecimalEditText et_packing_num;
    private ClearEditText et_engine_no;
    private ClearEditText et_pos_code;
    private ClearEditText et_production_code;
    private DecimalEditText et_min_order_qty;
    private DecimalEditText et_stock_top_limit;
    private DecimalEditText et_stock_lower_limit;
    private ClearEditText et_remark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_add_edit);
        getIntentData();

        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        // Back asks before leaving only when isHasDiff finds an edit; with no changes it closes at
        // once.
        setLeftBtn(R.drawable.ic_back, v -> {
            if (isHasDiff()) {
                showDiffDialog();
            } else {
                finish();
            }
        });
        // Save runs the required-field check first, so the confirm dialog only appears when code
        // and name are filled.
        setRightBtn("保存", v -> {
            if (isVerifyPass()) {
                showSaveDialog();
            }
        });

        initViews();
        initRecyclerView();
        initDatas();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * A missing extra defaults to 0, the plain add mode with an empty query, so isHasDiff always
     * has a baseline to compare against.
     */
    private void getIntentData() {
        mFromKey = getIntent().getIntExtra(FROM_KEY, 0);
        if (mFromKey == 0) {
            mPreciseQuery = new PreciseQuery();
        } else if (mFromKey == 1) {
            // Mode 1 reloads the last saved query from shared preferences, not from the intent.
            mPreciseQuery = SPUtils.getObject(Constants.SharePreferenceKey.getPreciseQuery(), PreciseQuery.class);
        } else if (mFromKey == 5) {
            // Mode 5 takes the query from the intent instead, then becomes mode 1 so prefill, diff
            // and save all follow the precise-add path.
            mPreciseQuery = (PreciseQuery) getIntent().getSerializableExtra(PRECISE_QUERY);
            mFromKey = 1;
        } else if (mFromKey == 4) {
            mStorageStocksQuery = (StorageStocksQuery) getIntent().getSerializableExtra(STORAGE_STOCKS_QUERY);
        }
    }

    private void initViews() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        // Three pictures per row; the form itself is added as the adapter header, so it scrolls
        // together with the pictures.
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PictureAdapter();
        // Caps the picture list at ten entries.
        mAdapter.setMaxCount(10);
        mAdapter.addHeaderView(getHeaderView());
        recycler_view.setAdapter(mAdapter);
    }

    private View getHeaderView() {
        // Inflated with the list as parent but not attached, so the header gets the list's layout
        // params and the adapter attaches it.
        View view = getLayoutInflater().inflate(R.layout.header_part_add_edit, recycler_view, false);
        et_part_code = (ClearEditText) view.findViewById(R.id.et_part_code);
        et_part_name = (ClearEditText) view.findViewById(R.id.et_part_name);
        acl_part_brand = (AutoCompleteLinearLayout) view.findViewById(R.id.acl_part_brand);
        acl_production_place = (AutoCompleteLinearLayout) view.findViewById(R.id.acl_production_place);
        acl_veh_model = (AutoCompleteLinearLayout) view.findViewById(R.id.acl_veh_model);
        et_ava_veh_model = (ClearEditText) view.findViewById(R.id.et_ava_veh_model);
        acl_part_category = (AutoCompleteLinearLayout) view.findViewById(R.id.acl_part_category);
        et_english_name = (ClearEditText) view.findViewById(R.id.et_english_name);
        et_model = (ClearEditText) view.findViewById(R.id.et_model);
        acl_unit = (AutoCompleteLinearLayout) view.findViewById(R.id.acl_unit);
        et_packing_num = (DecimalEditText) view.findViewById(R.id.et_packing_num);
        et_engine_no = (ClearEditText) view.findViewById(R.id.et_engine_no);
        et_pos_code = (ClearEditText) view.findViewById(R.id.et_pos_code);
        et_production_code = (ClearEditText) view.findViewById(R.id.et_production_code);
        et_min_order_qty = (DecimalEditText) view.findViewById(R.id.et_min_order_qty);
        et_stock_top_limit = (DecimalEditText) view.findViewById(R.id.et_stock_top_limit);
        et_stock_lower_limit = (DecimalEditText) view.findViewById(R.id.et_stock_lower_limit);
        et_remark = (ClearEditText) view.findViewById(R.id.et_remark);

        // Listeners are wired here because the autocomplete fields exist only once the header is
        // inflated.
        initHeaderViewListener();
        return view;
    }

    private void initHeaderViewListener() {
        // Each keystroke triggers a dictionary lookup for that field's type using the typed text
        // as keyword; each row shows the option name, and setMustSelect(true) is applied to every
        // one of these five fields.
        acl_part_brand.setOnTextChangedListener((count, s) -> {
            httpDicts("partBrand", acl_part_brand, s.toString());
        }).setOnItemViewListener((adapter, tv, pos) -> {
            tv.setText(acl_part_brand.getData().get(pos).getName());
        }).setMustSelect(true);

        acl_production_place.setOnTextChangedListener((count, s) -> {
            httpDicts("productionPlace", acl_production_place, s.toString());
        }).setOnItemViewListener((adapter, tv, pos) -> {
            tv.setText(acl_production_place.getData().get(pos).getName());
        }).setMustSelect(true);

        acl_veh_model.setOnTextChangedListener((count, s) -> {
            httpDicts("vehModel", acl_veh_model, s.toString());
        }).setOnItemViewListener((adapter, tv, pos) -> {
            tv.setText(acl_veh_model.getData().get(pos).getName());
        }).setMustSelect(true);

        acl_part_category.setOnTextChangedListener((count, s) -> {
            httpDicts("category", acl_part_category, s.toString());
        }).setOnItemViewListener((adapter, tv, pos) -> {
            tv.setText(acl_part_category.getData().get(pos).getName());
        }).setMustSelect(true);

        acl_unit.setOnTextChangedListener((count, s) -> {
            httpDicts("unit", acl_unit, s.toString());
        }).setOnItemViewListener((adapter, tv, pos) -> {
            tv.setText(acl_unit.getData().get(pos).getName());
        }).setMustSelect(true);
    }

    /**
     * Needs the header views and adapter already built, since every branch writes into them; the
     * plain add mode fills nothing.
     */
    private void initDatas() {
        if (mFromKey == FROM_ADD) {
            setTitleText("新增配件");

        } else if (mFromKey == FROM_ADD_PRECISE) {
            setTitleText("新增配件");
            // Precise add prefills only the fields the query carries; the rest stay blank, which
            // isHasDiff relies on when it expects them empty.
            et_part_code.setText(mPreciseQuery.getCode());
            et_part_name.setText(mPreciseQuery.getName());
            acl_part_brand.setText(mPreciseQuery.getBrand());
            acl_production_place.setText(mPreciseQuery.getProductionPlace());
            // The vehicle model field is filled from the query's available-vehicle-model value,
            // and isHasDiff compares against that same value.
            acl_veh_model.setText(mPreciseQuery.getAvaVehModel());
            acl_part_category.setText(mPreciseQuery.getCategoryName());
            et_model.setText(mPreciseQuery.getModel());
            et_pos_code.setText(mPreciseQuery.getPosCode());
            et_production_code.setText(mPreciseQuery.getProductionCode());

        } else if (mFromKey == FROM_EDIT) {
            setTitleText("编辑配件");
            StorageStocksQuery.Part part = mStorageStocksQuery.getPart();
            et_part_code.setText(part.getCode());
            et_part_name.setText(part.getName());
            acl_part_brand.setText(part.getBrand());
            acl_production_place.setText(part.getProductionPlace());
            acl_veh_model.setText(part.getVehModel());
            et_ava_veh_model.setText(part.getAvaVehModel());
            acl_part_category.setText(part.getCategoryName());
            et_english_name.setText(part.getEnName());
            et_model.setText(part.getModel());
            acl_unit.setText(part.getUnit());
            // Packing number is only shown when present, so a null value leaves the field blank;
            // isHasDiff treats null as "" to match.
            if (part.getPackingNum() != null) {
                et_packing_num.setText(String.valueOf(part.getPackingNum()));
            }
            et_engine_no.setText(part.getEngineNo());
            et_pos_code.setText(part.getPosCode());
            et_production_code.setText(part.getProductionCode());
            // The minimum order quantity is shown as text, e.g. 12 becomes "12", the same form
            // isHasDiff compares against.
            et_min_order_qty.setText(String.valueOf(part.getMinOrderQty()));
            et_stock_top_limit.setText(part.getStockTopLimit());
            et_stock_lower_limit.setText(part.getStockLowerLimit());
            et_remark.setText(part.getRemark());
            // Pictures are loaded from the stored URLs before the enabled state is set, and the
            // list is refreshed to show them.
            mAdapter.setStrData(part.getImageUrls());
            mAdapter.notifyDataSetChanged();

            // Editing needs both the update permission and the part's own edit flag; otherwise the
            // form is read-only and save is hidden.
            setViewEnabled(PermsTreeUtils.isHas("basics.parts.update") && part.isCanEdit());
        }
    }

    /**
     * Copies the trimmed form values back into the current part, so the returned object matches
     * what was sent.
     */
    private void setStorageStocksQuery() {
        StorageStocksQuery.Part part = mStorageStocksQuery.getPart();
        part.setCode(et_part_code.getText().toString().trim());
        part.setName(et_part_name.getText().toString().trim());
        part.setBrand(acl_part_brand.getText().toString().trim());
        part.setProductionPlace(acl_production_place.getText().toString().trim());
        part.setVehModel(acl_veh_model.getText().toString().trim());
        part.setAvaVehModel(et_ava_veh_model.getText().toString().trim());
        part.setCategoryName(acl_part_category.getText().toString().trim());
        part.setEnName(et_english_name.getText().toString().trim());
        part.setModel(et_model.getText().toString().trim());
        part.setUnit(acl_unit.getText().toString().trim());
        String packingNum = et_packing_num.getText().toString().trim();
        // A blank packing number is stored as null, not as an empty string.
        if (TextUtils.isEmpty(packingNum)) {
            part.setPackingNum(null);
        } else {
            part.setPackingNum(packingNum);
        }
        part.setEngineNo(et_engine_no.getText().toString().trim());
        part.setPosCode(et_pos_code.getText().toString().trim());
        part.setProductionCode(et_production_code.getText().toString().trim());
        // The minimum order quantity goes through ConvertUtils.string2Int before it is stored on
        // the part.
        part.setMinOrderQty(ConvertUtils.string2Int(et_min_order_qty.getText().toString().trim()));
        part.setStockTopLimit(et_stock_top_limit.getText().toString().trim());
        part.setStockLowerLimit(et_stock_lower_limit.getText().toString().trim());
        part.setRemark(et_remark.getText().toString().trim());
        part.setImageUrls(mAdapter.getUrls());
        // Category is cleared, so only the category name taken from the form is set on the
        // returned part.
        part.setCategory(null);
    }

    private void setViewEnabled(boolean enabled) {
        // Plain fields are toggled together; the autocomplete fields and picture adapter each take
        // their own flag, and the save button is shown or removed to match.
        ClickUtils.setViewEnabled(enabled, et_part_code, et_ava_veh_model, et_part_name, et_english_name,
                et_model, et_packing_num, et_engine_no, et_pos_code, et_production_code, et_min_order_qty,
                et_stock_top_limit, et_stock_lower_limit, et_remark);
        acl_part_brand.setEditEnabled(enabled);
        acl_production_place.setEditEnabled(enabled);
        acl_veh_model.setEditEnabled(enabled);
        acl_part_category.setEditEnabled(enabled);
        acl_unit.setEditEnabled(enabled);
        setRightVisibility(enabled ? View.VISIBLE : View.GONE);
        mAdapter.setEditEnabled(enabled);
        // The list is redrawn so picture items pick up the new editable state.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On the unsaved-changes prompt, the left button closes and discards the edits; the right one
     * saves straight away if validation passes, with no second confirmation.
     */
    private void showDiffDialog() {
        new MultiDialog(this)
                .setContentText("当前配件信息已修改，是否保存后退出")
                .setLeftBtn("取消", dialog -> {
                    dialog.dismiss();
                    finish();
                }).setRightBtn("保存", dialog -> {
            dialog.dismiss();
            if (isVerifyPass()) {
                httpGoodsParts();
            }
        }).show();
    }

    /**
     * The plain save confirmation; its left button only dismisses, and the screen stays open.
     */
    private void showSaveDialog() {
        new MultiDialog(this)
                .setContentText("您要保存吗？")
                .setLeftBtn("取消")
                .setRightBtn("保存", dialog -> {
                    dialog.dismiss();
                    httpGoodsParts();
                }).show();
    }

    /**
     * One message covers both required fields, so code and name share this dialog.
     */
    private void showVerifyDialog() {
        new SingleDialog(this)
                .setContentText("配件编码/配件名称为必填项，请填写后保存")
                .setConfirmBtn("确定")
                .show();
    }

    /**
     * Reads every field trimmed and compares it against the baseline for the current mode; any
     * single difference makes the result true.
     */
    private boolean isHasDiff() {
        String code = et_part_code.getText().toString().trim(); // 配件编码
        String name = et_part_name.getText().toString().trim(); // 配件名称
        String brand = acl_part_brand.getText().toString().trim(); // 配件品牌
        String productionPlace = acl_production_place.getText().toString().trim(); // 产地
        String vehModel = acl_veh_model.getText().toString().trim(); // 车型
        String avaVehModel = et_ava_veh_model.getText().toString().trim();
        String categoryName = acl_part_category.getText().toString().trim(); // 配件类型
        String enName = et_english_name.getText().toString().trim(); // 英文名称
        String model = et_model.getText().toString().trim(); // 型号
        String unit = acl_unit.getText().toString().trim(); // 单位
        String packingNum = et_packing_num.getText().toString().trim(); // 包装数量
        String engineNo = et_engine_no.getText().toString().trim();
        String posCode = et_pos_code.getText().toString().trim();
        String productionCode = et_production_code.getText().toString().trim();
        String minOrderQty = et_min_order_qty.getText().toString().trim();
        String stockTopLimit = et_stock_top_limit.getText().toString().trim();
        String stockLowerLimit = et_stock_lower_limit.getText().toString().trim();
        String remark = et_remark.getText().toString().trim(); // 备注
        List<String> urls = mAdapter.getUrls(); // 图片地址

        boolean isDiff = false;
        // In the add modes, prefilled fields must equal the query's values and all other fields
        // must be empty with no pictures. For example, typing only a remark marks the form as
        // changed. Mode 5 never reaches here, because it was rewritten to 1.
        if (mFromKey == FROM_ADD || mFromKey == FROM_ADD_PRECISE || mFromKey == FROM_ADD_PRECISE_2) {
            if (!ValidUtils.equals(code, mPreciseQuery.getCode()) ||
                    !ValidUtils.equals(name, mPreciseQuery.getName()) ||
                    !ValidUtils.equals(brand, mPreciseQuery.getBrand()) ||
                    !ValidUtils.equals(productionPlace, mPreciseQuery.getProductionPlace()) ||
                    !ValidUtils.equals(vehModel, mPreciseQuery.getAvaVehModel()) ||
                    !TextUtils.isEmpty(avaVehModel) ||
                    !ValidUtils.equals(categoryName, mPreciseQuery.getCategoryName()) ||
                    !TextUtils.isEmpty(enName) ||
                    !ValidUtils.equals(model, mPreciseQuery.getModel()) ||
                    !TextUtils.isEmpty(unit) ||
                    !TextUtils.isEmpty(packingNum) ||
                    !TextUtils.isEmpty(engineNo) ||
                    !ValidUtils.equals(posCode, mPreciseQuery.getPosCode()) ||
                    !ValidUtils.equals(productionCode, mPreciseQuery.getProductionCode()) ||
                    !TextUtils.isEmpty(minOrderQty) ||
                    !TextUtils.isEmpty(stockTopLimit) ||
                    !TextUtils.isEmpty(stockLowerLimit) ||
                    !TextUtils.isEmpty(remark) ||
                    urls.size() > 0) {
                isDiff = true;
            }
        } else if (mFromKey == FROM_EDIT) {
            StorageStocksQuery.Part part = mStorageStocksQuery.getPart();

            // In edit mode every field is compared against the stored part, including the picture
            // list through ValidUtils.equalsList.
            if (!ValidUtils.equals(code, part.getCode()) ||
                    !ValidUtils.equals(name, part.getName()) ||
                    !ValidUtils.equals(brand, part.getBrand()) ||
                    !ValidUtils.equals(productionPlace, part.getProductionPlace()) ||
                    !ValidUtils.equals(vehModel, part.getVehModel()) ||
                    !ValidUtils.equals(avaVehModel, part.getAvaVehModel()) ||
                    !ValidUtils.equals(categoryName, part.getCategoryName()) ||
                    !ValidUtils.equals(enName, part.getEnName()) ||
                    !ValidUtils.equals(model, part.getModel()) ||
                    !ValidUtils.equals(unit, part.getUnit()) ||
                    !ValidUtils.equals(packingNum, part.getPackingNum() == null ? "" : part.getPackingNum().toString()) ||
                    !ValidUtils.equals(engineNo, part.getEngineNo()) ||
                    !ValidUtils.equals(posCode, part.getPosCode()) ||
                    !ValidUtils.equals(productionCode, part.getProductionCode()) ||
                    !ValidUtils.equals(minOrderQty, String.valueOf(part.getMinOrderQty())) ||
                    !ValidUtils.equals(stockTopLimit, part.getStockTopLimit()) ||
                    !ValidUtils.equals(stockLowerLimit, part.getStockLowerLimit()) ||
                    !ValidUtils.equals(remark, part.getRemark()) ||
                    !ValidUtils.equalsList(part.getImageUrls(), urls)) {
                isDiff = true;
            }
        }
        return isDiff;
    }

    /**
     * Returns false after showing the dialog on the first empty field; code is checked before
     * name, so at most one dialog appears.
     */
    private boolean isVerifyPass() {
        String code = et_part_code.getText().toString().trim();
        String name = et_part_name.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showVerifyDialog();
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            showVerifyDialog();
            return false;
        }
        return true;
    }

    /**
     * Builds the request body for both add and update; it is only called after the picture upload
     * has finished.
     */
    private Map<String, Object> getGoodsPartsParams() {
        Map<String, Object> params = new HashMap<>();
        String packingNum = et_packing_num.getText().toString().trim();
        String minOrderQty = et_min_order_qty.getText().toString().trim();
        // Both add modes mark the new part as purchasable and sellable. The edit mode instead
        // sends the part id and carries its existing flags over unchanged.
        if (mFromKey == FROM_ADD) {
            params.put("isPurchase", true);
            params.put("isSale", true);

        } else if (mFromKey == FROM_ADD_PRECISE) {
            params.put("isPurchase", true);
            params.put("isSale", true);

        } else if (mFromKey == FROM_EDIT) {
            StorageStocksQuery.Part part = mStorageStocksQuery.getPart();
            params.put("id", part.getPartId());
            params.put("isSeqNum", part.isSeqNum());
            params.put("isCollection", part.isCollection());
            params.put("isPurchase", part.isPurchase());
            params.put("isSale", part.isSale());
        }
        params.put("categoryName", acl_part_category.getText().toString());
        params.put("code", et_part_code.getText().toString().trim());
        params.put("name", et_part_name.getText().toString().trim());
        params.put("brand", acl_part_brand.getText().toString().trim());
        params.put("productionPlace", acl_production_place.getText().toString().trim());
        // The single vehicle model field is sent as a one-element array.
        params.put("vehModels", new String[]{acl_veh_model.getText().toString().trim()});
        params.put("avaVehModel", et_ava_veh_model.getText().toString().trim());
        params.put("enName", et_english_name.getText().toString().trim());
        params.put("model", et_model.getText().toString().trim());
        params.put("unit", acl_unit.getText().toString().trim());
        // A blank packing number or minimum order quantity is left out of the request, not sent as
        // a number.
        if (!TextUtils.isEmpty(packingNum)) {
            params.put("packingNum", ConvertUtils.string2Int(packingNum));
        }
        params.put("engineNo", et_engine_no.getText().toString().trim());
        params.put("posCode", et_pos_code.getText().toString().trim());
        params.put("productionCode", et_production_code.getText().toString().trim());
        if (!TextUtils.isEmpty(minOrderQty)) {
            params.put("minOrderQty", ConvertUtils.string2Int(minOrderQty));
        }
        params.put("stockTopLimit", et_stock_top_limit.getText().toString().trim());
        params.put("stockLowerLimit", et_stock_lower_limit.getText().toString().trim());
        params.put("remark", et_remark.getText().toString().trim());
        // Picture URLs come from the adapter's upload list, which is read here after the upload
        // callback.
        params.put("imageUrls", mAdapter.getUploadUrl());
        return params;
    }

    /**
     * Shows the progress dialog, uploads the adapter's pictures first, and only in the upload's
     * success callback sends the add or update request.
     */
    private void httpGoodsParts() {
        showDialog(false);
        HttpUtils.uploadMultiPicture(this, "shard", mAdapter.getData(), new HttpUtils.OnUploadMultiListener() {
            @Override
            public void onSuccess(List<Picture> pictures) {
                // Only the add and edit modes have a request; in any other mode the upload
                // finishes and nothing is sent.
                if (mFromKey == FROM_ADD_PRECISE || mFromKey == FROM_ADD) {
                    httpAddGoodsParts();
                } else if (mFromKey == FROM_EDIT) {
                    httpUpdateGoodsParts();
                }
            }
        });
    }

    private void httpAddGoodsParts() {
        // On success, the returned part is built from the form into a fresh object, not from the
        // response data.
        HttpManager.goodsParts(getGoodsPartsParams()).subscribe(new ApiDataSubscriber<GoodsParts>(this) {

            @Override
            protected void onSuccess(String message, GoodsParts data) {
                showToast("新增成功");

                mStorageStocksQuery = new StorageStocksQuery();
                mStorageStocksQuery.setPart(new StorageStocksQuery.Part());
                setStorageStocksQuery();

                Intent intent = new Intent();
                intent.putExtra(PART, mStorageStocksQuery.getPart());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void httpUpdateGoodsParts() {
        // On success, the edited part is updated from the form, and the whole query object is
        // returned under its own key.
        HttpManager.updateGoodsParts(getGoodsPartsParams()).subscribe(new ApiDataSubscriber<GoodsParts>(this) {

            @Override
            protected void onSuccess(String message, GoodsParts data) {
                showToast("编辑成功");

                setStorageStocksQuery();

                Intent intent = new Intent();
                intent.putExtra(STORAGE_STOCKS_QUERY, mStorageStocksQuery);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Shows loading on the given field, then shows the dictionary's options on success, the empty
     * view when the response has no data, or the error view on failure.
     */
    private void httpDicts(String dictType, AutoCompleteLinearLayout<DictsOptions> parent, String keyword) {
        parent.showLoadingView();
        HttpManager.dicts(dictType, keyword).subscribe(new ApiDataSubscriber<Dicts>(this) {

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
}
