/*
 * Shows the maintenance set-meal list for the vehicle on a work order. The vehicle's brand and
 * group label the header and also filter the server query. init reads the arguments from
 * newInstance, binds views, fills the header and wires the list. The first fetch waits until the
 * fragment is first shown, and pull-to-refresh repeats the same fetch. Tapping a row passes that
 * set meal, with the work order, either to AddSetMealActivity or to a suggestion dialog, chosen by
 * the type argument.
 */
package project.sirui.saas.ypgj.ui.workorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workorder.activity.AddSetMealActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.RegularMaintainAdapter;
import project.sirui.saas.ypgj.ui.workorder.dfragment.AddEditSuggestProjectDFragment;
import project.sirui.saas.ypgj.ui.workorder.entity.SetMealNormal;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 常规保养Fragment
 */
public class RegularMaintainFragment extends BaseLazyFragment {

    private ImageView iv_avatar;
    private TextView tv_vehicle_info;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    private WorkOrderDetail mWorkOrderDetail;
    /**
     * Only 1 and 2 are acted on in itemClickEvent; with the default of 0 used when the argument is
     * absent, row taps do nothing.
     */
    private int mType;      // 1=点击跳转添加套餐页面，2=点击弹出添加建议项目弹窗

    private RegularMaintainAdapter mAdapter;

    /**
     * 构造方法
     *
     * @param type            点击条目时的处理方式
     * @param workOrderDetail 工单详情
     * @return RegularMaintainFragment
     */
    public static RegularMaintainFragment newInstance(int type, WorkOrderDetail workOrderDetail) {
        // Both values travel in the arguments Bundle so init can read them back, including after
        // the fragment is recreated; the key strings must match those read in init.
        RegularMaintainFragment fragment = new RegularMaintainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderDetail", workOrderDetail);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_regular_maintain;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            // If there are no arguments, mWorkOrderDetail stays null, yet initDatas and
            // httpSetMealTreeList both dereference it, so callers must create the fragment through
            // newInstance with a work order whose vehicle is set.
            mWorkOrderDetail = (WorkOrderDetail) getArguments().getSerializable("WorkOrderDetail");
            mType = getArguments().getInt("type", 0);
        }
        // Order matters: initDatas and initRecyclerView use the view fields that initViews
        // assigns.
        initViews();
        initDatas();
        initRecyclerView();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // The loading view stays until the response callback swaps it for the content, empty or
        // error view; this relies on init having already bound state_layout.
        state_layout.showLoadingView();
        httpSetMealTreeList();
    }

    @Override
    protected void onVisibleToUser() {
        // ==空方法==
    }

    @Override
    protected void onInvisibleToUser() {
        // ==空方法==
    }

    private void initViews() {
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_vehicle_info = findViewById(R.id.tv_vehicle_info);
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initDatas() {
        WorkOrderDetail.Vehicle vehicle = mWorkOrderDetail.getVehicle();
        // The same brand and group are later sent as facBrand and vehicleGroup, so the header
        // names exactly the vehicle the list is filtered for.
        tv_vehicle_info.setText(UiHelper.setSpace(vehicle.getFacBrand(), vehicle.getVehicleGroup()));
        // The default rounded drawable shows while loading and also when the photo link fails;
        // circleCrop clips the brand logo to a circle.
        Glide.with(this)
                .load(vehicle.getVehBrandPhotoLink())
                .placeholder(R.drawable.ic_default_radius)
                .error(R.drawable.ic_default_radius)
                .circleCrop()
                .into(iv_avatar);
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RegularMaintainAdapter();
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshListener(refreshLayout -> httpSetMealTreeList());
        // The clicked position indexes the adapter's current data, so the row passed on is
        // whatever the last successful response placed there.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // mType=1, 跳转到添加套餐的Activity
            // mType=2, 弹出添加建议项目的Dialog
            itemClickEvent(adapter.getData().get(position));
        });
    }

    private void itemClickEvent(SetMealNormal setMealNormal) {
        if (mType == 1) {
            Intent intent = new Intent(getContext(), AddSetMealActivity.class);
            // Mode 1 starts the activity with fromKey 0 plus the work order and the tapped set
            // meal under the keys it reads.
            intent.putExtra("fromKey", 0);
            intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
            intent.putExtra("SetMealNormal", setMealNormal);
            startActivity(intent);
        } else if (mType == 2) {
            // Mode 2 opens the dialog as a child of this fragment, passing 2 to its newInstance
            // and handing it the work order and tapped set meal.
            AddEditSuggestProjectDFragment.newInstance(2)
                    .setWorkOrderDetail(mWorkOrderDetail)
                    .setSetMealNormal(setMealNormal)
                    .show(getChildFragmentManager());
        }

    }

    private void httpSetMealTreeList() {
        WorkOrderDetail.Vehicle vehicle = mWorkOrderDetail.getVehicle();
        Map<String, Object> params = new HashMap<>();
        params.put("facBrand", vehicle.getFacBrand());
        params.put("vehicleGroup", vehicle.getVehicleGroup());
        // There is no paging here: each response carries the whole list for this brand and group.
        HttpManager.setMealTreeList(params).subscribe(new ApiDataSubscriber<List<SetMealNormal>>() {
            @Override
            protected void onSuccess(String successMsg, List<SetMealNormal> data) {
                refresh_layout.finishRefresh(0);
                // Previous rows are replaced, not appended, so a refresh shows exactly the
                // server's current list.
                mAdapter.setData(data);
                mAdapter.notifyDataSetChanged();
                // Checked on the adapter after setData, so an empty response shows the empty view
                // instead of a blank list.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<List<SetMealNormal>> error) {
                refresh_layout.finishRefresh(false);
                // With nothing loaded the error takes over the screen; if earlier rows exist they
                // stay visible and the failure goes to the subscriber base's default onError
                // handling instead.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }

}
