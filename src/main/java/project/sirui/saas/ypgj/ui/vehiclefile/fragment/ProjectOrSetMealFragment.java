/*
 * Lists one vehicle's paid goods for types 1 and 2 in a pull-to-refresh list. Apart from that
 * filter and its adapter, it follows the same flow as the parts list, reusing the member card
 * layout. The vehicle id comes from a CustomerEquityActivity host, and a load starts only from
 * notifyRefresh or a pull gesture because the visibility callbacks are empty. notifyRefresh
 * cancels the previous subscriber, clears the list and shows loading; the reply then either fills
 * the adapter or picks the empty or error view.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.fragment;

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
import project.sirui.saas.ypgj.ui.vehiclefile.activity.CustomerEquityActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.adapter.ProjectOrSetMealAdapter;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 项目或套餐
 */

public class ProjectOrSetMealFragment extends BaseLazyFragment {
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private ProjectOrSetMealAdapter mAdapter;

    public static ProjectOrSetMealFragment newInstance() {
        return new ProjectOrSetMealFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_member_card;
    }

    /**
     * Must run before notifyRefresh, which uses the layouts and adapter assigned here.
     */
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

        mAdapter = new ProjectOrSetMealAdapter();
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshListener(refreshLayout -> httpEquityPaidGoods());
    }

    /**
     * Any host other than CustomerEquityActivity yields 0, which is sent to the server as is.
     */
    private long getVehicleId() {
        if (getActivity() instanceof CustomerEquityActivity) {
            return ((CustomerEquityActivity) getActivity()).getId();
        } else {
            return 0;
        }
    }

    /**
     * Cancelling the old request stops its late reply from refilling the list just cleared.
     * Clearing first also lets onError see an empty list and show the full error view.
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

    private ApiDataSubscriber<List<EquityPaidGoods>> httpEquityPaidGoods;

    private void httpEquityPaidGoods() {
        Map<String, Object> params = new HashMap<>();
        params.put("vehicleId", getVehicleId());
        // Arrays.asList(1, 2) is a fixed-size list; the parts list sends [0] under the same key.
        params.put("types[]", Arrays.asList(1, 2));

        httpEquityPaidGoods = HttpManager.equityPaidGoods(params)
                .subscribeWith(new ApiDataSubscriber<List<EquityPaidGoods>>(this) {
                    @Override
                    protected void onSuccess(String message, List<EquityPaidGoods> data) {
                        state_layout.showContentView();
                        refresh_layout.finishRefresh(0);
                        mAdapter.setData(data);
                        mAdapter.notifyDataSetChanged();
                        // Tested after setData, so a reply with no rows ends on the empty view
                        // even though content was shown first.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<List<EquityPaidGoods>> error) {
                        refresh_layout.finishRefresh(false);
                        // Rows already listed stay visible on failure; only an empty list is
                        // replaced by the error view.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }

}
