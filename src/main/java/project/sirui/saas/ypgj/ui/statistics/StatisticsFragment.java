/*
 * Loads a daily statistics dashboard for a chosen set of account-set companies, and loads it
 * lazily. On the first showing, on each later showing and on pull-to-refresh, it fetches the
 * company list, marks the remembered companies as checked, then requests statistics for
 * mCompanyIds and lets a role-specific page object rebuild the layout. The filter dialog reuses
 * the cached company list, or fetches it first if none is cached. Confirming the dialog stores the
 * new ids in shared preferences and reloads the statistics. mCompanyIds is shared by the startup
 * read, the default-selection fallback, the dialog and the statistics request.
 */
package project.sirui.saas.ypgj.ui.statistics;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.statistics.bean.AbstractHomePage;
import project.sirui.saas.ypgj.ui.statistics.bean.NoRoleAccount;
import project.sirui.saas.ypgj.ui.statistics.dfragment.StatisticsFilterDFragment;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageBean;
import project.sirui.saas.ypgj.ui.statistics.factory.SortDataFactory;
import project.sirui.saas.ypgj.ui.workbench.entity.AccountSetsCompany;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class StatisticsFragment extends BaseLazyFragment {


    /**
     * Read from preferences when the fragment is constructed; it supplies the login company id
     * used whenever no remembered company can be used.
     */
    private final Base base = SPUtils.getObject("base", Base.class);
    private List<Long> mCompanyIds;
    private SRRefreshLayout refreshLayout;
    private LinearLayout layout;
    private TextView changeState;


    /**
     * Stays null until the first successful company fetch; showFilterDialogByData uses null to
     * decide whether it must fetch before opening the dialog.
     */
    private List<AccountSetsCompany> mAccountSetsCompanies = null;
    /**
     * Recursion guard for defaultSelectCompany, reset to 0 before each selection pass so one
     * fallback attempt is allowed per fetch.
     */
    private int findCount = 0;

    private StateLayout stateLayout;

    public static StatisticsFragment newInstance() {
        return new StatisticsFragment();
    }

    @Override
    protected void init() {
        // Views must be found before initListener runs, because the listener is attached to
        // refreshLayout.
        initViews();
        initDatas();
        initListener();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Only the first showing displays the loading view; later showings refresh behind the
        // current content.
        stateLayout.showLoadingView();
        httpAccountSetsCompanies(false);
    }

    @Override
    protected void onVisibleToUser() {
        httpAccountSetsCompanies(false);
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.old_fragment_statistics;
    }

    private void initViews() {
        refreshLayout = (SRRefreshLayout) findViewById(R.id.refreshLayout);
        layout = (LinearLayout) findViewById(R.id.layout);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
    }

    private void initDatas() {
        // 从缓存中取出上次选择的账套公司 id
        mCompanyIds = SPUtils.getList(
                Constants.SharePreferenceKey.getDefaultAccountSetsCompanyIds(), Long.class);

        // 如果记录为 0 条，默认选择登录时的公司
        if (mCompanyIds.size() == 0) {
            // Example: with nothing stored, the list becomes [login company id], so the first
            // request still has one company.
            mCompanyIds.add(base.getCompanyId());
        }
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(refresher -> {
            httpAccountSetsCompanies(false);
        });
    }

    public void showFilterDialogByData() {
        if (mAccountSetsCompanies == null) {
            showDialog();
            // Passing true makes a successful company fetch open the dialog instead of loading
            // statistics.
            httpAccountSetsCompanies(true);
        } else {
            showFilterDialog();
        }

    }

    private void showFilterDialog() {
        StatisticsFilterDFragment.newInstance()
                .setData(mAccountSetsCompanies)
                .setOnClickConfirmListener((fragment, mAccountSetsCompanies) -> {
                    fragment.dismiss();
                    this.mAccountSetsCompanies = mAccountSetsCompanies;
                    mCompanyIds = fragment.getSelectIds();
                    // Persisting the ids lets initDatas restore this selection the next time the
                    // fragment is created.
                    SPUtils.put(Constants.SharePreferenceKey.getDefaultAccountSetsCompanyIds(), mCompanyIds);
                    stateLayout.showLoadingView();
                    httpDailyStatistics();
                })
                .show(getChildFragmentManager());

    }


    private void httpDailyStatistics() {
        HttpManager.dailyStatistics(mCompanyIds)
                .subscribe(new ApiDataSubscriber<HomePageBean>(this) {
                    @Override
                    protected void onSuccess(String s, HomePageBean homePageBean) {
                        // Called on both success and error so the pull-to-refresh indicator always
                        // stops.
                        refreshLayout.finishRefresh(0);

                        // The factory picks a page by role type; a NoRoleAccount result shows an
                        // error and a toast instead of content.
                        AbstractHomePage homePage = SortDataFactory.getAccount(homePageBean.getRole_type());
                        if (homePage instanceof NoRoleAccount) {
                            // 没有角色
                            stateLayout.showErrorView(getString(R.string.no_role));
                            showToast(getString(R.string.no_role));
                        } else {
                            // 有角色才进行显示
                            stateLayout.showContentView();
                            // sortData must run before sortView, because sortView builds its
                            // adapter from the items that sortData stored.
                            homePage.sortData(homePageBean);
                            homePage.sortView(layout, getContext());
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<HomePageBean> error) {
                        refreshLayout.finishRefresh(0);
                        stateLayout.showErrorView(error);
                    }
                });
    }

    private void httpAccountSetsCompanies(boolean isShowFilterDialog) {
        HttpManager.accountSetsCompanies()
                .subscribe(new ApiDataSubscriber<List<AccountSetsCompany>>(this) {
                    @Override
                    protected void onSuccess(String s, List<AccountSetsCompany> accountSetsCompanies) {
                        // 默认勾选的账中的公司
                        findCount = 0;

                        defaultSelectCompany(accountSetsCompanies);
                        // The cached list keeps the checked flags set just above, so the dialog
                        // opens with them ticked.
                        mAccountSetsCompanies = accountSetsCompanies;


                        if (isShowFilterDialog) {
                            showFilterDialog();
                        } else {
                            httpDailyStatistics();
                        }

                    }

                    @Override
                    protected void onError(ErrorInfo<List<AccountSetsCompany>> error) {
                        // On the dialog path, failures go to the base subscriber's own handling;
                        // otherwise the refresh stops and the state layout shows the error.
                        if (isShowFilterDialog) {
                            super.onError(error);
                        } else {
                            refreshLayout.finishRefresh(0);
                            stateLayout.showErrorView(error);
                        }
                    }
                });
    }

    private void defaultSelectCompany(List<AccountSetsCompany> accountSetsCompanies) {
        // Trace: with findCount 0 and no stored id in the list, the ids become [login id],
        // findCount becomes 1 and the method recurses. If the login id is also absent, the ids are
        // reset again, findCount becomes 2 and the next call returns at once, leaving nothing
        // checked.
        if (findCount >= 2) {
            return;
        }
        boolean hasChecked = false;

        // Each stored id checks the first company with an equal id. Ids missing from the list stay
        // in mCompanyIds unless none of them match.
        for (long id : mCompanyIds) {
            for (AccountSetsCompany as : accountSetsCompanies) {
                if (id == as.getId()) {
                    as.setChecked(true);
                    hasChecked = true;
                    break;
                }
            }
        }
        // 一个都没找到时，改用登录时的公司再找一次
        if (!hasChecked) {
            mCompanyIds.clear();
            mCompanyIds.add(base.getCompanyId());
            findCount += 1;
            defaultSelectCompany(accountSetsCompanies);
        }
    }


}
