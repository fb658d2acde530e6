/*
 * The EPC home page. A VIN can be typed, scanned or picked from the history list, and all three go
 * through search. search checks the length, asks the server for matching vehicle models, and then
 * opens either the structure tree or the model chooser. The history list is reloaded in onStart,
 * so it refreshes every time the page becomes visible again, including after coming back from a
 * search result. Scanning opens the car scanner for a result, and onActivityResult feeds the
 * returned VIN back into the same search path.
 */
package project.sirui.epclib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.commonlib.router.route.EpcRoute;
import project.sirui.commonlib.router.route.OcrRoute;
import project.sirui.commonlib.widget.VinEditText;
import project.sirui.epclib.R;
import project.sirui.epclib.adapter.EpcServiceAdapter;
import project.sirui.epclib.base.BaseEpcTitleActivity;
import project.sirui.epclib.constant.EpcConstants;
import project.sirui.epclib.entity.EpcHistoryVin;
import project.sirui.epclib.entity.EpcVin;
import project.sirui.epclib.net.HttpManager;

/**
 * EPC首页：VIN码查询（可扫描）、零件号查询、服务中心，下方为VIN码查询记录
 */
@Route(path = "/epc/service")
public class EpcServiceActivity extends BaseEpcTitleActivity {

    private VinEditText et_vin;
    private ImageView iv_scan;
    private TextView tv_search;
    private TextView tv_part_check;
    private TextView tv_service_center;
    private RecyclerView recycler_view;
    private EpcServiceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epc_activity_epc_service);

        setTitleText("EPC查询");
        setLeftBtn(project.sirui.commonlib.R.drawable.common_ic_back_white);

        initViews();
        initListeners();
        initRecyclerView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 每次回到首页刷新查询记录
        httpEpcHistoryVin();
    }

    private void initViews() {
        et_vin = findViewById(R.id.et_vin);
        iv_scan = findViewById(R.id.iv_scan);
        tv_search = findViewById(R.id.tv_search);
        tv_part_check = findViewById(R.id.tv_part_check);
        tv_service_center = findViewById(R.id.tv_service_center);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        // The text is trimmed before the length check in search, so a 17-character VIN typed with
        // surrounding spaces still passes.
        tv_search.setOnClickListener(v -> search(et_vin.getText().toString().trim()));
        // The scan page is started for a result under SCAN_VIN, and onActivityResult picks up the
        // VIN it returns.
        iv_scan.setOnClickListener(v -> ARouter.getInstance().build(OcrRoute.SCAN_CAR)
                .withInt("type", 2)
                .navigation(this, EpcConstants.RequestCode.SCAN_VIN));
        tv_part_check.setOnClickListener(v -> ARouter.getInstance().build(EpcRoute.PART_CHECK).navigation());
        tv_service_center.setOnClickListener(v -> ARouter.getInstance().build(EpcRoute.SERVICE_CENTER).navigation());
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EpcServiceAdapter();
        recycler_view.setAdapter(mAdapter);
        // Only taps on the tv_content child start a search. The VIN is also written into the input
        // field, so the field shows what was searched.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_content) {
                EpcHistoryVin.Rows item = (EpcHistoryVin.Rows) adapter.getData().get(position);
                et_vin.setText(item.getVin());
                search(item.getVin());
            }
        });
    }

    /**
     * VIN码查询：一个车型直接进入结构树，多个车型先选车型
     */
    private void search(String vin) {
        // Only the length is checked, not the characters. Any 17-character string is sent to the
        // server, while 16 or 18 characters, or an empty string, stop here with a toast.
        if (vin.length() != 17) {
            showToast("请输入正确的VIN码");
            return;
        }
        showDialog();
        HttpManager.epcVin(vin).subscribe(new ApiDataSubscriber<List<EpcVin>>(this) {
            @Override
            protected void onSuccess(String msg, List<EpcVin> data) {
                // The number of matching models decides the target. Zero shows a toast. Exactly
                // one opens the structure tree directly with fromKey 0. Two or more, for example
                // 3, send the whole list and the VIN to the model chooser.
                if (data == null || data.size() == 0) {
                    showToast("未查询到车型");
                } else if (data.size() == 1) {
                    ARouter.getInstance().build(EpcRoute.STRUCTURE_TREE)
                            .withInt("fromKey", 0)
                            .withSerializable("EpcVin", data.get(0))
                            .navigation();
                } else {
                    ARouter.getInstance().build(EpcRoute.MULTI_VEHICLE_MODEL)
                            .withString(MultiVehicleModelActivity.VIN, vin)
                            .withSerializable(MultiVehicleModelActivity.EPC_VIN_S, (Serializable) data)
                            .navigation();
                }
            }
        });
    }

    /**
     * VIN码查询记录，各分组依次排列
     */
    private void httpEpcHistoryVin() {
        HttpManager.epcHistoryVin().subscribe(new ApiDataSubscriber<List<EpcHistoryVin>>(this) {
            @Override
            protected void onSuccess(String msg, List<EpcHistoryVin> data) {
                // Groups are flattened in server order. For example, group A with 2 rows and group
                // B with 3 rows become one list of 5 rows, with A's rows first. Groups with null
                // rows are skipped, and a null response clears the list.
                List<EpcHistoryVin.Rows> rows = new ArrayList<>();
                if (data != null) {
                    for (EpcHistoryVin group : data) {
                        if (group.getRows() != null) rows.addAll(group.getRows());
                    }
                }
                mAdapter.setData(rows);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying this request code and a non-null Intent is used. A
        // cancelled scan changes nothing.
        if (resultCode == RESULT_OK && requestCode == EpcConstants.RequestCode.SCAN_VIN && data != null) {
            String vin = data.getStringExtra("intent_result");
            et_vin.setText(vin);
            // A missing VIN becomes an empty string, so search shows the invalid-VIN toast instead
            // of failing on null.
            search(vin == null ? "" : vin);
        }
    }
}
