/*
 * Shows a package's summary and its project and part tabs, then adds the package to a repair bill
 * (work order) over HTTP. FROM_KEY in the intent picks the source: FROM_ADD reads a SetMealNormal
 * and FROM_ADD_PURCHASED reads an already purchased EquityPaidGoods, while the WorkOrderDetail is
 * read in both cases. onCreate reads the intent before building views and filling them, because
 * initDatas and every request use those fields. On the join button, the FROM_ADD path first runs a
 * contains check and creates the project from its callback; any other key creates directly. On
 * success the activity sets the work order refresh flag, returns RESULT_OK and finishes.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseStateAdapter;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.SetMealNormal;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.ui.workorder.fragment.SetMealInPartFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.SetMealInProjectFragment;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.third.SRTabLayout;

/**
 * 套餐添加页面
 */

public class AddSetMealActivity extends BaseTitleActivity {

    /**
     * Intent key and its two accepted values; when the extra is absent, getIntentData falls back
     * to FROM_ADD.
     */
    public static final String FROM_KEY = "fromKey";
    public static final int FROM_ADD = 0;
    public static final int FROM_ADD_PURCHASED = 1;

    public static final String SET_MEAL_NORMAL = "SetMealNormal";
    public static final String EQUITY_PAID_GOODS = "EquityPaidGoods";
    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";

    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_amount;
    private TextView tv_project_count;
    private TextView tv_part_count;
    private TextView tv_remark;
    private SRTabLayout tab_layout;
    private ViewPager2 view_pager;
    private Button bt_join_bill;

    /**
     * Read once in getIntentData; initDatas, the click listener and the create request all branch
     * on it.
     */
    private int mFromKey;                   // 从哪个页面进入的
    private SetMealNormal mSetMealNormal;
    private EquityPaidGoods mEquityPaidGoods;
    private WorkOrderDetail mWorkOrderDetail;

    private BaseStateAdapter mStateAdapter;
    /**
     * Filled in initTabLayout; the mediator lambda later reads it by page position to label each
     * tab.
     */
    private final List<String> mTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_set_meal);

        // 获取Intent中的数据
        getIntentData();

        setTitleText("添加套餐");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);

        initViews();
        initDatas();
        initListeners();
        initTabLayout();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorBg).statusBarDarkFont(true).init();
    }

    private void getIntentData() {
        mFromKey = getIntent().getIntExtra(FROM_KEY, FROM_ADD);
        if (mFromKey == FROM_ADD) {
            // Only the object matching the source key is read, so the other of mSetMealNormal and
            // mEquityPaidGoods stays null.
            mSetMealNormal = (SetMealNormal) getIntent().getSerializableExtra(SET_MEAL_NORMAL);
        } else if (mFromKey == FROM_ADD_PURCHASED) {
            mEquityPaidGoods = (EquityPaidGoods) getIntent().getSerializableExtra(EQUITY_PAID_GOODS);
        }
        // Read for both sources because its id is sent as billId in both the contains check and
        // the create request.
        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
    }

    private void initViews() {
        tv_name = findViewById(R.id.tv_name);
        tv_code = findViewById(R.id.tv_code);
        tv_amount = findViewById(R.id.tv_amount);
        tv_project_count = findViewById(R.id.tv_project_count);
        tv_part_count = findViewById(R.id.tv_part_count);
        tv_remark = findViewById(R.id.tv_remark);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        bt_join_bill = findViewById(R.id.bt_join_bill);
    }

    private void initDatas() {
        if (mFromKey == FROM_ADD) {
            tv_name.setText(mSetMealNormal.getName());
            tv_code.setText(mSetMealNormal.getCode());
            tv_amount.setText(UiHelper.formatPrice(mSetMealNormal.getAmount()));
            // A null detail list shows "0"; otherwise the list size is shown, so a package with 3
            // item details shows "3".
            tv_project_count.setText(mSetMealNormal.getSetItemDetails() == null ? "0" : String.valueOf(mSetMealNormal.getSetItemDetails().size()));
            tv_part_count.setText(mSetMealNormal.getSetPartDetails() == null ? "0" : String.valueOf(mSetMealNormal.getSetPartDetails().size()));
            tv_remark.setText(mSetMealNormal.getRemark());
        } else if (mFromKey == FROM_ADD_PURCHASED) {
            // A purchased package keeps its display data in the nested Set object rather than at
            // the top level.
            EquityPaidGoods.Set set = mEquityPaidGoods.getSet();

            tv_name.setText(set.getName());
            tv_code.setText(set.getCode());
            tv_amount.setText(UiHelper.formatPrice(set.getAmount()));
            tv_project_count.setText(set.getItems() == null ? "0" : String.valueOf(set.getItems().size()));
            tv_part_count.setText(set.getParts() == null ? "0" : String.valueOf(set.getParts().size()));
            tv_remark.setText(set.getRemark());
        }
    }

    private void initListeners() {
        bt_join_bill.setOnClickListener(v -> {
            if (mFromKey == FROM_ADD) {
                // The callback ignores the contains result and always goes on to create the
                // project when it is called.
                httpContainRepairBillDetail(contains -> httpCreateRepairBillProject());
            } else {
                httpCreateRepairBillProject();
            }
        });
    }

    private void initTabLayout() {
        mTitles.add("项目");
        mTitles.add("配件");

        List<Fragment> fragments = new ArrayList<>();
        // Each fragment receives the source key so it can tell which of the two data objects
        // applies.
        fragments.add(SetMealInProjectFragment.newInstance(mFromKey));
        fragments.add(SetMealInPartFragment.newInstance(mFromKey));

        // 初始化适配器
        mStateAdapter = new BaseStateAdapter(this, fragments);
        view_pager.setAdapter(mStateAdapter);
        // The offscreen limit equals the page count (2), so both fragments are created and kept
        // alive together.
        view_pager.setOffscreenPageLimit(fragments.size());

        tab_layout.setTitle(mTitles);

        // 联动
        TabLayoutMediator mediator = new
                TabLayoutMediator(tab_layout, view_pager, (tab, position) -> tab.setText(mTitles.get(position)));
        // Attaching links the tab selection to the pager position, using the same titles list.
        mediator.attach();
    }

    public SetMealNormal getSetMealNormal() {
        return mSetMealNormal;
    }

    public EquityPaidGoods getEquityPaidGoods() {
        return mEquityPaidGoods;
    }

    /**
     * 添加项目http
     */
    private void httpCreateRepairBillProject() {
        Map<String, Object> params = new HashMap<>();
        params.put("billId", mWorkOrderDetail.getId());
        // Adds exactly one unit of the package.
        params.put("qty", "1");

        // Defaults to "self"; only the purchased path switches it to "paid".
        String feeProperty = "self";
        String type = null;
        if (mFromKey == FROM_ADD) {
            // A "normal" package sends normalSet with normalSetId, and a "tree" package sends
            // treeSet with treeSetId. Any other type sends neither an id nor a type value.
            if ("normal".equals(mSetMealNormal.getType())) {
                type = "normalSet";
                params.put("normalSetId", mSetMealNormal.getId());
            } else if ("tree".equals(mSetMealNormal.getType())) {
                type = "treeSet";
                params.put("treeSetId", mSetMealNormal.getId());
            }
            // The member package discount is attached only on the FROM_ADD path, and only when the
            // work order has a non-empty value.
            if (!TextUtils.isEmpty(mWorkOrderDetail.getMemberDiscountSet())) {
                // 套餐折扣
                params.put("discountRate", mWorkOrderDetail.getMemberDiscountSet());
            }
        } else if (mFromKey == FROM_ADD_PURCHASED) {
            feeProperty = "paid";
            type = "paidSet";
            params.put("paidSetPlatformGoodsId", mEquityPaidGoods.getPlatformGoodsId());
        }
        params.put("feeProperty", feeProperty);
        params.put("type", type);

        showDialog(false);
        // Success marks the work order for a full refresh and returns RESULT_OK to the caller.
        HttpManager.createRepairBillProject(params).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String code, Object data) {
                showToast("加入工单成功");
                WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 判断是否包含套餐
     */
    private void httpContainRepairBillDetail(HttpUtils.OnContainsListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("billId", mWorkOrderDetail.getId());
        params.put("type", "set");
        // Only reached on the FROM_ADD path, where mSetMealNormal was read from the intent.
        params.put("id", mSetMealNormal.getId());

        showDialog(false);
        HttpUtils.containsRepairBillDetail(this, params, listener);
    }
}
