/*
 * A filter screen for sale or purchase order lists that edits a SaleOrderFilter passed in by the
 * caller and hands it back as the activity result. onCreate reads the type and filter from the
 * Intent, binds views, wires listeners, then copies the filter into the fields. The date pickers,
 * the status dialog and the two autocomplete boxes write their picks into that shared filter as
 * soon as they are chosen. Bill number and customer are copied in only when Query is pressed,
 * which puts the filter in the result Intent and finishes.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.DateDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderFilter;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.Staffs;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

public class SaleOrderQueryActivity extends BaseTitleActivity {
    /**
     * 销售单查询
     */
    public static final int TYPE_SALE = 1;//销售
    /**
     * 采购单查询
     */
    public static final int TYPE_PURCHASE = 2;//采购
    /**
     * Extra key used both ways: the caller puts the starting filter under it, and the Query button
     * puts the edited filter back under it in the result Intent.
     */
    public static final String INTENT_FILTER = "intent_filter";
    public static final String TYPE = "type";//TYPE_SALE TYPE_PURCHASE
    /**
     * Either TYPE_SALE or TYPE_PURCHASE; -1 when the extra is missing, in which case initDatas
     * leaves the title and customer label as the layout sets them.
     */
    private int mType;

    private ClearEditText et_bill_no;
    private TextView tv_customer_title;
    private ClearEditText et_customer;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private AutoCompleteLinearLayout<Option> acl_business_man;
    private AutoCompleteLinearLayout<Option> acl_create_by;
    private TextView tv_status;
    private Button bt_reset;
    private Button bt_query;
    /**
     * Shared state for the whole screen: every listener and dialog writes into this object, and it
     * is the object returned on Query, so its fields always reflect the latest picks.
     */
    private SaleOrderFilter mSaleOrderFilter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_order_query);
        // Must run before initDatas, which reads mSaleOrderFilter and mType right away; the caller
        // must supply INTENT_FILTER or the first getter call fails.
        getIntentData();
        setTitleBarBackground(R.color.colorBg);
        setTitleTextColor(R.color.colorText1);
        setLeftBtn(R.drawable.ic_back);
        initViews();
        initListeners();
        initDatas();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData() {
        mType = getIntent().getIntExtra(TYPE, -1);
        mSaleOrderFilter = (SaleOrderFilter) getIntent().getSerializableExtra(INTENT_FILTER);
    }


    private void initViews() {
        et_bill_no = findViewById(R.id.et_bill_no);
        tv_customer_title = findViewById(R.id.tv_customer_title);
        et_customer = findViewById(R.id.et_customer);
        tv_start_date = findViewById(R.id.tv_start_date);
        tv_end_date = findViewById(R.id.tv_end_date);
        acl_business_man = findViewById(R.id.acl_business_man);
        acl_create_by = findViewById(R.id.acl_create_by);
        tv_status = findViewById(R.id.tv_status);
        bt_reset = findViewById(R.id.bt_reset);
        bt_query = findViewById(R.id.bt_query);
    }

    private void initListeners() {
        tv_start_date.setOnClickListener(view -> showDateDialog(true));
        tv_end_date.setOnClickListener(view -> showDateDialog(false));
        // Each keystroke calls httpBusinessMans with the typed text; rows show the option name, a
        // tap stores both name and id in the filter, and the clear button nulls both so the pair
        // stays consistent.
        acl_business_man.setOnTextChangedListener((index, text) -> httpBusinessMans(text.toString())).setOnItemViewListener((adapter, itemView, position) -> itemView.setText(acl_business_man.getData().get(position).getName())).setOnItemClickListener((adapter, itemView, clickPosition) -> {
            Option option = acl_business_man.getData().get(clickPosition);
            mSaleOrderFilter.setBusinessMan(option.getName());
            mSaleOrderFilter.setBusinessManId(option.getId());
        }).setOnClearClickListener(view -> {
            mSaleOrderFilter.setBusinessMan(null);
            mSaleOrderFilter.setBusinessManId(null);
        }).setMustSelect(true);
        // Same chain as the salesman box, but it fills the creator name and the createdBy id
        // through httpCreatedMans.
        acl_create_by.setOnTextChangedListener((index, text) -> httpCreatedMans(text.toString())).setOnItemViewListener((adapter, itemView, position) -> itemView.setText(acl_create_by.getData().get(position).getName())).setOnItemClickListener((adapter, itemView, clickPosition) -> {
            Option option = acl_create_by.getData().get(clickPosition);
            mSaleOrderFilter.setCreatedByName(option.getName());
            mSaleOrderFilter.setCreatedBy(option.getId());
        }).setOnClearClickListener(view -> {
            mSaleOrderFilter.setCreatedByName(null);
            mSaleOrderFilter.setCreatedBy(null);
        }).setMustSelect(true);
        tv_status.setOnClickListener(view -> showStatusDialog());
        bt_reset.setOnClickListener(view -> reset());
        // Only the two free-text fields are read here, trimmed, because every other field is
        // already in the filter from its own listener.
        bt_query.setOnClickListener(view -> {
            mSaleOrderFilter.setBillNo(et_bill_no.getText().toString().trim());
            mSaleOrderFilter.setCustomer(et_customer.getText().toString().trim());
            Intent intent = new Intent();
            intent.putExtra(INTENT_FILTER, mSaleOrderFilter);
            setResult(RESULT_OK, intent);
            finish();
        });
    }


    private void initDatas() {
        et_bill_no.setText(mSaleOrderFilter.getBillNo());
        et_customer.setText(mSaleOrderFilter.getCustomer());
        tv_start_date.setText(mSaleOrderFilter.getDateStart());
        tv_end_date.setText(mSaleOrderFilter.getDateEnd());
        acl_business_man.setText(mSaleOrderFilter.getBusinessMan());
        acl_create_by.setText(mSaleOrderFilter.getCreatedByName());
        tv_status.setText(mSaleOrderFilter.getStatusStr());
        // Any other mType, including the -1 default, matches neither branch and keeps the layout's
        // title and hint.
        if (mType == TYPE_SALE) {
            setTitleText("销售单查询");
            tv_customer_title.setText("客户");
            et_customer.setHint("请输入客户姓名  电话");
        } else if (mType == TYPE_PURCHASE) {
            setTitleText("采购单查询");
            tv_customer_title.setText("供应商");
            et_customer.setHint("请输入供应商姓名  电话");
        }
    }

    /**
     * Views and filter are cleared together so what is shown matches what Query would return.
     */
    private void reset() {
        et_bill_no.getText().clear();
        et_customer.getText().clear();
        tv_start_date.setText("");
        // The end date resets to today rather than to empty, so a reset filter still spans from no
        // start date up to the current date.
        tv_end_date.setText(TimeUtils.getCurrentDate());
        acl_business_man.clear();
        acl_create_by.clear();
        tv_status.setText("全部");
        mSaleOrderFilter.setBillNo(null);
        mSaleOrderFilter.setCustomer(null);
        mSaleOrderFilter.setDateStart(null);
        mSaleOrderFilter.setDateEnd(TimeUtils.getCurrentDate());
        mSaleOrderFilter.setBusinessMan(null);
        mSaleOrderFilter.setCreatedByName(null);
        mSaleOrderFilter.setBusinessManId(null);
        mSaleOrderFilter.setCreatedBy(null);
        // Position 0 goes with the "全部" label set above; showStatusDialog keeps the label in line
        // through getStatusStr.
        mSaleOrderFilter.setStatusPosition(0);
    }

    /**
     * The dialog opens on the date already shown in the chosen field, and a pick goes to both that
     * field's TextView and the matching filter field.
     */
    private void showDateDialog(boolean isStartTime) {
        new DateDialog(this)
                .setDate((isStartTime ? tv_start_date : tv_end_date).getText().toString().trim())
                .setOnSelectedListener((dialog, calendar, date) -> {
                    dialog.dismiss();
                    if (isStartTime) {
                        tv_start_date.setText(date);
                        mSaleOrderFilter.setDateStart(date);
                    } else {
                        tv_end_date.setText(date);
                        mSaleOrderFilter.setDateEnd(date);
                    }
                })
                .show();
    }

    /**
     * The choices come from the filter itself, and only the picked index is stored, so
     * getStatusStr turns it back into the label.
     */
    private void showStatusDialog() {
        new RecyclerDialog<String>(this)
                .setList(mSaleOrderFilter.getStatuses())
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    mSaleOrderFilter.setStatusPosition(position);
                    tv_status.setText(mSaleOrderFilter.getStatusStr());
                }).show();
    }

    private void httpBusinessMans(String string) {
        // The company id comes from the "base" object in SPUtils, which must already be stored
        // before this screen is used.
        Base base = SPUtils.getObject("base", Base.class);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("name", string);
        paramsMap.put("companyId", base.getCompanyId());
        paramsMap.put("role", "salesMan");
        // The loading view shows before the request; the callbacks then swap it for an empty view
        // on a null response, the staff list on success, or the error view.
        acl_business_man.showLoadingView();
        HttpManager.businessMans(paramsMap).subscribe(new ApiDataSubscriber<Staffs>(this) {
            @Override
            protected void onSuccess(String message, Staffs data) {
                if (data == null) {
                    acl_business_man.showEmptyView();
                } else {
                    acl_business_man.setData(data.getStaffs());
                }
            }

            @Override
            protected void onError(ErrorInfo<Staffs> error) {
                acl_business_man.showErrorView(error);
            }
        });

    }

    private void httpCreatedMans(String string) {
        Base base = SPUtils.getObject("base", Base.class);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("name", string);
        paramsMap.put("companyId", base.getCompanyId());
        // Unlike httpBusinessMans, this sends no role but a billTypes array fixed to the single
        // code "XS", for both screen types.
        paramsMap.put("billTypes", new String[]{"XS"});
        acl_create_by.showLoadingView();
        HttpManager.createdMans(paramsMap).subscribe(new ApiDataSubscriber<Staffs>(this) {
            @Override
            protected void onSuccess(String message, Staffs data) {
                if (data == null) {
                    acl_create_by.showEmptyView();
                } else {
                    acl_create_by.setData(data.getStaffs());
                }
            }

            @Override
            protected void onError(ErrorInfo<Staffs> error) {
                acl_create_by.showErrorView(error);
            }
        });

    }
}
