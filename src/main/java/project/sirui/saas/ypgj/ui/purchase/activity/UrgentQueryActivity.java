/*
 * Filter form for two urgent-part query screens, chosen by the TYPE extra, that edits a
 * LocalUrgentFilter passed in by the caller and hands it back. onCreate reads the intent, finds
 * the views, wires the listeners, then copies the filter into the views. Dialogs, the date
 * pickers, the person pickers and the company popup write into mLocalUrgentFilter as soon as a
 * choice is made. Plain text fields are copied into the filter only when the query button is
 * pressed, which returns the filter with RESULT_OK and closes the screen.
 */
package project.sirui.saas.ypgj.ui.purchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.DateDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.NameMatch;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.popup.MultiRecyclerPopupWindow;
import project.sirui.saas.ypgj.ui.purchase.entity.LocalUrgentFilter;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.Staffs;
import project.sirui.saas.ypgj.ui.workbench.entity.AccountSetsCompany;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

/**
 * 待处理急件查询、急件到货单查询
 */
public class UrgentQueryActivity extends BaseTitleActivity {

    /**
     * Values for the TYPE extra; any other value, including the -1 default, matches neither branch
     * in initDatas or bindLocalUrgentFilter, so no title is set and both the type and status rows
     * stay visible.
     */
    public static final int TYPE_URGENT = 1;
    public static final int TYPE_URGENT_ARRIVAL = 2;
    public static final String TYPE = "type";
    public static final String INTENT_FILTER = "intent_filter";

    private int mType;
    /**
     * Shared, mutable filter state: listeners write into it directly, and reset swaps it for a new
     * instance, so handlers must always read the field rather than keep a reference.
     */
    private LocalUrgentFilter mLocalUrgentFilter;

    private TextView tv_customer_title;
    private ClearEditText et_bill_no;
    private ClearEditText et_customer;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private ClearEditText et_part_code;
    private AutoCompleteLinearLayout<String> acl_part_name;
    private AutoCompleteLinearLayout<Option> acl_business_man;
    private AutoCompleteLinearLayout<Option> acl_create_by;
    private TextView tv_status;
    private TextView tv_type;
    private LinearLayout ll_type;
    private LinearLayout ll_status;
    private TextView tv_company_name;
    private Button bt_reset;
    private Button bt_query;

    /**
     * Working copy of the chosen source companies; it is rebuilt from the filter's parallel
     * id/name lists in bindLocalUrgentFilter, replaced by the popup's selection, and turned back
     * into those two lists on query.
     */
    private List<AccountSetsCompany> companySelectedData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgent_query);
        // Must run before initDatas, because bindLocalUrgentFilter dereferences the filter and
        // branches on mType; the caller therefore has to supply a LocalUrgentFilter under
        // INTENT_FILTER.
        getIntentData();
        setTitleBarBackground(R.color.colorWhite);
        setTitleTextColor(R.color.colorText1);
        setLeftBtn(R.drawable.ic_back);
        // Views are looked up first because both the listeners and the data binding that follow
        // use these fields.
        initViews();
        initListeners();
        initDatas();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 获取数据
     */
    private void getIntentData() {
        mType = getIntent().getIntExtra(TYPE, -1);
        mLocalUrgentFilter = (LocalUrgentFilter) getIntent().getSerializableExtra(INTENT_FILTER);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        et_bill_no = (ClearEditText) findViewById(R.id.et_bill_no);
        tv_customer_title = (TextView) findViewById(R.id.tv_customer_title);
        et_customer = (ClearEditText) findViewById(R.id.et_customer);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        et_part_code = (ClearEditText) findViewById(R.id.et_part_code);
        acl_part_name = (AutoCompleteLinearLayout<String>) findViewById(R.id.acl_part_name);
        acl_business_man = (AutoCompleteLinearLayout<Option>) findViewById(R.id.acl_business_man);
        acl_create_by = (AutoCompleteLinearLayout<Option>) findViewById(R.id.acl_create_by);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_type = (TextView) findViewById(R.id.tv_type);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        bt_reset = (Button) findViewById(R.id.bt_reset);
        bt_query = (Button) findViewById(R.id.bt_query);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        tv_start_date.setOnClickListener(view -> showDateDialog(true));
        tv_end_date.setOnClickListener(view -> showDateDialog(false));

        // AutoComplete
        acl_part_name.setOnTextChangedListener((count, text) -> httpNameMatch(text.toString()));

        // SingleLinePop - 业务员
        acl_business_man.setOnTextChangedListener((count, text) -> httpBusinessMans(text.toString()))
                .setOnItemViewListener((singleLinePop, view, position) -> view.setText(acl_business_man.getData().get(position).getName()))
                .setOnItemClickListener((singleLinePop, view, position) -> {
                    Option source = acl_business_man.getData().get(position);
                    // The name is kept for redisplay when the screen reopens, and the id is kept
                    // for the query; the clear handler below resets both so they never disagree.
                    mLocalUrgentFilter.setBusinessMan(source.getName());
                    mLocalUrgentFilter.setBusinessManId(source.getId());
                })
                .setOnClearClickListener(text -> {
                    mLocalUrgentFilter.setBusinessMan(null);
                    mLocalUrgentFilter.setBusinessManId(null);
                })
                .setMustSelect(true);

        // SingleLinePop - 创建人
        acl_create_by.setOnTextChangedListener((count, text) -> httpCreatedMans(text.toString()))
                .setOnItemViewListener((singleLinePop, view, position) -> view.setText(acl_create_by.getData().get(position).getName()))
                .setOnItemClickListener((singleLinePop, view, position) -> {
                    Option source = acl_create_by.getData().get(position);
                    // Same pairing as the business man picker: createdByName is what
                    // bindLocalUrgentFilter shows, and createdBy holds the id.
                    mLocalUrgentFilter.setCreatedByName(source.getName());
                    mLocalUrgentFilter.setCreatedBy(source.getId());
                })
                .setOnClearClickListener(text -> {
                    mLocalUrgentFilter.setCreatedByName(null);
                    mLocalUrgentFilter.setCreatedBy(null);
                })
                .setMustSelect(true);

        // 类型
        tv_type.setOnClickListener(view -> showTypeDialog());

        // 订单状态
        tv_status.setOnClickListener(view -> showOrderStatusDialog());

        // 来源公司
        tv_company_name.setOnClickListener(view -> httpAccountSetsCompanies());

        // 重置
        bt_reset.setOnClickListener(view -> reset());

        // 查询
        bt_query.setOnClickListener(view -> {
            // Only these text fields are synced here, so edits to them are lost if the user leaves
            // without querying; the part name is not trimmed, unlike the others.
            mLocalUrgentFilter.setBillNo(et_bill_no.getText().toString().trim());
            mLocalUrgentFilter.setPartCode(et_part_code.getText().toString().trim());
            mLocalUrgentFilter.setPartName(acl_part_name.getText().toString());
            mLocalUrgentFilter.setCustomer(et_customer.getText().toString().trim());

            // The ids and names are built in one pass so that index i of each list describes the
            // same company, which the loop in bindLocalUrgentFilter depends on.
            List<Long> sourceCompanyIds = new ArrayList<>();
            List<String> sourceCompanyNames = new ArrayList<>();
            for (AccountSetsCompany item : companySelectedData) {
                sourceCompanyIds.add(item.getId());
                sourceCompanyNames.add(item.getName());
            }
            mLocalUrgentFilter.setSourceCompanyIds(sourceCompanyIds);
            mLocalUrgentFilter.setSourceCompanyNames(sourceCompanyNames);

            // The whole filter travels back as a Serializable extra under the same key used to
            // receive it.
            Intent intent = new Intent();
            intent.putExtra(INTENT_FILTER, mLocalUrgentFilter);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        bindLocalUrgentFilter();
        // Adapts the shared layout: the pending screen labels the party as customer and hides the
        // status row, while the arrival screen labels it as supplier and hides the type row.
        if (mType == TYPE_URGENT) {
            setTitleText("待处理急件查询");
            tv_customer_title.setText("客户");
            et_customer.setHint("请输入客户姓名  电话");
            ll_status.setVisibility(View.GONE);
        } else if (mType == TYPE_URGENT_ARRIVAL) {
            setTitleText("急件到货单");
            tv_customer_title.setText("供应商");
            et_customer.setHint("请输入供应商姓名  电话");
            ll_type.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定数据
     */
    private void bindLocalUrgentFilter() {
        // Pushes every filter value into its view; used both for the initial state and after
        // reset.
        LocalUrgentFilter source = mLocalUrgentFilter;
        et_bill_no.setText(source.getBillNo());
        et_customer.setText(source.getCustomer());

        tv_start_date.setText(source.getDateStart());
        tv_end_date.setText(source.getDateEnd());

        et_part_code.setText(source.getPartCode());
        acl_part_name.setText(source.getPartName());

        acl_business_man.setText(source.getBusinessMan());
        acl_create_by.setText(source.getCreatedByName());

        // Pairs ids with names by position, so the names list must have at least as many entries
        // as the ids list.
        setCompaniesViewContent(source.getSourceCompanyNames());
        // Cleared first so that a reset or rebind starts from the filter's companies instead of
        // adding to the previous selection.
        companySelectedData.clear();
        for (int i = 0; i < source.getSourceCompanyIds().size(); i++) {
            Long id = source.getSourceCompanyIds().get(i);
            String name = source.getSourceCompanyNames().get(i);
            AccountSetsCompany company = new AccountSetsCompany();
            company.setId(id);
            company.setName(name);
            companySelectedData.add(company);
        }

        // Only the selector row that is visible for the current type gets its text filled in.
        if (mType == TYPE_URGENT) {
            tv_type.setText(source.getStrSourceTypeItem());
        } else if (mType == TYPE_URGENT_ARRIVAL) {
            tv_status.setText(source.getOrderStatusItem());
        }
    }

    /**
     * 重置
     */
    private void reset() {
        // A fresh default filter replaces the old one; binding it again clears the views and,
        // through the clear above, the selected companies, while mType stays unchanged.
        mLocalUrgentFilter = new LocalUrgentFilter();
        bindLocalUrgentFilter();
    }

    /**
     * 设置来源公司显示
     *
     * @param names names
     */
    private void setCompaniesViewContent(List<String> names) {
        // Three names show as "已选3个", one name is shown as is, and an empty list blanks the field.
        if (names.size() > 1) {
            tv_company_name.setText(String.format(Locale.getDefault(), "已选%d个", names.size()));
        } else if (names.size() == 1) {
            tv_company_name.setText(names.get(0));
        } else {
            tv_company_name.setText("");
        }
    }

    /**
     * 选择日期
     */
    private void showDateDialog(boolean isStart) {
        // The current text of the tapped field seeds the picker, so reopening it starts from the
        // date already chosen.
        TextView view = isStart ? tv_start_date : tv_end_date;
        String date = view.getText().toString().trim();
        new DateDialog(this)
                .setDate(date)
                .setOnSelectedListener((dialog, calendar, newDate) -> {
                    dialog.dismiss();
                    // The view and the filter are updated together here, so the query button does
                    // not need to read the date fields back.
                    if (isStart) {
                        tv_start_date.setText(newDate);
                        mLocalUrgentFilter.setDateStart(newDate);
                    } else {
                        tv_end_date.setText(newDate);
                        mLocalUrgentFilter.setDateEnd(newDate);
                    }
                })
                .show();
    }

    /**
     * 类型
     */
    private void showTypeDialog() {
        new RecyclerDialog<String>(this)
                .setList(mLocalUrgentFilter.getStrSourceTypes())
                .setOnItemClickListener((dialog, baseAdapter, view, position) -> {
                    dialog.dismiss();
                    // Stores only the index; the label is read back from the filter so that the
                    // view shows exactly what the filter holds.
                    mLocalUrgentFilter.setStrSourceTypePosition(position);
                    tv_type.setText(mLocalUrgentFilter.getStrSourceTypeItem());
                })
                .show();
    }

    /**
     * 订单状态
     */
    private void showOrderStatusDialog() {
        // The options come from the filter itself, and the chosen index is stored in it, mirroring
        // showTypeDialog.
        new RecyclerDialog<String>(this)
                .setList(mLocalUrgentFilter.getArrivalStatus())
                .setOnItemClickListener((dialog, baseAdapter, view, position) -> {
                    dialog.dismiss();
                    mLocalUrgentFilter.setOrderStatusPosition(position);
                    tv_status.setText(mLocalUrgentFilter.getOrderStatusItem());
                })
                .show();
    }

    /**
     * 来源公司
     *
     * @param data data
     */
    private void showCompanyPopupWindow(List<AccountSetsCompany> data) {
        // Runs only after the company list has loaded; the current selection is passed in so that
        // earlier picks show as checked.
        new MultiRecyclerPopupWindow<AccountSetsCompany>(this)
                .setData(data)
                .setSelectedData(companySelectedData)
                .setConditions((baseRecyclerPopupWindow, baseAdapter, item, selectedItem) -> item.getId() == selectedItem.getId())
                .setOnItemViewListener((baseAdapter, view, position) -> view.setText(baseAdapter.getData().get(position).getName()))
                .setOnItemClickListener((baseRecyclerPopupWindow, baseAdapter, view, position) -> {
                    // After each click, the popup's selection list becomes the working copy and
                    // the label is refreshed from its names.
                    companySelectedData = baseRecyclerPopupWindow.getSelectedData();
                    List<String> sourceCompanyNames = new ArrayList<>();
                    for (AccountSetsCompany item : baseRecyclerPopupWindow.getSelectedData()) {
                        sourceCompanyNames.add(item.getName());
                    }
                    setCompaniesViewContent(sourceCompanyNames);
                })
                .show(tv_company_name);
    }

    /**
     * http - 配件名匹配
     */
    private void httpNameMatch(String name) {
        // The suggestion list shows loading until the reply arrives; a null payload shows the
        // empty view, and a failure passes the error info to the error view.
        acl_part_name.showLoadingView();
        HttpManager.nameMatch(name).subscribe(new ApiDataSubscriber<NameMatch>(this) {
            @Override
            protected void onSuccess(String msg, NameMatch data) {
                if (data == null) {
                    acl_part_name.showEmptyView();
                } else {
                    acl_part_name.setData(data.getNames());
                }
            }

            @Override
            protected void onError(ErrorInfo<NameMatch> errorInfo) {
                acl_part_name.showErrorView(errorInfo);
            }
        });
    }

    /**
     * http - 业务人员
     */
    private void httpBusinessMans(String name) {
        // The company id is read from the stored "base" object, so this assumes that object has
        // been saved earlier.
        Base base = SPUtils.getObject("base", Base.class);

        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("companyId", base.getCompanyId());
        // Restricts the staff search to the purchaseMan role.
        map.put("role", "purchaseMan");

        acl_business_man.showLoadingView();
        // A null payload shows the empty view; otherwise the staff list becomes the picker data
        // that the item listeners index into.
        HttpManager.businessMans(map).subscribe(new ApiDataSubscriber<Staffs>(this) {
            @Override
            protected void onSuccess(String msg, Staffs data) {
                if (data == null) {
                    acl_business_man.showEmptyView();
                } else {
                    acl_business_man.setData(data.getStaffs());
                }
            }

            @Override
            protected void onError(ErrorInfo<Staffs> errorInfo) {
                acl_business_man.showErrorView(errorInfo);
            }
        });
    }

    /**
     * http - 创建人
     */
    private void httpCreatedMans(String name) {
        // Same stored "base" lookup as httpBusinessMans, used for the company id.
        Base base = SPUtils.getObject("base", Base.class);

        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("companyId", base.getCompanyId());
        // Unlike the business man search, this one filters by a one-element bill type array
        // instead of a role.
        map.put("billTypes", new String[]{"XS"});

        acl_create_by.showLoadingView();
        // Fills acl_create_by the same way that httpBusinessMans fills its picker.
        HttpManager.createdMans(map).subscribe(new ApiDataSubscriber<Staffs>(this) {
            @Override
            protected void onSuccess(String msg, Staffs data) {
                if (data == null) {
                    acl_create_by.showEmptyView();
                } else {
                    acl_create_by.setData(data.getStaffs());
                }
            }

            @Override
            protected void onError(ErrorInfo<Staffs> errorInfo) {
                acl_create_by.showErrorView(errorInfo);
            }
        });
    }

    /**
     * http - 来源公司
     */
    private void httpAccountSetsCompanies() {
        // A progress dialog is shown while the companies load.
        showDialog();
        HttpManager.accountSetsCompanies().subscribe(new ApiDataSubscriber<List<AccountSetsCompany>>(this) {
            @Override
            protected void onSuccess(String msg, List<AccountSetsCompany> data) {
                // The company popup opens only in onSuccess, using the freshly loaded list each
                // time the field is tapped.
                showCompanyPopupWindow(data);
            }
        });
    }

}
