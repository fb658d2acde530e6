/*
 * Shows a paged, sortable list of stock records whose first page and query parameters arrive
 * through the launching Intent, and lets the user re-sort, switch the displayed price column,
 * filter, open a record's detail, view replacement codes or add a record to an order. Every sort,
 * price-while-price-sorted or filter change goes through notifyRefresh, which cancels any running
 * request, clears the list and fetches page 1 again. Load-more fetches the page held in mPage. The
 * single mStorageStocksParams object is shared state: each query writes page and sort into it in
 * place, and that same object is handed to the detail screen, the filter dialog and the order
 * dialogs.
 */
package project.sirui.saas.ypgj.ui.checkpart.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.dialog.FeaturesThroughDialog;
import project.sirui.saas.ypgj.dialogfragment.PartOrderDFragment;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.popup.RecyclerFullPopupWindow;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.checkpart.adapter.PartListAdapter;
import project.sirui.saas.ypgj.ui.checkpart.dialog.PartFilterDialog;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.purchase.dfragment.PurchaseOrderDFragment;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.PurchaseOrderRelativeLayout;
import project.sirui.saas.ypgj.widget.commonui.SaleOrderRelativeLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class PartListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; the caller must supply both, since initDatas dereferences the params and
     * the page without null checks.
     */
    public static final String STORAGE_STOCKS_PARAMS = "StorageStocksParams";
    public static final String STORAGE_STOCKS_QUERY_PAGE = "StorageStocksQueryPage";
    private ImageView iv_back;
    private TextView tv_search_content;
    private ImageView iv_features_through;
    private LinearLayout ll_sort_type;
    private TextView tv_sort_type;
    private ImageView iv_sort_arrow;
    /**
     * Remembered so a later price-column change can rebuild the sort string with the same
     * direction.
     */
    private String sortTypeKey = "";
    private String sortTypeOrder = "";
    /**
     * Filter dialog selections from the last confirm, passed back into the dialog the next time it
     * opens.
     */
    private List<Integer> mSelectedPositions;
    /**
     * Index into sortTypes; 0 is the first entry, the unsorted default label.
     */
    private int sortTypePosition;
    private LinearLayout ll_price_type;
    private TextView tv_price_type;
    private ImageView iv_price_arrow;
    private RecyclerFullPopupWindow<String> sortTypePopupWindow;
    private RecyclerFullPopupWindow<String> priceTypePopupWindow;
    private final List<String> sortTypes = new ArrayList<>();

    /**
     * Kept in lockstep with priceTypeParams: entries are added in pairs, so priceTypePosition
     * indexes both lists.
     */
    private List<String> priceTypes = new ArrayList<>();
    private List<String> priceTypeParams = new ArrayList<>(); // retail---零售价,allot---调拨价,platform---平台价,wholesale---批发价,wholesale1---批发价1,wholesale2---批发价2,wholesale3---批发价3,wholesale4---批发价4,taxed---含税进价,untaxed---未税进价

    /**
     * Index into both price lists; only meaningful when they are non-empty.
     */
    private int priceTypePosition = 0;

    private LinearLayout ll_filter;
    private StateLayout state_layout;
    private SRRefreshLayout refresh_layout;
    private RecyclerView recycler_view;
    private PartListAdapter mAdapter;

    private StorageStocksParams mStorageStocksParams;
    /**
     * Deep copy taken before any query writes page or sort into the live params; given to the
     * filter dialog next to the live object.
     */
    private StorageStocksParams mStorageStocksParamsClone;
    private StorageStocksPage<StorageStocksQuery> mStorageStocksQueryPage;

    private PartFilterDialog partFilterDialog = null;

    /**
     * Sort argument sent with every query, in the form "key-order", or null for no sorting.
     */
    private String sorts = null;

    /**
     * initRecyclerView must run before initDatas because initDatas fills mAdapter, and
     * getIntentData must run first because both initDatas and addContentView read the params.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_list);
        getIntentData();
        initViews();
        initRecyclerView();
        initDatas();
        addContentView();
    }

    private void getIntentData() {
        mStorageStocksParams = (StorageStocksParams) getIntent().getSerializableExtra(STORAGE_STOCKS_PARAMS);
        // The clone keeps the Intent values, since httpStorageStocksQuery later mutates
        // mStorageStocksParams in place.
        mStorageStocksParamsClone = CloneUtils.deepClone(mStorageStocksParams, StorageStocksParams.class);
        mStorageStocksQueryPage = (StorageStocksPage<StorageStocksQuery>) getIntent().getSerializableExtra(STORAGE_STOCKS_QUERY_PAGE);
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_search_content = findViewById(R.id.tv_search_content);
        tv_search_content.setOnClickListener(this);
        iv_features_through = findViewById(R.id.iv_features_through);
        iv_features_through.setOnClickListener(this);
        ll_sort_type = findViewById(R.id.ll_sort_type);
        ll_sort_type.setOnClickListener(this);
        tv_sort_type = findViewById(R.id.tv_sort_type);
        iv_sort_arrow = findViewById(R.id.iv_sort_arrow);
        ll_price_type = findViewById(R.id.ll_price_type);
        ll_price_type.setOnClickListener(this);
        tv_price_type = findViewById(R.id.tv_price_type);
        iv_price_arrow = findViewById(R.id.iv_price_arrow);
        ll_filter = findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_search_content) {
            startActivity(new Intent(this, CheckPartActivity.class));
        } else if (viewId == R.id.iv_features_through) {
            // Maps the params type to the dialog's type code: "XS" gives 1, "CG" gives 2, anything
            // else 0.
            int type = 0;
            if ("XS".equals(mStorageStocksParams.getType())) {
                type = 1;
            } else if ("CG".equals(mStorageStocksParams.getType())) {
                type = 2;
            }
            FeaturesThroughDialog featuresThroughDialog = new FeaturesThroughDialog(PartListActivity.this, type);
            featuresThroughDialog.show();
        } else if (viewId == R.id.ll_sort_type) {
            showSortTypePopupWindow(view);
        } else if (viewId == R.id.ll_price_type) {
            showPriceTypePopupWindow(view);
        } else if (viewId == R.id.ll_filter) {
            showPartFilterDialog();
        }
    }

    /**
     * Next page number for load-more; set from the Intent page and advanced after each non-empty
     * response.
     */
    private int mPage = 1;

    /**
     * Builds the price columns the user may see: a column is offered when either permission of its
     * pair is held, so the lists can be empty.
     */
    private void initDatas() {
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.retailPrice", "specials.pricesRead.rests.retailPrice")) {
            priceTypes.add("零售价");
            priceTypeParams.add("retail");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.transferPrice", "specials.pricesRead.rests.transferPrice")) {
            priceTypes.add("调拨价");
            priceTypeParams.add("allot");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.platformPrice", "specials.pricesRead.rests.platformPrice")) {
            priceTypes.add("平台价");
            priceTypeParams.add("platform");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.wholeSalePrice", "specials.pricesRead.rests.wholeSalePrice")) {
            priceTypes.add("批发价");
            priceTypeParams.add("wholesale");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.wholeSalePrice1", "specials.pricesRead.rests.wholeSalePrice1")) {
            priceTypes.add("批发价1");
            priceTypeParams.add("wholesale1");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.wholeSalePrice2", "specials.pricesRead.rests.wholeSalePrice2")) {
            priceTypes.add("批发价2");
            priceTypeParams.add("wholesale2");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.wholeSalePrice3", "specials.pricesRead.rests.wholeSalePrice3")) {
            priceTypes.add("批发价3");
            priceTypeParams.add("wholesale3");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.wholeSalePrice4", "specials.pricesRead.rests.wholeSalePrice4")) {
            priceTypes.add("批发价4");
            priceTypeParams.add("wholesale4");
        }
        // One purchase-price permission unlocks two columns, tax-included and tax-excluded.
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.purchasedPrice", "specials.pricesRead.rests.purchasedPrice")) {
            priceTypes.add("含税进价");
            priceTypeParams.add("taxed");

            priceTypes.add("未税进价");
            priceTypeParams.add("untaxed");
        }

        sortTypes.add("综合");
        sortTypes.add("销量升序");
        sortTypes.add("销量降序");
        // Price sort entries exist only when some price column exists, so sort indices shift; the
        // sort popup therefore decodes the choice from the label text, not its index.
        if (priceTypes.size() > 0) {
            sortTypes.add("价格升序");
            sortTypes.add("价格降序");
        }
        sortTypes.add("库存升序");
        sortTypes.add("库存降序");

        // Purchase lists default to the tax-included column: with only retail and taxed permitted,
        // priceTypeParams is [retail, taxed] and the position becomes 1; without taxed it falls
        // back to 0.
        if ("CG".equals(mStorageStocksParams.getType())) {
            int index = priceTypeParams.indexOf("taxed");
            if (index == -1) index = 0;

            priceTypePosition = index;
        }

        // With no permitted price column, the label and the adapter's price parameter are both
        // empty.
        String priceType = priceTypes.size() > 0 ? priceTypes.get(priceTypePosition) : "";

        iv_price_arrow.setVisibility(priceTypes.size() > 0 ? View.VISIBLE : View.GONE);
        String priceTypeParam = priceTypeParams.size() > 0 ? priceTypeParams.get(priceTypePosition) : "";

        tv_sort_type.setText(sortTypes.get(sortTypePosition));
        tv_price_type.setText(priceType);

        // The Intent already holds the rows of its page, so load-more starts one after it: page 1
        // means the next load asks for page 2.
        mPage = mStorageStocksParams.getPage() + 1;

        mAdapter.setType(mStorageStocksParams.getType());
        mAdapter.setMode(mStorageStocksParams.getMode());
        mAdapter.setPriceType(priceType, priceTypeParam);
        mAdapter.setData(mStorageStocksQueryPage.getRows());
        mAdapter.notifyDataSetChanged();

        // Chooses the empty or content state for the Intent's first rows before any request has
        // run.
        if (mAdapter.getData().size() == 0)
            state_layout.showEmptyView();
        else
            state_layout.showContentView();

    }

    private void initRecyclerView() {
        // Lets the state layout coordinate with the pull-to-refresh container it wraps.
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PartListAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Load-more asks for mPage; pull-to-refresh always restarts at page 1, which replaces
            // the list.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpStorageStocksQuery(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpStorageStocksQuery(1);
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            StorageStocksQuery item = mAdapter.getData().get(position);
            Intent intent = new Intent(PartListActivity.this, PartDetailActivity.class);
            // Passes the live params, so the detail screen sees the current page and sort values
            // too.
            intent.putExtra("StorageStocksParams", mStorageStocksParams);
            intent.putExtra("StorageStocksQuery", item);
            startActivity(intent);
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StorageStocksQuery item = (StorageStocksQuery) adapter.getData().get(position);

            int viewId = view.getId();
            if (viewId == R.id.bt_check_replacement) {
                Intent intent = new Intent(PartListActivity.this, ReplacementListActivity.class);
                intent.putStringArrayListExtra("replacementCodes", (ArrayList<String>) item.getPart().getReplacementCodes());
                startActivity(intent);
            } else if (viewId == R.id.bt_check_part_order) {
                addOrder(item);
            }

        });
    }

    /**
     * Adds a floating order widget over the content for sales ("XS") or purchase ("CG") lists;
     * other types get no overlay.
     */
    private void addContentView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if ("XS".equals(mStorageStocksParams.getType())) {
            SaleOrderRelativeLayout saleOrderRelativeLayout = new SaleOrderRelativeLayout(PartListActivity.this, 1);
            addContentView(saleOrderRelativeLayout, params);
        } else if ("CG".equals(mStorageStocksParams.getType())) {
            PurchaseOrderRelativeLayout purchaseOrderRelativeLayout = new PurchaseOrderRelativeLayout(PartListActivity.this, 1);
            addContentView(purchaseOrderRelativeLayout, params);
        }
    }

    /**
     * Opens the matching order dialog only after its isPassValid check passes; the sales check
     * also receives the record's stock.
     */
    private void addOrder(StorageStocksQuery item) {
        if ("XS".equals(mStorageStocksParams.getType())) {
            PartOrderDFragment.isPassValid(this, item.getStock(), v -> PartOrderDFragment.newInstance().setStorageStocksParams(mStorageStocksParams).setStorageStocksQuery(item).show(getSupportFragmentManager()));
        } else if ("CG".equals(mStorageStocksParams.getType())) {
            PurchaseOrderDFragment.isPassValid(this, v -> PurchaseOrderDFragment.newInstance().setStorageStocksParams(mStorageStocksParams).setStorageStocksQuery(item).show(getSupportFragmentManager()));
        }
    }

    /**
     * The popup is built once but its data, selected row and click listener are reset on every
     * open, so it always reflects the current lists.
     */
    private void showSortTypePopupWindow(View view) {
        if (sortTypePopupWindow == null) {
            sortTypePopupWindow = new RecyclerFullPopupWindow<>(this);
        }
        sortTypePopupWindow.setData(sortTypes);
        sortTypePopupWindow.setSelected(sortTypePosition);
        sortTypePopupWindow.setOnItemClickListener((popupWindow, adapter, view12, position) -> {
            popupWindow.dismiss();
            sortTypePosition = position;
            String text = sortTypes.get(position);
            tv_sort_type.setText(text);

            // The label prefix picks the key and its suffix the direction: "价格降序" with the
            // wholesale column selected gives key "wholesale" and order "desc", so sorts becomes
            // "wholesale-desc"; the default entry leaves both empty and sorts becomes null.
            String key = "";
            if (text.startsWith("销量")) {
                key = "saleQty";
            } else if (text.startsWith("价格")) {
                key = priceTypeParams.get(priceTypePosition);
            } else if (text.startsWith("库存")) {
                key = "stockQty";
            }

            String order = "";
            if (text.endsWith("升序")) {
                order = "asc";
            } else if (text.endsWith("降序")) {
                order = "desc";
            }

            this.sortTypeKey = key;
            this.sortTypeOrder = order;
            setSortParams(key, order);
            notifyRefresh();
        });
        // Rotates the arrow to 180 degrees while the popup is open; the dismiss listener reverses
        // that same animator back to 0.
        ObjectAnimator animator = UiHelper.ofFloatRotation(iv_sort_arrow, 0f, 180f);
        sortTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animator.reverse();
            }
        });
        sortTypePopupWindow.show(view);
    }

    /**
     * Changing the price column always updates the adapter's displayed price, whether or not a new
     * request follows.
     */
    private void showPriceTypePopupWindow(View view) {
        if (priceTypePopupWindow == null) {
            priceTypePopupWindow = new RecyclerFullPopupWindow<>(this);
        }
        priceTypePopupWindow.setData(priceTypes);
        priceTypePopupWindow.setSelected(priceTypePosition);
        priceTypePopupWindow.setOnItemClickListener((popupWindow, adapter, view1, position) -> {
            popupWindow.dismiss();
            priceTypePosition = position;
            tv_price_type.setText(priceTypes.get(position));
            mAdapter.setPriceType(priceTypes.get(position), priceTypeParams.get(position));
            // When the list is sorted by price, the sort key must follow the new column, keeping
            // the current direction, and the data is refetched; otherwise only a redraw is needed.
            if (sortTypes.get(sortTypePosition).startsWith("价格")) {
                setSortParams(priceTypeParams.get(position), sortTypeOrder);
                notifyRefresh();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        });
        ObjectAnimator animator = UiHelper.ofFloatRotation(iv_price_arrow, 0f, 180f);
        priceTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animator.reverse();
            }
        });
        priceTypePopupWindow.show(view);
    }

    /**
     * The dialog and its confirm listener are created once; on each open it is fed the server's
     * filter options, the live and original params and the last selections.
     */
    private void showPartFilterDialog() {
        if (partFilterDialog == null) {
            partFilterDialog = new PartFilterDialog(this);
            partFilterDialog.setOnConfirmListener((dialog, view, selectedPositions) -> {
                dialog.dismiss();
                mSelectedPositions = selectedPositions;
                notifyRefresh();

                // Persists the zero-filter flag per list type, under keys such as "XS_filterZero",
                // reading it from the live params the dialog was given.
                SPUtils.put(mStorageStocksParams.getType() + "_filterZero", mStorageStocksParams.getCondsAfterAgg().isFilterZero());
            });
        }

        partFilterDialog.setData(
                mStorageStocksQueryPage.getOptions(),
                mStorageStocksParams,
                mStorageStocksParamsClone,
                mSelectedPositions);
        partFilterDialog.show();
    }

    /**
     * Both parts empty means no sort, sending null rather than "-"; otherwise for example
     * "stockQty" and "asc" become "stockQty-asc".
     */
    private void setSortParams(String key, String order) {
        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(order)) {
            sorts = null;
        } else {
            sorts = key + "-" + order;
        }
    }

    /**
     * Cancelling the previous subscription stops a late response from mixing old rows into the
     * fresh page-1 result; the refresh and load-more indicators are closed first so they do not
     * stay spinning.
     */
    public void notifyRefresh() {
        if (httpStorageStocksQuery != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpStorageStocksQuery.dispose();
        }

        state_layout.showLoadingView();
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        httpStorageStocksQuery(1);
    }

    /**
     * Holds the most recent request's subscriber so notifyRefresh can dispose it; only the latest
     * request is tracked.
     */
    private ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>> httpStorageStocksQuery;

    /**
     * Writes page and sort into the shared params object rather than a copy, so every holder of
     * mStorageStocksParams sees them; the page argument is captured by the callbacks below.
     */
    private void httpStorageStocksQuery(int page) {
        StorageStocksParams params = mStorageStocksParams;
        params.setPage(page);
        params.setSort(sorts);
        httpStorageStocksQuery = HttpManager.storageStocksQuery(params).subscribeWith(new ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>>(this) {
            @Override
            protected void onSuccess(String msg, StorageStocksPage<StorageStocksQuery> data) {
                // A page-1 result replaces the list and resets mPage to 1, so after adding its
                // rows the next load-more asks for page 2.
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    // No more data when the response is null or the loaded page has reached the
                    // total: with 3 pages, loading page 3 disables load-more.
                    refresh_layout.setNoMoreData(data == null || (page >= data.getTotalPage()));
                    mAdapter.getData().clear();
                    mPage = 1;
                } else {
                    if (data == null || page >= data.getTotalPage()) {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    } else {
                        refresh_layout.finishLoadMore(0);
                    }
                }

                // mPage advances only when rows arrive, so an empty response leaves the next
                // load-more asking for the same page again.
                if (data != null && null != data.getRows() && data.getRows().size() > 0) {
                    mAdapter.getData().addAll(data.getRows());
                    mPage++;
                }

                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<StorageStocksPage<StorageStocksQuery>> error) {
                // Closes whichever indicator matches the failed request, marking it failed.
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }

                // With nothing on screen the error replaces the list as the error view; otherwise
                // the rows already shown stay and the base subscriber's error handling runs.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }
}
