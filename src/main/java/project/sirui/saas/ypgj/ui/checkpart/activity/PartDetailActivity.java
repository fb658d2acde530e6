/*
 * Shows the stock details of one part, using the StorageStocksParams and StorageStocksQuery
 * objects passed as serialized extras, in a RecyclerView. The adapter receives a header view
 * holding replacement and history links and a tab strip. A second copy of those controls is pinned
 * at the top once the first visible item is past position 0. Both tab strips share one listener
 * that keeps them on the same index and smooth-scrolls to the stock, price or basic-info section.
 * Stock details are fetched again on create, on pull-to-refresh and on error retry. The "more"
 * dialog and the bottom order bar depend on whether the params type is "XS" or "CG".
 */
package project.sirui.saas.ypgj.ui.checkpart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.commonlib.router.route.EpcRoute;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.FeaturesThroughDialog;
import project.sirui.saas.ypgj.dialogfragment.PartOrderDFragment;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.checkpart.adapter.PartDetailAdapter;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.partmanager.activity.PartAddEditActivity;
import project.sirui.saas.ypgj.ui.purchase.dfragment.PurchaseOrderDFragment;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.UBeiUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.PurchaseOrderRelativeLayout;
import project.sirui.saas.ypgj.widget.commonui.SaleOrderRelativeLayout;
import project.sirui.saas.ypgj.widget.recyclerview.RecyclerSmoothScroller;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class PartDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both extras are read without null checks, and initDatas dereferences the query's part during
     * onCreate, so a caller must supply both.
     */
    public static final String STORAGE_STOCKS_PARAMS = "StorageStocksParams";
    /**
     * onActivityResult also reads the edited result under this key; the edit launch uses the same
     * string as a literal.
     */
    public static final String STORAGE_STOCKS_QUERY = "StorageStocksQuery";

    private LinearLayout ll_title_bar;
    private ImageView iv_back;
    private TextView tv_search;
    private ImageView iv_features_through;
    /**
     * 悬停布局
     */
    private LinearLayout ll_suspension_top;
    private TextView tv_replacements_top;
    private TextView tv_history_records_top;
    private TabLayout tab_layout_top;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    /**
     * Copies of the pinned controls inside the adapter's header view, assigned in getTabLayoutView
     * and kept in step with the *_top fields.
     */
    private TextView tab_tv_replacements;
    private TextView tab_tv_history_records;
    private TabLayout tab_tab_layout;

    private PartDetailAdapter mAdapter;

    /**
     * A single scroller instance is reused for every tab jump.
     */
    private RecyclerSmoothScroller mRecyclerSmoothScroller;
    private LinearLayoutManager mLinearLayoutManager;

    private StorageStocksParams mStorageStocksParams;
    private StorageStocksQuery mStorageStocksQuery;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_detail);
        getIntentData();
        initViews();
        // Runs getTabLayoutView, which assigns tab_tv_replacements and tab_tab_layout; initDatas
        // and setTabLayout dereference those fields, so this call must come before them.
        initRecyclerView();
        initListeners();
        initDatas();
        setTabLayout();
        // The adapter already shows the intent data, and the loading view stays until the first
        // stock query returns.
        state_layout.showLoadingView();
        httpStorageStocksQuery();
        // Adds the bottom order bar last, on top of the inflated layout.
        addContentView();
    }

    private void getIntentData() {
        mStorageStocksParams = (StorageStocksParams) getIntent().getSerializableExtra(STORAGE_STOCKS_PARAMS);
        mStorageStocksQuery = (StorageStocksQuery) getIntent().getSerializableExtra(STORAGE_STOCKS_QUERY);
    }

    private void initViews() {
        ll_title_bar = findViewById(R.id.ll_title_bar);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        iv_features_through = findViewById(R.id.iv_features_through);
        iv_features_through.setOnClickListener(this);

        ll_suspension_top = findViewById(R.id.ll_suspension_top);
        tv_replacements_top = findViewById(R.id.tv_replacements_top);
        tv_replacements_top.setOnClickListener(this);
        tv_history_records_top = findViewById(R.id.tv_history_records_top);
        tv_history_records_top.setOnClickListener(this);
        tab_layout_top = findViewById(R.id.tab_layout_top);

        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        // A retry from the error view shows loading again and repeats the same query.
        state_layout.setOnErrorListener(view -> {
            state_layout.showLoadingView();
            httpStorageStocksQuery();
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_search) {
            startActivity(new Intent(this, CheckPartActivity.class));
        } else if (id == R.id.iv_features_through) {
            // type stays 0 unless the params type is "XS" (1) or "CG" (2); the value is only
            // passed to the dialog.
            int type = 0;
            if ("XS".equals(mStorageStocksParams.getType())) {
                type = 1;
            } else if ("CG".equals(mStorageStocksParams.getType())) {
                type = 2;
            }
            FeaturesThroughDialog dialog = new FeaturesThroughDialog(this, type);
            //有备库存
            dialog.addData("有备库存", R.drawable.ic_ubei, d -> {
                d.dismiss();
                UBeiUtils.start(mStorageStocksQuery.getPart().getCode());
            });
            //EPC查询
            if (PermsTreeUtils.isHas("specials.ePC.use")) {
                dialog.addData("EPC查询", R.drawable.ic_epc, d -> {
                    d.dismiss();
                    EpcRoute.startBridge("/epc/partCheckList")
                            .withString("keyword", mStorageStocksQuery.getPart().getCode())
                            .navigation();
                });
            }
            //编辑该配件
            if (PermsTreeUtils.isHas("basics.parts.update") && mStorageStocksQuery.getPart().isCanEdit()) {
                dialog.addData("编辑该配件", R.drawable.module_edit_part, d -> {
                    d.dismiss();
                    Intent intent = new Intent(this, PartAddEditActivity.class);
                    intent.putExtra(PartAddEditActivity.FROM_KEY, PartAddEditActivity.FROM_EDIT);
                    // Sends the adapter's current data; the edited object comes back through
                    // onActivityResult with EDIT_PART.
                    intent.putExtra("StorageStocksQuery", mAdapter.getData());
                    startActivityForResult(intent, Constants.RequestCode.EDIT_PART);
                });
            }
            dialog.show();
        } else if (id == R.id.tv_replacements || id == R.id.tv_replacements_top) {
            Intent intent = new Intent(this, ReplacementListActivity.class);
            intent.putStringArrayListExtra("replacementCodes", (ArrayList<String>) mStorageStocksQuery.getPart().getReplacementCodes());
            startActivity(intent);
        } else if (id == R.id.tv_history_records || id == R.id.tv_history_records_top) {
            Intent intent1 = new Intent(this, HistoryRecordActivity.class);
            // HistoryRecordActivity stores this value as its part id.
            intent1.putExtra(HistoryRecordActivity.INTENT_PART_ID, mStorageStocksQuery.getPart().getPartId());
            startActivity(intent1);
        }
    }

    private void initDatas() {
        // Starts with the pinned strip hidden, matching a list scrolled to position 0.
        ll_suspension_top.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);
        setReplacementViewVisibility();
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerSmoothScroller = new RecyclerSmoothScroller(this);
        recycler_view.setLayoutManager(mLinearLayoutManager);
        mAdapter = new PartDetailAdapter();
        mAdapter.setTabLayoutView(getTabLayoutView());
        mAdapter.setData(mStorageStocksQuery);
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                httpStorageStocksQuery();
            }
        });

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Starts at 0, so nothing changes until the first visible position differs from 0. On
            // an empty list findFirstVisibleItemPosition gives -1, which takes the else branch.
            private int mCurrentPosition;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //首个可见项变化时，切换悬停布局和标题栏样式
                if (mCurrentPosition != mLinearLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // Once item 0 scrolls out of view (for example, the first visible position
                    // goes from 0 to 1), the pinned strip shows and the title bar switches to the
                    // light background with dark icons and dark status-bar text. Returning to 0
                    // restores the theme colours.
                    if (mCurrentPosition >= 1) {
                        ll_suspension_top.setVisibility(View.VISIBLE);
                        ll_title_bar.setBackgroundResource(R.color.colorBg);
                        iv_back.setImageResource(R.drawable.ic_back);
                        iv_features_through.setImageResource(R.drawable.ic_more_black);
                        ImmersionBar.with(PartDetailActivity.this).reset().statusBarColor(R.color.colorBg)
                                .statusBarDarkFont(true).fitsSystemWindows(true).init();
                    } else {
                        ll_suspension_top.setVisibility(View.GONE);
                        ll_title_bar.setBackgroundResource(R.color.colorTheme);
                        iv_back.setImageResource(R.drawable.ic_back_white);
                        iv_features_through.setImageResource(R.drawable.ic_more_white);
                        ImmersionBar.with(PartDetailActivity.this).reset().statusBarColor(R.color.colorTheme)
                                .statusBarDarkFont(false).fitsSystemWindows(true).init();
                    }
                }
            }
        });
    }

    private void setReplacementViewVisibility() {
        List<String> replacementCodes = mStorageStocksQuery.getPart().getReplacementCodes();
        // Null and empty lists both hide the two replacement links.
        if (replacementCodes != null && replacementCodes.size() != 0) {
            tab_tv_replacements.setVisibility(View.VISIBLE);
            tv_replacements_top.setVisibility(View.VISIBLE);
        } else {
            tab_tv_replacements.setVisibility(View.GONE);
            tv_replacements_top.setVisibility(View.GONE);
        }
    }

    private View getTabLayoutView() {
        // The view is inflated against recycler_view for layout params but not attached; the
        // adapter owns where it is shown.
        View view = getLayoutInflater().inflate(R.layout.item_part_detail_suspension, recycler_view, false);
        tab_tv_replacements = view.findViewById(R.id.tv_replacements);
        tab_tv_replacements.setOnClickListener(this);
        tab_tv_history_records = view.findViewById(R.id.tv_history_records);
        tab_tv_history_records.setOnClickListener(this);
        tab_tab_layout = view.findViewById(R.id.tab_layout);
        return view;
    }

    private void setTabLayout() {
        // Both strips get the same three tabs in the same order, because the shared listener maps
        // positions across them.
        tab_tab_layout.addTab(tab_tab_layout.newTab().setText("库存"));
        tab_tab_layout.addTab(tab_tab_layout.newTab().setText("价格"));
        tab_tab_layout.addTab(tab_tab_layout.newTab().setText("基本信息"));

        tab_layout_top.addTab(tab_layout_top.newTab().setText("库存"));
        tab_layout_top.addTab(tab_layout_top.newTab().setText("价格"));
        tab_layout_top.addTab(tab_layout_top.newTab().setText("基本信息"));

        tab_tab_layout.addOnTabSelectedListener(onTabSelectedListener);
        tab_layout_top.addOnTabSelectedListener(onTabSelectedListener);
    }

    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Selects the same index on both strips. A tab that is already selected only fires
            // onTabReselected, which does nothing, so the mirroring comes to an end.
            TabLayout.Tab tab1 = tab_tab_layout.getTabAt(tab.getPosition());
            TabLayout.Tab tab2 = tab_layout_top.getTabAt(tab.getPosition());
            if (tab1 != null) {
                tab1.select();
            }
            if (tab2 != null) {
                tab2.select();
            }

            if (tab.getPosition() == 0) {
                // Each branch targets the adapter position of a section title, with 108 dp
                // converted to pixels passed to the scroller, then starts the scroll through the
                // layout manager.
                mRecyclerSmoothScroller.smoothScrollToPosition(mAdapter.getStockTitleAdapterPosition(), -1, ScreenUtils.dp2px(108.0F));
                mLinearLayoutManager.startSmoothScroll(mRecyclerSmoothScroller);
            } else if (tab.getPosition() == 1) {
                mRecyclerSmoothScroller.smoothScrollToPosition(mAdapter.getPriceTitleAdapterPosition(), -1, ScreenUtils.dp2px(108.0F));
                mLinearLayoutManager.startSmoothScroll(mRecyclerSmoothScroller);
            } else if (tab.getPosition() == 2) {
                mRecyclerSmoothScroller.smoothScrollToPosition(mAdapter.getBasicTitleAdapterPosition(), -1, ScreenUtils.dp2px(108.0F));
                mLinearLayoutManager.startSmoothScroll(mRecyclerSmoothScroller);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Moves both indicators to position without dispatching selection. It then uses reflection to
     * set TabLayout's private selectedTab field, so a later tap on that tab counts as a reselect.
     * If the field lookup fails, the exception is printed and only the indicators have moved.
     */
    private void setTabLayoutScrollPosition(int position) {
        try {
            tab_tab_layout.setScrollPosition(position, 0, true);
            tab_layout_top.setScrollPosition(position, 0, true);
            Field selectedTabField = TabLayout.class.getDeclaredField("selectedTab");
            selectedTabField.setAccessible(true);
            selectedTabField.set(tab_tab_layout, tab_tab_layout.getTabAt(position));
            selectedTabField.set(tab_layout_top, tab_layout_top.getTabAt(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void httpStorageStocksQuery() {
        // mode and warehouseIds come from the params; every other key comes from the query's
        // stock.
        Map<String, Object> params = new HashMap<>();
        params.put("mode", mStorageStocksParams.getMode());
        params.put("ownerCompanyId", mStorageStocksQuery.getStock().getOwnerCompanyId());
        params.put("partId", mStorageStocksQuery.getStock().getPartId());
        params.put("property", mStorageStocksQuery.getStock().getProperty());
        params.put("isNegative", mStorageStocksQuery.getStock().isNegative());
        params.put("warehouseIds", mStorageStocksParams.getCondsBeforeAgg().getStocks().getWarehouseIds());
        params.put("warehouseId", mStorageStocksQuery.getStock().getWarehouseId());
        params.put("positionId", mStorageStocksQuery.getStock().getPositionId());
        params.put("stockId", mStorageStocksQuery.getStock().getStockId());

        HttpManager.storageStocksQueryByWarehouses(params).subscribe(new ApiDataSubscriber<List<StorageStocksQuery.Stock.Details>>(this) {
            @Override
            protected void onSuccess(String message, List<StorageStocksQuery.Stock.Details> details) {
                state_layout.showContentView();
                // finishRefresh(0) ends any refresh animation at once; this also covers the first
                // load, which was not started by a pull.
                refresh_layout.finishRefresh(0);
                // Only the details list on the shared stock object is replaced; the adapter is
                // then given the same object again and fully redrawn.
                mStorageStocksQuery.getStock().setDetails(details);
                setReplacementViewVisibility();
                mAdapter.setData(mStorageStocksQuery);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<List<StorageStocksQuery.Stock.Details>> errorInfo) {
                // The refresh ends flagged as failed, and the error view's retry calls the
                // listener set in initListeners.
                refresh_layout.finishRefresh(false);
                state_layout.showErrorBtnView(errorInfo);
            }
        });
    }

    /**
     * 增加底部布局
     */
    private void addContentView() {
        // Only "XS" and "CG" types get an order bar; for any other type nothing is added.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if ("XS".equals(mStorageStocksParams.getType())) {
            SaleOrderRelativeLayout orderLayout = new SaleOrderRelativeLayout(this, 2);
            // The order dialog is built only inside the callback given to isPassValid. The lambda
            // reads mStorageStocksQuery at click time, so after an edit it uses the replaced
            // object.
            orderLayout.setOnLeftClickListener((view, num) -> PartOrderDFragment.isPassValid(this, mStorageStocksQuery.getStock(), view1 -> {
                PartOrderDFragment.newInstance()
                        .setStorageStocksParams(mStorageStocksParams)
                        .setStorageStocksQuery(mStorageStocksQuery)
                        .show(getSupportFragmentManager());
            }));
            addContentView(orderLayout, params);
        } else if ("CG".equals(mStorageStocksParams.getType())) {
            PurchaseOrderRelativeLayout orderLayout = new PurchaseOrderRelativeLayout(this, 2);
            // Same flow for purchases; here isPassValid gets no stock, only the callback.
            orderLayout.setOnLeftClickListener((view, num) -> PurchaseOrderDFragment.isPassValid(this, view1 -> {
                PurchaseOrderDFragment.newInstance()
                        .setStorageStocksParams(mStorageStocksParams)
                        .setStorageStocksQuery(mStorageStocksQuery)
                        .show(getSupportFragmentManager());
            }));
            addContentView(orderLayout, params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edited result replaces mStorageStocksQuery and the adapter's data, so later
        // refreshes and orders use it.
        if (resultCode == RESULT_OK && requestCode == Constants.RequestCode.EDIT_PART) {
            // An OK result without an intent leaves the current data unchanged.
            if (data == null) {
                return;
            }
            StorageStocksQuery storageStocksQuery = (StorageStocksQuery) data.getSerializableExtra(STORAGE_STOCKS_QUERY);
            // A missing extra also keeps the old data; setReplacementViewVisibility is not rerun
            // here, so the replacement links update on the next successful query.
            if (storageStocksQuery != null) {
                mStorageStocksQuery = storageStocksQuery;
                mAdapter.setData(storageStocksQuery);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
