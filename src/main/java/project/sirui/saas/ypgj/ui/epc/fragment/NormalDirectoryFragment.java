/*
 * Browses a two-level parts catalog for the vehicle held by the hosting DirectoryActivity, loading
 * each level from HttpManager.directoryTree into a grid and opening ImagePartActivity once the
 * deepest level is tapped. httpFactoryTree is the single loader: it builds the request from the
 * ids chosen so far and, only on success, records the new id and name, updates the header and
 * adapter, and moves mLevelFlag to the next level. Item taps go one level deeper, progress-bar
 * taps reload an earlier level, and the first load waits until the fragment is first shown. The
 * host must be a DirectoryActivity, since every request and the image launch cast to it.
 */
package project.sirui.saas.ypgj.ui.epc.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.epc.activity.DirectoryActivity;
import project.sirui.saas.ypgj.ui.epc.activity.ImagePartActivity;
import project.sirui.saas.ypgj.ui.epc.adapter.OriginalDirectoryAdapter;
import project.sirui.saas.ypgj.ui.epc.entity.FactoryTree;
import project.sirui.saas.ypgj.widget.PointProgressBar;
import project.sirui.saas.ypgj.widget.StateLayout;

public class NormalDirectoryFragment extends BaseLazyFragment {

    public static NormalDirectoryFragment newInstance() {
        return new NormalDirectoryFragment();
    }

    private TextView tv_directory;
    private PointProgressBar point_progress_bar;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    /**
     * Level the next item tap will load, one more than the level on screen: 0 means nothing has
     * loaded yet, 3 means level 2 is shown and a tap opens images.
     */
    private int mLevelFlag = 0;
    /**
     * Parallel arrays indexed by level minus one: requestKey names the query parameter for each
     * level, requestValue and requestName hold the id and label chosen there.
     */
    private String[] requestKey = new String[]{"firstLevelId", "secondLevelId"};
    private String[] requestValue = new String[]{"", ""};
    private String[] requestName = new String[]{"", ""};
    private OriginalDirectoryAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_original_directory;
    }

    @Override
    protected void init() {
        initViews();

        initRecyclerView();

        initListeners();

        // Before any data exists the header shows the fixed title and hides the progress bar.
        setDirectoryStatus(0, "");
    }

    @Override
    protected void onFirstVisibleToUser() {
        state_layout.showLoadingView();
        httpFactoryTree(0, "", "", false);
    }

    private void initViews() {
        tv_directory = findViewById(R.id.tv_directory);
        point_progress_bar = findViewById(R.id.point_progress_bar);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    private void initListeners() {
        //修改查询参数
        point_progress_bar.setOnItemClickListener((v, text, position) -> {
            showDialog();
            // Bar position n reloads level n with the parent id and name stored at index n - 1,
            // position 0 reloads the root, and LevelComplete is always passed as false.
            int p = position - 1;
            String id = p >= 0 ? requestValue[p] : "";
            String name = p >= 0 ? requestName[p] : "";
            httpFactoryTree(position, id, name, false);
        });
    }

    private void initRecyclerView() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // Items of view type 0 fill both columns; any other type takes one of the two spans, so
        // two such items share a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 默认布局占满一行
                return mAdapter.getItemViewType(position) == 0
                        ? gridLayoutManager.getSpanCount()
                        : 1;
            }
        });

        recycler_view.setLayoutManager(gridLayoutManager);

        mAdapter = new OriginalDirectoryAdapter();
        recycler_view.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            FactoryTree directory = adapter.getData().get(position);
            String id = "";
            String name = "";
            // mLevelFlag - 1 is the level on screen: at 0 the tapped entry supplies its
            // first-level id and name, at 1 its second-level ones, and deeper both stay empty.
            if (mLevelFlag - 1 == 0) {
                id = directory.getFirstLevelId();
                name = directory.getFirstLevelName();
            } else if ((1 == mLevelFlag - 1)) {
                id = directory.getSecondLevelId();
                name = directory.getSecondLevelName();
            }

            // Example: after the root loads mLevelFlag is 1 and a tap fetches level 1; the next
            // tap fetches level 2 with LevelComplete true, giving layout type 1; mLevelFlag
            // becomes 3, so a further tap opens the image screen with the whole list and the
            // tapped index.
            if (mLevelFlag <= 2) {
                showDialog();
                httpFactoryTree(mLevelFlag, id, name, mLevelFlag == 2);
            } else {
                DirectoryActivity activity = ((DirectoryActivity) requireActivity());
                Intent intent = new Intent(getContext(), ImagePartActivity.class);
                intent.putExtra("intent_vin_code", activity.getVin().getVinCode());
                intent.putExtra("intent_mjsid", activity.getVin().getSalesVehicle().get(activity.getVinPosition()).get("mjsid"));
                intent.putExtra("intent_brand", activity.getVin().getBrand());
                intent.putExtra("intent_images", (Serializable) mAdapter.getData());
                intent.putExtra("intent_images_position", position);
                startActivity(intent);
            }

        });

        state_layout.setOnErrorListener(v -> {
            state_layout.showLoadingView();
            httpFactoryTree(0, "", "", false);
        });
    }

    /**
     * Level 0 shows the fixed title; deeper levels hide it and write the level's name into
     * progress-bar slot levelFlag - 1.
     */
    private void setDirectoryStatus(int levelFlag, String levelName) {
        if (levelFlag == 0) {
            tv_directory.setVisibility(View.VISIBLE);
            point_progress_bar.setVisibility(View.GONE);
            tv_directory.setText("标准目录");
        } else {
            tv_directory.setVisibility(View.GONE);
            point_progress_bar.setVisibility(View.VISIBLE);
            point_progress_bar.setTextItem(levelFlag - 1, levelName);
        }
    }

    private void httpFactoryTree(int levelFlag, String id, String name, boolean LevelComplete) {
        DirectoryActivity activity = ((DirectoryActivity) requireActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("vinCode", activity.getVin().getVinCode());
        params.put("mjsid", activity.getVin().getSalesVehicle().get(activity.getVinPosition()).get("mjsid"));

        // Sends one id per level below levelFlag: earlier levels reuse stored ids, the last uses
        // the id just passed. For levelFlag 2 that is firstLevelId = requestValue[0] and
        // secondLevelId = id; levelFlag 0 sends only the vehicle keys. levelFlag must not exceed
        // 2, the length of requestKey.
        for (int i = 0; i < levelFlag; i++) {
            if (i == levelFlag - 1) {
                params.put(requestKey[i], id);
            } else {
                params.put(requestKey[i], requestValue[i]);
            }
        }

        HttpManager.directoryTree(params).subscribe(new ApiDataSubscriber<List<FactoryTree>>(this) {
            @Override
            protected void onSuccess(String msg, List<FactoryTree> response) {
                // 给请求的参数赋值
                if (levelFlag >= 1) {
                    // Stored only on success, so a failed request leaves the saved path that the
                    // progress bar reloads from unchanged.
                    requestValue[levelFlag - 1] = id;
                    requestName[levelFlag - 1] = name;
                }

                // 是否到了完整层级
                if (LevelComplete) {
                    mAdapter.setLayoutType(1);
                } else {
                    mAdapter.setLayoutType(0);
                }

                setDirectoryStatus(levelFlag, name);
                mAdapter.setLevelFlag(levelFlag);
                // mLevelFlag advances only here, so taps made while a request is pending still act
                // on the level currently shown.
                mLevelFlag = levelFlag + 1;

                recycler_view.smoothScrollToPosition(0);
                mAdapter.setData(response);
                mAdapter.notifyDataSetChanged();

                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }

            }

            @Override
            protected void onError(ErrorInfo<List<FactoryTree>> error) {
                // mLevelFlag is still 0 only while no level has ever loaded, so the error view
                // with its retry button appears then; later failures keep the current list and go
                // to the subscriber's default handling.
                if (mLevelFlag == 0) {
                    state_layout.showErrorBtnView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }
}
