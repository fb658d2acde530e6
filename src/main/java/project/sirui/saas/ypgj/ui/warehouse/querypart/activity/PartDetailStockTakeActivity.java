/*
 * Shows one part's details for stocktaking. It loads the part from the server by part id and owner
 * company id, fills the header text views and totals, lists its stock groups as expandable rows,
 * and puts a picture grid in the list footer. httpPartDetail is the one reload path; it runs at
 * start, on pull-to-refresh, on the REFRESH_STOCK_TAKE event, after an error tip is confirmed and
 * after returning from the picture editor. Tapping a stock row's stocktake button first calls
 * httpCheck, and only a successful answer opens EditInventoryActivity. mPartDetail holds the last
 * loaded detail and gates the more dialog and picture editing.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.activity;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import project.sirui.saas.ypgj.ui.sales.querypart.adapter.PartDetailAdapter;
import project.sirui.saas.ypgj.ui.sales.querypart.dialog.PartDetailMoreDialog;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetail;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocks;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocksStock;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 配件详情
 */
public class PartDetailStockTakeActivity extends BaseTitleActivity implements View.OnClickListener {
	/**
	 * Extra keys callers use to pass the part id and owner company id as longs.
	 */
	public static final String INTENT_ID = "intent_id";
	public static final String INTENT_OWNER_COMPANY_ID = "intent_ownerCompanyId";

	/**
	 * Both fall back to -1 when the extra is absent; the owner company id is sent to the server as
	 * is, even when it is -1.
	 */
	private long mId, mOwnerCompanyId;
	private TextView tv_more, tv_part_name, tv_part_oe, tv_brand, tv_veh_model, tv_place;
	private ImageView iv_image;

	private RecyclerView recycler_view;
	private SRRefreshLayout refresh_layout;

	//footer
	private ImageView footer_iv_add_image;
	private RecyclerView footer_recycler_view;

	private TextView tv_sum_qty, tv_sum_dyna_qty;

	// 更多dialog
	private PartDetailMoreDialog moreDialog = null;

	private PartDetailAdapter mAdapter;
	private PartDetailPictureAdapter imageAdapter;
	private LinearLayoutManager layoutManager;

	/**
	 * Detail from the last successful response; it stays null until then, and a null body resets
	 * it to null.
	 */
	private PartDetail mPartDetail;

	private StateLayout state_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mId = getIntent().getLongExtra(INTENT_ID, -1);
		mOwnerCompanyId = getIntent().getLongExtra(INTENT_OWNER_COMPANY_ID, -1);
		// Without a part id the method returns before inflating the layout, so no views, list or
		// request are set up.
		if (mId == -1) {
			return;
		}

		setContentView(R.layout.old_activity_part_detail_stock_take);

		setTitleText("配件详情");
		setTitleTextColor(R.color.colorText1);
		setTitleBarBackground(R.color.colorWhite);
		setLeftBtn(R.drawable.old_ic_back);

		// The order matters: initRecyclerView uses the views found by initViews. It also creates
		// state_layout and, through getFooterView, imageAdapter, which the lines below and setData
		// rely on.
		initViews();
		initRecyclerView();
		initDatas();

		state_layout.setBackgroundResource(R.drawable.old_shape_bottom_left_right_4_white);
		// The adapter's state layout shows a loading view until the first response replaces it
		// with content, empty or error.
		state_layout.showLoadingView();
		httpPartDetail();
	}

	@Override
	protected void setStatusBar() {
		ImmersionBar.with(this).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).init();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBus(EventMessage<Object> eventMessage) {
		super.onEventBus(eventMessage);
		// Only this event code triggers a reload; every event is first passed to the base class.
		if (eventMessage.getCode() == Constants.EventCode.REFRESH_STOCK_TAKE) {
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
		tv_more = findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);

		refresh_layout = findViewById(R.id.refresh_layout);
		recycler_view = findViewById(R.id.recycler_view);

		tv_sum_qty = findViewById(R.id.tv_sum_qty);
		tv_sum_dyna_qty = findViewById(R.id.tv_sum_dyna_qty);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_more:
				showMoreDialog();
				break;
		}
	}

	private void initDatas() {
		// The title bar's right button appears only with the stocktaking read permission, and it
		// opens the records list for this part id.
		if (PermsTreeUtils.isHas("storage.partStocktaking.stocktaking.read")) {
			setRightBtn("查看盘点记录", view -> {
				Intent intent = new Intent(PartDetailStockTakeActivity.this, InventoryRecordActivity.class);
				intent.putExtra("intent_id", mId);
				startActivity(intent);
			});
		}
	}

	private void initRecyclerView() {
		mAdapter = new PartDetailAdapter();
		layoutManager = new LinearLayoutManager(this);
		recycler_view.setLayoutManager(layoutManager);
		state_layout = new StateLayout(this);
		mAdapter.setStateLayout(state_layout);
		mAdapter.addFooterView(getFooterView());
		recycler_view.setAdapter(mAdapter);
		refresh_layout.setOnRefreshListener(refreshLayout -> {
			httpPartDetail();
		});

		//展开库位
		mAdapter.setOnItemChildClickListener(((adapter, view1, groupPosition, subPosition) -> {
			switch (view1.getId()) {
				case R.id.tv_store_name: {
					// The adapter keeps at most one expanded group, and -1 means none. A group's
					// stock rows follow its header at groupPosition + 1, so tapping an expanded
					// group with 3 stocks removes 3 rows starting there. Switching groups first
					// removes the old group's rows and redraws its header, then inserts the new
					// group's rows.
					int currentPosition = mAdapter.getExpandPosition();
					if (currentPosition == groupPosition) {
						mAdapter.setExpandPosition(-1);//设置收缩
						mAdapter.notifyItemRangeRemoved(groupPosition + 1, mAdapter.getData().get(groupPosition).getStock().size());
					} else {
						mAdapter.setExpandPosition(groupPosition);
						if (currentPosition != -1) {
							mAdapter.notifyItemRangeRemoved(currentPosition + 1, mAdapter.getData().get(currentPosition).getStock().size());
							mAdapter.notifyItemChanged(currentPosition);
						}
						mAdapter.notifyItemRangeInserted(groupPosition + 1, mAdapter.getData().get(groupPosition).getStock().size());
					}
					mAdapter.notifyItemChanged(groupPosition);

					// When a different group was opened, the list scrolls so that group's header
					// becomes the first visible row.
					if (currentPosition != groupPosition) {//移动第一条可视位置
						layoutManager.scrollToPositionWithOffset(groupPosition, 0);
					}

					break;
				}
				// Taps on a stock row's content area do nothing.
				case R.id.ll_sub_content: {
					break;
				}
				case R.id.tv_stock_take: {
					// The editor opens only after the server confirms the stock can be stocktaken.
					httpCheck(groupPosition, subPosition);
					break;
				}
			}
		}));
	}

	private void setData(PartDetail partDetail) {
		if (partDetail == null) {
			return;
		}
		tv_part_name.setText(partDetail.getName());
		tv_part_oe.setText(partDetail.getCode());
		// Brand, vehicle model and production place are hidden when empty instead of showing
		// blank.
		tv_brand.setVisibility(TextUtils.isEmpty(partDetail.getBrand()) ? View.GONE : View.VISIBLE);
		tv_brand.setText(partDetail.getBrand());
		tv_veh_model.setVisibility(TextUtils.isEmpty(partDetail.getVehModel()) ? View.GONE : View.VISIBLE);
		tv_veh_model.setText(partDetail.getVehModel());
		tv_place.setVisibility(TextUtils.isEmpty(partDetail.getProductionPlace()) ? View.GONE : View.VISIBLE);
		tv_place.setText(partDetail.getProductionPlace());

		tv_sum_qty.setText(partDetail.getSumQty());
		tv_sum_dyna_qty.setText(partDetail.getSumDynaQty());

		// The footer grid is replaced with the image URLs from the server.
		imageAdapter.setData(partDetail.getImageUrls());
		imageAdapter.notifyDataSetChanged();
	}

	//  footer view
	private View getFooterView() {
		// Inflated against the list without attaching, so its layout params fit the RecyclerView.
		// This method also creates imageAdapter, so it must run before setData.
		View footer_view = getLayoutInflater().inflate(R.layout.old_footer_part_detail_image, recycler_view, false);
		footer_iv_add_image = footer_view.findViewById(R.id.iv_add_image);
		footer_recycler_view = footer_view.findViewById(R.id.recycler_view);
		footer_recycler_view.setNestedScrollingEnabled(false);
		// Pictures are laid out four per row.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
		footer_recycler_view.setLayoutManager(gridLayoutManager);
		imageAdapter = new PartDetailPictureAdapter();
		footer_recycler_view.setAdapter(imageAdapter);

		// The add-picture button is shown only with the basics.parts.update permission.
		footer_iv_add_image.setVisibility(PermsTreeUtils.isHas("basics.parts.update") ? View.VISIBLE : View.GONE);
		footer_iv_add_image.setOnClickListener(view -> {
			// Ignored until a detail has loaded.
			if (mPartDetail == null) {
				return;
			}
			Intent intent = new Intent(PartDetailStockTakeActivity.this, PartPictureActivity.class);
			intent.putExtra("intent_part_id", mId);
			// Only the real image URLs are passed to the editor, and its result returns under
			// request code 6001, which onActivityResult handles.
			intent.putStringArrayListExtra("intent_list_image", (ArrayList<String>) imageAdapter.getRealImageData());
			startActivityForResult(intent, 6001);
		});

		imageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			String item = imageAdapter.getData().get(position);
			switch (view.getId()) {
				case R.id.iv_image:
					// An item equal to "sr_add_image" acts as an add tile and opens the same
					// editor as the add button. Any other item opens the viewer over the real
					// image list at the tapped position.
					switch (item) {
						case "sr_add_image":
							if (mPartDetail == null) {
								return;
							}
							Intent intent = new Intent(PartDetailStockTakeActivity.this, PartPictureActivity.class);
							intent.putExtra("intent_part_id", mId);
							intent.putStringArrayListExtra("intent_list_image", (ArrayList<String>) imageAdapter.getRealImageData());
							startActivityForResult(intent, 6001);
							break;
						default:
							PictureViewer.create(imageAdapter.getRealImageData()).setCurrentItem(position).start(PartDetailStockTakeActivity.this);
							break;
					}
					break;
			}
		});

		return footer_view;
	}

	private void showMoreDialog() {
		if (mPartDetail == null) {
			return;
		}
		// The dialog is created once and reused, with the current detail set on it each time it
		// opens.
		if (moreDialog == null) {
			moreDialog = new PartDetailMoreDialog(this);
		}
		moreDialog.setData(mPartDetail);
		moreDialog.show();
	}

	// 配件详情
	private void httpPartDetail() {
		HttpManager.partDetail(mId, mOwnerCompanyId).subscribe(new ApiDataSubscriber<PartDetail>(this) {
			@Override
			protected void onSuccess(String s, PartDetail partDetail) {
				// The pull-to-refresh indicator is ended on success and on error alike.
				refresh_layout.finishRefresh(0);
				mPartDetail = partDetail;
				// With a null body the adapter keeps its previous rows, so the empty check below
				// is based on those rows.
				if (partDetail != null) {
					setData(partDetail);

					List<PartDetailStocks> stocks = partDetail.getStocks();
					mAdapter.setData(stocks);
					mAdapter.notifyDataSetChanged();
				}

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
				// The error view replaces the list only when no rows are shown yet; otherwise the
				// existing rows stay visible.
				if (mAdapter.getData().size() == 0) {
					state_layout.showErrorView(error);
				}
			}
		});
	}

	// 检查库存是否可盘点
	private void httpCheck(int groupPosition, int subPosition) {
		showDialog();
		// The stock is looked up in the current adapter data by the tapped row's group and sub
		// indices.
		PartDetailStocksStock stock = mAdapter.getData().get(groupPosition).getStock().get(subPosition);
		// The check request carries the stock's identifiers, batch number, property and quantity,
		// together with this part's id.
		Map<String, Object> map = new HashMap<>();
		map.put("stock_id", stock.getStockId());
		map.put("supplierId", stock.getSupplierId());
		map.put("owner_company_id", stock.getOwnerCompanyId());
		map.put("warehouse_id", stock.getWarehouseId());
		map.put("position_id", stock.getPositionId());
		map.put("part_id", mId);
		map.put("batch_no", stock.getBatchNo());
		map.put("property", stock.getProperty());
		map.put("qty", stock.getQty());
		HttpManager.check(map).subscribe(new ApiDataSubscriber<Object>(this) {
			@Override
			protected void onSuccess(String s, Object o) {
				// The editor gets the whole cached detail plus both indices rather than the single
				// stock, so it locates the row from them.
				Intent intent = new Intent(PartDetailStockTakeActivity.this, EditInventoryActivity.class);
				intent.putExtra("intent_object_stock", mPartDetail);
				intent.putExtra("intent_group_position", groupPosition);
				intent.putExtra("intent_sub_position", subPosition);
				startActivity(intent);
			}

			@Override
			protected void onError(ErrorInfo<Object> error) {
				// The server's failure message is shown in a tips dialog.
				showTipsDialog(error.getMessage());
			}
		});
	}

	private void showTipsDialog(String message) {
		TipsDialog tipsDialog = new TipsDialog(this);
		tipsDialog.setTitleText("该配件暂时无法盘点").setContentText(message).setConfirmBtn("确定", new TipsDialog.OnClickListener() {
			@Override
			public void onClick(TipsDialog tipsDialog) {
				// Confirming the tip reloads the detail, so the list reflects the current stock
				// state.
				tipsDialog.dismiss();
				httpPartDetail();
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result from the picture editor's request 6001 is handled.
		if (resultCode == RESULT_OK && requestCode == 6001) {
			if (data != null) {
				// The returned list is shown at once and stored on the cached detail, then a
				// reload fetches the server's version. Without result data the method only
				// reloads.
				ArrayList<String> list = data.getStringArrayListExtra("intent_list_image");
				if (mPartDetail != null) {
					mPartDetail.setImageUrls(list);
				}
				imageAdapter.setData(list);
				imageAdapter.notifyDataSetChanged();
				httpPartDetail();
			} else {
				httpPartDetail();
			}
		}

	}

	@Override
	protected boolean isRegisterEvent() {
		// Returning true registers the activity for bus events, so onEventBus receives
		// REFRESH_STOCK_TAKE.
		return true;
	}
}
