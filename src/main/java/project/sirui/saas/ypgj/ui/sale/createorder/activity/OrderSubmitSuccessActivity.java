/*
 * Shown after an order is submitted: it reads a type code ("XS" for sale, "CG" for purchase) and a
 * bill id from the intent, then fills the message with the matching bill kind. The continue button
 * is shown only when the user has the matching create permission. The buttons open that bill's
 * detail screen, start a new part check, or go to the main screen, and back also goes to the main
 * screen.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.activity;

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
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;

public class OrderSubmitSuccessActivity extends BaseActivity {

    /**
     * Intent keys that callers use to pass the bill type code and bill id.
     */
    public final static String TYPE = "type";
    public final static String BILL_ID = "billId";

    private TextView tv_des;
    private Button bt_check_order;
    private Button bt_go_on_create_order;
    private Button bt_back_home_page;

    private String mType;
    private long mBillId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit_success);
        getIntentData();
        initViews();
        initDatas();
        initListeners();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    private void getIntentData() {
        mType = getIntent().getStringExtra(TYPE);
        // Falls back to -1 when the caller passed no bill id.
        mBillId = getIntent().getLongExtra(BILL_ID, -1);
    }

    private void initViews() {
        tv_des = findViewById(R.id.tv_des);
        bt_check_order = findViewById(R.id.bt_check_order);
        bt_go_on_create_order = findViewById(R.id.bt_go_on_create_order);
        bt_back_home_page = findViewById(R.id.bt_back_home_page);
    }

    private void initDatas() {
        String billType = "";
        boolean hasPerms = false;
        // A null type is treated as empty, so any type other than "XS" or "CG" leaves the bill
        // kind blank and the continue button hidden.
        switch (mType != null ? mType : "") {
            case "XS":
                billType = "销售";
                hasPerms = PermsTreeUtils.isHas("sales.orders.self.create");
                break;

            case "CG":
                billType = "采购";
                hasPerms = PermsTreeUtils.isHas("purchases.orders.self.create");
                break;
        }
        tv_des.setText(String.format(Locale.getDefault(), "— 您可以在%s单列表中查询单据详情或跟踪单据状态 —\n— 可前往PC端：%s—>%s开单中，进行后续操作 —", billType, billType, billType));
        if (hasPerms) {
            bt_go_on_create_order.setVisibility(View.VISIBLE);
        } else {
            bt_go_on_create_order.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        bt_check_order.setOnClickListener(view -> {
            // With an unknown type no detail screen opens, but this screen still finishes.
            switch (mType != null ? mType : "") {
                case "XS":      // 跳转销售单详情
                    Intent intent = new Intent(this, SaleOrderDetailActivity.class);
                    intent.putExtra("billId", mBillId);
                    startActivity(intent);
                    break;

                case "CG":      // 跳转采购单详情
                    Intent intentCg = new Intent(this, PurchaseOrderDetailActivity.class);
                    intentCg.putExtra("billId", mBillId);
                    startActivity(intentCg);
                    break;
            }
            finish();
        });
        bt_go_on_create_order.setOnClickListener(view -> {
            // Starts a new part check and closes this screen so it is not left behind it.
            CheckPartActivity.startClearSingleTop(this);
            finish();
        });
        bt_back_home_page.setOnClickListener(view -> ActivityUtils.toMainActivity());
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.toMainActivity();
    }
}
