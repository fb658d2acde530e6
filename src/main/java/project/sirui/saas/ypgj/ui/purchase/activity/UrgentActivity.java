/*
 * Shows two list fragments on swipeable ViewPager2 pages with matching tabs, all set up once in
 * onCreate. Tab headers are custom views inflated per position, with a text label from mTitles and
 * a number badge that starts hidden and can be toggled later through setTabNumberVisibility. The
 * filter button passes its click to whichever fragment is on the current page. The system back
 * press and the back button both call ActivityUtils.toMainActivity instead of the default back
 * handling.
 */
package project.sirui.saas.ypgj.ui.purchase.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BaseStateAdapter;
import project.sirui.saas.ypgj.ui.purchase.fragment.UrgentArrivalListFragment;
import project.sirui.saas.ypgj.ui.purchase.fragment.UrgentListFragment;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.widget.third.SRTabLayout;

/**
 * 采购 - 急件
 */
public class UrgentActivity extends BaseActivity {
    /**
     * Index i holds the tab label for the fragment at position i. It is filled before the mediator
     * attaches, because getTabView reads it by position.
     */
    private final List<String> mTitles = new ArrayList<>();

    private BaseStateAdapter mStateAdapter;

    private TextView tv_back;
    private TextView tv_filter;
    private SRTabLayout tab_layout;
    private ViewPager2 view_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgent);

        // initViews must run first, since the listener and tab setup both use the view fields it
        // assigns.
        initViews();
        initListeners();
        initTabLayout();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.toMainActivity();
    }

    private void initViews() {
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        tv_back = findViewById(R.id.tv_back);
        tv_filter = findViewById(R.id.tv_filter);
    }

    private void initListeners() {
        tv_back.setOnClickListener(v -> ActivityUtils.toMainActivity());
        tv_filter.setOnClickListener(this::showFilterPopupWindow);
    }

    private void initTabLayout() {
        mTitles.add("待处理急件");
        mTitles.add("急件到货单");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(UrgentListFragment.newInstance());
        fragments.add(UrgentArrivalListFragment.newInstance());
        mStateAdapter = new BaseStateAdapter(this, fragments);
        view_pager.setAdapter(mStateAdapter);
        // The limit equals the page count (2), so the page that is not shown is kept alive instead
        // of being destroyed and rebuilt on each swipe.
        view_pager.setOffscreenPageLimit(fragments.size());
        // The mediator makes one tab per adapter item and calls getTabView with that tab's
        // position to build its header.
        new TabLayoutMediator(tab_layout, view_pager, (tab, position) -> tab.setCustomView(getTabView(position))).attach();
    }

    private View getTabView(final int position) {
        // Passing tab_layout with attachToRoot false gives the view its layout params without
        // adding it to the parent.
        View view = getLayoutInflater().inflate(R.layout.item_tab_3, tab_layout, false);
        TextView tab_text = view.findViewById(R.id.tab_text);
        TextView tab_number = view.findViewById(R.id.tab_number);
        tab_number.setVisibility(View.GONE);
        tab_text.setText(mTitles.get(position));

        return view;
    }

    /**
     * Returns quietly if the tabs are not built yet, the position has no tab, or the tab has no
     * custom view.
     */
    public void setTabNumberVisibility(int position, int visibility) {
        if (tab_layout == null) {
            return;
        }

        TabLayout.Tab tabAt = tab_layout.getTabAt(position);
        if (tabAt == null) {
            return;
        }

        View customView = tabAt.getCustomView();
        if (customView == null) {
            return;
        }

        TextView tab_number = customView.findViewById(R.id.tab_number);
        tab_number.setVisibility(visibility);
    }

    private void showFilterPopupWindow(View view) {
        // Checks that the current page index is within the adapter's item count. For example, page
        // 1 of 2 passes the check. Fragments of any other type are ignored.
        if (mStateAdapter.getItemCount() > view_pager.getCurrentItem()) {
            Fragment fragment = mStateAdapter.getItem(view_pager.getCurrentItem());
            if (fragment instanceof UrgentListFragment) {
                ((UrgentListFragment) fragment).showFilterPopupWindow(view);
            } else if (fragment instanceof UrgentArrivalListFragment) {
                ((UrgentArrivalListFragment) fragment).showFilterPopupWindow(view);
            }
        }
    }
}
