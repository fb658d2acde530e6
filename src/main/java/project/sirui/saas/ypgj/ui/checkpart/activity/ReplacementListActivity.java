/*
 * Shows a paged list of stock rows limited to the replacement part codes passed in the intent,
 * with sort, price-type and filter controls above it. getIntentData builds the shared query params
 * from those codes and from PageByValueUtils, and keeps a deep copy for the filter dialog.
 * onCreate then wires the views and adapter, fills the permission-dependent price and sort lists,
 * and requests page 1. Sort changes, price changes that affect sorting, and filter confirmation
 * all go through notifyRefresh, which cancels any pending request, clears the list and reloads
 * page 1. Pull-to-refresh reloads page 1 and load-more requests mPage. Rows open a detail screen
 * or an order dialog, chosen by whether the type is "XS" or "CG".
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
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialogfragment.PartOrderDFragment;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.popup.RecyclerFullPopupWindow;
import project.sirui.saas.ypgj.ui.checkpart.adapter.PartListAdapter;
import project.sirui.saas.ypgj.ui.checkpart.dialog.PartFilterDialog;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.purchase.dfragment.PurchaseOrderDFragment;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.PurchaseOrderRelativeLayout;
import project.sirui.saas.ypgj.widget.commonui.SaleOrderRelativeLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 备件 - 列表
 * 单张备件对应的互换列表
 */
public class ReplacementListActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Intent extra key. The value is read with getStringArrayListExtra, so callers must put an
     * ArrayList<String> of part codes under it.
     */
    public static final String REPLACEMENT_CODES = "replacementCodes";

    private LinearLayout ll_sort_type;
    private TextView tv_sort_type;
    private ImageView iv_sort_arrow;
    private LinearLayout ll_price_type;
    private TextView tv_price_type;
    private ImageView iv_price_arrow;
    private LinearLayout ll_filter;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    private String sortTypeKey = "";                //排序字段

    private String sortTypeOrder = "";               //排序规则
    /**
     * The sort key and order are derived from these labels by prefix (销量/价格/库存) and suffix (升序/降序)
     * in showSortTypePopupWindow, so a new label must follow that pattern.
     */
    private final List<String> sortTypes = new ArrayList<>();
    private int sortTypePosition = 0;                //当前排序选择位置
    private RecyclerFullPopupWindow<String> sortTypePopupWindow;

    /**
     * priceTypes and priceTypeParams are parallel lists filled together in initDatas.
     * priceTypePosition indexes both, so one index gives the label and its request parameter.
     */
    private List<String> priceTypes = new ArrayList<>();
    private List<String> priceTypeParams = new ArrayList<>();
    private int priceTypePosition = 0;                //当前价格选择位置
    private RecyclerFullPopupWindow<String> priceTypePopupWindow;

    /**
     * Live request params. Each query overwrites their page and sort, and the same object is
     * handed to the filter dialog, the detail screen and the order dialogs.
     */
    private StorageStocksParams mStorageStocksParams;
    /**
     * Copy taken at the end of getIntentData, before any page or sort is set. It is passed to the
     * filter dialog next to the live params.
     */
    private StorageStocksParams mStorageStocksParamsClone;
    /**
     * Subscription of the latest query. notifyRefresh disposes it before starting a new one.
     */
    private ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>> httpStorageStocksQuery;
    /**
     * First successful response, kept only for its filter options. showPartFilterDialog does
     * nothing while this is null.
     */
    private StorageStocksPage<StorageStocksQuery> mStorageStocksQueryPage;

    private PartListAdapter mAdapter;


    private PartFilterDialog partFilterDialog = null;//筛选框
    private List<Integer> mSelectedPositions;       //筛选框中的选中位置
    private String sorts = null;                    //排序参数，格式：字段-规则
    /**
     * Next page for load-more. A page-1 response resets it to 1, and every response that carries
     * rows increments it, so after a first page with rows it is 2.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_list);

        // Must run before initDatas and addContentView, because both read the type from
        // mStorageStocksParams.
        getIntentData();

        setTitleText("互换件列表");
        setLeftBtn(R.drawable.ic_back_white);
        // Order matters: initRecyclerView uses state_layout and refresh_layout found here, and
        // initDatas calls setters on the mAdapter created in initRecyclerView.
        initViews();
        initRecyclerView();
        initDatas();

        addContentView();
        // The loading view stays until the first response replaces it with the content, empty or
        // error view.
        state_layout.showLoadingView();
        //优先查询列表数据
        httpStorageStocksQuery(1, true);
    }

    /**
     * Builds the query params: the intent codes as the part filter, type, mode and owner company
     * from PageByValue, response field flags, and stock conditions.
     */
    private void getIntentData() {
        ArrayList<String> replacementCodes = getIntent().getStringArrayListExtra(REPLACEMENT_CODES);
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        mStorageStocksParams = new StorageStocksParams();
        mStorageStocksParams.setType(pageByValue.getType());
        mStorageStocksParams.setMode(pageByValue.getMode());
        {
            //过滤条件
            mStorageStocksParams.getCondsBeforeAgg().getParts().setCodes(replacementCodes);
        }
        {
            mStorageStocksParams.getFields().setReplacementCodes(false);
            mStorageStocksParams.getFields().setSaleQty(true);
            // Filter options feed showPartFilterDialog, and the totals read as bean.getTotal() in
            // onSuccess feed the title.
            mStorageStocksParams.getFields().setFilterOptions(true);
            mStorageStocksParams.getFields().setTotalInfo(true);
        }
        {
            //标品是否可销
            if ("XS".equals(pageByValue.getType())) {
                // Only type "XS" restricts the query to saleable parts.
                mStorageStocksParams.getCondsBeforeAgg().getParts().setCanSale(true);
            }
            //过滤库存为零
            mStorageStocksParams.getCondsBeforeAgg().getStocks().setFilterNegativeZero(true);
            mStorageStocksParams.getCondsBeforeAgg().getStocks().setOwnerCompanyId(pageByValue.getCompanyId());
        }
        // Taken last, so the copy holds every condition set above but no page or sort.
        mStorageStocksParamsClone = CloneUtils.deepClone(mStorageStocksParams, StorageStocksParams.class);
    }

    /**
     * Only the three header containers get click listeners, all routed to onClick.
     */
    private void initViews() {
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_sort_type) {
            showSortTypePopupWindow(v);
        } else if (id == R.id.ll_price_type) {
            showPriceTypePopupWindow(v);
        } else if (id == R.id.ll_filter) {
            showPartFilterDialog();
        }
    }

    /**
     * Each permission pair adds one label and one parameter at the same index, keeping the two
     * lists aligned. The purchase-price permission adds two entries. Example: with only the retail
     * and purchase permissions, labels are [零售价, 含税进价, 未税进价] and params are [retail, taxed,
     * untaxed].
     */
    private void initDatas() {
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.retailPrice",
                "specials.pricesRead.rests.retailPrice")) {
            priceTypes.add("零售价");
            priceTypeParams.add("retail");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.transferPrice",
                "specials.pricesRead.rests.transferPrice")) {
            priceTypes.add("调拨价");
            priceTypeParams.add("allot");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.platformPrice",
                "specials.pricesRead.rests.platformPrice")) {
            priceTypes.add("平台价");
            priceTypeParams.add("platform");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.wholeSalePrice",
                "specials.pricesRead.rests.wholeSalePrice")) {
            priceTypes.add("批发价");
            priceTypeParams.add("wholesale");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.wholeSalePrice1",
                "specials.pricesRead.rests.wholeSalePrice1")) {
            priceTypes.add("批发价1");
            priceTypeParams.add("wholesale1");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.wholeSalePrice2",
                "specials.pricesRead.rests.wholeSalePrice2")) {
            priceTypes.add("批发价2");
            priceTypeParams.add("wholesale2");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.wholeSalePrice3",
                "specials.pricesRead.rests.wholeSalePrice3")) {
            priceTypes.add("批发价3");
            priceTypeParams.add("wholesale3");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.wholeSalePrice4",
                "specials.pricesRead.rests.wholeSalePrice4")) {
            priceTypes.add("批发价4");
            priceTypeParams.add("wholesale4");
        }
        if (PermsTreeUtils.isHasOr("specials.pricesRead.our.purchasedPrice",
                "specials.pricesRead.rests.purchasedPrice")) {
            priceTypes.add("含税进价");
            priceTypeParams.add("taxed");
            priceTypes.add("未税进价");
            priceTypeParams.add("untaxed");
        }

        sortTypes.add("综合");
        sortTypes.add("销量升序");
        sortTypes.add("销量降序");
        //只有有价格的时候，才显示排序类型的 价格升降序
        if (priceTypes.size() > 0) {
            sortTypes.add("价格升序");
            sortTypes.add("价格降序");
        }
        sortTypes.add("库存升序");
        sortTypes.add("库存降序");


        if ("CG".equals(mStorageStocksParams.getType())) {
            //如果是采购，默认选择含税进价
            priceTypePosition = priceTypeParams.indexOf("taxed");
            // indexOf returns -1 when the purchase-price permission is missing, so the first price
            // type is used instead.
            if (priceTypePosition == -1) {
                priceTypePosition = 0;
            }
        }

        // With no price permission the label stays empty and the arrow is hidden. The guarded
        // reads below keep position 0 from indexing an empty list.
        String priceType = "";
        if (priceTypes.size() > 0) {
            priceType = priceTypes.get(priceTypePosition);
        }
        iv_price_arrow.setVisibility(priceTypes.size() > 0 ? View.VISIBLE : View.GONE);


        String priceTypeParam = "";
        if (priceTypeParams.size() > 0) {
            priceTypeParam = priceTypeParams.get(priceTypePosition);
        }

        // sortTypePosition starts at 0, which is 综合, so the first request is sent without a sort.
        tv_sort_type.setText(sortTypes.get(sortTypePosition));
        tv_price_type.setText(priceType);

        //适配器数据
        mAdapter.setType(mStorageStocksParams.getType());
        mAdapter.setMode(mStorageStocksParams.getMode());
        mAdapter.setPriceType(priceType, priceTypeParam);
    }

    /**
     * Binds the refresh layout to the state layout, sets up the list, and wires retry, refresh,
     * load-more and row clicks.
     */
    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PartListAdapter();
        recycler_view.setAdapter(mAdapter);
        // Retry from the error view shows loading again and reloads page 1.
        state_layout.setOnErrorListener(v -> {
            state_layout.showLoadingView();
            httpStorageStocksQuery(1);
        });

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPage already points at the next page, because onSuccess increments it after
                // each page that brings rows.
                httpStorageStocksQuery(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpStorageStocksQuery(1);
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            StorageStocksQuery bean = mAdapter.getData().get(position);
            Intent intent = new Intent(this, PartDetailActivity.class);
            // Sends the live params object, which includes the current page and sort.
            intent.putExtra("StorageStocksParams", mStorageStocksParams);
            intent.putExtra("StorageStocksQuery", bean);
            startActivity(intent);
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StorageStocksQuery bean = mAdapter.getData().get(position);
            int id = view.getId();
            if (id == R.id.bt_check_replacement) {
            } else if (id == R.id.bt_check_part_order) {
                //添加订单
                addOrder(bean);
            }
        });
    }

    /**
     * Overlays an order layout on the content: a sale layout for "XS", a purchase layout for "CG",
     * and none for any other type.
     */
    private void addContentView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if ("XS".equals(mStorageStocksParams.getType())) {
            addContentView(new SaleOrderRelativeLayout(this, 1), params);
        } else if ("CG".equals(mStorageStocksParams.getType())) {
            addContentView(new PurchaseOrderRelativeLayout(this, 1), params);
        }
    }

    /**
     * For "XS" the check gets the row's stock, and the sale dialog is built in the callback passed
     * to isPassValid. For "CG" the check gets no stock before the purchase dialog.
     */
    private void addOrder(StorageStocksQuery storageStocksQuery) {
        if ("XS".equals(mStorageStocksParams.getType())) {
            //添加销售订单
            PartOrderDFragment.isPassValid(this, storageStocksQuery.getStock(),
                    v -> PartOrderDFragment.newInstance()
                            .setStorageStocksParams(mStorageStocksParams)
                            .setStorageStocksQuery(storageStocksQuery)
                            .show(getSupportFragmentManager()));
        } else if ("CG".equals(mStorageStocksParams.getType())) {
            //添加采购订单
            PurchaseOrderDFragment.isPassValid(this, v -> PurchaseOrderDFragment.newInstance()
                    .setStorageStocksParams(mStorageStocksParams)
                    .setStorageStocksQuery(storageStocksQuery)
                    .show(getSupportFragmentManager()));
        }
    }

    /**
     * The popup is created once and reused. Its data, selection, item listener and dismiss
     * listener are set again on every open. Example: choosing 价格降序 while the price param is
     * "taxed" gives key "taxed", order "desc" and sorts "taxed-desc". Choosing 综合 leaves both
     * empty, so sorts becomes null.
     */
    private void showSortTypePopupWindow(View parent) {
        if (sortTypePopupWindow == null) {
            sortTypePopupWindow = new RecyclerFullPopupWindow<>(this);
        }
        sortTypePopupWindow.setData(sortTypes);
        sortTypePopupWindow.setSelected(sortTypePosition);
        sortTypePopupWindow.setOnItemClickListener((popupWindow, adapter, view, position) -> {
            popupWindow.dismiss();
            this.sortTypePosition = position;
            String sortType = this.sortTypes.get(position);
            tv_sort_type.setText(sortType);

            String typeKey = "";
            String typeOrder = "";
            if (sortType.startsWith("销量")) {
                //销量
                typeKey = "saleQty";
            } else if (sortType.startsWith("价格")) {
                //价格
                typeKey = priceTypeParams.get(priceTypePosition);
            } else if (sortType.startsWith("库存")) {
                //库存
                typeKey = "stockQty";
            } else {
                //综合
            }

            if (sortType.endsWith("升序")) {
                //升序
                typeOrder = "asc";
            } else if (sortType.endsWith("降序")) {
                //降序
                typeOrder = "desc";
            } else {
                //综合
            }

            // Kept so a later price-type change can re-sort with the same order.
            this.sortTypeKey = typeKey;
            this.sortTypeOrder = typeOrder;

            setSortParams(typeKey, typeOrder);
            notifyRefresh();
        });

        // A new rotation animator is made for each open, and dismissing the popup reverses it to
        // turn the arrow back.
        ObjectAnimator animator = UiHelper.ofFloatRotation(iv_sort_arrow, 0, 180);
        sortTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animator.reverse();
            }
        });
        sortTypePopupWindow.show(parent);
    }

    /**
     * Changing the price type updates the header label and the adapter right away. The list is
     * reloaded only when the current sort is by price.
     */
    private void showPriceTypePopupWindow(View parent) {
        if (priceTypePopupWindow == null) {
            priceTypePopupWindow = new RecyclerFullPopupWindow<>(this);
        }
        priceTypePopupWindow.setData(priceTypes);
        priceTypePopupWindow.setSelected(priceTypePosition);
        priceTypePopupWindow.setOnItemClickListener((popupWindow, adapter, view, position) -> {
            popupWindow.dismiss();
            this.priceTypePosition = position;
            tv_price_type.setText(priceTypes.get(position));
            mAdapter.setPriceType(priceTypes.get(position), priceTypeParams.get(position));
            //当价格发生改变的时候，如果排序选项为价格类型，则刷新列表
            if (sortTypes.get(sortTypePosition).startsWith("价格")) {
                //价格
                setSortParams(priceTypeParams.get(position), sortTypeOrder);
                notifyRefresh();
            } else {
                // Without a price sort, the rows already loaded are only redrawn with the new
                // price type.
                mAdapter.notifyDataSetChanged();
            }
        });
        ObjectAnimator animator = UiHelper.ofFloatRotation(iv_price_arrow, 0, 180);
        priceTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animator.reverse();
            }
        });
        priceTypePopupWindow.show(parent);
    }

    /**
     * Filter options come from the first response, so the dialog cannot open before one arrives.
     * The confirm listener is set once. The selected positions it returns are stored and handed
     * back on the next open, and the reload then uses mStorageStocksParams.
     */
    private void showPartFilterDialog() {
        if (mStorageStocksQueryPage == null) {
            return;
        }
        if (partFilterDialog == null) {
            partFilterDialog = new PartFilterDialog(this);
            partFilterDialog.setOnConfirmListener((dialog, view, selectedPositions) -> {
                dialog.dismiss();
                this.mSelectedPositions = selectedPositions;
                notifyRefresh();
            });
        }
        partFilterDialog.setData(
                mStorageStocksQueryPage.getOptions(),
                mStorageStocksParams,
                mStorageStocksParamsClone,
                mSelectedPositions);
        partFilterDialog.show();
    }

    //设置排序参数
    private void setSortParams(String sortTypeKey, String sortTypeOrder) {
        if (TextUtils.isEmpty(sortTypeKey) && TextUtils.isEmpty(sortTypeOrder)) {
            this.sorts = null;
        } else {
            this.sorts = sortTypeKey + "-" + sortTypeOrder;
        }
    }

    /**
     * Ends any running refresh or load-more indicator and disposes the previous subscription, so a
     * late response cannot write into the cleared list. It then clears the rows, scrolls to the
     * top and requests page 1.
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

    private void httpStorageStocksQuery(int page) {
        httpStorageStocksQuery(page, false);
    }

    /**
     * Page and sort are written into the shared params before the call. The new subscriber
     * replaces the stored handle.
     */
    private void httpStorageStocksQuery(final int page, boolean isGetFilter) {
        mStorageStocksParams.setPage(page);
        mStorageStocksParams.setSort(sorts);

        httpStorageStocksQuery = HttpManager.storageStocksQuery(mStorageStocksParams).subscribeWith(new ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>>(this) {
            @Override
            protected void onSuccess(String msg, StorageStocksPage<StorageStocksQuery> bean) {
                {
                    //当第一次请求成功后，保存返回的筛选项来做显示
                    if (mStorageStocksQueryPage == null) {
                        // Only the first response is kept, so later responses never change the
                        // filter options.
                        mStorageStocksQueryPage = bean;
                    }
                }

                {
                    //标题显示合计数量
                    if (bean != null && bean.getTotal() != null) {
                        StorageStocksPage.Total total = bean.getTotal();
                        // Shows the total qty and dynaQty as a second title line at 0.7 size, for
                        // example "(12,8)".
                        String text = String.format(Locale.getDefault(), "(%s,%s)", total.getQty(), total.getDynaQty());
                        setTitleLines(2);
                        setTitleText(SpannableStringUtils.getBuilder("互换件列表\n")
                                .append(text)
                                .setProportion(0.7f)
                                .create());
                    }
                }

                // Page 1 replaces the list. With totalPage 3, page 1 leaves more data allowed,
                // page 2 (< 3) ends load-more normally, and page 3 ends it with no more data. A
                // null bean on page 1 also sets no more data.
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    refresh_layout.setNoMoreData((bean == null || page >= bean.getTotalPage()));
                    mAdapter.getData().clear();
                    mPage = 1;
                } else if (bean != null && page < bean.getTotalPage()) {
                    refresh_layout.finishLoadMore(0);

                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
                // mPage advances only when rows arrive, so an empty page leaves it unchanged.
                if (bean != null && bean.getRows() != null && bean.getRows().size() > 0) {
                    mAdapter.getData().addAll(bean.getRows());
                    mPage++;
                }

                // The empty and content views depend on the whole accumulated list, not just on
                // this page.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<StorageStocksPage<StorageStocksQuery>> error) {
                // Marks the running indicator as failed. The error view with retry appears only
                // when nothing is listed; otherwise the base subscriber handles the error and the
                // loaded rows stay.
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }

                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorBtnView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }
}
