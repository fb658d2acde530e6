/*
 * Shows reference prices for one part as a single list, loaded once. init reads the part from the
 * arguments, hides the brand tab list of the shared layout and sets up the list.
 * onFirstVisibleToUser shows the loading view and sends one request, whose result replaces the
 * list. There is no paging or selection state.
 */
package project.sirui.epclib.fragment;

import android.os.Bundle;
import android.view.View;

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
import project.sirui.epclib.adapter.PartDetailPriceAdapter;
import project.sirui.epclib.entity.EpcOeSearchPrice;
import project.sirui.epclib.entity.LocalPartDetail;
import project.sirui.epclib.net.HttpManager;

/**
 * 零件详情：参考价格
 */
public class PartDetailPriceFragment extends BaseLazyFragment {

    public static PartDetailPriceFragment newInstance(LocalPartDetail data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        PartDetailPriceFragment fragment = new PartDetailPriceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private LocalPartDetail mData;
    private PartDetailPriceAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.epc_fragment_part_detail;
    }

    @Override
    protected void init() {
        // mData must come from newInstance; without arguments it stays null, yet the request reads
        // it.
        if (getArguments() != null) {
            mData = (LocalPartDetail) getArguments().getSerializable("data");
        }
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
        findViewById(R.id.recycler_view_brand).setVisibility(View.GONE);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PartDetailPriceAdapter();
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void onFirstVisibleToUser() {
        // The error view's retry calls this again, so a retry repeats the loading view and the
        // request.
        state_layout.showLoadingView();
        httpEpcOeSearchPrice();
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    /**
     * OE号参考价格
     */
    private void httpEpcOeSearchPrice() {
        Map<String, Object> params = new HashMap<>();
        // The part code is sent as oeCode with its brandCode, as in the brand part tab; codeType
        // is not sent.
        params.put("oeCode", mData.getCode());
        params.put("brandCode", mData.getBrandCode());

        HttpManager.epcOeSearchPrice(params).subscribe(new ApiDataSubscriber<List<EpcOeSearchPrice>>(this) {
            @Override
            protected void onSuccess(String msg, List<EpcOeSearchPrice> data) {
                // setData replaces the whole list, and the size check after it chooses between the
                // empty view and the content.
                mAdapter.setData(data);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<List<EpcOeSearchPrice>> error) {
                // Any failure replaces the layout with the error view and a retry button.
                state_layout.showErrorBtnView(error, v -> onFirstVisibleToUser());
            }
        });
    }
}
