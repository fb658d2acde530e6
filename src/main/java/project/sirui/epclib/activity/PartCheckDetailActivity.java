/*
 * Part detail screen. The static start overloads convert several search-result row types into one
 * LocalPartDetail and route here with it as a serializable extra. onCreate injects that object
 * into mData before anything else, because the header, the copy button and all six tab fragments
 * read it. The header shows name, code, model, remark and an optional usage quantity. A ViewPager2
 * holds six fragments, each given the same mData, with tab titles in the same order.
 */
package project.sirui.epclib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.sirui.commonlib.base.BaseStateAdapter;
import project.sirui.commonlib.utils.ClipboardUtils;
import project.sirui.commonlib.widget.ScrollTabLayout;
import project.sirui.epclib.R;
import project.sirui.epclib.base.BaseEpcTitleActivity;
import project.sirui.epclib.entity.EpcBrandPartSearchPart;
import project.sirui.epclib.entity.EpcOeSearchPartBrand;
import project.sirui.epclib.entity.EpcOeSearchReplacePart;
import project.sirui.epclib.entity.EpcStructureTreeKeywordGroup;
import project.sirui.epclib.entity.EpcStructureTreePart;
import project.sirui.epclib.entity.LocalPartDetail;
import project.sirui.epclib.fragment.PartDetailBrandPartFragment;
import project.sirui.epclib.fragment.PartDetailLocalInterchangeableFragment;
import project.sirui.epclib.fragment.PartDetailLocalStorageFragment;
import project.sirui.epclib.fragment.PartDetailPriceFragment;
import project.sirui.epclib.fragment.PartDetailReplacePartFragment;
import project.sirui.epclib.fragment.PartDetailVehicleSeriesFragment;

/**
 * 零件详情
 */
@Route(path = "/epc/partCheckDetail")
public class PartCheckDetailActivity extends BaseEpcTitleActivity {
    /**
     * 零件信息
     */
    @Autowired(name = LOCAL_PART_DETAIL)
    public LocalPartDetail mData;

    /**
     * start() and the ARouter injection both use this extra key, so they must agree on it.
     */
    public final static String LOCAL_PART_DETAIL = "LocalPartDetail";

    private TextView tv_part_name;
    private TextView tv_part_oe;
    private TextView tv_oe_copy;
    private TextView tv_veh_model;
    private TextView tv_remark;
    private ImageView iv_add;
    private TextView tv_quantity;
    private ScrollTabLayout tab_layout;
    private ViewPager2 view_pager;
    /**
     * initTabLayout adds titles in the same order as the fragments. Title i labels fragment i.
     */
    private final List<String> mTitles = new ArrayList<>();
    private BaseStateAdapter mStateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epc_activity_part_check_detail);
        // Must come before initListeners, initTabLayout and initDatas, which all dereference
        // mData.
        getIntentData();

        setTitleText("零件详情");
        setLeftBtn(project.sirui.commonlib.R.drawable.common_ic_back_white);

        initViews();
        initListeners();
        initTabLayout();
        initDatas();
    }

    /**
     * Only this overload sets model and quantity. Details from the other overloads leave both
     * unset, so their header shows no usage line.
     */
    public static void start(EpcStructureTreePart.Part.Details details){
        LocalPartDetail data = new LocalPartDetail();
        data.setName(details.getStdName());
        data.setCode(details.getOeCode());
        data.setCodeType(1);
        data.setBrandCode(details.getBrandCode());
        data.setModel(details.getModel());
        data.setQuantity(details.getQuantity());
        data.setRemark(details.getRemark());
        start(data);
    }

    /**
     * These rows provide no brand code of their own, so the caller supplies it separately.
     */
    public static void start(EpcStructureTreeKeywordGroup.Parts parts, String brandCode){
        LocalPartDetail data = new LocalPartDetail();
        data.setName(parts.getName());
        data.setCode(parts.getOeCode());
        data.setCodeType(1);
        data.setBrandCode(brandCode);
        data.setRemark(parts.getRemark());
        start(data);
    }

    public static void start(EpcOeSearchPartBrand.Rows rows){
        LocalPartDetail data = new LocalPartDetail();
        data.setName(rows.getName());
        data.setCode(rows.getOeCode());
        data.setCodeType(1);
        data.setBrandCode(rows.getBrandCode());
        data.setRemark(rows.getRemark());
        start(data);
    }

    /**
     * 替换件
     */
    public static void start(EpcOeSearchReplacePart.Rows rows){
        LocalPartDetail data = new LocalPartDetail();
        data.setName(rows.getName());
        data.setCode(rows.getOeCode());
        data.setCodeType(1);
        data.setBrandCode(rows.getBrandCode());
        data.setRemark(rows.getRemark());
        start(data);
    }

    /**
     * 品牌件
     */
    public static void start(EpcBrandPartSearchPart.Rows rows){
        LocalPartDetail data = new LocalPartDetail();
        data.setName(rows.getName());
        // Here the code comes from the brand code rather than an OE code, so the header shows and
        // copies the brand code.
        data.setCode(rows.getBrandCode());
        data.setCodeType(1);
        data.setBrandCode(rows.getBrandCode());
        data.setRemark(rows.getRemark());
        start(data);
    }

    public static void start(LocalPartDetail detail){
        ARouter.getInstance().build("/epc/partCheckDetail")
                .withSerializable(LOCAL_PART_DETAIL, detail)
                .navigation();
    }

    private void getIntentData(){
        ARouter.getInstance().inject(this);
    }

    private void initViews() {
        tv_part_name = (TextView) findViewById(R.id.tv_part_name);
        tv_part_oe = (TextView) findViewById(R.id.tv_part_oe);
        tv_oe_copy = (TextView) findViewById(R.id.tv_oe_copy);
        tv_veh_model = (TextView) findViewById(R.id.tv_veh_model);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_quantity = (TextView) findViewById(R.id.tv_quantity);

        tab_layout = (ScrollTabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager2) findViewById(R.id.view_pager);
    }

    private void initListeners() {
        tv_oe_copy.setOnClickListener(v -> {
            showToast("复制成功");
            // Copies the code held in mData, which is the same value shown in tv_part_oe.
            ClipboardUtils.copyText(mData.getCode());
        });
        iv_add.setOnClickListener(v -> {
        });
    }

    private void initTabLayout() {
        mTitles.add("参考价格");
        mTitles.add("适用车型");
        mTitles.add("替换件");
        mTitles.add("品牌件");
        mTitles.add("本地库存");
        mTitles.add("本地互换件");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PartDetailPriceFragment.newInstance(mData));
        fragments.add(PartDetailVehicleSeriesFragment.newInstance(mData));
        fragments.add(PartDetailReplacePartFragment.newInstance(mData));
        fragments.add(PartDetailBrandPartFragment.newInstance(mData));
        fragments.add(PartDetailLocalStorageFragment.newInstance(mData));
        fragments.add(PartDetailLocalInterchangeableFragment.newInstance(mData));
        mStateAdapter = new BaseStateAdapter(this, fragments);
        view_pager.setAdapter(mStateAdapter);
        // With the limit equal to the page count, all six fragments are kept alive. Switching tabs
        // does not recreate them.
        view_pager.setOffscreenPageLimit(fragments.size());
        tab_layout.setTabData(mTitles);
        tab_layout.setupWithViewPager2(view_pager);
    }

    private void initDatas() {
        LocalPartDetail data = mData;

        tv_part_name.setText(data.getName());
        tv_part_oe.setText(data.getCode());
        tv_veh_model.setText(data.getModel());
        // The usage line is written only for a non-empty quantity. For example, a quantity of "2"
        // shows 用量：2, while a null or empty quantity leaves tv_quantity untouched.
        if(!TextUtils.isEmpty(data.getQuantity())){
            tv_quantity.setText(String.format(Locale.getDefault(),"用量：%s", data.getQuantity()));
        }
        tv_remark.setText(data.getRemark());
    }
}
