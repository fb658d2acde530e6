/*
 * Confirms that a bill was settled. It is driven by a bill-type code and a bill id from the
 * intent, and it handles the codes XC, XS, CG, WX and JJ. initDatas turns the code into a display
 * name for the two tip lines. The three buttons then route onward: one to the matching bill
 * detail, one to start another bill, and one to the main screen. Back is redirected to the main
 * screen as well, so the user does not return to the settlement form.
 */
package project.sirui.saas.ypgj.ui.washcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderDetailActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentArrivalDetailActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.SaleOrderDetailActivity;
import project.sirui.saas.ypgj.ui.servicebill.ServiceBillActivity;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.utils.ActivityUtils;

/**
 * 结算成功
 */
public class WashCarSettlementSuccessActivity extends BaseActivity {

    /**
     * Expected values are "XC", "XS", "CG", "WX" and "JJ". Any other value, or none, leaves the
     * name empty and makes the first two buttons do nothing.
     */
    public static final String INTENT_BILL_TYPE = "intent_bill_type";
    public static final String INTENT_ID = "intent_id";

    private TextView tv_tips1;
    private TextView tv_tips2;
    private Button bt_check_order;
    private Button bt_go_on_create_order;
    private Button bt_back_home_page;

    private String mBillType;
    /**
     * The settled bill's id, passed on to the detail screen. It is 0 if the extra is missing.
     */
    private long mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_car_settlement_success);

        getIntentData();
        initViews();
        initDatas();
        initListeners();
    }

    /**
     * Replaces the base status bar with a white bar with dark icons, fitted to the system windows.
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorWhite)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init();
    }

    private void getIntentData() {
        mId = getIntent().getLongExtra(INTENT_ID, 0);
        mBillType = getIntent().getStringExtra(INTENT_BILL_TYPE);
    }

    private void initViews() {
        tv_tips1 = findViewById(R.id.tv_tips1);
        tv_tips2 = findViewById(R.id.tv_tips2);
        bt_check_order = findViewById(R.id.bt_check_order);
        bt_go_on_create_order = findViewById(R.id.bt_go_on_create_order);
        bt_back_home_page = findViewById(R.id.bt_back_home_page);
    }

    /**
     * Example: "CG" gives "采购单结算成功" plus a tip to look in that list. "WX" blanks the second tip.
     * "JJ" hides the continue button, because the continue listener has no "JJ" branch. An unknown
     * code leaves billTypeName empty, so the first tip reads just "结算成功".
     */
    private void initDatas() {
        String billTypeName = "";
        if ("XC".equals(mBillType)) {// 洗车单
            billTypeName = "洗车单";

        } else if ("XS".equals(mBillType)) { // 销售单
            billTypeName = "销售单";

        } else if ("CG".equals(mBillType)) { // 采购单
            billTypeName = "采购单";

        } else if ("WX".equals(mBillType)) { // 维修单
            billTypeName = "维修单";

        } else if ("JJ".equals(mBillType)) { // 急件单
            billTypeName = "急件单";
            bt_go_on_create_order.setVisibility(View.GONE);
        }

        tv_tips1.setText(String.format(Locale.getDefault(), "%s结算成功", billTypeName));

        if (!"WX".equals(mBillType)) {
            tv_tips2.setText(String.format(Locale.getDefault(),
                "— 您可以在%s列表中查询单详情 —", billTypeName));
        } else {
            tv_tips2.setText("");
        }
    }

    /**
     * Each branch opens that bill type's detail screen and finishes this one. The id is passed
     * under "intent_id" for XC and WX and under "billId" for the others. Only the XC branch is
     * started without the CLEAR_TOP and SINGLE_TOP flags.
     */
    private void initListeners() {
        bt_check_order.setOnClickListener(v -> {
            if ("XC".equals(mBillType)) {// 洗车单
                Intent intent = new Intent(WashCarSettlementSuccessActivity.this, WashCarCompleteActivity.class);
                intent.putExtra("intent_id", mId);
                startActivity(intent);
                finish();

            } else if ("XS".equals(mBillType)) { // 销售单
                Intent intent = new Intent(WashCarSettlementSuccessActivity.this, SaleOrderDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("billId", mId);
                startActivity(intent);
                finish();

            } else if ("CG".equals(mBillType)) { // 采购单
                Intent intent = new Intent(WashCarSettlementSuccessActivity.this, PurchaseOrderDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("billId", mId);
                startActivity(intent);
                finish();

            } else if ("WX".equals(mBillType)) { // 维修单
                Intent intent = new Intent(WashCarSettlementSuccessActivity.this, WorkOrderDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("intent_id", mId);
                startActivity(intent);
                finish();

            } else if ("JJ".equals(mBillType)) { // 急件单
                Intent intent = new Intent(WashCarSettlementSuccessActivity.this, UrgentArrivalDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("billId", mId);
                startActivity(intent);
                finish();

            }
        });

        // XC and WX open the service-bill screen, while XS and CG go through
        // CheckPartActivity.startClearSingleTop. Each branch finishes this screen.
        bt_go_on_create_order.setOnClickListener(v -> {
            if ("XC".equals(mBillType)) {// 洗车单
                Intent intent = new Intent(WashCarSettlementSuccessActivity.this, ServiceBillActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();

            } else if ("XS".equals(mBillType)) { // 销售单
                CheckPartActivity.startClearSingleTop(WashCarSettlementSuccessActivity.this);
                finish();

            } else if ("CG".equals(mBillType)) { // 采购单
                CheckPartActivity.startClearSingleTop(WashCarSettlementSuccessActivity.this);
                finish();

            } else if ("WX".equals(mBillType)) { // 维修单
                Intent intent = new Intent(WashCarSettlementSuccessActivity.this, ServiceBillActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });

        bt_back_home_page.setOnClickListener(v -> onBackPressed());
    }

    /**
     * The system back and the home button both call ActivityUtils.toMainActivity, and super is not
     * called, so back does not simply pop this screen.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.toMainActivity();
    }
}
