/*
 * Shows the vehicle header and the sales-vehicle rows of a Vin passed in through the intent, and
 * lets the user narrow those rows with a filter dialog before opening DirectoryActivity for one of
 * them. mShownList holds whichever list the adapter shows at the moment: either the Vin's full
 * list or a filtered copy. The item click handler maps a position in that list back to an index in
 * the full list. onCreate needs the Vin extra, because initDatas and initRecyclerView read it
 * straight away.
 */
package project.sirui.saas.ypgj.ui.epc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.ui.epc.adapter.DifferenceSearchResultAdapter;
import project.sirui.saas.ypgj.ui.epc.dialog.EpcFilterDialog;
import project.sirui.saas.ypgj.ui.epc.entity.Vin;

/**
 * EPC车系差异选择
 */
public class DifferenceSearchResultActivity extends BaseTitleActivity implements
    View.OnClickListener{

    /**
     * Extra key under which the caller puts a Serializable Vin; EpcSearchActivity uses it when a
     * search returns more than one sales vehicle.
     */
    public static final String INTENT_VIN = "intent_vin";

    private ImageView iv_brand_image;
    private TextView tv_vin_code, tv_des, tv_filter;
    private RecyclerView recycler_view;

    private Vin mVin;

    private DifferenceSearchResultAdapter mAdapter;

    /**
     * Starts as the Vin's own list object and is replaced only when the filter dialog is
     * confirmed.
     */
    private List<Map<String,String>> mShownList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difference_search_result);
        mVin = (Vin) getIntent().getSerializableExtra(INTENT_VIN);

        setTitleText("EPC查询");
        setTitleTextColor(R.color.colorWhite);
        setLeftBtn(R.drawable.ic_back_white);
        setTitleBarBackground(R.color.colorTheme);
        setRightBtnBackMainPage();
        // initViews must run before initDatas and initRecyclerView, since both write into the
        // views it looks up.
        initViews();
        initDatas();
        initRecyclerView();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorTheme).init();
    }

    private void initViews(){
        iv_brand_image = findViewById(R.id.iv_brand_image);
        tv_vin_code = findViewById(R.id.tv_vin_code);
        tv_des = findViewById(R.id.tv_des);

        tv_filter = findViewById(R.id.tv_filter);
        tv_filter.setOnClickListener(this);
        recycler_view = findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_filter:
                showFilterDialog();
                break;
        }
    }

    private void initDatas() {
        Glide.with(this)
            .load(mVin.getLogoUrl())
            .placeholder(R.drawable.ic_default)
            .into(iv_brand_image);
        tv_vin_code.setText(mVin.getVinCode());
        // Brand and sub-brand are joined with full-width parentheses, so brand A with sub-brand B
        // shows as "A（B）".
        tv_des.setText(String.format(Locale.getDefault(), "%s（%s）", mVin.getBrand(), mVin.getSubBrand()));
    }

    private void initRecyclerView(){
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DifferenceSearchResultAdapter();
        mShownList = mVin.getSalesVehicle();
        mAdapter.setData(mShownList);
        recycler_view.setAdapter(mAdapter);

        // position indexes the list the adapter currently holds. Its index in the full list is
        // forwarded together with the whole mVin.
        mAdapter.setOnItemClickListener((a,v,position) -> {
            Intent intent = new Intent(this,DirectoryActivity.class);
            intent.putExtra(DirectoryActivity.INTENT_VIN,mVin);
            intent.putExtra(DirectoryActivity.INTENT_VIN_POSITION,
                mVin.getSalesVehicle().indexOf(mShownList.get(position)));
            startActivity(intent);
        });
    }

    private void showFilterDialog(){
        EpcFilterDialog dialog = new EpcFilterDialog(this);
        dialog.setData(mVin)
            .setOnConfirmListener((dialog1, view, values) -> {
                dialog1.dismiss();
                // The chosen options are stored on mVin, which is the same object passed to
                // DirectoryActivity on a later row click.
                mVin.setHeterogeneityOption(values);
                List<Map<String,String>> list = mVin.getSalesVehicle();
                List<Map<String,String>> newList = new ArrayList<>();
                // hasFilter stays false when every option has a negative select position, and then
                // the full list is shown instead of newList, so clearing all choices brings back
                // every row.
                boolean hasFilter = false;
                for (Map<String,String> map : list) {
                    boolean match = true;
                    for (Map.Entry<String,Vin.HeterogeneityOption> entry : values.entrySet()) {
                        String key = entry.getKey();
                        Vin.HeterogeneityOption option = entry.getValue();
                        // A negative select position means nothing is chosen for this key. It neither
                        // sets hasFilter nor excludes rows.
                        if (option.getSelectPosition() >= 0){
                            hasFilter = true;
                            // Example: an option array of ["2018", "2019"] with select position 1
                            // keeps only rows whose value for that key is "2019".
                            String value = option.getOption()[option.getSelectPosition()];
                            // A row must match every selected key. A row without the key yields
                            // null and never matches.
                            if(!value.equals(map.get(key))) match = false;
                        }
                    }
                    if (match) newList.add(map);
                }
                mShownList = hasFilter ? newList : list;
                // The whole list is redrawn, because filtering can add or drop rows anywhere in
                // it.
                mAdapter.setData(mShownList);
                mAdapter.notifyDataSetChanged();
            }).show();
    }
}
