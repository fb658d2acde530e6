/*
 * Shows a bottom dialog that lists a warehouse's positions, loaded page by page from
 * HttpManager.positions and filtered by the search box. setWarehouseId and each edit of the search
 * text go through notifyRefresh, which cancels the running request, clears the list and asks for
 * page 1. httpPositions then replaces the list for page 1 or appends for later pages, and sets the
 * refresh footer and the StateLayout view from the result size. mPage holds the next page to
 * request, and httpPositions holds the latest request so that it can be disposed. Row taps are
 * passed to the caller through OnItemClickListener together with the dialog.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.warehouse.querypart.adapter.PositionAdapter;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.Position;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class PositionDialog extends BaseDialog {

    private ImageView iv_cancel;
    private ClearEditText et_search;
    private TextView tv_position_name;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    /**
     * Latest position request; notifyRefresh disposes it so that a reply to an older query cannot
     * fill the freshly cleared list.
     */
    private ApiDataSubscriber<List<Position>> httpPositions;

    private PositionAdapter mAdapter;
    // 当前页数
    private int mPage = 1;

    private String mPositionName;
    /**
     * Sent as warehouseId with every request; the constructor starts no load, so nothing appears
     * until setWarehouseId sets this.
     */
    private long mWarehouseId;
    private OnItemClickListener onItemClickListener;

    public PositionDialog(Context context) {
        super(context, R.style.DialogBottomStyle_NoFloating);

        setContentView(R.layout.old_dialog_position);
        initViews();
        initRecyclerView();
        initListeners();
        state_layout.bindRefreshLayout(refresh_layout);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            window.setGravity(Gravity.BOTTOM);
            params.width = ScreenUtils.getScreenWidth();
            // Full width at the bottom and 80% of the screen height; for example, a 2000 px tall
            // screen gives a 1600 px dialog.
            params.height = (int) (ScreenUtils.getScreenHeight() * 0.8);
            window.setAttributes(params);
        }
    }

    private void initViews() {
        iv_cancel = findViewById(R.id.iv_cancel);
        et_search = findViewById(R.id.et_search);
        tv_position_name = findViewById(R.id.tv_position_name);
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        iv_cancel.setOnClickListener(view -> dismiss());

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including each typed character, restarts the query from page 1
                // with the current trimmed text.
                notifyRefresh();
            }
        });
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new PositionAdapter();
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh keeps the old rows on screen; onSuccess clears them only when
                // page 1 arrives.
                httpPositions(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for mPage, the first page not loaded yet.
                httpPositions(mPage);
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (onItemClickListener != null) {
                // Hands over the dialog itself, so the caller can read the adapter row at position
                // and dismiss.
                onItemClickListener.onItemClick(PositionDialog.this, mAdapter, view, position);
            }
        });
    }

    /**
     * Ends any running refresh or load-more animation before disposing, because a disposed request
     * never reaches onSuccess or onError to end it.
     */
    private void notifyRefresh() {
        if (httpPositions != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpPositions.dispose();
        }

        state_layout.showLoadingView();
        mAdapter.getData().clear();
        mPage = 1;
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        httpPositions(1);
    }

    /**
     * Query keys are warehouseId, the trimmed search text and page; page decides in both callbacks
     * whether the list is replaced or appended to.
     */
    private void httpPositions(final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("warehouseId", mWarehouseId);
        map.put("name", et_search.getText().toString().trim());
        map.put("page", page);

        httpPositions = HttpManager.positions(map).subscribeWith(new ApiDataSubscriber<List<Position>>() {
            @Override
            protected void onSuccess(String code, List<Position> result) {
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    // A reply shorter than 15 is taken as the last page: 15 items keep load-more
                    // on, while 14, 0 or null turn it off.
                    refresh_layout.setNoMoreData(result == null || result.size() < 15);
                    mAdapter.getData().clear();
                    mPage = 1;
                } else {
                    if (result == null || result.size() < 15) {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    } else {
                        refresh_layout.finishLoadMore(0);
                    }
                }

                if (result != null && result.size() > 0) {
                    mAdapter.getData().addAll(result);
                    // Raised only when items arrived, so an empty reply leaves the page number
                    // unchanged.
                    mPage++;
                }

                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<List<Position>> error) {
                super.onError(error);
                if (page == 1) {
                    // Ends, as failed, whichever animation this page started.
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }

                // The error view is shown only over an empty list; rows that are already loaded
                // stay visible after a failed load-more.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                }
            }
        });
    }

    /**
     * Stores the id and reloads at once; returns this so that calls can be chained.
     */
    public PositionDialog setWarehouseId(long warehouseId) {
        mWarehouseId = warehouseId;
        notifyRefresh();
        return this;
    }

    public PositionDialog setPositionName(String positionName) {
        mPositionName = positionName;
        tv_position_name.setText(String.format(Locale.getDefault(), "现货位：%s", positionName));
        return this;
    }

    public PositionDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Receives the dialog, the adapter and the tapped row index; PositionDialog passes the adapter
     * index through unchanged.
     */
    public interface OnItemClickListener {
        void onItemClick(PositionDialog dialog, PositionAdapter adapter, View view, int position);
    }
}
