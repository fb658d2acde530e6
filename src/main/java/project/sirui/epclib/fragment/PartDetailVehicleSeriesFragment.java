/*
 * Shows the vehicles a part fits, grouped by brand, in a two-list layout: a horizontal brand strip
 * and a vertical list of the selected brand's vehicles. The part comes from the fragment
 * arguments, and its code and brand code drive the first request, made when the page first becomes
 * visible. Tapping a vehicle's picture button sends a second request for that vehicle's picture
 * groups containing the part. The assembly picture then opens directly or through a chooser
 * dialog.
 */
package project.sirui.epclib.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import project.sirui.commonlib.base.BaseLazyFragment;
import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.commonlib.net.datafilter.ErrorInfo;
import project.sirui.commonlib.widget.StateLayout;
import project.sirui.epclib.R;
import project.sirui.epclib.activity.ImagePartActivity;
import project.sirui.epclib.adapter.PartDetailVehicleSeriesBrandAdapter;
import project.sirui.epclib.adapter.PartDetailVehicleSeriesVehicleAdapter;
import project.sirui.epclib.dfragment.PartNamesDFragment;
import project.sirui.epclib.entity.EpcOeSearchVehicleSeries;
import project.sirui.epclib.entity.EpcStructureTreeKeywordGroup;
import project.sirui.epclib.entity.LocalPartDetail;
import project.sirui.epclib.net.HttpManager;

/**
 * 零件详情：适用车型
 */
public class PartDetailVehicleSeriesFragment extends BaseLazyFragment {

    /**
     * Stores the part detail under the key that init reads back.
     */
    public static PartDetailVehicleSeriesFragment newInstance(LocalPartDetail data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        PartDetailVehicleSeriesFragment fragment = new PartDetailVehicleSeriesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private StateLayout state_layout;
    private RecyclerView recycler_view_brand;
    private RecyclerView recycler_view;
    /**
     * Read from the arguments in init; both requests take its code and brand code.
     */
    private LocalPartDetail mData;
    private PartDetailVehicleSeriesBrandAdapter mBrandAdapter;
    private PartDetailVehicleSeriesVehicleAdapter mAdapter;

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
        mBrandAdapter = new PartDetailVehicleSeriesBrandAdapter();
        recycler_view_brand.setAdapter(mBrandAdapter);
        // 切换品牌，列表显示该品牌下的车型
        mBrandAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_content) {
                setSelected(position);
            }
        });

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PartDetailVehicleSeriesVehicleAdapter();
        recycler_view.setAdapter(mAdapter);
        // 点击配件图，查看该车型下此零件的装配图
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_part_image) {
                // Rows in the lower list are the child rows of the selected brand group, which
                // setSelected puts there, so this cast matches them.
                httpEpcStructureTreeKeywordGroup((EpcOeSearchVehicleSeries.Rows.ChildRows) adapter.getData().get(position));
            }
        });
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Also serves as the error view's retry action, so a retry shows loading again and repeats
        // the request.
        state_layout.showLoadingView();
        httpEpcOeSearchVehicleSeries();
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    /**
     * Highlights the brand at position, replaces the vehicle list with its child rows and scrolls
     * to the top. It is called with 0 after a non-empty load and with the tapped position from the
     * brand strip.
     */
    private void setSelected(int position) {
        mBrandAdapter.setSelectedPosition(position);
        mBrandAdapter.notifyDataSetChanged();
        EpcOeSearchVehicleSeries.Rows group = mBrandAdapter.getData().get(position);
        mAdapter.setData(group.getChildRows());
        mAdapter.notifyDataSetChanged();
        recycler_view.scrollToPosition(0);
    }

    /**
     * 适用车型（按品牌分组）
     */
    private void httpEpcOeSearchVehicleSeries() {
        Map<String, Object> params = new HashMap<>();
        params.put("oeCode", mData.getCode());
        params.put("brandCode", mData.getBrandCode());

        HttpManager.epcOeSearchVehicleSeries(params).subscribe(new ApiDataSubscriber<EpcOeSearchVehicleSeries>(this) {
            @Override
            protected void onSuccess(String msg, EpcOeSearchVehicleSeries data) {
                // A null body is handed to the adapter as null, and the emptiness check below
                // reads the adapter's list back rather than data.
                mBrandAdapter.setData(data == null ? null : data.getRows());
                mBrandAdapter.notifyDataSetChanged();
                if (mBrandAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    setSelected(0);
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<EpcOeSearchVehicleSeries> error) {
                state_layout.showErrorBtnView(error, v -> onFirstVisibleToUser());
            }
        });
    }

    /**
     * 该车型下此零件所在的图组：一个图组直接查看装配图，多个图组先选择
     */
    private void httpEpcStructureTreeKeywordGroup(EpcOeSearchVehicleSeries.Rows.ChildRows item) {
        // The brand comes from the part and the vmid from the tapped vehicle; the part code is
        // sent as the keyword.
        Map<String, Object> params = new HashMap<>();
        params.put("brandCode", mData.getBrandCode());
        params.put("vmid", item.getVmid());
        params.put("keyword", mData.getCode());

        showDialog();
        HttpManager.epcStructureTreeKeywordGroup(params).subscribe(new ApiDataSubscriber<EpcStructureTreeKeywordGroup>(this) {
            @Override
            protected void onSuccess(String msg, EpcStructureTreeKeywordGroup data) {
                // With no groups nothing opens, and the tap has no visible result.
                if (data == null || data.getGroup() == null || data.getGroup().size() == 0) return;

                // With exactly one group its picture opens at once. With two or more, the dialog
                // lists them and a chosen row opens that group, with the same part code passed
                // either way.
                if (data.getGroup().size() == 1) {
                    ImagePartActivity.start(data.getGroup().get(0), null, mData.getCode());
                } else {
                    PartNamesDFragment.newInstance()
                            .setData(data.getGroup(), null)
                            .setOnItemClickListener((dialog, view, position) ->
                                    ImagePartActivity.start(dialog.getData().get(position), null, mData.getCode()))
                            .show(getChildFragmentManager(), "PartNamesDFragment");
                }
            }
        });
    }
}
