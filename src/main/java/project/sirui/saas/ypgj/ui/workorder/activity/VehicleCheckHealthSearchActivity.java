/*
 * Edits the health-check search conditions and returns them to the list screen. onCreate takes the
 * incoming filter, or a new one, and copies its fields into the date, plate, VIN and device views.
 * It then wires a picker for each field: date and plate dialogs, scanner screens for plate and
 * VIN, and a device list fetched from the server. The query button copies the views' text back
 * into the filter and returns it as the result. The device id, however, is written into the filter
 * directly when a device is picked or cleared. Reset swaps in a blank filter and refreshes the
 * views, but nothing is returned until query is pressed.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.DateDialog;
import project.sirui.saas.ypgj.dialog.PlateDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.scan.ScanCarActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.RepairDevice;
import project.sirui.saas.ypgj.ui.workorder.entity.VehicleHealthFilter;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.VinEditText;

/**
 * 车辆检测数据搜索
 */
public class VehicleCheckHealthSearchActivity extends BaseTitleActivity {

    public static final String WORk_ORDER_DETAIL = "WorkOrderDetail";    // 维修工单详情
    /**
     * The same key carries the incoming filter and the returned one, and it matches the key the
     * list screen reads in onActivityResult.
     */
    public static final String VEHICLE_HEALTH_FILTER = "VehicleHealthFilter";  // 搜索条件

    private TextView tv_start_date;
    private TextView tv_end_date;
    private TextView tv_plate;
    private ImageView iv_scan_plate;
    private VinEditText et_vin;
    private ImageView iv_scan_vin;
    private ClearLinearLayout<RepairDevice> cll_sn_code;
    private Button bt_reset;
    private Button bt_query;

    // 维修工单
    private WorkOrderDetail mWorkOrderDetail;
    // 搜索条件
    private VehicleHealthFilter mVehicleHealthFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_check_health_search);
        getIntentData();

        setTitleText("检测数据搜索");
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

    private void getIntentData(){
        mWorkOrderDetail = (WorkOrderDetail)getIntent().getSerializableExtra(WORk_ORDER_DETAIL);
        mVehicleHealthFilter = (VehicleHealthFilter) getIntent().getSerializableExtra(VEHICLE_HEALTH_FILTER);
        // Without a passed filter, an empty one is used so that initDatas and the query button
        // always have an object to read and write.
        if(mVehicleHealthFilter == null){
            mVehicleHealthFilter = new VehicleHealthFilter();
        }
    }

    private void initViews() {
        tv_start_date = findViewById(R.id.tv_start_date);
        tv_end_date = findViewById(R.id.tv_end_date);
        tv_plate = findViewById(R.id.tv_plate);
        iv_scan_plate = findViewById(R.id.iv_scan_plate);
        et_vin = findViewById(R.id.et_vin);
        iv_scan_vin = findViewById(R.id.iv_scan_vin);
        cll_sn_code = findViewById(R.id.cll_sn_code);
        bt_reset = findViewById(R.id.bt_reset);
        bt_query = findViewById(R.id.bt_query);
    }

    /**
     * Pushes the filter into the views. It runs on create and again after reset. The device field
     * shows deviceNo, the text saved by the last query, not the device id.
     */
    private void initDatas(){
        tv_start_date.setText(mVehicleHealthFilter.getStartDate());
        tv_end_date.setText(mVehicleHealthFilter.getEndDate());
        tv_plate.setText(mVehicleHealthFilter.getPlate());
        et_vin.setText(mVehicleHealthFilter.getVin());
        cll_sn_code.setText(mVehicleHealthFilter.getDeviceNo());
    }

    private void initListeners() {
        // 日期选择
        tv_start_date.setOnClickListener(v->{
            showDateDialog(true);
        });
        tv_end_date.setOnClickListener(v->{
            showDateDialog(false);
        });
        // 车牌输入
        tv_plate.setOnClickListener(v->{
            showPlateDialog();
        });
        // 扫描车牌
        iv_scan_plate.setOnClickListener(v->{
            Intent intent = new Intent(VehicleCheckHealthSearchActivity.this, ScanCarActivity.class);
            // Type 1 is paired with request code 6015, whose "intent_result" string goes into the
            // plate field.
            intent.putExtra("type", 1);
            startActivityForResult(intent, 6015);
        });
        // 扫描车架号
        iv_scan_vin.setOnClickListener(v->{
            Intent intent = new Intent(VehicleCheckHealthSearchActivity.this, ScanCarActivity.class);
            // Type 2 is paired with request code 6016, whose result goes into the VIN field.
            intent.putExtra("type", 2);
            startActivityForResult(intent, 6016);
        });
        // 设备sn号
        cll_sn_code.setOnClickListener((v, k) -> {
            httpRepairDevices();
        }).setOnItemViewListener((adapter, v, position) -> {
            RepairDevice repairDevice = cll_sn_code.getData().get(position);
            v.setText(repairDevice.getSnNumber());
        }).setOnItemClickListener((adapter, view, position) -> {
            RepairDevice repairDevice = cll_sn_code.getData().get(position);
            mVehicleHealthFilter.setDeviceId(repairDevice.getId());
        }).setOnClearClickListener(s -> {
            // Clearing sets the id to 0L, so the previously picked device is no longer sent as
            // deviceId.
            mVehicleHealthFilter.setDeviceId(0L);
        });
        // 重置
        bt_reset.setOnClickListener(v->{
            reset();
        });
        // 查询/返回
        bt_query.setOnClickListener(v->{
            // Only the view text is copied here; deviceId was already set by the item listeners.
            // The VIN is trimmed, while the dates, plate and device text are taken as they are.
            mVehicleHealthFilter.setStartDate(tv_start_date.getText().toString());
            mVehicleHealthFilter.setEndDate(tv_end_date.getText().toString());
            mVehicleHealthFilter.setPlate(tv_plate.getText().toString());
            mVehicleHealthFilter.setVin(et_vin.getText().toString().trim());
            mVehicleHealthFilter.setDeviceNo(cll_sn_code.getText().toString());
            Intent intent = new Intent();
            intent.putExtra(VEHICLE_HEALTH_FILTER,mVehicleHealthFilter);
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    private void reset(){
        // A fresh filter also drops the device id, and initDatas then blanks the views from it.
        mVehicleHealthFilter = new VehicleHealthFilter();
        initDatas();
    }

    /** 打开日期选择 */
    private void showDateDialog(boolean isStart){
        // The field's current text preloads the dialog. The choice is written back only to that
        // field, and the filter picks it up when query is pressed.
        String date = (isStart ? tv_start_date : tv_end_date).getText().toString().trim();
        DateDialog dialog = new DateDialog(this).setDate(date);
        dialog.setOnSelectedListener((d, c, s) -> {
            d.dismiss();
            if(isStart){
                tv_start_date.setText(s);
            }
            else{
                tv_end_date.setText(s);
            }
        }).show();
    }

    /** 车牌 */
    private void showPlateDialog(){
        String plate = tv_plate.getText().toString();
        PlateDialog plateDialog = new PlateDialog(this).setPlateText(plate);
        plateDialog.setOnConfirmClickListener((dialog, provincePlateText) -> {
            // Only the text view changes here; the plate reaches the filter when query is pressed.
            tv_plate.setText(provincePlateText);
        }).show();
    }

    /** 设备sn号 */
    private void httpRepairDevices(){
        // Reads the stored "base" object and sends its company id as a one-element list under
        // "companyIds[]".
        Base base = SPUtils.getObject("base", Base.class);
        Map<String,Object> map = new HashMap<>();
        map.put("companyIds[]", Collections.singletonList(base.getCompanyId()));
        showDialog();
        HttpManager.repairDevices(map)
                .subscribe(new ApiDataSubscriber<Page<RepairDevice>>(this) {
                    @Override
                    protected void onSuccess(String msg, Page<RepairDevice> data) {
                        if(data != null){
                            // Only the rows of the returned page are offered. A null response
                            // opens no list.
                            cll_sn_code.showDialog(data.getRows());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled scan leaves the plate and VIN fields unchanged.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            /** 扫描车牌 */
            case 6015:{
                if (intent == null) return;
                String plate = intent.getStringExtra("intent_result");
                tv_plate.setText(plate);
            }
            break;
            /** 扫描车架号 */
            case 6016:{
                if(intent == null) return;
                String vin = intent.getStringExtra("intent_result");
                et_vin.setText(vin);
            }
            break;
        }
    }
}
