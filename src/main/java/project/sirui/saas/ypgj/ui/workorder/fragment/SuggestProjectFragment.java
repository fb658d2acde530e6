/*
 * Lists the repair suggestion projects of one work order page by page, and lets the user edit or
 * delete them. Nothing loads in init or in the visibility hooks: the first page comes only when
 * notifyRefresh is called, and later pages come from pulling up, which requests mPage. mPage and
 * the held subscriber httpSuggestProjects are shared by notifyRefresh and the response callbacks.
 * The work order detail can be pushed in through setWorkOrderDetail before or after the views
 * exist, and getWorkOrderDetail falls back to the host WorkOrderDetailActivity. Deleting goes from
 * a confirm dialog to the server call, then removes the row locally and resets the tab count.
 */
package project.sirui.saas.ypgj.ui.workorder.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.SuggestProjectAdapter;
import project.sirui.saas.ypgj.ui.workorder.dfragment.AddEditSuggestProjectDFragment;
import project.sirui.saas.ypgj.ui.workorder.entity.SuggestProject;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 工单维修建议项目 Fragment
 */
public class SuggestProjectFragment extends BaseLazyFragment {

    private static final String BUNDLE_KEY_ID = "id";

    /**
     * Work order id used in every page request; it stays 0 if no arguments were set.
     */
    private long mId;
    /**
     * May still be null when the adapter is built; setWorkOrderDetail later passes it to the
     * adapter.
     */
    private WorkOrderDetail mWorkOrderDetail;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private SuggestProjectAdapter mAdapter;

    /**
     * @param id 工单ID
     * @return 当前Fragment实例
     */
    public static SuggestProjectFragment newInstance(long id) {
        SuggestProjectFragment fragment = new SuggestProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_KEY_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_project_or_set_meal;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mId = getArguments().getLong(BUNDLE_KEY_ID);
        }
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onFirstVisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }


    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        // The state view is a new StateLayout built in code rather than one found in the layout,
        // and it is handed to the adapter as its empty view.
        state_layout = getStateLayout();
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        // Links the state view to the refresh layout before the listeners are attached.
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SuggestProjectAdapter();
        mAdapter.setWorkOrderDetail(mWorkOrderDetail);
        mAdapter.setEmptyView(state_layout);
        recycler_view.setAdapter(mAdapter);
        // Only load-more is wired; it requests the current mPage, which onSuccess advances after
        // each non-empty page.
        refresh_layout.setOnLoadMoreListener(layout -> httpSuggestProjects(mPage));

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            WorkOrderDetail workOrderDetail = getWorkOrderDetail();
            // Editing is allowed only when the activity says the resolved work order can be
            // updated; otherwise the tap is ignored.
            if (!WorkOrderDetailActivity.isCanUpdate(workOrderDetail)) {
                return;
            }
            SuggestProject suggestProject = ((SuggestProjectAdapter) adapter).getData().get(position);
            // After a successful edit the list is only redrawn, not fetched again from the server.
            AddEditSuggestProjectDFragment.newInstance(4)
                    .setWorkOrderDetail(workOrderDetail)
                    .setSuggestProject(suggestProject)
                    .setOnEditSuccessListener(added -> mAdapter.notifyDataSetChanged())
                    .show(getChildFragmentManager());
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the delete icon are handled among the row children.
            if (view.getId() == R.id.iv_delete) {
                showDeleteDialog(position);
            }
        });
    }

    /**
     * 设置{@link WorkOrderDetail}(可先于Fragment创建)
     *
     * @param workOrderDetail 工单实例
     */
    public void setWorkOrderDetail(WorkOrderDetail workOrderDetail) {
        // Stored even before init so that initRecyclerView can pass it to the adapter; once the
        // adapter exists, it is updated and redrawn at once.
        mWorkOrderDetail = workOrderDetail;
        if (mAdapter != null) {
            mAdapter.setWorkOrderDetail(workOrderDetail);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取{@link WorkOrderDetail}
     *
     * @return {@link WorkOrderDetail}
     */
    public WorkOrderDetail getWorkOrderDetail() {
        // Prefers the value that was set directly and falls back to the host activity; it returns
        // null under any other host.
        if (mWorkOrderDetail != null) {
            return mWorkOrderDetail;
        }
        if (getActivity() instanceof WorkOrderDetailActivity) {
            return ((WorkOrderDetailActivity) getActivity()).getWorkOrderDetail();
        }
        return null;
    }

    private StateLayout getStateLayout() {
        return new StateLayout(getContext());
    }

    /**
     * Writes the count onto the tab at index 2 of the host's tab layout, and does nothing under
     * any other host.
     */
    private void setTabNumber(int number) {
        if (getActivity() instanceof WorkOrderDetailActivity) {
            ((WorkOrderDetailActivity) getActivity()).getTabLayout().setTabNumber(2, number);
        }
    }


    /**
     * Next page to request; it is reset to 1 on each first-page response.
     */
    private int mPage = 1;
    /**
     * Kept so that notifyRefresh can cancel a request that is still running before it starts a new
     * one.
     */
    private ApiDataSubscriber<Page<SuggestProject>> httpSuggestProjects;

    /**
     * Must run after init, since it uses the adapter, the refresh layout and the state view. It
     * stops any running request, clears the list, scrolls to the top, shows loading and asks for
     * page 1.
     */
    public void notifyRefresh() {
        if (httpSuggestProjects != null) {
            refresh_layout.finishLoadMore(0);
            httpSuggestProjects.dispose();
        }
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpSuggestProjects(1);
    }

    private void httpSuggestProjects(final int page) {
        httpSuggestProjects = HttpManager.suggestProjects(mId, page).subscribeWith(new ApiDataSubscriber<Page<SuggestProject>>(this) {
            @Override
            protected void onSuccess(String msg, @Nullable Page<SuggestProject> data) {
                // A first page resets the list and the counters. For example, with totalPage 3,
                // page 1 keeps load-more on, the rows push mPage to 2, page 2 ends load-more
                // normally, and page 3 sets no more data.
                if (page == 1) {
                    refresh_layout.finishLoadMore(0);
                    refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());

                    mAdapter.getData().clear();
                    mPage = 1;
                    // The tab shows the server's total count, not the number of rows loaded so
                    // far.
                    setTabNumber(data != null ? data.getTotalSize() : 0);
                } else {
                    if (data != null && page < data.getTotalPage()) {
                        refresh_layout.finishLoadMore(0);
                    } else {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    }
                }
                // mPage moves on only when rows arrive, so an empty page is asked for again on the
                // next load-more.
                if (data != null && data.getRows() != null && data.getRows().size() > 0) {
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
            protected void onError(ErrorInfo<Page<SuggestProject>> error) {
                // With no rows on screen the error replaces the list in the state view; otherwise
                // the superclass handles the error and the loaded rows stay.
                refresh_layout.finishLoadMore(false);
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }

    private void showDeleteDialog(int position) {
        // Deletion always asks for confirmation first; the left button only closes the dialog.
        new MultiDialog(requireContext()).setContentText("确定要删除该建议项目吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpDeleteRepairBillSuggestions(position);
                })
                .show();
    }

    private void remove(int position) {
        // Removes by index, then sets the tab count to the rows left on screen rather than the
        // server total.
        mAdapter.getData().remove(position);
        mAdapter.notifyDataSetChanged();
        setTabNumber(mAdapter.getData().size());
        if (mAdapter.getData().size() == 0) {
            state_layout.showEmptyView();
        }
    }

    private void httpDeleteRepairBillSuggestions(final int position) {
        // The item is looked up by the position captured at click time, when the request is sent.
        SuggestProject suggestProject = mAdapter.getData().get(position);
        Map<String, Object> param = new HashMap<>();
        param.put("id", suggestProject.getId());
        showDialog(false);
        HttpManager.deleteRepairBillSuggestions(param)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, @Nullable Object data) {
                        showToast("删除成功");
                        // The local row is removed only after the server reports success.
                        remove(position);
                    }
                });
    }


}
