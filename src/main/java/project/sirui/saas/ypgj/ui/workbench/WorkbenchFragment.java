/*
 * Builds the workbench tab page: on first visibility it loads a Base record, either from the
 * SPUtils cache under the key "base" or from HttpManager.base(), and uses it to fill a ViewPager2.
 * The pager always gets a statistics page, plus two more pages when isHasYx() is true. Titles in
 * mTitles run parallel to the page list, so a page's position picks its title. That title decides
 * whether the title bar shows a filter button, which forwards to the current StatisticsFragment.
 */
package project.sirui.saas.ypgj.ui.workbench;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.base.BaseStateAdapter;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.statistics.StatisticsFragment;
import project.sirui.saas.ypgj.ui.workbench.fragment.DayStatisticsFragment;
import project.sirui.saas.ypgj.ui.workbench.fragment.MyPerformanceFragment;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.TitleBar;
import project.sirui.saas.ypgj.widget.commonui.ScrollTabLayout;

public class WorkbenchFragment extends BaseLazyFragment {
    /**
     * Titles in page order: index i names the page at ViewPager2 position i, which onPageSelected
     * relies on to look up the title.
     */
    private final List<String> mTitles = new ArrayList<>();

    private BaseStateAdapter mStateAdapter;
    private TitleBar title_bar;
    private StateLayout state_layout;
    private ScrollTabLayout tab_layout;
    private ViewPager2 view_pager;

    public static WorkbenchFragment newInstance() {
        return new WorkbenchFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_workbench;
    }

    /**
     * Views must be bound before listeners are attached and before the title bar is styled, since
     * both use fields that initViews sets.
     */
    @Override
    protected void init() {
        initViews();
        initListeners();
        title_bar.setTitleText("工作台");
        title_bar.setTitleBarBackground(R.color.colorTheme);
    }

    /**
     * Loading waits for the first-visible hook rather than init, so a workbench that is never
     * shown makes no request.
     */
    @Override
    protected void onFirstVisibleToUser() {
        httpBase();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    private void initViews() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        state_layout = (StateLayout) findViewById(R.id.state_layout);
        tab_layout = (ScrollTabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager2) findViewById(R.id.view_pager);
    }

    private void initListeners() {
        // The error view's retry reruns the same cache-then-network path as the first load.
        state_layout.setOnErrorListener(v -> httpBase());
    }

    private void initTabLayout(Base base) {
        List<Fragment> fragments = new ArrayList<>();

        mTitles.add("统计");
        // The tab strip starts hidden, so a lone statistics page shows no tabs; it is made visible
        // only when the two extra pages are added below.
        tab_layout.setVisibility(View.GONE);
        fragments.add(StatisticsFragment.newInstance());

        if (base.isHasYx()) {
            mTitles.add("今日维修概况");
            mTitles.add("我的绩效");
            tab_layout.setVisibility(View.VISIBLE);
            fragments.add(DayStatisticsFragment.newInstance());
            fragments.add(MyPerformanceFragment.newInstance());
        }

        // Position 0 is always the statistics page, so its right button is set here before any
        // page change is reported.
        setRightView(mTitles.get(0));
        state_layout.showContentView();

        mStateAdapter = new BaseStateAdapter(this, fragments);
        view_pager.setAdapter(mStateAdapter);
        // A limit equal to the page count (1 or 3 here) keeps every page alive while swiping.
        view_pager.setOffscreenPageLimit(fragments.size());
        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setRightView(mTitles.get(position));
            }
        });

        tab_layout.setTabData(mTitles);
        tab_layout.setupWithViewPager2(view_pager);
    }


    /**
     * Only the exact title "统计" gets the filter button, and every other title hides the right
     * slot. Renaming a title in initTabLayout must be mirrored here.
     */
    private void setRightView(String title) {
        switch (title) {
            case "统计":
                title_bar.setRightVisibility(View.VISIBLE);
                title_bar.setRightBtn(R.drawable.ic_filter_white, v -> showFilterDialog());
                break;
            default:
                title_bar.setRightVisibility(View.GONE);
                break;
        }
    }

    private void showFilterDialog() {
        // The current position is checked against the adapter's item count before the lookup.
        // Pages that are not a StatisticsFragment ignore the tap.
        if (mStateAdapter.getItemCount() > view_pager.getCurrentItem()) {
            Fragment fragment = mStateAdapter.getItem(view_pager.getCurrentItem());
            if (fragment instanceof StatisticsFragment) {
                StatisticsFragment statisticsFragment = (StatisticsFragment) fragment;
                statisticsFragment.showFilterDialogByData();
            }
        }
    }

    private void httpBase() {
        // A cached Base skips both the loading view and the request. A fetched one is saved under
        // the same key, so later calls use the cache.
        Base base = SPUtils.getObject("base", Base.class);
        if (base != null) initTabLayout(base);
        else {
            state_layout.showLoadingView();
            HttpManager.base().subscribe(new ApiDataSubscriber<Base>(this) {
                @Override
                protected void onSuccess(String msg, Base data) {
                    if (data != null) {
                        SPUtils.put("base", data);
                        initTabLayout(data);
                    } else {
                        // A successful response with no body is treated as an error, which shows
                        // the retry button.
                        state_layout.showErrorBtnView("亲，服务器开小差啦~");
                    }
                }

                @Override
                protected void onError(ErrorInfo<Base> errorInfo) {
                    state_layout.showErrorBtnView(errorInfo);
                }
            });
        }
    }
}
