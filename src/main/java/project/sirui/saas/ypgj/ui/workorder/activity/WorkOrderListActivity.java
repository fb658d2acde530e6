/*
 * Shows in-progress work orders on four status tabs, each a WorkOrderListFragment paged in a
 * ViewPager2, and fills each tab's badge from one count request made at creation. onCreate finds
 * the views, builds the tabs and pages, and then asks for the counts. The count callback passes
 * each status key to setTabNumber, which maps it back to the tab title the ScrollTabLayout was
 * given. Selecting a page asks that page's fragment to reload. The title list and the fragment
 * list share one order, so tab index N and page index N describe the same status.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseStateAdapter;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderStatusCount;
import project.sirui.saas.ypgj.ui.workorder.fragment.WorkOrderListFragment;
import project.sirui.saas.ypgj.widget.commonui.ScrollTabLayout;

public class WorkOrderListActivity extends BaseTitleActivity {

    private ScrollTabLayout tab_layout;
    private ViewPager2 view_pager;

    /**
     * Tab titles in page order; setTabNumber must produce these exact strings, because a tab's
     * badge is set by its title.
     */
    private List<String> mTitles = new ArrayList<>();
    /**
     * Kept as a field so notifyRefresh can read a fragment back by page position.
     */
    private BaseStateAdapter mStateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_list);

        setTitleText("在厂工单列表");
        setLeftBtn(R.drawable.ic_back_white);
        setRightBtn(R.drawable.ic_search_white, view -> startActivity(new Intent(WorkOrderListActivity.this, WorkOrderSearchListActivity.class)));
        // initViews must run before initTabLayout, which uses the view fields it assigns.
        initViews();
        initTabLayout();
        httpWorkOrderStatusCount();
    }


    private void initViews() {
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
    }

    private void initTabLayout() {
        mTitles.add("接待中");
        mTitles.add("施工中");
        mTitles.add("待结算确认");
        mTitles.add("待收款交车");

        List<Fragment> fragments = new ArrayList<>();
        // Each status key given to a fragment is the same key that setTabNumber maps and the count
        // callback sends.
        fragments.add(WorkOrderListFragment.newInstance("recepting"));
        fragments.add(WorkOrderListFragment.newInstance("repairing"));
        fragments.add(WorkOrderListFragment.newInstance("toFinancialConfirm"));
        fragments.add(WorkOrderListFragment.newInstance("toFinancial"));

        mStateAdapter = new BaseStateAdapter(this, fragments);
        view_pager.setAdapter(mStateAdapter);
        // With the limit equal to the page count (four), all pages stay created while the user
        // switches tabs, and reloading is asked for explicitly on selection.
        view_pager.setOffscreenPageLimit(fragments.size());
        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each newly selected page reloads its own list through the fragment.
                notifyRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        tab_layout.setTabData(mTitles);
        tab_layout.setupWithViewPager2(view_pager);
    }

    /**
     * 刷新当前位置的工单列表
     */
    private void notifyRefresh() {
        // getItem is only called when the current index is within the adapter's range, for example
        // index 3 with four fragments.
        if (mStateAdapter.getItemCount() > view_pager.getCurrentItem()) {
            Fragment fragment = mStateAdapter.getItem(view_pager.getCurrentItem());
            // The instanceof test also fails for null, so nothing is called on a missing fragment.
            if (fragment instanceof WorkOrderListFragment) {
                ((WorkOrderListFragment) fragment).notifyRefresh();
            }
        }
    }

    /**
     * 设置标签页的角标
     */
    public void setTabNumber(String statusStr, int count) {
        // An unknown status key leaves the title empty, and that empty title is still passed to
        // the tab layout.
        String tabTitle = "";
        if ("recepting".equals(statusStr)) {
            tabTitle = "接待中";
        } else if ("repairing".equals(statusStr)) {
            tabTitle = "施工中";
        } else if ("toFinancialConfirm".equals(statusStr)) {
            tabTitle = "待结算确认";
        } else if ("toFinancial".equals(statusStr)) {
            tabTitle = "待收款交车";
        }
        tab_layout.setTabNumber(tabTitle, count);
    }

    /**
     * 获取各个状态下工单的数量
     */
    private void httpWorkOrderStatusCount() {
        // The count request is sent with an empty parameter map.
        HashMap<String, Object> jsonMap = new HashMap<>();
        HttpManager.workOrderStatusCount(jsonMap).subscribe(new ApiDataSubscriber<WorkOrderStatusCount>(this) {
            @Override
            protected void onSuccess(String mSucMessage, WorkOrderStatusCount data) {
                // A null result leaves every badge as it was.
                if (data != null) {
                    setTabNumber("recepting", data.getReceptingCount());
                    setTabNumber("repairing", data.getRepairingCount());
                    setTabNumber("toFinancialConfirm", data.getToFinancialConfirmCount());
                    setTabNumber("toFinancial", data.getToFinancialCount());
                }
            }
        });
    }
}
