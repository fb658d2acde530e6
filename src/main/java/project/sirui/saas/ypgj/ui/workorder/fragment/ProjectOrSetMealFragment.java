/*
 * Shows the projects and set meals attached to one work order, named by an id passed in the
 * arguments, and lets the user open an item for editing or delete it. The list loads only when
 * notifyRefresh is called, or after a change through remove(). notifyRefresh cancels any pending
 * request, clears the rows and fetches again. A successful load pushes the item count and the list
 * into the host WorkOrderDetailActivity. After a delete, or an OK result from the edit screen, the
 * host reloads the work order and its counts before the list is fetched again.
 */
package project.sirui.saas.ypgj.ui.workorder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import project.sirui.saas.ypgj.ui.workorder.adapter.ProjectOrSetMealAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectOrSetMeal;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 项目/套餐
 */
public class ProjectOrSetMealFragment extends BaseLazyFragment {
    /**
     * Work order id read from the "id" argument. It stays 0 if there are no arguments, and it is
     * sent as is to the list request.
     */
    private long mId;
    /**
     * Set only by setWorkOrderDetail, so it may still be null when the adapter is built. Item
     * clicks fall back to the host activity's copy.
     */
    private WorkOrderDetail mWorkOrderDetail;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    /**
     * Handle of the current list request, kept so notifyRefresh can dispose it and a late response
     * cannot overwrite a newer load.
     */
    private ApiDataSubscriber<List<ProjectOrSetMeal>> httpProjectOrSetMeals;
    private ProjectOrSetMealAdapter mAdapter;

    public static ProjectOrSetMealFragment newInstance(long id) {
        ProjectOrSetMealFragment fragment = new ProjectOrSetMealFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_project_or_set_meal;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mId = getArguments().getLong("id");
        }
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onFirstVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }


    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = getStateLayout();
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        refresh_layout.setEnableLoadMore(false);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ProjectOrSetMealAdapter();
        // mWorkOrderDetail is set here only if setWorkOrderDetail ran before init. Otherwise the
        // adapter receives it later through that method.
        mAdapter.setWorkOrderDetail(mWorkOrderDetail);
        // The state layout is built in code rather than found in the layout file. It serves as the
        // adapter's empty view, so the loading, empty and error states show in place of the list.
        mAdapter.setEmptyView(state_layout);
        recycler_view.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ProjectOrSetMeal item = adapter.getData().get(position);

            WorkOrderDetail workOrderDetail = getWorkOrderDetail();
            // With no work order from this fragment or from the host activity there is nothing to
            // pass to the edit screen, so the click is ignored.
            if (workOrderDetail == null) {
                return;
            }

            Intent intent = new Intent(getContext(), AddEditProjectActivity.class);
            intent.putExtra("fromKey", 2);
            intent.putExtra("WorkOrderDetail", workOrderDetail);
            intent.putExtra("ProjectOrSetMeal", item);
            // This request code must match the check in onActivityResult, or a saved edit will not
            // trigger a reload.
            startActivityForResult(intent, 6029);
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ProjectOrSetMeal item = (ProjectOrSetMeal) adapter.getData().get(position);

            switch (view.getId()) {

                case R.id.iv_delete:
                    showDeleteDialog(item);
                    break;
            }
        });
    }

    public void setWorkOrderDetail(WorkOrderDetail workOrderDetail) {
        this.mWorkOrderDetail = workOrderDetail;
        // Before init the adapter does not exist yet, so the value is only stored and is picked up
        // when the adapter is built.
        if (mAdapter != null) {
            // Recomputes the host's repairing count from the rows already loaded before the new
            // work order reaches the adapter.
            setRepairingCount(mAdapter.getData());
            mAdapter.setWorkOrderDetail(workOrderDetail);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Prefers the work order passed in through setWorkOrderDetail, then asks the host activity.
     * Returns null when the fragment sits in any other activity.
     */
    private WorkOrderDetail getWorkOrderDetail() {
        if (mWorkOrderDetail != null) return mWorkOrderDetail;
        if (getActivity() instanceof WorkOrderDetailActivity) {
            return ((WorkOrderDetailActivity) getActivity()).getWorkOrderDetail();
        }
        return null;
    }

    private StateLayout getStateLayout() {
        return new StateLayout(getContext());
    }

    /**
     * This helper and the three below forward to the host activity and do nothing when the
     * fragment is hosted elsewhere.
     */
    private void httpWorkOrderDetail() {
        if (getActivity() instanceof WorkOrderDetailActivity) {
            ((WorkOrderDetailActivity) getActivity()).httpWorkOrderDetail();
        }
    }

    private void httpWorkOrderDetailCount() {
        if (getActivity() instanceof WorkOrderDetailActivity) {
            ((WorkOrderDetailActivity) getActivity()).httpWorkOrderDetailCount();
        }
    }

    /**
     * Tab 0 of the host's tab layout shows this list's item count.
     */
    private void setTabNumber(int number) {
        if (getActivity() instanceof WorkOrderDetailActivity) {
            ((WorkOrderDetailActivity) getActivity()).getTabLayout().setTabNumber(0, number);
        }
    }

    private void setRepairingCount(List<ProjectOrSetMeal> list) {
        if (getActivity() instanceof WorkOrderDetailActivity) {
            ((WorkOrderDetailActivity) getActivity()).setRepairingCount(list);
        }
    }

    /**
     * Requires init to have run, since the adapter, list and state layout are assigned there. Old
     * rows are cleared and the list is scrolled to the top before the loading view shows, so stale
     * items do not remain behind it.
     */
    public void notifyRefresh() {
        if (httpProjectOrSetMeals != null) {
            httpProjectOrSetMeals.dispose();
        }

        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        state_layout.showLoadingView();
        httpProjectOrSetMeals();
    }

    private void httpProjectOrSetMeals() {
        httpProjectOrSetMeals = HttpManager.projectOrSetMeals(mId)
                .subscribeWith(new ApiDataSubscriber<List<ProjectOrSetMeal>>(this) {
                    @Override
                    protected void onSuccess(String message, List<ProjectOrSetMeal> projectOrSetMeals) {
                        mAdapter.setData(projectOrSetMeals);
                        mAdapter.notifyDataSetChanged();
                        // A null response counts as 0 items on the tab.
                        setTabNumber(projectOrSetMeals == null ? 0 : projectOrSetMeals.size());

                        setRepairingCount(projectOrSetMeals);

                        // Checks the adapter's rows after setData rather than the response itself
                        // to choose between the empty view and the content view.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<List<ProjectOrSetMeal>> error) {
                        state_layout.showErrorView(error);
                    }
                });
    }

    private void showDeleteDialog(ProjectOrSetMeal item) {
        // A positive set id means the item belongs to a set meal, and the message warns that the
        // set's other projects and parts are deleted with it. Otherwise a plain confirmation is
        // shown.
        String message = item.getSetId() > 0L ? "删除该项目，将会连同套餐中的其他项目和配件一并删除，"
                + " 是否确定删除？" : "确定要删除该项目吗？";

        new MultiDialog(requireContext())
                .setContentText(message)
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpDeleteRepairBillProject(item);
                })
                .show();
    }

    /**
     * Runs after every change to the items. The host reloads the work order and its counts, then
     * this list refetches from scratch.
     */
    private void remove() {
        httpWorkOrderDetail();
        httpWorkOrderDetailCount();
        notifyRefresh();
    }

    private void httpDeleteRepairBillProject(ProjectOrSetMeal item) {
        Map<String, Object> parm = new HashMap<>();
        // Each delete from this screen sends type "item" together with the bill item's id.
        parm.put("type", "item");
        parm.put("billItemId", item.getId());
        showDialog(false);
        HttpManager.deleteRepairBillProject(parm)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String message, Object o) {
                        // Only success is handled here. A failure goes to the base subscriber's
                        // default error handling, and the list is left unchanged.
                        showToast("删除成功");
                        remove();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 6029 triggers a reload, so a cancelled edit leaves the
        // list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6029) {
                remove();
            }
        }
    }
}
