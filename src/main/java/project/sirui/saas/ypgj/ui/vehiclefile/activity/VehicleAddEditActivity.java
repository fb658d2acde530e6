/*
 * Screen that creates a new vehicle record or edits an existing one, depending on the type extra
 * read at start-up. In edit mode the passed VehicleDetail fills the form. In both modes that same
 * object collects ids from the pickers and text from the views before it is sent to the server.
 * Level and type come from dictionary searches. The six vehicle style fields form a chain: each
 * field can be edited only when the one before it holds text, and option searches are filtered by
 * the values above. Customer, insurance company, plate and VIN come back from other screens
 * through onActivityResult, matched by request code. After a successful edit, a passed
 * VehicleSnapshot starts a second request that copies the vehicle data into the linked work order
 * or wash order, and a retry dialog appears if that request fails.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.DateDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.PlateDialog;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.cooperators.entity.CreateVehicle;
import project.sirui.saas.ypgj.ui.scan.ScanCarActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.QueryVin;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehicleDetail;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.DecimalEditText;

/**
 * 新增/编辑车辆档案
 */
public class VehicleAddEditActivity extends BaseTitleActivity {

    /**
     * 新增车辆档案
     */
    public static final int TYPE_ADD = 0;
    /**
     * 编辑车辆档案
     */
    public static final int TYPE_EDIT = 1;

    /**
     * 操作类型(新增/编辑)
     */
    public final static String TYPE = "type";
    /**
     * 编辑车辆档案信息
     */
    public final static String VEHICLE_DETAIL = "VehicleDetail";
    /**
     * 编辑车辆档案后要同步到关联单据的车辆信息
     */
    public final static String EDIT_VEHICLE_SNAPSHOT = "VehicleSnapshot";
    /**
     * 返回数据
     */
    public final static String RESULT_DATA = "result_data";

    /**
     * 车辆档案信息需同步到关联工单中
     */
    public final static int VEHICLE_SNAPSHOT_WORK_ORDER = 1;
    /**
     * 车辆档案信息需同步到关联洗车单中
     */
    public final static int VEHICLE_SNAPSHOT_WASH_CAR = 2;

    /**
     * 车辆信息快照
     */
    public static class VehicleSnapshot implements Serializable {

        /**
         * 关联单据类型
         */
        public int type;
        /**
         * 关联单据id
         */
        public long billId;
        /**
         * 关联单据编号
         */
        public String billNo;
    }

    /**
     * 操作类型(新增/编辑)
     */
    public int mType;
    /**
     * 载入所属客户录入的车辆档案
     */
    private VehicleDetail mVehicleDetail;
    /**
     * 需要更新档案信息的车辆相关联单据信息
     */
    private VehicleSnapshot mVehicleSnapshot;

    /**
     * 车证类别
     */
    private final String[] mCertTypes = new String[]{"身份证", "护照", "驾驶证"};

    private TextView tv_customer;
    private TextView tv_customer_phone;
    private TextView tv_plate;
    private ImageView iv_scan_plate;
    /**
     * Dictionary pickers for level and type. Choosing an item copies its id into mVehicleDetail
     * and clearing resets the id to 0, so the id that is sent matches the name that is shown.
     */
    private AutoCompleteLinearLayout<DictsOptions> acl_vehicle_level;
    private AutoCompleteLinearLayout<DictsOptions> acl_vehicle_type;
    private ClearEditText et_vin;
    private ImageView iv_scan_vin;
    private TextView tv_stereotype;
    /**
     * Style chain from brand down to transmission. Later fields stay disabled until earlier ones
     * hold text, and the arrays in the enable and clear helpers list these views in this same
     * order.
     */
    private AutoCompleteLinearLayout<String> acl_brand;
    private AutoCompleteLinearLayout<String> acl_factory_brand;
    private AutoCompleteLinearLayout<String> acl_vehicle_group;
    private AutoCompleteLinearLayout<String> acl_year;
    private AutoCompleteLinearLayout<String> acl_displacement_engine;
    private AutoCompleteLinearLayout<String> acl_transmission;
    private ClearEditText et_transmission_no;
    private ClearEditText et_body_color;
    private ClearEditText et_tire_spec;
    private ClearEditText et_remark;
    private ClearEditText et_vehicle_owner_name;
    private ClearEditText et_vehicle_owner_phone;
    private ClearLinearLayout<String> cll_cert_type;
    private ClearEditText et_cert_number;
    /**
     * Shows only the insurance company name; the matching id is kept in mVehicleDetail.
     */
    private ClearLinearLayout cll_insurance_company;
    private ClearEditText et_mandatory_insurance;
    private ClearLinearLayout cll_insurance_expiry;
    private DecimalEditText et_deduction_rate;
    private Button bt_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initDatas, which reads mType, mVehicleDetail and
        // mVehicleSnapshot. initViews must run before initDatas and initListeners, because both
        // use the view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_add_edit);
        getIntentData();
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);
        initViews();
        initDatas();
        initListeners();
    }

    @Override
    protected void setStatusBar() {
        // Matches the status bar to the title bar background set in onCreate and switches to dark
        // icons so they stay visible on the light colour.
        ImmersionBar.with(this).statusBarColor(R.color.colorBg)//设置状态栏颜色
                .statusBarDarkFont(true).init();//亮色状态栏图标颜色
    }

    /**
     * 获取页面跳转传递数据
     */
    private void getIntentData() {
        // A missing type extra falls back to TYPE_ADD. Add mode starts from an empty
        // VehicleDetail. Edit mode reuses the caller's object, so its existing ids are sent back
        // unchanged unless a picker replaces them.
        mType = getIntent().getIntExtra(TYPE, TYPE_ADD);
        if (mType == TYPE_ADD) {
            mVehicleDetail = new VehicleDetail();
        } else if (mType == TYPE_EDIT) {
            mVehicleDetail = (VehicleDetail) getIntent().getSerializableExtra(VEHICLE_DETAIL);
            // The snapshot is optional. Without it, an edit saves without syncing any linked bill,
            // and the customer stays selectable.
            mVehicleSnapshot = (VehicleSnapshot) getIntent().getSerializableExtra(EDIT_VEHICLE_SNAPSHOT);
        }
    }

    /**
     * Binds every view field; everything after this in onCreate depends on these references.
     */
    private void initViews() {
        tv_customer = findViewById(R.id.tv_customer);
        tv_customer_phone = findViewById(R.id.tv_customer_phone);
        tv_plate = findViewById(R.id.tv_plate);
        iv_scan_plate = findViewById(R.id.iv_scan_plate);
        acl_vehicle_level = findViewById(R.id.acl_vehicle_level);
        acl_vehicle_type = findViewById(R.id.acl_vehicle_type);
        et_vin = findViewById(R.id.et_vin);
        iv_scan_vin = findViewById(R.id.iv_scan_vin);
        tv_stereotype = findViewById(R.id.tv_stereotype);
        acl_brand = findViewById(R.id.acl_brand);
        acl_factory_brand = findViewById(R.id.acl_factory_brand);
        acl_vehicle_group = findViewById(R.id.acl_vehicle_group);
        acl_year = findViewById(R.id.acl_year);
        acl_displacement_engine = findViewById(R.id.acl_displacement_engine);
        acl_transmission = findViewById(R.id.acl_transmission);
        et_transmission_no = findViewById(R.id.et_transmission_no);
        et_body_color = findViewById(R.id.et_body_color);
        et_tire_spec = findViewById(R.id.et_tire_spec);
        et_remark = findViewById(R.id.et_remark);
        et_vehicle_owner_name = findViewById(R.id.et_vehicle_owner_name);
        et_vehicle_owner_phone = findViewById(R.id.et_vehicle_owner_phone);
        cll_cert_type = findViewById(R.id.cll_cert_type);
        et_cert_number = findViewById(R.id.et_cert_number);
        cll_insurance_company = findViewById(R.id.cll_insurance_company);
        et_mandatory_insurance = findViewById(R.id.et_mandatory_insurance);
        cll_insurance_expiry = findViewById(R.id.cll_insurance_expiry);
        et_deduction_rate = findViewById(R.id.et_deduction_rate);
        bt_save = findViewById(R.id.bt_save);
    }

    private void initDatas() {
        // In add mode only brand starts editable: clearing from index 0 empties and disables
        // factory brand and every style field after it.
        if (mType == TYPE_ADD) {
            /* 设置页面标题 */
            setTitleText("新增车辆档案");
            /* 设置车辆款式相关view禁用 */
            clearStereotypeViewAndEnable(0);
        } else if (mType == TYPE_EDIT) {
            /* 设置页面标题 */
            setTitleText("编辑车辆档案");
            /* 初始化车辆档案信息 */
            tv_customer.setText(mVehicleDetail.getCooperatorName());
            tv_customer_phone.setText(mVehicleDetail.getCooperatorPhone());
            tv_plate.setText(mVehicleDetail.getPlateNumber());
            acl_vehicle_level.setText(mVehicleDetail.getVehicleLevelName());
            acl_vehicle_type.setText(mVehicleDetail.getVehicleTypeName());
            et_vin.setText(mVehicleDetail.getVin());
            acl_brand.setText(mVehicleDetail.getVehBrand());
            acl_factory_brand.setText(mVehicleDetail.getFacBrand());
            acl_vehicle_group.setText(mVehicleDetail.getVehicleGroup());
            acl_year.setText(mVehicleDetail.getYear());
            acl_displacement_engine.setText(mVehicleDetail.getDisplacementEngine());
            acl_transmission.setText(mVehicleDetail.getTransmission());
            et_transmission_no.setText(mVehicleDetail.getGearboxModel());
            et_body_color.setText(mVehicleDetail.getBodyColor());
            et_tire_spec.setText(mVehicleDetail.getTireSpec());
            et_remark.setText(mVehicleDetail.getRemark());
            et_vehicle_owner_name.setText(mVehicleDetail.getOwnerName());
            et_vehicle_owner_phone.setText(mVehicleDetail.getOwnerPhone());
            cll_cert_type.setText(mVehicleDetail.getCertType());
            et_cert_number.setText(mVehicleDetail.getCertNumber());
            cll_insurance_company.setText(mVehicleDetail.getInsuranceCompanyName());
            et_mandatory_insurance.setText(mVehicleDetail.getCommercialInsurance());
            cll_insurance_expiry.setText(mVehicleDetail.getInsuranceExpiry());
            // The deduction rate is stored as a fraction and shown here as a percentage;
            // getVehicleDetailParams converts it back.
            et_deduction_rate.setText(ConvertUtils.fractional2Percent(mVehicleDetail.getDeductionRate(), false));
            /* 如果车辆信息涉及到关联单据，就不能切换所属客户 */
            tv_customer.setEnabled(mVehicleSnapshot == null);
            // When a linked bill snapshot exists the customer cannot be changed, so the right
            // arrow is removed together with the click handling.
            tv_customer.setCompoundDrawablesWithIntrinsicBounds(0, 0, mVehicleSnapshot == null ? R.drawable.ic_arrow_right_1 : 0, 0);
            /* 初始化车辆款式相关view的可编辑状态 */
            checkStereotypeViewSetEnable();
        }
    }

    private void initListeners() {
        /* 所属客户 */
        tv_customer.setOnClickListener(v -> {
            // Request code 6000 routes the picked customer to onActivityResult, which also copies
            // its name and phone into the owner fields.
            Intent intent = new Intent(this, CooperatorsListActivity.class);
            intent.putExtra("fromKey", 0);
            startActivityForResult(intent, 6000);
        });
        /* 车牌号 */
        tv_plate.setOnClickListener((v) -> showPlateDialog());
        iv_scan_plate.setOnClickListener((v) -> {
            Intent intent = new Intent(this, ScanCarActivity.class);
            // Scan type 1 with request 6015 returns a plate string under intent_result, which
            // replaces the plate text.
            intent.putExtra("type", 1);
            startActivityForResult(intent, 6015);
        });
        /* 车辆档案信息 */
        acl_vehicle_level
                .setOnTextChangedListener((id, text) -> httpDicts("vehicleLevel", acl_vehicle_level, text.toString()))
                .setOnItemViewListener((adapter, tv, position) -> tv.setText(acl_vehicle_level.getData().get(position).getName()))
                .setOnItemClickListener((adapter, view, position) -> mVehicleDetail.setVehicleLevelId(acl_vehicle_level.getData().get(position).getId()))
                .setOnClearClickListener(text -> mVehicleDetail.setVehicleLevelId(0L))
                .setMustSelect(true);
        // Works the same way as level: each text change runs a dictionary search for its type key.
        // The chosen option's id, not its shown name, is what mVehicleDetail keeps.
        acl_vehicle_type
                .setOnTextChangedListener((id, text) -> httpDicts("vehicleType", acl_vehicle_type, text.toString()))
                .setOnItemViewListener((adapter, tv, position) -> tv.setText(acl_vehicle_type.getData().get(position).getName()))
                .setOnItemClickListener((adapter, view, position) -> mVehicleDetail.setVehicleTypeId(acl_vehicle_type.getData().get(position).getId()))
                .setOnClearClickListener(text -> mVehicleDetail.setVehicleTypeId(0L))
                .setMustSelect(true);
        /* 车辆款式 */
        iv_scan_vin.setOnClickListener((v) -> {
            Intent intent = new Intent(this, ScanCarActivity.class);
            // Scan type 2 with request 6016 returns a VIN into et_vin. Filling the style fields
            // still needs a tap on tv_stereotype.
            intent.putExtra("type", 2);
            startActivityForResult(intent, 6016);
        });
        // Looks up style data for the trimmed VIN, whether typed or scanned.
        tv_stereotype.setOnClickListener(v -> httpVins(et_vin.getText().toString().trim()));
        // Each style field searches options filtered by the fields above it. Clearing a field
        // clears and disables every field after it. Picking an item first clears and disables
        // those later fields, then re-enables only the next one, so a new choice never keeps stale
        // values below it. The index passed is this field's position in the full six-field chain,
        // which equals the next field's position in the helpers' five-view arrays.
        acl_brand.setOnTextChangedListener((id, text) -> httpVehModelCustomOption(acl_brand, "vehBrand", text.toString()))
                .setOnClearClickListener(v -> clearStereotypeViewAndEnable(0))
                .setOnItemClickListener((adapter, view, position) -> {
                    // Example: picking a brand clears and disables factory brand through
                    // transmission, and the following call re-enables factory brand alone.
                    setStereotypeViewEnable(0, false, true, true);
                    setStereotypeViewEnable(0, true);
                })
                .setMustSelect(true);
        acl_factory_brand.setOnTextChangedListener((id, text) -> httpVehModelCustomOption(acl_factory_brand, "facBrand", text.toString()))
                .setOnClearClickListener(v -> clearStereotypeViewAndEnable(1))
                .setOnItemClickListener((adapter, view, position) -> {
                    setStereotypeViewEnable(1, false, true, true);
                    setStereotypeViewEnable(1, true);
                })
                .setMustSelect(true);
        acl_vehicle_group.setOnTextChangedListener((id, text) -> httpVehModelCustomOption(acl_vehicle_group, "vehicleGroup", text.toString()))
                .setOnClearClickListener(v -> clearStereotypeViewAndEnable(2))
                .setOnItemClickListener((adapter, view, position) -> {
                    setStereotypeViewEnable(2, false, true, true);
                    setStereotypeViewEnable(2, true);
                })
                .setMustSelect(true);
        acl_year.setOnTextChangedListener((id, text) -> httpVehModelCustomOption(acl_year, "year", text.toString()))
                .setOnClearClickListener(v -> clearStereotypeViewAndEnable(3))
                .setOnItemClickListener((adapter, view, position) -> {
                    setStereotypeViewEnable(3, false, true, true);
                    setStereotypeViewEnable(3, true);
                })
                .setMustSelect(true);
        acl_displacement_engine.setOnTextChangedListener((id, text) -> httpVehModelCustomOption(acl_displacement_engine, "displacementEngine", text.toString()))
                .setOnClearClickListener(v -> clearStereotypeViewAndEnable(4))
                .setOnItemClickListener((adapter, view, position) -> {
                    setStereotypeViewEnable(4, false, true, true);
                    setStereotypeViewEnable(4, true);
                })
                .setMustSelect(true);
        // Transmission is last in the chain, so its clear and item handlers have no later field to
        // reset.
        acl_transmission.setOnTextChangedListener((id, text) -> httpVehModelCustomOption(acl_transmission, "transmission", text.toString()))
                .setOnClearClickListener((v) -> {
                })
                .setOnItemClickListener((adapter, view, position) -> {
                })
                .setMustSelect(true);
        /* 车主信息 */
        cll_cert_type.setOnClickListener(((v, text) -> cll_cert_type.showDialog(Arrays.asList(mCertTypes))));
        /* 强险信息 */
        cll_insurance_company
                .setOnClickListener((v, text) -> {
                    // Request 6017 returns an insurance company, which onActivityResult stores as
                    // an id plus a shown name. Clearing resets the stored id to 0.
                    Intent intent = new Intent(this, CooperatorsListActivity.class);
                    intent.putExtra("fromKey", 3);
                    startActivityForResult(intent, 6017);
                })
                .setOnClearClickListener((v) -> mVehicleDetail.setInsuranceCompanyId(0L));
        // The date dialog opens on the current expiry text, and the picked date string is written
        // back after the dialog closes.
        cll_insurance_expiry
                .setOnClickListener((v, text) -> new DateDialog(this)
                        .setDate(cll_insurance_expiry.getText().toString())
                        .setOnSelectedListener((dialog, startCalendar, startDate) -> {
                            dialog.dismiss();
                            cll_insurance_expiry.setText(startDate);
                        }).show());
        /* 底部按钮 */
        bt_save.setOnClickListener((v) -> {
            // Nothing is sent unless the four required fields pass. The type then picks create or
            // update.
            if (isValidPass()) {
                if (mType == TYPE_ADD) {
                    httpCreateVehicle();
                } else if (mType == TYPE_EDIT) {
                    httpUpdateVehicle();
                }
            }
        });
    }

    /**
     * 车牌输入框
     */
    private void showPlateDialog() {
        // The plate dialog starts from the current plate and replaces it only on confirm.
        new PlateDialog(this)
                .setPlateText(tv_plate.getText().toString())
                .setOnConfirmClickListener((dialog, plateNum) -> tv_plate.setText(plateNum))
                .show();
    }

    /**
     * 获取字典选项（车辆级别、车辆类型）
     */
    private void httpDicts(String type, AutoCompleteLinearLayout<DictsOptions> view, String keyWord) {
        // The view shows a loading state until the dictionary request ends. A null body shows the
        // empty view; otherwise the returned options replace the dropdown data. An error shows the
        // error view with its info.
        view.showLoadingView();
        HttpManager.dicts(type, keyWord).subscribe(new ApiDataSubscriber<Dicts>(this) {
            @Override
            protected void onSuccess(String msg, Dicts data) {
                if (data == null) {
                    view.showEmptyView();
                } else {
                    view.setData(data.getOptions());
                }
            }

            @Override
            protected void onError(ErrorInfo<Dicts> errorInfo) {
                view.showErrorView(errorInfo);
            }
        });
    }

    /**
     * 查询车辆款式
     */
    private void httpVins(String keyWord) {
        // The VIN must be non-empty and exactly 17 characters. Otherwise a toast explains the
        // problem and no request is sent.
        if (TextUtils.isEmpty(keyWord)) {
            showToast("请输入车架号");
            return;
        } else if (keyWord.length() != 17) {
            showToast("请输入正确的车架号");
            return;
        }
        showDialog();
        HttpManager.queryVins(keyWord).subscribe(new ApiDataSubscriber<List<QueryVin>>(this) {
            @Override
            protected void onSuccess(String msg, List<QueryVin> data) {
                // No match leaves the form unchanged.
                if (data == null || data.size() == 0) {
                    return;
                }
                // Only the first match is used, and its six values overwrite the whole style
                // chain, including fields the user already filled.
                QueryVin queryVin = data.get(0);
                acl_brand.setText(queryVin.getBrandClass());
                acl_factory_brand.setText(queryVin.getMaker());
                acl_vehicle_group.setText(queryVin.getVehicleGroup());
                acl_year.setText(queryVin.getYear());
                acl_displacement_engine.setText(queryVin.getDisplacementEngine());
                acl_transmission.setText(queryVin.getTransmission());
                // The returned values may leave gaps, so the enabled state is recomputed from the
                // new text rather than assumed.
                checkStereotypeViewSetEnable();
            }
        });
    }

    /**
     * 清空车辆款式相关view的输入内容且设置为禁用
     */
    private void clearStereotypeViewAndEnable(int index) {
        // Unlike checkStereotypeViewSetEnable, this array leaves out acl_brand. Index 0 is
        // therefore factory brand, and brand itself is never cleared or disabled here. Example:
        // index 2 clears and disables year, displacement and transmission.
        AutoCompleteLinearLayout[] views =
                new AutoCompleteLinearLayout[]{acl_factory_brand, acl_vehicle_group, acl_year, acl_displacement_engine, acl_transmission,};
        for (int i = index; i < views.length; i++) {
            views[i].clear();
            views[i].setEditEnabled(false);
        }
    }

    /**
     * 设置车辆款式相关view能否输入
     *
     * @param index 需要设置的view下标
     */
    private void setStereotypeViewEnable(int index, boolean enable) {
        // Changes only the view at index and clears nothing.
        setStereotypeViewEnable(index, enable, false);
    }

    /**
     * 设置车辆款式相关view能否输入
     *
     * @param index 需要设置的view下标
     * @param all   是否控制相关view都相应调整能否输入
     */
    private void setStereotypeViewEnable(int index, boolean enable, boolean all) {
        // Never clears content.
        setStereotypeViewEnable(index, enable, all, false);
    }

    /**
     * 设置车辆款式相关view能否输入
     *
     * @param index 需要设置的view下标
     * @param all   是否控制相关view都相应调整能否输入
     * @param clear 是否清空相关view的内容
     */
    private void setStereotypeViewEnable(int index, boolean enable, boolean all, boolean clear) {
        // Uses the same five-view array as clearStereotypeViewAndEnable, with brand left out.
        // Indexes above 4 are ignored, so when checkStereotypeViewSetEnable passes 5 for
        // transmission there is no view after it to change.
        AutoCompleteLinearLayout[] views =
                new AutoCompleteLinearLayout[]{acl_factory_brand, acl_vehicle_group, acl_year, acl_displacement_engine, acl_transmission,};
        if (index > 4) {
            return;
        }
        // With all set, every view from index to the end gets the same state; otherwise only the
        // view at index changes. Clearing covers the same range.
        if (all) {
            for (int i = index; i < views.length; i++) {
                views[i].setEditEnabled(enable);
                if (clear) {
                    views[i].clear();
                }
            }
        } else {
            views[index].setEditEnabled(enable);
            if (clear) {
                views[index].clear();
            }
        }

    }

    /**
     * 检测车辆款式view可编辑状态，如果某个view没有数据，其后的view就禁用
     */
    private void checkStereotypeViewSetEnable() {
        // This array includes brand but setStereotypeViewEnable's does not, so index i here acts
        // on the field after views[i]. Example: brand and factory brand filled, group empty.
        // Factory brand and group are enabled, then the empty group disables year, displacement
        // and transmission while group itself stays editable. A filled transmission reaches i = 5,
        // which the called method ignores.
        AutoCompleteLinearLayout[] views =
                new AutoCompleteLinearLayout[]{acl_brand, acl_factory_brand, acl_vehicle_group, acl_year, acl_displacement_engine, acl_transmission,};
        for (int i = 0; i < views.length; i++) {
            if (TextUtils.isEmpty(views[i].getText())) {
                /* 当前view没有内容，后面的全部禁用 */
                setStereotypeViewEnable(i, false, true);
                // Stops at the first empty field, because continuing would re-enable fields that
                // were just disabled.
                break;
            }
            /* 当前view有内容，只启用下一个，不清空 */
            setStereotypeViewEnable(i, true, false);
        }
    }

    /**
     * 搜索自定义选项接口参数
     *
     * @param id      搜索字段类型
     * @param keyWord 搜索条件
     */
    private Map<String, Object> getVehModelCustomOptionParams(String id, String keyWord) {
        // Reads the current text of every style field; only those at or above the searched level
        // are sent.
        String brand = acl_brand.getText().toString();
        String factoryBrand = acl_factory_brand.getText().toString();
        String vehicleGroup = acl_vehicle_group.getText().toString();
        String year = acl_year.getText().toString();
        String displacementEngine = acl_displacement_engine.getText().toString();
        String transmission = acl_transmission.getText().toString();

        /* 搜索字段在车辆款式中的层级，决定要带上哪些上级字段 */
        int index = -1;
        // Maps the field type to its depth in the chain, from brand at 0 to transmission at 5. An
        // unknown id stays at -1.
        if ("vehBrand".equals(id)) {
            index = 0;
        } else if ("facBrand".equals(id)) {
            index = 1;
        } else if ("vehicleGroup".equals(id)) {
            index = 2;
        } else if ("year".equals(id)) {
            index = 3;
        } else if ("displacementEngine".equals(id)) {
            index = 4;
        } else if ("transmission".equals(id)) {
            index = 5;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("fieldType", id);
        params.put("dataSource", "mj");
        // Adds each level up to the searched one. The searched field carries the typed keyword and
        // the levels above carry their current text. Example: id year with keyword 20 sends
        // fieldType year, dataSource, and vehBrand, facBrand and vehicleGroup from the form, plus
        // year 20. It sends no displacementEngine or transmission. An unknown id sends only
        // fieldType and dataSource.
        if (index >= 0) {
            params.put("vehBrand", ("vehBrand".equals(id) ? keyWord : brand));
        }
        if (index >= 1) {
            params.put("facBrand", ("facBrand".equals(id) ? keyWord : factoryBrand));
        }
        if (index >= 2) {
            params.put("vehicleGroup", ("vehicleGroup".equals(id) ? keyWord : vehicleGroup));
        }
        if (index >= 3) {
            params.put("year", ("year".equals(id) ? keyWord : year));
        }
        if (index >= 4) {
            params.put("displacementEngine", ("displacementEngine".equals(id) ? keyWord : displacementEngine));
        }
        if (index >= 5) {
            params.put("transmission", ("transmission".equals(id) ? keyWord : transmission));
        }
        return params;
    }

    /**
     * 搜索自定义选项接口请求
     */
    private void httpVehModelCustomOption(AutoCompleteLinearLayout<String> view, String id, String keyWord) {
        // The view shows loading until the request ends. The returned list replaces the options as
        // is, and an error shows the error view.
        view.showLoadingView();
        HttpManager.vehModelCustomOption(getVehModelCustomOptionParams(id, keyWord)).subscribe(new ApiDataSubscriber<List<String>>(this) {
            @Override
            protected void onSuccess(String msg, List<String> data) {
                view.setData(data);
            }

            @Override
            protected void onError(ErrorInfo<List<String>> errorInfo) {
                view.showErrorView(errorInfo);
            }
        });
    }

    /**
     * 检测数据合法性
     *
     * @return true 数据合法
     */
    private boolean isValidPass() {
        /* 所属客户 */
        String customer = tv_customer.getText().toString();
        /* 车牌号 */
        String plate = tv_plate.getText().toString();
        /* 车辆级别 */
        String vehicleLevel = acl_vehicle_level.getText().toString();
        /* 车辆类型 */
        String vehicleType = acl_vehicle_type.getText().toString();

        // Checks run in form order and stop at the first empty field, so only one toast appears
        // per tap.
        if (TextUtils.isEmpty(customer)) {
            showToast("请选择所属客户");
            return false;
        } else if (TextUtils.isEmpty(plate)) {
            showToast("请输入车牌号");
            return false;
        } else if (TextUtils.isEmpty(vehicleLevel)) {
            showToast("请选择车辆级别");
            return false;
        } else if (TextUtils.isEmpty(vehicleType)) {
            showToast("请选择车辆类型");
            return false;
        }
        return true;
    }

    /**
     * 录入的车辆档案信息
     */
    private VehicleDetail getVehicleDetailParams() {
        /* 减免率 */
        String deductionRate = et_deduction_rate.getText().toString();

        // Writes into mVehicleDetail itself, not a copy. Ids set by pickers and any record id from
        // edit mode therefore travel with the form text. Only VIN, owner name, owner phone and
        // commercial insurance are trimmed.
        VehicleDetail vehicleDetail = mVehicleDetail;
        vehicleDetail.setCooperatorName(tv_customer.getText().toString());
        vehicleDetail.setCooperatorPhone(tv_customer_phone.getText().toString());
        vehicleDetail.setPlateNumber(tv_plate.getText().toString());
        vehicleDetail.setVehicleLevelName(acl_vehicle_level.getText().toString());
        vehicleDetail.setVehicleTypeName(acl_vehicle_type.getText().toString());
        vehicleDetail.setVin(et_vin.getText().toString().trim());
        vehicleDetail.setVehBrand(acl_brand.getText().toString());
        vehicleDetail.setFacBrand(acl_factory_brand.getText().toString());
        vehicleDetail.setVehicleGroup(acl_vehicle_group.getText().toString());
        vehicleDetail.setYear(acl_year.getText().toString());
        vehicleDetail.setDisplacementEngine(acl_displacement_engine.getText().toString());
        vehicleDetail.setTransmission(acl_transmission.getText().toString());
        vehicleDetail.setGearboxModel(et_transmission_no.getText().toString());
        vehicleDetail.setBodyColor(et_body_color.getText().toString());
        vehicleDetail.setTireSpec(et_tire_spec.getText().toString());
        vehicleDetail.setRemark(et_remark.getText().toString());
        vehicleDetail.setOwnerName(et_vehicle_owner_name.getText().toString().trim());
        vehicleDetail.setOwnerPhone(et_vehicle_owner_phone.getText().toString().trim());
        vehicleDetail.setCertType(cll_cert_type.getText().toString());
        vehicleDetail.setCertNumber(et_cert_number.getText().toString());
        vehicleDetail.setInsuranceCompanyName(cll_insurance_company.getText().toString());
        vehicleDetail.setCommercialInsurance(et_mandatory_insurance.getText().toString().trim());
        vehicleDetail.setInsuranceExpiry(cll_insurance_expiry.getText().toString());
        // An empty rate is sent as null; otherwise the percentage text is converted back to a
        // fraction, reversing the display done in initDatas.
        vehicleDetail.setDeductionRate(TextUtils.isEmpty(deductionRate) ? null : ConvertUtils.percent2Fractional(deductionRate));
        return vehicleDetail;
    }

    /**
     * 新增车辆档案
     */
    private void httpCreateVehicle() {
        // On success the server id is copied onto the same object, so the caller receives a
        // complete record under RESULT_DATA with RESULT_OK before the screen closes.
        VehicleDetail params = getVehicleDetailParams();
        showDialog(false);
        HttpManager.createVehicle(params).subscribe(new ApiDataSubscriber<CreateVehicle>(this) {
            @Override
            protected void onSuccess(String msg, CreateVehicle data) {
                showToast("新增成功");
                Intent intent = new Intent();
                params.setId(data.getId());
                intent.putExtra(RESULT_DATA, params);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 编辑车辆档案
     */
    private void httpUpdateVehicle() {
        // The result is set before any bill sync. The caller therefore gets the edited record with
        // RESULT_OK even if the sync later fails and the user cancels.
        VehicleDetail params = getVehicleDetailParams();
        showDialog(false);
        HttpManager.updateVehicle(params).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("编辑成功");
                /* 将修改内容返回至上一页面 */
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA, params);
                setResult(Activity.RESULT_OK, intent);
                /* 如果有关联的工单或洗车单，将修改后的车辆信息更新至对应单据 */
                if (mVehicleSnapshot != null && mVehicleSnapshot.billId != 0) {
                    // The sync runs only when a snapshot exists and its billId is non-zero;
                    // otherwise the screen closes at once.
                    httpVehicleSnapshot();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 更新工单或洗车单中的车辆信息
     */
    private void httpVehicleSnapshot() {
        // Picks the endpoint by snapshot type. The error dialog also calls this to retry.
        if (mVehicleSnapshot.type == VEHICLE_SNAPSHOT_WORK_ORDER) {
            httpWorkOrderVehicleSnapshot();
        } else if (mVehicleSnapshot.type == VEHICLE_SNAPSHOT_WASH_CAR) {
            httpWashVehicleSnapshot();
        }
    }

    /**
     * 更新工单中的车辆信息
     */
    private void httpWorkOrderVehicleSnapshot() {
        showDialog(false);
        // On success an event tells work order screens to refresh the vehicle data before this
        // screen closes. On failure the retry dialog appears and the screen stays open.
        HttpManager.workOrderVehicleSnapshot(mVehicleSnapshot.billId).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                /* 通知工单刷新车辆信息 */
                EventBusUtils.post(new EventMessage<>(Constants.EventCode.WORK_ORDER_VEHICLE_SNAPSHOT));
                finish();
            }

            @Override
            protected void onError(ErrorInfo<Object> errorInfo) {
                showVehicleSnapshotErrorDialog();
            }
        });
    }

    /**
     * 更新洗车单中的车辆信息
     */
    private void httpWashVehicleSnapshot() {
        showDialog(false);
        // On success an event tells wash order screens to refresh the vehicle data before closing.
        // A failure opens the same retry dialog.
        HttpManager.washVehicleSnapshot(mVehicleSnapshot.billId).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                /* 通知洗车单刷新车辆信息 */
                EventBusUtils.post(new EventMessage<>(Constants.EventCode.WASH_CAR_VEHICLE_SNAPSHOT));
                finish();
            }

            @Override
            protected void onError(ErrorInfo<Object> errorInfo) {
                showVehicleSnapshotErrorDialog();
            }
        });
    }

    /**
     * 同步车辆信息到关联单据失败的提示框
     */
    private void showVehicleSnapshotErrorDialog() {
        String errorDialogTips;

        String contrastText;
        // Names the bill by type and number in the message, and falls back to a generic word for
        // any other type.
        if (mVehicleSnapshot.type == VEHICLE_SNAPSHOT_WORK_ORDER) {
            contrastText = String.format(Locale.getDefault(), "工单「%s」", mVehicleSnapshot.billNo);
        } else if (mVehicleSnapshot.type == VEHICLE_SNAPSHOT_WASH_CAR) {
            contrastText = String.format(Locale.getDefault(), "洗车单「%s」", mVehicleSnapshot.billNo);
        } else {
            contrastText = "单据";
        }

        errorDialogTips = String.format(Locale.getDefault(), "修改车辆档案成功，同步到%s失败，是否继续同步?", contrastText);
        new MultiDialog(this)
                .setContentText(errorDialogTips)
                .setLeftBtn("取消", (dialog) -> {
                    // Cancel just closes the screen: the edit already succeeded and its result is
                    // already set.
                    dialog.dismiss();
                    finish();
                })
                .setRightBtn("继续同步", (dialog) -> {
                    // Retry repeats the same sync, so the dialog can reappear until a sync
                    // succeeds or the user cancels.
                    dialog.dismiss();
                    /* 继续同步 */
                    httpVehicleSnapshot();
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns are ignored. Each case also returns early when the intent or its
        // payload is missing, leaving the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6000: {
                    if (data == null) {
                        return;
                    }
                    Cooperators cooperator = (Cooperators) data.getSerializableExtra("result_data");
                    if (cooperator == null) {
                        return;
                    }
                    // Choosing a customer stores its id for the save. It also overwrites owner
                    // name and phone with the customer's, replacing anything typed there.
                    mVehicleDetail.setCooperatorId(cooperator.getId());
                    tv_customer.setText(cooperator.getName());
                    tv_customer_phone.setText(cooperator.getPhone());
                    et_vehicle_owner_name.setText(cooperator.getName());
                    et_vehicle_owner_phone.setText(cooperator.getPhone());
                    break;
                }
                case 6017: {
                    if (data == null) {
                        return;
                    }
                    Cooperators cooperator = (Cooperators) data.getSerializableExtra("result_data");
                    if (cooperator == null) {
                        return;
                    }
                    // The id goes into the record now; the shown name is read back from the widget
                    // when saving.
                    mVehicleDetail.setInsuranceCompanyId(cooperator.getId());
                    cll_insurance_company.setText(cooperator.getName());
                    break;
                }
                case 6015: {
                    if (data == null) {
                        return;
                    }
                    String resultLicenceNumber = data.getStringExtra("intent_result");
                    tv_plate.setText(resultLicenceNumber);
                    break;
                }
                case 6016: {
                    if (data == null) {
                        return;
                    }
                    String resultVin = data.getStringExtra("intent_result");
                    // The scanned VIN fills et_vin but does not start the style lookup; that still
                    // needs a tap on tv_stereotype.
                    et_vin.setText(resultVin);
                    break;
                }
            }
        }
    }
}
