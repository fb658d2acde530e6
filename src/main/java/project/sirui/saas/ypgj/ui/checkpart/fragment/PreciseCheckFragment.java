/*
 * Collects the fields of a precise parts-stock search inside a HighLevelSearchDFragment parent,
 * turns them into StorageStocksParams and sends a storage-stocks query. Auto-complete fields ask
 * the server for name and dictionary matches as the user types, while tap-to-pick fields load
 * options and show them in a RecyclerDialog. Picked values are kept in three places: in the views,
 * in mPreciseQuery and in four nullable Boolean fields. On query, saveLocalPreciseQuery copies
 * view text into mPreciseQuery before getStorageStocksParams reads it. The parent's from-key
 * decides which rows are visible, whether the query is saved to preferences, and whether a result
 * opens PartListActivity or goes to the search listener.
 */
package project.sirui.saas.ypgj.ui.checkpart.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.entity.NameMatch;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartListActivity;
import project.sirui.saas.ypgj.ui.checkpart.dfragment.HighLevelSearchDFragment;
import project.sirui.saas.ypgj.ui.checkpart.entity.PreciseQuery;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.checkpart.listener.OnHighLevelSearchListener;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

/**
 * 类描述:精确查询
 */
public class PreciseCheckFragment extends BaseLazyFragment {

    private ClearEditText et_part_code;
    private AutoCompleteLinearLayout<String> acl_part_name;
    private ClearEditText et_pos_code;
    private ClearEditText et_production_code;
    private ClearEditText et_custom_code;
    private ClearEditText et_ava_veh_model;
    private AutoCompleteLinearLayout<DictsOptions> acl_part_brand;
    private AutoCompleteLinearLayout<DictsOptions> acl_production_place;
    private ClearEditText et_model;
    private LinearLayout ll_part_property;
    private TextView tv_part_property;
    private LinearLayout ll_warehouse_name;
    private TextView tv_warehouse_name;
    private AutoCompleteLinearLayout<DictsOptions> acl_part_category;
    private LinearLayout ll_ishas_picture;
    private TextView tv_ishas_picture;
    private LinearLayout ll_production_code;
    private LinearLayout ll_pos_code;
    private LinearLayout ll_group_purchase;
    private TextView tv_group_purchase;
    private LinearLayout ll_can_sale;
    private TextView tv_can_sale;
    private LinearLayout ll_can_purchase;
    private TextView tv_can_purchase;
    private LinearLayout ll_set_ava_veh_model;
    private TextView tv_set_ava_veh_model;
    private Button bt_reset;
    private Button bt_query;

    /**
     * Labels for the picture dialog; index 0 means has image, so showIsHasPictureDialog stores the
     * pick as position == 0.
     */
    private String[] pictureType = new String[]{"有图", "无图"};
    /**
     * Yes/no labels shared by the four flag dialogs; index 0 maps to true and index 1 to false.
     */
    private String[] ifType = new String[]{"是", "否"};

    /**
     * Receives results when the query is handed back instead of opening a list; while it is null,
     * addSearchListener drops results silently.
     */
    private OnHighLevelSearchListener mOnHighLevelSearchListener;
    /**
     * Copied once from the parent in init. The keys 0, 1 and 2 choose the layout and how results
     * are handled. The key -1 means the parent is not a HighLevelSearchDFragment: no rows are
     * hidden, nothing is saved and a successful result leads to no action.
     */
    private int mFromKey;
    /**
     * Holds the category id, warehouse id and image choice as they are picked, plus the text
     * values once saveLocalPreciseQuery copies them in. It is created in initDatas, so the
     * listeners that write to it rely on init having completed before any user action.
     */
    private PreciseQuery mPreciseQuery;

    /**
     * Flags for the four yes/no rows: null means not chosen. They are written into the params only
     * when the from-key is 1, the only key that shows those rows.
     */
    private Boolean groupPurchase;
    private Boolean canSale;
    private Boolean canPurchase;
    private Boolean setAvaVehModel;

    public static PreciseCheckFragment newInstance() {
        return new PreciseCheckFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_precise_check;
    }

    @Override
    protected void init() {
        // Read first because initDatas uses it to decide which rows to hide.
        mFromKey = getFromKey();

        initViews();
        initListeners();
        initDatas();
    }

    private void initViews() {
        et_part_code = (ClearEditText) findViewById(R.id.et_part_code);
        acl_part_name = (AutoCompleteLinearLayout) findViewById(R.id.acl_part_name);
        ll_pos_code = (LinearLayout) findViewById(R.id.ll_pos_code);
        et_pos_code = (ClearEditText) findViewById(R.id.et_pos_code);
        ll_production_code = (LinearLayout) findViewById(R.id.ll_production_code);
        et_production_code = (ClearEditText) findViewById(R.id.et_production_code);
        et_custom_code = (ClearEditText) findViewById(R.id.et_custom_code);
        et_ava_veh_model = (ClearEditText) findViewById(R.id.et_ava_veh_model);
        acl_part_brand = (AutoCompleteLinearLayout) findViewById(R.id.acl_part_brand);
        acl_production_place = (AutoCompleteLinearLayout) findViewById(R.id.acl_production_place);
        acl_part_category = (AutoCompleteLinearLayout) findViewById(R.id.acl_part_category);
        et_model = (ClearEditText) findViewById(R.id.et_model);
        ll_part_property = (LinearLayout) findViewById(R.id.ll_part_property);
        tv_part_property = (TextView) findViewById(R.id.tv_part_property);
        ll_warehouse_name = (LinearLayout) findViewById(R.id.ll_warehouse_name);
        tv_warehouse_name = (TextView) findViewById(R.id.tv_warehouse_name);
        ll_ishas_picture = (LinearLayout) findViewById(R.id.ll_ishas_picture);
        tv_ishas_picture = (TextView) findViewById(R.id.tv_ishas_picture);
        ll_group_purchase = (LinearLayout) findViewById(R.id.ll_group_purchase);
        tv_group_purchase = (TextView) findViewById(R.id.tv_group_purchase);
        ll_can_sale = (LinearLayout) findViewById(R.id.ll_can_sale);
        tv_can_sale = (TextView) findViewById(R.id.tv_can_sale);
        ll_can_purchase = (LinearLayout) findViewById(R.id.ll_can_purchase);
        tv_can_purchase = (TextView) findViewById(R.id.tv_can_purchase);
        ll_set_ava_veh_model = (LinearLayout) findViewById(R.id.ll_set_ava_veh_model);
        tv_set_ava_veh_model = (TextView) findViewById(R.id.tv_set_ava_veh_model);
        bt_reset = (Button) findViewById(R.id.bt_reset);
        bt_query = (Button) findViewById(R.id.bt_query);
    }

    private void initListeners() {
        // Each text change sends a name-match request; httpNameMatch drives the loading, empty and
        // error states of this layout.
        acl_part_name.setOnTextChangedListener((view, text) -> {
            httpNameMatch(text.toString());
        });

        // Brand keeps only the typed or picked text; no id is stored, so the name itself is what
        // reaches the query.
        acl_part_brand.setOnTextChangedListener((view, text) -> {
            httpDicts("partBrand", acl_part_brand, text.toString());
        }).setOnItemViewListener((adapter, view, position) -> {
            view.setText(acl_part_brand.getData().get(position).getName());
        });

        // Production place works like brand: only the name is kept and sent.
        acl_production_place.setOnTextChangedListener((view, text) -> {
            httpDicts("productionPlace", acl_production_place, text.toString());
        }).setOnItemViewListener((adapter, view, position) -> {
            view.setText(acl_production_place.getData().get(position).getName());
        });

        tv_part_property.setOnClickListener(v -> {
            httpDictProperty();
        });

        tv_warehouse_name.setOnClickListener(v -> {
            httpWarehouseOption();
        });

        // Category is the only auto-complete that stores an id. Picking an item sets categoryId,
        // the clear button removes it, and must-select is turned on for this field alone.
        acl_part_category.setOnTextChangedListener((view, text) -> {
            httpDicts("category", acl_part_category, text.toString());
        }).setOnItemViewListener((adapter, view, position) -> {
            view.setText(acl_part_category.getData().get(position).getName());
        }).setOnItemClickListener((adapter, view, position) -> {
            mPreciseQuery.setCategoryId(String.valueOf(acl_part_category.getData().get(position).getId()));
        }).setOnClearClickListener(text -> {
            mPreciseQuery.setCategoryId(null);
        }).setMustSelect(true);

        tv_ishas_picture.setOnClickListener(v -> {
            showIsHasPictureDialog();
        });

        // The request code tells showIfDialog which flag and label to update: 0 group purchase, 1
        // can sale, 2 can purchase, 3 set vehicle model.
        tv_group_purchase.setOnClickListener(v -> {
            showIfDialog(0);
        });

        tv_can_sale.setOnClickListener(v -> {
            showIfDialog(1);
        });

        tv_can_purchase.setOnClickListener(v -> {
            showIfDialog(2);
        });

        tv_set_ava_veh_model.setOnClickListener(v -> {
            showIfDialog(3);
        });

        bt_reset.setOnClickListener(v -> {
            reset();
        });

        bt_query.setOnClickListener(v -> {
            httpPreciseQuery();
        });
    }

    private void initDatas() {
        // From-keys 0 and 2 hide the four yes/no rows, whose Booleans are only sent for key 1. Key
        // 1 instead hides the position code, production code, property, warehouse and picture
        // rows.
        if (mFromKey == 0 || mFromKey == 2) {
            ll_group_purchase.setVisibility(View.GONE);
            ll_can_sale.setVisibility(View.GONE);
            ll_can_purchase.setVisibility(View.GONE);
            ll_set_ava_veh_model.setVisibility(View.GONE);
        } else if (mFromKey == 1) {
            ll_pos_code.setVisibility(View.GONE);
            ll_production_code.setVisibility(View.GONE);
            ll_part_property.setVisibility(View.GONE);
            ll_warehouse_name.setVisibility(View.GONE);
            ll_ishas_picture.setVisibility(View.GONE);
        }

        // Starts with an empty query each time init runs.
        mPreciseQuery = new PreciseQuery();
    }

    public void setOnHighLevelSearchListener(OnHighLevelSearchListener onHighLevelSearchListener) {
        this.mOnHighLevelSearchListener = onHighLevelSearchListener;
    }

    /**
     * Passes the params and page to the listener together with the parent dialog and a fixed 0.
     * With no listener or no HighLevelSearchDFragment parent, nothing happens.
     */
    private void addSearchListener(StorageStocksParams params,
                                   StorageStocksPage<StorageStocksQuery> page) {
        if (mOnHighLevelSearchListener != null && getParentFragment() instanceof HighLevelSearchDFragment) {
            mOnHighLevelSearchListener.onSearch((HighLevelSearchDFragment)
                    getParentFragment(), 0, params, page);
        }
    }

    private int getFromKey() {
        // Returns -1 when the fragment is not hosted by a HighLevelSearchDFragment.
        return getParentFragment() instanceof HighLevelSearchDFragment ?
                ((HighLevelSearchDFragment) getParentFragment()).getFromKey() : -1;
    }

    public StorageStocksParams getCommonStorageStocksParams() {
        // Outside that parent a new StorageStocksParams is returned, and getStorageStocksParams
        // fills its part and stock conditions.
        return getParentFragment() instanceof HighLevelSearchDFragment ?
                ((HighLevelSearchDFragment) getParentFragment()).getCommonStorageStocksParams() : new StorageStocksParams();
    }

    private void dismiss() {
        // Closes the hosting dialog; httpPreciseQuery calls this right after starting
        // PartListActivity, so the search sheet closes once the list opens.
        if (getParentFragment() instanceof HighLevelSearchDFragment) {
            ((HighLevelSearchDFragment) getParentFragment()).dismiss();
        }
    }

    /**
     * 重置
     */
    private void reset() {
        // Clears every input and label, then resets the selections kept outside the views.
        et_part_code.getText().clear();
        acl_part_name.clear();
        et_pos_code.getText().clear();
        et_production_code.getText().clear();
        et_custom_code.getText().clear();
        et_ava_veh_model.getText().clear();
        acl_part_brand.clear();
        acl_production_place.clear();
        et_model.getText().clear();
        tv_part_property.setText("");
        tv_warehouse_name.setText("");
        acl_part_category.clear();
        tv_ishas_picture.setText("");
        tv_group_purchase.setText("");
        tv_can_sale.setText("");
        tv_can_purchase.setText("");
        tv_set_ava_veh_model.setText("");

        // The warehouse id goes back to 0L, which getStorageStocksParams treats as no warehouse.
        // Property and the text values in mPreciseQuery are overwritten from the cleared views on
        // the next query by saveLocalPreciseQuery.
        mPreciseQuery.setCategoryId(null);
        mPreciseQuery.setWarehouseId(0L);
        mPreciseQuery.setHasImage(null);

        // Null flags mean not chosen, so for from-key 1 they are written as null into the part
        // conditions.
        groupPurchase = null;
        canSale = null;
        canPurchase = null;
        setAvaVehModel = null;
    }

    private void httpNameMatch(String partName) {
        // Shows a loading state until the response arrives. A null body shows the empty view,
        // otherwise the returned names fill the dropdown; errors show the error view.
        acl_part_name.showLoadingView();
        HttpManager.nameMatch(partName).subscribe(new ApiDataSubscriber<NameMatch>(PreciseCheckFragment.this) {
            @Override
            protected void onSuccess(String message, NameMatch nameMatch) {
                if (nameMatch == null) {
                    acl_part_name.showEmptyView();
                    return;
                }

                acl_part_name.setData(nameMatch.getNames());
            }

            @Override
            protected void onError(ErrorInfo<NameMatch> error) {
                acl_part_name.showErrorView(error);
            }
        });
    }

    private void httpDicts(String type, AutoCompleteLinearLayout<DictsOptions> parent, String optionName) {
        // Shared by brand, production place and category: type picks the dictionary, optionName
        // filters it, and parent is the layout showing the loading, empty, error or option state.
        parent.showLoadingView();
        HttpManager.dicts(type, optionName).subscribe(new ApiDataSubscriber<Dicts>(this) {
            @Override
            protected void onSuccess(String message, Dicts result) {
                if (result == null) {
                    parent.showEmptyView();
                    return;
                }

                parent.setData(result.getOptions());
            }

            @Override
            protected void onError(ErrorInfo<Dicts> error) {
                parent.showErrorView(error);
            }
        });
    }

    private void showProductionPlaceDialog(List<DictsOptions> list) {
        // Lists production places and writes the picked name into the production-place field.
        new RecyclerDialog<DictsOptions>(requireContext()).setList(list).setOnItemViewListener((adapter, view, position) -> {
            view.setText(list.get(position).getName());
        }).setOnItemClickListener((dialog, adapter, view, position) -> {
            dialog.dismiss();
            DictsOptions dictsOption = list.get(position);
            acl_production_place.setText(dictsOption.getName());
        }).show();
    }

    private void httpDictProperty() {
        // Shows the progress dialog, then requests the property dictionary. A null result or null
        // option list shows no picker.
        showDialog();
        HttpManager.dicts("property").subscribe(new ApiDataSubscriber<Dicts>(PreciseCheckFragment.this) {
            @Override
            protected void onSuccess(String message, Dicts result) {
                if (result == null || result.getOptions() == null) {
                    return;
                }

                showPropertyDialog(result.getOptions());
            }
        });
    }

    private void showPropertyDialog(List<DictsOptions> list) {
        new RecyclerDialog<DictsOptions>(requireContext()).setList(list).setOnItemViewListener((adapter, view, position) -> {
            view.setText(list.get(position).getName());
        }).setOnItemClickListener((dialog, adapter, view, position) -> {
            dialog.dismiss();
            DictsOptions dictsOption = list.get(position);
            // Only the name is kept; saveLocalPreciseQuery later copies this label into the
            // query's property.
            tv_part_property.setText(dictsOption.getName());
        }).show();
    }

    private void httpWarehouseOption() {
        Map<String, Object> params = new HashMap<>();
        // Sends fixed companyId and status values as the parameters of the warehouse option
        // request.
        params.put("companyId", 0);
        params.put("status", 0);

        showDialog();
        HttpManager.warehousesOption(params).subscribe(new ApiDataSubscriber<List<Option>>(PreciseCheckFragment.this) {
            @Override
            protected void onSuccess(String message, List<Option> result) {
                showWarehouseOptionDialog(result);
            }
        });
    }

    private void showWarehouseOptionDialog(List<Option> list) {
        new RecyclerDialog<Option>(requireContext()).setList(list).setOnItemViewListener((adapter, view, position) -> {
            view.setText(list.get(position).getName());
        }).setOnItemClickListener((dialog, adapter, view, position) -> {
            dialog.dismiss();
            Option option = list.get(position);
            tv_warehouse_name.setText(option.getName());
            // The id is stored at once because the stock filter uses the id; the label is saved
            // later as the warehouse name.
            mPreciseQuery.setWarehouseId(option.getId());
        }).show();
    }

    private void showIsHasPictureDialog() {
        new RecyclerDialog<String>(requireContext()).setList(pictureType)
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    tv_ishas_picture.setText(pictureType[position]);
                    // Position 0 is 有图, so true means has image and false means no image; the
                    // value stays null until a choice is made.
                    mPreciseQuery.setHasImage(position == 0);
                }).show();
    }

    private void showIfDialog(int requestCode) {
        new RecyclerDialog<String>(requireContext()).setList(ifType)
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    // requestCode chooses the row; position 0 (是) stores true and position 1 (否)
                    // stores false.
                    if (requestCode == 0) {
                        tv_group_purchase.setText(ifType[position]);
                        groupPurchase = position == 0;
                    } else if (requestCode == 1) {
                        tv_can_sale.setText(ifType[position]);
                        canSale = position == 0;
                    } else if (requestCode == 2) {
                        tv_can_purchase.setText(ifType[position]);
                        canPurchase = position == 0;
                    } else if (requestCode == 3) {
                        tv_set_ava_veh_model.setText(ifType[position]);
                        setAvaVehModel = position == 0;
                    }
                }).show();
    }

    /**
     * 存本地精确查询信息
     */
    private void saveLocalPreciseQuery() {
        //本地存精确查询信息
        String partCode = et_part_code.getText().toString().trim();
        // Free-text fields are trimmed; the production place, property, warehouse and category
        // labels are copied as shown.
        String partName = acl_part_name.getText().toString().trim();
        String positionCode = et_pos_code.getText().toString().trim();
        String productionCode = et_production_code.getText().toString().trim();
        String customCode = et_custom_code.getText().toString().trim();
        String availableVehicleModel = et_ava_veh_model.getText().toString().trim();
        String partBrand = acl_part_brand.getText().toString().trim();
        String productionPlace = acl_production_place.getText().toString();
        String partModel = et_model.getText().toString().trim();
        String partProperty = tv_part_property.getText().toString();
        String warehouseName = tv_warehouse_name.getText().toString();
        String partCategory = acl_part_category.getText().toString();

        mPreciseQuery.setCode(partCode);
        mPreciseQuery.setName(partName);
        mPreciseQuery.setPosCode(positionCode);
        mPreciseQuery.setProductionCode(productionCode);
        mPreciseQuery.setCustomCode(customCode);
        mPreciseQuery.setAvaVehModel(availableVehicleModel);
        mPreciseQuery.setBrand(partBrand);
        mPreciseQuery.setProductionPlace(productionPlace);
        mPreciseQuery.setModel(partModel);
        mPreciseQuery.setProperty(partProperty);
        mPreciseQuery.setWarehouseName(warehouseName);
        mPreciseQuery.setCategoryName(partCategory);

        // Only from-keys 0 and 2 persist the query to preferences; for key 1 the values still stay
        // in mPreciseQuery for getStorageStocksParams.
        if (mFromKey == 0 || mFromKey == 2) {
            SPUtils.put(Constants.SharePreferenceKey.getPreciseQuery(), mPreciseQuery);
        }
    }

    /**
     * Returns the live query object, including values set by the pickers.
     */
    public PreciseQuery getPreciseQuery() {
        return mPreciseQuery;
    }

    /**
     * 得到精确查询参数
     */
    private StorageStocksParams getStorageStocksParams() {
        // The setters below change the object returned here, starting from the parent's common
        // params.
        StorageStocksParams params = getCommonStorageStocksParams();

        // Flags are written only for from-key 1, the only key whose layout shows those rows.
        if (mFromKey == 1) {
            params.getCondsBeforeAgg().getParts().setGroupPurchase(groupPurchase);
            params.getCondsBeforeAgg().getParts().setCanSale(canSale);
            params.getCondsBeforeAgg().getParts().setCanPurchase(canPurchase);
            params.getCondsBeforeAgg().getParts().setSetAvaVehModel(setAvaVehModel);
        }

        params.getCondsBeforeAgg().getParts().setCode(mPreciseQuery.getCode());
        params.getCondsBeforeAgg().getParts().setName(mPreciseQuery.getName());
        params.getCondsBeforeAgg().getParts().setPosCode(mPreciseQuery.getPosCode());
        params.getCondsBeforeAgg().getParts().setProductionCode(mPreciseQuery.getProductionCode());
        params.getCondsBeforeAgg().getParts().setCustomCode(mPreciseQuery.getCustomCode());
        params.getCondsBeforeAgg().getParts().setVehModel(mPreciseQuery.getAvaVehModel());
        params.getCondsBeforeAgg().getParts().setBrand(mPreciseQuery.getBrand());
        params.getCondsBeforeAgg().getParts().setProductionPlace(mPreciseQuery.getProductionPlace());
        params.getCondsBeforeAgg().getParts().setModel(mPreciseQuery.getModel());
        // Category is sent both as the picked id, which is null if nothing was picked or it was
        // cleared, and as the field text.
        params.getCondsBeforeAgg().getParts().setCategoryId(mPreciseQuery.getCategoryId());
        params.getCondsBeforeAgg().getParts().setCategoryName(mPreciseQuery.getCategoryName());
        params.getCondsBeforeAgg().getParts().setHasImage(mPreciseQuery.getHasImage());

        params.getCondsBeforeAgg().getStocks().setProperty(mPreciseQuery.getProperty());
        // A warehouse filter is added only when an id other than 0L was picked; for example, id 7
        // becomes the list [7]. With 0L the warehouse list on the params is left untouched.
        if (mPreciseQuery.getWarehouseId() != 0L)
            params.getCondsBeforeAgg().getStocks()
                    .setWarehouseIds(Collections.singletonList(mPreciseQuery.getWarehouseId()));

        //设置页码为1
        params.setPage(1);

        return params;
    }

    /**
     * 精确查询
     */
    private void httpPreciseQuery() {
        // Must run before getStorageStocksParams, which reads the text values only after this
        // copies them into mPreciseQuery.
        saveLocalPreciseQuery();

        StorageStocksParams params = getStorageStocksParams();
        showDialog();
        HttpManager.storageStocksQuery(params).subscribe(new ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>>(this) {
            @Override
            protected void onSuccess(String message, StorageStocksPage<StorageStocksQuery> result) {
                // When the server reports that the part does not exist, the result goes to the
                // listener whatever the from-key, including 0.
                if (result.isPartNotExist()) {
                    addSearchListener(params, result);
                    return;
                }

                // Key 0 puts the params and page into the intent, opens the part list and closes
                // the search dialog. Keys 1 and 2 hand the result to the listener. Any other key
                // leads to no action.
                if (mFromKey == 0) {
                    Intent intent = new Intent(getContext(), PartListActivity.class);
                    intent.putExtra("StorageStocksParams", params);
                    intent.putExtra("StorageStocksQueryPage", result);
                    startActivity(intent);
                    dismiss();
                } else if (mFromKey == 1 || mFromKey == 2) {
                    addSearchListener(params, result);
                }
            }
        });
    }

    /**
     * The visibility callbacks of the lazy base fragment are left empty; all setup happens in
     * init.
     */
    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onFirstVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }
}
