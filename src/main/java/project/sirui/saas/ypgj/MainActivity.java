/*
 * Main screen: a bottom bar of five tabs over a pager of four fragments, where the third tab
 * launches a separate feature instead of a page. onCreate wires the views, clears old image files,
 * builds tabs and pager, then registers the push client id. Tab touches map to pager indices by
 * hand, and each page change recolors or hides the status-bar placeholder. Base and settings data
 * are refreshed into preferences before the home fragment is told to reload. Back must be pressed
 * twice within two seconds to close.
 */
package project.sirui.saas.ypgj;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BasePagerAdapter;
import project.sirui.saas.ypgj.dialog.SingleDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.home.HomePageFragment;
import project.sirui.saas.ypgj.ui.my.MyFragment;
import project.sirui.saas.ypgj.ui.notice.NoticeFragment;
import project.sirui.saas.ypgj.ui.workbench.WorkbenchFragment;
import project.sirui.saas.ypgj.utils.FileUtils;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.UBeiUtils;
import project.sirui.saas.ypgj.widget.third.SRNoViewPager;

/**
 * 功能：主界面
 */
public class MainActivity extends BaseActivity {
    /**
     * setStatusBar(int) shows and tints this view or hides it, depending on the page.
     */
    private View view_status_bar;               // 状态栏占位View

    private TabLayout tab_layout;                       // 底部导航栏
    private SRNoViewPager view_pager;                   // 主要内容View
    private BasePagerAdapter mPagerAdapter;             // ViewPager适配器

    /**
     * Titles and icons are parallel arrays indexed by tab position, five entries each, while the
     * pager holds only four fragments because tab 2 has no page.
     */
    private final String[] mTitles = {"首页", "工作台", "有备", "通知", "我的"};
    private final int[] mIcons = {R.drawable.tab_home, R.drawable.tab_work_bench, R.drawable.ic_ubei, R.drawable.tab_notice, R.drawable.tab_my};

    /**
     * Built on the first combined-request failure and reused afterwards.
     */
    private SingleDialog mRefreshDialog = null;     // 刷新数据对话框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything the base class reads during its own onCreate
        // already sees true.
        IS_CHECK_VERSION = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
        initDatas();
        initTabLayout();

        httpBindGTCid();
    }

    /**
     * 更改状态栏颜色
     */
    private void setStatusBar(int position) {
        ImmersionBar immersionBar = ImmersionBar.with(this);

        // Positions are pager indices, not tab indices. Pages 0 to 2 (home, workbench, notice) get
        // a theme-colored bar used as the title bar. Page 3 (my) hides it for a fully transparent
        // status bar. Any other value changes nothing.
        switch (position) {
            case 0:
            case 1:
            case 2:
                view_status_bar.setVisibility(View.VISIBLE);
                view_status_bar.setBackgroundResource(R.color.colorTheme);
                immersionBar
                        .transparentStatusBar()
                        .titleBar(view_status_bar)
                        .init();
                break;

            case 3:
                view_status_bar.setVisibility(View.GONE);
                immersionBar
                        .transparentStatusBar()
                        .init();
                break;
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        view_status_bar = findViewById(R.id.view_status_bar);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
    }

    /**
     * 初始化底部导航
     */
    private void initTabLayout() {
        setStatusBar(0);
        // This order fixes pager indices 0 to 3, which the touch handler below relies on.
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(HomePageFragment.newInstance());
        mFragments.add(WorkbenchFragment.newInstance());
        mFragments.add(NoticeFragment.newInstance());
        mFragments.add(MyFragment.newInstance());

        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(view_pager, mFragments);
        view_pager.setAdapter(mPagerAdapter);
        view_pager.setScanScroll(false);
        view_pager.setSmoothScroll(false);
        // A limit equal to the fragment count keeps all four pages alive once created, so
        // switching does not rebuild them.
        view_pager.setOffscreenPageLimit(mFragments.size());
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setStatusBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        for (int i = 0; i < mTitles.length; i++) {
            TabLayout.Tab tab = tab_layout.newTab().setCustomView(getTabView(i));
            // The handler acts only on ACTION_UP and returns true for every event. That consumes
            // the touch, so a tab is selected only through the explicit performClick below.
            tab.view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int currentTabIndex = tab.getPosition();
                    // Tab 2 opens its feature and returns before performClick. The tab is never
                    // selected, and the pager stays where it was.
                    if (currentTabIndex == 2) {// 处理有备
                        UBeiUtils.start();
                        return true;
                    }

                    v.performClick();
                    // 有备不对应页面，其后的页面索引减一
                    if (currentTabIndex > 2) {
                        // Tabs above 2 shift down by one to reach their page: tab 3 (notice)
                        // selects page 2, and tab 4 (my) selects page 3.
                        currentTabIndex -= 1;
                    }

                    // Jumps without animation; when the page actually changes, onPageSelected
                    // updates the status bar.
                    view_pager.setCurrentItem(currentTabIndex, false);
                }
                return true;
            });
            tab_layout.addTab(tab);
        }
    }

    /**
     * 初始化常规数据
     */
    private void initDatas() {
        FileUtils.deleteSelfPngFilesInDir();
    }

    /**
     * 设置底部导航栏View
     *
     * @param position 位置
     * @return 底部导航栏View
     */
    private View getTabView(int position) {
        // tab_layout is passed only for layout parameters with attachToRoot false, since
        // setCustomView adds the view to the tab.
        View view = getLayoutInflater().inflate(R.layout.item_tab, tab_layout, false);
        ImageView tab_image = view.findViewById(R.id.tab_image);
        TextView tab_text = view.findViewById(R.id.tab_text);

        tab_image.setImageResource(mIcons[position]);
        tab_text.setText(mTitles[position]);

        return view;
    }

    /**
     * 发出刷新通知 HomePageFragment
     */
    private void notifyRefresh() {
        // Returns if the adapter is not set up or has no pages, so a response arriving early does
        // nothing.
        if (null == mPagerAdapter || mPagerAdapter.getCount() == 0) {
            return;
        }
        // Index 0 is the home page, per the order in initTabLayout.
        Fragment fragment = mPagerAdapter.getItem(0);
        if (fragment instanceof HomePageFragment) {
            ((HomePageFragment) fragment).notifyRefresh();
        }
    }

    /*********************************************** 数据处理 *************************************/

    /**
     * 请求Base数据和系统设置数据
     */
    private void httpBaseAndSettingParams() {
        Base mBase = SPUtils.getObject("base", Base.class);
        SettingParamsBase mSettingParamsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
        // If either cached object is missing, both requests run together behind a blocking dialog.
        // With both cached, each is refreshed quietly in the else branch.
        if (null == mBase || null == mSettingParamsBase) {
            showDialog(false);
            HttpUtils.zipWith(this, HttpManager.base(), HttpManager.settingBase(), new HttpUtils.Fun2<Base, SettingParamsBase>() {

                @Override
                protected void onSuccess(Base data1, SettingParamsBase data2) {
                    SPUtils.put("base", data1);
                    SPUtils.put("settingParamsBase", data2);
                    notifyRefresh();// 拿到数据，通知刷新
                    if (null != mRefreshDialog) {
                        mRefreshDialog.dismiss();
                    }
                }

                @Override
                protected void onError(ErrorInfo<Base> error1, ErrorInfo<SettingParamsBase> error2) {
                    // Takes the base error's message first and the settings error's only when the
                    // first is null; with neither, it stays empty.
                    String message = "";
                    if (null != error1) {
                        message = error1.getMessage();
                    } else if (null != error2) {
                        message = error2.getMessage();
                    }

                    // Dialog and text are built only on the first failure, and later failures
                    // reshow the same instance. Its button calls this method again, which rechecks
                    // the cache.
                    if (null == mRefreshDialog) {
                        mRefreshDialog = new SingleDialog(MainActivity.this)
                                .setContentText(message)
                                .setConfirmBtn("重新加载", dialog -> httpBaseAndSettingParams());
                    }
                    mRefreshDialog.setCancelable(false);
                    mRefreshDialog.show();
                }
            });
        } else {
            // Cached data stays in use until each quiet request replaces it; errors leave the old
            // values.
            httpBase();
            httpSettingParamsBase();
            if (null != mRefreshDialog) {
                mRefreshDialog.dismiss();
            }
        }
    }

    /**
     * 请求Base数据
     */
    private void httpBase() {
        // A new base replaces the cache and reloads the home page, while the settings request
        // below only stores its result.
        HttpManager.base().subscribe(new ApiDataSubscriber<Base>(this) {
            @Override
            protected void onSuccess(String message, Base data) {
                SPUtils.put("base", data);
                notifyRefresh();// 拿到数据，通知刷新
            }

            @Override
            protected void onError(ErrorInfo<Base> error) {
            }
        });
    }

    /**
     * 请求SettingParamsBase数据
     */
    private void httpSettingParamsBase() {
        HttpManager.settingBase().subscribe(new ApiDataSubscriber<SettingParamsBase>() {
            @Override
            protected void onSuccess(String message, SettingParamsBase data) {
                SPUtils.put("settingParamsBase", data);
            }

            @Override
            protected void onError(ErrorInfo<SettingParamsBase> error) {

            }
        });
    }

    /**
     * 绑定个推clientid
     */
    private void httpBindGTCid() {
        // An empty or null client id skips binding, and both callbacks below are empty, so the
        // result is never shown.
        String GTClientid = PushManager.getInstance().getClientid(this);
        if (TextUtils.isEmpty(GTClientid)) {
            return;
        }
        HttpManager.bindGTCid(GTClientid)
                .subscribe(new ApiDataSubscriber<Object>() {
                    @Override
                    protected void onSuccess(String message, Object data) {

                    }

                    @Override
                    protected void onError(ErrorInfo<Object> error) {

                    }
                });
    }

    /**************************************** 退出 ***********************************************/
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * 退出app
     */
    private void exit() {
        // exitTime starts at 0, so the first press always shows the hint and records the time.
        // With presses at 10000 and 11500 ms, the gap is 1500, not over 2000, so the second press
        // finishes. A second press at 12500 ms would only show the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToast("再按一次退出" + getString(R.string.app_name_erp));
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // The refresh dialog is dismissed before finishing so it does not outlive the activity
        // window.
        if (null != mRefreshDialog) {
            mRefreshDialog.dismiss();
        }
        super.finish();
    }


    /**
     * Empty override of the base hook; status-bar handling here is per page through
     * setStatusBar(int).
     */
    @Override
    protected void setStatusBar() {

    }
}
