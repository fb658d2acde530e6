/*
 * Shows a vehicle's service history as four tabs (work orders, items, parts, repair
 * recommendations) in a ViewPager2. The extras choose the data: with TYPE_IMPORT the
 * WorkOrderDetail comes from the intent; otherwise a new one holds only the vehicle id. That
 * object goes to all four fragments, and the type goes to the last three. Tab titles are read by
 * position, so the title list and the fragment list must stay in the same order.
 */
package project.sirui.saas.ypgj.ui.servicebill.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseStateAdapter;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.ui.servicebill.fragment.PartFragment;
import project.sirui.saas.ypgj.ui.servicebill.fragment.ProjectFragment;
import project.sirui.saas.ypgj.ui.servicebill.fragment.RepairRecommendFragment;
import project.sirui.saas.ypgj.ui.servicebill.fragment.WorkOrderFragment;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;

public class ServiceHistoryActivity extends BaseTitleActivity {
    public static final int TYPE_IMPORT = 1;

    public static final String TYPE = "type";
    private int mType;

    public static final String INTENT_ID = "intent_id";

    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";
    private WorkOrderDetail mWorkOrderDetail;

    private TabLayout tab_layout;
    private ViewPager2 view_pager;

    private final List<String> mTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history);

        //获取页面参数
        getIntentData();
        //设置页面标题
        setTitleText("服务履历");
        //设置左侧按钮
        setLeftBtn(R.drawable.ic_back_white);
        //初始化视图
        initViews();
        initTabLayout();
    }

    private void getIntentData() {
        // A missing type defaults to 0, which is not TYPE_IMPORT, so the vehicle-id path is taken.
        mType = getIntent().getIntExtra(TYPE, 0);
        if (mType == TYPE_IMPORT) mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
        else {
            long intentId = getIntent().getLongExtra(INTENT_ID, 0);
            mWorkOrderDetail = new WorkOrderDetail();
            mWorkOrderDetail.setVehicleId(intentId);
        }
    }

    private void initViews() {
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
    }

    private void initTabLayout() {
        // Titles are appended without clearing, so this runs only once, from onCreate. Their order
        // must match fragmentList below.
        mTitles.add("工单");
        mTitles.add("项目");
        mTitles.add("配件");
        mTitles.add("维修建议");

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(WorkOrderFragment.newInstance(mWorkOrderDetail));
        fragmentList.add(ProjectFragment.newInstance(mType, mWorkOrderDetail));
        fragmentList.add(PartFragment.newInstance(mType, mWorkOrderDetail));
        fragmentList.add(RepairRecommendFragment.newInstance(mType, mWorkOrderDetail));
        view_pager.setAdapter(new BaseStateAdapter(this, fragmentList));
        //设置缓存数
        view_pager.setOffscreenPageLimit(fragmentList.size());

        TabLayoutMediator mediator = new TabLayoutMediator(tab_layout, view_pager, (tab, position) -> tab.setText(mTitles.get(position)));
        mediator.attach();
    }
}
