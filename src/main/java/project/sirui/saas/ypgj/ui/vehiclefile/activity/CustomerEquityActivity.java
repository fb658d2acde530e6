/*
 * Shows a customer's assets in three swipeable tabs: member cards, projects or set meals, and
 * parts. The id passed as the intent_id extra is stored and exposed through getId. A ViewPager2
 * holds the three fragments with a tab strip bound to it. Each time a page is selected,
 * notifyRefresh asks that page's fragment to reload.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseStateAdapter;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.fragment.MemberCardFragment;
import project.sirui.saas.ypgj.ui.vehiclefile.fragment.PartFragment;
import project.sirui.saas.ypgj.ui.vehiclefile.fragment.ProjectOrSetMealFragment;
import project.sirui.saas.ypgj.widget.third.SRTabLayout;

public class CustomerEquityActivity extends BaseTitleActivity {
    public static final String INTENT_ID = "intent_id";

    private SRTabLayout tab_layout;
    private ViewPager2 view_pager;

    private BaseStateAdapter mStateAdapter;
    private final List<String> mTitles = new ArrayList<>();

    private long mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_equity);

        // The id is read first, so getId already returns it while the rest of the setup runs.
        getIntentData();

        setTitleText("客户资产");
        setLeftBtn(R.drawable.ic_back_white);

        initViews();
        initTabLayout();
    }

    private void getIntentData() {
        // Defaults to 0 when the extra is missing.
        mId = getIntent().getLongExtra(INTENT_ID, 0);
    }

    private void initViews() {
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
    }

    private void initTabLayout() {
        mTitles.add("会员卡");
        mTitles.add("项目/套餐");
        mTitles.add("配件");

        // The fragment order must match mTitles, because the mediator labels each tab by its
        // position in that list.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MemberCardFragment.newInstance());
        fragments.add(ProjectOrSetMealFragment.newInstance());
        fragments.add(PartFragment.newInstance());

        mStateAdapter = new BaseStateAdapter(this, fragments);
        view_pager.setAdapter(mStateAdapter);
        // A limit equal to the page count keeps all three fragments alive off screen instead of
        // recreating them on swipe.
        view_pager.setOffscreenPageLimit(fragments.size());

        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every page switch, by swipe or by tab tap, reloads the fragment that has just
                // become visible.
                notifyRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        tab_layout.setTitle(mTitles);
        new TabLayoutMediator(tab_layout, view_pager, (tab, position) -> {
            tab.setText(mTitles.get(position));
        }).attach();
    }

    private void notifyRefresh() {
        // Guards the adapter lookup against a current position past the end of the fragment list.
        if (mStateAdapter.getItemCount() > view_pager.getCurrentItem()) {
            Fragment fragment = mStateAdapter.getItem(view_pager.getCurrentItem());
            // Each fragment type has its own notifyRefresh, so the call is dispatched by
            // instanceof, and any other fragment type is ignored.
            if (fragment instanceof MemberCardFragment) {
                MemberCardFragment mCardFragment = (MemberCardFragment) fragment;
                mCardFragment.notifyRefresh();
            } else if (fragment instanceof ProjectOrSetMealFragment) {
                ProjectOrSetMealFragment projectOrSetMealFragment = (ProjectOrSetMealFragment) fragment;
                projectOrSetMealFragment.notifyRefresh();
            } else if (fragment instanceof PartFragment) {
                PartFragment partFragment = (PartFragment) fragment;
                partFragment.notifyRefresh();
            }
        }
    }

    /**
     * Returns the id read from the intent in onCreate, or 0 if none was given.
     */
    public long getId() {
        return mId;
    }
}
