/*
 * Shows the replacement parts for one part, grouped by brand: a horizontal brand strip on top and
 * a vertical list of the selected brand's parts below. The part arrives as a serialized argument
 * read in init, and its code and brand code form the request sent when the page first becomes
 * visible. A successful response fills the brand strip and selects the first brand, and selecting
 * any brand swaps the lower list to that brand's rows. Tapping a part's OE number opens that
 * part's detail page.
 */
package project.sirui.epclib.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.commonlib.base.BaseLazyFragment;
import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.commonlib.net.datafilter.ErrorInfo;
import project.sirui.commonlib.widget.StateLayout;
import project.sirui.epclib.R;
import project.sirui.epclib.activity.PartCheckDetailActivity;
import project.sirui.epclib.adapter.PartDetailReplacePartAdapter;
import project.sirui.epclib.adapter.PartDetailReplacePartBrandAdapter;
import project.sirui.epclib.entity.EpcOeSearchReplacePart;
import project.sirui.epclib.entity.LocalPartDetail;
import project.sirui.epclib.net.HttpManager;

/**
 * 零件详情：替换件
 */
public class PartDetailReplacePartFragment extends BaseLazyFragment {

    /**
     * Stores the part detail under the key that init reads back, so the two keys must stay equal.
     */
    public static PartDetailReplacePartFragment newInstance(LocalPartDetail data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        PartDetailReplacePartFragment fragment = new PartDetailReplacePartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private StateLayout state_layout;
    private RecyclerView recycler_view_brand;
    private RecyclerView recycler_view;
    /**
     * Read from the arguments in init; the request takes its code and brand code.
     */
    private LocalPartDetail mData;
    private PartDetailReplacePartBrandAdapter mBrandAdapter;
    private PartDetailReplacePartAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.epc_fragment_part_detail;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mData = (LocalPartDetail) getArguments().getSerializable("data");
        }
        state_layout = findViewById(R.id.state_layout);
        recycler_view_brand = findViewById(R.id.recycler_view_brand);
        recycler_view = findViewById(R.id.recycler_view);

        recycler_view_brand.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mBrandAdapter = new PartDetailReplacePartBrandAdapter();
        recycler_view_brand.setAdapter(mBrandAdapter);
        // 切换品牌，列表显示该品牌下的替换件
        mBrandAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_content) {
                setSelected(position);
            }
        });

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PartDetailReplacePartAdapter();
        recycler_view.setAdapter(mAdapter);
        // 点击替换件的OE号，查看该替换件的详情
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_part_oe) {
                // The cast holds because setSelected only ever gives the lower adapter a brand
                // group's rows.
                PartCheckDetailActivity.start((EpcOeSearchReplacePart.Rows) adapter.getData().get(position));
            }
        });
    }

    @Override
    protected void onFirstVisibleToUser() {
        // The error view's retry button calls this method again, so every retry shows the loading
        // view and resends the request.
        state_layout.showLoadingView();
        httpEpcOeSearchReplacePart();
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    /**
     * Marks the tapped brand, shows its rows in the lower list and scrolls to the top, so a list
     * left scrolled down for the previous brand starts at its first row. Position must lie within
     * the brand list.
     */
    private void setSelected(int position) {
        mBrandAdapter.setSelectedPosition(position);
        mBrandAdapter.notifyDataSetChanged();
        EpcOeSearchReplacePart group = mBrandAdapter.getData().get(position);
        mAdapter.setData(group.getRows());
        mAdapter.notifyDataSetChanged();
        recycler_view.scrollToPosition(0);
    }

    /**
     * 替换件（按品牌分组）
     */
    private void httpEpcOeSearchReplacePart() {
        Map<String, Object> params = new HashMap<>();
        params.put("oeCode", mData.getCode());
        params.put("brandCode", mData.getBrandCode());

        HttpManager.epcOeSearchReplacePart(params).subscribe(new ApiDataSubscriber<List<EpcOeSearchReplacePart>>(this) {
            @Override
            protected void onSuccess(String msg, List<EpcOeSearchReplacePart> data) {
                mBrandAdapter.setData(data);
                mBrandAdapter.notifyDataSetChanged();
                // An empty brand list shows the empty view. Otherwise the first brand is selected
                // before the content is revealed, so the lower list is already filled when it
                // appears.
                if (mBrandAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    setSelected(0);
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<List<EpcOeSearchReplacePart>> error) {
                state_layout.showErrorBtnView(error, v -> onFirstVisibleToUser());
            }
        });
    }
}
