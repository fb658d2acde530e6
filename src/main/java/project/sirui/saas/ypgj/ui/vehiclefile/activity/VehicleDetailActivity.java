/*
 * Loads one vehicle file by the id passed in the launching intent, shows a loading view until the
 * detail request returns, then fills the screen from the returned VehicleDetail. The loaded detail
 * is kept in mVehicleDetail, which the edit button hands to VehicleAddEditActivity; an edited
 * detail coming back through onActivityResult replaces it and is rendered again. Deleting goes
 * through a confirmation dialog, then a delete request, and the screen closes with RESULT_OK. The
 * delete and edit controls appear only when the user holds the matching permission.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.DeleteVehicle;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehicleDetail;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.IntentUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;

/**
 * 车辆档案详情
 */
public class VehicleDetailActivity extends BaseTitleActivity {

    /**
     * Key for the long vehicle id read in getIntentData; when the extra is absent the id defaults
     * to 0, and that 0 is what both the detail and the delete requests send.
     */
    public static final String INTENT_ID = "intent_id";

    private StateLayout state_layout;
    private TextView tv_cooperator_name;
    private TextView tv_cooperator_phone;
    private ImageView iv_avatar;
    private TextView tv_plate;
    private TextView tv_vehicle_info;
    private TextView tv_owner_name;
    private TextView tv_owner_phone;
    private TextView tv_cert;
    private TextView tv_vehicle_level;
    private TextView tv_vehicle_type;
    private TextView tv_vin;
    private TextView tv_year;
    private TextView tv_displacement_engine;
    private TextView tv_transmission;
    private TextView tv_gearbox_model;
    private TextView tv_body_color;
    private TextView tv_tire_spec;
    private TextView tv_remark;
    private TextView tv_insurance_company;
    private TextView tv_commercial_insurance;
    private TextView tv_insurance_expiry;
    private TextView tv_deduction_rate;
    private Button bt_edit_vehicle_file;
    private LinearLayout ll_bottom;

    private long mId;
    /**
     * Optional snapshot from the launching intent; when present the delete button is not added,
     * and it is passed unchanged to the editor.
     */
    private VehicleAddEditActivity.VehicleSnapshot mVehicleSnapshot;
    /**
     * Last loaded or edited detail; it stays null until the first request succeeds, which keeps
     * the edit button inert, and is replaced by the editor's result.
     */
    private VehicleDetail mVehicleDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);

        // Must run before the right-button check below, which reads mVehicleSnapshot.
        getIntentData();
        setTitleText("档案详情");
        setLeftBtn(R.drawable.ic_back_white);
        // Deletion is offered only when no snapshot was passed and the user holds the delete
        // permission.
        if (mVehicleSnapshot == null) {
            if (PermsTreeUtils.isHas("basics.vehicle.delete")) {
                setRightBtn("删除", v -> shoeDeleteVehicleDialog());
                setRightBtnTextColor(R.color.colorWhite);
            }
        }
        // Views are bound first because initDatas, initListeners and the loading call all
        // dereference the fields filled here.
        initViews();
        initDatas();
        initListeners();

        // The loading view stays until the request below shows either the content or the error
        // view.
        state_layout.showLoadingView();
        httpVehicleDetail();
    }

    private void getIntentData() {
        mId = getIntent().getLongExtra(INTENT_ID, 0);
        mVehicleSnapshot = (VehicleAddEditActivity.VehicleSnapshot) getIntent().getSerializableExtra("VehicleSnapshot");
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        tv_cooperator_name = findViewById(R.id.tv_cooperator_name);
        tv_cooperator_phone = findViewById(R.id.tv_cooperator_phone);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_plate = findViewById(R.id.tv_plate);
        tv_vehicle_info = findViewById(R.id.tv_vehicle_info);
        tv_owner_name = findViewById(R.id.tv_owner_name);
        tv_owner_phone = findViewById(R.id.tv_owner_phone);
        // A LinkMovementMethod is needed for the ClickableSpan set in setData to receive taps; the
        // transparent highlight keeps the tapped span from being tinted.
        tv_owner_phone.setMovementMethod(LinkMovementMethod.getInstance());
        tv_owner_phone.setHighlightColor(ColorUtils.getColor(R.color.transparent));
        tv_cert = findViewById(R.id.tv_cert);
        tv_vehicle_level = findViewById(R.id.tv_vehicle_level);
        tv_vehicle_type = findViewById(R.id.tv_vehicle_type);
        tv_vin = findViewById(R.id.tv_vin);
        tv_year = findViewById(R.id.tv_year);
        tv_displacement_engine = findViewById(R.id.tv_displacement_engine);
        tv_transmission = findViewById(R.id.tv_transmission);
        tv_gearbox_model = findViewById(R.id.tv_gearbox_model);
        tv_body_color = findViewById(R.id.tv_body_color);
        tv_tire_spec = findViewById(R.id.tv_tire_spec);
        tv_remark = findViewById(R.id.tv_remark);
        tv_insurance_company = findViewById(R.id.tv_insurance_company);
        tv_commercial_insurance = findViewById(R.id.tv_commercial_insurance);
        tv_insurance_expiry = findViewById(R.id.tv_insurance_expiry);
        tv_deduction_rate = findViewById(R.id.tv_deduction_rate);
        bt_edit_vehicle_file = findViewById(R.id.bt_edit_vehicle_file);
        ll_bottom = findViewById(R.id.ll_bottom);
    }

    private void initDatas() {
        // The bottom bar holding the edit button is shown only with the update permission.
        ll_bottom.setVisibility(PermsTreeUtils.isHas("basics.vehicle.update") ? View.VISIBLE : View.GONE);
    }

    private void setData(final VehicleDetail vehicleDetail) {
        // A null detail leaves whatever was rendered before untouched.
        if (vehicleDetail == null) return;

        Glide.with(this)
                .load(vehicleDetail.getVehBrandPhotoLink())
                .placeholder(R.drawable.ic_default_radius)
                .error(R.drawable.ic_default_radius)
                .circleCrop()
                .into(iv_avatar);
        tv_cooperator_name.setText(vehicleDetail.getCooperatorName());
        tv_cooperator_phone.setText(vehicleDetail.getCooperatorPhone());
        // The trailing phone icon appears only when there is a cooperator phone; the dial action
        // itself is wired in initListeners.
        tv_cooperator_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                TextUtils.isEmpty(vehicleDetail.getCooperatorPhone()) ? 0 : R.drawable.ic_phone_2, 0);
        tv_plate.setText(UiHelper.formatPlate(vehicleDetail.getPlateNumber()));
        tv_vehicle_info.setText(UiHelper.setSpace(
                vehicleDetail.getVehBrand(),
                vehicleDetail.getFacBrand(),
                vehicleDetail.getVehicleGroup()));
        tv_owner_name.setText(SpannableStringUtils.getBuilder("车主  ")
                .append(vehicleDetail.getOwnerName())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_owner_phone.setText(SpannableStringUtils.getBuilder("车主电话  ")
                .append(vehicleDetail.getOwnerPhone())
                .setForegroundColorRes(R.color.colorTheme)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        IntentUtils.startDialIntent(vehicleDetail.getOwnerPhone());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .create());
        tv_cert.setText(SpannableStringUtils.getBuilder(vehicleDetail.getCertType())
                .append("  ").append(vehicleDetail.getCertNumber())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        // Visibility is judged on the composed text after trimming: with an empty type and number
        // only the two separating spaces remain, which trim to empty and hide the line.
        tv_cert.setVisibility(TextUtils.isEmpty(tv_cert.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        tv_vehicle_level.setText(vehicleDetail.getVehicleLevelName());
        tv_vehicle_type.setText(vehicleDetail.getVehicleTypeName());
        tv_vin.setText(vehicleDetail.getVin());
        tv_year.setText(vehicleDetail.getYear());
        tv_displacement_engine.setText(vehicleDetail.getDisplacementEngine());
        tv_transmission.setText(vehicleDetail.getTransmission());
        tv_gearbox_model.setText(vehicleDetail.getGearboxModel());
        tv_body_color.setText(vehicleDetail.getBodyColor());
        tv_tire_spec.setText(vehicleDetail.getTireSpec());
        tv_remark.setText(vehicleDetail.getRemark());
        tv_insurance_company.setText(vehicleDetail.getInsuranceCompanyName());
        tv_commercial_insurance.setText(vehicleDetail.getCommercialInsurance());
        tv_insurance_expiry.setText(vehicleDetail.getInsuranceExpiry());
        tv_deduction_rate.setText(ConvertUtils.fractional2Percent(vehicleDetail.getDeductionRate()));
    }

    private void initListeners() {
        // Dials whatever text is currently shown, so later re-renders from setData are picked up
        // without rebinding the listener.
        tv_cooperator_phone.setOnClickListener(v -> IntentUtils.startDialIntent(tv_cooperator_phone.getText().toString()));
        bt_edit_vehicle_file.setOnClickListener(v -> {
            // Taps before the detail has loaded are ignored.
            if (mVehicleDetail == null) return;

            Intent intent = new Intent(this, VehicleAddEditActivity.class);
            // Opens the editor in type 1, seeded with the current detail and the snapshot; its
            // result returns through onActivityResult under request code 6020.
            intent.putExtra("type", 1);
            intent.putExtra("VehicleDetail", mVehicleDetail);
            intent.putExtra("VehicleSnapshot", mVehicleSnapshot);
            startActivityForResult(intent, 6020);
        });
    }

    /**
     * 车辆档案详情
     */
    private void httpVehicleDetail() {
        HttpManager.vehicleDetail(mId)
                .subscribe(new ApiDataSubscriber<VehicleDetail>(this) {
                    @Override
                    protected void onSuccess(String msg, VehicleDetail vehicleDetail) {
                        // Storing the detail before rendering is what enables the edit button.
                        state_layout.showContentView();
                        mVehicleDetail = vehicleDetail;
                        setData(vehicleDetail);
                    }

                    @Override
                    protected void onError(ErrorInfo<VehicleDetail> errorInfo) {
                        // On failure the state layout shows the error view built from errorInfo
                        // instead of the content.
                        state_layout.showErrorView(errorInfo);
                    }
                });
    }

    private void shoeDeleteVehicleDialog() {
        new MultiDialog(this)
                .setContentText("是否删除该客户车辆档案信息？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    // The dialog is closed before the delete request starts.
                    dialog.dismiss();
                    httpDeleteVehicle();
                })
                .show();
    }

    /**
     * 删除车辆档案
     */
    private void httpDeleteVehicle() {
        showDialog(false);
        HttpManager.deleteVehicle(mId)
                .subscribe(new ApiDataSubscriber<DeleteVehicle>(this) {
                    @Override
                    protected void onSuccess(String msg, DeleteVehicle deleteVehicle) {
                        showToast("删除成功");
                        // RESULT_OK tells the launching screen the vehicle is gone before this one
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the editor launched with 6020 is handled; a missing intent
        // or a missing result_data extra leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6020) {
                if (data == null) return;

                VehicleDetail vehicleDetail = (VehicleDetail) data.getSerializableExtra("result_data");
                if (vehicleDetail == null) return;

                mVehicleDetail = vehicleDetail;
                setData(vehicleDetail);
                // Sets this screen's own result to OK so its caller learns of the edit even if the
                // user backs out afterwards.
                setResult(RESULT_OK);
            }
        }
    }
}
