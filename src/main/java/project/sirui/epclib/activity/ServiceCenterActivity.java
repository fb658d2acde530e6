/*
 * Shows the EPC account screen and reloads it on every onStart by combining three requests (auth
 * detail, currency detail, recharge rules) through HttpUtils.zipWith, with the state layout
 * showing loading, content or error. A successful result fills the account name, the horizontal
 * account-detail list, and one tab with its pager fragment per "metering" or "combo" recharge
 * rule. The payment button asks the fragment on the current page for its selected rule detail and
 * passes it to PaymentActivity. onCreate binds the views and creates the list adapter before
 * onStart's request, whose callbacks use both.
 */
package project.sirui.epclib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import project.sirui.commonlib.base.BaseStateAdapter;
import project.sirui.commonlib.net.datafilter.ErrorInfo;
import project.sirui.commonlib.utils.HttpUtils;
import project.sirui.commonlib.widget.ScrollTabLayout;
import project.sirui.commonlib.widget.StateLayout;
import project.sirui.epclib.R;
import project.sirui.epclib.adapter.ServiceCenterAccountsDetailAdapter;
import project.sirui.epclib.base.BaseEpcTitleActivity;
import project.sirui.epclib.entity.EpcAccountsAuthDetail;
import project.sirui.epclib.entity.EpcAccountsCurrenciesDetail;
import project.sirui.epclib.entity.EpcAccountsRechargeRule;
import project.sirui.epclib.fragment.ServiceCenterRechargeComboFragment;
import project.sirui.epclib.fragment.ServiceCenterRechargeMeteringFragment;
import project.sirui.epclib.net.HttpManager;

@Route(path = "/epc/serviceCenter")
public class ServiceCenterActivity extends BaseEpcTitleActivity {

    private StateLayout state_layout;
    private TextView tv_name;
    private ScrollTabLayout tab_layout;
    private ViewPager2 view_pager;
    private RecyclerView recycler_view_account_detail;
    private RecyclerView recycler_view_recharge;
    private Button bt_payment;

    private ServiceCenterAccountsDetailAdapter mAccountDetailAdapter;

    /**
     * Stays null until a load yields at least one metering or combo rule; the payment click checks
     * for this before reading pages.
     */
    private BaseStateAdapter stateAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epc_activity_service_center);
        setTitleText("EPC服务中心");
        setLeftBtn(project.sirui.commonlib.R.drawable.common_ic_back_white);

        initViews();
        initListeners();
        initRecyclerViewAccountDetail();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refreshes the data each time the activity becomes
        // visible again, such as after returning from PaymentActivity.
        initHttp();
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        tv_name = findViewById(R.id.tv_name);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        recycler_view_account_detail = findViewById(R.id.recycler_view_account_detail);
        bt_payment = findViewById(R.id.bt_payment);
    }

    private void initListeners() {
        // 错误重新加载
        state_layout.setOnErrorListener(v -> {
            initHttp();
        });
        // 在线支付
        bt_payment.setOnClickListener(v -> {
            // The count check keeps getItem inside the fragment list, so with 2 pages and current
            // item 2 the click does nothing.
            if (stateAdapter != null && stateAdapter.getItemCount() > view_pager.getCurrentItem()) {
                Fragment fragment = stateAdapter.getItem(view_pager.getCurrentItem());
                EpcAccountsRechargeRule.Details  bean = null;
                if (fragment instanceof ServiceCenterRechargeMeteringFragment) {
                    bean = ((ServiceCenterRechargeMeteringFragment) fragment).getSelectedItem();
                } else if (fragment instanceof ServiceCenterRechargeComboFragment) {
                    bean = ((ServiceCenterRechargeComboFragment) fragment).getSelectedItem();
                }
                // A null bean means the current page has no selection or is of neither fragment
                // type, and the click is ignored.
                if (bean != null) {
                    Intent intent = new Intent(ServiceCenterActivity.this, PaymentActivity.class);
                    intent.putExtra("EpcAccountsRechargeRule.Details", bean);
                    startActivity(intent);
                }
            }
        });
    }

    // 初始化账户详情列表
    private void initRecyclerViewAccountDetail() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the currency rows scroll sideways instead of stacking.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recycler_view_account_detail.setLayoutManager(layoutManager);
        mAccountDetailAdapter = new ServiceCenterAccountsDetailAdapter();
        recycler_view_account_detail.setAdapter(mAccountDetailAdapter);
    }

    private void initHttp() {
        // The loading view stays until one of the combined callbacks swaps in the content or error
        // view.
        state_layout.showLoadingView();

        // 账户授权详情、账户币种详情、账户充值规则列表
        HttpUtils.zipWith(this, HttpManager.epcAccountsAuthDetail(), HttpManager.epcAccountsCurrenciesDetail(), HttpManager.epcAccountsRechargeRulesList(), new HttpUtils.Fun3<EpcAccountsAuthDetail, EpcAccountsCurrenciesDetail, List<EpcAccountsRechargeRule>>() {

            @Override
            protected void onSuccess(EpcAccountsAuthDetail data1, EpcAccountsCurrenciesDetail data2, List<EpcAccountsRechargeRule> data3) {
                state_layout.showContentView();
                if (data1 != null) {
                    tv_name.setText(data1.getName());
                }
                if (data2 != null) {
                    mAccountDetailAdapter.setData(data2.getRows());
                    mAccountDetailAdapter.notifyDataSetChanged();
                }
                setTabLayout(data3);
            }

            @Override
            protected void onError(@Nullable ErrorInfo<EpcAccountsAuthDetail> errorInfo1, @Nullable ErrorInfo<EpcAccountsCurrenciesDetail> errorInfo2, @Nullable ErrorInfo<List<EpcAccountsRechargeRule>> errorInfo3) {
                // Only one error is shown, picked in the order auth, currencies, rules; when the
                // first two are null, errorInfo3 is passed even if it is null too.
                if (errorInfo1 != null) {
                    state_layout.showErrorBtnView(errorInfo1);
                } else if (errorInfo2 != null) {
                    state_layout.showErrorBtnView(errorInfo2);
                } else {
                    state_layout.showErrorBtnView(errorInfo3);
                }
            }
        });
    }

    private void setTabLayout(List<EpcAccountsRechargeRule> data) {
        // Tabs and fragments are appended together, so tab i always titles page i.
        List<String> tabs = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        if (data != null) {
            // Rules of any other type are skipped, e.g. [metering, other, combo] gives two tabs.
            for (EpcAccountsRechargeRule bean : data) {
                if ("metering".equals(bean.getType())) {
                    tabs.add(bean.getTitle());
                    fragments.add(ServiceCenterRechargeMeteringFragment.newInstance(bean));
                } else if ("combo".equals(bean.getType())) {
                    tabs.add(bean.getTitle());
                    fragments.add(ServiceCenterRechargeComboFragment.newInstance(bean));
                }
            }
        }
        // With no usable rules, the previous adapter and tabs stay as they were and stateAdapter
        // keeps its last value.
        if (tabs.size() == 0) {
            return;
        }
        // Each successful reload builds fresh fragments and replaces the previous adapter.
        stateAdapter = new BaseStateAdapter(this, fragments);
        view_pager.setAdapter(stateAdapter);
        // The limit equals the page count, so every page stays loaded and each fragment keeps its
        // selection while the user switches tabs.
        view_pager.setOffscreenPageLimit(fragments.size());
        tab_layout.setTabData(tabs);
        tab_layout.setupWithViewPager2(view_pager);
    }

}
