/*
 * Lists the vehicle models that fit a part passed in as an ImagePart extra. onCreate stops right
 * after setting the layout if the extra is missing. Otherwise it sets the title to the part name
 * and requests checkVehModel with the part number and EPC type. Pull-to-refresh repeats the same
 * request. A success replaces the list and shows the empty or content view. An error shows the
 * error view only while no rows are loaded, so a failed refresh keeps the earlier results on
 * screen.
 */
package project.sirui.saas.ypgj.ui.epc.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.epc.adapter.CheckVehModelAdapter;
import project.sirui.saas.ypgj.ui.epc.entity.CheckVehModel;
import project.sirui.saas.ypgj.ui.epc.entity.ImagePart;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * EPC配件查询车型
 */
public class CheckVehModelActivity extends BaseTitleActivity {
    /**
     * The key for the Serializable ImagePart extra that this screen requires.
     */
    public static final String INTENT_PART = "intent_part";

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private CheckVehModelAdapter mAdapter;
    private ImagePart mImagePart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_veh_model);
        mImagePart = (ImagePart) getIntent().getSerializableExtra(INTENT_PART);
        // Returning here skips the title, views, listener, and request. The refresh listener is
        // never attached, so httpCheckVehModel cannot run with a null mImagePart.
        if (mImagePart == null) {
            return;
        }
        setTitleText(mImagePart.getSrcPartName());
        setTitleTextColor(R.color.colorWhite);
        setLeftBtn(R.drawable.ic_back_white);
        setTitleBarBackground(R.color.colorTheme);
        setRightBtnBackMainPage();
        initViews();
        initRecyclerView();
        // The loading view stays until the first callback replaces it.
        state_layout.showLoadingView();
        httpCheckVehModel();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorTheme)
                .init();
    }

    private void initViews() {
        refresh_layout = (SRRefreshLayout) findViewById(R.id.refresh_layout);
        state_layout = (StateLayout) findViewById(R.id.state_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        mAdapter = new CheckVehModelAdapter();
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpCheckVehModel();
            }
        });
    }

    private void httpCheckVehModel() {
        Map<String, Object> params = new HashMap<>();
        // The request carries the part number as code and the part's EPC flag type as type, and
        // every refresh sends the same two values.
        params.put("code", mImagePart.getPartNumber());
        params.put("type", mImagePart.getEpcFlag().getType());
        HttpManager.checkVehModel(params).subscribe(new ApiDataSubscriber<List<CheckVehModel>>(this) {
            @Override
            protected void onSuccess(String message, List<CheckVehModel> data) {
                // The refresh is finished in both callbacks, so the pull indicator stops whichever
                // way the request ends.
                refresh_layout.finishRefresh(0);
                // setData replaces the rows instead of appending, so a refresh never duplicates
                // models.
                mAdapter.setData(data);
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<List<CheckVehModel>> error) {
                // Base error handling runs first, then the refresh ends and the screen state is
                // decided.
                super.onError(error);
                refresh_layout.finishRefresh(0);
                // The error view replaces the list only when nothing has loaded yet.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                }
            }
        });
    }
}
