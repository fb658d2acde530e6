/*
 * Shows one car-wash bill, either a new one built from a WashCar passed in the intent or an
 * existing one loaded by id, and drives it through create, save, start, settle and delete
 * requests. The mode held in mType decides what loads first: create mode fills defaults locally,
 * and edit mode fetches the bill detail. Both then fetch the wash price and, after it, the list of
 * discount cards. mWashCar is the shared model that every request reads and every response
 * updates. mType switches from create to edit once a bill is created, so later actions treat it as
 * an existing bill.
 */
package project.sirui.saas.ypgj.ui.washcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.DateDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.servicebill.activity.IdentifyResultSingleActivity;
import project.sirui.saas.ypgj.ui.settle.ReceiveSettleActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.VehicleAddEditActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehicleDetail;
import project.sirui.saas.ypgj.ui.washcar.activity.AssignWashersCarActivity;
import project.sirui.saas.ypgj.ui.washcar.adapter.WashDiscountAdapter;
import project.sirui.saas.ypgj.ui.washcar.entity.CreateWashCarOrder;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCar;
import project.sirui.saas.ypgj.ui.washcar.entity.WashDiscount;
import project.sirui.saas.ypgj.ui.washcar.entity.WashPriceSet;
import project.sirui.saas.ypgj.utils.BuiltinRolesUtils;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.RoundTextView;

/**
 * <p>洗车单</p>
 */
public class WashCarOrderActivity extends BaseTitleActivity {
    /**
     * Intent keys: INTENT_ID carries the bill id for edit mode, WASH_CAR carries the serialized
     * WashCar for create mode, and TYPE picks the mode.
     */
    public static final String INTENT_ID = "intent_id";
    public static final String WASH_CAR = "WashCar";
    public static final String TYPE = "type";
    /**
     * Sent back with RESULT_OK after a deletion so the caller can tell a deleted bill from one
     * that was only saved or started.
     */
    public static final String RESULT_KEY = "result_key";
    public static final int RESULT_DELETE = 1;
    /**
     * Values for mType. An intent without TYPE falls back to TYPE_CREATE.
     */
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_EDIT = 1;
    /**
     * Payment modes. In discount mode a discount row must be selected, and that row's goods and
     * source fields go into the request.
     */
    public static final int STATUS_CASH = 1;
    public static final int STATUS_DISCOUNT = 2;

    private StateLayout state_layout;
    private NestedScrollView scroll_view;
    private LinearLayout ll_bill_no;
    private TextView tv_bill_no;
    private RoundTextView tv_status;
    private LinearLayout ll_vehicle_file;
    private ImageView iv_avatar;
    private TextView tv_plate;
    private TextView tv_type;
    private TextView tv_customer_name;
    private TextView tv_customer_phone;
    private TextView tv_vehicle_info;
    private TextView tv_vehicle_level;
    private TextView tv_vehicle_type;
    private ClearEditText et_amount;
    private ClearEditText et_remark;
    private ClearLinearLayout<String> cll_reception_time;
    private ClearEditText et_contacts_name;
    private ClearEditText et_contacts_phone;
    private AutoCompleteLinearLayout<Option> acl_reception_man;
    private TextView tv_washers;
    private Button bt_save;
    private Button bt_wash_car_bill;
    private Button bt_start_wash_car;
    private Button bt_settlement;
    private LinearLayout ll_bottom;
    private LinearLayout ll_bottom_btn;
    private TextView tv_cash;
    private LinearLayout ll_cash;
    private TextView tv_member_card;
    private RecyclerView recycler_view_discount;
    private View tv_discount_empty;
    /**
     * Holds the discount rows and the selected index. isPass treats an index below zero as no card
     * chosen.
     */
    private WashDiscountAdapter mDiscountAdapter;
    private LinearLayoutManager mDiscountLayoutManager;

    /**
     * Set only in edit mode, from INTENT_ID, and 0 when the extra is absent.
     */
    private long mId;
    private int mType;
    /**
     * In create mode this comes from the intent. In edit mode it is null until the detail request
     * succeeds and replaces it.
     */
    private WashCar mWashCar;
    /**
     * Changed only through changePaymentStatus. isPass and getWashCarParams read it to decide
     * validation and which request fields to send.
     */
    private int mPaymentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_car_order);

        // Must run first, because initDatas and initHttp branch on mType and read mWashCar.
        getIntentData();

        setTitleText("洗车单");
        setLeftBtn(R.drawable.ic_back_white);

        // Views are bound before initDatas, which writes into acl_reception_man and the payment
        // tabs.
        initViews();
        initDatas();
        initListeners();
        initRecyclerViewDiscount();
        // Last step; it shows the loading view and starts the request chain for the current mode.
        initHttp();
    }

    @Override
    protected boolean isRegisterEvent() {
        // Returning true makes the base class deliver events to onEventBus.
        return true;
    }

    @Override
    public void onEventBus(EventMessage<Object> event) {
        super.onEventBus(event);
        // 车辆信息被编辑后刷新
        if (event.getCode() == Constants.EventCode.WASH_CAR_VEHICLE_SNAPSHOT) {
            // The vehicle was edited elsewhere, so it is refetched. That refresh also recomputes
            // the price with the amount forced.
            httpVehicleDetail();
        }
    }

    private void getIntentData() {
        // In edit mode mWashCar is left null here and filled later by httpWashCarDetail.
        mType = getIntent().getIntExtra(TYPE, TYPE_CREATE);
        if (mType == TYPE_CREATE) {
            mWashCar = (WashCar) getIntent().getSerializableExtra(WASH_CAR);
        } else if (mType == TYPE_EDIT) {
            mId = getIntent().getLongExtra(INTENT_ID, 0);
        }
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        scroll_view = findViewById(R.id.scroll_view);
        ll_bill_no = findViewById(R.id.ll_bill_no);
        tv_bill_no = findViewById(R.id.tv_bill_no);
        tv_status = findViewById(R.id.tv_status);
        ll_vehicle_file = findViewById(R.id.ll_vehicle_file);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_plate = findViewById(R.id.tv_plate);
        tv_type = findViewById(R.id.tv_type);
        tv_customer_name = findViewById(R.id.tv_customer_name);
        tv_customer_phone = findViewById(R.id.tv_customer_phone);
        tv_vehicle_info = findViewById(R.id.tv_vehicle_info);
        tv_vehicle_level = findViewById(R.id.tv_vehicle_level);
        tv_vehicle_type = findViewById(R.id.tv_vehicle_type);
        et_amount = findViewById(R.id.et_amount);
        et_remark = findViewById(R.id.et_remark);
        cll_reception_time = findViewById(R.id.cll_reception_time);
        et_contacts_name = findViewById(R.id.et_contacts_name);
        et_contacts_phone = findViewById(R.id.et_contact_phone);
        acl_reception_man = findViewById(R.id.acl_reception_man);
        tv_washers = findViewById(R.id.tv_washers);
        bt_save = findViewById(R.id.bt_save);
        bt_wash_car_bill = findViewById(R.id.bt_wash_car_bill);
        bt_start_wash_car = findViewById(R.id.bt_start_wash_car);
        bt_settlement = findViewById(R.id.bt_settlement);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom_btn = findViewById(R.id.ll_bottom_btn);
        tv_cash = findViewById(R.id.tv_cash);
        ll_cash = findViewById(R.id.ll_cash);
        tv_member_card = findViewById(R.id.tv_member_card);
        recycler_view_discount = findViewById(R.id.recycler_view_discount);
        tv_discount_empty = findViewById(R.id.tv_discount_empty);
    }

    private void initDatas() {
        if (mType == TYPE_CREATE) {
            // 接待时间
            mWashCar.setReceptionTime(TimeUtils.getCurrentTime());
            // 联系人
            mWashCar.setContactsName(mWashCar.getCustomerName());
            mWashCar.setContactsPhone(mWashCar.getCustomerPhone());
            // Users with the reception consultant role are prefilled as the reception man, using
            // the staff name and id cached under "base".
            if (BuiltinRolesUtils.hasReceptionConsultantPermission()) {
                Base base = SPUtils.getObject("base", Base.class);
                mWashCar.setReceptionManName(base.getStaffName());
                mWashCar.setReceptionMan(base.getStaffId());
                acl_reception_man.setText(base.getStaffName());
            }
            // 设置默认支付状态 - 现金
            changePaymentStatus(STATUS_CASH);
            // The button layout is set before the fields are filled. setData then writes the
            // defaults above into the form.
            setViewStatus(mWashCar.getStatus());
            setData(mWashCar);

        }
    }

    private void initListeners() {
        // Retrying from the error view repeats the whole load chain for the current mode.
        state_layout.setOnErrorListener(v -> initHttp());

        // Opens the vehicle screen with a snapshot tied to this bill. In edit mode the refresh
        // arrives through the WASH_CAR_VEHICLE_SNAPSHOT event. In create mode it arrives through
        // onActivityResult with REFRESH_WASH_CAR_DETAIL. Both paths end in httpVehicleDetail.
        ll_vehicle_file.setOnClickListener(v -> {
            Intent intent = new Intent(WashCarOrderActivity.this, IdentifyResultSingleActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("intent_id", mWashCar.getVehicleId());
            VehicleAddEditActivity.VehicleSnapshot snapshot = new VehicleAddEditActivity.VehicleSnapshot();
            snapshot.type = 2;
            snapshot.billId = mWashCar.getId();
            snapshot.billNo = mWashCar.getBillNo();
            intent.putExtra("VehicleSnapshot", snapshot);
            if (mType == TYPE_EDIT) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, Constants.RequestCode.REFRESH_WASH_CAR_DETAIL);
            }
        });
        tv_cash.setOnClickListener(v -> changePaymentStatus(STATUS_CASH));
        tv_member_card.setOnClickListener(v -> changePaymentStatus(STATUS_DISCOUNT));
        cll_reception_time.setOnClickListener((view, sequence) -> {
            // The picker opens on the date already shown and writes the chosen value back into the
            // field.
            new DateDialog(this, 1)
                    .setDate(cll_reception_time.getText().toString())
                    .setOnSelectedListener((dialog1, calendar, result) -> {
                        dialog1.dismiss();
                        cll_reception_time.setText(result);
                    })
                    .show();
        });
        // Each keystroke searches staff. Picking an item stores its id in the model, clearing the
        // field resets the id to 0, and setMustSelect(true) asks the widget to accept only list
        // items.
        acl_reception_man.setOnTextChangedListener((view, s) -> httpAccountSetStaffs(acl_reception_man, s.toString()))
                .setOnItemViewListener((adapter, view, i) -> view.setText(acl_reception_man.getData().get(i).getName()))
                .setOnItemClickListener((adapter, view, i) -> mWashCar.setReceptionMan(acl_reception_man.getSelectItem().getId()))
                .setOnClearClickListener(view -> mWashCar.setReceptionMan(0L))
                .setMustSelect(true);
        // Passes the current washers. The edited list returns through SELECT_WASHERS in
        // onActivityResult.
        tv_washers.setOnClickListener(v -> {
            Intent intent = new Intent(WashCarOrderActivity.this, AssignWashersCarActivity.class);
            intent.putExtra("Washers", (Serializable) mWashCar.getWashers());
            startActivityForResult(intent, Constants.RequestCode.SELECT_WASHERS);
        });
        bt_save.setOnClickListener(v -> {
            if (isPass()) {
                // Action 0 only saves and reports success to the caller.
                httpUpdateWashCar(0);
            }
        });
        bt_wash_car_bill.setOnClickListener(v -> {
            if (isPass()) {
                httpCreateWashCarOrder();
            }
        });
        // Users with update permission save the form first, and the start request is chained after
        // the save (action 1). Without that permission the bill is started directly, so edits on
        // screen are not sent.
        bt_start_wash_car.setOnClickListener(v -> {
            if (isPass()) {
                if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.REPAIRS_WASHING_BILL_UPDATE)) {
                    httpUpdateWashCar(1);
                } else {
                    httpStartWashCar();
                }
            }
        });
        // Same rule as start: with update permission the save runs first and then opens settlement
        // (action 2). Otherwise settlement opens straight away with bill type "XC".
        bt_settlement.setOnClickListener(v -> {
            if (isPass()) {
                if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.REPAIRS_WASHING_BILL_UPDATE)) {
                    httpUpdateWashCar(2);
                } else {
                    Intent intent = new Intent(WashCarOrderActivity.this, ReceiveSettleActivity.class);
                    intent.putExtra("intent_id", mWashCar.getId());
                    intent.putExtra("bill_type", "XC");
                    startActivity(intent);
                }
            }
        });
    }

    private void initRecyclerViewDiscount() {
        mDiscountLayoutManager = new LinearLayoutManager(this);
        // The discount cards scroll horizontally. httpWashDiscount centers the preselected card
        // through this manager.
        mDiscountLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recycler_view_discount.setLayoutManager(mDiscountLayoutManager);
        mDiscountAdapter = new WashDiscountAdapter();
        recycler_view_discount.setAdapter(mDiscountAdapter);
        // Tapping a card moves the single selection and redraws every row so the old highlight
        // clears.
        mDiscountAdapter.setOnItemClickListener((adapter, view, i) -> {
            mDiscountAdapter.setSelectedPosition(i);
            mDiscountAdapter.notifyDataSetChanged();
        });
    }

    /**
     * The loading view stays until httpWashDiscount succeeds. A failure in the price, discount or
     * detail request switches it to the error view.
     */
    private void initHttp() {
        state_layout.showLoadingView();
        if (mType == TYPE_CREATE) {
            // Create mode: price first, then discounts. Edit mode reaches the same price call
            // after the detail loads.
            httpWashPriceSet(true, false);
        } else if (mType == TYPE_EDIT) {
            httpWashCarDetail();
        }
    }

    private void setData(WashCar data) {
        // A null model leaves the screen unchanged.
        if (data == null) return;
        Glide.with(this)
                .load(data.getVehBrandPhotoLink())
                .placeholder(R.drawable.ic_default_radius)
                .error(R.drawable.ic_default_radius)
                .circleCrop()
                .into(iv_avatar);
        tv_bill_no.setText(data.getBillNo());
        tv_status.setText(data.getStatus());
        tv_status.setTextColor(StatusUtils.getWashCarStatusColor(data.getStatus()));
        tv_plate.setText(UiHelper.formatPlate(data.getPlateNumber()));
        tv_type.setText(data.getType());
        // A bill of type "工单洗车" gets the theme badge, and every other type gets the alternative
        // badge.
        if ("工单洗车".equals(data.getType())) {
            tv_type.setBackgroundResource(R.drawable.shape_all_4_theme);
        } else {
            tv_type.setBackgroundResource(R.drawable.shape_all_4_f5a623);
        }

        setVehicleData(data);

        // In create mode this amount can be overwritten when the price-set response arrives.
        et_amount.setText(data.getAmount());
        et_remark.setText(data.getRemark());
        cll_reception_time.setText(data.getReceptionTime());
        et_contacts_name.setText(data.getContactsName());
        et_contacts_phone.setText(data.getContactsPhone());
        acl_reception_man.setText(data.getReceptionManName());
        setWashersText(data.getWashers());
    }

    /**
     * Also called on its own after a vehicle refresh, so only the vehicle fields are redrawn. The
     * level and type badges are hidden when their names are empty.
     */
    private void setVehicleData(WashCar data) {
        tv_customer_name.setText(data.getCustomerName());
        tv_customer_phone.setText(data.getCustomerPhone());
        tv_vehicle_info.setText(UiHelper.setSpace(data.getVehBrand(), data.getFacBrand(), data.getVehicleGroup()));
        tv_vehicle_level.setText(data.getVehicleLevelName());
        tv_vehicle_level.setVisibility(TextUtils.isEmpty(data.getVehicleLevelName()) ? View.GONE : View.VISIBLE);
        tv_vehicle_type.setText(data.getVehicleTypeName());
        tv_vehicle_type.setVisibility(TextUtils.isEmpty(data.getVehicleTypeName()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Create mode hides the bill number and shows only the create button. Edit mode sets each
     * button from the bill's status and from permissions checked against the bill's belongs value,
     * then enables or disables editing.
     */
    private void setViewStatus(String status) {
        if (mType == TYPE_CREATE) {
            ll_bill_no.setVisibility(View.GONE);
            bt_save.setVisibility(View.GONE);
            bt_wash_car_bill.setVisibility(View.VISIBLE);
            bt_start_wash_car.setVisibility(View.GONE);
            bt_settlement.setVisibility(View.GONE);
        } else if (mType == TYPE_EDIT) {
            ll_bill_no.setVisibility(View.VISIBLE);
            boolean isHasWashCarSavePerm = PermsTreeUtils.isHasOr(mWashCar.getBelongs(),
                    PermsTreeUtils.PermissionGroup.REPAIRS_WASHING_BILL_UPDATE);
            if (isHasWashCarSavePerm) {
                bt_save.setVisibility(View.VISIBLE);
            } else {
                bt_save.setVisibility(View.GONE);
            }
            bt_wash_car_bill.setVisibility(View.GONE);
            // Start appears only for a bill in "待清洗" with start permission. Settle appears only
            // for a bill in "待结算" with settle permission.
            if ("待清洗".equals(status)
                    && PermsTreeUtils.isHasOr(mWashCar.getBelongs(),
                    PermsTreeUtils.PermissionGroup.REPAIRS_WASHING_BILL_START)) {
                bt_start_wash_car.setVisibility(View.VISIBLE);
            } else {
                bt_start_wash_car.setVisibility(View.GONE);
            }
            if ("待结算".equals(status)
                    && PermsTreeUtils.isHasOr(mWashCar.getBelongs(),
                    PermsTreeUtils.PermissionGroup.REPAIRS_WASHING_BILL_SETTLE)) {
                bt_settlement.setVisibility(View.VISIBLE);
            } else {
                bt_settlement.setVisibility(View.GONE);
            }
            // The bottom bar is hidden when no child of ll_bottom_btn is visible.
            boolean canVisible = false;
            for (int i = 0; i < ll_bottom_btn.getChildCount(); i++) {
                if (ll_bottom_btn.getChildAt(i).getVisibility() == View.VISIBLE) {
                    canVisible = true;
                    break;
                }
            }
            ll_bottom.setVisibility(canVisible ? View.VISIBLE : View.GONE);

            // Fields are editable only when the user has update permission and some bottom button
            // is visible. The arrow on the washers row follows the same flag.
            boolean canEdit = isHasWashCarSavePerm && canVisible;
            ClickUtils.setViewEnabled(canEdit,
                    et_amount,
                    et_remark,
                    et_contacts_name,
                    et_contacts_phone);
            cll_reception_time.setEditEnabled(canEdit);
            acl_reception_man.setEditEnabled(canEdit);
            tv_washers.setEnabled(canEdit);
            tv_washers.setCompoundDrawablesWithIntrinsicBounds(0, 0, canEdit ? R.drawable.ic_arrow_right_1 : 0, 0);
            tv_cash.setEnabled(canEdit);
            tv_member_card.setEnabled(canEdit);
            // Every edit-mode pass sets the title's right button to the delete confirmation.
            setRightBtn(R.drawable.ic_delete_white, v -> showDeleteWashOrderDialog());
        }
    }

    private void changePaymentStatus(int status) {
        tv_cash.setSelected(status == STATUS_CASH);
        tv_member_card.setSelected(status == STATUS_DISCOUNT);
        // The card list shows only in discount mode when rows exist. The empty hint shows only in
        // discount mode when there are none. Cash mode hides both.
        recycler_view_discount.setVisibility(status == STATUS_DISCOUNT && mDiscountAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        tv_discount_empty.setVisibility(status == STATUS_DISCOUNT && mDiscountAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
        // Recorded last. httpWashDiscount calls this again with the stored mode once rows are
        // loaded, to refresh the visibility.
        mPaymentStatus = status;
    }

    private void setWashersText(List<WashCar.Washers> data) {
        List<String> list = new ArrayList<>();
        if (data != null) {
            for (WashCar.Washers washers : data) {
                list.add(washers.getStaffName());
            }
        }
        // Staff names are joined with "、", and a prompt to assign washers is shown when the list
        // is null or empty.
        tv_washers.setText(list.size() == 0
                ? "点击分配洗车工"
                : UiHelper.setSpace("、", list));
    }

    private void httpAccountSetStaffs(AutoCompleteLinearLayout<Option> parent, String s) {
        // Searches staff of the own company by the typed name, limited to the three listed roles.
        // Results or the error go into the dropdown, not the page.
        Map<String, Object> params = new HashMap<>();
        params.put("name", s);
        params.put("company", "self");
        params.put("roles[]", Arrays.asList("systemAdmin", "companyAdmin", "receptionConsultant"));
        parent.showLoadingView();
        HttpManager.accountSetStaffs(params)
                .subscribe(new ApiDataSubscriber<List<Option>>(this) {
                    @Override
                    protected void onSuccess(String msg, List<Option> data) {
                        parent.setData(data);
                    }

                    @Override
                    protected void onError(ErrorInfo<List<Option>> errorInfo) {
                        parent.showErrorView(errorInfo);
                    }
                });
    }

    private void showDeleteWashOrderDialog() {
        MultiDialog dialog = new MultiDialog(this);
        dialog.setTitleText("提示")
                .setContentText("确认要删除该洗车单吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialogInterface -> {
                    dialogInterface.dismiss();
                    // The confirmation dialog is closed before the delete request starts.
                    httpDeleteWashCar();
                }).show();
    }

    /**
     * Checks, in order: amount entered, a card selected in discount mode, reception time,
     * reception man text, and at least one washer. The first failure shows a toast and returns
     * false.
     */
    private boolean isPass() {
        String amount = et_amount.getText().toString();
        String receptionTime = cll_reception_time.getText().toString();
        String receptionMan = acl_reception_man.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入洗车金额");
            return false;
        }
        if (mPaymentStatus == STATUS_DISCOUNT && mDiscountAdapter.getSelectedPosition() < 0) {
            showToast("请选择抵扣卡");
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
        if (mWashCar.getWashers() == null || mWashCar.getWashers().size() == 0) {
            showToast("请分配洗车工");
            return false;
        }
        return true;
    }

    /**
     * Builds the body for both create and update. The id is added only in edit mode. Contacts and
     * remark are trimmed, while amount and time are sent as typed. The reception man id and the
     * washers come from the model, not the views.
     */
    private Map<String, Object> getWashCarParams() {
        WashCar washCar = mWashCar;
        Map<String, Object> params = new HashMap<>();
        if (mType == TYPE_EDIT) {
            params.put("id", washCar.getId());
        }
        params.put("vehicleId", washCar.getVehicleId());
        params.put("cooperatorId", washCar.getCooperatorId());
        params.put("contactsPhone", et_contacts_phone.getText().toString().trim());
        params.put("contactsName", et_contacts_name.getText().toString().trim());
        params.put("receptionMan", washCar.getReceptionMan());
        params.put("receptionTime", cll_reception_time.getText().toString());
        params.put("remark", et_remark.getText().toString().trim());
        params.put("type", washCar.getType());
        params.put("washers", washCar.getWashers());
        if (mPaymentStatus == STATUS_CASH) {
            params.put("amount", et_amount.getText().toString());
        } else if (mPaymentStatus == STATUS_DISCOUNT) {
            params.put("amount", et_amount.getText().toString());
            // Relies on isPass having rejected a negative selection. For example, with card index
            // 2 selected, row 2 supplies goodsId, sourceType, sourceName and sourceId.
            WashDiscount.Rows dis = mDiscountAdapter.getData().get(mDiscountAdapter.getSelectedPosition());
            params.put("goodsId", dis.getGoodsId());
            params.put("sourceType", dis.getSourceType());
            params.put("sourceName", dis.getSourceName());
            params.put("sourceId", dis.getSourceId());
        }
        return params;
    }

    private void httpCreateWashCarOrder() {
        showDialog(false);
        HttpManager.createWashCarOrder(getWashCarParams())
                .subscribe(new ApiDataSubscriber<CreateWashCarOrder>(this) {
                    @Override
                    protected void onSuccess(String msg, CreateWashCarOrder data) {
                        showToast("洗车开单成功");
                        // Switched before setViewStatus so the edit layout is applied, and so
                        // later saves include the new id.
                        mType = TYPE_EDIT;
                        // 设置需要保存的信息
                        mWashCar.setId(data.getId());
                        // The status is set locally to "待清洗" instead of refetching the bill. The
                        // start button can appear only in that status.
                        mWashCar.setStatus("待清洗");
                        mWashCar.setBillNo(data.getBillNo());
                        // 设置页面信息
                        setViewStatus(mWashCar.getStatus());
                        tv_bill_no.setText(mWashCar.getBillNo());
                        tv_status.setText(mWashCar.getStatus());
                        tv_status.setTextColor(StatusUtils.getWashCarStatusColor(mWashCar.getStatus()));
                        scroll_view.scrollTo(0, 0);
                    }
                });
    }

    /**
     * nextAction chooses the follow-up after a successful save: 0 shows a toast and marks the
     * result OK, 1 starts the wash, and 2 opens settlement for this bill.
     */
    private void httpUpdateWashCar(int nextAction) {
        showDialog(false);
        HttpManager.updateWashCar(getWashCarParams())
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        switch (nextAction) {
                            case 0:
                                showToast("保存成功");
                                setResult(RESULT_OK);
                                break;
                            case 1:
                                httpStartWashCar();
                                break;
                            case 2:
                                Intent intent = new Intent(WashCarOrderActivity.this, ReceiveSettleActivity.class);
                                intent.putExtra("intent_id", mWashCar.getId());
                                intent.putExtra("bill_type", "XC");
                                startActivity(intent);
                                break;
                        }
                    }
                });
    }

    private void httpStartWashCar() {
        showDialog(false);
        HttpManager.startWashCar(mWashCar.getId())
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("开始洗车");
                        // The status moves locally to "待结算" without a refetch. Rebuilding the
                        // buttons can then reveal settle, and the result is marked OK for the
                        // caller.
                        mWashCar.setStatus("待结算");
                        setViewStatus(mWashCar.getStatus());
                        tv_status.setText(mWashCar.getStatus());
                        tv_status.setTextColor(StatusUtils.getWashCarStatusColor(mWashCar.getStatus()));
                        scroll_view.scrollTo(0, 0);
                        setResult(RESULT_OK);
                    }
                });
    }

    private void httpDeleteWashCar() {
        showDialog(false);
        HttpManager.deleteWashCar(mWashCar.getId())
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("删除成功");
                        // The caller receives RESULT_OK with RESULT_KEY set to RESULT_DELETE, and
                        // the screen closes.
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_KEY, RESULT_DELETE);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * @param isHttpWashDiscount 是否需要请求接口获取洗车抵金项
     * @param isAlways           是否总是更新洗车金额
     */
    private void httpWashPriceSet(boolean isHttpWashDiscount, boolean isAlways) {
        // The price is looked up by the vehicle's level id and type id.
        Map<String, Object> params = new HashMap<>();
        params.put("levelId", mWashCar.getVehicleLevelId());
        params.put("typeId", mWashCar.getVehicleTypeId());
        HttpManager.washPriceSet(params)
                .subscribe(new ApiDataSubscriber<WashPriceSet>(this) {
                    @Override
                    protected void onSuccess(String msg, WashPriceSet data) {
                        // The amount is replaced only when a price came back and either the screen
                        // is in create mode or isAlways is set. So the first edit-mode load keeps
                        // the stored amount, while a vehicle refresh (isAlways true) overwrites
                        // it.
                        if (data != null && data.getPrice() != null && (mType == TYPE_CREATE || isAlways)) {
                            et_amount.setText(data.getPrice());
                        }
                        if (isHttpWashDiscount) {
                            httpWashDiscount();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<WashPriceSet> errorInfo) {
                        state_layout.showErrorBtnView(errorInfo);
                    }
                });
    }

    /**
     * Lists the discount cards usable for this vehicle and cooperator. On success the loading view
     * changes to the content view.
     */
    private void httpWashDiscount() {
        Map<String, Object> params = new HashMap<>();
        params.put("vehicleId", mWashCar.getVehicleId());
        params.put("cooperatorId", mWashCar.getCooperatorId());

        HttpManager.washDiscount(params)
                .subscribe(new ApiDataSubscriber<WashDiscount>(this) {
                    @Override
                    protected void onSuccess(String msg, WashDiscount data) {
                        state_layout.showContentView();

                        // When no rows come back, the adapter keeps whatever data it had and
                        // payment visibility is not recalculated.
                        if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                            int scroll = -1;
                            // A saved bill with a goodsId above 0 preselects the matching row
                            // before the data is set, and remembers its index for scrolling.
                            if (mWashCar.getGoodsId() > 0) {
                                for (int i = 0; i < data.getRows().size(); i++) {
                                    WashDiscount.Rows dis = data.getRows().get(i);
                                    if (dis.getGoodsId() == mWashCar.getGoodsId()) {
                                        mDiscountAdapter.setSelectedPosition(i);
                                        scroll = i;
                                        break;
                                    }
                                }
                            }

                            mDiscountAdapter.setData(data.getRows());
                            mDiscountAdapter.notifyDataSetChanged();

                            // Skipped when the list has no width yet. The offset centers the card:
                            // if the width were 1000 and ITEM_MIN_WIDTH 300, the offset would be
                            // (1000 − 300) / 2 = 350.
                            if (scroll != -1 && recycler_view_discount.getWidth() != 0) {
                                mDiscountLayoutManager.scrollToPositionWithOffset(scroll,
                                        (recycler_view_discount.getWidth() - WashDiscountAdapter.ITEM_MIN_WIDTH) / 2);
                            }
                            changePaymentStatus(mPaymentStatus);
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<WashDiscount> errorInfo) {
                        state_layout.showErrorBtnView(errorInfo);
                    }
                });
    }

    private void httpWashCarDetail() {
        HttpManager.washCarDetail(mId)
                .subscribe(new ApiDataSubscriber<WashCar>(this) {
                    @Override
                    protected void onSuccess(String msg, WashCar data) {
                        // The response replaces the whole model. A bill with a goodsId above 0
                        // opens in discount mode; the empty hint stays until the discount rows
                        // arrive.
                        mWashCar = data;
                        if (mWashCar.getGoodsId() > 0) {
                            changePaymentStatus(STATUS_DISCOUNT);
                        } else {
                            changePaymentStatus(STATUS_CASH);
                        }
                        setViewStatus(mWashCar.getStatus());
                        setData(mWashCar);
                        // isAlways is false, so the saved amount survives the price lookup. The
                        // discounts are then loaded to restore the card selection.
                        httpWashPriceSet(true, false);
                    }

                    @Override
                    protected void onError(ErrorInfo<WashCar> errorInfo) {
                        state_layout.showErrorBtnView(errorInfo);
                    }
                });
    }

    private void httpVehicleDetail() {
        HttpManager.vehicleDetail(mWashCar.getVehicleId())
                .subscribe(new ApiDataSubscriber<VehicleDetail>(this) {
                    @Override
                    protected void onSuccess(String msg, VehicleDetail data) {
                        // Copies the edited vehicle fields into the model and redraws only the
                        // vehicle section. The price is then fetched again with the amount forced
                        // and without reloading discounts. Errors are ignored, so the old vehicle
                        // data stays.
                        mWashCar.setPlateNumber(data.getPlateNumber());
                        mWashCar.setVehBrand(data.getVehBrand());
                        mWashCar.setFacBrand(data.getFacBrand());
                        mWashCar.setYear(data.getYear());
                        mWashCar.setVehicleGroup(data.getVehicleGroup());
                        mWashCar.setVehicleLevelId(data.getVehicleLevelId());
                        mWashCar.setVehicleLevelName(data.getVehicleLevelName());
                        mWashCar.setVehicleTypeId(data.getVehicleTypeId());
                        mWashCar.setVehicleTypeName(data.getVehicleTypeName());
                        setVehicleData(mWashCar);
                        httpWashPriceSet(false, true);
                    }

                    @Override
                    protected void onError(ErrorInfo<VehicleDetail> errorInfo) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A washers result without data is ignored, and
        // otherwise its list replaces the model's washers.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.RequestCode.SELECT_WASHERS) {//分配洗车工
                if (data == null) return;
                List<WashCar.Washers> washers = (List<WashCar.Washers>) data.getSerializableExtra("Washers");
                mWashCar.setWashers(washers);
                setWashersText(washers);
            } else if (requestCode == Constants.RequestCode.REFRESH_WASH_CAR_DETAIL) {
                // 车辆编辑的结果
                httpVehicleDetail();
            }
        }
    }
}
