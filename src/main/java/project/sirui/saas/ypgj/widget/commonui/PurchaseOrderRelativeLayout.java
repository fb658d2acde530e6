/*
 * Shows the purchase bill whose id is held by PageByValueUtils as a summary bar with an expandable
 * list of detail rows. It also offers deleting the whole bill or one row. The constructor wires
 * the views and listeners, then starts the first load. Later loads come from pull-to-refresh,
 * expanding the panel, the retry text, a successful row edit, or a REFRESH_PURCHASE_ORDER event.
 * mPurchaseOrderDetail keeps the last loaded bill, which later header reads depend on; mStatus,
 * mExpand and isAnimEnd track the load state and the panel state. Each delete ends in an outcome
 * picked by an int type code passed from the confirm dialog.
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
import androidx.annotation.NonNull;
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
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderDetailActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderListActivity;
import project.sirui.saas.ypgj.ui.purchase.adapter.PurchaseOrderDetailAdapter;
import project.sirui.saas.ypgj.ui.purchase.dfragment.PurchaseOrderDFragment;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseOrderDetail;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * Built only in code through the two-argument constructor, which inflates its own layout and fires
 * a network request at once.
 */
public class PurchaseOrderRelativeLayout extends RelativeLayout {

    /**
     * Mode where only the right button is visible.
     */
    public static final int SUBMIT = 1;
    /**
     * Mode where both buttons are visible and the left one gets a fixed label set in initDatas.
     */
    public static final int ADD_SUBMIT = 2;
    private TextView tv_number, tv_total_price, tv_record_number, tv_total_number, tv_cancel, tv_delete;
    private RecyclerView recycler_view;
    private View view_mask;
    private LinearLayout ll_content, ll_number;
    private Button bt_left, bt_right;
    private ImageView iv_expand;
    private PurchaseOrderDetailAdapter mAdapter;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RelativeLayout rl_list;
    private TextView tv_load_text;
    /**
     * Null until the first successful load, and replaced on each later success; the delete dialog,
     * the row-click permission check and the SUCCESS state all read its header.
     */
    private PurchaseOrderDetail mPurchaseOrderDetail;


    /**
     * Left-button callback; while it is null, left-button clicks do nothing.
     */
    private OnLeftClickListener onLeftClickListener;

    /**
     * Subscriber of the most recent detail request; notifyRefresh disposes it before starting a
     * new request, so only the newest response is applied.
     */
    private ApiDataSubscriber<PurchaseOrderDetail> httpPurchaseOrderDetail;
    /**
     * Holds the last value passed to setLoadViewStatus; the retry text reacts to taps only while
     * this is FAIL.
     */
    private int mStatus;
    private final int LOADING = 0, SUCCESS = 1, EMPTY = 2, FAIL = 3;
    /**
     * 来源
     */
    private int mFromType;
    /**
     * True while the list panel and mask are shown; it is updated at the end of setViewStatus.
     */
    private boolean mExpand = false;
    /**
     * Set false while the mask fade runs; the expand, mask and cancel handlers ignore taps until
     * onAnimationEnd sets it back to true.
     */
    private boolean isAnimEnd = true;

    /**
     * The order matters: views must be found before listeners and the adapter are attached, the
     * panel starts collapsed with no animation, and the request runs last so its callbacks find
     * everything set up.
     */
    public PurchaseOrderRelativeLayout(Context context, @FromType int fromType) {
        super(context);
        inflate(context, R.layout.layout_sale_order, this);
        mFromType = fromType;

        initViews();
        initListeners();
        initRecyclerView();
        initDatas();
        setViewStatus(false, false);
        EventBusUtils.register(this);
        setLoadViewStatus(LOADING);
        httpPurchaseOrderDetail();
    }

    /**
     * Runs on the main thread. The REFRESH_PURCHASE_ORDER code resets the load text and requests
     * again, but unlike notifyRefresh it keeps the current rows and does not dispose a pending
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage<Object> message) {
        switch (message.getCode()) {
            case Constants.EventCode.REFRESH_PURCHASE_ORDER:
                setLoadViewStatus(LOADING);
                httpPurchaseOrderDetail();
                break;
        }
    }

    /**
     * Pairs with the register call in the constructor so the bus no longer delivers events to a
     * detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        EventBusUtils.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Binds every view field from the inflated layout; every other init method depends on these
     * being non-null.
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

    private void initListeners() {
        // Toggles the panel. setViewStatus flips mExpand first, so the check below is true only
        // when the panel has just opened, and opening always reloads the list from scratch.
        iv_expand.setOnClickListener(v -> {
            if (isAnimEnd) {
                setViewStatus(!mExpand, true);
                if (mExpand) {
                    notifyRefresh();
                }
            }
        });
        // Tapping the dimmed mask collapses the panel, the same as the cancel text.
        view_mask.setOnClickListener(v -> {
            if (isAnimEnd) {
                setViewStatus(false, true);
            }
        });
        tv_cancel.setOnClickListener(v -> {
            if (isAnimEnd) {
                setViewStatus(false, true);
            }
        });
        // In the FAIL state this text acts as a retry button; in any other state the tap is
        // ignored.
        tv_load_text.setOnClickListener(v -> {
            if (mStatus == FAIL) {
                setLoadViewStatus(LOADING);
                showLoadingView();
                httpPurchaseOrderDetail();
            }
        });
        bt_left.setOnClickListener(v -> {
            if (onLeftClickListener != null) {
                onLeftClickListener.onLeftClick(v, PurchaseOrderRelativeLayout.this);
            }
        });
        // Needs a saved bill id above zero; otherwise it shows a toast and stops.
        bt_right.setOnClickListener(v -> {
            PageByValue pageByValue = PageByValueUtils.getPageByValue();
            if (pageByValue.getBillId() <= 0) {
                ToastUtils.show("\u6ca1\u6709\u6570\u636e\uff0c\u8bf7\u5148\u6dfb\u52a0");
                return;
            }
            BaseActivity activity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
            if (activity == null) {
                return;
            }
            // Starts the list screen and the detail screen together, with the detail on top, so
            // going back from the detail lands on the list. Only the detail intent carries billId.
            Intent[] intents = {new Intent(getContext(), PurchaseOrderListActivity.class), new Intent(getContext(), PurchaseOrderDetailActivity.class)};
            intents[1].putExtra("billId", pageByValue.getBillId());
            activity.startActivities(intents);
        });
        // Deletes the whole bill, unlike the row-level delete icon.
        tv_delete.setOnClickListener(v -> showDeleteDialog());
    }

    /**
     * Load-more is turned off because one request returns every row. Both refresh callbacks
     * therefore just refetch the whole bill.
     */
    private void initRecyclerView() {
        refresh_layout.setEnableLoadMore(false);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PurchaseOrderDetailAdapter(1);
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpPurchaseOrderDetail();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                httpPurchaseOrderDetail();
            }
        });
        // Only the row's delete icon is handled here; other child clicks are ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PurchaseOrderDetail.Details details = mAdapter.getData().get(position);
            if (view.getId() == R.id.iv_delete) {
                showDeleteDialog(details);
            }
        });
        // Opens the row editor dialog, which needs a FragmentActivity for its fragment manager.
        // The row is read-only unless the bill's belongs field passes the
        // PURCHASES_ARRIVALS_UPDATE check.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            FragmentActivity activity = ActivityUtils.getFragmentActivity(getContext());
            if (activity == null) {
                return;
            }
            PurchaseOrderDetail.Details details = mAdapter.getData().get(position);
            // 2: editable, 3: read-only
            int type = PermsTreeUtils.isHasOr(mPurchaseOrderDetail.getHeader().getBelongs(), PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_UPDATE) ? 2 : 3;
            // After a successful edit, notifyRefresh clears and reloads the list so totals and
            // rows match the server.
            PurchaseOrderDFragment.newInstance().setSaleOrderDetailRows(details, type)
                    .setOnEditSuccessListener((dFragment, rows) -> notifyRefresh())
                    .show(activity.getSupportFragmentManager());
        });
    }

    /**
     * mFromType picks which buttons show; a value other than the two constants leaves the layout's
     * own visibility.
     */
    private void initDatas() {
        switch (mFromType) {
            case SUBMIT:
                bt_left.setVisibility(View.GONE);
                bt_right.setVisibility(View.VISIBLE);
                break;

            case ADD_SUBMIT:
                bt_left.setVisibility(View.VISIBLE);
                bt_right.setVisibility(View.VISIBLE);
                bt_left.setText("\u52a0\u5165\u91c7\u8d2d\u5355");
                break;
        }
    }

    /**
     * Visibility changes at once in both directions. When collapsing with animation, the mask is
     * already GONE, but the fade's start callback makes it VISIBLE again and its end callback
     * hides it, so the mask still fades out.
     */
    private void setViewStatus(boolean isExpand, boolean isAnim) {
        if (isExpand) {
            view_mask.setVisibility(VISIBLE);
            rl_list.setVisibility(VISIBLE);
            if (isAnim) {
                setMaskViewAlphaAnim(true);
                rl_list.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_in));
            }
        } else {
            view_mask.setVisibility(GONE);
            rl_list.setVisibility(GONE);
            if (isAnim) {
                setMaskViewAlphaAnim(false);
                rl_list.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_out));
            }
        }
        mExpand = isExpand;
    }

    /**
     * 设置状态布局的整体状态
     *
     * @param status The status of {@link #mStatus}
     */
    private void setLoadViewStatus(int status) {
        switch (status) {
            case LOADING:
                tv_load_text.setText("\u83b7\u53d6\u4e2d...");
                tv_load_text.setVisibility(VISIBLE);
                tv_total_price.setVisibility(View.GONE);
                tv_number.setVisibility(GONE);
                tv_delete.setVisibility(View.GONE);
                break;

            case SUCCESS:
                tv_load_text.setVisibility(GONE);
                tv_total_price.setVisibility(View.VISIBLE);
                ll_number.setVisibility(VISIBLE);
                PurchaseOrderDetail.Header header = mPurchaseOrderDetail.getHeader();
                if (PermsTreeUtils.isHasOr(header.getBelongs(), PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_DELETE)) {
                    tv_delete.setVisibility(VISIBLE);
                } else {
                    tv_delete.setVisibility(GONE);
                }
                break;

            case EMPTY:
                tv_load_text.setVisibility(GONE);
                tv_total_price.setVisibility(VISIBLE);
                tv_number.setVisibility(GONE);
                tv_delete.setVisibility(GONE);
                break;

            case FAIL:
                tv_load_text.setText("-\u70b9\u6211\u66f4\u65b0-");
                tv_load_text.setVisibility(VISIBLE);
                tv_total_price.setVisibility(View.GONE);
                tv_number.setVisibility(GONE);
                tv_delete.setVisibility(GONE);
                break;
        }
        mStatus = status;
    }

    /**
     * 列表布局的显示/隐藏，加载布局
     */
    private void showLoadingView() {
        state_layout.showLoadingView();
        ll_number.setVisibility(GONE);
    }


    /**
     * Fades the mask over 400 ms, from 0 to 1 to show it or from 1 to 0 to hide it. isAnimEnd is
     * cleared before start so taps are blocked for the whole run.
     */
    private void setMaskViewAlphaAnim(boolean isShow) {
        isAnimEnd = false;
        ObjectAnimator animator;
        if (isShow) {
            animator = ObjectAnimator.ofFloat(view_mask, "alpha", 0f, 1f);
        } else {
            animator = ObjectAnimator.ofFloat(view_mask, "alpha", 1f, 0f);
        }
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAnimEnd = false;
                view_mask.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimEnd = true;
                if (!isShow) {
                    view_mask.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Caps the badge text at two digits, for example 150 gives "99+" and 7 gives "7". It always
     * makes the badge visible, even for 0. The null check only matters if it is called before
     * initViews.
     */
    public void setNumber(int num) {
        if (tv_number == null) {
            return;
        }
        String text = num > 99 ? "99+" : String.valueOf(num);
        tv_number.setVisibility(VISIBLE);
        tv_number.setText(text);
    }

    /**
     * Public form of setHeaderData that writes the same three fields; the header must not be null,
     * since there is no guard here.
     */
    public void updateSummaryData(PurchaseOrderDetail.Header header) {
        tv_record_number.setText(String.format(Locale.getDefault(), "\u8bb0\u5f55\u6570\uff1a%s", header.getRecordNum()));
        tv_total_number.setText(String.format(Locale.getDefault(), "\u914d\u4ef6\u603b\u6570\uff1a%s", header.getQty()));
        tv_total_price.setText(UiHelper.formatPrice(header.getTaxedAmount()));
    }

    /**
     * The message includes the bill number from the loaded header. Each of the two hollow buttons
     * closes the dialog first and then deletes the bill, with type 2 or type 1. The solid button
     * gets no action here.
     */
    private void showDeleteDialog() {
        MultipleDialog dialog = new MultipleDialog(getContext());
        dialog.setTitleText("\u63d0\u793a")
                .setContentText(String.format(Locale.getDefault(), "\u60a8\u786e\u5b9a\u8981\u5220\u9664\u300c%s\u300d\u5355\u636e\u5417\uff1f", mPurchaseOrderDetail.getHeader().getBillNo()))
                .setOrientation(LinearLayout.VERTICAL)
                .addSolidBtn("\u53d6\u6d88")
                .addHollowBtn("\u5220\u9664\u5e76\u91cd\u65b0\u5f00\u5355", d -> {
                    d.dismiss();
                    httpDeletePurchaseOrder(2);
                })
                .addHollowBtn("\u5220\u9664", d -> {
                    d.dismiss();
                    httpDeletePurchaseOrder(1);
                }).show();
    }

    /**
     * When only one row is left, the dialog offers the two leave-the-screen outcomes, types 2 and
     * 1, as the whole-bill delete does. With more rows, a two-button confirm deletes with type 0,
     * which stays on the screen and reloads.
     */
    private void showDeleteDialog(PurchaseOrderDetail.Details details) {
        boolean isLastOne = mAdapter.getData().size() == 1;
        if (isLastOne) {
            MultipleDialog dialog = new MultipleDialog(getContext());
            dialog.setTitleText("\u63d0\u793a")
                    .setContentText("\u8be5\u5355\u636e\u4ec5\u5269\u4e00\u6761\u660e\u7ec6\uff0c\u5220\u9664\u540e\u5355\u636e\u4e5f\u5c06\u5220\u9664\uff0c\u662f\u5426\u7ee7\u7eed")
                    .setOrientation(LinearLayout.VERTICAL)
                    .addSolidBtn("\u53d6\u6d88")
                    .addHollowBtn("\u5220\u9664\u5e76\u91cd\u65b0\u5f00\u5355", d -> {
                        d.dismiss();
                        httpDeletePurchaseOrderDetail(details, 2);
                    })
                    .addHollowBtn("\u5220\u9664", d -> {
                        d.dismiss();
                        httpDeletePurchaseOrderDetail(details, 1);
                    }).show();

        } else {
            new MultiDialog(getContext())
                    .setTitleText("\u63d0\u793a")
                    .setContentText("\u786e\u8ba4\u662f\u5426\u5220\u9664\u8be5\u6761\u5355\u636e\u660e\u7ec6\uff1f")
                    .setLeftBtn("\u53d6\u6d88")
                    .setRightBtn("\u786e\u5b9a", d -> {
                        d.dismiss();
                        httpDeletePurchaseOrderDetail(details, 0);
                    }).show();
        }
    }

    /**
     * Skips a null header so a response without one leaves the previous summary text in place.
     */
    private void setHeaderData(PurchaseOrderDetail.Header header) {
        if (header == null) {
            return;
        }
        tv_record_number.setText(String.format(Locale.getDefault(), "\u8bb0\u5f55\u6570\uff1a%s", header.getRecordNum()));
        tv_total_number.setText(String.format(Locale.getDefault(), "\u914d\u4ef6\u603b\u6570\uff1a%s", header.getQty()));
        tv_total_price.setText(UiHelper.formatPrice(header.getTaxedAmount()));
    }

    /**
     * Ends any refresh animation and disposes the previous request before clearing rows. This
     * keeps a late response from refilling the list after it is emptied. It then scrolls to the
     * top and refetches.
     */
    private void notifyRefresh() {
        if (httpPurchaseOrderDetail != null) {
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            httpPurchaseOrderDetail.dispose();
        }
        showLoadingView();
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        httpPurchaseOrderDetail();
    }

    /**
     * With no saved bill or an id of zero or less, no request is sent. The price is reset to a
     * formatted "0", the empty state is shown, and the right button is disabled. Otherwise the
     * button is enabled and the detail is fetched.
     */
    private void httpPurchaseOrderDetail() {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        if (pageByValue == null || pageByValue.getBillId() <= 0) {
            refresh_layout.finishRefresh(0);
            tv_total_price.setText(UiHelper.formatPrice("0"));
            setLoadViewStatus(EMPTY);
            state_layout.showEmptyView();
            bt_right.setEnabled(false);
        } else {
            bt_right.setEnabled(true);
            BaseActivity activity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
            httpPurchaseOrderDetail = HttpManager.purchaseOrderDetail(pageByValue.getBillId(), null)
                    .subscribeWith(new ApiDataSubscriber<PurchaseOrderDetail>(activity) {
                        @Override
                        protected void onSuccess(String msg, PurchaseOrderDetail ret) {
                            refresh_layout.finishRefresh(0);
                            mPurchaseOrderDetail = ret;
                            int number = 0;
                            if (ret != null && ret.getDetails() != null) {
                                number = ret.getDetails().size();
                            }
                            setNumber(number);
                            if (ret != null) {
                                setHeaderData(ret.getHeader());
                                mAdapter.setPurchaseOrderDetail(ret);
                                mAdapter.setData(ret.getDetails());
                            }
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
                        protected void onError(ErrorInfo<PurchaseOrderDetail> ret) {
                            refresh_layout.finishRefresh(false);
                            if (mAdapter.getData().size() == 0) {
                                state_layout.showErrorView(ret);
                                setLoadViewStatus(FAIL);
                            } else {
                                super.onError(ret);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the bill id plus a one-element id list, for example bill 7 and row 42 give
     * {"billId":7,"ids":[42]}. Returns silently when no BaseActivity is found.
     */
    private void httpDeletePurchaseOrderDetail(PurchaseOrderDetail.Details details, int type) {
        BaseActivity activity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
        if (activity == null) {
            return;
        }
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        Map<String, Object> param = new HashMap<>();
        param.put("billId", pageByValue.getBillId());
        List<Long> ids = new ArrayList<>();
        ids.add(details.getId());
        param.put("ids", ids);
        activity.showDialog(false);
        HttpManager.deletePurchaseDetail(param)
                .subscribe(new ApiDataSubscriber<Object>(activity) {
                    @Override
                    protected void onSuccess(String msg, Object ret) {
                        activity.showToast("\u5220\u9664\u6210\u529f");
                        // Type 0 removes the row locally and refetches totals. Type 1 clears the
                        // saved "pageByValue" entry and goes to the main screen. Type 2 opens
                        // CheckPartActivity. Any other value only shows the toast.
                        switch (type) {
                            case 0:
                                mAdapter.getData().remove(details);
                                mAdapter.notifyDataSetChanged();
                                httpPurchaseOrderDetail();
                                break;
                            case 1:
                                SPUtils.remove("pageByValue");
                                ActivityUtils.toMainActivity();
                                break;
                            case 2:
                                CheckPartActivity.startClearSingleTop(getContext());
                                break;
                        }
                    }
                });
    }

    /**
     * Sends the bill id itself as the one-element id list, for example bill 7 gives {"ids":[7]}.
     * Returns silently when no BaseActivity is found.
     */
    private void httpDeletePurchaseOrder(int type) {
        BaseActivity activity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
        if (activity == null) {
            return;
        }
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        Map<String, Object> param = new HashMap<>();
        List<Long> list = new ArrayList<>();
        list.add(pageByValue.getBillId());
        param.put("ids", list);
        activity.showDialog(false);
        HttpManager.deletePurchaseOrder(param)
                .subscribe(new ApiDataSubscriber<Object>(activity) {
                    @Override
                    protected void onSuccess(String msg, Object ret) {
                        activity.showToast("\u5220\u9664\u6210\u529f");
                        // There is no type 0 branch here, because the whole bill is gone and the
                        // screen cannot stay. Type 1 clears the saved bill and returns to the main
                        // screen, and type 2 opens CheckPartActivity.
                        switch (type) {
                            case 1:
                                SPUtils.remove("pageByValue");
                                ActivityUtils.toMainActivity();
                                break;
                            case 2:
                                CheckPartActivity.startClearSingleTop(getContext());
                                break;
                        }
                    }
                });
    }

    private void httpUpdateHeader() {
        BaseActivity activity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
        if (activity == null) {
            return;
        }
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        Map<String, Object> param = new HashMap<>();
        param.put("id", pageByValue.getBillId());
        param.put("page", 1);

    }


    /**
     * Returns this so the setter can be chained right after the constructor.
     */
    public PurchaseOrderRelativeLayout setOnLeftClickListener(OnLeftClickListener listener) {
        this.onLeftClickListener = listener;
        return this;
    }


    /**
     * Gets both the clicked button and this layout, so the caller can act on the layout without
     * keeping its own reference.
     */
    public interface OnLeftClickListener {

        void onLeftClick(View v, PurchaseOrderRelativeLayout layout);
    }


    /**
     * Restricts the constructor's fromType argument to SUBMIT or ADD_SUBMIT for lint checks; with
     * SOURCE retention it has no effect at runtime.
     */
    @IntDef({SUBMIT, ADD_SUBMIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromType {

    }
}
