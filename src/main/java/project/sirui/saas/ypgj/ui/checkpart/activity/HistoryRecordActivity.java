/*
 * Shows one part's sale, purchase and allocation history as three tabbed fragments, with a filter
 * button in the title bar. onCreate reads the part id from the intent, then puts the three
 * fragments in a pager linked to the tab strip. The activity holds one filter object per tab. The
 * filter button passes the current tab's filter to a dialog, and confirming the dialog calls
 * notifyRefresh on that tab's fragment.
 */
package project.sirui.saas.ypgj.ui.checkpart.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BasePagerAdapter;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialogfragment.HistoryFilterDFragment;
import project.sirui.saas.ypgj.ui.checkpart.fragment.AllocationHistoryRecordFragment;
import project.sirui.saas.ypgj.ui.checkpart.fragment.PurchaseHistoryRecordFragment;
import project.sirui.saas.ypgj.ui.checkpart.fragment.SaleHistoryRecordFragment;
import project.sirui.saas.ypgj.widget.third.SRNoViewPager;

/**
 * history record
 */
public class HistoryRecordActivity extends BaseTitleActivity {

    /**
     * Intent extra key for the part id. PartDetailActivity passes the part's id under this key.
     */
    public static final String INTENT_PART_ID = "intent_part_id";

    private TabLayout tab_layout;
    private SRNoViewPager view_pager;

    private BasePagerAdapter mPagerAdapter;

    private long mPartId;

    /**
     * 筛选条件
     */
    public HistoryFilterDFragment.SaleFilter salesFilter = new HistoryFilterDFragment.SaleFilter();

    public HistoryFilterDFragment.PurchaseFilter purchaseFilter = new HistoryFilterDFragment.PurchaseFilter();

    public HistoryFilterDFragment.AllocationFilter allocationFilter = new HistoryFilterDFragment.AllocationFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        getIntentData();
        setTitleText("历史记录");
        setLeftBtn(R.drawable.ic_back_white);
        setRightBtn(R.drawable.ic_filter_white, view -> showFilterDialog());
        initViews();
        initTabLayout();
    }

    private void getIntentData() {
        // Falls back to -1 when the caller did not supply the extra, and getPartId then returns
        // -1.
        mPartId = getIntent().getLongExtra(INTENT_PART_ID, -1);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
    }

    private void initTabLayout() {
        List<String> titles = new ArrayList<>();
        titles.add("销售");
        titles.add("采购");
        titles.add("调拨");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SaleHistoryRecordFragment.newInstance());
        fragments.add(PurchaseHistoryRecordFragment.newInstance());
        fragments.add(AllocationHistoryRecordFragment.newInstance());
        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(view_pager, fragments);
        view_pager.setAdapter(mPagerAdapter);
        // The limit equals the page count (3), so every page stays within the kept range and no
        // fragment is destroyed when switching tabs.
        view_pager.setOffscreenPageLimit(fragments.size());
        tab_layout.setupWithViewPager(view_pager);

        // setupWithViewPager creates one tab per adapter page, so the titles are written
        // afterwards by index; titles and fragments must stay in the same order.
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                tab.setText(titles.get(i));
            }
        }
    }

    public long getPartId() {
        return mPartId;
    }

    private void showFilterDialog() {
        // Indexes follow the fragment order in initTabLayout: 0 sale, 1 purchase, 2 allocation.
        // Any other index opens the dialog without setting a filter.
        int currentItem = view_pager.getCurrentItem();
        HistoryFilterDFragment fragment = HistoryFilterDFragment.newInstance();
        if (currentItem == 0) {
            // 筛选条件
            fragment.setData(salesFilter);
        } else if (currentItem == 1) {
            fragment.setData(purchaseFilter);
        } else if (currentItem == 2) {
            fragment.setData(allocationFilter);
        }

        fragment.setOnConfirmClickListener(view -> notifyRefresh()).show(getSupportFragmentManager());
    }

    /**
     * 刷新子Fragment
     */
    private void notifyRefresh() {
        // Looks up the fragment at the current pager index and picks the refresh call by its
        // runtime type; a fragment of another type is not refreshed.
        Fragment item = mPagerAdapter.getItem(view_pager.getCurrentItem());
        if (item instanceof SaleHistoryRecordFragment) {
            ((SaleHistoryRecordFragment) item).notifyRefresh();
        } else if (item instanceof PurchaseHistoryRecordFragment) {
            ((PurchaseHistoryRecordFragment) item).notifyRefresh();
        } else if (item instanceof AllocationHistoryRecordFragment) {
            ((AllocationHistoryRecordFragment) item).notifyRefresh();
        }
    }
}
