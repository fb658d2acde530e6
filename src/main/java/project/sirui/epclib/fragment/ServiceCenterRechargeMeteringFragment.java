/*
 * Shows one recharge rule as a four-column grid of selectable detail entries, with a vertical list
 * of the rule's brand groups below it. The rule arrives serialized in the arguments under "data".
 * init reads it, binds both lists, then builds the grid and then the brand list, and each step
 * needs the rule already loaded. A tap stores the position in the grid adapter, and
 * getSelectedItem reads that position back and attaches the rule's type.
 */
package project.sirui.epclib.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import project.sirui.commonlib.base.BaseLazyFragment;
import project.sirui.epclib.R;
import project.sirui.epclib.adapter.ServiceCenterRechargeMeteringAdapter;
import project.sirui.epclib.adapter.ServiceCenterRechargeMeteringBrandAdapter;
import project.sirui.epclib.entity.EpcAccountsRechargeRule;

public class ServiceCenterRechargeMeteringFragment extends BaseLazyFragment {

    /**
     * 静态
     */
    public static ServiceCenterRechargeMeteringFragment newInstance(EpcAccountsRechargeRule data) {
        Bundle bundle = new Bundle();
        // Stored under the same "data" key that init reads.
        bundle.putSerializable("data", data);
        ServiceCenterRechargeMeteringFragment fragment = new ServiceCenterRechargeMeteringFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView recycler_view;
    private RecyclerView recycler_view_brand;
    private EpcAccountsRechargeRule mData;
    private ServiceCenterRechargeMeteringAdapter mMeteringAdapter;
    private ServiceCenterRechargeMeteringBrandAdapter mBrandAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.epc_fragment_service_center_recharge_metering;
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

    @Override
    protected void init() {
        //数据
        if (getArguments() != null) {
            mData = (EpcAccountsRechargeRule) getArguments().getSerializable("data");
        }
        initViews();
        initRecyclerView();
        initRecyclerViewBrand();
    }

    /**
     * 视图控件
     */
    private void initViews() {
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view_brand = findViewById(R.id.recycler_view_brand);
    }

    /**
     * RecyclerView
     */
    private void initRecyclerView() {
        //RecyclerView
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Turned off so the grid does not take part in nested scrolling with an enclosing
        // scrolling view.
        recycler_view.setNestedScrollingEnabled(false);
        mMeteringAdapter = new ServiceCenterRechargeMeteringAdapter();
        mMeteringAdapter.setData(mData.getDetails());
        recycler_view.setAdapter(mMeteringAdapter);
        //点击事件
        mMeteringAdapter.setOnItemClickListener((adapter, view, position) -> {
            EpcAccountsRechargeRule.Details item = (EpcAccountsRechargeRule.Details) adapter.getData().get(position);
            // Copies the rule's type onto the tapped detail.
            item.setType(mData.getType());
            mMeteringAdapter.setSelectedPosition(position);
            // Redraws every cell so the highlight moves from the old selection to the new one.
            mMeteringAdapter.notifyDataSetChanged();
        });
    }

    /**
     * RecyclerView
     */
    private void initRecyclerViewBrand() {
        //RecyclerView
        recycler_view_brand.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view_brand.setNestedScrollingEnabled(false);
        mBrandAdapter = new ServiceCenterRechargeMeteringBrandAdapter();
        // The brand list shows the rule's brand groups. It has no click handler, so it does not
        // affect the selection.
        mBrandAdapter.setData(mData.getBrandGroup());
        recycler_view_brand.setAdapter(mBrandAdapter);
    }

    /**
     * 获取选中项
     */
    public EpcAccountsRechargeRule.Details getSelectedItem() {
        // With four details and a selected position of 2, the entry at index 2 is returned. A
        // position of 4 or more gives null, as does calling this before init has built the
        // adapter.
        if (mMeteringAdapter != null && mMeteringAdapter.getData().size() > mMeteringAdapter.getSelectedPosition()) {
            EpcAccountsRechargeRule.Details item = mMeteringAdapter.getData().get(mMeteringAdapter.getSelectedPosition());
            // The rule's type is stamped onto the entry here as well, so an entry returned without
            // a tap still carries it.
            item.setType(mData.getType());
            return item;
        }
        return null;
    }
}
