/*
 * Shows the project lines of a set meal as a list, reading them from the host AddSetMealActivity
 * once in init and making no network call. The fromKey argument picks the source: 0 binds the
 * SetMealNormal set item details through SetMealInProjectAdapter, and 1 binds the EquityPaidGoods
 * set items through SetMealInPaidProjectAdapter. Both adapters fill the same row layout with the
 * same four fields. The visibility hooks do nothing, so the list is not reloaded after it is first
 * built.
 */
package project.sirui.saas.ypgj.ui.workorder.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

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
 * 套餐项目 Fragment
 */
public class SetMealInProjectFragment extends BaseLazyFragment {

    private static final String BUNDLE_KEY_FROM = "fromKey";

    /**
     * Stays 0 when there are no arguments, so the non-paid source is the default; any value other
     * than 0 or 1 leaves the list with no adapter and the state layout untouched.
     */
    private int mFromKey;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private SetMealInProjectAdapter mAdapter;
    private SetMealInPaidProjectAdapter mPaidAdapter;

    /**
     * @param fromKey 当前Fragment 的来源（add = 0; paid = 1）
     * @return add：非权益付费商品 Fragment 实例；paid：权益付费商品Fragment 实例
     */
    public static SetMealInProjectFragment newInstance(int fromKey) {
        SetMealInProjectFragment fragment = new SetMealInProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_FROM, fromKey);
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
            mFromKey = getArguments().getInt(BUNDLE_KEY_FROM, 0);
        }
        // Views must be looked up before initRecyclerView, which uses recycler_view and
        // state_layout.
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
        if (mFromKey == 0) {
            mAdapter = new SetMealInProjectAdapter();
            // The list comes straight from the host activity and may be null when the fragment
            // sits in another activity.
            mAdapter.setData(getSetItemDetails());
            recycler_view.setAdapter(mAdapter);
            // The empty or content state is chosen only here, because nothing in this fragment
            // refreshes the data later.
            if (mAdapter.getData().size() == 0) {
                state_layout.showEmptyView();
            } else {
                state_layout.showContentView();
            }
        } else if (mFromKey == 1) {
            mPaidAdapter = new SetMealInPaidProjectAdapter();
            mPaidAdapter.setData(getSetItems());
            recycler_view.setAdapter(mPaidAdapter);
            if (mPaidAdapter.getData().size() == 0) {
                state_layout.showEmptyView();
            } else {
                state_layout.showContentView();
            }
        }
    }

    @Nullable
    private List<SetMealNormal.SetItemDetails> getSetItemDetails() {
        // The cast is guarded so that any other host yields null instead of a ClassCastException;
        // the getSetMealNormal result itself is used without a null check.
        if (getActivity() instanceof AddSetMealActivity) {
            return ((AddSetMealActivity) getActivity()).getSetMealNormal().getSetItemDetails();
        }
        return null;
    }

    @Nullable
    private List<EquityPaidGoods.Set.Items> getSetItems() {
        if (getActivity() instanceof AddSetMealActivity) {
            // Chains through getEquityPaidGoods and getSet with no null checks, so this path
            // expects the host to have both loaded.
            return ((AddSetMealActivity) getActivity()).getEquityPaidGoods().getSet().getItems();
        }
        return null;
    }


    /**
     * 非权益付费商品套餐 项目 Adapter
     */
    public static class SetMealInProjectAdapter extends BaseAdapter<SetMealNormal.SetItemDetails> {

        /**
         * Binds each SetItemDetails to item_set_meal_in_project, the row layout that the paid
         * adapter also uses.
         */
        public SetMealInProjectAdapter() {
            super(R.layout.item_set_meal_in_project);
        }

        @Override
        protected void convert(BaseViewHolder helper, SetMealNormal.SetItemDetails data) {
            TextView tv_name_code, tv_project_category, tv_charge_hour, tv_hour_price;

            tv_name_code = helper.findViewById(R.id.tv_name_code);
            tv_project_category = helper.findViewById(R.id.tv_project_category);
            tv_charge_hour = helper.findViewById(R.id.tv_charge_hour);
            tv_hour_price = helper.findViewById(R.id.tv_hour_price);

            // The man-hour value is shown as given, while the amount goes through
            // UiHelper.formatPrice.
            tv_charge_hour.setText(data.getChargeManHour());
            tv_hour_price.setText(UiHelper.formatPrice(data.getAmount()));

            SetMealNormal.SetItemDetails.Item item = data.getItem();
            // A blank Item stands in for a missing one, so the name, code and category are read
            // from an empty object instead of dereferencing null.
            if (item == null) {
                item = new SetMealNormal.SetItemDetails.Item();
            }
            // Name and code are handed to UiHelper.setSpace with an em dash as the first argument.
            tv_name_code.setText(UiHelper.setSpace("—", item.getName(), item.getCode()));
            // Uses the device default locale to fill the project type label.
            tv_project_category.setText(String.format(Locale.getDefault(), "项目类型：%s", item.getCategoryName()));
        }

    }

    /**
     * 权益付费商品套餐 项目 Adapter
     */
    public static class SetMealInPaidProjectAdapter extends BaseAdapter<EquityPaidGoods.Set.Items> {

        /**
         * Same row layout and binding as SetMealInProjectAdapter, but for EquityPaidGoods set
         * items.
         */
        public SetMealInPaidProjectAdapter() {
            super(R.layout.item_set_meal_in_project);
        }

        @Override
        protected void convert(BaseViewHolder helper, EquityPaidGoods.Set.Items data) {
            TextView tv_name_code, tv_project_category, tv_charge_hour, tv_hour_price;

            tv_name_code = helper.findViewById(R.id.tv_name_code);
            tv_project_category = helper.findViewById(R.id.tv_project_category);
            tv_charge_hour = helper.findViewById(R.id.tv_charge_hour);
            tv_hour_price = helper.findViewById(R.id.tv_hour_price);

            tv_charge_hour.setText(data.getChargeManHour());
            tv_hour_price.setText(UiHelper.formatPrice(data.getAmount()));

            EquityPaidGoods.Set.Items.Item item = data.getItem();
            // The same blank-Item fallback as the non-paid adapter keeps a row with no item from
            // throwing.
            if (item == null) {
                item = new EquityPaidGoods.Set.Items.Item();
            }
            tv_name_code.setText(UiHelper.setSpace("—", item.getName(), item.getCode()));
            tv_project_category.setText(String.format(Locale.getDefault(), "项目类型：%s", item.getCategoryName()));
        }

    }


}
