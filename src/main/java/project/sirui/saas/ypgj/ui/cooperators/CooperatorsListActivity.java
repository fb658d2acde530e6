/*
 * Shows cooperators in swipeable tabs, one for each cooperator type the user may read, and lets
 * the user search the visible tab, add a new cooperator or pick one. onCreate reads the intent
 * extras into mFromKey and mDefaultData first, and these two fields steer every later step. When a
 * type key was given, a picked or newly added cooperator passes an availability check, then an
 * optional make-available request after the user confirms, then an optional customer or supplier
 * defaults request. The chain ends by returning either the cooperator or a PageByValue as the
 * activity result.
 */
package project.sirui.saas.ypgj.ui.cooperators;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BasePagerAdapter;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.cooperators.activity.CooperatorsAddEditActivity;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.cooperators.entity.CustomerDefault;
import project.sirui.saas.ypgj.ui.cooperators.fragment.CooperatorsListFragment;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CheckAvailability;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.third.SRNoViewPager;

public class CooperatorsListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ClearEditText et_search_content;
    private Button bt_search;
    private ImageView iv_add_customer;

    private TabLayout tab_layout;
    private SRNoViewPager view_pager;
    private StateLayout state_layout;
    private BasePagerAdapter mPagerAdapter;
    /**
     * Stays true until the first page selection, so the first scroll callback after layout can
     * stand in for the initial selection and trigger the first list load.
     */
    private boolean mFirstLayout = true;

    private final List<String> mTitles = new ArrayList<>();

    /**
     * Values of the FROM_KEY extra; getFromName maps each to a tab title and getCooperatorsType to
     * a server type name, while FROM_COOPERATORS maps to neither and yields empty strings in both.
     */
    public static final int FROM_CUSTOMER = 0;
    public static final int FROM_SUPPLIER = 1;
    public static final int FROM_LOGISTICS = 2;
    public static final int FROM_INSURANCE_COMPANY = 3;
    public static final int FROM_COOPERATORS = 4;

    /**
     * Extra keys: FROM_KEY gives the type and pick mode, DEFAULT_DATA asks for defaults after a
     * pick, and RESULT_DATA carries the returned cooperator or PageByValue.
     */
    public static final String FROM_KEY = "fromKey";
    public static final String DEFAULT_DATA = "default_data";
    public static final String RESULT_DATA = "result_data";

    /**
     * Holds FROM_DEFAULT (-1) when the extra is absent, which means plain browsing: a newly added
     * cooperator then only refreshes the list instead of being returned.
     */
    public int mFromKey;
    public boolean mDefaultData;

    public static final int FROM_DEFAULT = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cooperators_list);

        // Intent data must be read before initTabLayout, because its setCurrentItem call uses
        // mFromKey to choose the starting tab, and views must exist before initPermsTrees touches
        // the add icon.
        getIntentData();
        initViews();
        initPermsTrees();
        initTabLayout();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    private void getIntentData() {
        // 从什么地方进来->获取事件结果
        mFromKey = getIntent().getIntExtra(FROM_KEY, FROM_DEFAULT);
        mDefaultData = getIntent().getBooleanExtra(DEFAULT_DATA, false);
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        et_search_content = findViewById(R.id.et_search_content);
        bt_search = findViewById(R.id.bt_search);
        bt_search.setOnClickListener(this);

        iv_add_customer = findViewById(R.id.iv_add_customer);
        iv_add_customer.setOnClickListener(this);

        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        state_layout = findViewById(R.id.state_layout);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_search:
                notifyRefresh();
                break;
            case R.id.iv_add_customer:
                Intent intent = new Intent(this, CooperatorsAddEditActivity.class);
                intent.putExtra(FROM_KEY, FROM_CUSTOMER);
                // The add screen is always opened for a customer, whichever tab is showing;
                // request code 6002 is matched again in onActivityResult.
                startActivityForResult(intent, 6002);
                break;
        }
    }

    private void initPermsTrees() {
        // INVISIBLE rather than GONE keeps the icon's space in the layout when the user lacks
        // create permission.
        iv_add_customer.setVisibility(PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_CREATE) ? View.VISIBLE : View.INVISIBLE);
    }

    private void initTabLayout() {
        // Tabs are added in a fixed order (customer, supplier, logistics, insurance company),
        // skipping types without read permission, so mTitles and fragments stay index-aligned;
        // with only supplier and logistics rights, index 0 is supplier and index 1 is logistics.
        List<Fragment> fragments = new ArrayList<>();
        if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_READCUSTOMER)) {
            mTitles.add("客户");
            fragments.add(CooperatorsListFragment.newInstance("customer"));
        }
        if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_READSUPPLIER)) {
            mTitles.add("供应商");
            fragments.add(CooperatorsListFragment.newInstance("supplier"));
        }
        if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_READLOGISTICS)) {
            mTitles.add("物流公司");
            fragments.add(CooperatorsListFragment.newInstance("logistics"));
        }
        if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_READINSURANCECOMPANY)) {
            mTitles.add("保险公司");
            fragments.add(CooperatorsListFragment.newInstance("insuranceCompany"));
        }
        // With no readable type, the empty view shows the no-permission text, and the pager is
        // still set up with zero pages.
        if (fragments.size() == 0) {
            state_layout.showEmptyView("无权限");
        } else {
            state_layout.showContentView();
        }

        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(view_pager, fragments);//设置数据
        view_pager.setAdapter(mPagerAdapter);
        // Keeping every page alive off screen means switching tabs does not destroy the fragments
        // or their loaded lists.
        view_pager.setOffscreenPageLimit(fragments.size());
        tab_layout.setupWithViewPager(view_pager);

        // 当前item
        setCurrentItem();

        // 监听位置会执行onPageScrolled（）
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageSelected does not fire for the page shown at start, so while mFirstLayout
                // is true a scroll callback calls it directly; that call clears the flag, so this
                // path runs at most once.
                if (mFirstLayout) {
                    onPageSelected(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mFirstLayout = false;
                // Each selection reloads the newly visible list using the current search text.
                notifyRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Custom tab views are set after setupWithViewPager, because that call builds the tabs
        // from the adapter's pages; the null check covers a tab index that does not exist.
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            if (tabAt != null)
                tabAt.setCustomView(getTabView(i));
        }
    }

    private View getTabView(final int position) {
        View view = getLayoutInflater().inflate(R.layout.item_tab_2, tab_layout, false);
        TextView tv_tab_text = view.findViewById(R.id.tab_text);
        tv_tab_text.setText(mTitles.get(position));
        return view;
    }

    /**
     * Returns the search box text with surrounding spaces removed and is public so other classes
     * can read the current query.
     */
    public String getSearchContent() {
        return et_search_content.getText().toString().trim();
    }

    private void notifyRefresh() {
        // The count check avoids calling getItem when no tab is permitted, and only the visible
        // fragment is refreshed; the other tabs keep their data until they are selected.
        if (mPagerAdapter.getCount() > 0) {
            Fragment fragment = mPagerAdapter.getItem(view_pager.getCurrentItem());
            if (fragment instanceof CooperatorsListFragment) {
                ((CooperatorsListFragment) fragment).notifyRefresh();
            }
        }
    }

    //设置显示item
    private void setCurrentItem() {
        // Matches by title text, so FROM_DEFAULT, FROM_COOPERATORS or a type whose tab was not
        // permitted finds no match and leaves the pager on page 0.
        String fromName = getFromName();
        for (int i = 0; i < mTitles.size(); i++) {
            String title = mTitles.get(i);
            if (fromName.equals(title)){
                view_pager.setCurrentItem(i, false);
                return;
            }
        }
    }

    public int getFromKey() {
        return mFromKey;
    }

    public void handleFromKeyResult(Cooperators cooperators) {
        // In browsing mode a picked cooperator is ignored; otherwise it must pass the availability
        // check before anything is returned.
        if (mFromKey == FROM_DEFAULT)
            return;
        // 判断合作伙伴
        httpCheckAvailability(cooperators);
    }

    private String getCooperatorsType() {
        // Maps mFromKey to the type name sent to the server; for example, FROM_LOGISTICS gives
        // logistics, and any unlisted key gives an empty string.
        return mFromKey == FROM_CUSTOMER ? "customer" : mFromKey == FROM_SUPPLIER ? "supplier" : mFromKey == FROM_LOGISTICS ? "logistics" : mFromKey == FROM_INSURANCE_COMPANY ? "insuranceCompany" : "";
    }

    @SuppressLint("CheckResult")
    private void httpCheckAvailability(final Cooperators cooperators) {
        // This dialog stays up across the chain, because the subscriber's own dismissDialog is
        // overridden below to do nothing; each branch therefore closes it through
        // super.dismissDialog.
        showDialog();
        HttpManager.checkAvailability(cooperators.getId(), getCooperatorsType())
                .subscribe(new ApiDataSubscriber<CheckAvailability>(this) {
                    @Override
                    protected void onSuccess(String msg, CheckAvailability checkAvailability) {
                        if (checkAvailability != null) {
                            final int code = checkAvailability.getCode();
                            // Code 0 means the cooperator can be used, and the flow continues in
                            // defaultsData; codes 1 to 3 close the dialog and show a message
                            // telling the user to choose again (does not exist, no right to use,
                            // disabled); code 4 offers to add the missing type.
                            if (code == 0){
                                defaultsData(cooperators);
                            }else {
                                if (code == 1) {
                                    super.dismissDialog();
                                    CooperatorsListActivity.this.showToast("往来单位不存在，请重新选择");
                                } else if (code == 2) {
                                    super.dismissDialog();
                                    CooperatorsListActivity.this.showToast("往来单位无权使用，请重新选择");
                                } else if (code == 3) {
                                    super.dismissDialog();
                                    CooperatorsListActivity.this.showToast("往来单位已停用，请重新选择");
                                } else if (code == 4) {
                                    super.dismissDialog();
                                    // The progress dialog is closed before the confirmation dialog
                                    // opens, so the two do not stack.
                                    showMakeAvailableDialog(code, cooperators);
                                }
                            }
                        } else {
                            super.dismissDialog();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<CheckAvailability> errorInfo) {
                        // Calls the base dismissDialog directly because the override below
                        // swallows ordinary dismiss calls.
                        super.onError(errorInfo);
                        super.dismissDialog();
                    }

                    // 对话框在结果处理完成后再关闭
                    @Override
                    public void dismissDialog() {
                        
                    }
                });
    }

    private void showMakeAvailableDialog(final int code, final Cooperators cooperators) {
        // Title and content start empty; the code 4 text names the current type twice, for example
        // customer when mFromKey is FROM_CUSTOMER.
        String title = "";
        String content = "";
        if (code == 2) {
            title = "往来单位无权提示";
            content = "当前输入的往来单位名称已经存在于账套中，但当前公司无权使用!\n是否为本店设置使用权限？";
        } else if (code == 3) {
            title = "往来单位停用提示";
            content = "当前输入的往来单位名称已经存在于账套中，但为停用状态!\n是否启用？";
        } else if (code == 4) {
            title = "往来单位类型不符提示";
            content = String.format(Locale.getDefault(), "当前输入的往来单位名称已经存在于账套中，但类型不包含（%s）！\n是否为该单位添加（%s）类型", getFromName(), getFromName());
        }
        new MultiDialog(this)
                .setTitleText(title)
                .setContentText(content)
                .setLeftBtn("取消")
                .setRightBtn("确定", (dialog) -> {
                    // Only the confirm button sends the make-available request, passing back the
                    // same check code that opened this dialog.
                    dialog.dismiss();
                    httpMakeAvailable(code, cooperators);
                })
                .show();
    }

    private String getFromName() {
        return mFromKey == FROM_CUSTOMER ? "客户" : mFromKey == FROM_SUPPLIER ? "供应商" : mFromKey == FROM_LOGISTICS ? "物流公司" : mFromKey == FROM_INSURANCE_COMPANY ? "保险公司" : "";
    }

    @SuppressLint("CheckResult")
    private void httpMakeAvailable(int code, Cooperators cooperators) {
        Map<String, Object> params = new HashMap<>();
        // The request carries the type and the check code; on success the flow rejoins the code 0
        // path through defaultsData.
        params.put("type", getCooperatorsType());
        params.put("code", code);
        showDialog(false);
        HttpManager.makeAvailable(cooperators.getId(), params)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object o) {
                        defaultsData(cooperators);
                    }
                });
    }

    private void defaultsData(final Cooperators cooperators) {
        // When defaults are requested, customers and suppliers each call their own defaults
        // endpoint; without that request, the cooperator itself is returned at once.
        if (mDefaultData) {
            if (mFromKey == FROM_CUSTOMER){
                httpCustomerDefaults(cooperators);
            } else if (mFromKey == FROM_SUPPLIER){
                httpSupplierDefaults(cooperators);
            }
        } else {
            dismissDialog();
            finishCooperatorsResult(cooperators);
        }
    }

    private void finishCooperatorsResult(Cooperators cooperators) {
        // The cooperator goes back under RESULT_DATA with RESULT_OK, and the activity closes.
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA, cooperators);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @SuppressLint("CheckResult")
    private void httpCustomerDefaults(final Cooperators cooperators) {
        showDialog();
        HttpManager.customerDefaults(cooperators.getId())
                .subscribe(new ApiDataSubscriber<CustomerDefault>(this) {
                    @Override
                    protected void onSuccess(String msg, CustomerDefault customerDefault) {
                        if (customerDefault != null){
                            customerSuccessResult(cooperators, customerDefault);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void httpSupplierDefaults(final Cooperators cooperators) {
        showDialog();
        // Supplier defaults arrive in the same CustomerDefault type and finish through the same
        // result method as customers.
        HttpManager.supplierDefaults(cooperators.getId())
                .subscribe(new ApiDataSubscriber<CustomerDefault>(this) {
                    @Override
                    protected void onSuccess(String msg, CustomerDefault customerDefault) {
                        if (customerDefault != null){
                            customerSuccessResult(cooperators, customerDefault);
                        }
                    }
                });
    }

    private void customerSuccessResult(Cooperators cooperators, CustomerDefault customerDefault) {
        // Reuses the PageByValue held by PageByValueUtils when there is one, and otherwise starts
        // a new one; the same defaults object is then set as both customer default and customer.
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        if (pageByValue == null){
            pageByValue = new PageByValue();
        }
        pageByValue.setCooperators(cooperators);
        pageByValue.setCustomerDefault(customerDefault);
        pageByValue.setCustomer(customerDefault);
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA, pageByValue);
        // Only the customer and supplier keys set RESULT_OK with the data; the activity finishes
        // in every case.
        if (mFromKey == CooperatorsListActivity.FROM_CUSTOMER || mFromKey == CooperatorsListActivity.FROM_SUPPLIER){
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the add screen (6002) that carries data either refreshes the visible list
        // in browsing mode or feeds the new cooperator into the same availability chain as a
        // picked one.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6002) {
                if (data == null)
                    return;
                if (mFromKey == FROM_DEFAULT) { // 从列表进来直接刷新
                    notifyRefresh();
                } else {
                    Cooperators cooperators = (Cooperators) data.getSerializableExtra(RESULT_DATA);
                    handleFromKeyResult(cooperators);
                }
            }
        }
    }
}
