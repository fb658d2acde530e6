/*
 * Hosts a ten-page picker for adding items to a work order: a horizontal RecyclerView of tab
 * titles sits above a ViewPager2 of fragments, and the two are built as parallel lists, so index i
 * in mTitles always matches index i in fragmentList. The launching Intent supplies the
 * WorkOrderDetail and the starting page, and every fragment receives that same detail object. Tab
 * clicks and page swipes both end in setCurrentTabPosition. That method keeps the adapter's
 * selected index, redraws the old and new tabs, and scrolls the tab strip. A tab click also moves
 * the pager.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BaseStateAdapter;
import project.sirui.saas.ypgj.ui.workorder.adapter.WorkOrderAddAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.ui.workorder.fragment.AddOtherCostFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.PartFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.ProjectFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.PurchasedPartFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.PurchasedProjectSetMealFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.RegularMaintainFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.SetMealFragment;
import project.sirui.saas.ypgj.widget.recyclerview.RecyclerSmoothScroller;

public class WorkOrderAddActivity extends BaseActivity {
    /**
     * 当前Item位置
     */
    public static final String CURRENT_ITEM_POSITION = "current_item_position";
    /**
     * 工单详情, 重要的参数
     */
    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";
    /**
     * 参数键值
     */
    public static final String TYPE = "type";
    /**
     * Item标题存名称
     */
    private final List<String> mTitles = new ArrayList<>();
    /**
     * 工单详情Bean
     */
    private WorkOrderDetail mWorkOrderDetail;
    /**
     * 控件
     */
    private TextView tv_back;
    /**
     * Both views are assigned in initViews, which onCreate runs before initRecyclerViewTab
     * configures them.
     */
    private RecyclerView recycler_view_tab;
    private ViewPager2 view_pager;
    /**
     * 存储当前选中位置
     */
    private int mCurrentItemPosition;
    /**
     * RecyclerView horizontal LayoutManager to tab
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * RecyclerView 平滑滚动到指定位置 辅助类
     */
    private RecyclerSmoothScroller mRecyclerSmoothScroller;
    /**
     * RecyclerView tab Adapter
     */
    private WorkOrderAddAdapter mAdapter;
    /**
     * 类型参数
     */
    public static final int TYPE_SUGGEST_PROJECT = 2;
    /**
     * TYPE_PROJECT is passed to the first three fragments; TYPE_SUGGEST_PROJECT builds the same
     * three fragment classes for the three suggestion tabs.
     */
    public static final int TYPE_PROJECT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_add);
        // Order matters: the detail must be read before initRecyclerViewTab creates the fragments
        // with it, and initViews must run before any method that touches the views.
        getIntentData();
        initViews();
        initListeners();
        initRecyclerViewTab();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * 获取intent数据
     */
    private void getIntentData() {
        // Defaults to 0, the first tab, when the extra is absent; it is used unchecked as a page
        // index for both the tab strip and the pager.
        mCurrentItemPosition = getIntent().getIntExtra(CURRENT_ITEM_POSITION, 0);
        // Stays null if the extra is missing, and is then handed as null to every fragment.
        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
    }

    private void initViews() {
        tv_back = findViewById(R.id.tv_back);
        recycler_view_tab = findViewById(R.id.recycler_view_tab);
        view_pager = findViewById(R.id.view_pager);
    }

    private void initListeners() {
        tv_back.setOnClickListener(view -> finish());
    }

    /**
     * 初始化RecyclerView控件, 点击Item设置选中、改变ViewPager页况、刷新数据、平滑滚动
     */
    private void initRecyclerViewTab() {
        //***************************************************************************
        // 初始化标题
        mTitles.add("项目");
        mTitles.add("套餐");
        mTitles.add("定保套餐");
        mTitles.add("已购/项目套餐");
        mTitles.add("配件");
        mTitles.add("已购配件");
        mTitles.add("建议项目");
        mTitles.add("建议套餐");
        mTitles.add("建议定保套餐");
        mTitles.add("其它费用");
        // Pages are appended in the same order as mTitles; for example, index 6 pairs the title
        // 建议项目 with a ProjectFragment built with TYPE_SUGGEST_PROJECT.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ProjectFragment.newInstance(TYPE_PROJECT, mWorkOrderDetail));
        fragmentList.add(SetMealFragment.newInstance(TYPE_PROJECT, mWorkOrderDetail));
        fragmentList.add(RegularMaintainFragment.newInstance(TYPE_PROJECT, mWorkOrderDetail));
        fragmentList.add(PurchasedProjectSetMealFragment.newInstance(mWorkOrderDetail));
        fragmentList.add(PartFragment.newInstance(mWorkOrderDetail));
        fragmentList.add(PurchasedPartFragment.newInstance(mWorkOrderDetail));
        fragmentList.add(ProjectFragment.newInstance(TYPE_SUGGEST_PROJECT, mWorkOrderDetail));
        fragmentList.add(SetMealFragment.newInstance(TYPE_SUGGEST_PROJECT, mWorkOrderDetail));
        fragmentList.add(RegularMaintainFragment.newInstance(TYPE_SUGGEST_PROJECT, mWorkOrderDetail));
        fragmentList.add(AddOtherCostFragment.newInstance(mWorkOrderDetail));
        //***************************************************************************
        //***************************************************************************
        // tab 相关初始化
        mLinearLayoutManager = new LinearLayoutManager(this);
        // The orientation is horizontal, so the tab titles lay out in a single scrollable row.
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A single scroller instance is reused for every selection change and retargeted on each
        // call.
        mRecyclerSmoothScroller = new RecyclerSmoothScroller(this);
        recycler_view_tab.setLayoutManager(mLinearLayoutManager);
        mAdapter = new WorkOrderAddAdapter();
        mAdapter.setData(mTitles);
        recycler_view_tab.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicking the tab that is already selected does nothing.
            if (mAdapter.getCurrentItemPosition() != position) {
                // 设置选中状态、改变页况、刷新数据、平滑滚动
                setCurrentTabPosition(position);
                // The animated page change later fires onPageSelected. That calls
                // setCurrentTabPosition again, but the adapter already holds this position, so the
                // second call is a no-op.
                view_pager.setCurrentItem(position);
            }
        });
        //***************************************************************************
        //***************************************************************************
        // ViewPager相关初始化
        BaseStateAdapter baseAdapter = new BaseStateAdapter(this, fragmentList);
        view_pager.setAdapter(baseAdapter);
        // The limit equals the page count of 10, so all pages stay created and switching tabs does
        // not rebuild fragments.
        view_pager.setOffscreenPageLimit(fragmentList.size());
        // 设置当前选中的Item
        setCurrentTabPosition(mCurrentItemPosition);
        // The jump has no animation. The page callback is registered only after this call, so the
        // initial selection is not reported through it, which is why setCurrentTabPosition is
        // called explicitly just before.
        view_pager.setCurrentItem(mCurrentItemPosition, false);
        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swipes only update the tab strip, because the pager has already moved.
                super.onPageSelected(position);
                // 设置选中状态、刷新数据、平滑滚动
                setCurrentTabPosition(position);
            }
        });
        //***************************************************************************
    }

    /**
     * 设置当前选中的Tab
     *
     * @param currentTabPosition 当前选中的Tab位置
     */
    private void setCurrentTabPosition(int currentTabPosition) {
        // The selected index lives in the adapter rather than in this activity, so it is the
        // single source of truth for clicks and swipes.
        int currentPosition = mAdapter.getCurrentItemPosition();
        if (currentPosition != currentTabPosition) {
            // 刷新前一次选中的item
            mAdapter.notifyItemChanged(mAdapter.getCurrentItemPosition());
            // 设置当前选中Item
            mAdapter.setCurrentItem(currentTabPosition);
            // 重新刷新当前选中的item
            mAdapter.notifyItemChanged(currentTabPosition);
            // 平滑滚动至当前选中Item
            mRecyclerSmoothScroller.smoothScrollToPosition(currentTabPosition, 2);
            // Runs the scroller that the previous line configured with the target position and the
            // argument 2.
            mLinearLayoutManager.startSmoothScroll(mRecyclerSmoothScroller);
        }
    }

    /**
     * Returns the same instance given to the fragments, which is null if the Intent lacked it.
     */
    public WorkOrderDetail getWorkOrderDetail() {
        return mWorkOrderDetail;
    }

}
