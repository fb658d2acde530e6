/*
 * Edits the cost breakdown of one work order's bill, as a quote or as a settlement, and has the
 * server recompute the totals after each change. Startup sends a request for only the stored bill,
 * keeps a deep copy of the reply as a baseline, and fills the screen. Changes to the member
 * discount, the batch project or part rates, the discount amount or the invoice type update the
 * in-memory bill, which is then sent whole to get a fresh view. Each reply replaces the in-memory
 * bill and redraws the screen. Preview and save both end in a view request that opens the
 * confirmation screen.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.GridRecyclerDialog;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.RepairsBillView;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.DecimalEditText;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

/**
 * 编辑费用明细 activity
 */
public class EditCostDetailActivity extends BaseTitleActivity {
    /** 报价明细从这里来 */
    public static final int FROM_OFFER = 0;
    /** 结算明细从这里来 */
    public static final int FROM_SETTLE = 1;
    /**
     * Intent key for the origin; getIntentData falls back to FROM_OFFER when it is absent. The
     * confirmation intent built in onSuccess uses the same literal key.
     */
    public static final String FROM_KEY = "fromKey";
    /**
     * Intent key for the serialized work order. Every request reads its id, so callers must supply
     * it.
     */
    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";

    private StateLayout state_layout;
    private TextView tv_total_amount,tv_discount_project,tv_discount_set,tv_discount_part,tv_amount,
        tv_arrears,tv_credit_amount;
    private ClearLinearLayout<RepairsBillView.MemberDiscountOptions> cll_discount_type;
    private DecimalEditText et_batch_project_discount;
    private DecimalEditText et_batch_part_discount;
    private PriceEditText et_discount_amount;
    private ClearLinearLayout<DictsOptions> cll_payment_type;
    private ClearLinearLayout<DictsOptions> cll_invoice_type;
    private ClearEditText et_remark;
    private Button bt_preview,bt_save_and_go;

    /**
     * Latest bill returned by the server, replaced on every successful view reply. It is null
     * until the first reply arrives, so handlers that read it depend on a finished load.
     */
    private RepairsBillView mRepairsBillView;
    /**
     * Deep copy of the first-loaded bill. It is set only when isInit is true, and its item and
     * part sections are cloned back in whenever a discount rate is removed.
     */
    private RepairsBillView mRepairsBillViewClone;
    private WorkOrderDetail mWorkOrderDetail;
    /**
     * Either FROM_OFFER or FROM_SETTLE. It picks the button label and the endpoint segment
     * returned by getHttpType.
     */
    private int mFromKey;
    private boolean discountTypeChange = false;//是否手动切换过折扣类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cost_detail);
        getIntentData();
        setTitleText("编辑费用明细");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);

        initViews();
        initDatas();
        initListeners();

        state_layout.showLoadingView();
        httpRepairsBillView(true);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData(){
        // Any value other than the two constants leaves the button label unchanged and gives an
        // empty endpoint segment.
        mFromKey = getIntent().getIntExtra(FROM_KEY,FROM_OFFER);
        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
    }

    private void initViews(){
        state_layout = findViewById(R.id.state_layout);
        tv_total_amount  = findViewById(R.id.tv_total_amount);
        cll_discount_type = findViewById(R.id.cll_discount_type);
        tv_discount_project  = findViewById(R.id.tv_discount_project);
        tv_discount_set  = findViewById(R.id.tv_discount_set);
        tv_discount_part  = findViewById(R.id.tv_discount_part);
        et_discount_amount  = findViewById(R.id.et_discount_amount);
        tv_amount  = findViewById(R.id.tv_amount);
        et_batch_project_discount = findViewById(R.id.et_batch_project_discount);
        et_batch_part_discount = findViewById(R.id.et_batch_part_discount);
        cll_payment_type  = findViewById(R.id.cll_payment_type);
        cll_invoice_type  = findViewById(R.id.cll_invoice_type);
        et_remark  = findViewById(R.id.et_remark);
        tv_arrears  = findViewById(R.id.tv_arrears);
        tv_credit_amount  = findViewById(R.id.tv_credit_amount);
        bt_preview = findViewById(R.id.bt_preview);
        bt_save_and_go = findViewById(R.id.bt_save_and_go);
    }

    private void initDatas(){
        if(mFromKey == FROM_OFFER){
            bt_save_and_go.setText("应用并报价");
        }else if(mFromKey == FROM_SETTLE){
            bt_save_and_go.setText("应用并结算");
        }

    }

    private void initListeners(){
        // The retry on the error view repeats the initial load, because only an initial failure
        // shows that view.
        state_layout.setOnErrorListener(v -> {
            state_layout.showLoadingView();
            httpRepairsBillView(true);
        });

        // The options come from the loaded bill, so this list is only available after a successful
        // view reply.
        cll_discount_type.setOnClickListener((p, v) ->
                        cll_discount_type.showDialog(mRepairsBillView.getMemberDiscountOptions()))
                .setOnItemViewListener((p, v, pos) ->
                        v.setText(cll_discount_type.getData().get(pos).getMemberDiscountName()))
                .setOnItemClickListener((p, v, pos) -> {
                    // Choosing a member discount copies all three of its rates into the summary
                    // labels and the batch inputs, then stores the member fields on the bill.
                    showToast("已使用该会员的折扣");
                    discountTypeChange = true;
                    //设置选中状态，展示折扣百分比,并设置内存
                    RepairsBillView.MemberDiscountOptions discountOptions = cll_discount_type.getData().get(pos);
                    tv_discount_project.setText(BigDecimalUtils.movePointRight(discountOptions.getMemberDiscountItem(),1));
                    tv_discount_set.setText(BigDecimalUtils.movePointRight(discountOptions.getMemberDiscountSet(),1));
                    tv_discount_part.setText(BigDecimalUtils.movePointRight(discountOptions.getMemberDiscountPart(),1));
                    et_batch_project_discount.setText(BigDecimalUtils.movePointRight(discountOptions.getMemberDiscountItem(),1));
                    et_batch_part_discount.setText(BigDecimalUtils.movePointRight(discountOptions.getMemberDiscountPart(),1));
                    mRepairsBillView.setMemberDiscountType(discountOptions.getMemberDiscountType());
                    mRepairsBillView.setMemberDiscountCardId(discountOptions.getMemberDiscountCardId());
                    mRepairsBillView.setMemberDiscountName(discountOptions.getMemberDiscountName());
                    mRepairsBillView.setMemberDiscountPart(discountOptions.getMemberDiscountPart());
                    mRepairsBillView.setMemberDiscountItem(discountOptions.getMemberDiscountItem());
                    mRepairsBillView.setMemberDiscountSet(discountOptions.getMemberDiscountSet());
                    //会员未设置该项折扣时恢复原始数据，否则修改内存中的折扣率
                    if(discountOptions.getMemberDiscountItem() == null){
                        // The deep clone keeps later edits to the rows from changing the baseline
                        // copy, so the baseline can be restored again.
                        mRepairsBillView.setItem(CloneUtils.deepClone(mRepairsBillViewClone.getItem(),RepairsBillView.Item.class));
                    }else {
                        setLocalProjectDiscountRate(discountOptions.getMemberDiscountItem());
                    }
                    if(discountOptions.getMemberDiscountPart() == null){
                        mRepairsBillView.setPart(CloneUtils.deepClone(mRepairsBillViewClone.getPart(),RepairsBillView.Part.class));
                    }else {
                        setLocalPartDiscountRate(discountOptions.getMemberDiscountPart());
                    }
                    // The recalculation sends the changed row rates and the member fields, because
                    // isInit is false.
                    httpRepairsBillView(false);
                }).setOnClearClickListener(p -> {
                    // Clearing resets the flag, so an emptied batch input no longer falls back to
                    // a member rate.
                    discountTypeChange = false;
                    //将会员数据置空，项目折扣率和配件折扣率重改
                    tv_discount_project.setText("");
                    tv_discount_set.setText("");
                    tv_discount_part.setText("");
                    mRepairsBillView.setMemberDiscountType(null);
                    // The card id is reset to 0 rather than null, because the setter takes a
                    // long-valued id here.
                    mRepairsBillView.setMemberDiscountCardId(0L);
                    mRepairsBillView.setMemberDiscountName(null);
                    mRepairsBillView.setMemberDiscountPart(null);
                    mRepairsBillView.setMemberDiscountItem(null);
                    mRepairsBillView.setMemberDiscountSet(null);
                    // Once the member rates are gone, any rate still typed in a batch input is
                    // reapplied. Where no rate is typed, the rows return to the baseline.
                    String projectRate = et_batch_project_discount.getText().toString();
                    String partRate = et_batch_part_discount.getText().toString();
                    if(!TextUtils.isEmpty(projectRate)){
                        setLocalProjectDiscountRate(BigDecimalUtils.movePointLeft(projectRate,1));
                    }else {
                        mRepairsBillView.setItem(CloneUtils.deepClone(mRepairsBillViewClone.getItem(),RepairsBillView.Item.class));
                    }
                    if(!TextUtils.isEmpty(partRate)){
                        setLocalPartDiscountRate(BigDecimalUtils.movePointLeft(partRate,1));
                    }else {
                        mRepairsBillView.setPart(CloneUtils.deepClone(mRepairsBillViewClone.getPart(),RepairsBillView.Part.class));
                    }
                    httpRepairsBillView(false);
                })
        ;

        // Each change to the batch project rate rewrites the eligible item rows and requests a
        // recalculation right away. Earlier requests are cancelled inside httpRepairsBillView.
        et_batch_project_discount.setOnInputChangedListener(s -> {
            if(!TextUtils.isEmpty(s)){
                //更新内存中的折扣率
                setLocalProjectDiscountRate(BigDecimalUtils.movePointLeft(s.toString(),1));
            }else {
                // An emptied batch input falls back to the member rate if a member discount with a
                // project rate was picked by hand. Otherwise the rows revert to the first-loaded copy.
                if(discountTypeChange && mRepairsBillView.getMemberDiscountItem() != null){
                    setLocalProjectDiscountRate(mRepairsBillView.getMemberDiscountItem());
                }else {
                    mRepairsBillView.setItem(CloneUtils.deepClone(mRepairsBillViewClone.getItem(),RepairsBillView.Item.class));
                }
            }
            httpRepairsBillView(false);
        });

        // This mirrors the project-rate handler for part rows, with the same member fallback when
        // the input is emptied.
        et_batch_part_discount.setOnInputChangedListener(s -> {
            if(!TextUtils.isEmpty(s)){
                //更新内存中的折扣率
                setLocalPartDiscountRate(BigDecimalUtils.movePointLeft(s.toString(),1));
            }else {
                if(discountTypeChange && mRepairsBillView.getMemberDiscountPart() != null){
                    setLocalPartDiscountRate(mRepairsBillView.getMemberDiscountPart());
                }else {
                    mRepairsBillView.setPart(CloneUtils.deepClone(mRepairsBillViewClone.getPart(),RepairsBillView.Part.class));
                }
            }
            httpRepairsBillView(false);
        });

        // Only a recalculation is triggered here. getRepairsBillViewParams reads the amount
        // straight from the field when it builds the request.
        et_discount_amount.setOnInputChangedListener(s -> httpRepairsBillView(false));

        // No item-click handler is set here. The chosen option reaches the request only through
        // the field's text, which getRepairsBillViewParams parses.
        cll_payment_type.setOnClickListener((p, v) ->
                    httpDictsEnhancedSettlementType())
                .setOnItemViewListener((p, v, pos) ->
                    v.setText(cll_payment_type.getData().get(pos).getName()))
        ;

        cll_invoice_type.setOnClickListener((p, v) ->
                httpDictInvoiceType());
        // The preview recalculates with isConfirm true, so the confirmation screen opens with the
        // fresh reply.
        bt_preview.setOnClickListener(v -> {
            showDialog();
            httpRepairsBillView(false,true);
        });
        bt_save_and_go.setOnClickListener(v -> httpRepairsBillSave());


    }

    /**
     * Rows are skipped when their fee property is "paid", when setId is above 0, or when
     * isNotDiscount is set. getRepairsBillViewParams uses the same filter, so every row changed
     * here is also sent. A null or empty row list changes nothing.
     */
    private void setLocalProjectDiscountRate(String rate){
        List<RepairsBillView.Item.Rows> rows = mRepairsBillView.getItem().getRows();
        if(rows!= null && rows.size()>0){
            for (RepairsBillView.Item.Rows row : rows) {
                if("paid".equals(row.getFeeProperty()))continue;
                if(row.getSetId() > 0) continue;
                if(row.isNotDiscount())continue;
                row.setDiscountRate(rate);
            }
        }
    }

    /**
     * Same filter and behaviour as setLocalProjectDiscountRate, applied to the part rows.
     */
    private void setLocalPartDiscountRate(String rate){
        List<RepairsBillView.Part.Rows> rows = mRepairsBillView.getPart().getRows();
        if(rows!= null && rows.size()>0){
            for (RepairsBillView.Part.Rows row : rows) {
                if("paid".equals(row.getFeeProperty()))continue;
                if(row.getSetId() > 0) continue;
                if(row.isNotDiscount())continue;
                row.setDiscountRate(rate);
            }
        }
    }

    /**
     * When isInit is true, only the id and useBillToParam true are sent. When it is false, the
     * current screen and bill state are sent in full.
     */
    private Map<String,Object> getRepairsBillViewParams(boolean isInit){
        String discountAmount = et_discount_amount.getPrice();
        String originalPaymentType = cll_payment_type.getText().toString();
        String remark = et_remark.getText().toString().trim();
        Map<String,Object> map = new HashMap<>();
        map.put("id",mWorkOrderDetail.getId());
        map.put("useBillToParam",isInit);
        if(!isInit){
            List<RepairsBillView.Item.Rows> itemRows = mRepairsBillView.getItem().getRows();
            if(itemRows!= null && itemRows.size()>0){
                Map<String,String> discountMap = new HashMap<>();
                for (RepairsBillView.Item.Rows row : itemRows) {
                    if("paid".equals(row.getFeeProperty()))continue;
                    if(row.getSetId() > 0) continue;
                    if(row.isNotDiscount())continue;
                    // Rates are keyed by the row id as a string, e.g. row id 12 gives the key
                    // "12". A later duplicate id overwrites an earlier entry.
                    discountMap.put(String.valueOf(row.getId()),row.getDiscountRate());
                }
                // The key is left out entirely when no row qualifies, rather than sent as an empty
                // map.
                if(!discountMap.isEmpty())
                    map.put("itemDiscountRateMap",discountMap);
            }

            List<RepairsBillView.Part.Rows> partRows = mRepairsBillView.getPart().getRows();
            if(partRows!= null && partRows.size()>0){
                Map<String,String> discountMap = new HashMap<>();
                for (RepairsBillView.Part.Rows row : partRows) {
                    if("paid".equals(row.getFeeProperty()))continue;
                    if(row.getSetId() > 0) continue;
                    if(row.isNotDiscount())continue;
                    discountMap.put(String.valueOf(row.getId()),row.getDiscountRate());
                }
                if(!discountMap.isEmpty())
                    map.put("partDiscountRateMap",discountMap);
            }

            map.put("discountAmount",discountAmount);
            String newPaymentType = originalPaymentType;
            // This stays null when the text has no bracket, so paymentTypes is then sent as null
            // and settlementType is the whole text.
            List<String> otherPaymentTypes = null;
            // The display text has the form "settlement（others）". It is split back into parts,
            // e.g. "X（Y）" gives settlementType "X" and paymentTypes ["Y"]. The full-width bracket
            // is checked first because onSuccess writes that form. The bracket content is split
            // on "、" into one list element per name.
            if(originalPaymentType.contains("（")){
                newPaymentType = originalPaymentType.substring(0,originalPaymentType.indexOf("（"));
                otherPaymentTypes = Arrays.asList(originalPaymentType.substring(originalPaymentType.indexOf("（") + 1, originalPaymentType.indexOf("）")).split("、"));
            }else if(originalPaymentType.contains("(")){
                newPaymentType = originalPaymentType.substring(0,originalPaymentType.indexOf("("));
                otherPaymentTypes = Arrays.asList(originalPaymentType.substring(originalPaymentType.indexOf("(") + 1, originalPaymentType.indexOf(")")).split("、"));
            }
            map.put("settlementType",newPaymentType);
            map.put("paymentTypes",otherPaymentTypes);
            // Invoice type and tax rate come from the bill, not the field text.
            // showInvoiceTypeDialog writes both onto the bill when an item is picked.
            map.put("invoiceType",mRepairsBillView.getInvoiceType());
            map.put("taxRate",mRepairsBillView.getTaxRate());
            map.put("invoiceNumber",mRepairsBillView.getInvoiceNumber());
            map.put("remark",remark);
            map.put("memberDiscountType",mRepairsBillView.getMemberDiscountType());
            map.put("memberDiscountCardId",mRepairsBillView.getMemberDiscountCardId());
            map.put("memberDiscountName",mRepairsBillView.getMemberDiscountName());
            map.put("memberDiscountPart",mRepairsBillView.getMemberDiscountPart());
            map.put("memberDiscountItem",mRepairsBillView.getMemberDiscountItem());
            map.put("memberDiscountSet",mRepairsBillView.getMemberDiscountSet());
        }
        return map;
    }

    private String getHttpType(){
        // The segment selects the offers or settles endpoint for both the view and save requests.
        return mFromKey == FROM_OFFER ? "offers" : mFromKey == FROM_SETTLE ? "settles" : "";
    }

    /**
     * Holds the in-flight view request so the next call can dispose it. Only the newest reply then
     * updates the screen.
     */
    private ApiDataSubscriber<RepairsBillView> httpRepairsBillView;
    private void httpRepairsBillView(boolean isInit) {
        httpRepairsBillView(isInit,false);
    }

    /**
     * isInit controls the request form and whether the baseline is retaken. isConfirm opens the
     * confirmation screen after a successful reply.
     */
    private void httpRepairsBillView(boolean isInit,boolean isConfirm) {
        if(httpRepairsBillView!=null) httpRepairsBillView.dispose();
        httpRepairsBillView = HttpManager.repairsBillView(getHttpType(),getRepairsBillViewParams(isInit))
                .subscribeWith(new ApiDataSubscriber<RepairsBillView>(this) {
                    @Override
                    protected void onSuccess(String msg, RepairsBillView data) {
                        state_layout.showContentView();
                        // Replacing the bill means every later local edit starts from the server's
                        // recomputed rows.
                        mRepairsBillView = data;
                        if(isInit){
                            //克隆一份原始的数据
                            mRepairsBillViewClone = CloneUtils.deepClone(data,RepairsBillView.class);
                            // The discount amount is filled only on the first load. Writing it on
                            // every reply could retrigger its change listener and cause another
                            // request.
                            et_discount_amount.setText(data.getDiscountAmount());
                        }
                        // The member name and rates are redrawn from the reply, overriding
                        // whatever the item or clear handlers showed.
                        cll_discount_type.setText(data.getMemberDiscountName());
                        tv_discount_project.setText(BigDecimalUtils.movePointRight(data.getMemberDiscountItem(),1));
                        tv_discount_set.setText(BigDecimalUtils.movePointRight(data.getMemberDiscountSet(),1));
                        tv_discount_part.setText(BigDecimalUtils.movePointRight(data.getMemberDiscountPart(),1));

                        tv_total_amount.setText(UiHelper.formatPrice(data.getTotalAmount()));
                        tv_amount.setText(UiHelper.formatPrice(data.getAmount()));
                        String otherPaymentTypes = UiHelper.setSpace("、",data.getPaymentTypes());
                        // This writes "settlement（a、b）" with full-width brackets and "、"
                        // separators, the exact form getRepairsBillViewParams splits apart. If
                        // extra payment types are absent, only the settlement type is shown.
                        cll_payment_type.setText(String.format(Locale.getDefault(),"%s%s",data.getSettlementType(),TextUtils.isEmpty(otherPaymentTypes) ? "" : "（" + otherPaymentTypes + "）"));
                        // This format must match the string showInvoiceTypeDialog builds, or that
                        // dialog will not mark the current item as selected.
                        cll_invoice_type.setText(String.format(Locale.getDefault(),"%s（%s）",data.getInvoiceType(), ConvertUtils.fractional2Percent(data.getTaxRate())));
                        et_remark.setText(data.getRemark());
                        tv_arrears.setText(UiHelper.formatPrice(data.getCustomerUsedCreditAmount()));
                        tv_credit_amount.setText(UiHelper.formatPrice(data.getCustomerCreditAmount()));
                        if(isConfirm){
                            // The extra keys are literal strings, the first two matching FROM_KEY
                            // and WORK_ORDER_DETAIL. Type 1 and the reply itself are passed to the
                            // confirmation screen.
                            Intent intent = new Intent(EditCostDetailActivity.this, WorkOrderDetailConfirmActivity.class);
                            intent.putExtra("fromKey",mFromKey);
                            intent.putExtra("type",1);
                            intent.putExtra("WorkOrderDetail",mWorkOrderDetail);
                            intent.putExtra("RepairsBillView",data);
                            startActivity(intent);
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<RepairsBillView> error) {
                        // A failed first load shows the error view with retry. A failed
                        // recalculation blanks both totals and leaves the reporting to the base
                        // subscriber.
                        if(isInit)state_layout.showErrorBtnView(error);
                        else {
                            tv_total_amount.setText(UiHelper.formatPrice(""));
                            tv_amount.setText(UiHelper.formatPrice(""));
                            super.onError(error);
                        }
                    }
                });
    }

    /**
     * The save sends the same full parameters as a recalculation. Its subscription is not stored,
     * so it is not cancelled by later view requests.
     */
    private void httpRepairsBillSave(){
        showDialog(false);
        HttpManager.repairsBillSave(getHttpType(),getRepairsBillViewParams(false))
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        // The static flag is raised so that WorkOrderDetailActivity can notice the
                        // saved change.
                        WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
                        showDialog(false);
                        //保存后重新加载数据并进入预览
                        httpRepairsBillView(true,true);
                    }
                });
    }

    /**
     * The dictionary is fetched again on each click, with no caching, unlike the invoice types.
     */
    private void httpDictsEnhancedSettlementType(){
        showDialog();
        HttpManager.dicts("enhancedSettlementType")
                .subscribe(new ApiDataSubscriber<Dicts>(this) {
                    @Override
                    protected void onSuccess(String msg, Dicts data) {
                        // A null reply or null options list shows no dialog at all.
                        if(data!= null && data.getOptions() != null){
                            List<DictsOptions> list = new ArrayList<>();
                            for (DictsOptions option : data.getOptions()) {
                                //只保留即时结算和挂账结算
                                if("nowPay".equals(option.getCode())
                                        || "onTick".equals(option.getCode())
                                )
                                    list.add(option);
                            }
                            cll_payment_type.showDialog(list);
                        }
                    }
                });
    }

    /**
     * Cache for invoice options. It is filled by the first non-null reply and reused on later
     * clicks.
     */
    private List<DictsOptions> invoiceType = new ArrayList<>();
    private void httpDictInvoiceType(){
        // An empty cache, including one filled with an empty list, triggers a fetch.
        if(invoiceType.size() == 0){
            showDialog();
            HttpManager.dicts("invoiceType")
                    .subscribe(new ApiDataSubscriber<Dicts>(this) {
                        @Override
                        protected void onSuccess(String msg, Dicts data) {
                            if(data!= null && data.getOptions() != null){
                                invoiceType = data.getOptions();
                                showInvoiceTypeDialog();
                            }
                        }
                    });
        }else {
            showInvoiceTypeDialog();
        }
    }

    private void showInvoiceTypeDialog(){
        // The current text is captured once, when the dialog opens, and each item is marked
        // selected by an exact string match against it.
        final String originalInvoiceType = cll_invoice_type.getText().toString();
        new GridRecyclerDialog<DictsOptions>(this)
                .setTitleText("发票类型")
                .setList(invoiceType)
                .setOnItemViewListener((p, v, pos) -> {
                    DictsOptions dictsOptions = invoiceType.get(pos);
                    // The grid cell puts the tax percentage on a second line. The selection check
                    // below uses the single-line form, matching the field's text.
                    v.setText(String.format(Locale.getDefault(),"%s\n（%s）",dictsOptions.getName(),ConvertUtils.fractional2Percent(dictsOptions.getSpecialValue())));
                    v.setSelected(originalInvoiceType.equals(String.format(Locale.getDefault(),"%s（%s）",dictsOptions.getName(),ConvertUtils.fractional2Percent(dictsOptions.getSpecialValue()))));
                }).setOnItemClickListener((dialog, p, v, pos) -> {
            dialog.dismiss();
            DictsOptions dictsOptions = invoiceType.get(pos);
            cll_invoice_type.setText(String.format(Locale.getDefault(),"%s（%s）",dictsOptions.getName(),ConvertUtils.fractional2Percent(dictsOptions.getSpecialValue())));
            // Picking an item updates the bill but does not request a recalculation. The new type
            // and rate are sent with the next view or save request.
            mRepairsBillView.setInvoiceType(dictsOptions.getName());
            mRepairsBillView.setTaxRate(dictsOptions.getSpecialValue());
        }).show();
    }
}
