/*
 * Lets the user count one stock row of a part, possibly split across several positions, and submit
 * the count as a stock-taking record. The part detail and two indexes from the intent pick the
 * row; its quantity becomes the book quantity and seeds the first editable row. The adapter's
 * rows, the footer add button and the quantity listener keep the real and profit-loss totals
 * current. The complete button checks the rows, asks for confirmation and posts a header plus one
 * detail per row. On success, or after the user acknowledges a data mismatch, a refresh event is
 * posted and the screen closes.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.dialog.SingleDialog;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.oldversion.Constants;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetail;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocks;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocksStock;
import project.sirui.saas.ypgj.ui.warehouse.querypart.adapter.InventoryAdapter;
import project.sirui.saas.ypgj.ui.warehouse.querypart.dialog.PositionDialog;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.Position;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class InventoryActivity extends BaseTitleActivity implements View.OnClickListener{
    public static final String INTENT_OBJECT_STOCK = "intent_object_stock";
    public static final String INTENT_GROUP_POSITION = "intent_group_position";
    public static final String INTENT_SUB_POSITION = "intent_sub_position";

    private ImageView iv_image;
    private TextView tv_part_name, tv_part_oe;
    private TextView tv_book_qty, tv_real_qty, tv_profit_loss_qty;
    private RecyclerView recycler_view;

    private LinearLayout ll_bottom;
    private Button bt_complete;

    private InventoryAdapter mAdapter;
    /**
     * Rows shown by the adapter; it starts with only the selected stock row, so row 0 is that same
     * object.
     */
    private List<PartDetailStocksStock> mStocks = new ArrayList<>();

    private PartDetail mPartDetail;
    /**
     * The stock row being counted; its ids fill the submitted header, and its warehouse and
     * position name seed every position picker.
     */
    private PartDetailStocksStock subItem;
    private int groupPosition, subPosition;
    /**
     * Captured once from the selected row in onCreate, so the header keeps the original property
     * and position even if row 0 is edited later.
     */
    private String property = "";
    /**
     * lossQty holds real minus book quantity and starts at 0 because real quantity initially
     * equals book quantity.
     */
    private long positionId, lossQty = 0L;

    /**
     * Property options cached after the first dictionary fetch.
     */
    private List<DictsOptions> propertyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPartDetail = (PartDetail) getIntent().getSerializableExtra(INTENT_OBJECT_STOCK);
        // Both indexes default to -1; they pick the group in the part's stocks and the row within
        // that group.
        groupPosition = getIntent().getIntExtra(INTENT_GROUP_POSITION, -1);
        subPosition = getIntent().getIntExtra(INTENT_SUB_POSITION, -1);
        // Without a part detail the method returns before any layout is set or views are bound.
        if (mPartDetail == null)
            return;

        subItem = mPartDetail.getStocks().get(groupPosition).getStock().get(subPosition);
        property = subItem.getProperty();
        positionId = subItem.getPositionId();

        setContentView(R.layout.old_activity_inventory);
        setTitleText("配件盘点");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorWhite);
        setLeftBtn(R.drawable.old_ic_back);

        initViews();
        initData();
        initRecyclerView();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }

    private void initViews() {
        iv_image = findViewById(R.id.iv_image);
        tv_part_name = findViewById(R.id.tv_part_name);
        tv_part_oe = findViewById(R.id.tv_part_oe);
        tv_book_qty = findViewById(R.id.tv_book_qty);
        tv_real_qty = findViewById(R.id.tv_real_qty);
        tv_profit_loss_qty = findViewById(R.id.tv_profit_loss_qty);
        recycler_view = findViewById(R.id.recycler_view);
        ll_bottom = findViewById(R.id.ll_bottom);
        bt_complete = findViewById(R.id.bt_complete);

        bt_complete.setOnClickListener(this);
    }

    private void initData() {
        tv_part_name.setText(mPartDetail.getName());
        tv_part_oe.setText(mPartDetail.getCode());
        // The selected row becomes the first editable row, and its quantity is shown as both book
        // and real quantity.
        mStocks.add(subItem);
        tv_book_qty.setText(String.valueOf(getTotalBookQty(subItem.getQty())));
        tv_real_qty.setText(subItem.getQty());
        tv_profit_loss_qty.setText(UiHelper.setProfitLoss(lossQty));

        // When the stock-taking flow setting is 1, the bottom bar needs the commit and financial
        // audit permissions; otherwise it also needs warehouse audit. INVISIBLE hides the bar but
        // keeps its space.
        SettingParamsBase settingParams = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
        if (settingParams.getFlow() != null && settingParams.getFlow().getStockTaking() == 1) {
            if (PermsTreeUtils.isHasAnd("storage.partStocktaking.stocktaking.commit", "storage.partStocktaking.stocktaking.financialAudit"))
                ll_bottom.setVisibility(View.VISIBLE);
            else
                ll_bottom.setVisibility(View.INVISIBLE);
        }
        else {
            if (PermsTreeUtils.isHasAnd("storage.partStocktaking.stocktaking.commit", "storage.partStocktaking.stocktaking.warehouseAudit",
                    "storage.partStocktaking.stocktaking.financialAudit"))
                ll_bottom.setVisibility(View.VISIBLE);
            else
                ll_bottom.setVisibility(View.INVISIBLE);
        }
    }

    private void initRecyclerView() {
        mAdapter = new InventoryAdapter(mStocks);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mAdapter);
        mAdapter.addFooterView(getFooterView());
        // Row child clicks: the position name opens the position picker, the property area loads
        // or reuses property options, and delete removes that row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_position_name:
                    showPositionDialog(position);
                    break;
                case R.id.ll_property:
                    httpDicts(position);
                    break;
                case R.id.tv_delete:
                    mAdapter.remove(position);
                    break;
            }
        });

        // Recomputes the totals on every quantity edit. Example: book 10 with rows of 4 and 5
        // gives real 9 and profit-loss -1.
        mAdapter.setOnQtyChangedListener(() -> {
            long realQty = getTotalRealQty();
            tv_real_qty.setText(String.valueOf(realQty));
            // Book quantity is reread from its label, which initData sets once.
            lossQty = realQty - getTotalBookQty(tv_book_qty.getText().toString());
            tv_profit_loss_qty.setText(UiHelper.setProfitLoss(lossQty));
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_complete:
                // Submission needs every row to have a quantity and then the user's confirmation.
                if (isPass()) showStockAddDialog();
                break;
        }
    }

    /**
     * Footer with an add button that appends an empty row for another position.
     */
    private View getFooterView() {
        View footerView = getLayoutInflater().inflate(R.layout.old_footer_inventory, recycler_view, false);
        footerView.findViewById(R.id.iv_add).setOnClickListener(v -> {
            mAdapter.addEmptyData();
        });
        return footerView;
    }

    /**
     * Shows a prompt and returns false at the first row with an empty quantity.
     */
    private boolean isPass() {
        for (PartDetailStocksStock stock : mAdapter.getData()) {
            if (TextUtils.isEmpty(stock.getQty())) {
                showToast("请完善盘点内容");
                return false;
            }
        }
        return true;
    }

    private void showStockAddDialog() {
        new MultiDialog(this)
                .setTitleText("提示")
                .setContentText("您确定要盘点此配件吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpStockAdd();
                }).show();
    }

    /**
     * Shown for a data mismatch; confirming refreshes the stock-taking list and closes this
     * screen, just as a success does.
     */
    private void showMatchErrorDialog(String message) {
        new SingleDialog(this)
                .setContentText(message)
                .setConfirmBtn("确定", dialog -> {
                    dialog.dismiss();
                    EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_STOCK_TAKE));
                    finish();
                }).show();
    }

    /**
     * The header holds the selected row's ids with the original position and property, plus the
     * totals as shown (book and real as label text, profit-loss as a number); details hold one
     * entry per current row. Key names are sent exactly as written.
     */
    private Map<String, Object> getStockAddParams() {
        Map<String, Object> paramsMap = new HashMap<>();

        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("stock_id", subItem.getStockId());
        headerMap.put("supplierId", subItem.getSupplierId());
        headerMap.put("owner_company_id", subItem.getOwnerCompanyId());
        headerMap.put("warehouse_id", subItem.getWarehouseId());
        headerMap.put("position_id", positionId);
        headerMap.put("part_id", mPartDetail.getId());
        headerMap.put("batch_no", subItem.getBatchNo());
        headerMap.put("property", property);
        headerMap.put("bookQty", tv_book_qty.getText().toString());
        headerMap.put("real_qty", tv_real_qty.getText().toString());
        headerMap.put("profit_loss_qty", lossQty);
        paramsMap.put("header", headerMap);

        List<Map<String, Object>> detailsList = new ArrayList<>();
        for (PartDetailStocksStock stock : mAdapter.getData()) {
            Map<String, Object> detailsMap = new HashMap<>();
            detailsMap.put("positionId", stock.getPositionId());
            detailsMap.put("property", stock.getProperty());
            detailsMap.put("realQty", stock.getQty());
            detailsList.add(detailsMap);
        }
        paramsMap.put("details", detailsList);
        return paramsMap;
    }

    private void httpStockAdd() {
        showDialog(false);
        HttpManager.stockAdd(getStockAddParams()).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String message, Object data) {
                showToast("盘点成功");
                EventBusUtils.post(new EventMessage<>(Constants.EventCode.REFRESH_STOCK_TAKE));
                finish();
            }

            @Override
            protected void onError(ErrorInfo<Object> error) {
                // A mismatch closes the screen after acknowledgement; a stock-taking error only
                // shows its message and keeps the form open; other errors go to the default
                // handler.
                if ("data-not-match-err".equals(error.getCode())) {
                    showMatchErrorDialog(error.getMessage());
                } else if ("stock-taking-err".equals(error.getCode())) {
                    new SingleDialog(InventoryActivity.this)
                            .setContentText(error.getMessage())
                            .setConfirmBtn("确定").show();
                } else {
                    super.onError(error);
                }
            }
        });
    }

    private void httpDicts(int clickPosition) {
        // Options are fetched once and reused; if the response has no options, nothing is shown
        // and the next click fetches again.
        if (propertyList.size() == 0) {
            showDialog();
            HttpManager.dicts("property").subscribe(new ApiDataSubscriber<Dicts>(this) {
                @Override
                protected void onSuccess(String message, Dicts data) {
                    if (data != null && data.getOptions() != null) {
                        propertyList = data.getOptions();
                        showPropertyDialog(data.getOptions(), clickPosition);
                    }
                }
            });
        }
        else {
            showPropertyDialog(propertyList, clickPosition);
        }
    }

    private void showPropertyDialog(List<DictsOptions> data, int clickPosition) {
        new RecyclerDialog<DictsOptions>(this)
                .setList(data)
                .setOnItemViewListener((adapter, view, position) -> view.setText(data.get(position).getName()))
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    // The chosen option's name is written onto the clicked row, which is then
                    // redrawn.
                    mAdapter.getData().get(clickPosition).setProperty(data.get(position).getName());
                    mAdapter.notifyItemChanged(clickPosition);
                })
                .show();
    }

    private void showPositionDialog(int clickPosition) {
        // The picker is seeded with the selected row's warehouse and position name, whichever row
        // was clicked.
        new PositionDialog(this)
                .setWarehouseId(subItem.getWarehouseId())
                .setPositionName(subItem.getPositionName())
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    Position item = adapter.getData().get(position);
                    // Both position name and id are set, so the detail entry submits the chosen
                    // position.
                    PartDetailStocksStock stock = mAdapter.getData().get(clickPosition);
                    stock.setPositionName(item.getName());
                    stock.setPositionId(item.getId());
                    mAdapter.notifyItemChanged(clickPosition);
                    dialog.dismiss();
                }).show();
    }

    private long getTotalRealQty() {
        long realQty = 0L;
        for (PartDetailStocksStock stock : mAdapter.getData()) {
            // Empty quantities count as 0; non-numeric text makes Long.parseLong throw
            // NumberFormatException.
            realQty += TextUtils.isEmpty(stock.getQty()) ? 0 : Long.parseLong(stock.getQty());
        }
        return realQty;
    }

    private long getTotalBookQty(String bookQty) {
        // Empty text gives 0; otherwise the text is parsed as a long.
        return TextUtils.isEmpty(bookQty) ? 0 : Long.parseLong(bookQty);
    }
}
