/*
 * Lists the projects and set meals already bought for the vehicle of a given work order, goods of
 * types 1 and 2. A tapped item goes to the project editor or the set meal editor according to its
 * type. The work order arrives serialized in the arguments. The first time the fragment becomes
 * visible it shows a loading view and requests the goods by the order's vehicle id.
 * Pull-to-refresh, or an OK result from either editor, repeats that request. A failure shows the
 * error view only when the list is still empty.
 */
package project.sirui.saas.ypgj.ui.workorder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;
import project.sirui.saas.ypgj.ui.workorder.activity.AddEditProjectActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.AddSetMealActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.PurchasedProjectSetMealAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class PurchasedProjectSetMealFragment extends BaseLazyFragment {

    /**
     * Read from the "WorkOrderDetail" argument in init. Its vehicle id feeds every request, and it
     * is passed unchanged to both editors.
     */
    private WorkOrderDetail mWorkOrderDetail;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    /**
     * Holds the subscriber of the latest request; each reload replaces it.
     */
    private ApiDataSubscriber<List<EquityPaidGoods>> httpEquityPaidGoods;
    private PurchasedProjectSetMealAdapter mAdapter;

    public static PurchasedProjectSetMealFragment newInstance(WorkOrderDetail workOrderDetail) {
        PurchasedProjectSetMealFragment fragment = new PurchasedProjectSetMealFragment();
        Bundle args = new Bundle();
        args.putSerializable("WorkOrderDetail", workOrderDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_purchased_project_set_meal;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mWorkOrderDetail = (WorkOrderDetail) getArguments().getSerializable("WorkOrderDetail");
        }
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onFirstVisibleToUser() {
        // The first load waits until the fragment is first visible. Later loads come from
        // pull-to-refresh or onActivityResult.
        state_layout.showLoadingView();
        httpEquityPaidGoods();
    }

    @Override
    protected void onInvisibleToUser() {

    }


    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PurchasedProjectSetMealAdapter();
        recycler_view.setAdapter(mAdapter);

        // A pull-to-refresh reloads without the loading view, so the current rows stay visible
        // while the request runs.
        refresh_layout.setOnRefreshListener(refresh -> {
            httpEquityPaidGoods();
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            EquityPaidGoods item = adapter.getData().get(position);

            // Type 1 opens the project editor and type 2 the set meal editor. Any other type,
            // which the request below does not ask for, is ignored.
            if (item.getType() == 1) {
                Intent intent = new Intent(getContext(), AddEditProjectActivity.class);
                intent.putExtra("fromKey", 1);
                intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                intent.putExtra("EquityPaidGoods", item);
                // Both editors use request code 6033, so the single check in onActivityResult
                // covers a save from either one.
                startActivityForResult(intent, 6033);
            } else if (item.getType() == 2) {
                Intent intent = new Intent(getContext(), AddSetMealActivity.class);
                intent.putExtra("fromKey", 1);
                intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                intent.putExtra("EquityPaidGoods", item);
                startActivityForResult(intent, 6033);
            }
        });
    }

    private void httpEquityPaidGoods() {
        Map<String, Object> parm = new HashMap<>();
        parm.put("vehicleId", mWorkOrderDetail.getVehicleId());
        // Types 1 and 2 are the same two the click handler routes. Adding a type here needs a
        // matching branch there, or its items do nothing when tapped.
        parm.put("types[]", Arrays.asList(1, 2));
        httpEquityPaidGoods = HttpManager.equityPaidGoods(parm)
                .subscribeWith(new ApiDataSubscriber<List<EquityPaidGoods>>(this) {
                    @Override
                    protected void onSuccess(String message, List<EquityPaidGoods> equityPaidGoodsList) {
                        // Ends the refresh indicator on success; the error path below passes false
                        // instead.
                        refresh_layout.finishRefresh(0);

                        mAdapter.setData(equityPaidGoodsList);
                        mAdapter.notifyDataSetChanged();
                        // Checks the adapter's rows after setData to choose between the empty view
                        // and the content view.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<List<EquityPaidGoods>> error) {
                        refresh_layout.finishRefresh(false);

                        // If rows are already on screen, a failed refresh keeps them and falls
                        // back to the base subscriber's error handling. With no rows, the error
                        // view takes the list's place.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result for request 6033 reloads, whichever editor returned it. A cancel
            // leaves the list as it is.
            if (requestCode == 6033) {
                httpEquityPaidGoods();
            }
        }
    }
}
