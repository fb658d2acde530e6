/*
 * Shows a paged, pull-to-refresh list of PartResume entries for the vehicle of one work order, and
 * lets the user start adding a listed part to that work order. newInstance packs the work order
 * and a display type into the arguments, and init unpacks them and wires the views. The first time
 * the fragment becomes visible it requests page 1, and after that refresh asks for page 1 while
 * load-more asks for the stored next page. Each response either replaces or extends the adapter's
 * list and switches the state layout between content, empty and error views. Tapping an entry's
 * import button queries stock for that part and, when stock is found, opens the add/edit part
 * screen.
 */
package project.sirui.saas.ypgj.ui.servicebill.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.servicebill.adapter.PartAdapter;
import project.sirui.saas.ypgj.ui.servicebill.entity.PartResume;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.AddEditPartActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class PartFragment extends BaseLazyFragment {

    private RecyclerView recycler_view;
    private StateLayout state_layout;
    private SRRefreshLayout refresh_layout;
    private PartAdapter mAdapter;
    /**
     * Holds the subscriber of the most recent list request so that notifyRefresh can dispose it,
     * and each call to httpPartResumes overwrites it.
     */
    private ApiDataSubscriber<Page<PartResume>> httpPartResumes;

    /**
     * Holds the next page to request on load-more. A successful page 1 resets it to 1, and it then
     * goes up only when a response brings rows: page 1 with rows sets it to 2, while an empty page
     * leaves it as it is, so the same page is asked for again.
     */
    private int mPage = 1;
    /**
     * Read from the arguments in init and only passed on to PartAdapter.setType.
     */
    private int mType;
    private WorkOrderDetail mWorkOrderDetail;


    public static PartFragment newInstance(int type, WorkOrderDetail detail) {
        PartFragment fragment = new PartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderDetail", detail);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // The arguments come from newInstance, and without them mWorkOrderDetail stays null even
        // though every request below reads it, so instances should be created through newInstance.
        if (getArguments() != null) {
            this.mWorkOrderDetail = (WorkOrderDetail) getArguments().getSerializable("WorkOrderDetail");
            this.mType = getArguments().getInt("type");
        }
        // The views must be looked up before initRecyclerView binds the state layout, the adapter
        // and the listeners to them.
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // The list is fetched only the first time the fragment becomes visible, not in init, and
        // later reloads come from pull gestures or from notifyRefresh.
        state_layout.showLoadingView();
        httpPartResumes(1);
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_work_order;
    }


    //初始化
    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PartAdapter();
        mAdapter.setType(mType);
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for mPage, which a successful response has already moved past the
                // last page that returned rows.
                httpPartResumes(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                httpPartResumes(1);
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final int id = view.getId();
            PartResume entity = mAdapter.getData().get(position);
            // The import button does not add the part directly: it first checks stock, and only a
            // stock row that is found leads on to the add/edit part screen.
            if (id == R.id.bt_import_work_order) {
                //选择添加材料到工单
                httpStorageStocksQuery(entity);
            }
        });

    }

    //清空列表并重新加载
    public void notifyRefresh() {
        // A request still in flight is disposed so that its late response cannot append old rows
        // after the clear below. Because that callback will no longer close the refresh and
        // load-more indicators, they are closed here at once.
        if (httpPartResumes != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpPartResumes.dispose();
        }
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        state_layout.showLoadingView();
        httpPartResumes(1);
    }

    //获取材料列表
    private void httpPartResumes(final int page) {
        // Every request filters by the work order's vehicle with an empty keyword. Page 1 means
        // the list is replaced, and any other page means rows are appended.
        Map<String, Object> map = new HashMap<>();
        map.put("vehicleId", mWorkOrderDetail.getVehicleId());
        map.put("keyword", "");
        map.put("page", page);

        httpPartResumes = HttpManager.partResumes(map).subscribeWith(new ApiDataSubscriber<Page<PartResume>>(this) {
            @Override
            protected void onSuccess(String msg, Page<PartResume> pageData) {
                // Worked example with totalPage 3: page 1 clears the list, resets mPage and leaves
                // load-more enabled; page 2 is below 3, so load-more is simply closed; page 3
                // reaches the last page and turns load-more off. A null page on refresh also turns
                // load-more off.
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    refresh_layout.setNoMoreData(pageData == null || page >= pageData.getTotalPage());
                    mAdapter.getData().clear();
                    mPage = 1;
                } else if (pageData != null && page < pageData.getTotalPage()) {
                    refresh_layout.finishLoadMore(0);
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
                // Rows are appended and mPage is advanced only when the response actually has
                // rows, so a null or empty page adds nothing.
                if (pageData != null && pageData.getRows() != null && pageData.getRows().size() > 0) {
                    mAdapter.getData().addAll(pageData.getRows());
                    mPage++;
                }
                // The empty view depends on the whole accumulated list, so an empty later page
                // still shows the rows that were already loaded.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<Page<PartResume>> info) {
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }
                // With nothing loaded, the error replaces the list through the state layout. Once
                // rows exist they stay on screen, and the base subscriber's own error handling
                // runs instead.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(info);
                } else {
                    super.onError(info);
                }
            }
        });
    }

    /**
     * 检查工单中是否已包含该材料，根据type和id判断
     */
    private void httpContainRepairBillDetail(PartResume entity, HttpUtils.OnContainsListener listener) {
        // Asks whether the work order already contains this part, identified by its part id with
        // type part. The listener is handed to HttpUtils.containsRepairBillDetail, which decides
        // when to call it.
        Map<String, Object> map = new HashMap<>();
        map.put("billId", mWorkOrderDetail.getId());
        map.put("type", "part");
        map.put("id", entity.getPart().getPartId());

        showDialog();
        HttpUtils.containsRepairBillDetail(this, map, listener);
    }

    /**
     * 新增到工单的部分
     */
    private void httpCreateRepairBillParts(PartResume entity) {
        // Adds one unit of the part to the work order as a self-paid line, and always sends the
        // work order's part member discount as the rate.
        Map<String, Object> map = new HashMap<>();
        map.put("billId", mWorkOrderDetail.getId());
        map.put("partId", entity.getPart().getPartId());
        map.put("feeProperty", "self");
        map.put("discountRate", mWorkOrderDetail.getMemberDiscountPart());  //这部分是需要加上会员折扣的
        map.put("remark", entity.getRemark());
        map.put("qty", "1");
        map.put("type", "part");

        showDialog(false);
        HttpManager.createRepairBillParts(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("加入工单成功");
                // On success the static WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL flag is
                // set, and nothing in this fragment clears it.
                WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
            }
        });
    }


    /**
     * 查询材料库存，有数据时进入添加材料页面
     */
    private void httpStorageStocksQuery(PartResume entity) {
        StorageStocksParams params = new StorageStocksParams();
        params.getCondsBeforeAgg().getStocks().setPartId(entity.getPart().getPartId());
        params.setType(mWorkOrderDetail.getBillType());
        // The page size of 1 means only the first matching stock row is fetched and used, while
        // the mode and the bill type are passed on as given.
        params.setMode(3);
        params.setPage(1);
        params.setPageSize(1);

        showDialog();
        HttpManager.storageStocksQuery(params).subscribe(new ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>>(this) {
            @Override
            protected void onSuccess(String msg, StorageStocksPage<StorageStocksQuery> data) {
                // Null data, a part reported as not existing and a zero total all end with a toast
                // and no navigation. Otherwise a non-zero total is taken to mean that the rows
                // hold at least one entry.
                if (data == null || data.isPartNotExist() || data.getTotalSize() == 0) {
                    showToast("没有查到相关数据，无法加入！");
                    return;
                }
                StorageStocksQuery stocks = data.getRows().get(0);
                Intent intent = new Intent(getContext(), AddEditPartActivity.class);
                // The add/edit screen receives fromKey 0, the stock row that was found and the
                // whole work order detail as extras.
                intent.putExtra("fromKey", 0);
                intent.putExtra("StorageStocksQuery", stocks);
                intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                startActivity(intent);
            }
        });
    }


}
