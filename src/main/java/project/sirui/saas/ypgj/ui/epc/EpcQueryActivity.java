/*
 * Shows the vehicle brands from the vinBrands request in a four-column grid, ordered and grouped
 * by the first letter of each brand's mnemonic, with a letter side bar for jumping through the
 * list. onCreate builds the views, the grid, and the side bar, then shows the loading view and
 * sends the request. On success, brands without a photo link are dropped and the rest are sorted
 * by first letter. The sorted list goes to the adapter, and its distinct letters go to the side
 * bar. The sort, the side bar letters, and the jump search all use getMnemonicFistLetter, so a
 * touched letter always matches a position in the list. Tapping a brand opens BrandSearchActivity
 * with the brand name, and tapping the search box opens EpcSearchActivity.
 */
package project.sirui.saas.ypgj.ui.epc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.epc.activity.BrandSearchActivity;
import project.sirui.saas.ypgj.ui.epc.activity.EpcSearchActivity;
import project.sirui.saas.ypgj.ui.epc.adapter.EpcQueryAdapter;
import project.sirui.saas.ypgj.ui.epc.entity.VinBrand;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.SideBar;
import project.sirui.saas.ypgj.widget.recyclerview.ItemHeaderDecoration;

public class EpcQueryActivity extends BaseTitleActivity implements View.OnClickListener {
    private GridLayoutManager gridLayoutManager;
    private TextView tv_search;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private EpcQueryAdapter mAdapter;
    private SideBar side_bar;
    private TextView tv_side_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epc_query);
        // Pans the window instead of resizing it when the soft keyboard opens, so the grid and
        // side bar keep their size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText("EPC查询");
        setTitleTextColor(R.color.colorWhite);
        setLeftBtn(R.drawable.ic_back_white);
        setTitleBarBackground(R.color.colorTheme);
        initViews();
        initRecyclerView();
        initSideBar();
        // The loading view stays until the request callback swaps it for the content, empty, or
        // error view.
        state_layout.showLoadingView();
        httpVinBrands();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorTheme)
                .init();
    }

    private void initViews() {
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        state_layout = (StateLayout) findViewById(R.id.state_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_side_content = (TextView) findViewById(R.id.tv_side_content);
        side_bar = (SideBar) findViewById(R.id.side_bar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(this, EpcSearchActivity.class));
                // Replaces the default activity transition with the anim_no resource for both
                // enter and exit.
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                break;
        }
    }

    private void initRecyclerView() {
        gridLayoutManager = new GridLayoutManager(this, 4);
        // This lookup reads mAdapter, which is only assigned further down. That is fine because
        // spans are asked for only once layout runs, after setAdapter.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // normal items (view type 1) take one cell, everything else spans the full row
                return mAdapter.getItemViewType(position) != 1 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recycler_view.setLayoutManager(gridLayoutManager);

        mAdapter = new EpcQueryAdapter();
        // Passing recycler_view as parent with attachToRoot false gives the footer RecyclerView
        // layout params without adding it to the list twice.
        mAdapter.addFooterView(getLayoutInflater().inflate(R.layout.footer_epc_query, recycler_view, false));
        recycler_view.addItemDecoration(new ItemHeaderDecoration());
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, pos) -> {
            Intent intent = new Intent(this, BrandSearchActivity.class);
            intent.putExtra(BrandSearchActivity.INTENT_BRAND, adapter.getData().get(pos).getName());
            startActivity(intent);
        });
    }

    private void initSideBar() {
        side_bar.setTextView(tv_side_content);
        side_bar.setOnTouchingLetterChangedListener(letter -> {
            // initRecyclerView runs before initSideBar in onCreate, so this check is only a guard.
            if (mAdapter == null) {
                return;
            }

            // The list is sorted by first letter, so the first match is the start of that letter's
            // group, and offset 0 puts it at the top. For example, with data [A…, A…, B…],
            // touching "B" scrolls to index 2. A letter with no match scrolls nothing.
            int size = mAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                if (getMnemonicFistLetter(mAdapter.getData().get(i)).equals(letter)) {
                    gridLayoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        });
    }

    private void httpVinBrands() {
        HttpManager.vinBrands().subscribe(new ApiDataSubscriber<List<VinBrand>>(this) {
            @Override
            protected void onSuccess(String msg, List<VinBrand> data) {
                // Filtering builds a new list, so sorting and handing it to the adapter never
                // touch the list the response delivered.
                List<VinBrand> brands = filterNullImage(data);
                // Brands with an empty mnemonic get "", which sorts ahead of every letter.
                Collections.sort(brands, (o1, o2) -> getMnemonicFistLetter(o1).compareToIgnoreCase(getMnemonicFistLetter(o2)));
                mAdapter.setData(brands);
                mAdapter.notifyDataSetChanged();
                // The letters are taken from the already sorted list, so the side bar shows them
                // in list order.
                side_bar.setData(removeDuplicateLetter(brands));
                // The empty check runs after filtering, so a response whose brands all lack a
                // photo link shows the empty view.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<List<VinBrand>> error) {
                super.onError(error);
                state_layout.showErrorView(error);
            }
        });
    }

    private String getMnemonicFistLetter(VinBrand brand) {
        // Takes the first character as is, with no case change. A mnemonic "BM" gives "B", and a
        // null or empty mnemonic gives "".
        return TextUtils.isEmpty(brand.getMnemonic()) ? "" : String.valueOf(brand.getMnemonic().charAt(0));
    }

    /**
     * Keeps the first-seen order and compares with equals, so "a" and "A" both stay. For example,
     * [A, A, B] becomes [A, B].
     */
    private List<String> removeDuplicateLetter(List<VinBrand> list) {
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String word = getMnemonicFistLetter(list.get(i));
            if (!letters.contains(word)) {
                letters.add(word);
            }
        }

        return letters;
    }

    private List<VinBrand> filterNullImage(List<VinBrand> list) {
        List<VinBrand> data = new ArrayList<>();
        for (VinBrand brand : list) {
            if (!TextUtils.isEmpty(brand.getPhotoLink())) {
                data.add(brand);
            }
        }

        return data;
    }
}
