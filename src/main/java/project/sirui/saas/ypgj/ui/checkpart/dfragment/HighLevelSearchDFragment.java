/*
 * Shows a bottom-anchored dialog with three search tabs (precise, VIN, standard vehicle model) in
 * a pager, and passes one search listener to the page fragment of each tab. newInstance stores the
 * origin key in the arguments. onCreateView reads that key and builds the tabs, and
 * onActivityCreated sizes the window. The listener has to be set before onCreateView runs, because
 * initTabLayout hands the field's value at that moment to the pages. getPreciseQuery and
 * getCommonStorageStocksParams are read after the views exist, and the second one fills the
 * stock-query parameters according to the origin key.
 */
package project.sirui.saas.ypgj.ui.checkpart.dfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.base.BasePagerAdapter;
import project.sirui.saas.ypgj.ui.checkpart.entity.PreciseQuery;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.fragment.PreciseCheckFragment;
import project.sirui.saas.ypgj.ui.checkpart.fragment.StandardVehCheckFragment;
import project.sirui.saas.ypgj.ui.checkpart.fragment.VINCheckFragment;
import project.sirui.saas.ypgj.ui.checkpart.listener.OnHighLevelSearchListener;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.third.SRNoViewPager;

/**
 * 高级配件查询
 */
public class HighLevelSearchDFragment extends BaseDialogFragment {

    /**
     * Argument key under which newInstance stores the origin and onCreateView reads it back.
     */
    public final static String FROM_KEY = "fromKey";

    // 从啥地方来
    public final static int FROM_PART_SEARCH = 0;//配件查询
    public final static int FROM_PART_MANAGER = 1;//配件管理
    public final static int FROM_PART_REPAIR = 2;//报价调档
    public final static int FROM_DEFAULT = -1;//默认

    // 查询类型
    public final static int PRECISE_CHECK = 0;//精确查询
    /**
     * These values do not follow the tab order built in initTabLayout, where VIN is page 1 and
     * standard vehicle is page 2.
     */
    public final static int VIN_CHECK = 2;//VIN查询
    public final static int STANDARD_VEH_CHECK = 1;//标准车型

    /**
     * Falls back to FROM_DEFAULT when the arguments lack the key; only 0, 1 and 2 add anything in
     * getCommonStorageStocksParams.
     */
    private int mFromKey; //是从哪个模块调用该查询
    private TabLayout tab_layout;
    private SRNoViewPager view_pager;
    private List<String> mTitles = new ArrayList<>();
    private BasePagerAdapter mPagerAdapter;
    /**
     * Copied into the pages only once, during initTabLayout, so assigning it later does not reach
     * them.
     */
    private OnHighLevelSearchListener mOnHighLevelSearchListener;
    /**
     * Used only when the origin is FROM_PART_REPAIR, as the query type.
     */
    private String queryType;

    /**
     * The origin goes into the arguments, not a field, so it survives when the system recreates
     * the fragment.
     */
    public static HighLevelSearchDFragment newInstance(int fromKey) {
        HighLevelSearchDFragment dFragment = new HighLevelSearchDFragment();
        Bundle args = new Bundle();
        args.putInt(FROM_KEY, fromKey);
        dFragment.setArguments(args);
        return dFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从保存状态恢复时关闭dialog
        if (savedInstanceState != null) {
            dismiss();
        }
        // Must run in onCreate, before the dialog is built, for the no-title bottom style to
        // apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogBottomStyle_NoFloating);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mFromKey = getArguments().getInt(FROM_KEY, FROM_DEFAULT);
        }
        View rootView = inflater.inflate(R.layout.dfragment_hight_level_search, container, false);
        // initViews must come first, because initTabLayout uses tab_layout and view_pager.
        initViews(rootView);
        initTabLayout();
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // The window only exists once the dialog is created, so it is sized here; ADJUST_RESIZE
        // shrinks the dialog when the keyboard opens.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            lp.width = ScreenUtils.getScreenWidth();
            // Takes 83 percent of the screen height, truncated; e.g. a 2000 px screen gives 1660
            // px.
            lp.height = (int) ((double) ScreenUtils.getScreenHeight() * 0.83);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private void initViews(View root) {
        tab_layout = (TabLayout) root.findViewById(R.id.tab_layout);
        view_pager = (SRNoViewPager) root.findViewById(R.id.view_pager);
    }


    /**
     * 初始化tab
     */
    private void initTabLayout() {
        mTitles.add("精确查询");
        mTitles.add("VIN查询");
        mTitles.add("标准车型查询");
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(PreciseCheckFragment.newInstance());
        fragmentList.add(VINCheckFragment.newInstance());
        fragmentList.add(StandardVehCheckFragment.newInstance());
        // The child fragment manager makes the pages belong to this dialog rather than to the host
        // activity.
        mPagerAdapter = new BasePagerAdapter(getChildFragmentManager());
        mPagerAdapter.setFragments(view_pager, fragmentList);
        view_pager.setAdapter(mPagerAdapter);
        // 设置缓存页数
        view_pager.setOffscreenPageLimit(fragmentList.size());
        // Creates one tab per adapter page, and the loop below then replaces each tab's view;
        // mTitles must follow the same order as fragmentList.
        tab_layout.setupWithViewPager(view_pager);

        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(i));
            }
        }
        // Hands each page the listener as it is now, which is null if setOnHighLevelSearchListener
        // was not called before the view was built.
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            Fragment fragment = mPagerAdapter.getItem(i);
            if (fragment instanceof PreciseCheckFragment) {
                ((PreciseCheckFragment) fragment).setOnHighLevelSearchListener(mOnHighLevelSearchListener);
            } else if (fragment instanceof VINCheckFragment) {
                ((VINCheckFragment) fragment).setOnHighLevelSearchListener(mOnHighLevelSearchListener);
            } else if (fragment instanceof StandardVehCheckFragment) {
                ((StandardVehCheckFragment) fragment).setOnHighLevelSearchListener(mOnHighLevelSearchListener);
            }
        }
    }

    private View getTabView(int position) {
        // Inflated against tab_layout for its layout params, but not attached, since setCustomView
        // attaches it.
        View view = getLayoutInflater().inflate(R.layout.item_tab_2, tab_layout, false);
        TextView tv = (TextView) view.findViewById(R.id.tab_text);
        tv.setText(mTitles.get(position));
        return view;
    }

    // 监听回调
    public HighLevelSearchDFragment setOnHighLevelSearchListener(OnHighLevelSearchListener onHighLevelSearchListener) {
        // Returns this so that calls chain after newInstance, e.g.
        // newInstance(FROM_PART_SEARCH).setOnHighLevelSearchListener(l).
        this.mOnHighLevelSearchListener = onHighLevelSearchListener;
        return this;
    }

    public int getFromKey() {
        return mFromKey;
    }


    /**
     * Needs the view to exist, since mPagerAdapter is assigned in initTabLayout; if no precise
     * page is found, an empty PreciseQuery is returned.
     */
    public PreciseQuery getPreciseQuery() {
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            Fragment fragment = mPagerAdapter.getItem(i);
            if (fragment instanceof PreciseCheckFragment) {
                return ((PreciseCheckFragment) fragment).getPreciseQuery();
            }
        }

        return new PreciseQuery();
    }


    /**
     * Chainable; needed before getCommonStorageStocksParams when the origin is FROM_PART_REPAIR.
     */
    public HighLevelSearchDFragment setQueryType(String queryType) {
        this.queryType = queryType;
        return this;
    }


    /**
     * Parameters depend on the origin: part search copies type, mode and company from the page
     * values and turns on extra fields and filters; part manager sets only type PC; repair uses
     * queryType with mode 3; any other key returns empty parameters.
     */
    public StorageStocksParams getCommonStorageStocksParams() {
        StorageStocksParams params = new StorageStocksParams();

        if (mFromKey == FROM_PART_SEARCH) {
            PageByValue pageByValue = PageByValueUtils.getPageByValue();
            params.setType(pageByValue.getType());
            params.setMode(pageByValue.getMode());

            // Asks the result to include sales quantity, filter options and replacement codes, all
            // of which are needed by part search.
            params.getFields().setSaleQty(true);
            params.getFields().setFilterOptions(true);
            params.getFields().setReplacementCodes(true);
            //筛选零库存
            params.getCondsAfterAgg().setFilterZero(SPUtils.getBoolean(pageByValue.getType() + "_filterZero"));

            // The zero-stock flag above is read under the key type plus "_filterZero", e.g.
            // "XS_filterZero"; for type XS, only parts marked saleable are requested.
            if ("XS".equals(pageByValue.getType())) {
                params.getCondsBeforeAgg().getParts().setCanSale(true);
            }

            //过滤负库存
            params.getCondsBeforeAgg().getStocks().setFilterNegativeZero(true);

            params.getCondsBeforeAgg().getStocks().setOwnerCompanyId(pageByValue.getCompanyId());
        } else if (mFromKey == FROM_PART_MANAGER) {
            params.setType("PC");
        } else if (mFromKey == FROM_PART_REPAIR) {
            params.setType(queryType);
            params.setMode(3);
        }
        return params;
    }
}
