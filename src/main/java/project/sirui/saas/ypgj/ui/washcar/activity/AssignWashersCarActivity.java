/*
 * Screen that loads the washer list from the server and ticks every washer whose staff id appears
 * in the selection passed in by the caller. The user can change ticks, and confirming sends the
 * adapter's selected list back as the activity result. The same extra key is used both to receive
 * the starting selection and to return the result. onCreate reads the intent before the first
 * request, and pull-to-refresh repeats that request.
 */
package project.sirui.saas.ypgj.ui.washcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.washcar.adapter.AssignWashersCarAdapter;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCar;
import project.sirui.saas.ypgj.ui.washcar.entity.Washers;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 选择洗车工界面
 */
public class AssignWashersCarActivity extends BaseTitleActivity {

    /**
     * Extra key for the incoming selected washers and for the list returned in the result intent.
     */
    public static final String WASHERS = "Washers";

    /**
     * Set only from the launching intent; it may be null if the caller passed no extra, which
     * isSame treats as nothing selected.
     */
    private List<WashCar.Washers> mWashersSelected;
    private AssignWashersCarAdapter mAdapter;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private Button bt_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_washers_car);
        // Must run before httpWashers so isSame can compare against the caller's selection when
        // the response arrives.
        getIntentData();
        setTitleText("分配洗车工");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);
        initViews();
        initListeners();
        initRecyclerView();
        state_layout.showLoadingView();
        httpWashers();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true).init();
    }

    private void getIntentData() {
        mWashersSelected = (List<WashCar.Washers>) getIntent().getSerializableExtra(WASHERS);
    }

    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    private void initListeners() {
        bt_confirm.setOnClickListener(v -> {
            List<WashCar.Washers> list = mAdapter.getSelectedList();
            Intent data = new Intent();
            // The cast assumes the adapter's list is Serializable at runtime; otherwise putExtra
            // fails here.
            data.putExtra(WASHERS, (Serializable) list);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AssignWashersCarAdapter();
        recycler_view.setAdapter(mAdapter);
        // A refresh re-runs the same request, and checked state is rebuilt from mWashersSelected,
        // which never changes after onCreate. So ticks the user changed on this screen are reset
        // to the caller's original selection.
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            httpWashers();
        });
    }

    /**
     * Linear scan by staff id; with a selection holding ids 5 and 9, staffId 9 returns true and 7
     * returns false.
     */
    private boolean isSame(long staffId) {
        if (mWashersSelected == null) {
            return false;
        }
        for (WashCar.Washers washers : mWashersSelected) {
            if (staffId == washers.getStaffId()) {
                return true;
            }
        }
        return false;
    }

    private void httpWashers() {
        HttpManager.washers().subscribe(new ApiDataSubscriber<Washers>(this) {
            @Override
            protected void onSuccess(String msg, Washers washers) {
                // Stops the pull-to-refresh animation immediately whether or not the body has
                // data.
                refresh_layout.finishRefresh(0);
                if (washers != null && washers.getWashers() != null) {
                    for (WashCar.Washers w : washers.getWashers()) {
                        w.setChecked(isSame(w.getStaffId()));
                    }
                    mAdapter.setData(washers.getWashers());
                    mAdapter.notifyDataSetChanged();
                }
                // Checks the adapter rather than the response, so a null body keeps any previously
                // shown rows and only shows the empty view when nothing was ever loaded.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<Washers> error) {
                refresh_layout.finishRefresh(0);
                // With no rows yet the full-screen error view replaces the list; once rows exist,
                // the error goes to the base subscriber's handling and the old rows stay visible.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }
}
