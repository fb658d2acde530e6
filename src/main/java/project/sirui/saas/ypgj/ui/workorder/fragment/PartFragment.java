/*
 * Searches stock parts for the work order this fragment was created with and lets the user pick
 * one to add to it. A keyword from the edit text, a history tag, a newly created part or the
 * advanced-search dialog leads to a page-1 query. Plain queries go through notifyRefresh and
 * httpStorageStocksQuery, while the dialog runs its own query and hands back its first page. Every
 * result lands in onSuccess, which fills the adapter and advances mPage for load-more.
 * setLayoutStatus switches between the history, empty and result areas and records mStatus, which
 * the add-part button reads. Tapping a row fetches a price and then opens the part editor with
 * that item and the work order.
 */
package project.sirui.saas.ypgj.ui.workorder.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.dfragment.HighLevelSearchDFragment;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.partmanager.activity.PartAddEditActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.QueryQtyPrice;
import project.sirui.saas.ypgj.ui.workorder.activity.AddEditPartActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.PartAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.flowlayout.FlowLayout;
import project.sirui.saas.ypgj.widget.flowlayout.TagAdapter;
import project.sirui.saas.ypgj.widget.flowlayout.TagFlowLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class PartFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Stores the work order under "WorkOrderDetail", the same key init reads back, so the object
     * has to be Serializable; queries and the price lookup later read its bill type, company and
     * cooperator.
     */
    public static PartFragment newInstance(WorkOrderDetail workOrderDetail) {
        PartFragment fragment = new PartFragment();
        Bundle args = new Bundle();
        args.putSerializable("WorkOrderDetail", workOrderDetail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loaded from preferences once, when the fragment is constructed; the tag adapter is given
     * this same list, so edits here show after notifyDataChanged. saveHistory keeps it
     * newest-first with at most 10 entries.
     */
    private final List<String> historyList = SPUtils.getList(Constants.SharePreferenceKey.getSearchHistory(), String.class);

    private LinearLayout ll_high_level_search;
    private ImageView iv_high_level_arrow;
    private ClearEditText et_search_content;
    private TextView tv_search;

    private LinearLayout ll_history_layout;
    private ImageView iv_clear_history;
    private TagFlowLayout flow_layout;

    private LinearLayout ll_empty_layout;
    private Button bt_add_part;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    /**
     * Filters of the last query, passed again by pull-to-refresh and load-more so both keep the
     * same conditions.
     */
    private StorageStocksParams mStorageStocksParams;

    private WorkOrderDetail mWorkOrderDetail;
    private PartAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_work_order_part_tab;
    }

    /**
     * The lazy-visibility hooks do nothing; all setup runs in init.
     */
    @Override
    protected void onFirstVisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mWorkOrderDetail = (WorkOrderDetail) getArguments().getSerializable("WorkOrderDetail");
        }
        initViews();
        initListeners();
        initRecyclerView();
        initFlowLayout();
        // Status 0 shows the history area when saved entries exist; otherwise -1 hides history,
        // empty and result areas alike.
        setLayoutStatus(historyList.size() > 0 ? 0 : -1);
    }

    private void initViews() {
        ll_high_level_search = findViewById(R.id.ll_high_level_search);
        ll_high_level_search.setOnClickListener(this);

        iv_high_level_arrow = findViewById(R.id.iv_high_level_arrow);

        et_search_content = findViewById(R.id.et_search_content);

        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        ll_history_layout = findViewById(R.id.ll_history_layout);
        iv_clear_history = findViewById(R.id.iv_clear_history);
        flow_layout = findViewById(R.id.flow_layout);

        ll_empty_layout = findViewById(R.id.ll_empty_layout);
        bt_add_part = findViewById(R.id.bt_add_part);
        bt_add_part.setOnClickListener(this);

        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    // 初始化监听器
    private void initListeners() {
        // Clears the list the tag adapter holds as well as the stored key, then hides the history
        // area.
        iv_clear_history.setOnClickListener(view -> {
            historyList.clear();
            SPUtils.remove(Constants.SharePreferenceKey.getSearchHistory());
            flow_layout.getAdapter().notifyDataChanged();
            setLayoutStatus(-1);
        });
        // The keyboard's search key runs the same path as the search button; returning true
        // consumes the action, and other actions fall through to default handling.
        et_search_content.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                goSearch();
                return true;
            }
            return false;
        });
    }

    // 初始化RecyclerView
    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PartAdapter();
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // mPage is already one past the last loaded page; the text argument is ignored for
                // pages other than 1, so the stored params keep their earlier keyword.
                httpStorageStocksQuery(mPage, et_search_content.getText().toString().trim(), mStorageStocksParams);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads page 1 with the current text, replacing the keyword in the stored params
                // but keeping their other filters.
                httpStorageStocksQuery(1, et_search_content.getText().toString().trim(), mStorageStocksParams);
            }
        });
        // A row tap first fetches the part's price; the editor opens only from that request's
        // success.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            StorageStocksQuery item = adapter.getData().get(position);
            httpRepairPartQueryQtyPrice(item);
        });
    }

    /**
     * Next page to request: reset to 1 by a page-1 success and raised once per page that returns
     * rows. After page 1 returns rows it is 2; a page with no rows leaves it, so load-more asks
     * for that page again.
     */
    private int mPage = 1;

    // 初始化 FlowLayout
    private void initFlowLayout() {
        flow_layout.setMaxSelectCount(1);
        flow_layout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String item) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_tag_flow_2, flow_layout, false);
                textView.setText(item);
                return textView;
            }
        });
        // A tag fills the edit text and queries with fresh params, dropping advanced filters; the
        // history order is not changed.
        flow_layout.setOnTagClickListener((view, position, parent) -> {
            String itemStr = (String) flow_layout.getAdapter().getItem(position);
            et_search_content.setText(itemStr);
            notifyRefresh(itemStr);
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_high_level_search) {
            showHighLevelSearchDFragment();
        } else if (id == R.id.tv_search) {
            goSearch();
        } else if (id == R.id.bt_add_part) {
            // The part creator's mode follows mStatus: 1 (nothing found by a plain search) gives
            // FROM_ADD, 2 (nothing found by advanced search) gives FROM_ADD_PRECISE, any other
            // status adds no mode. Request code 6014 is matched in onActivityResult.
            Intent intent = new Intent(getContext(), PartAddEditActivity.class);
            if (mStatus == 1) {
                intent.putExtra(PartAddEditActivity.FROM_KEY, PartAddEditActivity.FROM_ADD);
            } else if (mStatus == 2) {
                intent.putExtra(PartAddEditActivity.FROM_KEY, PartAddEditActivity.FROM_ADD_PRECISE);
            }
            startActivityForResult(intent, 6014);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 6014 that carries a "Part" extra is handled; anything else
        // returns silently.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6014) {
                if (data == null) {
                    return;
                }
                StorageStocksQuery.Part part = (StorageStocksQuery.Part) data.getSerializableExtra("Part");
                if (part == null) {
                    return;
                }
                // Builds new filters from the created part's non-empty name, code and vehicle
                // model and queries with an empty keyword, so the list shows matches for that part
                // instead of the previous search.
                StorageStocksParams params = new StorageStocksParams();
                if (!TextUtils.isEmpty(part.getName())) {
                    params.getCondsBeforeAgg().getParts().setName(part.getName());
                }
                if (!TextUtils.isEmpty(part.getCode())) {
                    params.getCondsBeforeAgg().getParts().setCode(part.getCode());
                }
                if (!TextUtils.isEmpty(part.getVehModel())) {
                    params.getCondsBeforeAgg().getParts().setVehModel(part.getVehModel());
                }
                notifyRefresh("", params);
            }
        }
    }

    // 前往搜索
    private void goSearch() {
        // An empty text is not saved to history but still runs a query with a blank keyword;
        // status 3 shows the result area before the loading view appears.
        String searchContent = et_search_content.getText().toString().trim();
        if (!TextUtils.isEmpty(searchContent)) {
            saveHistory(searchContent);
        }
        setLayoutStatus(3);
        notifyRefresh();
    }

    // 保存历史记录
    private void saveHistory(String value) {
        // Moves an existing equal entry to the front instead of duplicating it: [a, b, c] saving b
        // gives [b, a, c]. Breaking right after remove ends the loop before the iterator is used
        // again.
        if (!TextUtils.isEmpty(value)) {
            for (String temp : historyList) {
                if (temp.equals(value)) {
                    historyList.remove(temp);
                    break;
                }
            }
            historyList.add(0, value);
        }
        // Trims to 10 entries: with 11, subList(10, 11) is cleared, dropping the oldest.
        if (historyList.size() > 10) {
            historyList.subList(10, historyList.size()).clear();
        }
        SPUtils.put(Constants.SharePreferenceKey.getSearchHistory(), historyList);
        flow_layout.getAdapter().notifyDataChanged();
    }

    // 显示高级搜索对话框
    private void showHighLevelSearchDFragment() {
        // The arrow turns 0 to 180 degrees while the dialog is open and turns back when it is
        // dismissed.
        ObjectAnimator objectAnimator = UiHelper.ofFloatRotation(iv_high_level_arrow, 0f, 180f);
        // The dialog runs its own query and returns its filters and first page; these are stored
        // for later refresh and load-more and shown as page 1. An empty result sets status 2, so
        // the add-part button then opens the creator in precise mode.
        HighLevelSearchDFragment.newInstance(2)
                .setQueryType(mWorkOrderDetail.getBillType())
                .setOnHighLevelSearchListener((fragment, code, params, resultData) -> {
                    fragment.dismiss();
                    mStorageStocksParams = params;
                    recycler_view.scrollToPosition(0);
                    onSuccess(1, resultData);
                    if (mAdapter.getData().size() == 0) {
                        state_layout.showEmptyView();
                        setLayoutStatus(2);
                    } else {
                        state_layout.showContentView();
                        setLayoutStatus(3);
                    }
                })
                .setOnDismissListener(fragment -> objectAnimator.reverse())
                .show(getChildFragmentManager());
    }

    /**
     * Last status given to setLayoutStatus: -1 nothing shown, 0 history, 1 empty after a plain
     * search, 2 empty after advanced search, 3 results, loading or error.
     */
    private int mStatus = 0;

    // 设置页面是历史记录还是搜索结果
    private void setLayoutStatus(int status) {
        // Each status shows exactly one area: 0 history, 1 or 2 the empty area, 3 the refresh
        // layout; -1 shows none.
        ll_history_layout.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        ll_empty_layout.setVisibility((status == 1 || status == 2) ? View.VISIBLE : View.GONE);
        refresh_layout.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        // The add-part button's visibility follows the "basics.parts.create" permission, checked
        // again on every status change.
        if (PermsTreeUtils.isHas("basics.parts.create")) {
            bt_add_part.setVisibility(View.VISIBLE);
        } else {
            bt_add_part.setVisibility(View.GONE);
        }
        mStatus = status;
    }

    // 刷新列表
    private void notifyRefresh() {
        String value = et_search_content.getText().toString().trim();
        notifyRefresh(value);
    }

    private void notifyRefresh(String value) {
        // Passing fresh params drops advanced filters from earlier queries.
        notifyRefresh(value, new StorageStocksParams());
    }

    /**
     * Disposes any query still running and closes the refresh and load-more animations, so a late
     * response cannot land in the list being cleared; then the list is emptied, loading shown and
     * page 1 requested.
     */
    private void notifyRefresh(final String value, final StorageStocksParams params) {
        if (httpStorageStocksQuery != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpStorageStocksQuery.dispose();
        }
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpStorageStocksQuery(1, value, params);
    }

    /**
     * Latest query subscriber, kept so notifyRefresh can dispose it before starting another.
     */
    private ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>> httpStorageStocksQuery;

    // 库存查询
    private void httpStorageStocksQuery(final int page, String value, StorageStocksParams params) {
        // Kept so pull-to-refresh and load-more reuse the same filters; the passed object is
        // itself modified below, and only a first page takes its keyword from value.
        this.mStorageStocksParams = params;
        // Every query uses the work order's bill type and mode 3.
        params.setType(mWorkOrderDetail.getBillType());
        params.setMode(3);
        // The keyword is set only on page 1; later pages keep whatever the params already hold.
        if (page == 1)
            params.getCondsBeforeAgg().getParts().setKeyWord(value);
        params.setPage(page);
        httpStorageStocksQuery = new ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>>(this) {
            @Override
            protected void onSuccess(String msg, StorageStocksPage<StorageStocksQuery> resultData) {
                // After the shared page handling, an empty list sets status 1 even when the
                // filters came from the advanced dialog, and a non-empty one shows the results.
                PartFragment.this.onSuccess(page, resultData);
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                    setLayoutStatus(1);
                } else {
                    state_layout.showContentView();
                    setLayoutStatus(3);
                }
            }

            @Override
            protected void onError(ErrorInfo<StorageStocksPage<StorageStocksQuery>> errorInfo) {
                // Closes whichever animation this page started. With an empty list the error view
                // fills the result area; with rows already shown the base class handles the error
                // and the rows stay.
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(errorInfo);
                    setLayoutStatus(3);
                } else {
                    super.onError(errorInfo);
                }
            }
        };
        HttpManager.storageStocksQuery(params).subscribe(httpStorageStocksQuery);
    }

    /**
     * Page 1 resets the list and mPage and sets the no-more flag; later pages close load-more with
     * or without it. With a total of 3 pages, page 1 leaves load-more enabled and page 3 ends it.
     * A null result counts as the last page.
     */
    private void onSuccess(int page, StorageStocksPage<StorageStocksQuery> resultData) {
        if (page == 1) {
            refresh_layout.finishRefresh(0);
            refresh_layout.setNoMoreData(resultData == null || page >= resultData.getTotalPage());
            mAdapter.getData().clear();
            mPage = 1;
        } else {
            if (resultData == null || page >= resultData.getTotalPage()) {
                refresh_layout.finishLoadMoreWithNoMoreData();
            } else {
                refresh_layout.finishLoadMore(0);
            }
        }
        // Rows are appended and mPage advanced only when rows came back, so an empty page neither
        // adds rows nor moves to the next page.
        if (resultData != null && resultData.getRows() != null && resultData.getRows().size() > 0) {
            mAdapter.getData().addAll(resultData.getRows());
            mPage += 1;
        }
        mAdapter.notifyDataSetChanged();
    }

    // 查询配件价格后进入添加配件页面
    private void httpRepairPartQueryQtyPrice(final StorageStocksQuery item) {
        // Price query keys: the work order's company and cooperator plus the tapped item's part id
        // and stock property.
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", mWorkOrderDetail.getCompanyId());
        params.put("cooperatorId", mWorkOrderDetail.getCooperatorId());
        params.put("partId", item.getPart().getPartId());
        params.put("property", item.getStock().getProperty());

        // A dialog is shown before the request starts.
        showDialog();
        HttpManager.repairPartQueryQtyPrice(params).subscribe(new ApiDataSubscriber<QueryQtyPrice>(this) {
            @Override
            protected void onSuccess(String msg, QueryQtyPrice resultData) {
                // A null price result stops here and no editor opens.
                if (resultData == null) {
                    return;
                }
                // The fetched default taxed price is written onto the item's stock before the item
                // is passed, so the editor receives it together with the work order and fromKey 0.
                item.getStock().setLocalDefaultTaxedPrice(resultData.getDefaultTaxedPrice());

                Intent intent = new Intent(getContext(), AddEditPartActivity.class);
                intent.putExtra("fromKey", 0);
                intent.putExtra("StorageStocksQuery", item);
                intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                startActivity(intent);
            }
        });
    }
}
