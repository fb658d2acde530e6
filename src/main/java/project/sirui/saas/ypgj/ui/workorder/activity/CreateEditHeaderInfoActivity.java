/*
 * Collects and submits the header fields of a repair work order in one of four modes: create,
 * edit, view-only, or convert a booking into a reception. getIntentData picks the mode and
 * prepares the shared mOrderHeaderInfoParams. initViews binds the widgets, initDatas fills them
 * and sets which ones are editable, and initListeners wires the pickers. The pickers write ids and
 * names straight into mOrderHeaderInfoParams as the user works. On submit, isPass validates the
 * visible text, getOrderHeaderInfoParams copies every field back into that same object, and one of
 * three HTTP calls sends it.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.DateDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehicleInfo;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.Booking;
import project.sirui.saas.ypgj.ui.workorder.entity.CreateWorkOrder;
import project.sirui.saas.ypgj.ui.workorder.entity.OrderHeaderInfoParams;
import project.sirui.saas.ypgj.utils.BuiltinRolesUtils;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.DecimalEditText;
import project.sirui.saas.ypgj.widget.commonui.SwitchButton;

/**
 * 新建/编辑工单_单头信息
 */
public class CreateEditHeaderInfoActivity extends BaseTitleActivity {
    /**
     * Mode values read from the TYPE extra into mType. getIntentData can downgrade TYPE_EDIT to
     * TYPE_CHECK, so later code must test mType rather than the original extra.
     */
    public static final int TYPE_CREATE = 0; //创建
    public static final int TYPE_EDIT = 1; //编辑
    public static final int TYPE_CHECK = 2; //查看
    public static final int TYPE_BOOKING = 3; //预约转接车
    /**
     * Intent extra keys read in getIntentData. Callers pass VEHICLE_INFO for create and booking,
     * ORDER_HEADER_INFO_PARAMS for edit and view, and BOOKING only for booking conversion.
     */
    public static final String TYPE = "type";
    public static final String VEHICLE_INFO = "VehicleInfo";
    public static final String ORDER_HEADER_INFO_PARAMS = "OrderHeaderInfoParams";
    public static final String BOOKING = "Booking";
    /**
     * Auto-complete inputs query the server as the user types and keep the chosen item. The picked
     * item's id goes into mOrderHeaderInfoParams through the item-click listeners, not through the
     * field text.
     */
    private AutoCompleteLinearLayout<DictsOptions> acl_business_category;
    private ClearEditText et_mileage;
    private ClearLinearLayout<String> cll_oil_degree;
    private ClearLinearLayout<String> cll_reception_time;
    private AutoCompleteLinearLayout<Option> acl_reception_man;
    private ClearLinearLayout<String> cll_expected_delivery_time;
    private ClearEditText et_next_maintenance_mileage;
    private ClearLinearLayout<String> cll_next_maintenance_date;
    private ClearEditText et_contacts_name;
    private ClearEditText et_contacts_phone;
    private ClearEditText et_contacts_cert_number;
    private ClearEditText et_contacts_remark;
    private ClearEditText et_reception_remark;
    private ClearLinearLayout<String> cll_insurance_company;
    private ClearEditText et_insurance_no;
    private DecimalEditText et_insurance_deduction_rate;
    private SwitchButton sb_car_wash;
    private SwitchButton sb_recovery;
    private Button bt_create;
    private Button bt_save;
    private LinearLayout ll_expected_delivery_time;
    private LinearLayout ll_next_maintenance_mileage;
    private LinearLayout ll_next_maintenance_date;
    private LinearLayout ll_contacts_cert_number;
    private LinearLayout ll_contacts_remark;
    private LinearLayout ll_reception_remark;
    private LinearLayout ll_insurance_company;
    private LinearLayout ll_insurance_no;
    private LinearLayout ll_insurance_deduction_rate;
    private LinearLayout ll_car_wash_recovery;
    /**
     * Choices shown in the oil level dialog. The chosen label string itself is stored as the oil
     * degree, not its index.
     */
    private final String[] oilDegrees = {"空", "小于1/4", "1/4", "1/2", "3/4", "满"};
    /**
     * Falls back to -1 when the TYPE extra is absent. None of the mode branches in getIntentData
     * or initDatas match -1, so no params object is prepared and both action buttons stay hidden.
     */
    private int mType;
    private VehicleInfo mVehicleInfo;
    /**
     * The one request object for the whole screen. Listeners mutate it live, and
     * getOrderHeaderInfoParams fills and returns it, not a copy. In edit and view modes it is the
     * object received from the intent, so fields never shown here (company id, belongs, ids) are
     * sent back unchanged.
     */
    private OrderHeaderInfoParams mOrderHeaderInfoParams;
    /**
     * Set only in booking mode; its type and id seed the params in getIntentData.
     */
    private Booking mBooking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_edit_header_info);
        // Must run before initDatas and initListeners, because both read mType and
        // mOrderHeaderInfoParams, and initDatas also reads mVehicleInfo in create and booking
        // modes.
        getIntentData();
        setTitleText("单头信息");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);
        initViews();
        initDatas();
        initListeners();
    }

    @Override
    protected void setStatusBar() {
        // Colours the status bar the same as the title bar background, with dark icons so they
        // stay readable on it.
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData() {
        mType = getIntent().getIntExtra(TYPE, -1);
        // Create mode starts from an empty params object that knows only the vehicle id.
        // Everything else comes from defaults in initDatas or from user input.
        if (mType == TYPE_CREATE) { //创建工单
            mVehicleInfo = (VehicleInfo) getIntent().getSerializableExtra(VEHICLE_INFO);
            mOrderHeaderInfoParams = new OrderHeaderInfoParams();
            mOrderHeaderInfoParams.setVehicleId(mVehicleInfo.getId());
        } else if (mType == TYPE_EDIT) { //编辑单头信息
            mOrderHeaderInfoParams = (OrderHeaderInfoParams) getIntent().getSerializableExtra(ORDER_HEADER_INFO_PARAMS);
            // Edit permission is checked against the order's own belongs value. Without the update
            // permission, the screen silently becomes view-only: no save button and every input
            // disabled.
            if (!PermsTreeUtils.isHasOr(mOrderHeaderInfoParams.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATE)) { //判断是否有编辑工单的权限
                //没有该权限，则变成查看方式
                mType = TYPE_CHECK;
            }
        } else if (mType == TYPE_CHECK) { //查看工单
            mOrderHeaderInfoParams = (OrderHeaderInfoParams) getIntent().getSerializableExtra(ORDER_HEADER_INFO_PARAMS);
        } else if (mType == TYPE_BOOKING) { //预约转接车
            mBooking = (Booking) getIntent().getSerializableExtra(BOOKING);
            mVehicleInfo = (VehicleInfo) getIntent().getSerializableExtra(VEHICLE_INFO);
            mOrderHeaderInfoParams = new OrderHeaderInfoParams();
            mOrderHeaderInfoParams.setVehicleId(mVehicleInfo.getId());
            mOrderHeaderInfoParams.setBusinessCategoryId(mBooking.getTypeId());
            mOrderHeaderInfoParams.setBusinessCategoryName(mBooking.getTypeName());
            mOrderHeaderInfoParams.setBookingId(mBooking.getId());
        }
    }

    private void initViews() {
        acl_business_category = findViewById(R.id.acl_business_category);
        et_mileage = findViewById(R.id.et_mileage);
        cll_oil_degree = findViewById(R.id.cll_oil_degree);
        cll_reception_time = findViewById(R.id.cll_reception_time);
        acl_reception_man = findViewById(R.id.acl_reception_man);
        cll_expected_delivery_time = findViewById(R.id.cll_expected_delivery_time);
        et_next_maintenance_mileage = findViewById(R.id.et_next_maintenance_mileage);
        cll_next_maintenance_date = findViewById(R.id.cll_next_maintenance_date);
        et_contacts_name = findViewById(R.id.et_contacts_name);
        et_contacts_phone = findViewById(R.id.et_contacts_phone);
        et_contacts_cert_number = findViewById(R.id.et_contacts_cert_number);
        et_contacts_remark = findViewById(R.id.et_contacts_remark);
        et_reception_remark = findViewById(R.id.et_reception_remark);
        cll_insurance_company = findViewById(R.id.cll_insurance_company);
        et_insurance_no = findViewById(R.id.et_insurance_no);
        et_insurance_deduction_rate = findViewById(R.id.et_insurance_deduction_rate);
        sb_car_wash = findViewById(R.id.sb_car_wash);
        sb_recovery = findViewById(R.id.sb_recovery);
        bt_create = findViewById(R.id.bt_create);
        bt_save = findViewById(R.id.bt_save);
        ll_expected_delivery_time = findViewById(R.id.ll_expected_delivery_time);
        ll_next_maintenance_mileage = findViewById(R.id.ll_next_maintenance_mileage);
        ll_next_maintenance_date = findViewById(R.id.ll_next_maintenance_date);
        ll_contacts_cert_number = findViewById(R.id.ll_contacts_cert_number);
        ll_contacts_remark = findViewById(R.id.ll_contacts_remark);
        ll_reception_remark = findViewById(R.id.ll_reception_remark);
        ll_insurance_company = findViewById(R.id.ll_insurance_company);
        ll_insurance_no = findViewById(R.id.ll_insurance_no);
        ll_insurance_deduction_rate = findViewById(R.id.ll_insurance_deduction_rate);
        ll_car_wash_recovery = findViewById(R.id.ll_car_wash_recovery);
    }

    private void initDatas() {
        // Create and booking modes show only the create button, edit shows only save, and view
        // shows neither, so view mode has no path to any request.
        bt_create.setVisibility(mType == TYPE_CREATE || mType == TYPE_BOOKING ? View.VISIBLE : View.GONE);
        bt_save.setVisibility(mType == TYPE_EDIT ? View.VISIBLE : View.GONE);
        if (mType == TYPE_CREATE || mType == TYPE_BOOKING) { //创建工单
            // New orders default the reception time to now and the sender's contact to the
            // vehicle's cooperator. The user can still change all three before submitting.
            cll_reception_time.setText(TimeUtils.getCurrentTime());
            et_contacts_name.setText(mVehicleInfo.getCooperatorName());
            et_contacts_phone.setText(mVehicleInfo.getCooperatorPhone());
            //如果有接待顾问权限，则默认选中当前用户为接待顾问
            if (BuiltinRolesUtils.hasReceptionConsultantPermission()) {
                // The logged-in staff member comes from the object saved under the "base"
                // preference key. Both the id and the displayed name are set, so the reception
                // consultant check in isPass passes without the user picking anyone.
                Base base = SPUtils.getObject("base", Base.class);
                mOrderHeaderInfoParams.setReceptionMan(base.getStaffId());
                mOrderHeaderInfoParams.setReceptionManName(base.getStaffName());
                acl_reception_man.setText(base.getStaffName());
            }
            if (mType == TYPE_BOOKING) {
                // Only the category name needs showing here, because getIntentData already copied
                // the booking's category id into the params.
                acl_business_category.setText(mOrderHeaderInfoParams.getBusinessCategoryName());
            }
        } else if (mType == TYPE_EDIT || mType == TYPE_CHECK) { //编辑、查看工单
            acl_business_category.setText(mOrderHeaderInfoParams.getBusinessCategoryName());
            et_mileage.setText(mOrderHeaderInfoParams.getMileage());
            cll_oil_degree.setText(mOrderHeaderInfoParams.getOilDegree());
            // Server times are converted for display with formatT2Time. getOrderHeaderInfoParams
            // reverses this with formatTime2T before sending.
            cll_reception_time.setText(TimeUtils.formatT2Time(mOrderHeaderInfoParams.getReceptionTime()));
            acl_reception_man.setText(mOrderHeaderInfoParams.getReceptionManName());
            cll_expected_delivery_time.setText(TimeUtils.formatT2Time(mOrderHeaderInfoParams.getExpectedDeliveryTime()));
            et_next_maintenance_mileage.setText(mOrderHeaderInfoParams.getNextMaintenanceMileage());
            cll_next_maintenance_date.setText(mOrderHeaderInfoParams.getNextMaintenanceDate());
            et_contacts_name.setText(mOrderHeaderInfoParams.getContactsName());
            et_contacts_phone.setText(mOrderHeaderInfoParams.getContactsPhone());
            et_contacts_cert_number.setText(mOrderHeaderInfoParams.getContactsCertNumber());
            et_contacts_remark.setText(mOrderHeaderInfoParams.getContactsRemark());
            et_reception_remark.setText(mOrderHeaderInfoParams.getReceptionRemark());
            cll_insurance_company.setText(mOrderHeaderInfoParams.getInsuranceCompanyName());
            et_insurance_no.setText(mOrderHeaderInfoParams.getInsuranceNo());
            // The stored rate is a fraction but is edited as a percentage.
            // getOrderHeaderInfoParams converts it back with percent2Fractional.
            et_insurance_deduction_rate.setText(ConvertUtils.fractional2Percent(mOrderHeaderInfoParams.getInsuranceDeductionRate(),false));
            sb_car_wash.setChecked(mOrderHeaderInfoParams.getFlags().isWash());
            sb_recovery.setChecked(mOrderHeaderInfoParams.getFlags().isRecovery());
            // View mode reuses the same filled form but disables every text input, picker and
            // switch. Only edit mode leaves them usable.
            boolean isEnable = mType == TYPE_EDIT;
            acl_business_category.setEditEnabled(isEnable);
            ClickUtils.setViewEnabled(isEnable, et_mileage, et_next_maintenance_mileage, et_contacts_name, et_contacts_phone,
                    et_contacts_cert_number, et_contacts_remark, et_reception_remark, et_insurance_no, et_insurance_deduction_rate);
            cll_oil_degree.setEditEnabled(isEnable);
            cll_reception_time.setEditEnabled(isEnable);
            acl_reception_man.setEditEnabled(isEnable);
            cll_expected_delivery_time.setEditEnabled(isEnable);
            cll_next_maintenance_date.setEditEnabled(isEnable);
            cll_insurance_company.setEditEnabled(isEnable);
            sb_car_wash.setClickable(isEnable);
            sb_recovery.setClickable(isEnable);
        }
    }

    /**
     * Copies the current text of every field into mOrderHeaderInfoParams and returns that same
     * object. Ids for the category, reception consultant and insurance company are not touched
     * here; they come only from the picker listeners and onActivityResult.
     */
    private OrderHeaderInfoParams getOrderHeaderInfoParams() {
        String receptionTime = cll_reception_time.getText().toString();
        String expectedDeliveryTime = cll_expected_delivery_time.getText().toString();
        String nextMaintenanceDate = cll_next_maintenance_date.getText().toString();
        String nextMaintenanceMileage = et_next_maintenance_mileage.getText().toString();
        String insuranceDeductionRate = et_insurance_deduction_rate.getText().toString().trim();
        OrderHeaderInfoParams params = mOrderHeaderInfoParams;
        params.setBusinessCategoryName(acl_business_category.getText().toString());
        params.setMileage(et_mileage.getText().toString().trim());
        params.setOilDegree(cll_oil_degree.getText().toString());
        // Reception time is always converted because isPass has already required it. The optional
        // fields below are sent as null when blank instead of as empty strings.
        params.setReceptionTime(TimeUtils.formatTime2T(receptionTime));
        params.setReceptionManName(acl_reception_man.getText().toString());
        params.setExpectedDeliveryTime(TextUtils.isEmpty(expectedDeliveryTime) ? null :
                TimeUtils.formatTime2T(expectedDeliveryTime));
        params.setNextMaintenanceMileage(TextUtils.isEmpty(nextMaintenanceMileage) ? null :
                nextMaintenanceMileage);
        params.setNextMaintenanceDate(TextUtils.isEmpty(nextMaintenanceDate) ? null :
                nextMaintenanceDate);
        params.setContactsName(et_contacts_name.getText().toString().trim());
        params.setContactsPhone(et_contacts_phone.getText().toString().trim());
        params.setContactsCertNumber(et_contacts_cert_number.getText().toString().trim());
        params.setContactsRemark(et_contacts_remark.getText().toString().trim());
        params.setReceptionRemark(et_reception_remark.getText().toString().trim());
        params.setInsuranceCompanyName(cll_insurance_company.getText().toString());
        params.setInsuranceNo(et_insurance_no.getText().toString().trim());
        // A blank deduction rate becomes null. Otherwise the percentage text is turned back into
        // the fraction the server stores.
        params.setInsuranceDeductionRate(!TextUtils.isEmpty(insuranceDeductionRate) ?
                ConvertUtils.percent2Fractional(insuranceDeductionRate) : null);
        // The switches' change listeners already keep the flags in step, so this re-sync only
        // makes sure the sent values match what is on screen.
        params.getFlags().setWash(sb_car_wash.isChecked());
        params.getFlags().setRecovery(sb_recovery.isChecked());
        return params;
    }

    private void initListeners() {
        // Each keystroke requests the "repairBusinessCategory" dictionary filtered by the typed
        // text. Rows display the option name. A click stores the selected option's id and name,
        // and clearing resets the id to 0 and the name to empty.
        acl_business_category.setOnTextChangedListener((position, s) ->
                httpDicts("repairBusinessCategory", acl_business_category, s.toString())).
                setOnItemViewListener((baseAdapter, textView, i) ->
                        textView.setText(acl_business_category.getData().get(i).getName())).
                setOnItemClickListener(((baseAdapter, view, position) -> {
                    mOrderHeaderInfoParams.setBusinessCategoryId(acl_business_category.getSelectItem().getId());
                    mOrderHeaderInfoParams.setBusinessCategoryName(acl_business_category.getSelectItem().getName());
                })).
                setOnClearClickListener(v -> {
                    mOrderHeaderInfoParams.setBusinessCategoryId(0L);
                    mOrderHeaderInfoParams.setBusinessCategoryName("");
                }).setMustSelect(true);
        // The oil picker lists oilDegrees. On item click it reads back the field's own text, so it
        // relies on the widget having already written the chosen label into that text. Clearing
        // stores an empty degree.
        cll_oil_degree.setOnClickListener((view1, s) ->
                cll_oil_degree.showDialog(Arrays.asList(oilDegrees))).
                setOnItemClickListener((baseAdapter, view1, position) ->
                        mOrderHeaderInfoParams.setOilDegree(cll_oil_degree.getText().toString())).
                setOnClearClickListener(v -> mOrderHeaderInfoParams.setOilDegree(""));
        // Opens a date dialog at the field's current value. The selected string is written to both
        // the field and the params, then converted again by formatTime2T when the form is
        // submitted.
        cll_reception_time.setOnClickListener((view, s) -> new DateDialog(this, 1)
                .setDate(cll_reception_time.getText().toString())
                .setOnSelectedListener((dialog, calendar, date) -> {
                    dialog.dismiss();
                    cll_reception_time.setText(date);
                    mOrderHeaderInfoParams.setReceptionTime(date);
                })
                .show());
        // Same pattern as the business category, but the options are staff members returned by
        // httpAccountSetStaffs. The id is reset to 0 on clear.
        acl_reception_man.setOnTextChangedListener((position, s) ->
                httpAccountSetStaffs(acl_reception_man, s.toString())).
                setOnItemViewListener((baseAdapter, textView, i) ->
                        textView.setText(acl_reception_man.getData().get(i).getName())).
                setOnItemClickListener(((baseAdapter, view, position) -> {
                    mOrderHeaderInfoParams.setReceptionMan(acl_reception_man.getSelectItem().getId());
                    mOrderHeaderInfoParams.setReceptionManName(acl_reception_man.getSelectItem().getName());
                })).
                setOnClearClickListener(v -> {
                    mOrderHeaderInfoParams.setReceptionMan(0L);
                    mOrderHeaderInfoParams.setReceptionManName("");
                }).setMustSelect(true);
        cll_expected_delivery_time.setOnClickListener((view, s) -> new DateDialog(this, 1)
                .setDate(cll_expected_delivery_time.getText().toString())
                .setOnSelectedListener((dialog, calendar, date) -> {
                    dialog.dismiss();
                    cll_expected_delivery_time.setText(date);
                    mOrderHeaderInfoParams.setExpectedDeliveryTime(date);
                })
                .show());
        // Next maintenance date is stored exactly as the dialog returns it. Unlike the two time
        // fields, getOrderHeaderInfoParams does not convert it.
        cll_next_maintenance_date.setOnClickListener((view, s) -> new DateDialog(this, 0)
                .setDate(cll_next_maintenance_date.getText().toString())
                .setOnSelectedListener((dialog, calendar, date) -> {
                    dialog.dismiss();
                    cll_next_maintenance_date.setText(date);
                    mOrderHeaderInfoParams.setNextMaintenanceDate(date);
                })
                .show());
        // Insurance company is chosen in a separate list screen, and the reply is handled in
        // onActivityResult under the same request code. Clearing resets only the id; the name is
        // rebuilt from the now-empty field when the form is submitted.
        cll_insurance_company.setOnClickListener((v, s) -> {
            Intent intent = new Intent(this, CooperatorsListActivity.class);
            intent.putExtra("fromKey", 3);
            startActivityForResult(intent, 6017);
        }).setOnClearClickListener(v -> mOrderHeaderInfoParams.setInsuranceCompanyId(0L));
        // Switch changes go straight into the params flags, so the flags stay current even before
        // submit.
        sb_car_wash.setOnCheckedChangeListener((buttonView, isChecked) ->
                mOrderHeaderInfoParams.getFlags().setWash(isChecked));
        sb_recovery.setOnCheckedChangeListener((buttonView, isChecked) ->
                mOrderHeaderInfoParams.getFlags().setRecovery(isChecked));
        // Create button: after validation, a booking is converted through its own endpoint;
        // otherwise a new work order is created. Both send the same params object.
        bt_create.setOnClickListener(v -> {
            if (isPass()) {
                if (mType == TYPE_BOOKING) {
                    httpBookingsTransReception();
                } else {
                    httpCreateWorkOrder();
                }
            }
        });
        // Save is visible only in edit mode and sends the edited header after the same validation.
        bt_save.setOnClickListener(v -> {
            if (isPass()) httpEditWorkOrder();
        });
    }

    /**
     * 检查表单输入
     */
    private boolean isPass() {
        // Reads only the displayed text, not ids, and stops at the first missing required field
        // with a toast. Required fields are checked in screen order: category, mileage, oil level,
        // reception time, consultant, sender name, sender phone.
        String businessCategory = acl_business_category.getText().toString();
        String mileage = et_mileage.getText().toString().trim();
        String oilDegree = cll_oil_degree.getText().toString();
        String receptionTime = cll_reception_time.getText().toString();
        String receptionMan = acl_reception_man.getText().toString();
        String contactsName = et_contacts_name.getText().toString().trim();
        String contactsPhone = et_contacts_phone.getText().toString().trim();
        String insuranceCompany = cll_insurance_company.getText().toString();
        String insuranceNo = et_insurance_no.getText().toString().trim();
        String insuranceDeductionRate = et_insurance_deduction_rate.getText().toString().trim();
        if (TextUtils.isEmpty(businessCategory)) {
            showToast("请选择业务类型");
            return false;
        }
        if (TextUtils.isEmpty(mileage)) {
            showToast("请输入进场里程");
            return false;
        }
        if (TextUtils.isEmpty(oilDegree)) {
            showToast("请选择存油量");
            return false;
        }
        if (TextUtils.isEmpty(receptionTime)) {
            showToast("请选择接待时间");
            return false;
        }
        if (TextUtils.isEmpty(receptionMan)) {
            showToast("请选择接待顾问");
            return false;
        }
        if (TextUtils.isEmpty(contactsName)) {
            showToast("请输入送修人");
            return false;
        }
        if (TextUtils.isEmpty(contactsPhone)) {
            showToast("请输入送修人电话");
            return false;
        }
        // The insurance fields are all-or-none: filling any one makes all three required. For
        // example, entering only a policy number passes the outer test and then fails on the
        // missing company, showing the select-company toast.
        if (!TextUtils.isEmpty(insuranceCompany) || !TextUtils.isEmpty(insuranceNo) || !TextUtils.isEmpty(insuranceDeductionRate)) {
            if (TextUtils.isEmpty(insuranceCompany)) {
                showToast("请选择保险公司");
                return false;
            }
            if (TextUtils.isEmpty(insuranceNo)) {
                showToast("请输入保险单号");
                return false;
            }
            if (TextUtils.isEmpty(insuranceDeductionRate)) {
                showToast("请输入绝对免赔率");
                return false;
            }
        }
        return true;
    }

    private void httpDicts(String type,
                           final AutoCompleteLinearLayout<DictsOptions> parent, String name) {
        // The dropdown shows a loading state until the reply arrives. A null body shows the empty
        // view; otherwise the dictionary's options become the dropdown items.
        parent.showLoadingView();
        HttpManager.dicts(type, name).subscribe(new ApiDataSubscriber<Dicts>(this) {
            @Override
            protected void onSuccess(String t, Dicts data) {
                if (data == null) {
                    parent.showEmptyView();
                } else {
                    parent.setData(data.getOptions());
                }
            }

            @Override
            protected void onError(ErrorInfo<Dicts> error) {
                parent.showErrorView(error);
            }
        });
    }

    private void httpAccountSetStaffs(final AutoCompleteLinearLayout<Option> parent,
                                      String name) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("name", name);
        // Edit mode searches staff of the order's own company; other modes pass "self". The
        // roles[] filter limits results to the three listed roles.
        if (mType == TYPE_EDIT) {
            paramsMap.put("company", mOrderHeaderInfoParams.getCompanyId());
        } else {
            paramsMap.put("company", "self");
        }
        paramsMap.put("roles[]", Arrays.asList("systemAdmin", "companyAdmin", "receptionConsultant"));
        parent.showLoadingView();
        HttpManager.accountSetStaffs(paramsMap).subscribe(new ApiDataSubscriber<List<Option>>(this) {
            @Override
            protected void onSuccess(String t, List<Option> data) {
                // The returned list is handed over as is; an empty result is left to the widget to
                // display.
                parent.setData(data);
            }

            @Override
            protected void onError(ErrorInfo<List<Option>> error) {
                parent.showErrorView(error);
            }
        });
    }

    /**
     * 创建工单
     */
    private void httpCreateWorkOrder() {
        // Shows a progress dialog, then sends the collected params. Only success is handled here;
        // failures go to ApiDataSubscriber's own handling.
        showDialog(false);
        HttpManager.createWorkOrder(getOrderHeaderInfoParams()).subscribe(new ApiDataSubscriber<CreateWorkOrder>(this) {
            @Override
            protected void onSuccess(String t, CreateWorkOrder data) {
                // On success it opens the new order's details by its returned id and finishes this
                // form, so Back does not return to an already-submitted form.
                CreateEditHeaderInfoActivity.this.showToast("创建成功");
                //创建成功,跳转至工单详情界面
                Intent intent = new Intent(CreateEditHeaderInfoActivity.this, WorkOrderDetailActivity.class);
                intent.putExtra("intent_id", data.getId());
                CreateEditHeaderInfoActivity.this.startActivity(intent);
                CreateEditHeaderInfoActivity.this.finish();
            }
        });
    }

    /**
     * 预约转接车
     */
    private void httpBookingsTransReception() {
        showDialog(false);
        // Same flow and response type as httpCreateWorkOrder, but through the booking conversion
        // endpoint. The params include the bookingId set in getIntentData.
        HttpManager.bookingsTransReception(getOrderHeaderInfoParams()).subscribe(new ApiDataSubscriber<CreateWorkOrder>(this) {
            @Override
            protected void onSuccess(String t, CreateWorkOrder data) {
                CreateEditHeaderInfoActivity.this.showToast("创建成功");
                //创建成功,跳转至工单详情界面
                Intent intent = new Intent(CreateEditHeaderInfoActivity.this, WorkOrderDetailActivity.class);
                intent.putExtra("intent_id", data.getId());
                CreateEditHeaderInfoActivity.this.startActivity(intent);
                CreateEditHeaderInfoActivity.this.finish();
            }
        });
    }

    private void httpEditWorkOrder() {
        showDialog();
        HttpManager.editWorkOrder(getOrderHeaderInfoParams()).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String t, Object data) {
                CreateEditHeaderInfoActivity.this.showToast("保存成功");
                // RESULT_OK tells the calling screen that the header was saved.
                CreateEditHeaderInfoActivity.this.setResult(RESULT_OK);
                CreateEditHeaderInfoActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful return from the insurance company list. A missing intent or
        // a missing "result_data" leaves the current selection untouched; otherwise the company id
        // goes into the params and its name into the field.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6017) {
                if (data == null) return;
                Cooperators insuranceCompanies = (Cooperators) data.getSerializableExtra("result_data");
                if (insuranceCompanies == null) return;
                mOrderHeaderInfoParams.setInsuranceCompanyId(insuranceCompanies.getId());
                cll_insurance_company.setText(insuranceCompanies.getName());
            }
        }
    }
}
