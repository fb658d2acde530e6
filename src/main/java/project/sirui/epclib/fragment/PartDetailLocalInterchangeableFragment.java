/*
 * Lists local interchangeable parts for one part, page by page. onFirstVisibleToUser resets paging
 * and loads page 1, and a scroll listener requests the next page once the list reaches its bottom.
 * Three fields share the paging state: mPage is the next page to request, mHasMore says whether
 * the server reported more pages, and mLoading blocks a second request while one is in flight.
 * Only the first page clears the list and can switch to the error view.
 */
package project.sirui.epclib.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import project.sirui.commonlib.base.BaseLazyFragment;
import project.sirui.commonlib.entity.Page;
import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.commonlib.net.datafilter.ErrorInfo;
import project.sirui.commonlib.widget.StateLayout;
import project.sirui.epclib.R;
import project.sirui.epclib.adapter.PartDetailLocalInterchangeableAdapter;
import project.sirui.epclib.entity.EpcPartLocalInterchangeable;
import project.sirui.epclib.entity.LocalPartDetail;
import project.sirui.epclib.net.HttpManager;

/**
 * 零件详情：本地互换件（分页，滑到底部加载下一页）
 */
public class PartDetailLocalInterchangeableFragment extends BaseLazyFragment {

    public static PartDetailLocalInterchangeableFragment newInstance(LocalPartDetail data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        PartDetailLocalInterchangeableFragment fragment = new PartDetailLocalInterchangeableFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private LocalPartDetail mData;
    private PartDetailLocalInterchangeableAdapter mAdapter;
    /**
     * 下一次请求的页码，从 1 开始
     */
    private int mPage = 1;
    /**
     * mHasMore starts false, so no scroll load happens before the first page answers.
     */
    private boolean mHasMore = false;
    private boolean mLoading = false;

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
        recycler_view = findViewById(R.id.recycler_view);
        // The brand tab list in the shared layout is not used here, so it is hidden.
        findViewById(R.id.recycler_view_brand).setVisibility(View.GONE);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PartDetailLocalInterchangeableAdapter();
        recycler_view.setAdapter(mAdapter);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) turns false once the list cannot move further down, that
                // is, at the bottom. While mLoading is set, repeated scroll events during a
                // request send nothing.
                if (mHasMore && !mLoading && !recyclerView.canScrollVertically(1)) {
                    httpEpcPartLocalInterchangeable();
                }
            }
        });
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Resetting to 1 makes the next success clear the list, so a retry from the error view
        // starts over.
        mPage = 1;
        state_layout.showLoadingView();
        httpEpcPartLocalInterchangeable();
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    /**
     * 本地互换件
     */
    private void httpEpcPartLocalInterchangeable() {
        Map<String, Object> params = new HashMap<>();
        params.put("code", mData.getCode());
        params.put("codeType", mData.getCodeType());
        params.put("brandCode", mData.getBrandCode());
        params.put("page", mPage);
        params.put("pageSize", HttpManager.PAGE_SIZE);

        // Set before subscribing, so scroll events that arrive before the answer are ignored.
        mLoading = true;
        HttpManager.epcPartLocalInterchangeable(params).subscribe(new ApiDataSubscriber<Page<EpcPartLocalInterchangeable>>(this) {
            @Override
            protected void onSuccess(String msg, Page<EpcPartLocalInterchangeable> data) {
                mLoading = false;
                if (mPage == 1) {
                    mAdapter.getData().clear();
                }
                if (data != null && data.getRows() != null) {
                    mAdapter.getData().addAll(data.getRows());
                }
                // Example with totalPage 3: page 1 sets mHasMore to true and mPage to 2. Page 3
                // gives 3 < 3, which is false, and mPage becomes 4, so scrolling stops loading. A
                // null page also ends paging.
                mHasMore = data != null && mPage < data.getTotalPage();
                mPage++;
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<Page<EpcPartLocalInterchangeable>> error) {
                mLoading = false;
                // A failed later page leaves mPage unchanged, so the next bottom scroll asks for
                // the same page again. The rows already shown stay, and the failure goes to the
                // superclass onError.
                if (mPage == 1) {
                    state_layout.showErrorBtnView(error, v -> onFirstVisibleToUser());
                } else {
                    super.onError(error);
                }
            }
        });
    }
}
