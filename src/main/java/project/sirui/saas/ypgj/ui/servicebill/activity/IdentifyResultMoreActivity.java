/*
 * Paged list of vehicle files matching a keyword, shown when a search did not resolve to exactly
 * one vehicle. The keyword comes from the intent. onCreate shows the loading view and requests
 * page 1, and the load-more listener requests mPage, the next page still to fetch. Each successful
 * response replaces or extends the adapter's data and advances mPage. It then shows either the
 * list panel with a match count or the empty panel, whose add button depends on a permission.
 * Scanning re-runs page 1 with the scanned text, and creating a vehicle from the empty panel opens
 * that vehicle's single-result screen and closes this one.
 */
package project.sirui.saas.ypgj.ui.servicebill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.scan.ScanCarActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.VehicleAddEditActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.adapter.VehicleFileListAdapter;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.Vehicle;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehicleDetail;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehiclePage;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 保养开单，识别结果
 * 一结果超过一个，显示多条的列表页
 */
public class IdentifyResultMoreActivity extends BaseTitleActivity {
    /**
     * Extra key under which callers pass the search keyword.
     */
    public static final String INTENT_KEYWORDS = "intent_keywords";
    public static final String VEHICLE_PAGE = "VehiclePage";

    //模块控件
    private LinearLayout ll_content;
    private TextView tv_search_info;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    private LinearLayout ll_empty;
    private TextView tv_empty_search_info;

    private TextView tv_tips;
    private Button bt_empty_add;
    private Button bt_empty_query_again;

    private Page<Vehicle> mVehiclePage;
    private VehicleFileListAdapter mAdapter;
    /**
     * Keyword of the last successful response; load-more pages are requested with it.
     */
    private String mKeywords;
    /**
     * Next page number to request. A page-1 response resets it to 1, and it is incremented only
     * when a response brings rows.
     */
    private int mPage = 1;


    private ApiDataSubscriber<VehiclePage<Vehicle>> httpVehicleFileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_result_more);
        // Must run before the first request, which reads mKeywords.
        getIntentData();
        setTitleText("识别结果页");
        setLeftBtn(R.drawable.ic_back_white);
        setRightBtn(R.drawable.ic_scan_white, view -> {
            Intent intent = new Intent(IdentifyResultMoreActivity.this, ScanCarActivity.class);
            intent.putExtra("type", 0);
            // Uses the same request code as the search screen; onActivityResult re-queries with
            // the scanned text.
            startActivityForResult(intent, 6018);
        });
        initViews();
        initDatas();
        initListeners();
        initRecyclerView();
        // The success callback later replaces this loading view through showContentView.
        state_layout.showLoadingView();
        httpVehicleFileList(1, mKeywords);
    }

    private void getIntentData() {
        mKeywords = getIntent().getStringExtra(INTENT_KEYWORDS);
    }

    private void initViews() {
        ll_content = findViewById(R.id.ll_content);
        tv_search_info = findViewById(R.id.tv_search_info);

        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);

        ll_empty = findViewById(R.id.ll_empty);
        tv_empty_search_info = findViewById(R.id.tv_empty_search_info);
        tv_tips = findViewById(R.id.tv_tips);

        bt_empty_add = findViewById(R.id.bt_empty_add);
        bt_empty_query_again = findViewById(R.id.bt_empty_query_again);
    }

    private void initDatas() {
        // Checked once at creation: without the vehicle create permission, the empty panel offers
        // only a new query.
        if (PermsTreeUtils.isHas("basics.vehicle.create")) {
            bt_empty_add.setVisibility(View.VISIBLE);
            tv_tips.setText("请重新查询或添加新的车辆档案");
        } else {
            bt_empty_add.setVisibility(View.GONE);
            tv_tips.setText("请重新查询车辆档案");
        }
    }

    private void initListeners() {
        bt_empty_add.setOnClickListener(view -> {
            Intent intent = new Intent(IdentifyResultMoreActivity.this, VehicleAddEditActivity.class);
            intent.putExtra("type", 0);
            // onActivityResult answers request code 6019 with the created vehicle's detail.
            startActivityForResult(intent, 6019);
        });

        bt_empty_query_again.setOnClickListener(view -> {
            // Closing this screen returns to whichever screen launched it, for a new search.
            finish();
        });
    }

    private void initRecyclerView() {
        //绑定状态布局
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VehicleFileListAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpVehicleFileList(mPage, mKeywords);
            }
        });
        // position picks the row in the adapter and childPosition picks the vehicle inside that
        // row. Only clicks on ll_sub_item open the single-result screen with that vehicle's id.
        mAdapter.setOnItemChildClickListener((adapter, view, position, childPosition) -> {
            int id = view.getId();
            Vehicle mItem = adapter.getData().get(position);
            Vehicle.Vehicles mSubItem = mItem.getVehicles().get(childPosition);

            if (id == R.id.ll_sub_item) {
                Intent intent = new Intent(this, IdentifyResultSingleActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("intent_id", mSubItem.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Status 0 shows the list panel and 1 the empty panel; any other value hides both.
     */
    private void setViewStatus(int status) {
        ll_content.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        ll_empty.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the header text, with the keyword and the count enlarged by 1.2 and bold. An empty
     * keyword drops the leading part, so keyword "ABC" with count 5 reads 根据 ABC 查询到 5 条车辆信息, and
     * no keyword reads 查询到 5 条车辆信息.
     */
    private SpannableStringBuilder getSearchInfo(String keyWords, int count) {
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("");
        if (!TextUtils.isEmpty(keyWords)) {
            builder.append("根据 ").append(keyWords).setProportion(1.2f).setBold().append(" ");
        }
        builder.append("查询到 ").append(String.valueOf(count)).setProportion(1.2f).setBold().append(" 条车辆信息");

        return builder.create();
    }

    /**
     * Message for the empty panel, with the keyword drawn in the theme color.
     */
    private SpannableStringBuilder getSearchEmptyInfo(String keyWords) {
        return SpannableStringUtils.getBuilder("未查询到")
                .append(keyWords)
                .setForegroundColorRes(R.color.colorTheme)
                .append("车辆/客户信息")
                .create();
    }

    /**
     * Page 1 replaces the list and later pages append to it. The callback uses the page and
     * keyword of this call, not the fields, so each response acts on the page it asked for.
     */
    private void httpVehicleFileList(int page, String keyWords) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyWords", keyWords);
        map.put("page", page);

        httpVehicleFileList = HttpManager.vehicleFileList(map)
                .subscribeWith(new ApiDataSubscriber<VehiclePage<Vehicle>>(this) {
                    @Override
                    protected void onSuccess(String msg, VehiclePage<Vehicle> vehiclePage) {
                        state_layout.showContentView();
                        // The keyword is stored only on success, so load-more keeps using the last
                        // keyword that actually returned a response, even when a scanned query
                        // fails.
                        mKeywords = keyWords;

                        // Page 1 clears the existing rows and resets mPage, so a query after a
                        // scan starts a fresh list. The row step below then moves mPage to 2 if
                        // rows came back.
                        if ( page == 1 ) {
                            refresh_layout.finishRefresh(0);
                            // Load-more is disabled when the page is null or the server's total
                            // page count is reached; with totalPage 1, page 1 disables it at once.
                            refresh_layout.setNoMoreData(vehiclePage == null || page >= vehiclePage.getTotalPage());
                            mAdapter.getData().clear();
                            mPage = 1;
                        } else {
                            // Same end check for later pages: requesting page 3 of 3 ends loading
                            // with no more data.
                            if (vehiclePage == null || page >= vehiclePage.getTotalPage()) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            } else {
                                refresh_layout.finishLoadMore(0);
                            }
                        }

                        // mPage advances only when rows arrived, so an empty page leaves it
                        // pointing at the same page number.
                        if (vehiclePage != null && vehiclePage.getRows() != null && vehiclePage.getRows().size() > 0) {
                            mAdapter.getData().addAll(vehiclePage.getRows());
                            mPage++;
                        }
                        // Emptiness is judged on the whole list, not on this response, so an empty
                        // later page keeps the existing rows on screen.
                        if (mAdapter.getData().size() == 0) {
                            setViewStatus(1);
                            tv_empty_search_info.setText(getSearchEmptyInfo(keyWords));
                        } else {
                            setViewStatus(0);
                            // The count shown is the vehicle count reported by the latest
                            // response, not a sum over the loaded pages.
                            tv_search_info.setText(getSearchInfo(keyWords, vehiclePage == null ? 0 : vehiclePage.getVehicleCount()));
                        }
                        // The adapter receives the keyword of this response each time.
                        mAdapter.setKeyWords(keyWords);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<VehiclePage<Vehicle>> errorInfo) {
                        super.onError(errorInfo);
                        // Stops the refresh or load-more indicator in its failed state. mPage is
                        // unchanged, so the next load-more retries the same page.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 6018) {
            if (data == null) return;
            int type = data.getIntExtra("type", -1);
            // Types 1 and 2 carry scanned text. It is queried as page 1 right away, with a dialog
            // shown for the request.
            if (type == 1 || type == 2) {
                String result = data.getStringExtra("intent_result");
                showDialog();
                httpVehicleFileList(1, result);
            }
        } else if (requestCode == 6019) {
            if (data == null) return;
            // The created vehicle arrives as a serializable VehicleDetail under result_data;
            // without it nothing happens.
            VehicleDetail detail = (VehicleDetail) data.getSerializableExtra("result_data");
            if (detail == null) return;

            Intent intent = new Intent(IdentifyResultMoreActivity.this, IdentifyResultSingleActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("intent_id", detail.getId());
            startActivity(intent);
            // This list is closed, so going back from the single-result screen skips it.
            finish();
        }
    }
}
