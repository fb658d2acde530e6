/*
 * Shows a searchable, paged list of vehicle records fetched from the server, with pull-to-refresh,
 * load-more and links to the detail and creation screens. onCreate sets up the views, the
 * permission-gated add button and the adapter before it sends the first page request, because the
 * request callback writes into the adapter and the refresh layout. httpVehicleFileList is the
 * single loader: page 1 replaces the list, later pages append to it, and mPage tracks the next
 * page to fetch. notifyRefresh cancels any pending request and restarts from page 1.
 */
package project.sirui.saas.ypgj.ui.vehiclefile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.VehicleAddEditActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.VehicleDetailActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.adapter.VehicleFileListAdapter;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.Vehicle;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehiclePage;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class VehicleFileListActivity extends BaseActivity {
    private ImageView iv_back;
    private ClearEditText et_search_content;
    private Button bt_search;
    private ImageView iv_add_vehicle;

    private StateLayout state_layout;
    private SRRefreshLayout refresh_layout;
    private RecyclerView recycler_view;

    private VehicleFileListAdapter mAdapter;

    /**
     * Holds the most recent request so notifyRefresh can dispose of it; each call to
     * httpVehicleFileList overwrites it.
     */
    private ApiDataSubscriber<VehiclePage<Vehicle>> httpVehicleFileList;

    /**
     * Next page to ask for on load-more. A page-1 response resets it to 1, and it advances only
     * when a response carries rows.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_file_list);
        initViews();
        initDatas();
        initListeners();
        initRecyclerView();
        state_layout.showLoadingView();
        httpVehicleFileList(1);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        et_search_content = findViewById(R.id.et_search_content);
        bt_search = findViewById(R.id.bt_search);
        iv_add_vehicle = findViewById(R.id.iv_add_vehicle);

        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initDatas() {
        // Without the create permission, the add button is hidden with INVISIBLE, so it still
        // keeps its space in the layout.
        iv_add_vehicle.setVisibility(PermsTreeUtils.isHas("basics.vehicle.create") ? View.VISIBLE : View.INVISIBLE);
    }

    private void initListeners() {
        iv_back.setOnClickListener((v) -> finish());
        bt_search.setOnClickListener((v) -> notifyRefresh());
        iv_add_vehicle.setOnClickListener((v) -> {
            Intent intent = new Intent(this, VehicleAddEditActivity.class);
            intent.putExtra("type", 0);
            // Request code 6019 marks the return from the add screen, and onActivityResult reloads
            // the list when that screen ends with RESULT_OK.
            startActivityForResult(intent, 6019);
        });
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VehicleFileListAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpVehicleFileList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpVehicleFileList(1);
            }
        });

        // Only taps on a sub item are handled: subPosition indexes the vehicle's inner list, and
        // that entry's id opens the detail screen under request code 6020.
        mAdapter.setOnItemChildClickListener((adapter, view, position, subPosition) -> {
            int id = view.getId();
            Vehicle vehicle = adapter.getData().get(position);
            if (id == R.id.ll_sub_item) {
                Vehicle.Vehicles vehicles = vehicle.getVehicles().get(subPosition);
                Intent intent = new Intent(VehicleFileListActivity.this, VehicleDetailActivity.class);
                intent.putExtra("intent_id", vehicles.getId());
                startActivityForResult(intent, 6020);
            }
        });

    }

    public void notifyRefresh(){
        // Runs only once a request has been issued: any open refresh or load-more indicator is
        // closed and the pending request is disposed, so a late response cannot write into the
        // cleared list.
        if (httpVehicleFileList != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpVehicleFileList.dispose();
        }
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpVehicleFileList(1);
    }

    private void httpVehicleFileList(int page) {
        Map<String, Object> map = new HashMap<>();
        // The keyword is read when the request is made, so load-more pages use whatever the box
        // holds at that moment, even if search was not pressed.
        map.put("keyWords", et_search_content.getText().toString().trim());
        map.put("page", page);
        httpVehicleFileList = HttpManager.vehicleFileList(map)
                .subscribeWith(new ApiDataSubscriber<VehiclePage<Vehicle>>(this) {
                    @Override
                    protected void onSuccess(String msg, VehiclePage<Vehicle> data) {
                        // Example with 3 total pages: page 1 clears the list and leaves
                        // no-more-data off since 1 < 3, and mPage ends at 2. Page 2 finishes
                        // load-more normally and mPage becomes 3. Page 3 fails 3 < 3, so load-more
                        // closes with no more data.
                        if (page == 1) {
                            refresh_layout.finishRefresh(0);
                            refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());
                            mAdapter.getData().clear();
                            // Reset to 1 so the increment below makes it 2 when the first page has
                            // rows; an empty first page leaves it at 1.
                            mPage = 1;
                        } else {
                            if (data != null && page < data.getTotalPage()) {
                                refresh_layout.finishLoadMore(0);
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        // A null or empty response leaves mPage pointing at the same page.
                        if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                            mAdapter.getData().addAll(data.getRows());
                            mPage++;
                        }
                        // The state view follows the whole list, not just this response, so an
                        // empty later page still shows the earlier rows.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<VehiclePage<Vehicle>> error) {
                        // Closes, as failed, only the indicator that started this request.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }
                        // With nothing on screen, the error view replaces the list; otherwise the
                        // existing rows stay visible and the subscriber's default error handling
                        // runs.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead to the same full reload, and any other result leaves the list as
        // it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6019:{
                    notifyRefresh();
                }
                break;
                case 6020:{
                    notifyRefresh();
                }
                break;
                default:
                    break;
            }
        }
    }
}
