/*
 * Shows the catalogue for one sales vehicle of a Vin: a header built from the chosen vehicle row,
 * and a two-page pager holding the original and normal directory fragments. The Vin and the row
 * index arrive as intent extras, and getVin and getVinPosition give them to other code. The tab
 * labels and the pager are kept in step. A label click goes through setCurrentItem, which restyles
 * the labels and moves the pager, and a swipe reaches setTabStatus through the page listener. The
 * right-hand button opens KeySearchActivity with the VIN, the chosen row's mjsid and the brand.
 */
package project.sirui.saas.ypgj.ui.epc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BasePagerAdapter;
import project.sirui.saas.ypgj.ui.epc.entity.Vin;
import project.sirui.saas.ypgj.ui.epc.fragment.NormalDirectoryFragment;
import project.sirui.saas.ypgj.ui.epc.fragment.OriginalDirectoryFragment;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.widget.third.SRNoViewPager;

/**
 * 图库
 */
public class DirectoryActivity extends BaseActivity implements
        View.OnClickListener {

    public final static String INTENT_VIN = "intent_vin";
    /**
     * Index into mVin.getSalesVehicle(). It defaults to 0 when absent, which is the only row when
     * EpcSearchActivity opens this screen for a single-vehicle result.
     */
    public final static String INTENT_VIN_POSITION = "intent_vin_position";

    /**
     * Set by setTabStatus to the selected page: 0 for the original directory, 1 for the normal
     * one.
     */
    private int mType = 0;// 0原始目录 1正常目录

    private TextView tv_left, tv_right,
            tv_original_directory, tv_normal_directory;
    private ImageView iv_brand_image;
    private TextView tv_vin_code, tv_des;
    private SRNoViewPager view_pager;

    private Vin mVin;
    private int mVinPosition;
    private BasePagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);
        mVin = (Vin) getIntent().getSerializableExtra(INTENT_VIN);
        // Read before initDatas, which looks up the row at this index to build the header.
        mVinPosition = getIntent().getIntExtra(INTENT_VIN_POSITION, 0);

        initViews();
        initDatas();

        // The order of the fragments fixes the page numbers: 0 is the original directory and 1 the
        // normal directory, which are the values setTabStatus and the label clicks use.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OriginalDirectoryFragment.newInstance());
        fragments.add(NormalDirectoryFragment.newInstance());
        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(view_pager, fragments);
        view_pager.setAdapter(mPagerAdapter);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTabStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Styles the labels for page 0, the pager's starting page.
        setTabStatus(0);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorTheme).init();
    }

    private void initViews(){
        tv_left = findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_original_directory = findViewById(R.id.tv_original_directory);
        tv_original_directory.setOnClickListener(this);
        tv_normal_directory = findViewById(R.id.tv_normal_directory);
        tv_normal_directory.setOnClickListener(this);

        iv_brand_image = findViewById(R.id.iv_brand_image);
        tv_vin_code = findViewById(R.id.tv_vin_code);
        tv_des = findViewById(R.id.tv_des);

        view_pager = findViewById(R.id.view_pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this,KeySearchActivity.class);
                // The extras use plain string keys rather than constants, so the receiving screen
                // has to read exactly these names.
                intent.putExtra("intent_vin",mVin.getVinCode());
                // The row is a raw Map, so its "mjsid" value is cast to String by hand.
                intent.putExtra("intent_mjsid",(String) ((Map) mVin.getSalesVehicle().get(mVinPosition)).get("mjsid"));
                intent.putExtra("intent_brand",mVin.getBrand());
                startActivity(intent);
                break;
            case R.id.tv_original_directory:
                setCurrentItem(0);
                break;
            case R.id.tv_normal_directory:
                setCurrentItem(1);
                break;
        }
    }

    private void initDatas(){
        Glide.with(this)
            .load(mVin.getLogoUrl())
            .placeholder(R.drawable.ic_default)
            .into(iv_brand_image);
        Map map = mVin.getSalesVehicle().get(mVinPosition);
        // Falls back to the sub-brand when the brand is empty. The line reads brand, group, year,
        // engine, then "|", then displacement and transmission. A key missing from the row prints
        // as "null".
        tv_vin_code.setText(String.format(Locale.getDefault(),"%s %s %s %s | %s %s",
                TextUtils.isEmpty(mVin.getBrand()) ? mVin.getSubBrand() : mVin.getBrand(),
                map.get("mjVehicleGroup"), map.get("year"),
                map.get("engine"), map.get("displacement"), map.get("transmission")));
        tv_des.setText(String.format(Locale.getDefault(),"%s",map.get("salesName")));
    }

    private void setTabStatus(int type){
        // The selected label gets the theme colour and the other one white. A type other than 0 or
        // 1 deselects both labels and leaves their colours unchanged.
        tv_original_directory.setSelected(type == 0);
        tv_normal_directory.setSelected(type == 1);
        switch (type){
            case 0:
                tv_original_directory.setTextColor(ColorUtils.getColor(R.color.colorTheme));
                tv_normal_directory.setTextColor(ColorUtils.getColor(R.color.colorWhite));
                break;
            case 1:
                tv_original_directory.setTextColor(ColorUtils.getColor(R.color.colorWhite));
                tv_normal_directory.setTextColor(ColorUtils.getColor(R.color.colorTheme));
                break;
        }
        mType = type;
    }

    /**
     * vin对象
     * @return Vin vin对象
     * */
    public Vin getVin(){
        return mVin;
    }

    /**
     * 当前选中车对象位置
     * @return int 当前选中车对象位置
     * */
    public int getVinPosition(){
        return mVinPosition;
    }

    /**
     * Restyles first, then moves the pager. If the page changes, onPageSelected calls setTabStatus
     * again with the same value, so the labels end in the same state.
     */
    public void setCurrentItem(int position){
        setTabStatus(position);
        view_pager.setCurrentItem(position);
    }
}
