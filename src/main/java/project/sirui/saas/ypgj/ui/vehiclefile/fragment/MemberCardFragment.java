/*
 * Shows the member cards of one vehicle in a pull-to-refresh list, inside whatever equity screen
 * hosts it. The vehicle id comes from a CustomerEquityActivity host. Loading starts only from
 * notifyRefresh or a pull gesture, never from the visibility callbacks, which are empty. Each
 * request's subscriber is kept so that a new refresh can cancel the old one before clearing the
 * list. Results replace the adapter's data and move the state layout between loading, content,
 * empty and error.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.CustomerEquityActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.adapter.MemberCardAdapter;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.MemberCard;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 会员卡
 */
public class MemberCardFragment extends BaseLazyFragment {

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private MemberCardAdapter mAdapter;

    public static MemberCardFragment newInstance() {
        return new MemberCardFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_member_card;
    }

    /**
     * Views and adapter are assigned here, so notifyRefresh must not run before init or it will
     * hit null fields.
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

        mAdapter = new MemberCardAdapter();
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshListener(refreshLayout -> httpMemberCards());
    }

    /**
     * Falls back to 0 when the host is any other activity, so the request is still sent, with
     * vehicle id 0.
     */
    private long getVehicleId() {
        if (getActivity() instanceof CustomerEquityActivity) {
            return ((CustomerEquityActivity) getActivity()).getId();
        } else {
            return 0;
        }
    }

    /**
     * Cancelling first keeps a slow earlier response from landing after the list has been cleared.
     * Clearing before the new request means a failure shows the full error view rather than taking
     * the shorter error path.
     */
    public void notifyRefresh() {
        if (httpMemberCards != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpMemberCards.dispose();
        }

        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpMemberCards();
    }

    /**
     * Last request started; null until the first load, and not reset after it completes.
     */
    private ApiDataSubscriber<List<MemberCard>> httpMemberCards;

    private void httpMemberCards() {
        httpMemberCards = HttpManager
                .memberCards(getVehicleId())
                .subscribeWith(new ApiDataSubscriber<List<MemberCard>>(this) {
                    @Override
                    protected void onSuccess(String message, List<MemberCard> data) {
                        state_layout.showContentView();
                        refresh_layout.finishRefresh(0);
                        mAdapter.setData(data);
                        mAdapter.notifyDataSetChanged();
                        // Checked after setData, so an empty reply switches from content to the
                        // empty view.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<List<MemberCard>> error) {
                        refresh_layout.finishRefresh(false);
                        // With no cards shown, the error replaces the list; with cards still on
                        // screen, they stay and the base subscriber's own error handling runs.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }

}
