/*
 * Shows the enabled project categories as two linked lists, with group titles on one side and
 * groups with their rows on the other. Tapping a title scrolls the content list to that group, and
 * dragging or flinging the content list moves the title selection to follow. Typing in the search
 * box filters every loaded row and swaps the title/content area for a flat result list. A row tap,
 * or a project created through the quick-add dialog, is routed by mType to the work-order project
 * flow (1) or the suggestion flow (2). Categories load lazily on first visibility and reload when
 * the common-use switch changes.
 */
package project.sirui.saas.ypgj.ui.workorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.AddEditProjectActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.ProjectContentAdapter;
import project.sirui.saas.ypgj.ui.workorder.adapter.ProjectSearchAdapter;
import project.sirui.saas.ypgj.ui.workorder.adapter.ProjectTitleAdapter;
import project.sirui.saas.ypgj.ui.workorder.dfragment.AddEditSuggestProjectDFragment;
import project.sirui.saas.ypgj.ui.workorder.dfragment.FastAddProjectDFragment;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectCategory;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.SwitchButton;

/**
 * 工单项目页面
 */
public class ProjectFragment extends BaseLazyFragment {

    /**
     * Covers the whole page for the first category load; its error view has a retry button that
     * repeats that load.
     */
    private StateLayout state_layout;
    /**
     * Covers only the content area while a common-use reload is running.
     */
    private StateLayout state_layout_content;
    /**
     * Wraps the search results and shows the empty view when a search matches nothing.
     */
    private StateLayout state_layout_search;

    private LinearLayout ll_title_content;
    private ClearEditText et_search_content;
    private Button bt_search;
    private TextView tv_fast_add;
    private RecyclerView recycler_view_title;
    private RecyclerView recycler_view_content;
    private RecyclerView recycler_view_search;
    private SwitchButton sb_common_use;

    private ProjectTitleAdapter mTitleAdapter;
    private ProjectContentAdapter mContentAdapter;
    private ProjectSearchAdapter mSearchAdapter;
    /**
     * Kept as a field so title taps and the scroll listener can jump to and read content
     * positions.
     */
    private LinearLayoutManager mContentManager;

    private WorkOrderDetail mWorkOrderDetail;
    /**
     * Only 1 and 2 have an effect; any other value makes row taps and quick-add attaching do
     * nothing.
     */
    private int mType;

    /**
     * The "WorkOrderDetail" and "type" keys must match the ones init() reads back.
     */
    public static ProjectFragment newInstance(int type, WorkOrderDetail workOrderDetail) {
        ProjectFragment fragment = new ProjectFragment();
        Bundle args = new Bundle();
        args.putSerializable("WorkOrderDetail", workOrderDetail);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_work_order_project;
    }

    @Override
    protected void init() {
        // Without arguments the work order stays null and mType stays 0, so row taps do nothing.
        if (getArguments() != null) {
            mWorkOrderDetail = (WorkOrderDetail) getArguments().getSerializable("WorkOrderDetail");
            mType = getArguments().getInt("type", 0);
        }
        // Views are found first because the listener and adapter setup below use them.
        initViews();
        initListeners();
        initRecyclerViewTitle();
        initRecyclerViewContent();
        initRecyclerViewSearch();
        // Starts in browse mode, with the search results hidden and the title/content area shown.
        setRecyclerViewStatus(false);
        // The loading view stays until the first-visibility request answers.
        state_layout.showLoadingView();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onFirstVisibleToUser() {
        // The first request waits until the fragment is first shown, not when it is created.
        httpProjectCategoryList();
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        state_layout_content = findViewById(R.id.state_layout_content);
        state_layout_search = findViewById(R.id.state_layout_search);

        et_search_content = findViewById(R.id.et_search_content);
        bt_search = findViewById(R.id.bt_search);
        tv_fast_add = findViewById(R.id.tv_fast_add);
        ll_title_content = findViewById(R.id.ll_title_content);
        recycler_view_title = findViewById(R.id.recycler_view_title);
        recycler_view_content = findViewById(R.id.recycler_view_content);
        recycler_view_search = findViewById(R.id.recycler_view_search);
        sb_common_use = findViewById(R.id.sb_common_use);
    }

    private void initListeners() {
        state_layout.setOnErrorListener(v -> {
            state_layout.showLoadingView();
            httpProjectCategoryList();
        });
        bt_search.setOnClickListener(v -> filterSearchData());
        // Filtering runs after every edit, so the search button only repeats the current filter.
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterSearchData();
            }
        });
        tv_fast_add.setOnClickListener(v -> showFastAddProjectDFragment());
        // Each toggle reloads the categories, adding or dropping the commonUse filter.
        sb_common_use.setOnCheckedChangeListener((buttonView, isChecked) -> notifyRefreshCommonUse());
    }

    private void initRecyclerViewTitle() {
        recycler_view_title.setLayoutManager(new LinearLayoutManager(getContext()));
        mTitleAdapter = new ProjectTitleAdapter();
        recycler_view_title.setAdapter(mTitleAdapter);
        mTitleAdapter.setOnItemClickListener((adapter, view, position) -> {
            mTitleAdapter.setSelectedPosition(position);
            mTitleAdapter.notifyDataSetChanged();
            // Finds the first content item whose group position equals the tapped title. For
            // example, if content items 0–3 belong to groups 0, 0, 1 and 2, tapping title 1
            // scrolls item 2 to the top.
            int contentItemCount = mContentAdapter.getItemCount();
            // Falls back to the end of the list when no content item belongs to the group
            int positionForTitles = contentItemCount;
            for (int i = 0; i < contentItemCount; i++) {
                if (position == mContentAdapter.getItemStatus(i).getGroupItemPosition()) {
                    positionForTitles = i;
                    break;
                }
            }
            // An offset of 0 pins the item to the top edge instead of just bringing it into view.
            mContentManager.scrollToPositionWithOffset(positionForTitles, 0);
        });
    }

    private void initRecyclerViewContent() {
        mContentManager = new LinearLayoutManager(getContext());
        recycler_view_content.setLayoutManager(mContentManager);
        mContentAdapter = new ProjectContentAdapter();
        mContentAdapter.setWorkOrderDetail(mWorkOrderDetail);
        recycler_view_content.setAdapter(mContentAdapter);
        recycler_view_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int mCurrentPosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = mContentManager.findFirstVisibleItemPosition();
                if (mCurrentPosition != position) {
                    mCurrentPosition = position;
                }
                // Only scrolling that is not idle (dragging or settling) changes the title
                // selection, so scroll events that arrive while idle leave the current selection
                // alone.
                int scrollState = recyclerView.getScrollState();
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    // Once the list cannot scroll further down, the last groups may never reach
                    // the top, so the last title is selected instead. With 5 titles that is index
                    // 4.
                    boolean isScrollEnable = recyclerView.canScrollVertically(1);
                    if (isScrollEnable) {
                        mTitleAdapter.setSelectedPosition(mContentAdapter.getItemStatus(mCurrentPosition).getGroupItemPosition());
                    } else {
                        int groupLastPosition = mTitleAdapter.getData().size() - 1;
                        mTitleAdapter.setSelectedPosition(groupLastPosition);
                    }
                    mTitleAdapter.notifyDataSetChanged();
                }
            }
        });
        // Only taps on ll_sub_item are handled; childPosition indexes into the rows of the group
        // at position.
        mContentAdapter.setOnItemChildClickListener((adapter, view, position, childPosition) -> {
            int viewId = view.getId();
            ProjectCategory projectCategory = adapter.getData().get(position);
            if (viewId == R.id.ll_sub_item) {
                ProjectCategory.Rows rows = projectCategory.getRows().get(childPosition);
                itemClickEvent(rows);
            }
        });
    }

    private void initRecyclerViewSearch() {
        recycler_view_search.setLayoutManager(new LinearLayoutManager(getContext()));
        mSearchAdapter = new ProjectSearchAdapter();
        mSearchAdapter.setWorkOrderDetail(mWorkOrderDetail);
        recycler_view_search.setAdapter(mSearchAdapter);
        // Search results are plain rows, so a tap goes straight to the same dispatch as a content
        // row.
        mSearchAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            ProjectCategory.Rows rows = baseQuickAdapter.getData().get(i);
            itemClickEvent(rows);
        });
    }

    /**
     * Routes a chosen row by mType: 1 opens the project editor activity and 2 opens the suggestion
     * dialog.
     */
    private void itemClickEvent(ProjectCategory.Rows rows) {
        if (mType == 1) {
            startAddEditProjectActivity(rows);
        } else if (mType == 2) {
            showAddEditSuggestProjectDFragment(rows);
        }
    }

    private void startAddEditProjectActivity(ProjectCategory.Rows rows) {
        Intent intent = new Intent(getContext(), AddEditProjectActivity.class);
        // The receiving activity reads these three extras under these exact keys.
        intent.putExtra("fromKey", 0);
        intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
        intent.putExtra("ProjectCategory.Rows", rows);
        startActivity(intent);
    }

    private void showAddEditSuggestProjectDFragment(ProjectCategory.Rows rows) {
        AddEditSuggestProjectDFragment.newInstance(1)
                .setWorkOrderDetail(mWorkOrderDetail)
                .setProjectCategoryRows(rows)
                .show(getChildFragmentManager());
    }

    /**
     * The search results and the title/content area are never shown together.
     */
    private void setRecyclerViewStatus(boolean isSeach) {
        state_layout_search.setVisibility(isSeach ? View.VISIBLE : View.GONE);
        ll_title_content.setVisibility(isSeach ? View.GONE : View.VISIBLE);
    }

    /**
     * Whitespace-only input counts as empty and returns to browse mode. Matching is a
     * case-sensitive substring test on name, code or mnemonic, and each row is added at most once
     * because the first true test ends the check. For example, " ab " becomes "ab": it matches a
     * row named "ab test" but not one whose only hit would be the code "AB12".
     */
    private void filterSearchData() {
        String text = et_search_content.getText().toString().trim();
        if (text.length() > 0) {
            List<ProjectCategory.Rows> searchRows = new ArrayList<>();
            // Searches whatever the content adapter currently holds, so results follow the
            // common-use filter and are empty while a reload has cleared the data.
            List<ProjectCategory> rootList = mContentAdapter.getData();
            for (ProjectCategory projectCategory : rootList) {
                List<ProjectCategory.Rows> rows = projectCategory.getRows();
                // Groups with no row list are skipped rather than counted as empty matches.
                if (rows == null) {
                    continue;
                }
                for (ProjectCategory.Rows rows1 : rows) {
                    if (rows1.getName().contains(text) || rows1.getCode().contains(text) || rows1.getMnemonic().contains(text)) {
                        searchRows.add(rows1);
                    }
                }
            }
            mSearchAdapter.setData(searchRows);
            mSearchAdapter.notifyDataSetChanged();
            if (mSearchAdapter.getData().size() == 0) {
                state_layout_search.showEmptyView();
            } else {
                state_layout_search.showContentView();
            }
            setRecyclerViewStatus(true);
        } else {
            setRecyclerViewStatus(false);
        }
    }

    /**
     * After a successful quick add, the list is reloaded so the new project appears, and the new
     * id is then attached to the work order according to mType.
     */
    private void showFastAddProjectDFragment() {
        FastAddProjectDFragment
                .newInstance()
                .setOnSuccessListener((dFragment, id) -> {
                    dFragment.dismiss();
                    notifyRefreshCommonUse();
                    if (mType == 1) {
                        httpCreateRepairBillProject(id);
                    } else if (mType == 2) {
                        httpCreateRepairBillSuggestions(id);
                    }
                }).show(requireFragmentManager());
    }

    /**
     * Drives the page-level state layout. On error the retry-button view is shown, and its
     * listener calls this method again.
     */
    private void httpProjectCategoryList() {
        Map<String, Object> params = new HashMap<>();
        params.put("status", "enable");

        HttpManager.projectCategoryList(params)
                .subscribe(new ApiDataSubscriber<List<ProjectCategory>>(this) {
                    @Override
                    protected void onSuccess(String msg, List<ProjectCategory> list) {
                        // Both adapters get the same list: titles are indexed by group, and the
                        // content adapter maps its items back to groups.
                        mTitleAdapter.setData(list);
                        mTitleAdapter.notifyDataSetChanged();

                        mContentAdapter.setData(list);
                        mContentAdapter.notifyDataSetChanged();
                        if (mTitleAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<List<ProjectCategory>> error) {
                        state_layout.showErrorBtnView(error);
                    }
                });
    }

    /**
     * Cancels any common-use request still running so a late answer cannot overwrite the newer
     * one. Then it clears both lists, resets the title selection and scrolls both lists to the top
     * before loading again.
     */
    private void notifyRefreshCommonUse() {
        if (httpProjectCategoryListCommonUse != null) {
            httpProjectCategoryListCommonUse.dispose();
        }
        mTitleAdapter.setSelectedPosition(0);
        mTitleAdapter.getData().clear();
        mContentAdapter.getData().clear();
        mTitleAdapter.notifyDataSetChanged();
        mContentAdapter.notifyDataSetChanged();
        recycler_view_title.smoothScrollToPosition(0);
        recycler_view_content.smoothScrollToPosition(0);
        state_layout_content.showLoadingView();
        httpProjectCategoryListCommonUse();
    }

    /**
     * Holds the most recent common-use request so notifyRefreshCommonUse() can dispose it.
     */
    private ApiDataSubscriber<List<ProjectCategory>> httpProjectCategoryListCommonUse;

    private void httpProjectCategoryListCommonUse() {
        Map<String, Object> params = new HashMap<>();
        params.put("status", "enable");
        // With the switch off, the parameters are the same as in the first load.
        if (sb_common_use.isChecked()) {
            params.put("commonUse", true);
        }
        state_layout_content.showLoadingView();
        // subscribeWith returns the subscriber itself, which is kept here so it can be disposed
        // later.
        httpProjectCategoryListCommonUse = HttpManager.projectCategoryList(params)
                .subscribeWith(new ApiDataSubscriber<List<ProjectCategory>>(this) {
                    @Override
                    protected void onSuccess(String msg, List<ProjectCategory> list) {
                        mTitleAdapter.setData(list);
                        mTitleAdapter.notifyDataSetChanged();

                        mContentAdapter.setData(list);
                        mContentAdapter.notifyDataSetChanged();
                        if (mTitleAdapter.getData().size() == 0) {
                            state_layout_content.showEmptyView();
                        } else {
                            state_layout_content.showContentView();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<List<ProjectCategory>> error) {
                        // Errors here show only in the content area, using the view without the
                        // retry button.
                        state_layout_content.showErrorView(error);
                    }
                });
    }

    private void notifyRefresh() {
    }

    /**
     * Offered after attaching a new project fails. Confirming resends the same id, and each
     * further failure shows this dialog again until the user cancels.
     */
    private void showCreateRepairBillProjectDialog(Long id) {
        new MultiDialog(requireContext())
                .setContentText("\u65b0\u589e\u9879\u76ee\u6dfb\u52a0\u81f3\u5de5\u5355\u5931\u8d25\uff0c\u662f\u5426\u6dfb\u52a0\u8be5\u9879\u76ee\u81f3\u5de5\u5355\uff1f")
                .setLeftBtn("\u53d6\u6d88")
                .setRightBtn("\u6dfb\u52a0", dialog -> {
                    dialog.dismiss();
                    httpCreateRepairBillProject(id);
                })
                .show();
    }

    private void showCreateRepairBillSuggestionsDialog(Long id) {
        new MultiDialog(requireContext())
                .setContentText("\u65b0\u589e\u9879\u76ee\u6dfb\u52a0\u81f3\u5de5\u5355\u5931\u8d25\uff0c\u662f\u5426\u6dfb\u52a0\u8be5\u9879\u76ee\u81f3\u5de5\u5355\uff1f")
                .setLeftBtn("\u53d6\u6d88")
                .setRightBtn("\u6dfb\u52a0", dialog -> {
                    dialog.dismiss();
                    httpCreateRepairBillSuggestions(id);
                })
                .show();
    }

    /**
     * Needs a non-null work order, because its id becomes billId. It adds the item with a quantity
     * of "1" sent as a string and a fee property of "self".
     */
    private void httpCreateRepairBillProject(Long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("billId", mWorkOrderDetail.getId());
        params.put("itemId", id);
        params.put("feeProperty", "self");
        params.put("qty", "1");
        params.put("type", "item");
        showDialog(false);
        HttpManager.createRepairBillProject(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object object) {
                        showToast("\u6dfb\u52a0\u5e76\u52a0\u5165\u5de5\u5355\u6210\u529f");
                        // Sets the static REFRESH_WORK_ORDER_ALL flag on WorkOrderDetailActivity;
                        // this fragment sets it but never resets it.
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                    }

                    @Override
                    protected void onError(ErrorInfo<Object> error) {
                        // The base error handling runs first, and only then is the retry dialog
                        // offered.
                        super.onError(error);
                        showCreateRepairBillProjectDialog(id);
                    }
                });
    }

    /**
     * Unlike the project request, a suggestion sends only the bill id, the type and the item id,
     * with no fee property or quantity.
     */
    private void httpCreateRepairBillSuggestions(Long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("billId", mWorkOrderDetail.getId());
        params.put("type", "item");
        params.put("itemId", id);
        showDialog(false);
        HttpManager.createRepairBillSuggestions(params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object object) {
                        showToast("\u6dfb\u52a0\u5e76\u52a0\u5165\u5de5\u5355\u6210\u529f");
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                    }

                    @Override
                    protected void onError(ErrorInfo<Object> error) {
                        super.onError(error);
                        // A failure leads to the suggestion retry dialog, so a retry goes through
                        // the suggestion endpoint again.
                        showCreateRepairBillSuggestionsDialog(id);
                    }
                });
    }

}
