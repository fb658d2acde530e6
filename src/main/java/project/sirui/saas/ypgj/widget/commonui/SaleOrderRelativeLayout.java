/*
 * Shows a bottom bar for the current sale order, with a slide-up panel that lists the order's
 * detail rows page by page. The bill id comes from PageByValueUtils. The constructor inflates the
 * layout, wires the listeners and starts a page-1 load. Later loads come from pull-to-refresh,
 * load-more, an EventBus refresh message, expanding the panel and the retry text, and all of them
 * go through httpSaleOrderDetail. That method fills the adapter and drives both the StateLayout
 * and the summary strip through setLoadViewStatus. Tapping a row opens an edit dialog fragment,
 * and deletions go through confirmation dialogs that end in a reload, the main screen or a fresh
 * part check. mSaleOrderDetail holds the latest page-1 response and is read by the permission
 * checks, so row clicks and bill deletion expect a load to have succeeded first.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.MultipleDialog;
import project.sirui.saas.ypgj.dialogfragment.PartOrderDFragment;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OrderListActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.SaleOrderDetailActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.adapter.SaleOrderDetailAdapter;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderDetail;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class SaleOrderRelativeLayout extends RelativeLayout {
    private View view_mask;
    private LinearLayout ll_content;
    private TextView tv_load_text;
    private RelativeLayout rl_list;
    private ImageView iv_expand;
    private TextView tv_number;
    private TextView tv_delete;
    private TextView tv_cancel;
    private TextView tv_total_price;
    private TextView tv_record_number;
    private TextView tv_total_number;
    private LinearLayout ll_number;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    /**
     * Shows the loaded rows. Each page is appended to its data list, and that list is cleared on
     * every page-1 load.
     */
    private SaleOrderDetailAdapter mAdapter;
    /**
     * Holds the most recent detail request so that notifyRefresh can dispose it before starting a
     * new page-1 load.
     */
    private ApiDataSubscriber<SaleOrderDetail> httpSaleOrderDetail;

    private Button bt_left;
    private Button bt_right;

    /**
     * Set from each successful page-1 response; rows from later pages are appended to its row
     * list. It stays null until the first successful page 1, yet SUCCESS, row clicks and bill
     * deletion read its header.
     */
    private SaleOrderDetail mSaleOrderDetail;

    /**
     * Called by the left button, which is shown only in ADD_SUBMIT mode.
     */
    private OnLeftClickListener onLeftClickListener;

    /**
     * True while the list panel and mask are shown; the expand button flips it.
     */
    private boolean mExpand = false;

    /**
     * Loading states kept in mStatus. The retry text reacts only when the state is FAIL.
     */
    private final int LOADING = 0;
    private final int SUCCESS = 1;
    private final int EMPTY = 2;
    private final int FAIL = 3;
    private int mStatus;

    /**
     * Cleared while the mask fade runs and set again when it ends. The expand, mask and cancel
     * clicks are ignored until then, so toggles cannot overlap.
     */
    private boolean isAnimEnd = true;

    /**
     * Either SUBMIT or ADD_SUBMIT; initDatas reads it to decide which buttons to show.
     */
    private int mFromType;
    /**
     * Source-only IntDef, so lint limits the constructor's type argument to SUBMIT or ADD_SUBMIT;
     * nothing checks it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {SUBMIT, ADD_SUBMIT})
    public @interface FromType {
    }

    // 提交
    public static final int SUBMIT = 1;
    // 加入至销售单
    public static final int ADD_SUBMIT = 2;

    /**
     * The order of steps matters: views must be found before listeners and the adapter use them.
     * The panel starts collapsed without animation, so isAnimEnd stays true. The first page-1 load
     * is started last.
     */
    public SaleOrderRelativeLayout(Context context, @FromType int type) {
        super(context);

        inflate(context, R.layout.layout_sale_order, this);
        mFromType = type;

        initViews();
        initListeners();
        initRecyclerView();
        initDatas();
        setViewStatus(false, false);

        // Paired with the unregister in onDetachedFromWindow.
        EventBusUtils.register(this);

        setLoadViewStatus(LOADING);
        httpSaleOrderDetail(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage<Object> message) {
        // Other screens post REFRESH_SALE_ORDER to make this bar reload from page 1; the handler
        // runs on the main thread because it touches views.
        if (message.getCode() == Constants.EventCode.REFRESH_SALE_ORDER) {
            setLoadViewStatus(LOADING);
            httpSaleOrderDetail(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before detaching, so a refresh event can no longer reach views that have
        // left the window.
        EventBusUtils.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        view_mask = findViewById(R.id.view_mask);

        ll_content = findViewById(R.id.ll_content);
        tv_load_text = findViewById(R.id.tv_load_text);
        rl_list = findViewById(R.id.rl_list);
        iv_expand = findViewById(R.id.iv_expand);
        tv_delete = findViewById(R.id.tv_delete);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_number = findViewById(R.id.tv_number);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_record_number = findViewById(R.id.tv_record_number);
        tv_total_number = findViewById(R.id.tv_total_number);
        ll_number = findViewById(R.id.ll_number);
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);

        bt_left = findViewById(R.id.bt_left);
        bt_right = findViewById(R.id.bt_right);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        iv_expand.setOnClickListener(view -> {
            if (isAnimEnd) {
                // Toggles the panel with animation. Opening it calls notifyRefresh, so the list is
                // fetched again from page 1 each time it is shown.
                setViewStatus(!mExpand, true);
                if (mExpand) {
                    notifyRefresh();
                }
            }
        });

        view_mask.setOnClickListener(view -> {
            if (isAnimEnd) {
                setViewStatus(false, true);
            }
        });

        tv_cancel.setOnClickListener(view -> {
            if (isAnimEnd) {
                setViewStatus(false, true);
            }
        });

        tv_load_text.setOnClickListener(v -> {
            // Only the "tap to update" text shown after a failed load retries; while loading or
            // loaded, the same view ignores taps.
            if (mStatus == FAIL) {
                setLoadViewStatus(LOADING);
                showLoadingView();
                httpSaleOrderDetail(1);
            }
        });

        bt_left.setOnClickListener(v -> {
            if (onLeftClickListener != null) {
                onLeftClickListener.onLeftClick(v, this);
            }
        });

        bt_right.setOnClickListener(v -> {
            // No bill yet (id <= 0) means there is nothing to open, so a toast is shown instead.
            PageByValue pageByValue = PageByValueUtils.getPageByValue();
            if (pageByValue.getBillId() <= 0) {
                ToastUtils.show("没有数据，请先添加");
                return;
            }
            BaseActivity activity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
            if (activity == null) {
                return;
            }
            Intent intent1 = new Intent(getContext(), OrderListActivity.class);
            Intent intent2 = new Intent(getContext(), SaleOrderDetailActivity.class);
            intent2.putExtra("billId", pageByValue.getBillId());
            // startActivities stacks the order list under the order detail, so going back from the
            // detail screen lands on the list.
            activity.startActivities(new Intent[]{intent1, intent2});
        });

        tv_delete.setOnClickListener(v -> showDeleteDialog());
    }

    /**
     * 初始化销售明细列表
     */
    private void initRecyclerView() {
        // Binds the StateLayout to the refresh layout; showLoadingView, showEmptyView and
        // showErrorView are then driven from the request callbacks.
        state_layout.bindRefreshLayout(refresh_layout);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's constructor argument 1 is passed as given.
        mAdapter = new SaleOrderDetailAdapter(1);
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for mPage, the next page not yet loaded.
                httpSaleOrderDetail(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpSaleOrderDetail(1);
            }
        });

        mAdapter.setOnItemChildClickListener((a, v, p) -> {
            SaleOrderDetail.Rows rows = mAdapter.getData().get(p);
            // Only the row's delete icon is handled here; taps elsewhere in the row go to the item
            // click listener.
            if (v.getId() == R.id.iv_delete) {
                showDeleteDialog(rows);
            }
        });

        mAdapter.setOnItemClickListener((a, v, p) -> {
            FragmentActivity fragmentActivity = ActivityUtils.getFragmentActivity(getContext());
            if (fragmentActivity == null) {
                return;
            }

            SaleOrderDetail.Rows rows = mAdapter.getData().get(p);
            // 有修改权限 type = 2  无修改权限 type = 3
            int type = PermsTreeUtils.isHasOr(mSaleOrderDetail.getHeader().getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_UPDATE) ? 2 : 3;

            PartOrderDFragment
                    .newInstance()
                    .setSaleOrderDetailRows(rows, type)
                    .setOnEditSuccessListener((dFragment, result) -> {
                        // A null result reloads the whole list from page 1. Any other result
                        // redraws the current rows and refetches only the header, so the totals
                        // follow the edit.
                        if (result == null) {
                            notifyRefresh();
                        } else {
                            mAdapter.notifyDataSetChanged();
                            httpUpdateHeader();
                        }
                    })
                    .show(fragmentActivity.getSupportFragmentManager());
        });
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // SUBMIT shows only the right button, which opens the order. ADD_SUBMIT also shows the
        // left button, labelled as adding to the sale order; its action comes from
        // setOnLeftClickListener.
        if (mFromType == SUBMIT) {
            bt_left.setVisibility(View.GONE);
            bt_right.setVisibility(View.VISIBLE);
        } else if (mFromType == ADD_SUBMIT) {
            bt_left.setVisibility(View.VISIBLE);
            bt_right.setVisibility(View.VISIBLE);

            PageByValueUtils.getPageByValue();
            bt_left.setText("加入销售单");
        }
    }

    /**
     * 设置拓展布局状态
     *
     * @param expand    是否显示
     * @param animation 是否具有动画
     */
    private void setViewStatus(boolean expand, boolean animation) {
        // Visibility is set before the animation starts, so the final state holds even with
        // animation off, as in the constructor.
        if (expand) {
            view_mask.setVisibility(View.VISIBLE);
            rl_list.setVisibility(View.VISIBLE);
            if (animation) {
                setMaskViewAlphaAnim(true);
                rl_list.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_in));
            }
        } else {
            // The mask is hidden here, but the fade-out's onAnimationStart makes it visible again
            // and onAnimationEnd hides it, so it stays on screen for the whole fade.
            view_mask.setVisibility(View.GONE);
            rl_list.setVisibility(View.GONE);
            if (animation) {
                setMaskViewAlphaAnim(false);
                rl_list.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_out));
            }
        }
        // mExpand is updated last, after views and animations reflect the new state.
        mExpand = expand;
    }

    /**
     * 数据加载时，加载框显示状态
     *
     * @param status 加载成功 - SUCCESS / 加载失败 - FAIL / 加载中 - LOADING / 无数据 - EMPTY
     */
    private void setLoadViewStatus(int status) {
        // Switches the summary strip between states: loading and failure show only the text line,
        // while success and empty show the total price.
        switch (status) {
            case LOADING:
                tv_load_text.setText("获取中...");
                tv_load_text.setVisibility(View.VISIBLE);
                tv_total_price.setVisibility(View.GONE);
                tv_number.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                break;

            case SUCCESS:
                tv_load_text.setVisibility(View.GONE);
                tv_total_price.setVisibility(View.VISIBLE);
                ll_number.setVisibility(View.VISIBLE);
                // The delete-bill text appears only when the user holds the sales-delete
                // permission for the bill's belongs value; this reads mSaleOrderDetail, so SUCCESS
                // must follow a page-1 success.
                if (PermsTreeUtils.isHasOr(mSaleOrderDetail.getHeader().getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_DELETE)) {
                    tv_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_delete.setVisibility(View.GONE);
                }
                break;

            case EMPTY:
                tv_load_text.setVisibility(View.GONE);
                tv_total_price.setVisibility(View.VISIBLE);
                tv_number.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                break;

            case FAIL:
                tv_load_text.setText("-点我更新-");
                tv_load_text.setVisibility(View.VISIBLE);
                tv_total_price.setVisibility(View.GONE);
                tv_number.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                break;
        }
        // Recorded so the retry click can check for FAIL.
        mStatus = status;
    }

    /**
     * 重新加载
     */
    private void showLoadingView() {
        // The loading text in the strip is separate from setLoadViewStatus and must be set by the
        // caller, as the retry click does.
        state_layout.showLoadingView();
        ll_number.setVisibility(View.GONE);
    }

    /**
     * 设置遮罩View透明度渐变动画
     */
    private void setMaskViewAlphaAnim(boolean isVisibility) {
        // Cleared before start as well as in onAnimationStart, so a click in the same frame is
        // already blocked.
        isAnimEnd = false;

        ObjectAnimator animator;
        if (isVisibility) {
            animator = ObjectAnimator.ofFloat(view_mask, "alpha", new float[]{0F, 1F});
        } else {
            animator = ObjectAnimator.ofFloat(view_mask, "alpha", new float[]{1F, 0F});
        }

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimEnd = false;
                view_mask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimEnd = true;
                if (!isVisibility) {
                    view_mask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // For 400 ms the mask fades and the guarded clicks are ignored.
        animator.setDuration(400);
        animator.start();
    }

    /**
     * 设置销售单明细数量提示框
     *
     * @param number 数量
     */
    public void setNumber(int number) {
        if (tv_number != null) {
            // Caps the badge text, e.g. 42 shows "42", 100 and 150 both show "99+".
            String text = number > 99 ? "99+" : String.valueOf(number);
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText(text);
        }
    }

    /**
     * 根据Header信息更新汇总数据
     *
     * @param header 单据头
     */
    public void updateSummaryData(SaleOrderDetail.Header header) {
        // Writes record count, part quantity and formatted bill amount from the given header; the
        // caller must pass a non-null header.
        tv_record_number.setText(String.format(Locale.getDefault(), "记录数：%s", header.getRecordNum()));
        tv_total_number.setText(String.format(Locale.getDefault(), "配件总数：%s", header.getBookQty()));
        tv_total_price.setText(UiHelper.formatPrice(header.getBillAmount()));
    }

    /**
     * 删除整个销售单
     */
    private void showDeleteDialog() {
        // Acts on the whole bill named in mSaleOrderDetail's header. "Delete and reopen" passes
        // type 2 (restart part checking); plain delete passes type 1 (clear saved bill, go to
        // main).
        new MultipleDialog(getContext())
                .setTitleText("提示")
                .setContentText(String.format(Locale.getDefault(), "您确定要删除「%s」单据吗？", mSaleOrderDetail.getHeader().getBillNo()))
                .setOrientation(LinearLayout.VERTICAL)
                .addSolidBtn("取消")
                .addHollowBtn("删除并重新开单", dialog -> {
                    dialog.dismiss();
                    httpDeleteSaleOrder(2);
                })
                .addHollowBtn("删除", dialog -> {
                    dialog.dismiss();
                    httpDeleteSaleOrder(1);
                })
                .show();
    }

    /**
     * 删除销售明细
     *
     * @param rows 明细
     */
    private void showDeleteDialog(SaleOrderDetail.Rows rows) {
        // 是否仅剩一条明细
        boolean isOnly = mAdapter.getData().size() == 1;
        if (isOnly) {
            new MultipleDialog(getContext())
                    .setTitleText("提示")
                    .setContentText("该单据仅剩一条明细，删除后单据也将删除，是否继续")
                    .setOrientation(LinearLayout.VERTICAL)
                    .addSolidBtn("取消")
                    .addHollowBtn("删除并重新开单", dialog -> {
                        dialog.dismiss();
                        httpDeleteSaleOrderDetail(rows, 2);
                    })
                    .addHollowBtn("删除", dialog -> {
                        dialog.dismiss();
                        httpDeleteSaleOrderDetail(rows, 1);
                    })
                    .show();
        } else {
            new MultiDialog(getContext())
                    .setTitleText("提示")
                    .setContentText("确认是否删除该条单据明细？")
                    .setLeftBtn("取消")
                    .setRightBtn("确定", dialog -> {
                        dialog.dismiss();
                        // Type 0 keeps this screen and reloads the list after the server confirms.
                        httpDeleteSaleOrderDetail(rows, 0);
                    })
                    .show();
        }
    }

    /**
     * 设置头部数据
     *
     * @param header 单据头
     */
    private void setHeaderData(SaleOrderDetail.Header header) {
        // Null headers are skipped, so the previous totals stay on screen.
        if(header == null) {
            return;
        }

        tv_record_number.setText(String.format(Locale.getDefault(), "记录数：%s", header.getRecordNum()));
        tv_total_number.setText(String.format(Locale.getDefault(), "配件总数：%s", header.getBookQty()));
        tv_total_price.setText(UiHelper.formatPrice(header.getBillAmount()));
    }

    /**
     * 刷新销售明细列表
     */
    private void notifyRefresh() {
        // An in-flight request is disposed so its response cannot write stale rows after the clear
        // below. Its refresh and load-more indicators are finished at once because its callbacks
        // will no longer run.
        if (httpSaleOrderDetail != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpSaleOrderDetail.dispose();
        }
        showLoadingView();

        // The list is cleared and redrawn before the page-1 request, so old rows are not shown
        // under the loading view.
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        httpSaleOrderDetail(1);
    }

    // region 网络请求

    private int mPage = 1;

    /**
     * 销售单详情 请求
     */
    private void httpSaleOrderDetail(int page) {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        // With no bill there is nothing to fetch: the strip shows a zero total and the empty
        // state, and the open-order button is disabled until a bill id exists.
        if (pageByValue == null || pageByValue.getBillId() <= 0) {
            refresh_layout.finishRefresh(0);
            tv_total_price.setText(UiHelper.formatPrice("0"));
            setLoadViewStatus(EMPTY);
            state_layout.showEmptyView();
            bt_right.setEnabled(false);
            return;
        } else {
            bt_right.setEnabled(true);
        }

        BaseActivity activity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
        Map<String, Object> param;
        param = new HashMap<>();
        param.put("id", pageByValue.getBillId());
        param.put("page", page);
        // subscribeWith returns the subscriber, which is kept so notifyRefresh can dispose it.
        httpSaleOrderDetail = HttpManager.saleOrderDetail(param).subscribeWith(new ApiDataSubscriber<SaleOrderDetail>(activity) {
            @Override
            protected void onSuccess(String msg, SaleOrderDetail data) {
                // The badge shows the server's total row count, not just the rows loaded so far;
                // null data shows 0.
                setNumber(data == null ? 0 : data.getTotalSize());
                if (page == 1) {
                    refresh_layout.finishRefresh(0);
                    // No more pages when data is null or page 1 is already the last, e.g.
                    // totalPage 1 blocks load-more and totalPage 3 allows it.
                    refresh_layout.setNoMoreData(data == null || page >= data.getTotalPage());

                    mAdapter.getData().clear();
                    // Reset before the increment below, so a page 1 with rows leaves mPage at 2.
                    mPage = 1;
                    mSaleOrderDetail = data;

                    // 刷新单据汇总
                    if (data != null) {
                        setHeaderData(data.getHeader());
                    }
                } else {
                    // More pages remain while page < totalPage, e.g. page 2 of 3 ends normally;
                    // page 3 of 3 marks no more data.
                    if (data != null && page < data.getTotalPage()) {
                        refresh_layout.finishLoadMore(0);
                    } else {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    }

                    if (data != null && data.getRows() != null) {
                        // Later pages are also appended to mSaleOrderDetail's rows, so the detail
                        // handed to the adapter covers every loaded page.
                        mSaleOrderDetail.getRows().addAll(data.getRows());
                    }
                }

                if (data != null
                        && data.getRows() != null
                        && data.getRows().size() > 0) {
                    mAdapter.getData().addAll(data.getRows());
                    // A page with no rows leaves mPage unchanged, so the next load-more asks for
                    // the same page again.
                    mPage++;
                    mAdapter.setSaleOrderDetail(mSaleOrderDetail);
                }

                // The state follows what the adapter holds after merging, not this response alone.
                // A later page with no rows still shows content if earlier rows exist.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                    setLoadViewStatus(EMPTY);
                } else {
                    state_layout.showContentView();
                    setLoadViewStatus(SUCCESS);
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<SaleOrderDetail> error) {
                if (page == 1) {
                    refresh_layout.finishRefresh(false);
                } else {
                    refresh_layout.finishLoadMore(false);
                }

                // With nothing on screen, the error view and tap-to-retry text are shown. With
                // rows already loaded, they stay visible and ApiDataSubscriber's default error
                // handling runs instead.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorView(error);
                    setLoadViewStatus(FAIL);
                } else {
                    super.onError(error);
                }
            }
        });
    }

    /**
     * 删除销售明细
     */
    private void httpDeleteSaleOrderDetail(SaleOrderDetail.Rows rows, int type) {
        // Without a BaseActivity there is no dialog or toast host, so nothing is sent.
        BaseActivity baseActivity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
        if (baseActivity == null) {
            return;
        }

        Map<String, Object> param = new HashMap<>();
        // The request takes the row's bill id and a one-element list of detail ids, so one row is
        // deleted per call.
        param.put("billId", rows.getBillId());
        List<Long> ids = new ArrayList<>();
        ids.add(rows.getDetailId());
        param.put("detailIds", ids);
        baseActivity.showDialog(false);

        HttpManager.deleteSaleDetail(param).subscribe(new ApiDataSubscriber<Object>(baseActivity) {
            @Override
            protected void onSuccess(String msg, Object data) {
                baseActivity.showToast("删除成功");
                // Type 0 keeps the screen and drops the row locally, then fetches again from
                // page 1, so later pages stay in step with the server.
                if (type == 0) {
                    mAdapter.getData().remove(rows);
                    mAdapter.notifyDataSetChanged();
                    httpSaleOrderDetail(1);
                } else if (type == 1) {
                    // Type 1 drops the saved bill value, so this bar treats the order as gone, and
                    // returns to the main screen; type 2 goes to part checking as a single-top
                    // clear.
                    SPUtils.remove("pageByValue");
                    ActivityUtils.toMainActivity();
                } else if (type == 2) {
                    CheckPartActivity.startClearSingleTop(getContext());
                }
            }
        });
    }

    /**
     * 删除整个销售单
     */
    private void httpDeleteSaleOrder(int type) {
        BaseActivity baseActivity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
        if (baseActivity == null) {
            return;
        }

        // The bill id is read again at the time of deletion, not taken from the loaded header.
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        baseActivity.showDialog(false);
        HttpManager.deleteSaleOrder(pageByValue.getBillId()).subscribe(new ApiDataSubscriber<Object>(baseActivity) {
            @Override
            protected void onSuccess(String msg, Object data) {
                baseActivity.showToast("删除成功");
                // Only types 1 and 2 are handled; there is no stay-on-screen case after deleting
                // the whole bill.
                if (type == 1) {
                    SPUtils.remove("pageByValue");
                    ActivityUtils.toMainActivity();
                } else if (type == 2) {
                    CheckPartActivity.startClearSingleTop(getContext());
                }
            }
        });
    }

    /**
     * 更新单据头数据
     */
    private void httpUpdateHeader() {
        BaseActivity activity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
        if (activity == null) {
            return;
        }

        // Requests page 1 again but uses only its header, so the list, mPage, the badge and
        // mSaleOrderDetail are left as they are.
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        Map<String, Object> param = new HashMap<>();
        param.put("id", pageByValue.getBillId());
        param.put("page", 1);

        HttpManager.saleOrderDetail(param).subscribe(new ApiDataSubscriber<SaleOrderDetail>(activity) {
            @Override
            protected void onSuccess(String msg, SaleOrderDetail data) {
                if (data != null && data.getHeader() != null) {
                    setHeaderData(data.getHeader());
                }
            }
        });
    }

    // endregion

    // region 对外提供的方法

    public interface OnLeftClickListener {
        /**
         * Receives the clicked button and this layout, so the caller can act on the bar itself.
         */
        void onLeftClick(View v, SaleOrderRelativeLayout layout);
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public SaleOrderRelativeLayout setOnLeftClickListener(OnLeftClickListener listener) {
        onLeftClickListener = listener;
        return this;
    }

    // endregion
}
