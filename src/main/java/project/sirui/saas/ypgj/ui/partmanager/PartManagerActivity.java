/*
 * Shows a paged, searchable list of stock parts, where the user can open a part to edit it, delete
 * it, or add a new one when the permission allows. onCreate finds the views, wires the listeners,
 * sets the footer from the permission and builds the adapter, then asks for page 1. Every list
 * load goes through httpStorageStocksQuery, which stores the search params in
 * mStorageStocksParams, keeps the next page number in mPage and keeps the live request in
 * httpStorageStocksQuery. notifyRefresh and the advanced-search callback dispose that request
 * before starting over.
 */
package project.sirui.saas.ypgj.ui.partmanager;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.dfragment.HighLevelSearchDFragment;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.partmanager.activity.PartAddEditActivity;
import project.sirui.saas.ypgj.ui.partmanager.adapter.PartManagerAdapter;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 配件管理页面
 */
public class PartManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * activity控件
     */
    private ImageView iv_back, iv_high_level_arrow;//返回、高级搜索箭头
    private ClearEditText et_search_content;//搜索配件编码或名称输入框
    private TextView tv_search;//搜索
    private LinearLayout ll_high_level_search;//高级搜索
    private SRRefreshLayout refresh_layout;//刷新
    private StateLayout state_layout;//所有的布局
    private RecyclerView recycler_view;//列表
    private Button bt_add_part;//新增配件
    private LinearLayout ll_bottom;//包括新增配件


    private HighLevelSearchDFragment highLevelSearchDFragment = null;//高级搜索弹框
    /**
     * Search conditions of the list now shown. Advanced search replaces them, and so does each
     * request. Load-more and pull-to-refresh pass them back, so later pages keep the same
     * conditions.
     */
    private StorageStocksParams mStorageStocksParams;//高级搜索配置
    /**
     * Subscription of the latest list request, replaced on every request. Restarts dispose it
     * first so an earlier response cannot add rows to a list that was just cleared.
     */
    private ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>> httpStorageStocksQuery;//配件
    private PartManagerAdapter mAdapter;//配件列表适配器
    /**
     * Next page to request, not the last one loaded. It is reset to 1 and only goes up after a
     * page that has rows. For example, page 1 with 20 rows leaves it at 2, so load-more asks for
     * page 2. An empty page leaves it unchanged.
     */
    private int mPage = 1;//页数
    /**
     * Row opened for editing, kept so onActivityResult can put the edited part back at the same
     * index. It stays -1 until a row is clicked.
     */
    private int itemClickPosition = -1;//配件列表item的点击


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_manage);
        initViews();
        initListeners();
        initDatas();
        // Must run after initViews, because it binds the refresh and state layouts found there.
        // The request below needs mAdapter, which this creates.
        initRecyclerViews();

        //请求列表数据
        state_layout.showLoadingView();
        // The first load uses empty params and reads the keyword from the search box, which is
        // still blank here.
        httpStorageStocksQuery(1, new StorageStocksParams());
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    //初始化控件
    private void initViews() {
        iv_back = findViewById(R.id.iv_back);//返回
        iv_back.setOnClickListener(this);
        ll_high_level_search = findViewById(R.id.ll_high_level_search);//高级搜索
        ll_high_level_search.setOnClickListener(this);
        iv_high_level_arrow = findViewById(R.id.iv_high_level_arrow);//高级搜索箭头
        et_search_content = findViewById(R.id.et_search_content);//搜索配件编码或名称
        tv_search = findViewById(R.id.tv_search);//搜索
        tv_search.setOnClickListener(this);
        bt_add_part = findViewById(R.id.bt_add_part);//新增配件
        bt_add_part.setOnClickListener(this);
        refresh_layout = findViewById(R.id.refresh_layout);//刷新
        state_layout = findViewById(R.id.state_layout);//所有的布局
        recycler_view = findViewById(R.id.recycler_view);//列表
        ll_bottom = findViewById(R.id.ll_bottom);//包括新增配件
    }

    @Override
    public void onClick(View v) {
        //点击事件
        int id = v.getId();
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.ll_high_level_search) {//高级搜索
            showHighLevelSearchDFragment();
        } else if (id == R.id.tv_search) {//搜索
            // Restarts from page 1 with new empty params, so any advanced-search conditions are
            // dropped and only the box keyword applies.
            notifyRefresh();
        } else if (id == R.id.bt_add_part) {//新增配件
            Intent intent1 = new Intent(this, PartAddEditActivity.class);
            // Opens the edit screen in add mode. It is started without a result code, so this list
            // does not reload after an add.
            intent1.putExtra(PartAddEditActivity.FROM_KEY, PartAddEditActivity.FROM_ADD);
            startActivity(intent1);
        }
    }

    //初始化监听事件
    private void initListeners() {
        //搜索框监听，搜索事件
        et_search_content.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's search action restarts the list the same way as the search button.
            // Returning true consumes the action. Other actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                notifyRefresh();
                return true;
            }
            return false;
        });

    }

    //初始化逻辑数据
    private void initDatas() {
        //根据权限展示们维护配件view
        if (PermsTreeUtils.isHas("basics.parts.create")){
            //有新增配件的权限，显示下方新增配件
            ll_bottom.setVisibility(View.VISIBLE);
        }else {
            //没有新增配件的权限，隐藏下方新增配件
            ll_bottom.setVisibility(View.GONE);
        }
    }

    //初始化recycler_view配件列表
    private void initRecyclerViews() {
        //刷新和状态布局进行绑定关联
        state_layout.bindRefreshLayout(refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PartManagerAdapter();
        recycler_view.setAdapter(mAdapter);
        //刷新数据监听
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Asks for mPage with the stored params. The page is not 1, so the keyword already in
            // the params is kept rather than read from the box again.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                httpStorageStocksQuery(mPage, mStorageStocksParams);
            }

            // Asks for page 1 with the stored params and reads the keyword from the box again. The
            // old rows are cleared only in the success callback, so they stay visible while the
            // refresh is in progress.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新数据
                httpStorageStocksQuery(1, mStorageStocksParams);
            }
        });
        //配件点击,进入配件信息，进行配件编辑
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            StorageStocksQuery storageStocksQuery = mAdapter.getData().get(position);
            //进入配件信息
            Intent intent = new Intent(PartManagerActivity.this, PartAddEditActivity.class);
            intent.putExtra(PartAddEditActivity.FROM_KEY, PartAddEditActivity.FROM_EDIT);
            intent.putExtra("StorageStocksQuery", storageStocksQuery);
            // EDIT_PART lets onActivityResult tell this result apart. The tapped position is saved
            // so the returned part can replace that row.
            startActivityForResult(intent, Constants.RequestCode.EDIT_PART);
            itemClickPosition = position;
        });

        //删除按钮点击监听
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the delete icon inside a row is handled; other child clicks are ignored.
            if (view.getId() == R.id.iv_delete) {
                showDeletePartDialog(position);
            }
        });
    }

    //展示高级搜索III（弹框）
    private void showHighLevelSearchDFragment() {
        // Turns the arrow from 0 to 180 degrees while the panel is open.
        ObjectAnimator oa = UiHelper.ofFloatRotation(iv_high_level_arrow, 0, 180);
        if (highLevelSearchDFragment == null) {
            // The panel is created once and reused on later opens.
            highLevelSearchDFragment = HighLevelSearchDFragment.newInstance(1);
        }
        // The listeners are set again on every open so that dismissing the panel reverses this
        // open's animator, oa.
        highLevelSearchDFragment.setOnHighLevelSearchListener((fragment, type, mStorageStocksParams, page) -> {
            // The panel returns its params together with a first page it has already loaded. They
            // are stored so that load-more and refresh go on with these conditions.
            this.mStorageStocksParams = mStorageStocksParams;
            highLevelSearchDFragment.dismiss();
            // Cleared because later first-page requests take their keyword from this box. This
            // keeps them in line with the advanced-search results.
            et_search_content.getText().clear();//清空搜索配件的搜索框
            // Stops any request still running and closes both indicators, so an older response
            // cannot overwrite the panel's results.
            if (httpStorageStocksQuery != null) {
                refresh_layout.finishRefresh(0);
                refresh_layout.finishLoadMore(0);
                httpStorageStocksQuery.dispose();
            }
            //初始化数据
            state_layout.showLoadingView();
            mAdapter.getData().clear();
            recycler_view.smoothScrollToPosition(0);
            // Page 1 comes from the panel. So mPage goes from 1 to 2 when it has rows, and the
            // next load-more asks for page 2.
            mPage = 1;
            if (page != null && page.getRows() != null && page.getRows().size() > 0) {
                mAdapter.getData().addAll(page.getRows());
                mPage++;
            }
            if (mAdapter.getData().size() == 0) {
                state_layout.showEmptyView();
            } else {
                state_layout.showContentView();
            }
            mAdapter.notifyDataSetChanged();
        }).setOnDismissListener(fragment -> oa.reverse()).show(getSupportFragmentManager());
    }

    //删除配件
    private void showDeletePartDialog(int position) {
        // The confirmation text shows the part's name from the row being deleted.
        StorageStocksQuery storageStocksQuery = mAdapter.getData().get(position);
        new MultiDialog(this)
                .setContentText(String.format(Locale.getDefault(), "您要删除「%s」此配件吗？", storageStocksQuery.getPart().getName()))
                .setLeftBtn("取消")
                .setRightBtn("删除", (dialogFragment) -> {
                    //调用删除接口
                    dialogFragment.dismiss();
                    httpDeletePart(position);
                })
                .show();
    }

    //调用删除配件接口
    private void httpDeletePart(int position) {
        showDialog(false);
        // The part id comes from the row at this index when the request is sent. The success
        // callback removes that same index.
        HttpManager.deletePart(mAdapter.getData().get(position).getPart().getPartId())
                .subscribe(new ApiDataSubscriber<Object>(PartManagerActivity.this) {
                    @Override
                    protected void onSuccess(String message, Object data) {
                        // Removes only that row without reloading, so mPage and the other rows
                        // stay as they are.
                        mAdapter.remove(position);//更新列表数据
                        if (mAdapter.getData().size() == 0) {
                            //空布局
                            state_layout.showEmptyView();
                        }
                    }
                });
    }

    //默认刷新，高级搜索参数为空
    private void notifyRefresh() {
        // Uses new empty params, so any advanced-search conditions are dropped. The keyword is
        // read from the box because the request is for page 1.
        notifyRefresh(new StorageStocksParams());
    }

    //刷新数据，高级搜索参数
    private void notifyRefresh(StorageStocksParams mStorageStocksParams) {
        if (httpStorageStocksQuery != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpStorageStocksQuery.dispose();
        }
        //初始化数据
        state_layout.showLoadingView();
        // Clears the rows and tells the adapter at once, so old parts disappear while the loading
        // view shows.
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        httpStorageStocksQuery(1, mStorageStocksParams);
    }

    //搜索配件列表接口
    private void httpStorageStocksQuery(int page, StorageStocksParams mStorageStocksParams) {
        // A null value becomes empty params, so the setters below have an object to write to.
        if (mStorageStocksParams == null) {
            mStorageStocksParams = new StorageStocksParams();
        }
        // The object is stored as it is, not copied. The type, keyword and page set below
        // therefore also change the params the caller passed in, including the panel's.
        this.mStorageStocksParams = mStorageStocksParams;
        //调用搜索配件列表
        this.mStorageStocksParams.setType("PC");
        // The keyword is read from the search box only for a first page. Load-more keeps the
        // keyword of the list already shown.
        if (page == 1)
            this.mStorageStocksParams.getCondsBeforeAgg().getParts().setKeyWord(et_search_content.getText().toString().trim());//搜索
        //请求
        this.mStorageStocksParams.setPage(page);
        // Kept so that a later restart can dispose this request.
        httpStorageStocksQuery = HttpManager.storageStocksQuery(mStorageStocksParams)
                .subscribeWith(new ApiDataSubscriber<StorageStocksPage<StorageStocksQuery>>(this) {
                    @Override
                    protected void onSuccess(String message, StorageStocksPage<StorageStocksQuery> mStorageStocksPage) {
                        // A first-page success replaces the list. The old rows are cleared here,
                        // and mPage goes back to 1 before it counts the new page.
                        if (page == 1) {
                            refresh_layout.finishRefresh(0);
                            // No-more-data is set when the response is null or this page is the
                            // last. For example, with totalPage 3, page 1 still allows load-more.
                            refresh_layout.setNoMoreData(mStorageStocksPage == null || page >= mStorageStocksPage.getTotalPage());
                            mAdapter.getData().clear();
                            mPage = 1;
                        } else {
                            // With totalPage 3, loading page 3 ends load-more for good, and page 2
                            // just closes the indicator.
                            if (mStorageStocksPage == null || page >= mStorageStocksPage.getTotalPage()) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            } else {
                                refresh_layout.finishLoadMore(0);
                            }
                        }
                        // Rows are appended and mPage goes up only when some rows arrived, so an
                        // empty page is asked for again on the next load-more.
                        if (mStorageStocksPage != null && mStorageStocksPage.getRows() != null && mStorageStocksPage.getRows().size() > 0) {
                            mAdapter.getData().addAll(mStorageStocksPage.getRows());
                            mPage++;
                        }
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();//空
                        } else {
                            state_layout.showContentView();
                        }

                        //更新配件列表
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ErrorInfo<StorageStocksPage<StorageStocksQuery>> error) {
                        // Closes whichever indicator this request started and marks it as failed.
                        if (page == 1) {
                            refresh_layout.finishRefresh(false);
                        } else {
                            refresh_layout.finishLoadMore(false);
                        }
                        // An empty list shows the error in the state layout. If rows are already
                        // shown, they stay and the base subscriber's error handling runs.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }

    //编辑、新增跳转更新数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //编辑更新列表
            if (requestCode == Constants.RequestCode.EDIT_PART && data != null) {
                //更新刷新列表
                if (itemClickPosition < 0 || itemClickPosition > mAdapter.getData().size() - 1) {
                    // Skips the update when no row was clicked (-1) or the saved index is no
                    // longer in the list, for example after a reload or a delete.
                    return;
                }
                // The edited part is read under the same key the request used.
                StorageStocksQuery storageStocksQuery = (StorageStocksQuery) data.getSerializableExtra("StorageStocksQuery");
                mAdapter.getData().set(itemClickPosition, storageStocksQuery);
                mAdapter.notifyDataSetChanged();
                // The list is then cleared and page 1 is reloaded with the stored params, so the
                // reloaded data takes the place of the row just set.
                notifyRefresh(mStorageStocksParams);//刷新列表
            }
        }
    }
}
