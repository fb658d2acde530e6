/*
 * Lists the extra fees on a work order. It lets users with the update permission open a fee for
 * editing, and lets any user delete one. Like the parts list, it loads only when notifyRefresh is
 * called, disposes any pending request first, and reports its row count to tab 3 of
 * WorkOrderDetailActivity. Unlike the parts list, a delete or a confirmed edit removes the row
 * locally by position instead of fetching again. In that case the host reloads only the order
 * summary. Between launching the editor and receiving its result, the tapped position is kept in
 * mClickPosition.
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
import project.sirui.saas.ypgj.ui.workorder.activity.EditOtherCostActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.OtherCostAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.OtherCost;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 其他费用列表
 */
public class OtherCostFragment extends BaseLazyFragment {
    /**
     * Null until setWorkOrderDetail is called; getWorkOrderDetail falls back to the host activity,
     * but the edit intent passes this field directly.
     */
    private WorkOrderDetail mWorkOrderDetail;

    /**
     * Id used to fetch the fees; stays 0 if the fragment has no arguments.
     */
    private long mId;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;

    private RecyclerView recycler_view;
    private OtherCostAdapter mAdapter;

    /**
     * Keeps the in-flight list request so notifyRefresh can dispose it before a new fetch replaces
     * it.
     */
    private ApiDataSubscriber<List<OtherCost>> httpOtherCosts;

    /**
     * Position of the row last opened for editing, -1 until a row is tapped; onActivityResult
     * removes the row at this position.
     */
    private int mClickPosition = -1;

    public static OtherCostFragment newInstance(long id) {
        OtherCostFragment fragment = new OtherCostFragment();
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
        state_layout = getStateLayout();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        refresh_layout.setEnableLoadMore(false);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OtherCostAdapter();
        mAdapter.setWorkOrderDetail(mWorkOrderDetail);
        mAdapter.setEmptyView(state_layout);
        recycler_view.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //判断是否有修改权限
            if (!WorkOrderDetailActivity.isCanUpdateSettle(getWorkOrderDetail(),
                    PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATEEXTRAFEESETTLECONFIRM))
                return;

            //进入编辑页面
            OtherCost entity = adapter.getData().get(position);
            Intent intent = new Intent(getContext(), EditOtherCostActivity.class);
            intent.putExtra("OtherCost", entity);
            intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
            startActivityForResult(intent, 6031);
            // Set after the launch call; the result arrives later, so the position is recorded by
            // the time onActivityResult reads it.
            mClickPosition = position;
        });

        // Only the position is carried forward; the fee is looked up when the request is built
        // after the user confirms.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                showDeleteDialog(position);
            }
        });
    }

    /**
     * Safe to call before init: only the field is stored, and initRecyclerView hands it to the
     * adapter later.
     */
    public void setWorkOrderDetail(WorkOrderDetail workOrderDetail) {
        this.mWorkOrderDetail = workOrderDetail;
        if (mAdapter != null) {
            mAdapter.setWorkOrderDetail(workOrderDetail);
            mAdapter.notifyDataSetChanged();
        }
    }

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

    private StateLayout getStateLayout() {
        return new StateLayout(getContext());
    }

    /**
     * Index 3 is the tab this list reports its count to in the host's tab layout.
     */
    private void setTabNumber(int number) {
        if (getActivity() instanceof WorkOrderDetailActivity) {
            ((WorkOrderDetailActivity) getActivity()).getTabLayout().setTabNumber(3, number);
        }
    }

    /**
     * Needs the views and adapter from init. Disposing first stops a stale response from refilling
     * the list, and clearing hides old rows behind the loading view.
     */
    public void notifyRefresh() {
        if (httpOtherCosts != null) {
            httpOtherCosts.dispose();
        }
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpOtherCosts();
    }

    /**
     * The tab count uses the raw list size, 0 for null, while the empty or content choice reads
     * the adapter's data after setData. An error leaves the tab number unchanged.
     */
    private void httpOtherCosts() {
        httpOtherCosts = HttpManager.otherCosts(mId).subscribeWith(new ApiDataSubscriber<List<OtherCost>>(this) {
            @Override
            protected void onSuccess(String msg, List<OtherCost> list) {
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
            protected void onError(ErrorInfo<List<OtherCost>> errorInfo) {
                state_layout.showErrorView(errorInfo);
            }
        });
    }

    private void showDeleteDialog(int position) {
        new MultiDialog(getContext())
                .setContentText("确定要删除该费用吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpDeleteRepairBillExtraFees(position);
                })
                .show();
    }

    /**
     * Updates the list in place without fetching again. With three rows, removing position 1
     * leaves two rows and sets the tab to 2; removing the last row shows the empty view. The
     * position must still point at the same fee, so the list must not be reloaded between the tap
     * and this call.
     */
    private void remove(int position) {
        //工单汇总
        httpWorkOrderDetail();
        mAdapter.getData().remove(position);
        mAdapter.notifyDataSetChanged();
        setTabNumber(mAdapter.getData().size());
        if (mAdapter.getData().size() == 0) {
            state_layout.showEmptyView();
        }
    }

    private void httpDeleteRepairBillExtraFees(int position) {
        // The position was captured at tap time, and the id sent is taken from the row at that
        // position now.
        OtherCost entity = mAdapter.getData().get(position);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "extraFee");
        map.put("billExtraFeeId", entity.getId());
        showDialog(false);
        HttpManager.deleteRepairBillExtraFees(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("删除成功");
                remove(position);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6031 matches the edit launch; a confirmed edit drops the edited row from the list
        // instead of reloading it.
        if (resultCode == Activity.RESULT_OK && requestCode == 6031) {
            remove(mClickPosition);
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
