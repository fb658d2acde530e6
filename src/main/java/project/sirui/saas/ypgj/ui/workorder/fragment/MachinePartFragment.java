/*
 * Shows the parts used on a work order whose id arrives through the arguments, and lets the user
 * open a part for editing or delete it. Nothing loads from the visibility callbacks, which are
 * empty; the list is fetched only when notifyRefresh is called. notifyRefresh cancels any pending
 * request, clears the rows, shows the loading state and fetches again. When hosted by
 * WorkOrderDetailActivity, the fragment writes its row count to tab 1. After a delete or a
 * confirmed edit, it also asks the activity to reload the order summary and tab counts before
 * refreshing itself. The work order comes either from setWorkOrderDetail or from the host
 * activity.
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
import project.sirui.saas.ypgj.ui.workorder.activity.AddEditPartActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.MachinePartAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.MachinePart;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 已用配件列表
 */
public class MachinePartFragment extends BaseLazyFragment {
    /**
     * Null until setWorkOrderDetail is called; getWorkOrderDetail falls back to the host activity
     * when it is still null.
     */
    private WorkOrderDetail mWorkOrderDetail;

    /**
     * Id used to fetch the parts; stays 0 if the fragment has no arguments.
     */
    private long mId;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;

    private RecyclerView recycler_view;
    private MachinePartAdapter mAdapter;

    /**
     * Keeps the in-flight list request so notifyRefresh can dispose it before starting another, so
     * an older response cannot overwrite a newer list.
     */
    private ApiDataSubscriber<List<MachinePart>> httpMachineParts;

    public static MachinePartFragment newInstance(long id) {
        MachinePartFragment fragment = new MachinePartFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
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
            mId = getArguments().getLong("id");
        }
        initViews();
        initRecyclerView();
    }

    private void initViews() {
        refresh_layout = (SRRefreshLayout) findViewById(R.id.refresh_layout);
        // The state view is built in code, not found in the layout, and becomes the adapter's
        // empty view, so loading, empty and error states show inside the list area.
        state_layout = getStateLayout();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        // The whole list comes back in one request, so load-more is turned off.
        refresh_layout.setEnableLoadMore(false);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MachinePartAdapter();
        // Here the adapter gets whatever setWorkOrderDetail stored before init, possibly null;
        // later calls to setWorkOrderDetail update the adapter directly.
        mAdapter.setWorkOrderDetail(mWorkOrderDetail);
        mAdapter.setEmptyView(state_layout);
        recycler_view.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MachinePart entity = adapter.getData().get(position);
            Intent intent = new Intent(getContext(), AddEditPartActivity.class);
            // The request code 6030 must match the one checked in onActivityResult, or a saved
            // edit will not trigger a reload.
            intent.putExtra("fromKey", 2);
            intent.putExtra("MachinePart", entity);
            intent.putExtra("WorkOrderDetail", getWorkOrderDetail());
            startActivityForResult(intent, 6030);
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MachinePart entity = (MachinePart) adapter.getData().get(position);
            if (view.getId() == R.id.iv_delete) {
                showDeleteDialog(entity);
            }
        });
    }

    /**
     * Safe to call before init: only the field is stored then, and initRecyclerView hands it to
     * the adapter when the adapter is created.
     */
    public void setWorkOrderDetail(WorkOrderDetail workOrderDetail) {
        this.mWorkOrderDetail = workOrderDetail;
        if (mAdapter != null) {
            mAdapter.setWorkOrderDetail(workOrderDetail);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Prefers the pushed work order, then the host activity's, and returns null when neither is
     * available.
     */
    private WorkOrderDetail getWorkOrderDetail() {
        if (mWorkOrderDetail != null) return mWorkOrderDetail;
        if (getActivity() instanceof WorkOrderDetailActivity) {
            return ((WorkOrderDetailActivity) getActivity()).getWorkOrderDetail();
        }
        return null;
    }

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

    private StateLayout getStateLayout() {
        return new StateLayout(getContext());
    }

    /**
     * Index 1 is the tab this list reports its count to in the host's tab layout.
     */
    private void setTabNumber(int number) {
        if (getActivity() instanceof WorkOrderDetailActivity) {
            ((WorkOrderDetailActivity) getActivity()).getTabLayout().setTabNumber(1, number);
        }
    }

    /**
     * Uses mAdapter, recycler_view and state_layout, which are created in init, so it must not run
     * before init. Disposing first stops a stale callback from refilling the list, and clearing
     * before the loading view hides the old rows.
     */
    public void notifyRefresh() {
        if (httpMachineParts != null) {
            httpMachineParts.dispose();
        }
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpMachineParts();
    }

    /**
     * On success the adapter data is replaced. The tab count uses the raw list size, giving 0 for
     * null. The empty or content view is chosen from the adapter's data after setData. An error
     * shows the error view and leaves the tab number unchanged.
     */
    private void httpMachineParts() {
        httpMachineParts = HttpManager.machineParts(mId).subscribeWith(new ApiDataSubscriber<List<MachinePart>>(this) {
            @Override
            protected void onSuccess(String msg, List<MachinePart> list) {
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
                setTabNumber(list == null ? 0 : list.size());
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<List<MachinePart>> errorInfo) {
                state_layout.showErrorView(errorInfo);
            }
        });
    }

    /**
     * A positive set id marks a part that belongs to a set meal, and deleting it removes the whole
     * set, so the warning text changes.
     */
    private void showDeleteDialog(MachinePart entity) {
        String content;
        //是否是套餐类型
        if (entity.getSetId() > 0) {
            content = "删除该配件，将会连同套餐中的其他项目和配件一并删除， 是否确定删除？";
        } else {
            content = "确定要删除该配件吗？";
        }

        new MultiDialog(requireContext())
                .setContentText(content)
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpDeleteRepairBillParts(entity);
                })
                .show();
    }

    /**
     * The list is fetched again instead of dropping one row, because deleting a set part can
     * remove other rows as well.
     */
    private void remove() {
        //工单汇总
        httpWorkOrderDetail();
        //Tab标题数量
        httpWorkOrderDetailCount();
        //列表刷新
        notifyRefresh();
    }

    /**
     * Sends type "part" with the part's id. Only success reloads the list; a failure leaves it as
     * it was.
     */
    private void httpDeleteRepairBillParts(MachinePart part) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "part");
        map.put("billPartId", part.getId());
        showDialog(false);
        HttpManager.deleteRepairBillParts(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("删除成功");
                remove();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the editor started with 6030 reloads; a cancelled edit leaves the
        // list untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 6030) {
            remove();
        }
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
}
