/*
 * Shows one vehicle's combined profile: owner, balances, entitlements, visit history, insurance
 * and at most three tags, fetched by vehicle id and drawn into fixed views. onCreate reads the
 * extras, sets button visibility from mode and permissions, wires the listeners, then shows the
 * loading state and starts the first fetch. The same fetch runs again on error retry, on
 * pull-to-refresh and when the vehicle detail screen returns OK. The last successful response is
 * kept in mVehicleInfo and copied into the wash-order and work-order screens. The work-order
 * button first checks for pending bookings, then opens either the bookings list or the order
 * header editor.
 */
package project.sirui.saas.ypgj.ui.servicebill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.CustomerEquityActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.VehicleAddEditActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.VehicleDetailActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehicleInfo;
import project.sirui.saas.ypgj.ui.washcar.WashCarOrderActivity;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCar;
import project.sirui.saas.ypgj.ui.workorder.activity.BookingsListActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.CreateEditHeaderInfoActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.Booking;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.flowlayout.FlowLayout;
import project.sirui.saas.ypgj.widget.flowlayout.TagAdapter;
import project.sirui.saas.ypgj.widget.flowlayout.TagFlowLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class IdentifyResultSingleActivity extends BaseTitleActivity {
    /**
     * TYPE_CREATE lets the create buttons show, subject to permissions. Any other value, such as
     * TYPE_CHECK, hides both buttons.
     */
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_CHECK = 1;

    /**
     * Intent key for the mode. A missing extra falls back to TYPE_CREATE.
     */
    public static final String TYPE = "type";
    private int mType;

    /**
     * Intent key for the vehicle id. The id defaults to 0 when absent and is used by the fetch,
     * the booking query and every screen opened from here.
     */
    public static final String INTENT_ID = "intent_id";
    private long mId;

    /**
     * Passed through unchanged to the vehicle detail screen. It is null when the caller sent no
     * "VehicleSnapshot" extra.
     */
    private VehicleAddEditActivity.VehicleSnapshot mVehicleSnapshot;
    /**
     * Null until the first successful fetch. The error handler checks it to choose between the
     * full error page and keeping the content already shown.
     */
    private VehicleInfo mVehicleInfo;

    private TagFlowLayout flow_layout;
    private TextView tv_vip_level;
    private ImageView iv_avatar;
    private TextView tv_plate;
    private TextView tv_cooperator_name;
    private TextView tv_cooperator_phone;
    private TextView tv_vehicle_info;
    private ImageView iv_vehicle_info_arrow;
    private TextView tv_arrears;
    private TextView tv_credit_line;
    private TextView tv_remark;
    private TextView tv_buy_project;
    private TextView tv_buy_part;
    private TextView tv_buy_set_meal;
    private TextView tv_lave_wash_count;
    private TextView tv_first_come;
    private TextView tv_last_leave;
    private TextView tv_average_come;
    private TextView tv_service_count;
    private TextView tv_insurance_company_name;
    private TextView tv_insurance_expiry;
    private TextView tv_deduction_rate;
    private LinearLayout ll_buy_project;
    private LinearLayout ll_buy_part;
    private LinearLayout ll_buy_set_meal;
    private LinearLayout ll_lave_wash_count;
    private StateLayout state_layout;
    private SRRefreshLayout refresh_layout;
    private LinearLayout ll_vehicle_file;
    private LinearLayout ll_customer_equity;
    private Button bt_work_order_bill;
    private Button bt_car_wash_bill;
    private Button bt_check_vehicle_file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_result_single);

        //获取页面参数
        getIntentData();
        //设置页面标题
        setTitleText("车辆信息");
        //设置左侧按钮
        setLeftBtn(R.drawable.ic_back_white);
        //设置右侧按钮
        setRightBtn("服务履历", v -> {
            Intent intent = new Intent(this, ServiceHistoryActivity.class);
            intent.putExtra(ServiceHistoryActivity.INTENT_ID, mId);
            startActivity(intent);
        });
        setRightBtnTextColor(R.color.colorWhite);
        //初始化视图
        initViews();
        initDatas();
        initListeners();

        // The loading view covers the screen until onSuccess switches to content or onError shows
        // the error page.
        state_layout.showLoadingView();
        httpVehicleInfo();
    }

    private void getIntentData() {
        mType = getIntent().getIntExtra(TYPE, TYPE_CREATE);
        mId = getIntent().getLongExtra(INTENT_ID, 0);
        mVehicleSnapshot = (VehicleAddEditActivity.VehicleSnapshot) getIntent().getSerializableExtra("VehicleSnapshot");
    }

    private void initViews() {
        flow_layout = findViewById(R.id.flow_layout);
        tv_vip_level = findViewById(R.id.tv_vip_level);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_plate = findViewById(R.id.tv_plate);
        tv_cooperator_name = findViewById(R.id.tv_cooperator_name);
        tv_cooperator_phone = findViewById(R.id.tv_cooperator_phone);
        tv_vehicle_info = findViewById(R.id.tv_vehicle_info);
        iv_vehicle_info_arrow = findViewById(R.id.iv_vehicle_info_arrow);
        tv_arrears = findViewById(R.id.tv_arrears);
        tv_credit_line = findViewById(R.id.tv_credit_line);
        tv_remark = findViewById(R.id.tv_remark);
        tv_buy_project = findViewById(R.id.tv_buy_project);
        tv_buy_part = findViewById(R.id.tv_buy_part);
        tv_buy_set_meal = findViewById(R.id.tv_buy_set_meal);
        tv_lave_wash_count = findViewById(R.id.tv_lave_wash_count);
        tv_first_come = findViewById(R.id.tv_first_come);
        tv_last_leave = findViewById(R.id.tv_last_leave);
        tv_average_come = findViewById(R.id.tv_average_come);
        tv_service_count = findViewById(R.id.tv_service_count);
        tv_insurance_company_name = findViewById(R.id.tv_insurance_company_name);
        tv_insurance_expiry = findViewById(R.id.tv_insurance_expiry);
        tv_deduction_rate = findViewById(R.id.tv_deduction_rate);

        ll_buy_project = findViewById(R.id.ll_buy_project);
        ll_buy_part = findViewById(R.id.ll_buy_part);
        ll_buy_set_meal = findViewById(R.id.ll_buy_set_meal);
        ll_lave_wash_count = findViewById(R.id.ll_lave_wash_count);

        state_layout = findViewById(R.id.state_layout);
        refresh_layout = findViewById(R.id.refresh_layout);

        ll_vehicle_file = findViewById(R.id.ll_vehicle_file);
        ll_customer_equity = findViewById(R.id.ll_customer_equity);
        bt_work_order_bill = findViewById(R.id.bt_work_order_bill);
        bt_car_wash_bill = findViewById(R.id.bt_car_wash_bill);
        bt_check_vehicle_file = findViewById(R.id.bt_check_vehicle_file);
    }

    private void initDatas() {
        // Both create buttons need TYPE_CREATE and their own permission; in any other mode they
        // stay hidden whatever the permissions.
        if (mType == TYPE_CREATE) {
            //创建工单按钮
            bt_work_order_bill.setVisibility(PermsTreeUtils.isHas("repairs.bill.our.create") ? View.VISIBLE : View.GONE);
            //创建洗车单按钮
            bt_car_wash_bill.setVisibility(PermsTreeUtils.isHas("repairs.washing.bill.self.create") ? View.VISIBLE : View.GONE);
        } else {
            //创建工单按钮
            bt_work_order_bill.setVisibility(View.GONE);
            //创建洗车单按钮
            bt_car_wash_bill.setVisibility(View.GONE);
        }

        //车辆档案按钮
        if (PermsTreeUtils.isHas("basics.vehicle.read")) {
            ll_vehicle_file.setEnabled(true);
            bt_check_vehicle_file.setVisibility(View.VISIBLE);
            iv_vehicle_info_arrow.setVisibility(View.VISIBLE);
        } else {
            ll_vehicle_file.setEnabled(false);
            bt_check_vehicle_file.setVisibility(View.GONE);
            iv_vehicle_info_arrow.setVisibility(View.GONE);
        }

    }

    private void initListeners() {
        //缺省页面刷新
        state_layout.setOnErrorListener(v -> {
            state_layout.showLoadingView();
            httpVehicleInfo();
        });
        //下拉刷新
        refresh_layout.setOnRefreshListener(refreshLayout -> httpVehicleInfo());
        //车辆档案
        ll_vehicle_file.setOnClickListener(v -> startVehicleDetailActivity());
        //客户权益
        ll_customer_equity.setOnClickListener(v -> {
            Intent intent = new Intent(this, CustomerEquityActivity.class);
            intent.putExtra("intent_id", mId);
            startActivity(intent);
        });
        //创建工单单据
        bt_work_order_bill.setOnClickListener(v -> httpBookingList());
        //创建洗车单据
        bt_car_wash_bill.setOnClickListener(v -> {
            // Reads mVehicleInfo field by field, so it needs a completed fetch. The wash type is
            // preset and type 0 is sent to the order screen.
            WashCar washCar = new WashCar();
            washCar.setVehicleId(mVehicleInfo.getId());
            washCar.setCooperatorId(mVehicleInfo.getCooperatorId());

            washCar.setVehBrandPhotoLink(mVehicleInfo.getVehBrandPhotoLink());
            washCar.setPlateNumber(mVehicleInfo.getPlateNumber());
            washCar.setCustomerName(mVehicleInfo.getCooperatorName());
            washCar.setCustomerPhone(mVehicleInfo.getCooperatorPhone());
            washCar.setVehBrand(mVehicleInfo.getVehBrand());
            washCar.setFacBrand(mVehicleInfo.getFacBrand());
            washCar.setYear(mVehicleInfo.getYear());
            washCar.setVehicleGroup(mVehicleInfo.getVehicleGroup());

            washCar.setVehicleLevelId(mVehicleInfo.getVehicleLevelId());
            washCar.setVehicleLevelName(mVehicleInfo.getVehicleLevelName());
            washCar.setVehicleTypeId(mVehicleInfo.getVehicleTypeId());
            washCar.setVehicleTypeName(mVehicleInfo.getVehicleTypeName());
            washCar.setType("普通洗车");

            Intent intent = new Intent(this, WashCarOrderActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("WashCar", washCar);
            startActivity(intent);
        });
        //查看车辆档案
        bt_check_vehicle_file.setOnClickListener(v -> startVehicleDetailActivity());
    }

    private void startVehicleDetailActivity() {
        Intent intent = new Intent(this, VehicleDetailActivity.class);
        intent.putExtra("intent_id", mId);
        intent.putExtra("VehicleSnapshot", mVehicleSnapshot);
        // Request code 6020 is matched in onActivityResult to trigger a reload.
        startActivityForResult(intent, 6020);
    }

    private String formatStr(String s) {
        return formatStr(s, "");
    }

    /**
     * Returns s plus unit unless s is null, empty or exactly "0", in which case it returns "—".
     * Example: ("12000", "km") gives "12000km"; ("0", "km") gives "—". Only the exact string "0"
     * counts as zero.
     */
    private String formatStr(String s, String unit) {
        if (!TextUtils.isEmpty(s) && !"0".equals(s)) {
            return s + unit;
        }

        return "—";
    }

    private void setData(VehicleInfo entity) {
        // A null entity leaves every view as it was, so a refresh with no body keeps the old data
        // on screen.
        if (entity == null) return;
        //头像
        Glide.with(this).load(entity.getVehBrandPhotoLink()).placeholder(R.drawable.ic_default_radius).error(R.drawable.ic_default_radius).circleCrop().into(iv_avatar);
        tv_plate.setText(UiHelper.formatPlate(entity.getPlateNumber()));
        tv_cooperator_name.setText(entity.getCooperatorName());
        tv_cooperator_phone.setText(entity.getCooperatorPhone());
        tv_vip_level.setText(entity.getVipLevel());
        // The VIP badge is hidden whenever the level text is empty.
        tv_vip_level.setVisibility(TextUtils.isEmpty(entity.getVipLevel()) ? View.GONE : View.VISIBLE);
        tv_vehicle_info.setText(UiHelper.setSpace(entity.getVehBrand(), entity.getFacBrand(), entity.getVehicleGroup()));
        tv_arrears.setText(spanText("客户欠款：", UiHelper.formatPrice(entity.getArrears()), R.color.colorPrice));
        tv_credit_line.setText(spanText("信用额度：", entity.getCreditLine(), R.color.colorText1));
        tv_remark.setText(entity.getRemark());
        //客户权益
        tv_buy_project.setText(String.valueOf(entity.getBuyItem()));
        // Each entitlement row hides when its count is 0 or less. The whole equity section shows
        // if at least one of the four counts is positive.
        ll_buy_project.setVisibility(entity.getBuyItem() > 0 ? View.VISIBLE : View.GONE);
        tv_buy_part.setText(String.valueOf(entity.getBuyParts()));
        ll_buy_part.setVisibility(entity.getBuyParts() > 0 ? View.VISIBLE : View.GONE);
        tv_buy_set_meal.setText(String.valueOf(entity.getBuySetMeal()));
        ll_buy_set_meal.setVisibility(entity.getBuySetMeal() > 0 ? View.VISIBLE : View.GONE);
        tv_lave_wash_count.setText(String.valueOf(entity.getLeftWashTimes()));
        ll_lave_wash_count.setVisibility(entity.getLeftWashTimes() > 0 ? View.VISIBLE : View.GONE);
        ll_customer_equity.setVisibility((entity.getBuyItem() > 0 || entity.getBuyParts() > 0 || entity.getBuySetMeal() > 0 || entity.getLeftWashTimes() > 0) ? View.VISIBLE : View.GONE);
        //客户关怀
        tv_first_come.setText(String.format(Locale.getDefault(), "%s/%s", formatStr(entity.getFirstComeDate()), formatStr(entity.getFirstComeMileage(), "km")));
        tv_last_leave.setText(String.format(Locale.getDefault(), "%s/%s", formatStr(entity.getLastLeaveDate()), formatStr(entity.getLastLeaveMileage(), "km")));
        tv_average_come.setText(String.format(Locale.getDefault(), "%s %s", formatStr(entity.getMonthAvg(), "月/次"), formatStr(entity.getMileageAvg(), "km/次")));
        // The int count becomes a string first, so a count of 0 turns into "0" and displays as "—"
        // rather than "0次".
        tv_service_count.setText(String.format(Locale.getDefault(), "%s", formatStr(String.valueOf(entity.getCount()), "次")));
        //保险信息
        tv_insurance_company_name.setText(formatStr(entity.getInsuranceCompanyName()));
        tv_insurance_expiry.setText(formatStr(entity.getInsuranceExpiry()));
        // The rate goes through formatStr before conversion, so an empty or "0" rate reaches
        // fractional2Percent as "—".
        tv_deduction_rate.setText(ConvertUtils.fractional2Percent(formatStr(entity.getDeductionRate())));
        //车辆标签，最多显示3个
        List<String> list = new ArrayList<>();
        if (entity.getTags() != null) {
            for (String tag : entity.getTags()) {
                list.add(tag);
                if (list.size() == 3) break;
            }
        }
        flow_layout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_tag_flow_4, flow_layout, false);
                item.setText(s);
                return item;
            }
        });
    }

    private SpannableStringBuilder spanText(String text1, CharSequence text2, int textColorId) {
        // Builds the label text followed by the value, with the colour resource applied through
        // the builder after the value is appended.
        return SpannableStringUtils.getBuilder(text1).append(text2).setForegroundColorRes(textColorId).create();
    }

    /**
     * 车辆识别查看合并数据
     */
    private void httpVehicleInfo() {
        // On success the content is shown, the refresh ends, the response is stored, then the
        // views are drawn.
        HttpManager.vehicleInfo(mId).subscribe(new ApiDataSubscriber<VehicleInfo>(this) {
            @Override
            protected void onSuccess(String response, VehicleInfo vehicleInfo) {
                state_layout.showContentView();
                refresh_layout.finishRefresh(0);
                mVehicleInfo = vehicleInfo;
                setData(vehicleInfo);
            }

            @Override
            protected void onError(ErrorInfo<VehicleInfo> errorInfo) {
                // The refresh always ends. With no earlier data the error page with its retry
                // button appears; otherwise the old content stays and the base subscriber handles
                // the error.
                refresh_layout.finishRefresh(0);
                if (mVehicleInfo == null) state_layout.showErrorBtnView(errorInfo);
                else {
                    state_layout.showContentView();
                    super.onError(errorInfo);
                }
            }
        });
    }

    private void httpBookingList() {
        // With booking-read permission, queries one page of size 1 for this vehicle's bookings in
        // either pending status, which only tests whether any exist. Without the permission it
        // skips the query and opens the header editor in create mode, type 0.
        if (PermsTreeUtils.isHas("repairs.booking.bill.our.read")) {
            Map<String, Object> params = new HashMap<>();
            params.put("vehicleId", mId);
            params.put("status[]", Arrays.asList("超时未到", "未到店"));
            params.put("page", 1);
            params.put("pageSize", 1);

            showDialog();
            HttpManager.bookingList(params).subscribe(new ApiDataSubscriber<Page<Booking>>(this) {
                @Override
                protected void onSuccess(String response, Page<Booking> page) {
                    // Needs a non-null page with a positive total and at least one row. Anything
                    // else, including an empty page, opens the header editor.
                    if (page != null && page.getTotalSize() > 0 && page.getRows() != null && page.getRows().size() > 0) {
                        //预约到店车辆
                        Intent intent = new Intent(IdentifyResultSingleActivity.this, BookingsListActivity.class);
                        intent.putExtra("VehicleInfo", mVehicleInfo);
                        startActivity(intent);
                    } else {
                        //创建工单单据
                        Intent intent = new Intent(IdentifyResultSingleActivity.this, CreateEditHeaderInfoActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("VehicleInfo", mVehicleInfo);
                        startActivity(intent);
                    }
                }
            });
        } else {
            //创建工单单据
            Intent intent = new Intent(this, CreateEditHeaderInfoActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("VehicleInfo", mVehicleInfo);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen (request 6020) reloads. The screen's own result
        // is then set to OK for its caller.
        if (resultCode == Activity.RESULT_OK && 6020 == requestCode) {
            if (state_layout != null) {
                state_layout.showLoadingView();
                httpVehicleInfo();
            }
            setResult(Activity.RESULT_OK);
        }
    }
}
