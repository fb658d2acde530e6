/*
 * Order list screen with four status tabs, each a ViewPager2 page holding a list fragment for one
 * status. The search box text is read through getSearchContent. Pressing search refreshes the
 * visible fragment and reloads the per-status counts that appear as tab numbers. Switching pages
 * also refreshes the newly selected fragment. Back always goes to the main screen.
 */
package project.sirui.saas.ypgj.ui.washcar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BaseStateAdapter;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCarStatusCount;
import project.sirui.saas.ypgj.ui.washcar.fragment.WashCarOrderListFragment;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.third.SRTabLayout;

public class WashCarOrderListActivity extends BaseActivity {

    private ImageView iv_back;
    private ClearEditText et_search_content;
    private Button bt_search;
    private SRTabLayout tab_layout;
    private ViewPager2 view_pager;

    private BaseStateAdapter mStateAdapter;
    /**
     * Title order must match the fragment order below and the status strings passed to
     * setTabNumber, because tabs are labelled by position and numbered by title.
     */
    private final List<String> mTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_car_order_list);
        initViews();
        initListeners();
        initTabLayout();
        httpWashCarStatusCount();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorWhite).statusBarDarkFont(true)
                .fitsSystemWindows(true).init();
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        et_search_content = findViewById(R.id.et_search_content);
        bt_search = findViewById(R.id.bt_search);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
    }

    private void initListeners() {
        iv_back.setOnClickListener(v -> onBackPressed());
        bt_search.setOnClickListener(v -> {
            notifyRefresh();
            httpWashCarStatusCount();
        });
    }

    private void initTabLayout() {
        mTitles.add("全部");
        mTitles.add("待清洗");
        mTitles.add("待结算");
        mTitles.add("已完成");

        List<Fragment> fragments = new ArrayList<>();
        // An empty status string is the all-bills page; setTabNumber maps the same empty string
        // back to the "全部" title.
        fragments.add(WashCarOrderListFragment.newInstance(""));
        fragments.add(WashCarOrderListFragment.newInstance("待清洗"));
        fragments.add(WashCarOrderListFragment.newInstance("待结算"));
        fragments.add(WashCarOrderListFragment.newInstance("已完成"));
        mStateAdapter = new BaseStateAdapter(this, fragments);
        view_pager.setAdapter(mStateAdapter);
        // Keeps all four pages alive offscreen, so each fragment survives tab switches and can be
        // refreshed in place.
        view_pager.setOffscreenPageLimit(fragments.size());
        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each selection refreshes the page just shown, so switching tabs reloads that
                // list with the current search text.
                notifyRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        tab_layout.setTitle(mTitles);
        // Tab captions come from mTitles by position and must stay in step with the fragment list.
        new TabLayoutMediator(tab_layout, view_pager, (tab, position) ->
                tab.setText(mTitles.get(position))).attach();
    }

    private void notifyRefresh() {
        // Guards against a current index beyond the adapter's item count before fetching the
        // fragment.
        if (mStateAdapter.getItemCount() > view_pager.getCurrentItem()) {
            Fragment fragment = mStateAdapter.getItem(view_pager.getCurrentItem());
            if (fragment instanceof WashCarOrderListFragment) {
                ((WashCarOrderListFragment) fragment).notifyRefresh();
            }
        }
    }

    /**
     * Trimmed search text; the count request sends it as "key", so padding spaces are never sent.
     */
    public String getSearchContent() {
        return et_search_content.getText().toString().trim();
    }

    public void setTabNumber(String workFlowState, int number) {
        // Maps an empty status to the "全部" title; for example ("", 12) sets 12 on the first tab
        // and ("待结算", 3) sets 3 on the to-settle tab.
        workFlowState = TextUtils.isEmpty(workFlowState) ? "全部" : workFlowState;
        tab_layout.setTabNumber(workFlowState, number);
    }

    public void httpWashCarStatusCount() {
        Map<String, Object> params = new HashMap<>();
        params.put("key", getSearchContent());
        // No onError override, so a failed count request falls to the base subscriber and leaves
        // the old tab numbers.
        HttpManager.washCarStatusCount(params).subscribe(new ApiDataSubscriber<WashCarStatusCount>(this) {
            @Override
            protected void onSuccess(String msg, WashCarStatusCount data) {
                // A null body changes no tab numbers; otherwise all four counts are written in tab
                // order.
                if (data != null) {
                    setTabNumber("", data.getAll());
                    setTabNumber("待清洗", data.getToClean());
                    setTabNumber("待结算", data.getToSettle());
                    setTabNumber("已完成", data.getCompleted());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never simply pops this screen; it always routes to the main
        // activity.
        ActivityUtils.toMainActivity();
    }
}
