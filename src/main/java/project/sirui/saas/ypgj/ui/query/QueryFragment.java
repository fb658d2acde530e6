/*
 * Shows a paged, sortable and filterable list of stock query results in a lazily loaded fragment,
 * started in either WAREHOUSE or SALES mode. Taps on the sort tabs, a confirmed filter dialog or a
 * search result coming back all go through notifyRefresh. notifyRefresh clears the list and calls
 * httpStorageStocksQuery for page 1. httpStorageStocksQuery turns keyWord, orderBy, orderAsc and
 * mPartsFilter into a StorageStocksParams request, and its subscriber either appends rows or shows
 * the empty or error state. mPage holds the next page for load-more, and httpPartsFilter keeps the
 * filter options cached until the search keyword changes.
 */
package project.sirui.saas.ypgj.ui.query;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.query.activity.SearchActivity;
import project.sirui.saas.ypgj.ui.query.adapter.QueryListAdapter;
import project.sirui.saas.ypgj.ui.query.dialog.PartFilterDialog;
import project.sirui.saas.ypgj.ui.query.entity.PartsFilter;
import project.sirui.saas.ypgj.ui.query.entity.PartsFilterSub;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetail;
import project.sirui.saas.ypgj.ui.warehouse.querypart.activity.PartDetailStockTakeActivity;
import project.sirui.saas.ypgj.utils.CollectionUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class QueryFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Query-type values passed to newInstance; only WAREHOUSE makes a tap on a list item open the
     * stock-take detail page, and either value is also handed to the adapter as its swipe menu
     * type.
     */
    public static final int WAREHOUSE = 0;
    public static final int SALES = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface QueryType {
    }
    /**
     * Stores the type in the fragment arguments under "queryType", which init reads back into
     * mQueryType before the adapter is built.
     */
    public static QueryFragment newInstance(@QueryType int queryType) {
        QueryFragment mPartFragment1 = new QueryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("queryType", queryType);
        mPartFragment1.setArguments(bundle);
        return mPartFragment1;
    }

    /**
     * Stays WAREHOUSE when the fragment is created without arguments.
     */
    @QueryType
    private int mQueryType = WAREHOUSE;
    private LinearLayout ll_search, ll_sales, ll_price, ll_stock, ll_filter;
    private TextView tv_search, tv_sales, tv_price, tv_stock, tv_filter;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private QueryListAdapter mAdapter;

    /**
     * Current search text, sent both in the stock query and in the filter-options request; it
     * changes only through the search screen's result.
     */
    private String keyWord = "";
    /**
     * Sort column: 0 sorts by sales quantity, 1 by retail price and 2 by stock quantity, matching
     * the three sort tabs.
     */
    private int orderBy = 0;
    private boolean orderAsc = false;
    /**
     * Next page for load-more to request; it is reset to 1 on refresh and increased only after a
     * response that has rows.
     */
    private int mPage = 1;

    /**
     * Created on first use in showPartFilterDialog and reused after that.
     */
    private PartFilterDialog partFilterDialog = null;
    /**
     * Current filter state; initDatas sets it before any query, because httpStorageStocksQuery
     * reads it without a null check.
     */
    private PartsFilter mPartsFilter = null;
    /**
     * True when filter options must be fetched again, which happens at start and after the keyword
     * changes; httpPartsFilter clears it after a successful fetch.
     */
    private boolean refreshPartsFilter = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.old_fragment_query;
    }

    @Override
    protected void init() {
        // Must run before initRecyclerView, which passes mQueryType to the adapter.
        if (getArguments() != null) {
            mQueryType = getArguments().getInt("queryType");
        }
        initViews();
        initRecyclerView();
        initDatas();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // The first load is put off until the fragment first becomes visible.
        notifyRefresh();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    private void initViews() {
        ll_search = findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        tv_search = findViewById(R.id.tv_search);

        ll_sales = findViewById(R.id.ll_sales);
        ll_sales.setOnClickListener(this);
        tv_sales = findViewById(R.id.tv_sales);

        ll_price = findViewById(R.id.ll_price);
        ll_price.setOnClickListener(this);
        tv_price = findViewById(R.id.tv_price);

        ll_stock = findViewById(R.id.ll_stock);
        ll_stock.setOnClickListener(this);
        tv_stock = findViewById(R.id.tv_stock);

        ll_filter = findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);
        tv_filter = findViewById(R.id.tv_filter);

        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Request code 6000 is the one onActivityResult checks; the current search text is passed
        // in so the search screen opens with it already filled.
        if (id == R.id.ll_search) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("intent_search_content", tv_search.getText().toString());
            startActivityForResult(intent, 6000);
            requireActivity().overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        } else if (id == R.id.ll_sales) {
            // Each sort tab updates the sort state and then reloads from page 1, so the new order
            // applies from the top of the list.
            changeSortStatus(0);
            notifyRefresh();
        } else if (id == R.id.ll_price) {
            changeSortStatus(1);
            notifyRefresh();
        } else if (id == R.id.ll_stock) {
            changeSortStatus(2);
            notifyRefresh();
        } else if (id == R.id.ll_filter) {
            // Opens the filter dialog and fills it with fresh or cached options.
            httpPartsFilter();
        }
    }

    /**
     * 初始化配件列表
     */
    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new QueryListAdapter();
        mAdapter.setSwipeMenuType(mQueryType);
        recycler_view.setAdapter(mAdapter);
        // Pull-to-refresh always asks for page 1, while load-more asks for mPage, which the
        // success handler has already moved past the last page loaded.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                httpStorageStocksQuery(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpStorageStocksQuery(mPage);
            }
        });

        // Child clicks carry the row position, so the row data is read from the adapter's current
        // list.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StorageStocksQuery query = mAdapter.getData().get(position);
            int id = view.getId();
            if (id == R.id.ll_item) {
                // In SALES mode a tap on the item itself does nothing here.
                if (mQueryType == WAREHOUSE) {
                    Intent intent = new Intent(getContext(), PartDetailStockTakeActivity.class);
                    intent.putExtra("intent_id", query.getPart().getPartId());
                    intent.putExtra("intent_ownerCompanyId", query.getStock().getOwnerCompanyId());
                    startActivity(intent);
                }
            } else if (id == R.id.tv_add_quotation_basket) {
                httpPartDetail(
                        query.getPart().getPartId(),
                        new ApiDataSubscriber<PartDetail>(this) {
                            @Override
                            protected void onSuccess(String msg, PartDetail data) {
                            }
                        });
            } else if (id == R.id.tv_order_now) {
                httpPartDetail(
                        query.getPart().getPartId(),
                        new ApiDataSubscriber<PartDetail>(this) {
                            @Override
                            protected void onSuccess(String msg, PartDetail data) {
                            }
                        });
            }
        });
    }

    private void initDatas() {
        mPartsFilter = new PartsFilter();
        mPartsFilter.init();
    }

    /**
     * 刷新数据
     */
    private void notifyRefresh() {
        // A request may still be running from an earlier refresh or load-more; its refresh and
        // load-more indicators are closed and its subscriber disposed so a stale page cannot be
        // added to the list that is about to be cleared.
        if (httpStorageStocksQuery != null) {
            // 正在加载
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpStorageStocksQuery.dispose();
        }
        state_layout.showLoadingView();
        // Clearing the list and resetting mPage before the request means onSuccess starts from an
        // empty list for page 1.
        mAdapter.getData().clear();
        mPage = 1;
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        httpStorageStocksQuery(1);
    }

    /**
     * 切换排序展示状态
     */
    private void changeSortStatus(int orderBy) {
        // Tapping the active tab again flips the direction, while switching tabs starts in
        // descending order; for example, with price selected and descending, a tap on price gives
        // ascending, and a tap on stock then gives stock descending.
        if (this.orderBy == orderBy) {
            orderAsc = !orderAsc;
        } else {
            orderAsc = false;
        }
        tv_sales.setTextColor(ContextCompat.getColor(requireContext(), orderBy == 0 ? R.color.colorText1 : R.color.colorText2));
        tv_sales.setTypeface(Typeface.DEFAULT, orderBy == 0 ? Typeface.BOLD : Typeface.NORMAL);
        tv_price.setTextColor(ContextCompat.getColor(requireContext(), orderBy == 1 ? R.color.colorText1 : R.color.colorText2));
        tv_price.setTypeface(Typeface.DEFAULT, orderBy == 1 ? Typeface.BOLD : Typeface.NORMAL);
        tv_stock.setTextColor(ContextCompat.getColor(requireContext(), orderBy == 2 ? R.color.colorText1 : R.color.colorText2));
        tv_stock.setTypeface(Typeface.DEFAULT, orderBy == 2 ? Typeface.BOLD : Typeface.NORMAL);

        // this.orderBy still holds the old column here, so the up icon shows only when the same
        // tab was tapped and the order is now ascending; a newly chosen tab shows the down icon
        // and the other tabs show the default icon, and the selected tab also gets a drawable
        // below its text.
        tv_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0, orderBy == 0 ? ((this.orderBy == orderBy && orderAsc) ? R.drawable.old_icon_up : R.drawable.old_search_down) : R.drawable.old_icon_the_default, orderBy == 0 ? R.drawable.old_the_selected : 0);
        tv_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, orderBy == 1 ? ((this.orderBy == orderBy && orderAsc) ? R.drawable.old_icon_up : R.drawable.old_search_down) : R.drawable.old_icon_the_default, orderBy == 1 ? R.drawable.old_the_selected : 0);
        tv_stock.setCompoundDrawablesWithIntrinsicBounds(0, 0, orderBy == 2 ? ((this.orderBy == orderBy && orderAsc) ? R.drawable.old_icon_up : R.drawable.old_search_down) : R.drawable.old_icon_the_default, orderBy == 2 ? R.drawable.old_the_selected : 0);

        // Saved only after the icons are set, because the icon choice above compares against the
        // old value.
        this.orderBy = orderBy;
    }

    /**
     * Builds a flat parameter map from the search and filter state; minPrice and maxPrice are
     * added only when they are not empty, and the list filters are added only when mPartsFilter is
     * not null.
     */
    private Map<String, Object> getHttpParams(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyWord", keyWord);
        if (mPartsFilter != null) {
            if (!TextUtils.isEmpty(mPartsFilter.getMinPrice())) {
                params.put("minPrice", mPartsFilter.getMinPrice());
            }
            if (!TextUtils.isEmpty(mPartsFilter.getMaxPrice())) {
                params.put("maxPrice", mPartsFilter.getMaxPrice());
            }
            params.put("brands", UiHelper.replaceAll(CollectionUtils.transform(mPartsFilter.getBrandsSelected(), PartsFilterSub::getKeyWord)));
            params.put("productionPlaces", UiHelper.replaceAll(CollectionUtils.transform(mPartsFilter.getProductionPlaces(), PartsFilterSub::getKeyWord)));
            params.put("vehModels", UiHelper.replaceAll(CollectionUtils.transform(mPartsFilter.getVehModelsSelected(), PartsFilterSub::getKeyWord)));
        }
        params.put("page", page);
        params.put("orderBy", orderBy);
        params.put("orderAsc", orderAsc);
        return params;
    }

    /**
     * Holds the latest stock-query subscriber so notifyRefresh can dispose it.
     */
    private ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>> httpStorageStocksQuery;
    /**
     * 查询库存配件
     */
    private void httpStorageStocksQuery(int page) {
        StorageStocksParams params = new StorageStocksParams();
        params.setType("KC");
        params.getCondsBeforeAgg().getParts().setKeyWord(keyWord);
        // Sales quantity is requested as a field only when sorting by it.
        params.getFields().setSaleQty(orderBy == 0);
        List<Long> companyIds = CollectionUtils.transform(mPartsFilter.getCompaniesSelected(), PartsFilterSub::getId);
        // With no company selected the owner company id is set to -1 in place of a list of ids.
        if (companyIds.size() == 0) {
            params.getCondsBeforeAgg().getStocks().setOwnerCompanyId(-1L);
        } else {
            params.getCondsBeforeAgg().getStocks().setOwnerCompanyIds(companyIds);
        }
        params.getCondsBeforeAgg().getParts().setBrands(UiHelper.replaceAll(CollectionUtils.transform(mPartsFilter.getBrandsSelected(), PartsFilterSub::getKeyWord)));
        params.getCondsBeforeAgg().getParts().setProductionPlaces(UiHelper.replaceAll(CollectionUtils.transform(mPartsFilter.getProductionPlacesSelected(), PartsFilterSub::getKeyWord)));
        params.getCondsBeforeAgg().getParts().setVehModels(UiHelper.replaceAll(CollectionUtils.transform(mPartsFilter.getVehModelsSelected(), PartsFilterSub::getKeyWord)));
        // A single range on the "retail" key carries the filter's min and max price.
        List<StorageStocksParams.CondsBeforeAgg.Stocks.Range> ranges = new ArrayList<>();
        StorageStocksParams.CondsBeforeAgg.Stocks.Range range = new StorageStocksParams.CondsBeforeAgg.Stocks.Range();
        range.setKey("retail");
        range.setMin(mPartsFilter.getMinPrice());
        range.setMax(mPartsFilter.getMaxPrice());
        ranges.add(range);
        params.getCondsBeforeAgg().getStocks().setRanges(ranges);
        params.getAgg().setOwnerCompanyId(true);
        params.getAgg().setPartId(true);
        // The sort string joins the column and direction, for example orderBy 1 with descending
        // gives "retail-desc".
        String sortName = "";
        if (orderBy == 0) {
            sortName = "saleQty";
        } else if (orderBy == 1) {
            sortName = "retail";
        } else if (orderBy == 2) {
            sortName = "stockQty";
        }
        params.setSort(sortName + "-" + (orderAsc ? "asc" : "desc"));
        params.setPage(page);

        httpStorageStocksQuery = HttpManager.storageStocksQuery(params)
                .subscribeWith(
                new ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>>(this) {
                    @Override
                    protected void onSuccess(String msg, StorageStocksPage<StorageStocksQuery> data) {
                        // A page-1 response replaces the list, which covers pull-to-refresh as
                        // well as notifyRefresh.
                        if (page == 1) {
                            refresh_layout.finishRefresh(0);
                            // No-more-data is set when the response is null or page 1 already
                            // reaches the total page count, so load-more is turned off for
                            // single-page results.
                            refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());
                            mAdapter.getData().clear();
                            mPage = 1;
                        } else {
                            // For later pages the footer ends with no more data once page reaches
                            // the total page count; for example, with 3 total pages, loading page
                            // 3 stops further load-more.
                            if (data == null || page >= data.getTotalPage()) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            } else {
                                refresh_layout.finishLoadMore(0);
                            }
                        }
                        // mPage moves on only when rows came back; for example, page 1 with rows
                        // sets mPage from 1 to 2, so the next load-more asks for page 2.
                        if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                            mAdapter.getData().addAll(data.getRows());
                            mPage++;
                        }
                        // The empty view shows only when the whole list is empty, not when a later
                        // page adds nothing.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<StorageStocksPage<StorageStocksQuery>> error) {
                        // The indicator that started the request is closed with a failure result.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }
                        // The full-screen error view shows only when nothing is listed; otherwise
                        // the list stays and the base subscriber's error handling runs.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                }
            );
    }

    /**
     * 配件查询结果筛选
     */
    private void showPartFilterDialog() {
        if (partFilterDialog == null) {
            partFilterDialog = new PartFilterDialog(requireContext());
            partFilterDialog.setOnConfirmListener(new PartFilterDialog.OnConfirmListener() {
                @Override
                public void onConfirm(PartFilterDialog dialog, View view, PartsFilter data) {
                    // Confirming replaces the whole filter state with the dialog's data and
                    // reloads from page 1.
                    dialog.dismiss();
                    mPartsFilter = data;
                    notifyRefresh();
                }
            });
        }
        partFilterDialog.show();
    }

    /**
     * 筛选
     */
    private void httpPartsFilter() {
        // The dialog is shown before the options arrive and is filled later by setData.
        showPartFilterDialog();
        if (refreshPartsFilter) {
            HttpManager.partsFilter(keyWord).subscribe(new ApiDataSubscriber<PartsFilter>(this) {
                @Override
                protected void onSuccess(String msg, PartsFilter data) {
                    List<PartsFilterSub> list = data.getCompanies();
                    // Newly fetched options have no checked companies, so each company selected
                    // before is looked up by id in the new list, checked, and added to the new
                    // selection.
                    for (PartsFilterSub item1 : mPartsFilter.getCompaniesSelected()) {
                        for (PartsFilterSub item2 : list) {
                            if (item1.getId() == item2.getId()) {
                                item2.setChecked(true);
                                data.getCompaniesSelected().add(item2);
                                break;
                            }
                        }
                    }
                    // Later opens reuse this result until a new keyword sets the flag again.
                    refreshPartsFilter = false;
                    mPartsFilter = data;
                    partFilterDialog.setData(mPartsFilter);
                }

                @Override
                protected void onError(ErrorInfo<PartsFilter> error) {
                    super.onError(error);
                    // On failure the dialog is given null data.
                    partFilterDialog.setData(null);
                }
            });
        } else {
            // With no keyword change, the dialog gets the cached filter, which keeps the user's
            // current selections.
            partFilterDialog.setData(mPartsFilter);
        }
    }

    /**
     * Calls showDialog before the part-detail request and lets the caller's subscriber handle the
     * result; the second argument is always 0.
     */
    private void httpPartDetail(long id, ApiDataSubscriber<PartDetail> callback) {
        showDialog();
        HttpManager.partDetail(id, 0L).subscribe(callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen, started with request code 6000, is
        // handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 6000) {
            if (data == null) return;
            String result = data.getStringExtra("intent_search_content");
            // 先更新搜索框的值
            tv_search.setText(result);
            // 再赋值加载
            if (TextUtils.isEmpty(result)) {
                tv_search.setHint("输入OE号或关键字");
            } else {
                tv_search.setHint("");
            }
            // A changed keyword marks the filter options as stale, since they are fetched for a
            // given keyword.
            if (!keyWord.equals(result)) {
                keyWord = result;
                refreshPartsFilter = true;
            }
            // The list reloads even when the keyword is the same.
            notifyRefresh();
        }
    }
}
