/*
 * Shows the VIN passed to it and lists the candidate vehicle models that came with it. Tapping a
 * model opens the structure tree screen for that model. onCreate reads both inputs before it
 * builds any views: it injects the VIN through ARouter and reads the serialized model list from
 * the intent. initRecyclerView and initDatas depend on both values being set first.
 */
package project.sirui.epclib.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.epclib.R;
import project.sirui.epclib.adapter.MultiVehicleModelAdapter;
import project.sirui.epclib.base.BaseEpcTitleActivity;
import project.sirui.epclib.entity.EpcVin;

@Route(path = "/epc/multiVehicleModel")
public class MultiVehicleModelActivity extends BaseEpcTitleActivity {
    /**
     * 车架号
     */
    @Autowired(name = VIN)
    public String mVin;

    public final static String VIN = "vin";

    public final static String EPC_VIN_S = "EpcVins";

    private TextView tv_vin_code;
    private RecyclerView recycler_view;
    private MultiVehicleModelAdapter mAdapter;
    /**
     * Comes from the EPC_VIN_S extra and is handed to the adapter as is. It is null when the
     * caller passed no such extra.
     */
    private List<EpcVin> mEpcVins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epc_activity_multi_vehicle_model);
        // Has to run before initDatas, which writes mVin into tv_vin_code.
        ARouter.getInstance().inject(this);
        getIntentData();

        setTitleText("选车型");
        setLeftBtn(project.sirui.commonlib.R.drawable.common_ic_back_white);

        initViews();
        initRecyclerView();
        initDatas();
    }

    private void getIntentData(){
        // This is an unchecked cast, so the caller must put a Serializable List of EpcVin under
        // EPC_VIN_S. A missing extra gives null.
        mEpcVins = (List<EpcVin>) getIntent().getSerializableExtra(EPC_VIN_S);
    }

    private void initViews() {
        tv_vin_code = (TextView) findViewById(R.id.tv_vin_code);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        mAdapter = new MultiVehicleModelAdapter();
        mAdapter.setData(mEpcVins);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mAdapter);
        // The tapped EpcVin is looked up by position in the adapter's current data. It is then
        // routed to /epc/structureTree with fromKey 0.
        mAdapter.setOnItemClickListener((BaseAdapter.OnItemClickListener) (adapter, view, position) -> {
            EpcVin data = (EpcVin) adapter.getData().get(position);
            ARouter.getInstance().build("/epc/structureTree")
                    .withInt("fromKey", 0)
                    .withSerializable("EpcVin", data)
                    .navigation();
        });
    }

    private void initDatas() {
        // A null VIN shows as empty text.
        tv_vin_code.setText(mVin);
    }
}
