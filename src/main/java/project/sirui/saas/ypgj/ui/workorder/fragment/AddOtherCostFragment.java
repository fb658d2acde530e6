/*
 * Collects a name, unit price, quantity and unit for an extra fee and posts it against the work
 * order passed in at creation. init reads the serialized work order from the arguments, binds the
 * views, sets the quantity floor to one and hides the save button, then wires the join button. A
 * click sends the request only when isValidPass succeeds. On success the form is cleared and a
 * static refresh flag on WorkOrderDetailActivity is raised.
 */
package project.sirui.saas.ypgj.ui.workorder.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.NumberManageLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

public class AddOtherCostFragment extends BaseLazyFragment {
    /**
     * Read from the arguments in init; httpCreateRepairBillExtraFees calls getId on it, so a
     * fragment built without a work order would throw when the request is built.
     */
    private WorkOrderDetail mWorkOrderDetail;

    private ClearEditText et_name;
    private PriceEditText et_price;
    private NumberManageLinearLayout nml_qty;
    private ClearEditText et_unit;
    private Button bt_join_bill;
    private Button bt_save;

    /**
     * The work order is stored under "WorkOrderDetail", the same key init reads back, so the two
     * strings must stay in sync.
     */
    public static AddOtherCostFragment newInstance(WorkOrderDetail workOrderDetail) {
        AddOtherCostFragment fragment = new AddOtherCostFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderDetail", workOrderDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_add_other_cost;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mWorkOrderDetail = (WorkOrderDetail) getArguments().getSerializable("WorkOrderDetail");
        }
        initViews();
        initDatas();
        initListeners();
    }

    private void initViews() {
        et_name = (ClearEditText) findViewById(R.id.et_name);
        et_price = (PriceEditText) findViewById(R.id.et_price);
        nml_qty = (NumberManageLinearLayout) findViewById(R.id.nml_qty);
        et_unit = (ClearEditText) findViewById(R.id.et_unit);
        bt_join_bill = (Button) findViewById(R.id.bt_join_bill);
        bt_save = (Button) findViewById(R.id.bt_save);
    }

    private void initDatas() {
        // Only the join button is used on this screen, so save stays hidden.
        bt_save.setVisibility(View.GONE);

        // Minimum and starting value of 1 mean the quantity starts valid; reset puts it back to 1
        // too.
        nml_qty.setMinNumber(1);
        nml_qty.setNumber(1);
    }

    private void initListeners() {
        bt_join_bill.setOnClickListener(view -> {
            if (isValidPass()) {
                httpCreateRepairBillExtraFees();
            }
        });
    }

    /**
     * Returns the form to its starting state after a successful add, so the next fee begins empty
     * with quantity 1, matching initDatas.
     */
    private void reset() {
        et_name.getText().clear();
        et_price.getText().clear();
        nml_qty.setNumber(1);
        et_unit.getText().clear();
    }

    /**
     * Checks name, then price, then quantity, toasting the first failure and stopping there. The
     * name is trimmed, so an all-space name fails, but the price text is not trimmed. Quantity
     * goes through doubleValue, so 0 or -1 is rejected and 0.5 passes.
     */
    private boolean isValidPass() {
        String name = et_name.getText().toString().trim();
        String price = et_price.getText().toString();
        BigDecimal number = nml_qty.getNumber();

        if (TextUtils.isEmpty(name)) {
            showToast("请输入费用名称");
            return false;
        }

        if (TextUtils.isEmpty(price)) {
            showToast("请输入单价");
            return false;
        }

        if (number.doubleValue() <= 0) {
            showToast("数量必须大于0");
            return false;
        }

        return true;
    }

    /**
     * feeProperty "self" and type "extraFee" are fixed; price is sent as the raw text and qty as
     * the quantity layout's string form.
     */
    private void httpCreateRepairBillExtraFees() {
        Map<String, Object> map = new HashMap<>();
        map.put("billId", mWorkOrderDetail.getId());
        map.put("feeProperty", "self");
        map.put("extraFeeName", et_name.getText().toString().trim());
        map.put("price", et_price.getText().toString());
        map.put("extraFeeUnit", et_unit.getText().toString().trim());
        map.put("qty", nml_qty.getNumberStr());
        map.put("type", "extraFee");
        showDialog(false);
        HttpManager.createRepairBillExtraFees(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("加入工单成功");
                reset();

                // The flag is only set here; nothing in this fragment reads or clears it.
                WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
            }
        });
    }

    @Override
    protected void onFirstVisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }
}
