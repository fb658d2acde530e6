/*
 * Shows one stocktake bill: header text fields above a list of its detail rows, both filled from a
 * single request keyed by the id passed in the launching intent. onCreate reads that id, inflates
 * the layout, binds the views and the adapter, then shows the loading view and sends the request;
 * pull-to-refresh repeats the same request. A success updates the header through setData and
 * replaces the adapter's rows, while a failure shows the error view only if no rows are on screen.
 */
package project.sirui.saas.ypgj.ui.warehouse.stocktakelist.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.adapter.StockTakeDetailAdapter;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.entity.StockTakeOrder;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * @Description：盘点单详情
 */
public class StockTakeDetailActivity extends BaseTitleActivity {

    /**
     * Extra key the list screen uses to pass the taking id.
     */
    public static final String INTENT_TAKING_ID = "intent_taking_id";
    private long mTakingId;

    private TextView tv_order_code;
    private TextView tv_remark;
    private TextView tv_status;
    private TextView tv_date;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    private StockTakeDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to -1 when the extra is missing, and the request is then sent with -1.
        mTakingId = getIntent().getLongExtra(INTENT_TAKING_ID, -1);
        // The layout must be set before initViews, since findViewById finds views only in the
        // inflated content.
        setContentView(R.layout.old_activity_stock_take_detail);
        setTitleText("盘点单详情");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorWhite);

        setLeftBtn(R.drawable.old_ic_back);

        initViews();
        initRecyclerView();

        state_layout.showLoadingView();
        httpStockTakeOrders();
    }

    @Override
    protected void setStatusBar() {
        // White status bar with dark icons, matching the white title bar set in onCreate.
        ImmersionBar.with(this).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).init();
    }

    private void initViews() {
        tv_order_code = findViewById(R.id.tv_order_code);
        tv_remark = findViewById(R.id.tv_remark);
        tv_status = findViewById(R.id.tv_status);
        tv_date = findViewById(R.id.tv_date);

        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StockTakeDetailAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpStockTakeOrders();
            }
        });
    }

    private void httpStockTakeOrders() {
        HttpManager.stockTakeOrders(mTakingId).subscribe(new ApiDataSubscriber<StockTakeOrder>(this) {
            @Override
            protected void onSuccess(String msg, StockTakeOrder data) {
                refresh_layout.finishRefresh(0);
                // A null result keeps the previous header and rows, so a refresh that returns
                // nothing leaves the old data shown.
                if (data != null) {
                    setData(data.getHeader());
                    mAdapter.setData(data.getDetails());
                }

                // The choice between the empty and content views looks only at the adapter's rows;
                // header fields are not considered.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<StockTakeOrder> error) {
                super.onError(error);
                refresh_layout.finishRefresh(false);
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                }
            }
        });
    }

    private void setData(StockTakeOrder.Header header) {
        // A missing header leaves the text views as they were.
        if (header == null) {
            return;
        }

        tv_order_code.setText(header.getBillNo());
        tv_remark.setText(header.getRemark());
        tv_date.setText(header.getBillDate());
        // Status 4 is drawn in colorText3 and every other status in colorTheme; the label text
        // comes from BusinessUtils.getStockTakeStatus.
        tv_status.setTextColor(ColorUtils.getColor(header.getStatus() == 4 ? R.color.colorText3 : R.color.colorTheme));
        tv_status.setText(BusinessUtils.getStockTakeStatus(header.getStatus()));
    }

}
