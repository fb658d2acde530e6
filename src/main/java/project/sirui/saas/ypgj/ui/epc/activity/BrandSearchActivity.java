/*
 * Walks a brand down a chain of levels until a single vehicle configuration is chosen. Each
 * brandAttributes request carries every choice made so far, and its response fills the list with
 * the next level: sub-brands, then vehicle groups or systems, then years, then engine,
 * transmission and displacement combinations. mPage is the level the next request will ask for, so
 * mPage - 1 is the level on screen. requestKey and requestValue hold each level's parameter name
 * and chosen value, and point_progress_bar shows the path and lets the user go back. Picking a
 * combination calls vinsConfig and opens a result screen. The search box filters the shown level
 * locally against mBrandAttributes.
 */
package project.sirui.saas.ypgj.ui.epc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.epc.adapter.BrandSearchAdapter;
import project.sirui.saas.ypgj.ui.epc.entity.BrandAttributes;
import project.sirui.saas.ypgj.ui.epc.entity.Vin;
import project.sirui.saas.ypgj.widget.PointProgressBar;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

public class BrandSearchActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * The extra holds the brand name, which is used as the title and as the level 1 request
     * content.
     */
    public static final String INTENT_BRAND = "intent_brand_string";

    private PointProgressBar point_progress_bar;
    private ClearEditText et_search;
    private TextView tv_search;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private BrandSearchAdapter mAdapter;
    private BrandAttributes mBrandAttributes;
    private String brand;
    private int mPage = 1;//开始请求的级别，每次请求加1=下次请求的级别
    private String mContent;//每次请求car attribute时，记录下来用于出错或是返回时用

    /**
     * Index i is the parameter for the value chosen at level i + 1. Index 2 is rewritten to match
     * whichever of vehicle group or vehicle system the response filled. Indices 4 to 6 are sent
     * only by vinsConfig.
     */
    private String[] requestKey = new String[]{"brand", "subBrand", "mjVehicleGroup", "year", "engine", "transmission", "displacement"};
    private String[] requestValue = new String[]{"", "", "", "", "", "", "", ""};//第一个保存brand

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_search);
        brand = getIntent().getStringExtra(INTENT_BRAND);
        setTitleText(brand);
        setTitleTextColor(R.color.colorWhite);
        setLeftBtn(R.drawable.ic_back_white);
        setTitleBarBackground(R.color.colorTheme);
        setRightBtnBackMainPage();
        initViews();
        initListeners();
        initRecyclerView();
        state_layout.showLoadingView();
        // Level 1 is requested with only {brand: brand}, and it lists the sub-brands.
        httpBrandAttributes(1, brand);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorTheme)
                .init();
    }

    private void initViews() {
        point_progress_bar = (PointProgressBar) findViewById(R.id.point_progress_bar);
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        state_layout = (StateLayout) findViewById(R.id.state_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                filterAdapterData(et_search.getText().toString().trim());
                break;
        }
    }

    private void initListeners() {
        // Item pos shows the value picked from the level pos + 1 list, so this reloads that level
        // with its saved parent value. For example, pos 0 sends httpBrandAttributes(1, brand) and
        // shows the sub-brands again. Values saved for deeper levels stay in requestValue but are
        // not sent, because params only read indices below the page.
        point_progress_bar.setOnItemClickListener((key, value, pos) -> {
            showDialog();
            httpBrandAttributes(pos + 1, requestValue[pos]);
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is filtered on every edit, so the tv_search button repeats what typing
                // already did.
                filterAdapterData(s.toString().trim());
            }
        });
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BrandSearchAdapter();
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, pos) -> {
            String newContent = "";
            // Levels 1 and 2 list Vehicle names and level 3 lists year strings. Each of these
            // requests the next level. Level 4 lists combinations, and those end the chain through
            // vinsConfig instead. For example, after the level 2 response mPage is 3, so tapping a
            // group sends page 3 with that group's name.
            if (1 == mPage - 1) {
                newContent = adapter.getData().get(pos).getName();
            } else if (2 == mPage - 1) {
                newContent = adapter.getData().get(pos).getName();
            } else if (3 == mPage - 1) {
                newContent = adapter.getData3().get(pos);
            } else if (4 == mPage - 1) {
                httpVinsConfig(mAdapter.getData4().get(pos));
                return;
            }
            showDialog();
            httpBrandAttributes(mPage, newContent);
        });
        // Retry repeats the last request with the page and content saved by httpBrandAttributes.
        // The retry button appears only for a level 1 failure.
        state_layout.setOnErrorListener(view -> {
            showDialog();
            httpBrandAttributes(mPage, mContent);
        });
    }

    private void filterAdapterData(String content) {
        // Both sides are upper-cased in the default locale, which makes the match
        // case-insensitive.
        String uppercase = content.toUpperCase();
        if (TextUtils.isEmpty(uppercase)) {
            // An empty query restores the full list of the shown level from the last response.
            setAdapterData(mPage - 1, mBrandAttributes);//内容改为空时重置数据
            mAdapter.notifyDataSetChanged();
            return;
        }
        int size = 0;
        if (1 == mPage - 1) {
            List<BrandAttributes.Vehicle> list = new ArrayList<>();
            for (BrandAttributes.Vehicle v : mBrandAttributes.getSubBrand()) {
                if (v.getName().toUpperCase().contains(uppercase)) {
                    list.add(v);
                }
            }
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
            size = list.size();
        } else if (2 == mPage - 1) {
            List<BrandAttributes.Vehicle> list = new ArrayList<>();
            // getData2 returns the same list that setAdapterData chose for level 2, so the filter
            // searches what is on screen.
            for (BrandAttributes.Vehicle v : getData2()) {
                if (v.getName().toUpperCase().contains(uppercase)) {
                    list.add(v);
                }
            }
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
            size = list.size();
        } else if (3 == mPage - 1) {
            List<String> list = new ArrayList<>();
            for (String s : mBrandAttributes.getYear()) {
                if (s.toUpperCase().contains(uppercase)) {
                    list.add(s);
                }
            }
            mAdapter.setData3(list);
            mAdapter.notifyDataSetChanged();
            size = list.size();
        } else if (4 == mPage - 1) {
            List<BrandAttributes.OtherAttribute> list = new ArrayList<>();
            for (BrandAttributes.OtherAttribute a : mBrandAttributes.getOtherAttribute()) {
                // A combination is kept if any one of engine, displacement, or transmission
                // contains the query.
                if (!a.getEngine().toUpperCase().contains(uppercase) &&
                        !a.getDisplacement().toUpperCase().contains(uppercase) &&
                        !a.getTransmission().toUpperCase().contains(uppercase)) {
                    continue;
                }
                list.add(a);
            }
            mAdapter.setData4(list);
            mAdapter.notifyDataSetChanged();
            size = list.size();
        }
        // The toast quotes the query as typed, not upper-cased. When mPage - 1 is outside 1 to 4,
        // size stays 0 and the toast always shows.
        if (size == 0) {
            showToast(String.format(Locale.getDefault(), "没有查到「%s」相关数据", content));
        }
    }

    /**
     * position is the level number. Level 3 wraps the year array with Arrays.asList, which gives a
     * fixed-size list view.
     */
    private void setAdapterData(int position, BrandAttributes data) {
        switch (position) {
            case 1:
                mAdapter.setData(data.getSubBrand());
                break;
            case 2:
                List<BrandAttributes.Vehicle> group = data.getVehicleGroup();
                // Falls back to vehicle systems when the group list is null or empty. It also
                // renames request key 2, so the next request names the parameter that matches the
                // list the user picked from.
                if (group == null || group.size() == 0) {
                    requestKey[2] = "mjVehicleSys";
                    mAdapter.setData(data.getVehicleSys());
                } else {
                    requestKey[2] = "mjVehicleGroup";
                    mAdapter.setData(group);
                }
                break;
            case 3:
                mAdapter.setData3(Arrays.asList(data.getYear()));
                break;
            case 4:
                mAdapter.setData4(data.getOtherAttribute());
                break;
        }
    }

    private List<BrandAttributes.Vehicle> getData2() {
        // Uses the same null-or-empty rule as setAdapterData case 2, without changing requestKey.
        List<BrandAttributes.Vehicle> group = mBrandAttributes.getVehicleGroup();
        return group == null || group.size() == 0 ? mBrandAttributes.getVehicleSys() : group;
    }

    private void httpBrandAttributes(final int page, final String content) {
        // Saved before sending, so the error retry can repeat this request even if it fails.
        mContent = content;
        HttpManager.brandAttributes(getHttpBrandAttributesParams(page, content, null)).subscribe(new ApiDataSubscriber<BrandAttributes>(BrandSearchActivity.this) {
            @Override
            protected void onSuccess(String message, BrandAttributes data) {
                // Kept, like the level state, only when data is present, so filtering still
                // searches the list shown.
                if (data != null) {
                    mBrandAttributes = data;
                    // The value and the level advance are stored only on a non-null response, so a
                    // failed step keeps the previous state.
                    requestValue[page - 1] = content;
                    // The bar index is two below the page: the sub-brand sent as page 2 content
                    // goes to item 0. The brand sent as page 1 content gets index -1.
                    point_progress_bar.setTextItem(page - 2, content);
                    mAdapter.setPage(page);
                    setAdapterData(page, data);
                    mAdapter.notifyDataSetChanged();
                    mPage = page + 1;
                }

                // This runs even when data is null, judging by whatever the adapter already holds.
                if (mAdapter.getItemCount() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<BrandAttributes> error) {
                // At level 1 nothing is shown yet, so a full-screen error with a retry button
                // appears. Later failures leave state_layout alone, so the current list stays
                // visible.
                if (mPage == 1) {
                    state_layout.showErrorBtnView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }

    /**
     * Sends keys 0 to min(page, 5) - 1, taking saved values for earlier levels and content for the
     * last. For example, page 3 with "X" gives {brand, subBrand, and mjVehicleGroup or
     * mjVehicleSys: "X"}, where brand and subBrand come from requestValue[0] and requestValue[1].
     */
    private Map<String, Object> getHttpBrandAttributesParams(int page, String content, BrandAttributes.OtherAttribute otherAttribute) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < page && i < 5; i++) {
            if (i == page - 1) {
                params.put(requestKey[i], content);
            } else {
                params.put(requestKey[i], requestValue[i]);
            }
        }
        // This overwrites the "" that the loop put at key 4 for page 5, so all seven keys carry
        // values.
        if (page >= 5 && otherAttribute != null) {
            params.put(requestKey[4], otherAttribute.getEngine());
            params.put(requestKey[5], otherAttribute.getTransmission());
            params.put(requestKey[6], otherAttribute.getDisplacement());
        }
        return params;
    }

    private void httpVinsConfig(BrandAttributes.OtherAttribute otherAttribute) {
        showDialog();
        // Page 5 with empty content sends the four saved choices plus the chosen combination's
        // three fields.
        HttpManager.vinsConfig(getHttpBrandAttributesParams(5, "", otherAttribute)).subscribe(new ApiDataSubscriber<Vin>(BrandSearchActivity.this) {
            @Override
            protected void onSuccess(String message, Vin data) {
                Intent intent;
                // A response with exactly one sales vehicle goes straight to DirectoryActivity.
                // Any other count goes to DifferenceSearchResultActivity. Both receive the Vin as
                // "intent_vin".
                if (data.getSalesVehicle().size() == 1) {
                    intent = new Intent(BrandSearchActivity.this, DirectoryActivity.class);
                    intent.putExtra("intent_vin", data);
                } else {
                    intent = new Intent(BrandSearchActivity.this, DifferenceSearchResultActivity.class);
                    intent.putExtra("intent_vin", data);
                }
                startActivity(intent);
            }
        });
    }
}
