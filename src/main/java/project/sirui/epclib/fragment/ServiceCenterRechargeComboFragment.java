/*
 * Shows the detail entries of one recharge rule as a three-column grid and lets the user pick one.
 * It also shows the picked entry's title and its supported brands in a text line. The rule comes
 * in through the fragment arguments. init reads it, binds the views and then builds the grid
 * adapter from the rule's details. The selection is held only in the adapter's selected position,
 * which both the click handler and getSelectedItem read.
 */
package project.sirui.epclib.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import project.sirui.commonlib.base.BaseLazyFragment;
import project.sirui.commonlib.utils.UiHelper;
import project.sirui.epclib.R;
import project.sirui.epclib.adapter.ServiceCenterRechargeComboAdapter;
import project.sirui.epclib.entity.EpcAccountsRechargeRule;

public class ServiceCenterRechargeComboFragment extends BaseLazyFragment {

    /**
     * 静态
     */
    public static ServiceCenterRechargeComboFragment newInstance(EpcAccountsRechargeRule data) {
        Bundle bundle = new Bundle();
        // The key "data" has to match the key read back in init.
        bundle.putSerializable("data", data);
        ServiceCenterRechargeComboFragment fragment = new ServiceCenterRechargeComboFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView recycler_view;
    private TextView tv_brand;
    private EpcAccountsRechargeRule mData;
    private ServiceCenterRechargeComboAdapter mComboAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.epc_fragment_service_center_recharge_combo;
    }

    @Override
    protected void onFirstVisibleToUser() {
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    @Override
    protected void init() {
        //数据
        if (getArguments() != null) {
            // mData stays null when no arguments were set, and initRecyclerView reads it right
            // away.
            mData = (EpcAccountsRechargeRule) getArguments().getSerializable("data");
        }
        // Views are bound before the grid is built because setSelected, which runs during grid
        // setup, writes to tv_brand.
        initViews();
        initRecyclerView();
    }

    /**
     * 视图控件
     */
    private void initViews() {
        recycler_view = findViewById(R.id.recycler_view);
        tv_brand = findViewById(R.id.tv_brand);
    }

    /**
     * RecyclerView
     */
    private void initRecyclerView() {
        //RecyclerView
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mComboAdapter = new ServiceCenterRechargeComboAdapter();
        // The grid shows the rule's own details list, so mData must already be read from the
        // arguments.
        mComboAdapter.setData(mData.getDetails());
        recycler_view.setAdapter(mComboAdapter);
        //点击事件
        mComboAdapter.setOnItemClickListener((adapter, view, position) -> {
            EpcAccountsRechargeRule.Details item = (EpcAccountsRechargeRule.Details) adapter.getData().get(position);
            // Stamps the rule's type onto the tapped detail so the detail carries it without
            // needing the rule.
            item.setType(mData.getType());
            setSelected(position);
        });
        // Selects the first item at start when the rule's details hold at least one entry.
        if (mComboAdapter.getData().size() > 0) {
            setSelected(0);
        }
    }

    /**
     * 设置选中项
     */
    private void setSelected(int position) {
        EpcAccountsRechargeRule.Details item = mComboAdapter.getData().get(position);
        mComboAdapter.setSelectedPosition(position);
        // A full refresh redraws both the previously selected cell and the new one.
        mComboAdapter.notifyDataSetChanged();

        // Joins the brand names with "、". An empty result means no brand limit, so it is shown as
        // "全部".
        String brandNames = UiHelper.setSpace("、", item.getBrandNames());
        if (TextUtils.isEmpty(brandNames)) {
            brandNames = "全部";
        }
        // Produces the title inside 【】, then a line break and the brand list indented by four
        // spaces.
        tv_brand.setText(String.format(Locale.getDefault(), "当前选择【%s】支持品牌：\n    %s", item.getTitle(), brandNames));
    }

    /**
     * 获取选中项
     */
    public EpcAccountsRechargeRule.Details getSelectedItem() {
        // This bounds check returns null when the adapter is not built yet, nothing is selected
        // or the selected position lies past the data.
        if (mComboAdapter != null && mComboAdapter.getSelectedPosition() >= 0
                && mComboAdapter.getData().size() > mComboAdapter.getSelectedPosition()) {
            EpcAccountsRechargeRule.Details item = mComboAdapter.getData().get(mComboAdapter.getSelectedPosition());
            // The type is copied here again, so the returned item carries the rule's type even if
            // it was only preselected and never tapped.
            item.setType(mData.getType());
            return item;
        }
        return null;
    }
}
