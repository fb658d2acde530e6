/*
 * Detail screen for one wash-car bill, fetched by the id passed in the intent. A successful load
 * stores the bill and fills the header, customer, vehicle, washer and settlement views. The
 * settlement rows shown depend on whether the bill has a goods id. Tapping the vehicle row opens
 * the vehicle screen once data is loaded. Back always routes to the order list instead of whatever
 * was underneath.
 */
package project.sirui.saas.ypgj.ui.washcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.servicebill.activity.IdentifyResultSingleActivity;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCar;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;

public class WashCarCompleteActivity extends BaseTitleActivity {

    /**
     * Extra key for the bill id; the same literal is used when opening the vehicle screen.
     */
    public static final String INTENT_ID = "intent_id";

    private long mId;
    private WashCar mWashCar;

    private ImageView iv_avatar;
    private StateLayout state_layout;
    private LinearLayout ll_vehicle_file;
    private LinearLayout ll_payment_method, ll_settle_name, ll_settle_card, ll_deduction_method;
    private TextView tv_payment_method, tv_settle_name, tv_settle_time, tv_settle_remark, tv_settle_card, tv_deduction_method;
    private TextView tv_bill_no, tv_status, tv_plate,
            tv_type, tv_customer_name, tv_customer_phone, tv_vehicle_info, tv_vehicle_level, tv_vehicle_type, tv_reception_time, tv_reception_man
            , tv_contacts_name, tv_contacts_phone, tv_remark, tv_washers, tv_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_car_complete);
        getIntentData();
        setTitleText("洗车单");
        // The title back button goes through onBackPressed, so it takes the same route to the
        // order list as the system back key.
        setLeftBtn(R.drawable.ic_back_white, v -> onBackPressed());
        initViews();
        initListeners();
        state_layout.showLoadingView();
        httpWashCarDetail();
    }

    private void getIntentData() {
        // A missing extra gives id 0, which is still sent to the detail request as is.
        mId = getIntent().getLongExtra(INTENT_ID, 0);
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);

        iv_avatar = findViewById(R.id.iv_avatar);
        tv_bill_no = findViewById(R.id.tv_bill_no);
        tv_status = findViewById(R.id.tv_status);
        ll_vehicle_file = findViewById(R.id.ll_vehicle_file);
        tv_plate = findViewById(R.id.tv_plate);
        tv_type = findViewById(R.id.tv_type);
        tv_customer_name = findViewById(R.id.tv_customer_name);
        tv_customer_phone = findViewById(R.id.tv_customer_phone);
        tv_vehicle_info = findViewById(R.id.tv_vehicle_info);
        tv_vehicle_level = findViewById(R.id.tv_vehicle_level);
        tv_vehicle_type = findViewById(R.id.tv_vehicle_type);
        tv_reception_time = findViewById(R.id.tv_reception_time);
        tv_reception_man = findViewById(R.id.tv_reception_man);
        tv_contacts_name = findViewById(R.id.tv_contacts_name);
        tv_contacts_phone = findViewById(R.id.tv_contacts_phone);
        tv_remark = findViewById(R.id.tv_remark);
        tv_washers = findViewById(R.id.tv_washers);
        tv_amount = findViewById(R.id.tv_amount);

        tv_payment_method = findViewById(R.id.tv_payment_method);
        tv_settle_time = findViewById(R.id.tv_settle_time);
        tv_settle_remark = findViewById(R.id.tv_settle_remark);

        tv_settle_name = findViewById(R.id.tv_settle_name);
        tv_deduction_method = findViewById(R.id.tv_deduction_method);
        tv_settle_card = findViewById(R.id.tv_settle_card);

        ll_payment_method = findViewById(R.id.ll_payment_method);
        ll_settle_name = findViewById(R.id.ll_settle_name);
        ll_settle_card = findViewById(R.id.ll_settle_card);
        ll_deduction_method = findViewById(R.id.ll_deduction_method);
    }

    private void initListeners() {
        // The error view's retry button shows loading again and repeats the whole detail request.
        state_layout.setOnErrorListener(v -> {
            state_layout.showLoadingView();
            httpWashCarDetail();
        });
        // Reads mWashCar, which is only assigned in onSuccess. This click does nothing until a
        // detail load has finished with a body.
        ll_vehicle_file.setOnClickListener(v -> {
            if (mWashCar == null) {
                return;
            }
            Intent intent = new Intent(this, IdentifyResultSingleActivity.class);
            intent.putExtra("type", 1);
            // Opens the vehicle screen with type 1 and the vehicle id of the loaded bill.
            intent.putExtra("intent_id", mWashCar.getVehicleId());
            startActivity(intent);
        });
    }

    private void setData(WashCar washCar) {
        if (washCar == null) {
            return;
        }
        // The same drawable is used while loading and on failure, so a missing brand photo looks
        // like the placeholder, cropped to a circle.
        Glide.with(this).load(washCar.getVehBrandPhotoLink()).placeholder(R.drawable.ic_default_radius)
                .error(R.drawable.ic_default_radius).circleCrop().into(iv_avatar);
        tv_bill_no.setText(washCar.getBillNo());
        tv_status.setText(washCar.getStatus());
        // Text and colour both come from the status string, so the colour follows whatever status
        // text the server returns.
        tv_status.setTextColor(StatusUtils.getWashCarStatusColor(washCar.getStatus()));
        tv_plate.setText(UiHelper.formatPlate(washCar.getPlateNumber()));
        tv_type.setText(washCar.getType());
        // Only the exact type text "工单洗车" gets the theme background; every other type, including
        // null, gets the alternate background.
        if ("工单洗车".equals(washCar.getType())) {
            tv_type.setBackgroundResource(R.drawable.shape_all_4_theme);
        } else {
            tv_type.setBackgroundResource(R.drawable.shape_all_4_f5a623);
        }
        tv_customer_name.setText(washCar.getCustomerName());
        tv_customer_phone.setText(washCar.getCustomerPhone());
        tv_vehicle_info.setText(UiHelper.setSpace(washCar.getVehBrand(), washCar.getFacBrand(),
                washCar.getVehicleGroup()));
        tv_vehicle_level.setText(washCar.getVehicleLevelName());
        // The level and vehicle-type labels are hidden when their text is null or empty, so no
        // blank tag appears.
        tv_vehicle_level.setVisibility(TextUtils.isEmpty(washCar.getVehicleLevelName()) ? View.GONE
                : View.VISIBLE);
        tv_vehicle_type.setText(washCar.getVehicleTypeName());
        tv_vehicle_type.setVisibility(TextUtils.isEmpty(washCar.getVehicleTypeName()) ? View.GONE
                : View.VISIBLE);
        tv_reception_time.setText(washCar.getReceptionTime());
        tv_reception_man.setText(washCar.getReceptionManName());
        tv_contacts_name.setText(washCar.getContactsName());
        tv_contacts_phone.setText(washCar.getContactsPhone());
        tv_remark.setText(washCar.getRemark());
        List<String> washersName = new ArrayList<>();
        // Reads the washers from mWashCar, not the parameter, so onSuccess must assign mWashCar
        // before calling setData; in the other order this line would hit a null field on the first
        // load.
        if (mWashCar.getWashers() != null) {
            for (WashCar.Washers washers : mWashCar.getWashers()) {
                washersName.add(washers.getStaffName());
            }
        }
        // Joins staff names with "、"; an empty washer list gives whatever setSpace returns for no
        // items.
        tv_washers.setText(UiHelper.setSpace("、", washersName));
        tv_amount.setText(UiHelper.formatPrice(washCar.getAmount()));

        String payMethod = UiHelper.setSpace("、", washCar.getPaymentTypes());
        // Combines the settlement type with the joined payment types in full-width brackets; type
        // "S" with payments "A" and "B" shows "S（A、B）", and with no payments just "S".
        tv_payment_method.setText(String.format(Locale.getDefault(), "%s%s", washCar.getSettlementType(),
                TextUtils.isEmpty(payMethod) ? "" : ("（" + payMethod + "）")));
        tv_settle_name.setText(washCar.getSettleByName());
        tv_settle_time.setText(washCar.getSettleAt());
        // Card source name followed by the card number in brackets only when a card number exists,
        // for example "N（123）" or just "N".
        tv_settle_card.setText(String.format(Locale.getDefault(), "%s%s", washCar.getSourceName(),
                !TextUtils.isEmpty(washCar.getCardNo()) ? ("（" + washCar.getCardNo() + "）") : ""));
        tv_deduction_method.setText("次数抵扣");
        tv_settle_remark.setText(washCar.getSettleRemark());
        // A positive goods id hides the payment-method and settler rows and keeps the card and
        // deduction rows; otherwise the card and deduction rows are hidden instead. Rows are only
        // ever hidden here, never made visible again.
        if (washCar.getGoodsId() > 0) {
            ll_payment_method.setVisibility(View.GONE);
            ll_payment_method.setVisibility(View.GONE);
            ll_settle_name.setVisibility(View.GONE);
        } else {
            ll_settle_card.setVisibility(View.GONE);
            ll_deduction_method.setVisibility(View.GONE);
        }
    }

    private void httpWashCarDetail() {
        HttpManager.washCarDetail(mId).subscribe(new ApiDataSubscriber<WashCar>(this) {
            @Override
            protected void onSuccess(String msg, WashCar washCar) {
                // Content is shown before the data is filled; a null body leaves the layout's
                // default texts in place.
                state_layout.showContentView();
                mWashCar = washCar;
                setData(washCar);
            }

            @Override
            protected void onError(ErrorInfo<WashCar> error) {
                state_layout.showErrorBtnView(error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing order-list instance and removes screens
        // above it, then super finishes this screen.
        Intent intent = new Intent(this, WashCarOrderListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        super.onBackPressed();
    }
}
