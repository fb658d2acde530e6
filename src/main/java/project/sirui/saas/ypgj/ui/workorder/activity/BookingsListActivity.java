/*
 * Lists a vehicle's pending bookings and lets the user either start a new work order or turn one
 * selected booking into a work order. The vehicle comes in as a serializable extra and must be
 * present, because both the header text and every list request read it. One request method serves
 * the first load, pull-to-refresh and load-more. The page counter mPage moves only when a page
 * returns rows. The create-new checkbox and the adapter's selected position are kept mutually
 * exclusive, and the confirm button hands off to CreateEditHeaderInfoActivity and closes this
 * screen.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehicleInfo;
import project.sirui.saas.ypgj.ui.workorder.adapter.BookingsListAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.Booking;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class BookingsListActivity extends BaseTitleActivity {
    /**
     * 车辆
     */
    public static final String VEHICLE_INFO = "VehicleInfo";
    /**
     * Set from the VEHICLE_INFO extra in getIntentData and read by the header text and by every
     * request.
     */
    private VehicleInfo mVehicleInfo;
    private TextView tv_search_info;
    private CheckBox cb_create_work_order;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private BookingsListAdapter mAdapter;

    private Button bt_confirm;

    /**
     * Next page to ask for on load-more. A page-1 response resets it to 1, and each non-empty page
     * then adds one, so after page 1 returns rows it is 2.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookings_list);
        // Must run before the header text below, which reads mVehicleInfo.
        getIntentData();

        setLeftBtn(R.drawable.ic_back_white);

        initViews();
        initListeners();
        // The adapter is created here, after initListeners; the listener lambdas only touch
        // mAdapter when the user acts, so this order works.
        initRecyclerView();

        tv_search_info.setText(SpannableStringUtils.getBuilder("检测到 ")
                .append(mVehicleInfo.getPlateNumber()).setBold()
                .append(" 已存在预约单，请从下方选择处理方式")
                .create());

        // The loading view stays until the first page answers, and httpBookingList then switches
        // to content, empty or error.
        state_layout.showLoadingView();
        httpBookingList(1);
    }

    private void getIntentData() {
        mVehicleInfo = (VehicleInfo) getIntent().getSerializableExtra(VEHICLE_INFO);
    }

    private void initViews() {
        tv_search_info = findViewById(R.id.tv_search_info);
        cb_create_work_order = findViewById(R.id.cb_create_work_order);
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    private void initListeners() {
        // Ticking or unticking create-new clears any selected booking, so only one choice can be
        // active at a time.
        cb_create_work_order.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mAdapter.setSelectedPosition(-1);
            mAdapter.notifyDataSetChanged();
        });

        bt_confirm.setOnClickListener(v -> {
            if (!cb_create_work_order.isChecked() && mAdapter.getSelectedPosition() < 0) {
                showToast("请选择处理方式");
            } else {
                // Type 0 with only the vehicle starts a blank work order, and type 3 below also
                // passes the chosen booking. finish removes this screen from the back stack in
                // both cases.
                if (cb_create_work_order.isChecked()) {
                    Intent intent = new Intent(BookingsListActivity.this, CreateEditHeaderInfoActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("VehicleInfo", mVehicleInfo);
                    startActivity(intent);
                    finish();
                } else {
                    if (mAdapter.getSelectedPosition() >= 0) {
                        // The index stays in range, because a page-1 response clears the data and
                        // the selection together, and load-more only appends.
                        Booking booking = mAdapter.getData().get(mAdapter.getSelectedPosition());
                        Intent intent = new Intent(BookingsListActivity.this, CreateEditHeaderInfoActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("VehicleInfo", mVehicleInfo);
                        intent.putExtra("Booking", booking);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BookingsListAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for mPage, the next unloaded page, while refresh always restarts
                // at page 1.
                httpBookingList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpBookingList(1);
            }
        });

        mAdapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            // Tapping a row's check box first unticks create-new, whose listener also clears the
            // selection. It then toggles: tapping the selected row again deselects it, and tapping
            // any other row makes that row the selection.
            if (view.getId() == R.id.cb_check) {
                cb_create_work_order.setChecked(false);
                if (mAdapter.getSelectedPosition() == position) {
                    mAdapter.setSelectedPosition(-1);
                } else {
                    mAdapter.setSelectedPosition(position);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Subscription of the most recent list request, replaced on every call.
     */
    private ApiDataSubscriber<Page<Booking>> httpBookingList;

    private void httpBookingList(final int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("vehicleId", mVehicleInfo.getId());
        // Only this vehicle's bookings in the two listed statuses are requested, with the list
        // passed under an array-style key.
        params.put("status[]", Arrays.asList("超时未到", "未到店"));
        params.put("page", page);
        httpBookingList = HttpManager.bookingList(params).subscribeWith(new ApiDataSubscriber<Page<Booking>>(BookingsListActivity.this) {
            @Override
            protected void onSuccess(String msg, Page<Booking> data) {
                // Page 1 means a first load or a refresh. It stops the refresh animation and sets
                // no-more-data when the response is null or already the last page (for example
                // totalPage 1). It then drops old rows and the selection and resets mPage before
                // the new rows are appended.
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    boolean noMoreData = data == null || page >= data.getTotalPage();
                    refresh_layout.setNoMoreData(noMoreData);

                    mAdapter.getData().clear();
                    mAdapter.setSelectedPosition(-1);
                    mPage = 1;
                } else {
                    // For later pages, more remain only while page is less than totalPage: page 2
                    // of 3 keeps load-more on, and page 3 of 3 ends it.
                    if (data != null && page < data.getTotalPage()) {
                        refresh_layout.finishLoadMore(0);
                    } else {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    }
                }

                // The counter advances only when rows arrive, so an empty page does not move it.
                if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                    mAdapter.getData().addAll(data.getRows());
                    mPage++;
                }

                // The empty view is judged on the whole accumulated list, not just this page.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<Page<Booking>> error) {
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }

                // With nothing on screen yet, the error view replaces the list; otherwise the
                // loaded rows stay and the error goes to the superclass handler.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }
}
