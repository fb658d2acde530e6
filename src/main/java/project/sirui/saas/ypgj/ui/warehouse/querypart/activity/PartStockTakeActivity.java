/*
 * Shows one part's stock-take screen. The part id arrives as an intent extra,
 * HttpManager.partDetail loads the part, setData fills the header and summary quantities, and the
 * part's stock groups go into a PartStockTakeAdapter that keeps at most one group expanded. The
 * request runs on create, on pull-to-refresh, after the tips dialog is confirmed, and whenever a
 * REFRESH_STOCK_TAKE event arrives, so the list can be reloaded after a stock take elsewhere.
 * mPartDetail holds the latest response and is passed whole to InventoryActivity together with the
 * tapped group and sub positions. A separate footer builder wires a four-column image grid to the
 * picture editor and viewer.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.TipsDialog;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.oldversion.Constants;
import project.sirui.saas.ypgj.ui.features.picture.PictureViewer;
import project.sirui.saas.ypgj.ui.query.activity.PartPictureActivity;
import project.sirui.saas.ypgj.ui.query.adapter.PartDetailPictureAdapter;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetail;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocks;
import project.sirui.saas.ypgj.ui.warehouse.querypart.adapter.PartStockTakeAdapter;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class PartStockTakeActivity extends BaseTitleActivity implements View.OnClickListener {
    public static final String INTENT_ID = "intent_id";

    /**
     * Part id read from INTENT_ID; -1 marks a missing extra and is also what every request sends
     * when no id was given.
     */
    private long mId;
    /**
     * Latest response from httpPartDetail, replaced on every success even when the server returns
     * null; the footer's image actions do nothing while it is null.
     */
    private PartDetail mPartDetail;

    private ImageView iv_image;
    private TextView tv_part_name;
    private TextView tv_part_oe;
    private TextView tv_brand;
    private TextView tv_veh_model;
    private TextView tv_place;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;

    private PartStockTakeAdapter mAdapter;

    /**
     * Kept as a field so the expand handler can scroll the tapped group to the top of the list.
     */
    private LinearLayoutManager layoutManager;

    private TextView tv_sum_qty;
    private TextView tv_sum_dyna_qty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getLongExtra(INTENT_ID, -1);
        // Without an id the activity returns before setContentView, so no views are bound and no
        // request is made.
        if (mId == -1) {
            return;
        }
        setContentView(R.layout.old_activity_stock_take);

        setTitleText("配件盘点");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorWhite);
        setLeftBtn(R.drawable.old_ic_back);

        initViews();
        initRecyclerView();

        // state_layout is only created inside initRecyclerView, so this line and showLoadingView
        // must stay after that call.
        state_layout.setBackgroundResource(R.drawable.old_shape_bottom_left_right_4_white);
        state_layout.showLoadingView();
        httpPartDetail();
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(EventMessage<Object> message) {
        super.onEventBus(message);
        // Other event codes are left to the base class; only this one reloads the part and its
        // stock groups.
        if (message.getCode() == Constants.EventCode.REFRESH_STOCK_TAKE) {
            httpPartDetail();
        }
    }

    private void initViews() {
        iv_image = findViewById(R.id.iv_image);
        tv_part_name = findViewById(R.id.tv_part_name);
        tv_part_oe = findViewById(R.id.tv_part_oe);
        tv_brand = findViewById(R.id.tv_brand);
        tv_veh_model = findViewById(R.id.tv_veh_model);
        tv_place = findViewById(R.id.tv_place);

        refresh_layout = findViewById(R.id.refresh_layout);
        recycler_view = findViewById(R.id.recycler_view);

        tv_sum_qty = findViewById(R.id.tv_sum_qty);
        tv_sum_dyna_qty = findViewById(R.id.tv_sum_dyna_qty);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                break;
        }
    }

    private void initRecyclerView() {
        mAdapter = new PartStockTakeAdapter();
        layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        // The state layout is built in code and handed to the adapter instead of being looked up
        // in initViews, so it cannot be used before this point.
        state_layout = new StateLayout(this);
        mAdapter.setStateLayout(state_layout);
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshListener(refreshLayout -> httpPartDetail());
        mAdapter.setOnItemChildClickListener((adapter, view, position, clickPosition) -> {
            switch (view.getId()) {
                case R.id.tv_store_name:
                    // The adapter keeps one expanded group, or -1 for none. Tapping the open group
                    // collapses it by removing its stock rows, for example group 2 with 3 stock
                    // entries gives notifyItemRangeRemoved(3, 3). Tapping another group first
                    // removes the old group's rows and redraws its header, then inserts the new
                    // group's rows right after it.
                    final int oldExpandPosition = mAdapter.getExpandPosition();
                    if (oldExpandPosition == position) {
                        mAdapter.setExpandPosition(-1);
                        mAdapter.notifyItemRangeRemoved(position + 1, mAdapter.getData().get(position).getStock().size());
                    } else {
                        mAdapter.setExpandPosition(position);
                        if (oldExpandPosition != -1) {
                            mAdapter.notifyItemRangeRemoved(oldExpandPosition + 1, mAdapter.getData().get(oldExpandPosition).getStock().size());
                            mAdapter.notifyItemChanged(oldExpandPosition);
                        }
                        mAdapter.notifyItemRangeInserted(position + 1, mAdapter.getData().get(position).getStock().size());
                    }
                    // The tapped group's own row is redrawn in both branches so its expanded or
                    // collapsed look matches the new expand position.
                    mAdapter.notifyItemChanged(position);
                    // Scrolling only happens when a group was opened, which brings its header and
                    // newly inserted rows into view.
                    if (oldExpandPosition != position) {
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                    break;
                case R.id.ll_sub_content:
                    break;
                case R.id.tv_stock_take:
                    Intent intent = new Intent(this, InventoryActivity.class);
                    // The whole PartDetail is passed, so InventoryActivity locates the stock row
                    // through the group position and the click position within that group.
                    intent.putExtra("intent_object_stock", mPartDetail);
                    intent.putExtra("intent_group_position", position);
                    intent.putExtra("intent_sub_position", clickPosition);
                    startActivity(intent);
                    break;
            }
        });
    }

    private void setData(PartDetail partDetail) {
        if (partDetail == null) {
            return;
        }

        tv_part_name.setText(partDetail.getName());
        tv_part_oe.setText(partDetail.getCode());
        // Brand, vehicle model and production place are hidden when empty so blank labels take no
        // space; the text is set either way.
        tv_brand.setVisibility(TextUtils.isEmpty(partDetail.getBrand()) ? View.GONE : View.VISIBLE);
        tv_brand.setText(partDetail.getBrand());
        tv_veh_model.setVisibility(TextUtils.isEmpty(partDetail.getVehModel()) ? View.GONE : View.VISIBLE);
        tv_veh_model.setText(partDetail.getVehModel());
        tv_place.setVisibility(TextUtils.isEmpty(partDetail.getProductionPlace()) ? View.GONE : View.VISIBLE);
        tv_place.setText(partDetail.getProductionPlace());

        tv_sum_qty.setText(partDetail.getSumQty());
        tv_sum_dyna_qty.setText(partDetail.getSumDynaQty());
    }

    private ImageView footer_iv_add_image;
    private RecyclerView footer_recycler_view;
    private PartDetailPictureAdapter imageAdapter;

    private View getFooterView() {
        // Inflated against recycler_view without attaching, so the list's layout params apply but
        // the adapter decides where the footer goes.
        View view = getLayoutInflater().inflate(R.layout.old_footer_part_detail_image, recycler_view, false);
        footer_iv_add_image = view.findViewById(R.id.iv_add_image);
        footer_recycler_view = view.findViewById(R.id.recycler_view);
        footer_recycler_view.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new PartDetailPictureAdapter();
        footer_recycler_view.setAdapter(imageAdapter);

        footer_iv_add_image.setOnClickListener(v -> {
            if (mPartDetail == null) {
                return;
            }
            Intent intent = new Intent(this, PartPictureActivity.class);
            intent.putExtra("intent_part_id", mId);
            // The cast requires getRealImageData to return an ArrayList at runtime, otherwise a
            // ClassCastException is thrown; the editor's result comes back under request code
            // 6001.
            intent.putStringArrayListExtra("intent_list_image", (ArrayList<String>) imageAdapter.getRealImageData());
            startActivityForResult(intent, 6001);
        });
        imageAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            String tag = imageAdapter.getData().get(position);
            switch (tag) {
                // The grid contains a placeholder entry tagged sr_add_image, and tapping it
                // behaves like the add button; any other entry opens the viewer at the tapped
                // position.
                case "sr_add_image":
                    if (mPartDetail == null) {
                        return;
                    }
                    Intent intent = new Intent(this, PartPictureActivity.class);
                    intent.putExtra("intent_part_id", mId);
                    intent.putStringArrayListExtra("intent_list_image", (ArrayList<String>) imageAdapter.getRealImageData());
                    startActivityForResult(intent, 6001);
                    break;
                default:
                    PictureViewer.create(imageAdapter.getRealImageData())
                            .setCurrentItem(position)
                            .start(this);
                    break;
            }
        });
        return view;
    }

    private void showTipsDialog(String tips) {
        new TipsDialog(this)
                .setTitleText("该配件暂时无法盘点")
                .setContentText(tips)
                .setConfirmBtn("确定", new TipsDialog.OnClickListener() {
                    @Override
                    public void onClick(TipsDialog dialog) {
                        dialog.dismiss();
                        // Confirming the dialog reloads the part so the screen shows the server's
                        // current state.
                        httpPartDetail();
                    }
                })
                .show();
    }

    @SuppressLint("CheckResult")
    private void httpPartDetail() {
        HttpManager.partDetail(mId, 0L)
                .subscribe(new ApiDataSubscriber<PartDetail>(this) {
                    @Override
                    protected void onSuccess(String message, PartDetail data) {
                        // finishRefresh is called first so the pull-to-refresh indicator stops
                        // whatever the data turns out to be.
                        refresh_layout.finishRefresh(0);
                        mPartDetail = data;

                        // When the response is null, the previous header and list are left as they
                        // were, and the check below decides the view from that old list.
                        if (data != null) {
                            setData(data);
                            List<PartDetailStocks> datas = data.getStocks();
                            mAdapter.setData(datas);
                            mAdapter.notifyDataSetChanged();
                        }

                        // An empty stock list shows the empty view; otherwise the loading or error
                        // view is replaced by the content.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<PartDetail> error) {
                        super.onError(error);
                        refresh_layout.finishRefresh(false);
                        // The error view only covers the screen when nothing has been loaded yet;
                        // after a failed refresh the earlier list stays visible.
                        if (mAdapter.getData().size() == 0) {
                            state_layout.showErrorView(error);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void httpCheck(int position, int clickPosition) {

    }
}
