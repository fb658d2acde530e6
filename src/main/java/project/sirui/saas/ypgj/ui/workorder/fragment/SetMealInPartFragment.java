/*
 * Shows the parts list of one set meal, either an unpaid set meal or a paid one, chosen by
 * fromKey. Nothing is fetched: during init the rows are read once from the host AddSetMealActivity
 * and handed to the matching adapter, and the empty or content view is set right away, which is
 * why the visibility callbacks are empty. Two nested adapters bind the two part types to the same
 * row layout with the same fields.
 */
package project.sirui.saas.ypgj.ui.workorder.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;
import project.sirui.saas.ypgj.ui.workorder.activity.AddSetMealActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.SetMealNormal;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 套餐内的配件，或已支付套餐内的配件
 */
public class SetMealInPartFragment extends BaseLazyFragment {

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    /**
     * Values 0 and 1 are the only ones handled; any other value leaves the list without an adapter
     * and the state view untouched.
     */
    private int mFromKey;   // 0=SetMealInPartAdapter，1=SetMealInPaidPartAdapter

    private SetMealInPartAdapter mAdapter;
    private SetMealInPaidPartAdapter mPaidAdapter;

    /**
     * 构造方法
     *
     * @param fromKey 0=套餐配件，1=已支付套餐配件
     * @return SetMealInPartFragment
     */
    public static SetMealInPartFragment newInstance(int fromKey) {
        SetMealInPartFragment fragment = new SetMealInPartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", fromKey);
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
            // Defaults to 0, the unpaid set-meal parts, when no fromKey was given.
            mFromKey = getArguments().getInt("fromKey", 0);
        }
        initViews();
        // initRecyclerView uses the view fields that initViews assigns, so the order matters.
        initRecyclerView();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // ==空方法==
    }

    @Override
    protected void onVisibleToUser() {
        // ==空方法==
    }

    @Override
    protected void onInvisibleToUser() {
        // ==空方法==
    }

    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        if (mFromKey == 0) {
            mAdapter = new SetMealInPartAdapter();
            // Rows are read from the host activity at this point, so it must already hold its set
            // meal when the fragment initialises.
            mAdapter.setData(getSetPartDetails());
            recycler_view.setAdapter(mAdapter);
            // Checked on getData after setData, so a set meal with no parts shows the empty view.
            if (mAdapter.getData().size() == 0) {
                state_layout.showEmptyView();
            } else {
                state_layout.showContentView();
            }
        } else if (mFromKey == 1) {
            mPaidAdapter = new SetMealInPaidPartAdapter();
            mPaidAdapter.setData(getSetParts());
            recycler_view.setAdapter(mPaidAdapter);
            // Same rule as the unpaid branch: an empty paid parts list shows the empty view.
            if (mPaidAdapter.getData().size() == 0) {
                state_layout.showEmptyView();
            } else {
                state_layout.showContentView();
            }
        }
    }

    // 获取配件列表数据
    private List<SetMealNormal.SetPartDetails> getSetPartDetails() {
        // The host must be AddSetMealActivity, otherwise null is returned; getSetMealNormal's
        // result is dereferenced without a check, so it must be non-null.
        if (getActivity() instanceof AddSetMealActivity) {
            SetMealNormal setMealNormal = ((AddSetMealActivity) getActivity()).getSetMealNormal();
            return setMealNormal.getSetPartDetails();
        }
        return null;
    }

    // 获取已付配件列表数据
    private List<EquityPaidGoods.Set.Parts> getSetParts() {
        // Same rule for the paid case: the paid goods and their getSet() are dereferenced without
        // checks, so the activity must hold a paid item with a set.
        if (getActivity() instanceof AddSetMealActivity) {
            EquityPaidGoods equityPaidGoods = ((AddSetMealActivity) getActivity()).getEquityPaidGoods();
            return equityPaidGoods.getSet().getParts();
        }
        return null;
    }

    /**
     * 套餐内的配件Adapter
     */
    public static class SetMealInPartAdapter extends BaseAdapter<SetMealNormal.SetPartDetails> {

        public SetMealInPartAdapter() {
            super(R.layout.item_set_meal_in_part);
        }

        @Override
        protected void convert(BaseViewHolder helper, SetMealNormal.SetPartDetails item) {
            TextView tv_code = helper.findViewById(R.id.tv_code);
            TextView tv_name = helper.findViewById(R.id.tv_name);
            TextView tv_part_info = helper.findViewById(R.id.tv_part_info);
            TextView tv_qty = helper.findViewById(R.id.tv_qty);
            TextView tv_amount = helper.findViewById(R.id.tv_amount);

            // A missing part is replaced by a new empty Part, so binding goes on instead of
            // failing on null, and every field is rewritten, which matters because row views are
            // recycled.
            SetMealNormal.SetPartDetails.Part part = item.getPart();
            if (part == null) {
                part = new SetMealNormal.SetPartDetails.Part();
            }
            tv_code.setText(part.getCode());
            tv_name.setText(part.getName());
            // Brand and production place are joined into one line by UiHelper.setSpace.
            tv_part_info.setText(UiHelper.setSpace(part.getBrand(), part.getProductionPlace()));
            tv_qty.setText(item.getQty());
            // The amount is formatted by UiHelper.formatPrice; the quantity is set as given.
            tv_amount.setText(UiHelper.formatPrice(item.getAmount()));
        }

    }

    /**
     * 已支付套餐内的配件Adapter
     */
    public static class SetMealInPaidPartAdapter extends BaseAdapter<EquityPaidGoods.Set.Parts> {

        public SetMealInPaidPartAdapter() {
            // Reuses the unpaid adapter's row layout, so both lists look alike and bind the same
            // view ids.
            super(R.layout.item_set_meal_in_part);
        }

        @Override
        protected void convert(BaseViewHolder helper, EquityPaidGoods.Set.Parts item) {
            TextView tv_code = helper.findViewById(R.id.tv_code);
            TextView tv_name = helper.findViewById(R.id.tv_name);
            TextView tv_part_info = helper.findViewById(R.id.tv_part_info);
            TextView tv_qty = helper.findViewById(R.id.tv_qty);
            TextView tv_amount = helper.findViewById(R.id.tv_amount);

            // Same fallback as the unpaid adapter: a null part becomes an empty one, so binding
            // continues and all five fields are rewritten on recycled rows.
            EquityPaidGoods.Set.Parts.Part part = item.getPart();
            if (part == null) {
                part = new EquityPaidGoods.Set.Parts.Part();
            }
            tv_code.setText(part.getCode());
            tv_name.setText(part.getName());
            tv_part_info.setText(UiHelper.setSpace(part.getBrand(), part.getProductionPlace()));
            tv_qty.setText(item.getQty());
            tv_amount.setText(UiHelper.formatPrice(item.getAmount()));
        }

    }

}
