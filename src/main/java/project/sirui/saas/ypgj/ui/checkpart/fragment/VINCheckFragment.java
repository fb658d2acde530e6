/*
 * Looks up a vehicle by its 17-character VIN and then searches stock parts for it, inside a
 * HighLevelSearchDFragment. The search action checks the VIN and fetches a Vin record. Its brand
 * and first sales-vehicle entry fill the result views, and only then are the result area and query
 * button shown. The query button reads those views and an optional keyword into the parent's
 * common stock params and runs a stock query. The parent's from-key decides whether the VIN is
 * restored and saved (0 or 2) and whether results open PartListActivity (0) or go to the
 * OnHighLevelSearchListener (1 or 2).
 */
package project.sirui.saas.ypgj.ui.checkpart.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartListActivity;
import project.sirui.saas.ypgj.ui.checkpart.dfragment.HighLevelSearchDFragment;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.checkpart.listener.OnHighLevelSearchListener;
import project.sirui.saas.ypgj.ui.epc.entity.Vin;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

public class VINCheckFragment extends BaseLazyFragment {

    private TextView tv_search;
    private TextView tv_brand;
    private TextView tv_vehicle_code;
    private TextView tv_year;
    private TextView tv_displacement;
    private TextView tv_transmission;
    private ClearEditText et_keyword;

    private Button bt_query;
    private LinearLayout ll_result_content;

    private ClearEditText et_vin;

    /**
     * Copied from the parent in init; it is -1 when the parent is not a HighLevelSearchDFragment,
     * so nothing is saved or forwarded.
     */
    private int mFromKey;
    private OnHighLevelSearchListener mOnHighLevelSearchListener;

    public static VINCheckFragment newInstance() {
        return new VINCheckFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_vin_check;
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
        mFromKey = getFromKey();
        initViews();
        initListeners();
        initDatas();
        // Hides the results and the query button until a VIN lookup succeeds, so querying is not
        // offered before any vehicle data is shown.
        setViewStatus(false);
    }

    private void initViews() {
        et_vin = findViewById(R.id.et_vin);
        tv_search = findViewById(R.id.tv_search);
        ll_result_content = findViewById(R.id.ll_result_content);
        tv_brand = findViewById(R.id.tv_brand);
        tv_vehicle_code = findViewById(R.id.tv_vehicle_code);
        tv_year = findViewById(R.id.tv_year);
        tv_displacement = findViewById(R.id.tv_displacement);
        tv_transmission = findViewById(R.id.tv_transmission);
        et_keyword = findViewById(R.id.et_keyword);
        bt_query = findViewById(R.id.bt_query);
    }

    private void initListeners() {
        tv_search.setOnClickListener(view -> httpVin());
        bt_query.setOnClickListener(view -> httpVinQuery());
    }

    private void initDatas() {
        // Restores the last VIN only for from-keys 0 and 2. It is only stored after a lookup
        // succeeds, so a rejected VIN is never restored.
        if (mFromKey == 0 || mFromKey == 2) {
            String vinQuery = SPUtils.getString(Constants.SharePreferenceKey.getVinQuery());
            et_vin.setText(vinQuery);
        }
    }

    public void setOnHighLevelSearchListener(OnHighLevelSearchListener onHighLevelSearchListener) {
        mOnHighLevelSearchListener = onHighLevelSearchListener;
    }

    /**
     * Forwards the params and first page with the parent dialog and a fixed 0. It is skipped if
     * the listener is unset or the parent has another type.
     */
    private void addSearchListener(StorageStocksParams storageStocksParams, StorageStocksPage<StorageStocksQuery> page) {
        if (mOnHighLevelSearchListener != null && getParentFragment() instanceof HighLevelSearchDFragment) {
            mOnHighLevelSearchListener.onSearch((HighLevelSearchDFragment) getParentFragment(), 0, storageStocksParams, page);
        }
    }

    private int getFromKey() {
        if (getParentFragment() instanceof HighLevelSearchDFragment) {
            return ((HighLevelSearchDFragment) getParentFragment()).getFromKey();
        }
        return -1;
    }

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
     * Shows or hides the result area and the query button together.
     */
    private void setViewStatus(boolean isOK) {
        ll_result_content.setVisibility(isOK ? View.VISIBLE : View.GONE);
        bt_query.setVisibility(isOK ? View.VISIBLE : View.GONE);
    }

    /**
     * 清空VIN识别出的车型信息
     */
    private void reset() {
        // Clears the four fields taken from the sales-vehicle entry but not tv_brand, which the
        // success handler overwrites right after. Without this step, values from an earlier VIN
        // would remain when the new response has no sales-vehicle entry.
        tv_vehicle_code.setText("");
        tv_year.setText("");
        tv_displacement.setText("");
        tv_transmission.setText("");
    }

    private void httpVin() {
        String vin = et_vin.getText().toString().trim();
        if (TextUtils.isEmpty(vin)) {
            showToast("请输入搜索内容");
            return;
        }
        // Only the length is checked. A 16- or 18-character entry is rejected without a request,
        // and the characters themselves are not validated.
        if (vin.length() != 17) {
            showToast("请输入正确的VIN码");
            return;
        }
        showDialog();
        HttpManager.vins(vin)
                .subscribe(new ApiDataSubscriber<Vin>(this) {
                    @Override
                    protected void onSuccess(String msg, Vin data) {
                        // Saved only after the server accepts the VIN, and only for from-keys 0
                        // and 2.
                        if (mFromKey == 0 || mFromKey == 2) {
                            SPUtils.put(Constants.SharePreferenceKey.getVinQuery(), vin);
                        }
                        reset();
                        setViewStatus(true);
                        tv_brand.setText(data.getBrand());
                        // Only the first sales-vehicle entry is used. If the list is null or
                        // empty, the four fields stay cleared and only the brand shows.
                        if (data.getSalesVehicle() != null && data.getSalesVehicle().size() > 0) {
                            Map<String, String> map = data.getSalesVehicle().get(0);
                            String mjVehicleSys = map.get("mjVehicleSys");
                            String mjVehicleGroup = map.get("mjVehicleGroup");
                            String year = map.get("year");
                            String displacement = map.get("displacement");
                            String transmission = map.get("transmission");
                            // Prefers mjVehicleSys and falls back to mjVehicleGroup when it is
                            // null or empty.
                            if (TextUtils.isEmpty(mjVehicleSys)) {
                                tv_vehicle_code.setText(mjVehicleGroup);
                            } else {
                                tv_vehicle_code.setText(mjVehicleSys);
                            }
                            tv_year.setText(year);
                            tv_displacement.setText(displacement);
                            tv_transmission.setText(transmission);
                        }
                    }
                });
    }

    /**
     * Reads the displayed views rather than the Vin object, so the query uses exactly what is on
     * screen. The vehicle-code text goes into the vehicle-group filter, the keyword is trimmed,
     * and page resets to 1.
     */
    private StorageStocksParams getStorageStocksParams() {
        String brand = tv_brand.getText().toString();
        String vehicleCode = tv_vehicle_code.getText().toString();
        String year = tv_year.getText().toString();
        String displacement = tv_displacement.getText().toString();
        String transmission = tv_transmission.getText().toString();

        String keyword = et_keyword.getText().toString().trim();
        StorageStocksParams storageStocksParams = getCommonStorageStocksParams();
        storageStocksParams.getCondsBeforeAgg().getParts().setKeyWord(keyword);
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setVehBrand(brand);
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setVehicleGroup(vehicleCode);
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setYear(year);
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setDisplacement(displacement);
        storageStocksParams.getCondsBeforeAgg().getParts().getAvaVehModel().setTransmission(transmission);
        storageStocksParams.setPage(1);

        return storageStocksParams;
    }

    /**
     * Unlike httpVin, this saves nothing locally before querying.
     */
    private void httpVinQuery() {

        StorageStocksParams storageStocksParams = getStorageStocksParams();

        showDialog();
        HttpManager.storageStocksQuery(storageStocksParams)
                .subscribe(new ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>>(this) {
                    @Override
                    protected void onSuccess(String msg, StorageStocksPage<StorageStocksQuery> data) {
                        // An empty result only shows a "no related data found" toast and leaves
                        // the dialog open.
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
