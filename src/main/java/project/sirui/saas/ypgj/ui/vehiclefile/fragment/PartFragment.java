/*
 * Lists one vehicle's paid goods filtered by type 0 in a pull-to-refresh list, reusing the member
 * card layout and its refresh_layout, state_layout and recycler_view ids. Loading is started only
 * by notifyRefresh or a pull, with the vehicle id read from a CustomerEquityActivity host. The
 * last subscriber is kept so a new refresh can cancel it. Each reply replaces the adapter's data
 * and switches the state layout among loading, content, empty and error.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.CustomerEquityActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.adapter.PartAdapter;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 配件
 */

public class PartFragment extends BaseLazyFragment {
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private PartAdapter mAdapter;

    public static PartFragment newInstance() {
        return new PartFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        // Shares fragment_member_card with the other equity lists, so renaming any of the three
        // ids there breaks all of them.
        return R.layout.fragment_member_card;
    }

    @Override
    protected void init() {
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
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new PartAdapter();
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshListener(refreshLayout -> httpEquityPaidGoods());
    }

    /**
     * Returns 0 outside a CustomerEquityActivity; the request is still sent with that id.
     */
    private long getVehicleId() {
        if (getActivity() instanceof CustomerEquityActivity) {
            return ((CustomerEquityActivity) getActivity()).getId();
        } else {
            return 0;
        }
    }

    /**
     * Unlike the member card list, only the refresh state is reset before cancelling. Clearing the
     * adapter before the request matters, because onError tests for an empty list to choose the
     * full error view.
     */
    public void notifyRefresh() {
        if (httpEquityPaidGoods != null) {
            refresh_layout.finishRefresh(0);
            httpEquityPaidGoods.dispose();
        }

        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpEquityPaidGoods();
    }

    /**
     * Null until the first load; reassigned on every request, keeping only the latest.
     */
    private ApiDataSubscriber<List<EquityPaidGoods>> httpEquityPaidGoods;

    private void httpEquityPaidGoods() {
        Map<String, Object> params = new HashMap<>();
        params.put("vehicleId", getVehicleId());
        // types[] is a one-element list [0]; the project/set meal list sends [1, 2] to the same
        // endpoint, and that list is the only difference between the two requests.
        params.put("types[]", Collections.singletonList(0));

        httpEquityPaidGoods = HttpManager.equityPaidGoods(params)
                .subscribeWith(new ApiDataSubscriber<List<EquityPaidGoods>>(this) {
                    @Override
                    protected void onSuccess(String message, List<EquityPaidGoods> data) {
                        state_layout.showContentView();
                        refresh_layout.finishRefresh(0);
                        mAdapter.setData(data);
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<List<EquityPaidGoods>> error) {
                        refresh_layout.finishRefresh(false);
                        // The error view appears only when nothing is listed; otherwise existing
                        // rows stay and the base subscriber handles the error.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }
}
