/*
 * Shows the brand parts of one part as brand tabs above a part list. init reads the part from the
 * arguments and wires a horizontal tab list and a vertical part list. onFirstVisibleToUser then
 * sends one request, and the groups it returns fill the tabs. setSelected keeps the two lists in
 * step: the chosen tab's group supplies the rows of the lower list. Tapping a part's OE text opens
 * PartCheckDetailActivity for that row.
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
import project.sirui.epclib.adapter.PartDetailBrandPartAdapter;
import project.sirui.epclib.adapter.PartDetailBrandPartBrandAdapter;
import project.sirui.epclib.entity.EpcBrandPartSearchPart;
import project.sirui.epclib.entity.LocalPartDetail;
import project.sirui.epclib.net.HttpManager;

/**
 * 零件详情：品牌件
 */
public class PartDetailBrandPartFragment extends BaseLazyFragment {

    public static PartDetailBrandPartFragment newInstance(LocalPartDetail data) {
        Bundle bundle = new Bundle();
        // The part is stored under "data", and init reads the same key, so both places must change
        // together.
        bundle.putSerializable("data", data);
        PartDetailBrandPartFragment fragment = new PartDetailBrandPartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private StateLayout state_layout;
    private RecyclerView recycler_view_brand;
    private RecyclerView recycler_view;
    private LocalPartDetail mData;
    private PartDetailBrandPartBrandAdapter mBrandAdapter;
    private PartDetailBrandPartAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.epc_fragment_part_detail;
    }

    @Override
    protected void init() {
        // Without arguments, mData stays null, yet the request reads it, so this fragment must be
        // created through newInstance.
        if (getArguments() != null) {
            mData = (LocalPartDetail) getArguments().getSerializable("data");
        }
        state_layout = findViewById(R.id.state_layout);
        recycler_view_brand = findViewById(R.id.recycler_view_brand);
        recycler_view = findViewById(R.id.recycler_view);

        recycler_view_brand.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mBrandAdapter = new PartDetailBrandPartBrandAdapter();
        recycler_view_brand.setAdapter(mBrandAdapter);
        // 切换品牌，列表显示该品牌下的品牌件
        mBrandAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_content) {
                setSelected(position);
            }
        });

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PartDetailBrandPartAdapter();
        recycler_view.setAdapter(mAdapter);
        // 点击品牌件的编号，查看该品牌件的详情
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_part_oe) {
                // The cast holds because, in this class, mAdapter only receives rows through
                // setSelected.
                PartCheckDetailActivity.start((EpcBrandPartSearchPart.Rows) adapter.getData().get(position));
            }
        });
    }

    @Override
    protected void onFirstVisibleToUser() {
        // The error view's retry calls this method again, so a retry repeats the loading view and
        // the full request.
        state_layout.showLoadingView();
        httpEpcBrandPartSearchPart();
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    /**
     * For example, tapping tab 2 marks it selected, rebinds every tab, swaps the lower list to
     * group 2's rows and scrolls back to the top, because the old scroll offset does not fit the
     * new list.
     */
    private void setSelected(int position) {
        mBrandAdapter.setSelectedPosition(position);
        mBrandAdapter.notifyDataSetChanged();
        EpcBrandPartSearchPart group = mBrandAdapter.getData().get(position);
        mAdapter.setData(group.getRows());
        mAdapter.notifyDataSetChanged();
        recycler_view.scrollToPosition(0);
    }

    /**
     * 品牌件（按品牌分组）
     */
    private void httpEpcBrandPartSearchPart() {
        Map<String, Object> params = new HashMap<>();
        // The part code is sent as oeCode together with its brandCode; codeType is not sent.
        params.put("oeCode", mData.getCode());
        params.put("brandCode", mData.getBrandCode());

        HttpManager.epcBrandPartSearchPart(params).subscribe(new ApiDataSubscriber<List<EpcBrandPartSearchPart>>(this) {
            @Override
            protected void onSuccess(String msg, List<EpcBrandPartSearchPart> data) {
                mBrandAdapter.setData(data);
                mBrandAdapter.notifyDataSetChanged();
                // An empty result shows the empty view and leaves the part list as it was.
                // Otherwise the first brand is selected before the content appears, so the list
                // opens on group 0.
                if (mBrandAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    setSelected(0);
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<List<EpcBrandPartSearchPart>> error) {
                // A failure replaces the whole layout with the error view, whose retry restarts
                // the load.
                state_layout.showErrorBtnView(error, v -> onFirstVisibleToUser());
            }
        });
    }
}
