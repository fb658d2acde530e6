/*
 * Builds a vehicle-model search form that lives inside a HighLevelSearchDFragment. As the user
 * types, each of the six auto-complete fields fetches suggestions from the server, and every
 * request carries the other fields' current text, so suggestions narrow to the rest of the form.
 * Pressing query copies the form into mStandardVehQuery, stores it locally when the parent's
 * from-key is 0 or 2, layers it onto the parent's common stock params and runs a stock query. The
 * from-key, read once in init, decides whether the last saved form is restored and where a
 * non-empty result goes: PartListActivity for 0, the OnHighLevelSearchListener for 1 or 2.
 */
package project.sirui.saas.ypgj.ui.checkpart.fragment;

import android.content.Intent;
import android.widget.Button;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartListActivity;
import project.sirui.saas.ypgj.ui.checkpart.dfragment.HighLevelSearchDFragment;
import project.sirui.saas.ypgj.ui.checkpart.entity.StandardVehQuery;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.checkpart.listener.OnHighLevelSearchListener;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

public class StandardVehCheckFragment extends BaseLazyFragment {

    private AutoCompleteLinearLayout<String> tv_brand;
    private AutoCompleteLinearLayout<String> tv_factory_brand;
    private AutoCompleteLinearLayout<String> tv_vehicle_group;
    private AutoCompleteLinearLayout<String> tv_year;
    private AutoCompleteLinearLayout<String> tv_displacement_engine;
    private AutoCompleteLinearLayout<String> tv_transmission;
    private ClearEditText et_sale_model;
    private Button bt_reset;
    private Button bt_query;

    /**
     * Copied from the parent in init. It is -1 when the parent is not a HighLevelSearchDFragment;
     * then nothing is restored or saved, and a successful query neither navigates nor calls the
     * listener.
     */
    private int mFromKey;
    /**
     * Holds the last submitted form values. Only saveLocalStandardVehQuery refreshes it from the
     * views, so getStorageStocksParams sees current input only after that call.
     */
    private StandardVehQuery mStandardVehQuery;
    /**
     * Receives results for from-key 1 or 2, and only while the parent is a
     * HighLevelSearchDFragment. If it was never set, those results go nowhere.
     */
    private OnHighLevelSearchListener mOnHighLevelSearchListener;

    public static StandardVehCheckFragment newInstance() {
        return new StandardVehCheckFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_standard_veh_check;
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onFirstVisibleToUser() {

    }

    @Override
    protected void init() {
        // Read before the views are set up because initDatas needs it to decide whether the saved
        // form is restored.
        mFromKey = getFromKey();
        initViews();
        initListeners();
        initDatas();
    }

    private void initViews() {
        tv_brand = findViewById(R.id.tv_brand);
        tv_factory_brand = findViewById(R.id.tv_factory_brand);
        tv_vehicle_group = findViewById(R.id.tv_vehicle_group);
        tv_year = findViewById(R.id.tv_year);
        tv_displacement_engine = findViewById(R.id.tv_displacement_engine);
        tv_transmission = findViewById(R.id.tv_transmission);
        et_sale_model = findViewById(R.id.et_sale_model);
        bt_reset = findViewById(R.id.bt_reset);
        bt_query = findViewById(R.id.bt_query);
    }

    private void initListeners() {
        // Each lambda passes its own view plus the server field name, so the reply fills that
        // field's list and the request marks which column to complete.
        tv_brand.setOnTextChangedListener((index, sequence) -> httpVehModelCustomOption(tv_brand, "vehBrand", sequence.toString()));
        tv_factory_brand.setOnTextChangedListener((index, sequence) -> httpVehModelCustomOption(tv_factory_brand, "facBrand", sequence.toString()));
        tv_vehicle_group.setOnTextChangedListener((index, sequence) -> httpVehModelCustomOption(tv_vehicle_group, "vehicleGroup", sequence.toString()));
        tv_year.setOnTextChangedListener((index, sequence) -> httpVehModelCustomOption(tv_year, "year", sequence.toString()));
        tv_displacement_engine.setOnTextChangedListener((index, sequence) -> httpVehModelCustomOption(tv_displacement_engine, "displacementEngine", sequence.toString()));
        tv_transmission.setOnTextChangedListener((index, sequence) -> httpVehModelCustomOption(tv_transmission, "transmission", sequence.toString()));
        bt_reset.setOnClickListener(view -> reset());
        bt_query.setOnClickListener(view -> httpStandardVehQuery());
    }

    private void initDatas() {
        // Only from-keys 0 and 2 restore the saved form, the same keys under which
        // saveLocalStandardVehQuery persists it; any other key starts empty.
        if (mFromKey == 0 || mFromKey == 2) {
            mStandardVehQuery = SPUtils.getObject(Constants.SharePreferenceKey.getStandardVehQuery(), StandardVehQuery.class);
        }
        // A fresh object is required when nothing was restored, because saveLocalStandardVehQuery
        // writes straight into this instance.
        if (mStandardVehQuery == null) {
            mStandardVehQuery = new StandardVehQuery();
        } else {
            tv_brand.setText(mStandardVehQuery.getVehBrand());
            tv_factory_brand.setText(mStandardVehQuery.getFacBrand());
            tv_vehicle_group.setText(mStandardVehQuery.getVehicleGroup());
            tv_year.setText(mStandardVehQuery.getYear());
            tv_displacement_engine.setText(mStandardVehQuery.getDisplacementEngine());
            tv_transmission.setText(mStandardVehQuery.getTransmission());
            et_sale_model.setText(mStandardVehQuery.getSalesModel());
        }
    }

    public void setOnHighLevelSearchListener(OnHighLevelSearchListener onHighLevelSearchListener) {
        mOnHighLevelSearchListener = onHighLevelSearchListener;
    }

    /**
     * Hands over the params and the first result page, passing the parent dialog and a fixed 0 as
     * the second argument. It does nothing if the listener is unset or the parent has another
     * type.
     */
    private void addSearchListener(StorageStocksParams storageStocksParams, StorageStocksPage<StorageStocksQuery> page) {
        if (mOnHighLevelSearchListener != null && getParentFragment() instanceof HighLevelSearchDFragment) {
            mOnHighLevelSearchListener.onSearch((HighLevelSearchDFragment) getParentFragment(), 0, storageStocksParams, page);
        }
    }

    /**
     * Falls back to -1 outside a HighLevelSearchDFragment, a value no branch in this class acts
     * on.
     */
    private int getFromKey() {
        if (getParentFragment() instanceof HighLevelSearchDFragment) {
            return ((HighLevelSearchDFragment) getParentFragment()).getFromKey();
        }
        return -1;
    }

    /**
     * Each query starts from the parent's params, and the vehicle-model filters are written on
     * top. Without that parent, a blank StorageStocksParams is used.
     */
    public StorageStocksParams getCommonStorageStocksParams() {
        if (getParentFragment() instanceof HighLevelSearchDFragment) {
            return ((HighLevelSearchDFragment) getParentFragment()).getCommonStorageStocksParams();
        }
        return new StorageStocksParams();
    }

    private void dismiss() {
        if (getParentFragment() instanceof HighLevelSearchDFragment) {
            ((HighLevelSearchDFragment) getParentFragment()).dismiss();
        }
    }

    /**
     * 清空所有车型查询条件
     */
    private void reset() {
        // Clears only the views. mStandardVehQuery and the stored copy keep their old values until
        // the next query saves the form again.
        tv_brand.clear();
        tv_factory_brand.clear();
        tv_vehicle_group.clear();
        tv_year.clear();
        tv_displacement_engine.clear();
        tv_transmission.clear();
        et_sale_model.getText().clear();
    }


    /**
     * Sends all seven form values as filters, but for the field being typed in it uses
     * fuzzyQueryValue instead of the view text. Example: typing "A" in the year field sends
     * fieldType "year" and year "A", while vehBrand and the others carry what their fields hold.
     * salesModel always comes from the edit text because that field has no suggestion list.
     */
    private void httpVehModelCustomOption(AutoCompleteLinearLayout<String> parent, String fieldType, String fuzzyQueryValue) {
        String brand = tv_brand.getText().toString();
        String factoryBrand = tv_factory_brand.getText().toString();
        String vehicleGroup = tv_vehicle_group.getText().toString();
        String year = tv_year.getText().toString();
        String displacementEngine = tv_displacement_engine.getText().toString();
        String transmission = tv_transmission.getText().toString();
        String saleModel = et_sale_model.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("fieldType", fieldType);
        // A constant data-source tag that is sent with every suggestion request.
        map.put("dataSource", "mj");
        map.put("vehBrand", ("vehBrand".equals(fieldType) ? fuzzyQueryValue : brand));
        map.put("facBrand", ("facBrand".equals(fieldType) ? fuzzyQueryValue : factoryBrand));
        map.put("vehicleGroup", ("vehicleGroup".equals(fieldType) ? fuzzyQueryValue : vehicleGroup));
        map.put("year", ("year".equals(fieldType) ? fuzzyQueryValue : year));
        map.put("displacementEngine", ("displacementEngine".equals(fieldType) ? fuzzyQueryValue : displacementEngine));
        map.put("transmission", ("transmission".equals(fieldType) ? fuzzyQueryValue : transmission));
        map.put("salesModel", saleModel);
        // The spinner and the reply both go to the same parent view, so requests from different
        // fields that overlap each fill their own list.
        parent.showLoadingView();
        HttpManager.vehModelCustomOption(map)
                .subscribe(new ApiDataSubscriber<List<String>>(this) {
                    @Override
                    protected void onSuccess(String msg, List<String> data) {
                        parent.setData(data);
                    }

                    @Override
                    protected void onError(ErrorInfo<List<String>> error) {
                        // Failures show inside the field's dropdown instead of as a toast.
                        parent.showErrorView(error);
                    }
                });
    }

    /**
     * Reads the views into mStandardVehQuery. For from-keys 0 and 2 it also writes the object to
     * preferences, so initDatas can restore it next time.
     */
    private void saveLocalStandardVehQuery() {
        String brand = tv_brand.getText().toString();
        String factoryBrand = tv_factory_brand.getText().toString();
        String vehicleGroup = tv_vehicle_group.getText().toString();
        String year = tv_year.getText().toString();
        String displacementEngine = tv_displacement_engine.getText().toString();
        String transmission = tv_transmission.getText().toString();
        String saleModel = et_sale_model.getText().toString();
        mStandardVehQuery.setVehBrand(brand);
        mStandardVehQuery.setFacBrand(factoryBrand);
        mStandardVehQuery.setVehicleGroup(vehicleGroup);
        mStandardVehQuery.setYear(year);
        mStandardVehQuery.setDisplacementEngine(displacementEngine);
        mStandardVehQuery.setTransmission(transmission);
        mStandardVehQuery.setSalesModel(saleModel);
        if (mFromKey == 0 || mFromKey == 2) {
            SPUtils.put(Constants.SharePreferenceKey.getStandardVehQuery(), mStandardVehQuery);
        }
    }

    /**
     * Copies the saved form into the parts' vehicle-model filter. Page is set to 1 so every new
     * search starts from the first page.
     */
    private StorageStocksParams getStorageStocksParams() {
        StorageStocksParams storageStocksParams = getCommonStorageStocksParams();
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setVehBrand(mStandardVehQuery.getVehBrand());
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setFacBrand(mStandardVehQuery.getFacBrand());
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setVehicleGroup(mStandardVehQuery.getVehicleGroup());
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setYear(mStandardVehQuery.getYear());
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setDisplacementEngine(mStandardVehQuery.getDisplacementEngine());
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setTransmission(mStandardVehQuery.getTransmission());
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setSalesModel(mStandardVehQuery.getSalesModel());
        storageStocksParams.setPage(1);

        return storageStocksParams;
    }

    private void httpStandardVehQuery() {

        // Must run first, because getStorageStocksParams reads mStandardVehQuery and not the
        // views.
        saveLocalStandardVehQuery();

        StorageStocksParams storageStocksParams = getStorageStocksParams();

        showDialog();
        HttpManager.storageStocksQuery(storageStocksParams)
                .subscribe(new ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>>(this) {
                    @Override
                    protected void onSuccess(String msg, StorageStocksPage<StorageStocksQuery> data) {
                        // An empty result only shows a "no related data found" toast; the dialog
                        // stays open and nothing is forwarded.
                        if (data.isPartNotExist()) {
                            showToast("没有查到相关数据");
                        } else {
                            // From-key 0 opens PartListActivity with the params and the first
                            // page, then closes the parent dialog.
                            if (mFromKey == 0) {
                                Intent intent = new Intent(getContext(), PartListActivity.class);
                                intent.putExtra("StorageStocksParams", storageStocksParams);
                                intent.putExtra("StorageStocksQueryPage", data);
                                startActivity(intent);
                                dismiss();
                            } else if (mFromKey == 1 || mFromKey == 2) {
                                addSearchListener(storageStocksParams, data);
                            }
                        }
                    }
                });
    }

}
