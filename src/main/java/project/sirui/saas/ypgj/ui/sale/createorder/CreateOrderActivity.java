/*
 * Collects the header of a new order (cooperator, payment method, delivery method, invoice type,
 * business date, salesman and, for purchases, a delivery address) in one of three modes read from
 * the shared PageByValue type: "CG", "XS" or "JJ". Picking a cooperator returns a PageByValue that
 * becomes mPageByValue; its CustomerDefault fills the form, and the choice dialogs write back into
 * its customer object. Each choice dialog loads its options over HTTP, caching the delivery and
 * invoice lists in fields. On confirm, the form is validated first. In "JJ" mode it then posts a
 * batch purchase request and may ask the user to merge into an existing bill. In the other modes
 * it copies the selection into the shared PageByValue and finishes.
 */
package project.sirui.saas.ypgj.ui.sale.createorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.CalendarDialog;
import project.sirui.saas.ypgj.dialog.GridRecyclerDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.dialog.RecyclerTitleDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.address.AddressManageActivity;
import project.sirui.saas.ypgj.ui.address.entity.Address;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.entity.CustomerDefault;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentArrivalDetailActivity;
import project.sirui.saas.ypgj.ui.purchase.dfragment.UrgentArrivalMergeDFragment;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalMerge;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.Staffs;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.GsonUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;

/**
 * Function Describe：销售开单
 */
public class CreateOrderActivity extends BaseTitleActivity {

    /**
     * Intent extra key under which the caller passes a Serializable List<Long> of urgent ids; it
     * is read only in "JJ" mode.
     */
    public static final String URGENT_IDS = "urgent_ids";

    private TextView tv_customer_title;
    //合作对象
    private TextView tv_customer;
    //支付方式
    private TextView tv_pay_method;
    //提货方式
    private LinearLayout ll_delivery_type;
    private TextView tv_delivery_type;
    //发票类型
    private TextView tv_invoice_type;
    //业务日期
    private TextView tv_business_date;
    //业务员
    private AutoCompleteLinearLayout<Option> acl_business_man;
    //确认开单
    private Button bt_confirm;

    /**
     * Cooperator selection returned by the cooperator list, or taken from the launching intent; it
     * is null until one is chosen. Validation and the payment dialog refuse to go on while it is
     * null, and later dialogs write the chosen values into its customer.
     */
    private PageByValue mPageByValue;
    /**
     * Cached dictionary options: the list is fetched only while it is empty, so an empty server
     * reply leads to a fresh request on the next tap.
     */
    private List<DictsOptions> deliveryType = new ArrayList<>();
    private List<DictsOptions> invoiceType = new ArrayList<>();
    private LinearLayout ll_address;
    private TextView tv_address;

    /**
     * Stays null unless the page type is "JJ"; it is sent unchanged as "urgentIds" in the batch
     * request.
     */
    private List<Long> mUrgentIds;//急件采购的 urgent 列表

    /**
     * The steps run in this order because initDatas writes into the views that initViews looks up,
     * and the listeners read the urgent ids and the state that the earlier steps set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        getIntentData();
        setLeftBtn(R.drawable.ic_back_white);
        initViews();
        initDatas();
        initListeners();
    }

    /**
     * Address picked from the address list; it is read only on confirm in "CG" mode, where null
     * clears the receiver fields.
     */
    private Address mAddress;//地址

    /**
     * The launching intent is read only when the page type is "JJ"; for "CG" and "XS" mUrgentIds
     * is left null.
     */
    private void getIntentData() {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        if ("JJ".equals(pageByValue.getType())) {
            //急件开单
            mUrgentIds = (List<Long>) getIntent().getSerializableExtra(URGENT_IDS);
        }
    }

    private void initViews() {
        tv_customer_title = findViewById(R.id.tv_customer_title);
        tv_customer = findViewById(R.id.tv_customer);
        tv_pay_method = findViewById(R.id.tv_pay_method);
        ll_delivery_type = findViewById(R.id.ll_delivery_type);
        tv_delivery_type = findViewById(R.id.tv_delivery_type);
        tv_invoice_type = findViewById(R.id.tv_invoice_type);
        bt_confirm = findViewById(R.id.bt_confirm);

        ll_address = findViewById(R.id.ll_address);
        tv_address = findViewById(R.id.tv_address);

        tv_business_date = findViewById(R.id.tv_business_date);
        acl_business_man = findViewById(R.id.acl_business_man);
    }

    /**
     * Adapts titles and visible rows to the page type and sets the salesman editability and the
     * default date. It then tries to prefill the cooperator from the launching intent's
     * "result_data" extra.
     */
    private void initDatas() {
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        // A type other than these three strings leaves the layout's default titles and rows in
        // place.
        if ("CG".equals(pageByValue.getType())) {
            setTitleText("采购开单");
            tv_customer_title.setText("供应商");
            tv_customer.setHint("点击选择供应商");
            ll_address.setVisibility(View.VISIBLE);
        } else if ("XS".equals(pageByValue.getType())) {
            setTitleText("销售开单");
            tv_customer_title.setText("客户名称");
            tv_customer.setHint("点击选择客户");
            ll_address.setVisibility(View.GONE);
        } else if ("JJ".equals(pageByValue.getType())) {
            //急件采购需要隐藏送货地址和提货方式
            setTitleText("急件采购开单");
            tv_customer_title.setText("供应商");
            tv_customer.setHint("点击选择供应商");
            ll_address.setVisibility(View.GONE);
            ll_delivery_type.setVisibility(View.GONE);//急件采购不需要选择提货方式
        }

        // The salesman field is editable only when the stored settings have a common section whose
        // business-man-changeable flag is true. A missing common section behaves like the flag
        // being false.
        SettingParamsBase settingParamsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
        if (settingParamsBase.getCommon() != null && settingParamsBase.getCommon().isBusinessManChangeable()) {
            acl_business_man.setEditEnabled(true);
            acl_business_man.setHint("请选择业务员");
        } else {
            acl_business_man.setEditEnabled(false);
            acl_business_man.setHint("无权修改业务员");
        }

        // The default business date is today's date; the calendar dialog can replace it later.
        tv_business_date.setText(TimeUtils.getCurrentDate());

        //设置数据
        Intent intent = getIntent();
        // The launching intent goes through the same path as a cooperator-list result, so a caller
        // can open this page with a cooperator already chosen.
        setCooperatorData(intent);
    }

    /**
     * Wires every field. Each text change in the salesman box starts a new salesman search, and a
     * picked row shows that staff member's name. Confirm first validates and then either posts the
     * "JJ" batch request or hands the selection back through PageByValueUtils.
     */
    private void initListeners() {
        //合作对象
        tv_customer.setOnClickListener(v -> {
            PageByValue pageByValue = PageByValueUtils.getPageByValue();
            Intent intent = new Intent(this, CooperatorsListActivity.class);
            // "CG" and "JJ" both open the list with fromKey 1 (suppliers), and "XS" opens it with
            // fromKey 0 (customers). Any other type passes no fromKey.
            if ("CG".equals(pageByValue.getType()) ||
                    //急件采购的供应商是供应商列表
                    "JJ".equals(pageByValue.getType())) {
                intent.putExtra("fromKey", 1);
            } else if ("XS".equals(pageByValue.getType())) {
                intent.putExtra("fromKey", 0);
            }
            // Asks the list to return the cooperator's CustomerDefault as well; setCooperatorData
            // reads it from the result under request code 6000.
            intent.putExtra("default_data", true);//主要获取客户默认值
            startActivityForResult(intent, 6000);
        });
        //支付方式
        tv_pay_method.setOnClickListener(v -> httpDictPaymentType());
        //提货方式
        tv_delivery_type.setOnClickListener(v -> httpDictDeliveryType());
        //发票类型
        tv_invoice_type.setOnClickListener(v -> httpDictInvoiceType());
        //选择地址
        tv_address.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddressManageActivity.class);
            //标记从开单中跳转到地址列表
            intent.putExtra("fromKey", 1);
            // Request code 6038 is matched in onActivityResult to read the chosen Address.
            startActivityForResult(intent, 6038);
        });
        //业务日期
        tv_business_date.setOnClickListener(v -> showBusinessDateDialog());
        //业务员
        acl_business_man.setOnTextChangedListener((text, s) -> httpBusinessMans(s.toString()))
                .setOnItemViewListener((text, s, position) -> s.setText(acl_business_man.getData().get(position).getName()))
                .setMustSelect(true);
        //确认开单
        bt_confirm.setOnClickListener(v -> {
            //校验未通过
            if (!isVerifyPass()) {
                // Validation has already shown a toast naming the first missing field, so nothing
                // else happens here.
                return;
            }

            // Non-"JJ" modes write into the shared PageByValue and not into mPageByValue, so the
            // page type and any other values already stored there are kept.
            PageByValue pageByValue = PageByValueUtils.getPageByValue();
            if ("JJ".equals(pageByValue.getType())) {
                //急件采购批量开单
                httpPurchaseUrgentArrivalCreate(null);
            } else {
                pageByValue.setBusinessDate(tv_business_date.getText().toString());
                pageByValue.setCooperators(mPageByValue.getCooperators());
                pageByValue.setCustomerDefault(mPageByValue.getCustomerDefault());
                pageByValue.setCustomer(mPageByValue.getCustomer());
                // The salesman comes from the autocomplete selection, so a name that was typed but
                // not picked is not used.
                pageByValue.getCustomer().setBusinessMan(acl_business_man.getSelectItem());
                if ("CG".equals(pageByValue.getType())) {
                    // Only purchases carry a receiver address. With no address picked, the id
                    // fields are set to 0L and the text fields to null, so no values from an
                    // earlier order remain.
                    if (mAddress == null) {
                        pageByValue.getCustomer().setReceiverAddressId(0L);
                        pageByValue.getCustomer().setReceiverAreaId(0L);
                        pageByValue.getCustomer().setReceiverName(null);
                        pageByValue.getCustomer().setReceiverPhone(null);
                        pageByValue.getCustomer().setReceiverAreaNames(null);
                        pageByValue.getCustomer().setReceiverAddress(null);
                    } else {
                        pageByValue.getCustomer().setReceiverAddressId(mAddress.getId());
                        pageByValue.getCustomer().setReceiverAreaId(mAddress.getAreaId());
                        pageByValue.getCustomer().setReceiverName(mAddress.getReceiver());
                        pageByValue.getCustomer().setReceiverPhone(mAddress.getPhone());
                        pageByValue.getCustomer().setReceiverAreaNames(Arrays.asList(mAddress.getProvinceName(), mAddress.getCityName(), mAddress.getAreaName()));
                        pageByValue.getCustomer().setReceiverAddress(mAddress.getAddress());
                    }
                }
                // The updated object is stored back before finish(), so whatever reads
                // PageByValueUtils after this page closes sees the header.
                PageByValueUtils.putPageByValue(pageByValue);
                finish();
            }
        });
    }

    /**
     * 必填项校验是否通过
     */
    private boolean isVerifyPass() {
        // Checks run in a fixed order (cooperator, payment, delivery, invoice, date) and stop at
        // the first failure, so only one toast appears at a time. Values are trimmed, so blank
        // text counts as empty.
        String payMethod = tv_pay_method.getText().toString().trim();
        String deliveryType = tv_delivery_type.getText().toString().trim();
        String invoiceType = tv_invoice_type.getText().toString().trim();
        String businessDate = tv_business_date.getText().toString().trim();

        // The toast wording follows the page type: supplier for "CG" and "JJ", customer for "XS".
        // An unknown type still returns false, but without a toast.
        if (mPageByValue == null) {
            PageByValue pageByValue = PageByValueUtils.getPageByValue();
            if ("CG".equals(pageByValue.getType()) ||
                    //急件采购
                    "JJ".equals(pageByValue.getType())) {
                showToast("请选择开单供应商");
            } else if ("XS".equals(pageByValue.getType())) {
                showToast("请选择开单客户");
            }
            return false;
        } else if (TextUtils.isEmpty(payMethod)) {
            showToast("请选择支付方式");
            return false;
        } else {
            //急件采购不需要选择提货方式
            if (!"JJ".equals(PageByValueUtils.getPageByValue().getType())
                    //提货方式
                    && TextUtils.isEmpty(deliveryType)) {
                showToast("请选择提货方式");
                return false;
            }
        }

        // The invoice and date checks apply in every mode; only the delivery method is skipped for
        // "JJ".
        if (TextUtils.isEmpty(invoiceType)) {
            showToast("请选择发票类型");
            return false;
        } else if (TextUtils.isEmpty(businessDate)) {
            showToast("请选择业务日期");
            return false;
        }
        return true;
    }

    /**
     * 支付方式
     */
    private void httpDictPaymentType() {
        // The payment options depend on the chosen cooperator's id, so they are not cached and a
        // cooperator must be chosen first.
        if (mPageByValue == null) {
            showToast("请选择开单客户");
            return;
        }
        showDialog();
        HttpManager.dictPaymentType(mPageByValue.getCooperators().getId())
                .subscribe(new ApiDataSubscriber<Map<String, List<DictsOptions>>>(this) {
                    @Override
                    protected void onSuccess(String code, Map<String, List<DictsOptions>> data) {
                        showPaymentTypeDialog(data);
                    }
                });
    }

    /**
     * The dialog lists payment options grouped by the map's keys. The item matching the current
     * text is shown as selected.
     */
    private void showPaymentTypeDialog(Map<String, List<DictsOptions>> data) {
        String text = tv_pay_method.getText().toString();
        new RecyclerTitleDialog<String, DictsOptions>(this)
                .setTitleText("支付方式")
                .setPaymentType(data)
                .setOnItemSubViewListener((holder, v, position, subPosition) -> {
                    List<String> groupData = holder.getGroupData();
                    String content = holder.getSubData().get(position).get(subPosition).getName();
                    v.setText(content);
                    // Items in the "现付" group are shown as their plain name but stored as
                    // "现付（name）". To mark the current choice, the stored text is rebuilt the same
                    // way: with content "A" the comparison is against "现付（A）".
                    v.setSelected(text.equals("现付".equals(groupData.get(position)) ? String.format(Locale.getDefault(), "现付（%s）", content) : content));
                })
                .setOnItemSubClickListener((dialog, holder, v, position, subPosition) -> {
                    dialog.dismiss();
                    List<String> groupData = holder.getGroupData();
                    String content = holder.getSubData().get(position).get(subPosition).getName();
                    tv_pay_method.setText("现付".equals(groupData.get(position)) ? String.format(Locale.getDefault(), "现付（%s）", content) : content);
                    if (mPageByValue != null) {
                        // The same formatted string goes into both the text view and the
                        // customer's enhanced settlement type. It is skipped when no cooperator is
                        // chosen yet.
                        mPageByValue.getCustomer().setEnhancedSettlementType("现付".equals(groupData.get(position)) ? String.format(Locale.getDefault(), "现付（%s）", content) : content);
                    }
                }).show();
    }

    /**
     * 销售提货方式
     */
    private void httpDictDeliveryType() {
        // The delivery options are fetched once and then reused. A null reply or null options
        // returns without opening the dialog.
        if (deliveryType.size() == 0) {
            showDialog();
            HttpManager.dicts("deliveryType").subscribe(new ApiDataSubscriber<Dicts>(this) {
                @Override
                protected void onSuccess(String code, Dicts data) {
                    if (data == null || data.getOptions() == null) {
                        return;
                    }
                    deliveryType = data.getOptions();
                    showDeliveryTypeDialog();
                }
            });
        } else {
            showDeliveryTypeDialog();
        }
    }

    private void showDeliveryTypeDialog() {
        String text = tv_delivery_type.getText().toString();
        new GridRecyclerDialog<DictsOptions>(this).setTitleText("提货方式").setList(deliveryType)
                .setOnItemViewListener((holder, v, position) -> {
                    String content = deliveryType.get(position).getName();
                    v.setText(content);
                    // Selection is matched by exact name against the field's current text,
                    // including a default filled from CustomerDefault.
                    v.setSelected(text.equals(content));
                })
                .setOnItemClickListener((dialog, holder, v, position) -> {
                    dialog.dismiss();
                    tv_delivery_type.setText(deliveryType.get(position).getName());
                    if (mPageByValue != null) {
                        mPageByValue.getCustomer().setDeliveryType(deliveryType.get(position).getName());
                    }
                }).show();
    }

    /**
     * 发票类型
     */
    private void httpDictInvoiceType() {
        // Same fetch-once caching as the delivery types, using the "invoiceType" dictionary.
        if (invoiceType.size() == 0) {
            showDialog();
            HttpManager.dicts("invoiceType").subscribe(new ApiDataSubscriber<Dicts>(this) {
                @Override
                protected void onSuccess(String code, Dicts data) {
                    if (data == null || data.getOptions() == null) {
                        return;
                    }
                    invoiceType = data.getOptions();
                    showInvoiceTypeDialog();
                }
            });
        } else {
            showInvoiceTypeDialog();
        }
    }

    private void showInvoiceTypeDialog() {
        String text = tv_invoice_type.getText().toString();
        new GridRecyclerDialog<DictsOptions>(this).setTitleText("发票类型").setList(invoiceType)
                .setOnItemViewListener((holder, v, position) -> {
                    DictsOptions options = invoiceType.get(position);
                    // The grid cell puts the rate on a second line. The selection check therefore
                    // compares the field text with the single-line form "name（rate）" that the
                    // field itself displays.
                    v.setText(String.format(Locale.getDefault(), "%s\n（%s）", options.getName(), ConvertUtils.fractional2Percent(options.getSpecialValue())));
                    v.setSelected(text.equals(String.format(Locale.getDefault(), "%s（%s）", options.getName(), ConvertUtils.fractional2Percent(options.getSpecialValue()))));
                })
                .setOnItemClickListener((dialog, holder, v, position) -> {
                    dialog.dismiss();
                    DictsOptions options = invoiceType.get(position);
                    // The field shows the name with the rate as a percent, while the customer
                    // stores the raw name and the special value as its tax rate.
                    tv_invoice_type.setText(String.format(Locale.getDefault(), "%s（%s）", options.getName(), ConvertUtils.fractional2Percent(options.getSpecialValue())));
                    if (mPageByValue != null) {
                        mPageByValue.getCustomer().setInvoiceType(options.getName());
                        mPageByValue.getCustomer().setTaxRate(options.getSpecialValue());
                    }
                }).show();
    }

    /**
     * 业务日期
     */
    private void showBusinessDateDialog() {
        // The calendar opens on the date currently shown, and the picked time string replaces it
        // as is.
        new CalendarDialog(this).setDate(tv_business_date.getText().toString().trim())
                .setOnDateListener((dialog, d, time) -> {
                    dialog.dismiss();
                    tv_business_date.setText(time);
                }).show();
    }

    /**
     * 业务员
     *
     * @param name 业务员名称
     */
    private void httpBusinessMans(String name) {
        // The search is limited to the stored company and to the "salesMan" role. A null reply
        // shows the empty view, and a failed request shows the error inside the autocomplete box
        // instead of a toast.
        Base base = SPUtils.getObject("base", Base.class);
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("companyId", base.getCompanyId());
        params.put("role", "salesMan");//销售人员
        acl_business_man.showLoadingView();
        HttpManager.businessMans(params).subscribe(
                new ApiDataSubscriber<Staffs>(this) {
                    @Override
                    protected void onSuccess(String code, Staffs data) {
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

    /**
     * Offers four query modes and starts the part-check page as a sale. The mode is the reverse of
     * the row index: with four rows, position 0 gives mode 3 and position 3 gives mode 0.
     */
    private void showCheckTypeDialog() {
        List<String> list = new ArrayList<>();
        list.add("按性质查询");
        list.add("按性质+仓库查询");
        list.add("按性质+仓库+货位查询");
        list.add("按性质+仓库+货位+批次号查询");

        new RecyclerDialog<String>(this).setList(list)
                .setOnItemViewListener((holder, v, position) -> v.setText(list.get(position)))
                .setOnItemClickListener((dialog, holder, v, position) -> {
                    dialog.dismiss();
                    Base mBase = SPUtils.getObject("base", Base.class);
                    PageByValue pageByValue = new PageByValue();
                    pageByValue.setType("XS");
                    pageByValue.setMode(list.size() - 1 - position);
                    pageByValue.setCompanyId(mBase.getCompanyId());
                    pageByValue.setBusinessDate(tv_business_date.getText().toString());
                    // The cooperator, defaults and customer are taken from mPageByValue.
                    pageByValue.setCooperators(mPageByValue.getCooperators());
                    pageByValue.setCustomerDefault(mPageByValue.getCustomerDefault());
                    pageByValue.setCustomer(mPageByValue.getCustomer());
                    pageByValue.getCustomer().setBusinessMan(acl_business_man.getSelectItem());
                    PageByValueUtils.putPageByValue(pageByValue);
                    startActivity(new Intent(this, CheckPartActivity.class));
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a picker keeps the previous
        // cooperator and address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6000://合作对象
                    setCooperatorData(data);
                    break;
                case 6038://收货地址
                    // A missing intent or a missing "result_data" keeps the address picked
                    // earlier.
                    if (data == null) {
                        return;
                    }
                    Address address = (Address) data.getSerializableExtra("result_data");
                    if (address == null) {
                        return;
                    }
                    mAddress = address;
                    tv_address.setText(UiHelper.formatAddress(address.getReceiver(), address.getPhone(), Arrays.asList(address.getProvinceName(), address.getCityName(), address.getAreaName()), address.getAddress()));
                    break;
            }
        }
    }

    /**
     * Called for both the launching intent and cooperator-list results.
     */
    private void setCooperatorData(Intent data) {
        if (data == null) {
            return;
        }
        PageByValue pageByValue = (PageByValue) data.getSerializableExtra("result_data");
        // mPageByValue is assigned before the null check, so a result without "result_data" clears
        // the earlier selection while the form keeps its old text.
        mPageByValue = pageByValue;
        if (pageByValue == null) {
            return;
        }
        tv_customer.setText(pageByValue.getCooperators().getName());
        //支付方式
        CustomerDefault customerDefault = pageByValue.getCustomerDefault();
        // The default payment and delivery values are copied only into the text views, where
        // validation and the dialogs' selection checks read them.
        tv_pay_method.setText(customerDefault.getEnhancedSettlementType());
        //提货方式
        tv_delivery_type.setText(customerDefault.getDeliveryType());
        //发票类型
        tv_invoice_type.setText(String.format(Locale.getDefault(), "%s（%s）", customerDefault.getInvoiceType(), ConvertUtils.fractional2Percent(customerDefault.getTaxRate())));
        //业务员
        acl_business_man.setSelectItem(customerDefault.getBusinessMan());
        // Setting both the selected item and the visible text keeps the autocomplete consistent
        // with the default salesman. A null default leaves both empty.
        acl_business_man.setText(customerDefault.getBusinessMan() == null ? null : customerDefault.getBusinessMan().getName());


    }

    /**
     * 急件采购合并开单
     */
    private void httpPurchaseUrgentArrivalCreate(Long urgentMergeId) {
        // Called first with a null merged bill id. If the server answers "merge-option", it is
        // called again with 0L or with the id of the bill the user picked.
        String paymentType = tv_pay_method.getText().toString().trim();
        String businessDate = tv_business_date.getText().toString().trim();

        PageByValue pageByValue = mPageByValue;
        Map<String, Object> params = new HashMap<>();
        params.put("cooperatorId", pageByValue.getCooperators().getId());
        // The invoice type comes from the customer object, which the invoice dialog updates; the
        // payment type comes from the text view.
        params.put("invoiceType", pageByValue.getCustomer().getInvoiceType());
        params.put("enhancedSettlementType", paymentType);
        params.put("urgentIds", mUrgentIds);
        params.put("billDate", businessDate);
        params.put("mergedBillId", urgentMergeId);
        Option businessMan = acl_business_man.getSelectItem();
        // The salesman fields are sent only when an item was picked from the autocomplete list.
        if (businessMan != null) {
            params.put("businessManId", businessMan.getId());
            params.put("businessManName", businessMan.getName());
        }

        showDialog(false);
        HttpManager.purchaseUrgentArrivalCreateBatch(params).subscribe(new ApiDataSubscriber<JsonElement>(this) {
            @Override
            protected void onSuccess(String code, JsonElement data) {
                showToast("开单成功");
                // The event is posted before leaving, so other screens listening for this code can
                // react to the new bill.
                EventBusUtils.post(new EventMessage<>(Constants.EventCode.CREATE_URGENT_ARRIVAL));

                PurchaseUrgentArrivalMerge purchaseUrgentArrivalMerge = null;
                try {
                    purchaseUrgentArrivalMerge = GsonUtils.fromJson(data.toString(), new TypeToken<PurchaseUrgentArrivalMerge>() {
                    }.getType());
                } catch (Exception e) {

                }
                //跳转到详情
                Intent intent = new Intent(CreateOrderActivity.this, UrgentArrivalDetailActivity.class);
                // When the reply does not parse into a merge object, 0L is passed as the bill id.
                intent.putExtra("billId", purchaseUrgentArrivalMerge == null ? 0L : purchaseUrgentArrivalMerge.getId());
                startActivity(intent);
                finish();
            }

            @Override
            protected void onError(ErrorInfo<JsonElement> error) {
                // The "merge-option" error carries a list of bills that could be merged into.
                // Every other error code goes to the default error handling.
                if ("merge-option".equals(error.getCode())) {
                    List<PurchaseUrgentArrivalMerge> list = null;
                    try {
                        list = GsonUtils.fromJson(error.getData().toString(), new TypeToken<List<PurchaseUrgentArrivalMerge>>() {
                        }.getType());
                    } catch (Exception e) {
                        list = null;
                    }
                    UrgentArrivalMergeDFragment.newInstance()
                            .setData(list)
                            .setOnViewClickListener(new UrgentArrivalMergeDFragment.OnViewClickListener() {

                                @Override
                                public void onCreate(UrgentArrivalMergeDFragment dFragment) {
                                    dFragment.dismiss();
                                    // Resends the same form with merged bill id 0L.
                                    httpPurchaseUrgentArrivalCreate(0L);
                                }

                                @Override
                                public void onMerge(UrgentArrivalMergeDFragment dFragment, PurchaseUrgentArrivalMerge purchaseUrgentArrivalMerge) {
                                    dFragment.dismiss();
                                    // Resends with the chosen bill's id so the urgent items go
                                    // onto that bill.
                                    httpPurchaseUrgentArrivalCreate(purchaseUrgentArrivalMerge.getId());
                                }
                            })
                            .show(getSupportFragmentManager());
                } else {
                    super.onError(error);
                }
            }
        });
    }

}
