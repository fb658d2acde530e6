/*
 * Builds a warehouse screen with up to two tabs, a stock query list and a stocktake list, each
 * shown only if the user holds its permission, in a pager the user moves through by tapping tabs.
 * onCreate sets up the views and then the tabs. The title text and the right-hand filter button
 * follow the selected tab by matching its title string. The filter dialog works on the shared
 * stockTakeFilter and, on confirm, tells the stocktake fragment to refresh. An event-bus message
 * with the basket-refresh code starts a basket count request, and its result goes to the badge
 * view when that view is set.
 */
package project.sirui.saas.ypgj.ui.warehouse;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BasePagerAdapter;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.oldversion.Constants;
import project.sirui.saas.ypgj.ui.query.QueryFragment;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.StockTakeListFragment;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.dfragment.FilterDFragment;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.entity.BasketCount;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.widget.commonui.NumberRelativeLayout;
import project.sirui.saas.ypgj.widget.third.SRNoViewPager;

public class WarehouseActivity extends BaseTitleActivity {

    private NumberRelativeLayout rl_basket;
    private TabLayout tab_layout;
    private SRNoViewPager view_pager;
    private BasePagerAdapter mPagerAdapter;

    /**
     * Holds the count from the last successful basket request and stays 0 until one succeeds.
     */
    private long mBasketCount;
    /**
     * mTitles and mIcons are parallel lists, so entry i of each belongs to tab and fragment i.
     * Only initTabLayout fills them.
     */
    private final List<String> mTitles = new ArrayList<>();
    private final List<Integer> mIcons = new ArrayList<>();
    /**
     * Passed to the filter dialog each time it opens and kept for the life of the activity, so the
     * last filter state carries over between openings.
     */
    public FilterDFragment.Filter stockTakeFilter = new FilterDFragment.Filter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_warehouse);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setTitleBarBackground(R.color.colorWhite);
        setTitleTextColor(R.color.colorText1);
        setLeftBtn(R.drawable.old_ic_back);

        // Must run before initTabLayout, which uses tab_layout and view_pager.
        initViews();
        initTabLayout();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage<Object> event) {
        super.onEventBus(event);
        // Only this code starts a request; any other event is left to the superclass handler.
        if (event.getCode() == Constants.EventCode.REFRESH_BASKET_COUNT) {
            httpBasketCount();
        }
    }

    private void initViews() {
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
    }

    private void initTabLayout() {
        List<Fragment> fragments = new ArrayList<>();
        // Each permission adds a title, an icon and a fragment together. With only the stocktaking
        // permission, position 0 is the stocktake list.
        if (PermsTreeUtils.isHas("storage.stockSearch.read")) {
            mTitles.add("库存列表");
            mIcons.add(R.drawable.old_tab_query_part);
            fragments.add(QueryFragment.newInstance(0));
        }
        if (PermsTreeUtils.isHas("storage.partStocktaking.stocktaking.read")) {
            mTitles.add("盘点单列表");
            mIcons.add(R.drawable.old_tab_sales);
            fragments.add(StockTakeListFragment.newInstance());
        }

        // With neither permission, the title and right button stay as set in onCreate and the
        // pager is empty.
        if (mTitles.size() > 0) {
            setTitleText(mTitles.get(0));
            setRightView(mTitles.get(0));
        }

        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(view_pager, fragments);
        view_pager.setAdapter(mPagerAdapter);
        view_pager.setScanScroll(false);
        view_pager.setSmoothScroll(false);
        // Setting the limit to the page count keeps every page in memory, so switching tabs does
        // not rebuild fragment state.
        view_pager.setOffscreenPageLimit(fragments.size());
        tab_layout.setupWithViewPager(view_pager);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes mTitles directly, which holds because the tabs were
                // created from the same fragment list.
                if (mTitles.size() > 0) {
                    setTitleText(mTitles.get(tab.getPosition()));
                    setRightView(mTitles.get(tab.getPosition()));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Custom views can only be set here, after setupWithViewPager has created one tab per
        // adapter page.
        for (int index = 0; index < fragments.size(); index++) {
            TabLayout.Tab tab = tab_layout.getTabAt(index);
            if (tab != null) {
                tab.setCustomView(getTabView(index));
            }
        }
    }

    private View getTabView(int index) {
        // Inflates with tab_layout as the parent so the layout params resolve, but does not attach
        // the view; the tab attaches it through setCustomView.
        View view = getLayoutInflater().inflate(R.layout.old_item_tab_sales, tab_layout, false);
        ImageView tab_image = view.findViewById(R.id.tab_image);
        TextView tab_text = view.findViewById(R.id.tab_text);

        tab_image.setImageResource(mIcons.get(index));
        tab_text.setText(mTitles.get(index));
        return view;
    }

    private void setRightView(String title) {
        // The cases must match the literal titles added in initTabLayout. Any other title leaves
        // the right button unchanged.
        switch (title) {
            case "库存列表":
                setRightVisibility(View.GONE);
                break;
            case "盘点单列表":
                setRightVisibility(View.VISIBLE);
                // The click handler is set again each time the stocktake tab is selected.
                setRightBtn(R.drawable.old_ic_filter, view -> showFilterDialog());
                break;
        }
    }

    private void showFilterDialog() {
        view_pager.getCurrentItem();
        FilterDFragment.newInstance(4)
                .setData(stockTakeFilter)
                .setOnConfirmClickListener(view -> {
                    // Refreshes the first StockTakeListFragment found and stops; if the adapter
                    // has none, confirming does nothing.
                    for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                        if (mPagerAdapter.getItem(i) instanceof StockTakeListFragment) {
                            ((StockTakeListFragment) mPagerAdapter.getItem(i)).notifyRefresh();
                            return;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private void httpBasketCount() {
        HttpManager.basketCount()
                .subscribe(new ApiDataSubscriber<BasketCount>(this) {
                    @Override
                    protected void onSuccess(String message, BasketCount result) {
                        // A null result is ignored, and onError is empty, so on failure the
                        // previous count and badge remain.
                        if (result != null) {
                            WarehouseActivity.this.mBasketCount = result.getCount();
                            // The badge is updated only while rl_basket is non-null; otherwise the
                            // count is just stored.
                            if (rl_basket != null) {
                                rl_basket.setNumber(mBasketCount);
                            }
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<BasketCount> error) {
                    }
                });
    }

}
