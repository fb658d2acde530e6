/*
 * Edits one existing extra fee on a work order: the fee and its order come from the launching
 * intent, the fee's values fill the name, price, quantity and unit fields, and the fee's flags
 * lock the price or quantity field. Save checks the fields and then sends an update request. That
 * request mixes the edited values with fields copied unchanged from the original fee. Delete, from
 * the title bar's right button, asks for confirmation, removes the fee by id and returns RESULT_OK
 * to the caller.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.gyf.immersionbar.ImmersionBar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.OtherCost;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.NumberManageLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

public class EditOtherCostActivity extends BaseTitleActivity {
    /**
     * Intent extra keys for the two serializable objects. initDatas reads fields of both without
     * checking them, so the caller must supply both.
     */
    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";
    public static final String OTHER_COST = "OtherCost";
    private OtherCost mOtherCost;
    private WorkOrderDetail mWorkOrderDetail;
    private ClearEditText et_name, et_unit;
    private PriceEditText et_price;
    private NumberManageLinearLayout nml_qty;
    private Button bt_join_bill, bt_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_other_cost);
        // Must run before initDatas, which reads mOtherCost and mWorkOrderDetail.
        getIntentData();
        setTitleText("其他费用");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);
        setRightBtn("删除", v -> showDeleteDialog());
        setRightBtnTextColor(R.color.colorWarning);
        // Views are bound first so that initDatas and initListeners can use the fields.
        initViews();
        initDatas();
        initListeners();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData() {
        mOtherCost = (OtherCost) getIntent().getSerializableExtra(OTHER_COST);
        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
    }

    private void initViews() {
        et_name = findViewById(R.id.et_name);
        et_price = findViewById(R.id.et_price);
        nml_qty = findViewById(R.id.nml_qty);
        et_unit = findViewById(R.id.et_unit);
        bt_join_bill = findViewById(R.id.bt_join_bill);
        bt_save = findViewById(R.id.bt_save);
    }

    private void initDatas() {
        // Hidden here, which leaves save as the only bottom action on this screen.
        bt_join_bill.setVisibility(View.GONE);
        // The quantity control is floored at 1.
        nml_qty.setMinNumber(1);

        et_name.setText(mOtherCost.getName());
        et_price.setText(mOtherCost.getPrice());
        nml_qty.setNumber(mOtherCost.getQty());
        et_unit.setText(mOtherCost.getUnit());


        // Which price lock applies depends on the order status. When the status is
        // "toFinancialConfirm" the settlement lock decides, otherwise the ordinary price lock
        // does. A true lock disables price editing.
        OtherCost.Flags flags = mOtherCost.getFlags();
        // 以财务确认状态为结算界面权限
        if ("toFinancialConfirm".equals(mWorkOrderDetail.getStatus())) {
            ClickUtils.setViewEnabled(!flags.isLockSettlePrice(), et_price);
        } else {
            ClickUtils.setViewEnabled(!flags.isLockPrice(), et_price);
        }


        // Quantity editing is turned off when the fee's isNotQty flag is true.
        nml_qty.setEditEnabled(!flags.isNotQty());
    }

    private void initListeners() {
        bt_save.setOnClickListener(v -> {
            if (isValidPass()) {
                httpUpdateRepairBillExtraFees();
            }
        });
    }

    /**
     * Stops at the first failing rule, in the order name, price, quantity, and shows a toast for
     * it. The name is trimmed before its empty check but the price is not.
     */
    private boolean isValidPass() {
        String name = et_name.getText().toString().trim();
        String price = et_price.getText().toString();
        BigDecimal qty = nml_qty.getNumber();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入费用名称");
            return false;
        }
        if (TextUtils.isEmpty(price)) {
            showToast("请输入单价");
            return false;
        }

        // Compares as a double, so 0 or any negative value is rejected, while a value such as 0.5
        // passes.
        if (qty.doubleValue() <= 0) {
            showToast("数量必须大于0");
            return false;
        }
        return true;
    }

    private void showDeleteDialog() {
        new MultiDialog(this).setContentText("确定要删除该费用吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", (dialog) -> {
                    // The confirmation dialog closes before the delete request starts.
                    dialog.dismiss();
                    httpDeleteRepairBillExtraFees();
                })
                .show();
    }

    private void httpUpdateRepairBillExtraFees() {
        // Only name, price, unit and qty come from the form. id, feeProperty, discountRate,
        // chargeMan and remark are copied from the fee as received, so values this screen does not
        // show are sent back unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("id", mOtherCost.getId());
        map.put("feeProperty", mOtherCost.getFeeProperty());
        map.put("name", et_name.getText().toString().trim());
        map.put("price", et_price.getText().toString());
        map.put("unit", et_unit.getText().toString().trim());
        map.put("qty", nml_qty.getNumberStr());
        map.put("discountRate", mOtherCost.getDiscountRate());
        map.put("chargeMan", mOtherCost.getChargeMan());
        map.put("remark", mOtherCost.getRemark());

        showDialog(false);
        HttpManager.updateRepairBillExtraFees(map)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String message, Object data) {
                        showToast("保存成功");
                        // On success the detail screen is flagged for a full reload. This screen
                        // stays open and sets no result.
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                    }
                });
    }

    private void httpDeleteRepairBillExtraFees() {
        Map<String, Object> map = new HashMap<>();
        // Delete identifies the fee by a type tag "extraFee" plus its id sent as billExtraFeeId.
        map.put("type", "extraFee");
        map.put("billExtraFeeId", mOtherCost.getId());

        showDialog(false);
        HttpManager.deleteRepairBillExtraFees(map)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String message, Object data) {
                        showToast("删除成功");
                        // Sets RESULT_OK before finishing so the caller can learn that the fee was
                        // removed.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
