/*
 * Shows sale orders in four tabs (all, to submit, to process, done), each an OrderListFragment
 * built with the index 1 to 4, and holds the filter those fragments read through
 * getHttpRequestParams. A new filter comes either from the search screen (request 6005) or from
 * the filter popup. Both paths end in refreshData, which maps the chosen status name to a tab and
 * then refreshes that tab or switches to it; switching fires onPageSelected, which refreshes the
 * page. mSaleOrderQueryFilter carries the status names and id arrays built in initDatas, while
 * mHttpRequestFilter is the one handed out for requests.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BasePagerAdapter;
import project.sirui.saas.ypgj.popup.RecyclerFullTitlePopupWindow;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderFilter;
import project.sirui.saas.ypgj.ui.sale.createorder.fragment.OrderListFragment;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.third.SRNoViewPager;

/**
 * 功能：所有的订单列表信息
 */
public class OrderListActivity extends BaseActivity {

    private ImageView iv_back;

    private TextView tv_search;

    private ImageView iv_filter;

    private TabLayout tab_layout;

    private SRNoViewPager view_pager;

    private SaleOrderFilter mSaleOrderQueryFilter = new SaleOrderFilter();

    private SaleOrderFilter mHttpRequestFilter;

    private BasePagerAdapter mPagerAdapter;

    /**
     * True until the first page selection, so onPageScrolled refreshes the initial page once,
     * since ViewPager does not call onPageSelected for the page it shows first.
     */
    private boolean mFirstLayout = true;

    private List<String> mTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initViews();
        initTabLayout();
        initListeners();
        initDatas();
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        tv_search = findViewById(R.id.tv_search);
        iv_filter = findViewById(R.id.iv_filter);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
    }

    private void initTabLayout() {
        mTitles.add("全部");
        mTitles.add("待提交");
        mTitles.add("待处理");
        mTitles.add("已完成");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OrderListFragment.newInstance(1));
        fragments.add(OrderListFragment.newInstance(2));
        fragments.add(OrderListFragment.newInstance(3));
        fragments.add(OrderListFragment.newInstance(4));
        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(view_pager, fragments);
        view_pager.setAdapter(mPagerAdapter);
        // Keeps all four pages alive, so switching tabs never destroys a fragment and its loaded
        // list.
        view_pager.setOffscreenPageLimit(fragments.size());
        tab_layout.setupWithViewPager(view_pager);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mFirstLayout) {
                    onPageSelected(position);
                }
            }

            @Override
            public void onPageSelected(int currentItem) {
                mFirstLayout = false;
                notifyRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab texts are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter and would drop texts set earlier.
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                tab.setText(mTitles.get(i));
            }
        }
    }

    private void initListeners() {
        iv_back.setOnClickListener(view -> ActivityUtils.toMainActivity());
        tv_search.setOnClickListener(view -> {
            Intent intent = new Intent(this, SaleOrderQueryActivity.class);
            intent.putExtra("type", 1);    // 区分销售或采购
            intent.putExtra("intent_filter", mSaleOrderQueryFilter);
            // The same request code is matched in onActivityResult to read back the edited filter.
            startActivityForResult(intent, 6005);
        });
        iv_filter.setOnClickListener(view -> showOrderStatusPopupWindow(tab_layout));
    }

    private void initDatas() {
        // Holds the popup picks: index 0 is the date range row and index 1 the status row, and
        // both start at 0, meaning all.
        selectedPositions.add(0);
        selectedPositions.add(0);
        // Statuses and statusIds are parallel lists, so the name at index i is sent as the id
        // array at index i; for example, index 2 "待财务处理" selects ids {5, 6}.
        mSaleOrderQueryFilter.getStatuses().add("全部");
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{1, 4, 5, 6, 90, 91, 93, 94, 99});
        mSaleOrderQueryFilter.getStatuses().add("待提交");
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{1});
        mSaleOrderQueryFilter.getStatuses().add("待财务处理");
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{5, 6});
        mSaleOrderQueryFilter.getStatuses().add("待仓库处理");
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{4, 6});
        mSaleOrderQueryFilter.getStatuses().add("待外采确认");
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{93});
        mSaleOrderQueryFilter.getStatuses().add("外采驳回");
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{94});
        mSaleOrderQueryFilter.getStatuses().add("已完成");
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{99});
        // Both fields point to the same object until the popup builds its own filter.
        mHttpRequestFilter = mSaleOrderQueryFilter;
        tv_search.setHint("单号 客户名称 电话");
    }

    public SaleOrderFilter getHttpRequestParams() {
        return mHttpRequestFilter;
    }

    /**
     * 单据状态弹窗
     */
    List<Integer> selectedPositions = new ArrayList<>();
    /**
     * The left column lists the two headings and the right column the options for each; the status
     * options come from the current mSaleOrderQueryFilter, so a filter returned by search changes
     * what is listed.
     */
    private void showOrderStatusPopupWindow(@NonNull View view) {
        String[] leftList = { "选择日期范围", "选择单据状态" };
        String[] dateList = { "全部", "近三个月", "三个月前" };
        List<List<String>> rightList = new ArrayList<>();
        rightList.add(Arrays.asList(dateList));
        rightList.add(mSaleOrderQueryFilter.getStatuses());
        // Rotates the filter icon 180 degrees while the popup is open; the dismiss listener
        // reverses it.
        ObjectAnimator animator = UiHelper.ofFloatRotation(iv_filter, 0, 180);
        RecyclerFullTitlePopupWindow<String, String> popupWindow = new RecyclerFullTitlePopupWindow<String, String>(this)
                .setData(Arrays.asList(leftList), rightList)
                .setSelectedPositions(selectedPositions)
                .setOnConfirmClickListener((window, adapter, v, selectedPos) -> {
                    window.dismiss();
                    // Stored so the next popup opens with the same picks marked.
                    selectedPositions = selectedPos;
                    String dateStart = "";
                    String dateEnd = "";
                    // Date pick 0 sends only an end date of today, 1 sends three months ago to
                    // today, and 2 sends only an end date three months ago; an unused bound stays
                    // an empty string.
                    if (selectedPos.get(0) == 0) {
                        dateEnd = TimeUtils.getCurrentDate();
                    } else if (selectedPos.get(0) == 1) {
                        dateStart = TimeUtils.formatDiffer(Calendar.MONTH, -3);
                        dateEnd = TimeUtils.getCurrentDate();
                    } else if (selectedPos.get(0) == 2) {
                        dateEnd = TimeUtils.formatDiffer(Calendar.MONTH, -3);
                    }
                    // A fresh filter shares the status lists but holds its own status position and
                    // dates, so mSaleOrderQueryFilter, which is passed to the search screen, keeps
                    // no popup dates.
                    SaleOrderFilter filter = new SaleOrderFilter();
                    filter.setStatuses(mSaleOrderQueryFilter.getStatuses());
                    filter.setStatusIds(mSaleOrderQueryFilter.getStatusIds());
                    filter.setStatusPosition(selectedPos.get(1));
                    filter.setDateStart(dateStart);
                    filter.setDateEnd(dateEnd);
                    mHttpRequestFilter = filter;
                    // The chosen status name decides which tab is shown and refreshed.
                    String statusStr = mHttpRequestFilter.getStatusStr();
                    refreshData(statusStr);
                });
        popupWindow.setOnDismissListener(animator::reverse);
        popupWindow.show(view);
    }

    private void refreshData(String statusStr) {
        notifyRefresh(getSkipViewPagerItem(statusStr));
    }

    /**
     * Folds the detailed statuses into the four tabs; for example, "待仓库处理" gives tab 2, and any
     * unknown name falls back to tab 0.
     */
    private int getSkipViewPagerItem(String statusStr) {
        switch (statusStr) {
            case "全部":
                return 0;

            case "待提交":
                return 1;

            case "待财务处理":
            case "待仓库处理":
            case "待外采确认":
            case "外采驳回":
                return 2;

            case "已完成":
                return 3;
        }
        return 0;
    }

    /**
     * Refreshes only the fragment on the current page; the others refresh when they are selected.
     */
    public void notifyRefresh() {
        Fragment item = mPagerAdapter.getItem(view_pager.getCurrentItem());
        if (item instanceof OrderListFragment) {
            ((OrderListFragment) item).notifyRefresh();
        }
    }

    /**
     * When the target tab is already current, setCurrentItem would not fire onPageSelected, so the
     * refresh is called directly; otherwise the page change does it.
     */
    public void notifyRefresh(int position) {
        if (view_pager.getCurrentItem() == position) {
            notifyRefresh();
        } else {
            view_pager.setCurrentItem(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6005) {
                if (data == null) return;
                // The search screen returns its edited filter, which replaces both fields, and the
                // popup picks reset to 0 and 0 so they do not show an older choice.
                mSaleOrderQueryFilter = (SaleOrderFilter) data.getSerializableExtra("intent_filter");
                mHttpRequestFilter = mSaleOrderQueryFilter;
                selectedPositions.clear();
                selectedPositions.add(0);
                selectedPositions.add(0);
                refreshData(mSaleOrderQueryFilter.getStatusStr());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the main screen instead of returning to the previous one.
        ActivityUtils.toMainActivity();
    }
}
