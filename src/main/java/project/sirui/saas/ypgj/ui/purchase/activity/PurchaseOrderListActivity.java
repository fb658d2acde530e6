/*
 * Lists purchase orders in four tabs, each a PurchaseOrderListFragment, with a search screen and a
 * date and status filter popup. mSaleOrderQueryFilter holds the status names and id groups and
 * travels to and from the search screen, while mHttpRequestFilter is what getHttpRequestParams
 * exposes. Each filter change is mapped to a tab index by getSkipViewPagerItem. notifyRefresh(int)
 * then either refreshes the fragment already shown or switches tabs so that the page listener
 * refreshes the new one.
 */
package project.sirui.saas.ypgj.ui.purchase.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import project.sirui.saas.ypgj.ui.purchase.fragment.PurchaseOrderListFragment;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.SaleOrderQueryActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderFilter;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.third.SRNoViewPager;

public class PurchaseOrderListActivity extends BaseActivity {
        
    private ImageView iv_back;
    private TextView tv_search;
    private ImageView iv_filter;
    private TabLayout tab_layout;
    private SRNoViewPager view_pager;

    private SaleOrderFilter mHttpRequestFilter;//请求网络过滤参数
    private SaleOrderFilter mSaleOrderQueryFilter = new SaleOrderFilter();//缓存的单号模糊搜索

    /**
     * True until the first page selection; it lets onPageScrolled stand in for the onPageSelected
     * call that ViewPager does not make for the page shown at first layout.
     */
    private boolean mFirstLayout = true;
    private BasePagerAdapter mPagerAdapter;
    private List<String> mTitles = new ArrayList<>();//Tab的title

    public SaleOrderFilter getHttpRequestParams() {
        return mHttpRequestFilter;
    }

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
        // Fragments are created in the same order as mTitles, so pager position i shows the tab
        // titled mTitles.get(i).
        fragments.add(PurchaseOrderListFragment.newInstance(1));
        fragments.add(PurchaseOrderListFragment.newInstance(2));
        fragments.add(PurchaseOrderListFragment.newInstance(3));
        fragments.add(PurchaseOrderListFragment.newInstance(4));

        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(view_pager, fragments);
        view_pager.setAdapter(mPagerAdapter);

        // A limit equal to the page count keeps all four fragments attached instead of destroying
        // off-screen ones when tabs change.
        view_pager.setOffscreenPageLimit(fragments.size());
        tab_layout.setupWithViewPager(view_pager);

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only while mFirstLayout is set: the first scroll callback triggers one refresh
                // of the initial page. onPageSelected then clears the flag, so this branch does
                // nothing afterwards.
                if (mFirstLayout) {
                    onPageSelected(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mFirstLayout = false;
                /*当前Fragment请求网络刷新数据*/
                notifyRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Titles are set after setupWithViewPager, which rebuilds the tabs from the adapter and
        // would replace text set earlier. The null check covers a tab count lower than
        // mTitles.size().
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setText(mTitles.get(i));
            }
        }
    }

    private void initListeners() {
        iv_back.setOnClickListener(view -> ActivityUtils.toMainActivity());
        tv_search.setOnClickListener(v -> {
            Intent intent = new Intent(PurchaseOrderListActivity.this, SaleOrderQueryActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("intent_filter", mSaleOrderQueryFilter);
            startActivityForResult(intent, 6005);
        });
        iv_filter.setOnClickListener(v -> showOrderStatusPopupWindow(tab_layout));
    }

    /**
     * Popup selection as [date index, status index]. initDatas and each search result set it to
     * [0, 0], and the popup's own list replaces it on confirm.
     */
    List<Integer> selectedPositions = new ArrayList<>();

    private void initDatas() {
        /*保存订单状态选择的日期和状态索引值*/
        selectedPositions.add(0);
        selectedPositions.add(0);
        //初始化订单状态筛选条件
        /*单据状态筛选条件*/
        mSaleOrderQueryFilter.getStatuses().add("全部");
        // Statuses and status id groups are parallel lists: the name at index i pairs with the id
        // array at index i, and the popup's status column shows these names in this order. Groups
        // can overlap; for example, 3 is in both the third and fourth groups.
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{0, 1, 2, 3, 4, 5, 6, 7});
        mSaleOrderQueryFilter.getStatuses().add("待提交");
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{0});
        mSaleOrderQueryFilter.getStatuses().add("待财务处理");
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{2, 3});
        mSaleOrderQueryFilter.getStatuses().add("待仓库处理");
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{1, 3});
        mSaleOrderQueryFilter.getStatuses().add("已完成");
        mSaleOrderQueryFilter.getStatusIds().add(new Integer[]{4});

        // This is the same object as mSaleOrderQueryFilter, not a copy. Until the popup or a
        // search result replaces one of them, a change made through either reference shows in
        // both.
        mHttpRequestFilter = mSaleOrderQueryFilter;

        tv_search.setHint("单号 供应商名称 电话");
    }

    /**
     * 显示订单状态选择项
     *
     * @param anchorView 弹窗依赖的anchorView
     */
    private void showOrderStatusPopupWindow(View anchorView) {

        String[] titles = {
                "选择日期范围",
                "选择单据状态",
        };

        String[] times = {
                "全部",
                "近三个月",
                "三个月前"
        };
        List<List<String>> data = new ArrayList<>();
        data.add(Arrays.asList(times));
        data.add(mSaleOrderQueryFilter.getStatuses());

        // Rotates the filter icon from 0 to 180 degrees; the dismiss listener reverses it however
        // the popup closes.
        ObjectAnimator animator = UiHelper.ofFloatRotation(iv_filter, 0f, 180f);

        RecyclerFullTitlePopupWindow<String, String> popupWindow = new RecyclerFullTitlePopupWindow<String, String>(this)
                .setData(Arrays.asList(titles), data)
                .setSelectedPositions(selectedPositions)
                .setOnConfirmClickListener((popupWindow1, titleAdapter, view, selectedPositions) -> {
                    popupWindow1.dismiss();
                    this.selectedPositions = selectedPositions;
                    String startTime;
                    String endTime;
                    // Date range by index: 0 gives no start and today as the end, 1 gives three
                    // months ago to today, 2 gives no start and an end three months ago, and any
                    // other index clears both dates.
                    if (selectedPositions.get(0) == 0) {//全部
                        startTime = "";
                        endTime = TimeUtils.getCurrentDate();
                    } else if (selectedPositions.get(0) == 1) {//近三个月
                        startTime = TimeUtils.formatDiffer(Calendar.MONTH, -3);
                        endTime = TimeUtils.getCurrentDate();
                    } else if (selectedPositions.get(0) == 2) {//三个月前
                        startTime = "";
                        endTime = TimeUtils.formatDiffer(Calendar.MONTH, -3);
                    } else {
                        startTime = "";
                        endTime = "";
                    }

                    // A new filter rather than an edit of mSaleOrderQueryFilter. It reuses the
                    // same status name and id lists but sets only the status position and dates;
                    // every other field keeps the value a new SaleOrderFilter starts with.
                    SaleOrderFilter filter = new SaleOrderFilter();
                    filter.setStatuses(mSaleOrderQueryFilter.getStatuses());
                    filter.setStatusIds(mSaleOrderQueryFilter.getStatusIds());
                    filter.setStatusPosition(selectedPositions.get(1));
                    filter.setDateStart(startTime);
                    filter.setDateEnd(endTime);

                    mHttpRequestFilter = filter;

                    refreshData(filter.getStatusStr());

                });
        popupWindow.setOnDismissListener(() -> animator.reverse());

        popupWindow.show(anchorView);
    }

    /**
     * Maps the filter's status name to a tab and refreshes it; for example, "待财务处理" and "待仓库处理"
     * both lead to tab 2.
     */
    private void refreshData(String statusStr) {
        int currentItem = getSkipViewPagerItem(statusStr);
        notifyRefresh(currentItem);
    }

    private int getSkipViewPagerItem(String statusStr) {
        int currentItem;
        // Unknown names fall through to the default and select tab 0, the same as "全部". A null
        // statusStr throws NullPointerException because the switch is on a String.
        switch (statusStr) {
            case "全部":
            default:
                currentItem = 0;
                break;
            case "待提交":
                currentItem = 1;
                break;
            case "待财务处理":
            case "待仓库处理":
                currentItem = 2;
                break;
            case "已完成":
                currentItem = 3;
                break;
        }
        return currentItem;
    }

    /**
     * 通知当前页的Fragment刷新数据
     */
    public void notifyRefresh() {
        // Refreshes whatever fragment the adapter returns for the page now shown; anything other
        // than a PurchaseOrderListFragment is ignored.
        Fragment item = mPagerAdapter.getItem(view_pager.getCurrentItem());
        if (item instanceof PurchaseOrderListFragment) {
            ((PurchaseOrderListFragment) item).notifyRefresh();
        }
    }

    public void notifyRefresh(int currentItem) {
        // setCurrentItem to the page already shown fires no onPageSelected, so that case refreshes
        // directly. Otherwise, switching pages lets the page listener do the single refresh.
        if (view_pager.getCurrentItem() == currentItem) {
            notifyRefresh();
        } else {
            view_pager.setCurrentItem(currentItem);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 6005 is handled; a null Intent leaves both filters
        // and the selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6005:
                    if (data == null)
                        return;
                    SaleOrderFilter filter = (SaleOrderFilter) data.getSerializableExtra("intent_filter");
                    // The returned filter becomes both the cached search filter and the request
                    // filter, again as one shared object, and the popup selection resets to its
                    // first options.
                    mSaleOrderQueryFilter = filter;
                    mHttpRequestFilter = filter;
                    selectedPositions.clear();
                    selectedPositions.add(0);//订单日期
                    selectedPositions.add(0);//单据状态
                    refreshData(filter.getStatusStr());
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the main screen through ActivityUtils, the same target as the back icon,
        // instead of the default finish.
        ActivityUtils.toMainActivity();
    }
}
