/*
 * Lets the user spread a sale's lacking quantity across other stock records, then either hands the
 * allocation back to the caller or sends it to the server. getIntentData fills the order and
 * request-params fields before anything else reads them. initDatas shows the header totals and
 * pre-fills a greedy default allocation into each other-stock record, and the list adapter is
 * bound to those same record objects, so list edits and the default fill share state. On confirm,
 * the default source returns the order through the result intent, while the add and edit sources
 * validate, copy positive allocations into the request params and call create or update. A reply
 * that still reports lacking stock shows a dialog that may replace the order and redo the default
 * fill.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.SingleDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.sale.createorder.adapter.OtherStockAdapter;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleDetailsParams;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrderDetailsParams;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrderParams;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;

/**
 * @Description: 其它库存选择页面
 */
public class OtherStockActivity extends BaseTitleActivity {

    /**
     * Intent extra keys; the value read from FROM_TYPE decides which of the other extras
     * getIntentData reads.
     */
    public static final String BOOK_QTY = "bookQty";
    public static final String CREATE_SALE_ORDER = "CreateSaleOrder";
    public static final String CREATE_SALE_ORDER_PARAMS = "CreateSaleOrderParams";
    public static final String CREATE_SALE_ORDER_DETAILS_PARAMS = "CreateSaleOrderDetailsParams";
    /**
     * Values of the FROM_TYPE extra; when the extra is absent, getIntExtra falls back to
     * FROM_DEFAULT.
     */
    public static final int FROM_ADD = 1; // 来自新增页
    public static final int FROM_EDIT = 2; // 来自编辑页
    public static final int FROM_DEFAULT = 0;
    public static final String FROM_TYPE = "fromType";


    private TextView tv_sale_total_number, tv_other_qty, tv_lacking_qty;
    private RecyclerView recycler_view;
    private Button bt_confirm;

    private OtherStockAdapter mAdapter;
    /**
     * Caller source; it decides whether confirm returns the order or submits it to the server.
     */
    private int mFromType;

    /**
     * 创建销售单参数
     */
    private CreateSaleOrderParams mCreateSaleOrderParams;
    /**
     * 编辑产品详细参数
     */
    private CreateSaleOrderDetailsParams mCreateSaleOrderDetailsParams;
    /**
     * 创建销售单
     */
    private CreateSaleOrder mCreateSaleOrder;
    /**
     * Set from which params extra is non-null, not from mFromType; it stays 0 on the default path,
     * where setCreateSaleOrderParams and httpCreateSaleOrder then take no branch.
     */
    private int mType; // 1 新增 2 编辑
    /**
     * Sale count shown in the header; read from the BOOK_QTY extra on the default path, otherwise
     * from the details of whichever params object was passed.
     */
    private String mBookQty = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_stock);
        // getIntentData must come first, since initDatas and initRecyclerView dereference
        // mCreateSaleOrder; initViews must precede initDatas, which writes to the text views.
        getIntentData();
        setTitleText("其它库存");
        setTitleTextColor(R.color.colorText1);
        setLeftBtn(R.drawable.ic_back);
        setTitleBarBackground(R.color.colorWhite);
        initViews();
        initListeners();
        // initDatas runs the default fill before initRecyclerView hands the list to the adapter,
        // so the rows first appear already pre-filled.
        initDatas();
        initRecyclerView();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData() {
        mFromType = getIntent().getIntExtra(FROM_TYPE, FROM_DEFAULT);
        mCreateSaleOrder = (CreateSaleOrder) getIntent().getSerializableExtra(CREATE_SALE_ORDER);
        // The order extra is read on every path; the params extras are only read for add and edit.
        if (mFromType == FROM_DEFAULT) {
            mBookQty = getIntent().getStringExtra(BOOK_QTY);
        } else {
            mCreateSaleOrderParams = (CreateSaleOrderParams) getIntent().getSerializableExtra(CREATE_SALE_ORDER_PARAMS);
            mCreateSaleOrderDetailsParams = (CreateSaleOrderDetailsParams) getIntent().getSerializableExtra(CREATE_SALE_ORDER_DETAILS_PARAMS);
            // If both params extras are present, the add params win and mType becomes 1.
            if (mCreateSaleOrderParams != null) {
                // 来自新增
                mType = 1;
                mBookQty = mCreateSaleOrderParams.getDetails().getBookQty();
            } else if (mCreateSaleOrderDetailsParams != null) {
                // 来自编辑
                mType = 2;
                mBookQty = mCreateSaleOrderDetailsParams.getDetails().getBookQty();
            }
        }
    }

    private void initViews() {
        tv_sale_total_number = findViewById(R.id.tv_sale_total_number);
        tv_other_qty = findViewById(R.id.tv_other_qty);
        tv_lacking_qty = findViewById(R.id.tv_lacking_qty);
        recycler_view = findViewById(R.id.recycler_view);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    private void initListeners() {
        bt_confirm.setOnClickListener(view -> {
            // 默认来源直接把分配结果返回
            if (mFromType == FROM_DEFAULT) {
                Intent intent = new Intent();
                intent.putExtra(CREATE_SALE_ORDER, mCreateSaleOrder);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Add and edit submit with skipCreditLine false; a credit-err reply lets the user
                // confirm and resubmit with true.
                if (isValidPass()) {
                    if (mFromType == FROM_ADD) {
                        httpCreateSaleOrder(false);
                    } else if (mFromType == FROM_EDIT) {
                        httpUpdateSaleDetail(false);
                    }
                }
            }
        });
    }

    private void initDatas() {
        // Sums every row's dynamic quantity with BigDecimal, so values such as 3 and 2.5 display
        // as 5.5 without double rounding.
        BigDecimal otherQty = BigDecimal.ZERO;
        for (CreateSaleOrder.Others otherStock : mCreateSaleOrder.getOthers()) {
            otherQty = BigDecimalUtils.add(otherQty.toString(), otherStock.getDynaQty());
        }
        tv_sale_total_number.setText(SpannableStringUtils.getBuilder("销售数：")
                .append(String.valueOf(mBookQty))
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_other_qty.setText(SpannableStringUtils.getBuilder("其它库存：")
                .append(otherQty.toPlainString())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_lacking_qty.setText(SpannableStringUtils.getBuilder("缺货数：")
                .append(mCreateSaleOrder.getLackingQty())
                .setForegroundColorRes(R.color.colorWarning)
                .create());
        // Because the default fill is called from here, handleStockLack re-runs it when it calls
        // initDatas.
        setDefaultFillMethod();
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OtherStockAdapter();
        // The adapter receives the same Others objects, so sale numbers typed in the list land
        // where isValidPass and setCreateSaleOrderParams read them.
        mAdapter.setData(mCreateSaleOrder.getOthers());
        mAdapter.setLackingQty(mCreateSaleOrder.getLackingQty());
        recycler_view.setAdapter(mAdapter);
    }

    /**
     * 通过校验返回true
     */
    private boolean isValidPass() {
        // Checks rows first and stops at the first row whose sale number exceeds its dynamic
        // quantity, then checks the total: with lacking 5 and rows of 3 and 3 (dynamic 4 each), no
        // row fails but the total 6 exceeds 5.
        double totalSaleNumber = 0;
        for (CreateSaleOrder.Others others : mAdapter.getData()) {
            totalSaleNumber += ConvertUtils.string2Double(others.getSaleNumber());
            if (ConvertUtils.string2Double(others.getSaleNumber()) > ConvertUtils.string2Double(others.getDynaQty())) {
                showToast("销售数量不能大于动态数");
                return false;
            }
        }
        // An empty list or all-zero rows both sum to 0 and are rejected.
        if (totalSaleNumber == 0) {
            showToast("请分配销售数量");
            return false;
        } else if (totalSaleNumber > ConvertUtils.string2Double(mCreateSaleOrder.getLackingQty())) {
            showToast("分配的销售数量不能大于缺货数");
            return false;
        }
        return true;
    }

    /**
     * 设置默认的分配方案
     */
    private void setDefaultFillMethod() {
        // Greedy top-down fill: with lacking 5 and dynamic quantities 3, 4, 2, rows get 3 and 2,
        // then the loop breaks and the third row keeps whatever sale number it already had.
        BigDecimal lackQty = BigDecimalUtils.newBigDecimal(mCreateSaleOrder.getLackingQty());
        for (CreateSaleOrder.Others otherStock : mCreateSaleOrder.getOthers()) {
            // Comparing doubleValue lets 0 and 0.00 count as equal, which BigDecimal.equals would
            // treat as different because of scale.
            if (lackQty.doubleValue() == 0) {
                break;
            }
            // 动态数
            BigDecimal dynaQty = BigDecimalUtils.newBigDecimal(otherStock.getDynaQty());
            // 动态数不小于缺货数
            if (dynaQty.doubleValue() >= lackQty.doubleValue()) {
                otherStock.setSaleNumber(lackQty.toPlainString());
                lackQty = BigDecimal.ZERO;
            } else {
                // The row takes its dynamic quantity string as-is, and only that amount is
                // subtracted from the remaining lack.
                otherStock.setSaleNumber(otherStock.getDynaQty());
                // 缺货数减分配的销售数量
                lackQty = BigDecimalUtils.subtract(lackQty.toString(), dynaQty.toString());
            }
        }
    }

    /**
     * Builds one numbered line per raised flag (price error, stock error); if neither flag is set,
     * the dialog text is empty.
     */
    private void showStockLackDialog(CreateSaleOrder createSaleOrder) {
        List<String> errMsgList = new ArrayList<>();
        if (createSaleOrder.isHasOthersPriceError()) {
            errMsgList.add("其它库存存在「售价」不一致，暂不支持编辑售价，请去电脑端进行处理！");
        }
        if (createSaleOrder.isHasOthersStockError()) {
            errMsgList.add("库存「数量」发生变动，已为您重新处理分配方案，请核对该方案是否无误！");
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < errMsgList.size(); i++) {
            String errMsg = errMsgList.get(i);
            builder.append(i + 1).append("、").append(errMsg).append("\n");
        }
        // The dialog cannot be cancelled, so the user must press confirm; only a stock error then
        // reloads the allocation, while a price error alone just closes it.
        new SingleDialog(this)
                .setCancelables(false)
                .setContentText(builder.toString())
                .setConfirmBtn("确定", dialog -> {
                    dialog.dismiss();
                    if (createSaleOrder.isHasOthersStockError()) {
                        handleStockLack(createSaleOrder);
                    }
                })
                .show();
    }

    private void handleStockLack(CreateSaleOrder createSaleOrder) {
        // Replaces the order with the server reply, so the header and default fill are recomputed
        // from the new others list before the adapter is rebound to it.
        mCreateSaleOrder = createSaleOrder;
        initDatas();
        mAdapter.setData(mCreateSaleOrder.getOthers());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 添加其它库存列表
     */
    private void setCreateSaleOrderParams() {
        // The shared page mode decides which id identifies a row: 0 uses the stock id, 1 the
        // position id, 2 the warehouse id, and any other mode sets none.
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        List<CreateSaleDetailsParams.Details.Others> otherList = new ArrayList<>();
        for (CreateSaleOrder.Others others : mCreateSaleOrder.getOthers()) {
            // Rows whose sale number is 0 or negative are left out of the request.
            if (ConvertUtils.string2Double(others.getSaleNumber()) > 0) {
                CreateSaleDetailsParams.Details.Others o = new CreateSaleDetailsParams.Details.Others();
                if (pageByValue.getMode() == 0) {
                    o.setStockId(others.getStockId());
                } else if (pageByValue.getMode() == 1) {
                    o.setPositionId(others.getPositionId());
                } else if (pageByValue.getMode() == 2) {
                    o.setWarehouseId(others.getWarehouseId());
                }
                o.setPreDiscountTaxedPrice(others.getPreDiscountTaxedPrice());
                o.setBillPrice(others.getBillPrice());
                o.setBookQty(String.valueOf(others.getSaleNumber()));
                otherList.add(o);
            }
        }
        // The built list replaces the others list of whichever params object mType points to.
        if (mType == 1) {
            // 来自添加
            mCreateSaleOrderParams.getDetails().setOthers(otherList);
        } else if (mType == 2) {
            // 来自编辑
            mCreateSaleOrderDetailsParams.getDetails().setOthers(otherList);
        }
    }

    /**
     * 创建销售单
     */
    private void httpCreateSaleOrder(boolean skipCreditLine) {
        // Params are rebuilt on every call, including the credit-line retry, so current list edits
        // are always sent.
        setCreateSaleOrderParams();
        if (mType == 1) {
            mCreateSaleOrderParams.setSkipCreditLine(skipCreditLine);
            showDialog(false);
            HttpManager.createSaleOrder(mCreateSaleOrderParams)
                    .subscribe(new ApiDataSubscriber<CreateSaleOrder>(this) {

                        @Override
                        protected void onSuccess(String msg, CreateSaleOrder data) {
                            if (data != null) {
                                // Success requires the lacking quantity to be exactly the string
                                // "0"; any other value goes to the stock-lack dialog, and a null
                                // reply does nothing.
                                if ("0".equals(data.getLackingQty())) {
                                    // Saves the returned bill id into the shared page value and
                                    // writes it back with putPageByValue.
                                    PageByValue pageByValue = PageByValueUtils.getPageByValue();
                                    pageByValue.setBillId(data.getBillId());
                                    PageByValueUtils.putPageByValue(pageByValue);
                                    showToast("加入成功");
                                    // The result is set before the credit alarm check, but finish
                                    // runs only when BusinessUtils calls onCredit, so the screen
                                    // stays open until then.
                                    setResult(RESULT_OK);
                                    BusinessUtils.creditAlarmHandle(OtherStockActivity.this, data, skipCreditLine, new BusinessUtils.OnCreditListener() {
                                        @Override
                                        public void onCredit() {
                                            finish();
                                        }
                                    });
                                } else {
                                    showStockLackDialog(data);
                                }
                            }
                        }

                        @Override
                        protected void onError(ErrorInfo<CreateSaleOrder> error) {
                            // credit-err lets the user confirm and resubmit with skipCreditLine
                            // true; cooperator-disabled shows a toast; other codes fall back to
                            // the subscriber's default handling.
                            if ("credit-err".equals(error.getCode())) {
                                BusinessUtils.creditErrorHandle(OtherStockActivity.this, error.getData(), new BusinessUtils.OnCreditListener() {
                                    @Override
                                    public void onCredit() {
                                        httpCreateSaleOrder(true);
                                    }
                                });
                            } else if ("cooperator-disabled".equals(error.getCode())) {
                                showToast("当前客户已停止使用，可前往电脑端往来单位启用");
                            } else {
                                super.onError(error);
                            }
                        }
                    });
        } else if (mType == 2) {
            // The edit-type branch sends the details params to createSaleDetail, with the same
            // reply handling as the add branch.
            mCreateSaleOrderDetailsParams.setSkipCreditLine(skipCreditLine);
            showDialog(false);
            HttpManager.createSaleDetail(mCreateSaleOrderDetailsParams)
                    .subscribe(new ApiDataSubscriber<CreateSaleOrder>(this) {

                        @Override
                        protected void onSuccess(String msg, CreateSaleOrder data) {
                            if (data != null) {
                                // Same rule as the add branch: only a lacking quantity of exactly
                                // "0" counts as success; unlike the add branch, no bill id is
                                // stored.
                                if ("0".equals(data.getLackingQty())) {
                                    showToast("加入成功");
                                    setResult(RESULT_OK);
                                    BusinessUtils.creditAlarmHandle(OtherStockActivity.this, data, skipCreditLine, new BusinessUtils.OnCreditListener() {
                                        @Override
                                        public void onCredit() {
                                            finish();
                                        }
                                    });
                                } else {
                                    showStockLackDialog(data);
                                }
                            }
                        }

                        @Override
                        protected void onError(ErrorInfo<CreateSaleOrder> error) {
                            if ("credit-err".equals(error.getCode())) {
                                BusinessUtils.creditErrorHandle(OtherStockActivity.this, error.getData(), new BusinessUtils.OnCreditListener() {
                                    @Override
                                    public void onCredit() {
                                        httpCreateSaleOrder(true);
                                    }
                                });
                            } else if ("cooperator-disabled".equals(error.getCode())) {
                                showToast("当前客户已停止使用，可前往电脑端往来单位启用");
                            } else {
                                super.onError(error);
                            }
                        }
                    });
        }
    }

    /**
     * 修改销售单
     */
    private void httpUpdateSaleDetail(boolean skipCreditLine) {
        // The update path sends the details params converted to a map, so the skip flag must be
        // set before the conversion for it to be included.
        setCreateSaleOrderParams();
        mCreateSaleOrderDetailsParams.setSkipCreditLine(skipCreditLine);
        Map<String, Object> params = ConvertUtils.object2Map(mCreateSaleOrderDetailsParams);
        showDialog(false);
        HttpManager.updateSaleDetail(params)
                .subscribe(new ApiDataSubscriber<CreateSaleOrder>(this) {
                    @Override
                    protected void onSuccess(String msg, CreateSaleOrder data) {
                        if (data != null) {
                            // Same rule as the create replies: "0" finishes after the credit alarm
                            // check, and anything else opens the stock-lack dialog.
                            if ("0".equals(data.getLackingQty())) {
                                showToast("修改成功");
                                setResult(RESULT_OK);
                                BusinessUtils.creditAlarmHandle(OtherStockActivity.this, data, skipCreditLine, new BusinessUtils.OnCreditListener() {
                                    @Override
                                    public void onCredit() {
                                        finish();
                                    }
                                });
                            } else {
                                showStockLackDialog(data);
                            }
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<CreateSaleOrder> error) {
                        if ("credit-err".equals(error.getCode())) {
                            BusinessUtils.creditErrorHandle(OtherStockActivity.this, error.getData(), new BusinessUtils.OnCreditListener() {
                                @Override
                                public void onCredit() {
                                    // Retries this same update with the credit check skipped.
                                    httpUpdateSaleDetail(true);
                                }
                            });
                        } else if ("cooperator-disabled".equals(error.getCode())) {
                            showToast("当前客户已停止使用，可前往电脑端往来单位启用");
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }
}
