/*
 * Search screen for starting a service bill: the user types a plate or other keyword, or fills it
 * from the scan screen, and then presses query. isPass checks the input, then page 1 of the
 * vehicle file list is requested with that keyword. A result of exactly one row holding exactly
 * one vehicle opens the single-result screen with that vehicle's id. Every other outcome,
 * including a null or empty page, opens the multi-result screen with the keyword, and that screen
 * runs its own query.
 */
package project.sirui.saas.ypgj.ui.servicebill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.scan.ScanCarActivity;
import project.sirui.saas.ypgj.ui.servicebill.activity.IdentifyResultMoreActivity;
import project.sirui.saas.ypgj.ui.servicebill.activity.IdentifyResultSingleActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.Vehicle;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehiclePage;
import project.sirui.saas.ypgj.utils.ValidUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

/**
 * 保养开单搜索页
 */
public class ServiceBillActivity extends BaseTitleActivity {
    //模块控件
    private ImageView iv_scan;
    private ClearEditText et_search_content;
    private Button bt_query;

    /**
     * Holds the subscription of the latest query; each press of query replaces it.
     */
    private ApiDataSubscriber<VehiclePage<Vehicle>> httpVehicleFileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_bill);
        setLeftBtn(R.drawable.ic_back_white);
        initViews();
        initListeners();
    }

    private void initViews() {
        iv_scan = findViewById(R.id.iv_scan);
        et_search_content = findViewById(R.id.et_search_content);
        bt_query = findViewById(R.id.bt_query);
    }

    private void initListeners() {
        iv_scan.setOnClickListener(view -> {
            Intent intent = new Intent(ServiceBillActivity.this, ScanCarActivity.class);
            intent.putExtra("type", 0);
            // onActivityResult matches request code 6018 to pick up the scanned text.
            startActivityForResult(intent, 6018);
        });

        bt_query.setOnClickListener(view -> {
            // Invalid input shows a toast and sends no request.
            if (isPass()) {
                httpVehicleFileList();
            }
        });
    }

    /**
     * Rejects text that is empty after trimming. Text that containsChinese does not flag is also
     * rejected when it is shorter than 3 characters, so "A1" fails and "A12" passes.
     */
    private boolean isPass() {
        String keyWords = et_search_content.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            showToast("请输入您要查询的内容");
            return false;
        }
        if (!ValidUtils.containsChinese(keyWords) && keyWords.length() < 3) {
            showToast("请输入3位及以上的内容");
            return false;
        }
        return true;
    }

    private void httpVehicleFileList() {
        Map<String, Object> map = new HashMap<>();
        // The callback captures this map, so the keyword forwarded to the list screen is the exact
        // trimmed text that was sent, even if the field changes while the request runs.
        map.put("keyWords", et_search_content.getText().toString().trim());
        map.put("page", 1);

        showDialog();
        httpVehicleFileList = HttpManager.vehicleFileList(map)
                .subscribeWith(new ApiDataSubscriber<VehiclePage<Vehicle>>(this) {
                    @Override
                    protected void onSuccess(String msg, VehiclePage<Vehicle> vehiclePage) {
                        // If any check fails, there are zero or several matches and the list
                        // screen is opened instead; two rows, or one row with three vehicles, both
                        // go there.
                        if (vehiclePage == null
                                || vehiclePage.getRows() == null
                                || vehiclePage.getRows().size() != 1
                                || vehiclePage.getRows().get(0).getVehicles().size() != 1) {
                            Intent intent = new Intent(ServiceBillActivity.this, IdentifyResultMoreActivity.class);
                            intent.putExtra(IdentifyResultMoreActivity.INTENT_KEYWORDS, (String) map.get("keyWords"));
                            startActivity(intent);
                            return;
                        }
                        Intent intent = new Intent(ServiceBillActivity.this, IdentifyResultSingleActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("intent_id", vehiclePage.getRows().get(0).getVehicles().get(0).getId());
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 6018) {
            if (data == null) return;
            int type = data.getIntExtra("type", -1);
            // Only scan result types 1 and 2 carry text. The text only fills the field, and the
            // user still has to press query.
            if (type == 1 || type == 2) {
                String result = data.getStringExtra("intent_result");
                et_search_content.setText(result);
            }
        }
    }
}
