/*
 * Shows the header of a sale order passed in through the intent and, when
 * SaleOrderDetailActivity.isEdit allows, lets the user change it and save it back to the server.
 * onCreate reads the header, then wires views, listeners and initial values in that order. Each
 * picker either writes its choice straight into mHeader or only into its view;
 * getUpdateSalesOrderHeaderParams copies every view back into mHeader just before saving.
 * Dictionary option lists are fetched on first use and kept in fields for later taps. Delivery
 * type is tied to freight and settlement type: a positive freight or the 物流代收 settlement locks it
 * to 发货. A credit error on save can trigger one resend with the credit check skipped.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.AddressPickerDialog;
import project.sirui.saas.ypgj.dialog.CalendarDialog;
import project.sirui.saas.ypgj.dialog.GridRecyclerDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.dialog.RecyclerTitleDialog;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.cooperators.entity.CustomerDefault;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.Credit;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderDetail;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.Staffs;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

/**
 * 销售单单头信息的查看与修改
 */
public class OrderHeaderInfoActivity extends BaseTitleActivity {

    /**
     * intent 传入单头数据的 key
     */
    public static final String INTENT_HEADER = "intent_header";
    /**
     * 单头数据
     */
    private SaleOrderDetail.Header mHeader;

    /**
     * View references are bound once in initViews; every later method assumes they are non-null,
     * so initViews must run before anything else touches them.
     */
    private TextView tv_bill_type;
    private TextView tv_customer;
    private TextView tv_pay_method;
    private TextView tv_delivery_type;
    private TextView tv_invoice_type;
    private TextView tv_business_date;
    private AutoCompleteLinearLayout<Option> acl_business_man;
    private ClearEditText et_receiver_name;
    private ClearEditText et_receiver_phone;
    private TextView tv_area;
    private ClearEditText et_address;
    private TextView tv_transport_type;
    private TextView tv_pack_method;
    private PriceEditText et_freight;
    private TextView tv_freight_payer;
    private TextView tv_logistics_company;
    private ClearEditText et_remark;
    private TextView tv_remark_char;

    /**
     * Options for the delivery-type grid. An empty list means it has not been loaded yet, so
     * httpDictDeliveryType fetches it. A fetch that returns an empty list leaves it empty, and the
     * next tap fetches again.
     */
    private List<DictsOptions> deliveryType = new ArrayList<>();

    private List<DictsOptions> invoiceType = new ArrayList<>();

    /**
     * Region ids of the receiver area, from the largest region to the smallest. They start from
     * the header, are replaced by the address picker, and are handed back to the picker so it
     * opens on the current choice.
     */
    private List<Long> mSelectedIds = new ArrayList<>();

    private List<DictsOptions> transportMethod = new ArrayList<>();

    private List<DictsOptions> packMethod = new ArrayList<>();

    private List<DictsOptions> freightPayer = new ArrayList<>();

    /**
     * Created on first use and reused afterwards, so its selection listener is registered only
     * once.
     */
    private AddressPickerDialog addressPickerDialog;

    private List<Cooperators> logisticsCompany = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_header_info);

        // May be null when the extra is absent; initDatas then returns early and the views keep
        // their layout defaults.
        mHeader = (SaleOrderDetail.Header) getIntent().getSerializableExtra(INTENT_HEADER);

        setTitleText("单头信息");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);

        // initListeners runs before initDatas so the remark TextWatcher is already attached when
        // initDatas fills the remark. Its counter then shows the loaded length instead of staying
        // blank.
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

    private void initViews() {
        tv_bill_type = findViewById(R.id.tv_bill_type);
        tv_customer = findViewById(R.id.tv_customer);
        tv_pay_method = findViewById(R.id.tv_pay_method);
        tv_delivery_type = findViewById(R.id.tv_delivery_type);
        tv_invoice_type = findViewById(R.id.tv_invoice_type);
        tv_business_date = findViewById(R.id.tv_business_date);
        acl_business_man = findViewById(R.id.acl_business_man);
        et_receiver_name = findViewById(R.id.et_receiver_name);
        et_receiver_phone = findViewById(R.id.et_receiver_phone);
        tv_area = findViewById(R.id.tv_area);
        et_address = findViewById(R.id.et_address);
        tv_transport_type = findViewById(R.id.tv_transport_type);
        tv_pack_method = findViewById(R.id.tv_pack_method);
        et_freight = findViewById(R.id.et_freight);
        tv_freight_payer = findViewById(R.id.tv_freight_payer);
        tv_logistics_company = findViewById(R.id.tv_logistics_company);
        et_remark = findViewById(R.id.et_remark);
        tv_remark_char = findViewById(R.id.tv_remark_char);
    }

    private void initListeners() {
        // Opens the cooperator list with request code 6000. onActivityResult reads the answer as a
        // PageByValue carrying both the customer and its default settings.
        tv_customer.setOnClickListener(v -> {
            Intent intent = new Intent(this, CooperatorsListActivity.class);
            intent.putExtra("fromKey", 0);
            intent.putExtra("default_data", true);
            startActivityForResult(intent, 6000);
        });
        tv_pay_method.setOnClickListener(v -> httpDictPaymentType());
        tv_delivery_type.setOnClickListener(v -> httpDictDeliveryType());
        tv_invoice_type.setOnClickListener(v -> httpDictInvoiceType());
        tv_business_date.setOnClickListener(v -> showBusinessDateDialog());
        // Every text change queries the server for matching salespeople. Each row shows the staff
        // name, and save reads the chosen item through getSelectItem.
        acl_business_man.setOnTextChangedListener((start, s) -> httpBusinessMans(s.toString()))
                .setOnItemViewListener((adapter, holder, position) -> holder.setText(acl_business_man.getData().get(position).getName()))
                .setMustSelect(true);
        tv_area.setOnClickListener(v -> showAddressPickerDialog());
        tv_transport_type.setOnClickListener(v -> httpDictTransportMethod());
        tv_pack_method.setOnClickListener(v -> httpDictPackMethod());
        // Freight edits re-run the delivery-type rule, so typing a positive freight at once forces
        // the delivery type to 发货 and disables it.
        et_freight.setOnInputChangedListener(content -> setDeliveryTypeEnabled());
        tv_freight_payer.setOnClickListener(v -> httpDictFreightPayer());
        tv_logistics_company.setOnClickListener(v -> {
            Intent intent = new Intent(this, CooperatorsListActivity.class);
            intent.putExtra("fromKey", 2);
            startActivityForResult(intent, 6009);
        });
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length in the theme color followed by "/200字符"; for example,
                // 12 characters display as "12/200字符". Only the counter is updated here; nothing
                // in this watcher limits the length.
                tv_remark_char.setText(SpannableStringUtils.getBuilder("")
                        .append(String.valueOf(s.length())).setForegroundColorRes(R.color.colorTheme)
                        .append("/200字符").create());
            }
        });
    }

    private void initDatas() {
        if (mHeader == null) {
            return;
        }

        tv_bill_type.setText("销售开单");
        tv_customer.setText(mHeader.getCooperatorName());
        tv_pay_method.setText(mHeader.getEnhancedSettlementType());
        tv_delivery_type.setText(mHeader.getPickMethod());
        // Invoice type is shown as name plus converted tax rate in the form "name（rate）".
        // showInvoiceTypeDialog builds the same string to decide which cell to highlight, so both
        // formats must stay identical.
        tv_invoice_type.setText(String.format(Locale.getDefault(), "%s（%s）",
                mHeader.getInvoiceType(), ConvertUtils.fractional2Percent(mHeader.getTaxRate())));
        tv_business_date.setText(mHeader.getBillDate());
        // Preselects the header's current salesperson, so saving without touching the field keeps
        // the same id instead of clearing it.
        Option option = new Option();
        option.setId(mHeader.getBusinessManId());
        option.setName(mHeader.getBusinessManName());
        acl_business_man.setSelectItem(option);
        acl_business_man.setText(mHeader.getBusinessManName());
        et_receiver_name.setText(mHeader.getReceiverName());
        et_receiver_phone.setText(mHeader.getReceiverPhone());
        // Seeds the address picker with the stored region path before the user opens it.
        mSelectedIds = mHeader.getReceiverAreaIds();
        tv_area.setText(UiHelper.setSpace("-", mHeader.getReceiverAreaNames()));
        et_address.setText(mHeader.getReceiverAddress());
        tv_transport_type.setText(mHeader.getTransportMethod());
        tv_pack_method.setText(mHeader.getPackMethod());
        et_freight.setText(mHeader.getFreight());
        tv_freight_payer.setText(mHeader.getFreightPayer());
        tv_logistics_company.setText(mHeader.getLogisticsCompanyName());
        et_remark.setText(mHeader.getRemark());

        // editable decides every enable flag below.
        boolean editable = SaleOrderDetailActivity.isEdit(mHeader);
        // The customer can only be changed on an order that already has a positive orderId.
        boolean isCustomerEnabled = editable && mHeader.getOrderId() > 0;
        // Delivery type stays pickable when the lock rule allows it, or when the stored value is
        // not already 发货. For example, with freight 10 and delivery "自提" the lock rule gives false
        // and fixDirtyData gives true, so the field stays enabled and the user can fix it. If the
        // value were already 发货, the field would be disabled.
        boolean isDeliveryTypeEnabled = editable && (isDeliveryTypeEnabled() || fixDirtyData());
        setTitleText(editable ? "修改销售单单头" : "查看销售单单头");
        if (editable) {
            // Save first runs local validation, then sends the header with skipCreditLine false so
            // the server performs its credit check.
            setRightBtn("保存", v -> {
                if (isVerifyPass()) {
                    httpUpdateSalesOrderHeader(false);
                }
            });
        }
        // A trailing icon marks a field as tappable; passing 0 removes the drawable on read-only
        // fields.
        tv_customer.setCompoundDrawablesWithIntrinsicBounds(0, 0, isCustomerEnabled ? R.drawable.ic_search : 0, 0);
        tv_pay_method.setCompoundDrawablesWithIntrinsicBounds(0, 0, editable ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_delivery_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDeliveryTypeEnabled ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_invoice_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, editable ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, editable ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_transport_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, editable ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_pack_method.setCompoundDrawablesWithIntrinsicBounds(0, 0, editable ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_freight_payer.setCompoundDrawablesWithIntrinsicBounds(0, 0, editable ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_logistics_company.setCompoundDrawablesWithIntrinsicBounds(0, 0, editable ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_business_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, editable ? R.drawable.ic_calendar : 0, 0);
        ClickUtils.setViewEnabled(isDeliveryTypeEnabled, tv_delivery_type);
        ClickUtils.setViewEnabled(isCustomerEnabled, tv_customer);
        ClickUtils.setViewEnabled(editable,
                tv_pay_method, tv_invoice_type, tv_business_date, et_receiver_name, et_receiver_phone,
                tv_area, et_address, tv_transport_type, tv_pack_method, et_freight, tv_freight_payer,
                tv_logistics_company, et_remark);
        // Even on an editable order, changing the salesperson depends on the cached common setting
        // isBusinessManChangeable. Without it the field is locked and its hint says so.
        if (editable) {
            SettingParamsBase settingParamsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
            if (settingParamsBase.getCommon() != null && settingParamsBase.getCommon().isBusinessManChangeable()) {
                acl_business_man.setEditEnabled(true);
                acl_business_man.setHint("请选择业务员");
            } else {
                acl_business_man.setEditEnabled(false);
                acl_business_man.setHint("无权修改业务员");
            }
        } else {
            acl_business_man.setEditEnabled(false);
        }
    }

    /**
     * 当前提货方式不是「发货」时返回 true
     */
    private boolean fixDirtyData() {
        // Used in two places. In initDatas it keeps the delivery field enabled when a locked order
        // holds some other value. In isVerifyPass it blocks saving until that value is changed to
        // 发货.
        return !"发货".equals(tv_delivery_type.getText().toString());
    }

    private boolean isDeliveryTypeEnabled() {
        // Delivery type is free only when the freight does not parse to a positive number and the
        // settlement type in mHeader is not 物流代收. It reads mHeader, not the view, so the payment
        // dialog and the customer result update mHeader first.
        return !(ConvertUtils.string2Double(et_freight.getPrice()) > 0) &&
                !"物流代收".equals(mHeader.getEnhancedSettlementType());
    }

    /**
     * Re-applies the lock rule after freight, payment method or customer changes.
     */
    private void setDeliveryTypeEnabled() {
        boolean isDeliveryTypeEnabled = isDeliveryTypeEnabled();
        if (!isDeliveryTypeEnabled) {
            // When locked, only the view text is forced to 发货. mHeader's pick method still catches
            // up on save, because getUpdateSalesOrderHeaderParams reads it from this view.
            tv_delivery_type.setText("发货");
        }
        tv_delivery_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDeliveryTypeEnabled ? R.drawable.ic_arrow_right_1 : 0, 0);
        ClickUtils.setViewEnabled(isDeliveryTypeEnabled, tv_delivery_type);
    }

    private void httpDictPaymentType() {
        showDialog();
        // Payment options are fetched on every tap and never cached, since the request is keyed by
        // the current cooperatorId and the options can differ per customer.
        HttpManager.dictPaymentType(mHeader.getCooperatorId())
                .subscribe(new ApiDataSubscriber<Map<String, List<DictsOptions>>>(this) {
                    @Override
                    protected void onSuccess(String msg, Map<String, List<DictsOptions>> data) {
                        showPaymentTypeDialog(data);
                    }
                });
    }

    private void showPaymentTypeDialog(Map<String, List<DictsOptions>> data) {
        String payMethod = tv_pay_method.getText().toString();
        new RecyclerTitleDialog<String, DictsOptions>(this)
                .setTitleText("付款方式")
                .setPaymentType(data)
                .setOnItemSubViewListener((adapter, view, groupPosition, childPosition) -> {
                    List<String> titles = adapter.getGroupData();
                    String text = adapter.getSubData().get(groupPosition).get(childPosition).getName();
                    view.setText(text);
                    // Items in the group titled 现付 are stored on the header as "现付（name）", so the
                    // comparison rebuilds that form. For example, item "微信" under 现付 is compared
                    // as "现付（微信）", while items in other groups are compared by their bare name.
                    view.setSelected(payMethod.equals(("现付".equals(titles.get(groupPosition)) ? String.format(Locale.getDefault(), "现付（%s）", text) : text)));
                })
                .setOnItemSubClickListener((dialog, adapter, view, groupPosition, childPosition) -> {
                    dialog.dismiss();

                    List<String> titles = adapter.getGroupData();
                    String text = adapter.getSubData().get(groupPosition).get(childPosition).getName();
                    if ("现付".equals(titles.get(groupPosition))) {
                        text = String.format(Locale.getDefault(), "现付（%s）", text);
                    }
                    tv_pay_method.setText(text);
                    // Written to mHeader at once because setDeliveryTypeEnabled on the next line
                    // reads the settlement type from mHeader.
                    mHeader.setEnhancedSettlementType(text);
                    setDeliveryTypeEnabled();
                })
                .show();
    }

    private void httpDictDeliveryType() {
        // Uses the cached list when present; otherwise fetches and opens the dialog from the
        // success callback.
        if (deliveryType.size() == 0) {
            showDialog();
            HttpManager.dicts("deliveryType")
                    .subscribe(new ApiDataSubscriber<Dicts>(this) {
                        @Override
                        protected void onSuccess(String msg, Dicts data) {
                            // Missing data or options end the request with no dialog and no
                            // message, leaving the cache empty for the next tap.
                            if (data == null || data.getOptions() == null) return;
                            deliveryType = data.getOptions();

                            showDeliveryTypeDialog();
                        }
                    });
        } else {
            showDeliveryTypeDialog();
        }
    }

    private void showDeliveryTypeDialog() {
        // The current text is captured once, when the dialog opens, and is used to highlight the
        // matching cell.
        String deliveryMethod = tv_delivery_type.getText().toString();
        new GridRecyclerDialog<DictsOptions>(this)
                .setTitleText("提货方式")
                .setList(deliveryType)
                .setOnItemViewListener((adapter, view, position) -> {
                    String text = deliveryType.get(position).getName();
                    view.setText(text);
                    view.setSelected(deliveryMethod.equals(text));
                })
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    tv_delivery_type.setText(deliveryType.get(position).getName());
                    // Pick method is stored both in the view and in mHeader; save overwrites the
                    // header value from the view anyway.
                    mHeader.setPickMethod(deliveryType.get(position).getName());
                })
                .show();
    }

    private void httpDictInvoiceType() {
        if (invoiceType.size() == 0) {
            showDialog();
            HttpManager.dicts("invoiceType")
                    .subscribe(new ApiDataSubscriber<Dicts>(this) {
                        @Override
                        protected void onSuccess(String msg, Dicts data) {
                            if (data == null || data.getOptions() == null) return;
                            invoiceType = data.getOptions();

                            showInvoiceTypeDialog();
                        }
                    });
        } else {
            showInvoiceTypeDialog();
        }
    }

    private void showInvoiceTypeDialog() {
        String invoiceTypeS = tv_invoice_type.getText().toString();
        new GridRecyclerDialog<DictsOptions>(this)
                .setTitleText("发票类型")
                .setList(invoiceType)
                .setOnItemViewListener((adapter, view, position) -> {
                    DictsOptions data = invoiceType.get(position);
                    // The grid cell uses a line break between name and rate, but the highlight
                    // test compares against the single-line format used in the header view.
                    view.setText(String.format(Locale.getDefault(), "%s\n（%s）",
                            data.getName(), ConvertUtils.fractional2Percent(data.getSpecialValue())));
                    view.setSelected(invoiceTypeS.equals(String.format(Locale.getDefault(), "%s（%s）",
                            data.getName(), ConvertUtils.fractional2Percent(data.getSpecialValue()))));
                })
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    DictsOptions data = invoiceType.get(position);
                    tv_invoice_type.setText(String.format(Locale.getDefault(), "%s（%s）",
                            data.getName(), ConvertUtils.fractional2Percent(data.getSpecialValue())));
                    mHeader.setInvoiceType(data.getName());
                    // The raw specialValue is stored as the tax rate; only the text shown to the
                    // user is converted to a percentage.
                    mHeader.setTaxRate(data.getSpecialValue());
                })
                .show();
    }

    private void showBusinessDateDialog() {
        // The calendar opens on the date currently shown. The chosen date goes only to the view,
        // and mHeader takes it on save.
        new CalendarDialog(this)
                .setDate(tv_business_date.getText().toString().trim())
                .setOnDateListener((dialog, calendar, dateString) -> {
                    dialog.dismiss();
                    tv_business_date.setText(dateString);
                })
                .show();
    }

    private void httpBusinessMans(String name) {
        // Filters staff by the typed name within the order's company, limited to the salesMan
        // role.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("companyId", mHeader.getCompanyId());
        params.put("role", "salesMan");

        acl_business_man.showLoadingView();
        HttpManager.businessMans(params)
                .subscribe(new ApiDataSubscriber<Staffs>(this) {

                    @Override
                    protected void onSuccess(String msg, Staffs data) {
                        // A null response shows the empty state; otherwise the returned staff list
                        // becomes the dropdown data.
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

    private void showAddressPickerDialog() {
        if (addressPickerDialog == null) {
            addressPickerDialog = new AddressPickerDialog(this);
            addressPickerDialog.setOnSelectedListener((dialog, names, ids) -> {
                dialog.dismiss();
                // ids run from the largest region to the smallest, so the last element is the most
                // specific area and becomes receiverAreaId. For example, ids [province, city,
                // district] store the district id.
                mSelectedIds = ids;
                tv_area.setText(UiHelper.setSpace("-", names));

                mHeader.setReceiverAreaId(mSelectedIds.get(ids.size() - 1));
                mHeader.setReceiverAreaIds(ids);
                mHeader.setReceiverAreaNames(names);
            });
        }
        // Re-seeded on every open, so the reused dialog reflects the current selection.
        addressPickerDialog.setSelectedId(mSelectedIds);
        addressPickerDialog.show();
    }

    private void httpDictTransportMethod() {
        if (transportMethod.size() == 0) {
            showDialog();
            HttpManager.dicts("transportType")
                    .subscribe(new ApiDataSubscriber<Dicts>(this) {
                        @Override
                        protected void onSuccess(String msg, Dicts data) {
                            if (data == null || data.getOptions() == null) return;
                            transportMethod = data.getOptions();

                            showTransportMethodDialog();
                        }
                    });
        } else {
            showTransportMethodDialog();
        }
    }

    private void showTransportMethodDialog() {
        new RecyclerDialog<DictsOptions>(this)
                .setList(transportMethod)
                .setOnItemViewListener(((adapter, view, position) -> view.setText(transportMethod.get(position).getName())))
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    // Transport method only updates the view; getUpdateSalesOrderHeaderParams
                    // copies it into mHeader on save.
                    tv_transport_type.setText(transportMethod.get(position).getName());
                })
                .show();
    }

    private void httpDictPackMethod() {
        if (packMethod.size() == 0) {
            showDialog();
            HttpManager.dicts("packingWay")
                    .subscribe(new ApiDataSubscriber<Dicts>(this) {
                        @Override
                        protected void onSuccess(String msg, Dicts data) {
                            if (data == null || data.getOptions() == null) return;
                            packMethod = data.getOptions();

                            showPackMethodDialog();
                        }
                    });
        } else {
            showPackMethodDialog();
        }
    }

    private void showPackMethodDialog() {
        new RecyclerDialog<DictsOptions>(this)
                .setList(packMethod)
                .setOnItemViewListener(((adapter, view, position) -> view.setText(packMethod.get(position).getName())))
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    // Same as transport: view only, and taken into mHeader on save.
                    tv_pack_method.setText(packMethod.get(position).getName());
                })
                .show();
    }

    private void httpDictFreightPayer() {
        if (freightPayer.size() == 0) {
            showDialog();
            HttpManager.dicts("freightPayer")
                    .subscribe(new ApiDataSubscriber<Dicts>(this) {
                        @Override
                        protected void onSuccess(String msg, Dicts data) {
                            if (data == null || data.getOptions() == null) return;
                            freightPayer = data.getOptions();

                            showFreightPayerDialog();
                        }
                    });
        } else {
            showFreightPayerDialog();
        }
    }

    private void showFreightPayerDialog() {
        new RecyclerDialog<DictsOptions>(this)
                .setList(freightPayer)
                .setOnItemViewListener(((adapter, view, position) -> view.setText(freightPayer.get(position).getName())))
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    // View only; save trims this text and stores it as the freight payer.
                    tv_freight_payer.setText(freightPayer.get(position).getName());
                })
                .show();
    }

    private void showLogisticsCompanyDialog(List<Cooperators> data) {
        new RecyclerDialog<Cooperators>(this)
                .setList(data)
                .setOnItemViewListener(((adapter, view, position) -> view.setText(data.get(position).getName())))
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    tv_logistics_company.setText(data.get(position).getName());
                    mHeader.setLogisticsCompanyId(data.get(position).getId());
                    mHeader.setLogisticsCompanyName(data.get(position).getName());
                })
                .show();
    }

    private boolean isVerifyPass() {
        // Fields are read from the views rather than mHeader, because several pickers write only
        // to their view.
        String paymentType = tv_pay_method.getText().toString().trim();
        String pickMethod = tv_delivery_type.getText().toString().trim();
        String invoiceType = tv_invoice_type.getText().toString().trim();
        String billDate = tv_business_date.getText().toString().trim();

        // A cooperatorId of 0 means no customer is set. Checks run in a fixed order, and only the
        // first failure is shown.
        if (mHeader.getCooperatorId() == 0) {
            showToast("请选择开单客户");
            return false;
        }
        if (TextUtils.isEmpty(paymentType)) {
            showToast("请选择支付方式");
            return false;
        }
        if (TextUtils.isEmpty(pickMethod)) {
            showToast("请选择提货方式");
            return false;
        }
        if (TextUtils.isEmpty(invoiceType)) {
            showToast("请选择发票类型");
            return false;
        }
        if (TextUtils.isEmpty(billDate)) {
            showToast("请选择业务日期");
            return false;
        }
        // Catches a locked delivery type that still holds something other than 发货, which can only
        // happen when a header loaded that way is left unchanged.
        if (!isDeliveryTypeEnabled() && fixDirtyData()) {
            showToast("提货方式必须为「发货」，请修改");
            return false;
        }
        return true;
    }

    private Map<String, Object> getUpdateSalesOrderHeaderParams(boolean skipCreditLine) {
        // Copies every view into mHeader, so the map sent to the server matches the screen.
        // Because mHeader itself is changed, a credit retry resends the same values.
        mHeader.setEnhancedSettlementType(tv_pay_method.getText().toString());
        mHeader.setBillDate(tv_business_date.getText().toString());
        // No selected item clears the salesperson to id 0 and a null name rather than keeping the
        // old one.
        if (acl_business_man.getSelectItem() == null) {
            mHeader.setBusinessManId(0);
            mHeader.setBusinessManName(null);
        } else {
            mHeader.setBusinessManId(acl_business_man.getSelectItem().getId());
            mHeader.setBusinessManName(acl_business_man.getSelectItem().getName());
        }
        mHeader.setPickMethod(tv_delivery_type.getText().toString());
        mHeader.setPackMethod(tv_pack_method.getText().toString());
        mHeader.setTransportMethod(tv_transport_type.getText().toString());
        mHeader.setReceiverName(et_receiver_name.getText().toString().trim());
        mHeader.setReceiverPhone(et_receiver_phone.getText().toString().trim());
        mHeader.setFreight(et_freight.getPrice());
        mHeader.setFreightPayer(tv_freight_payer.getText().toString().trim());
        mHeader.setReceiverAddress(et_address.getText().toString().trim());
        mHeader.setRemark(et_remark.getText().toString().trim());

        // The whole header object becomes the request body, with only the credit-skip flag added
        // on top.
        Map<String, Object> params = ConvertUtils.object2Map(mHeader);
        params.put("skipCreditLine", skipCreditLine);

        return params;
    }

    private void httpUpdateSalesOrderHeader(boolean skipCreditLine) {
        showDialog(false);
        HttpManager.updateSalesOrderHeader(getUpdateSalesOrderHeaderParams(skipCreditLine))
                .subscribe(new ApiDataSubscriber<Credit>(this) {
                    @Override
                    protected void onSuccess(String msg, Credit data) {
                        showToast("保存成功");
                        // The result is set to OK as soon as the server accepts the save. The
                        // screen closes only when creditAlarmHandle calls onCredit.
                        setResult(RESULT_OK);
                        BusinessUtils.creditAlarmHandle(OrderHeaderInfoActivity.this, data, skipCreditLine, new BusinessUtils.OnCreditListener() {
                            @Override
                            public void onCredit() {
                                finish();
                            }
                        });
                    }

                    @Override
                    protected void onError(ErrorInfo<Credit> error) {
                        // "credit-err" hands the error data to creditErrorHandle, whose
                        // confirmation resends with skipCreditLine true. "cooperator-disabled"
                        // shows a specific toast, and any other error falls back to the default
                        // handling.
                        if ("credit-err".equals(error.getCode())) {
                            BusinessUtils.creditErrorHandle(OrderHeaderInfoActivity.this, error.getData(), new BusinessUtils.OnCreditListener() {
                                @Override
                                public void onCredit() {
                                    httpUpdateSalesOrderHeader(true);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored, leaving the header unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6000:
                    if (data == null) {
                        return;
                    }
                    PageByValue pageByValue = (PageByValue) data.getSerializableExtra("result_data");
                    if (pageByValue == null) {
                        return;
                    }
                    Cooperators cooperator = pageByValue.getCooperators();
                    CustomerDefault customerDefault = pageByValue.getCustomerDefault();
                    // Choosing a customer replaces the settlement type, pick method, invoice type,
                    // tax rate and salesperson with that customer's defaults, both in mHeader and
                    // in the views.
                    mHeader.setCooperatorId(cooperator.getId());
                    mHeader.setCooperatorName(cooperator.getName());
                    mHeader.setEnhancedSettlementType(customerDefault.getEnhancedSettlementType());
                    mHeader.setPickMethod(customerDefault.getDeliveryType());
                    mHeader.setInvoiceType(customerDefault.getInvoiceType());
                    mHeader.setTaxRate(customerDefault.getTaxRate());
                    Option businessMan = customerDefault.getBusinessMan();
                    mHeader.setBusinessManId(businessMan == null ? 0L : businessMan.getId());
                    mHeader.setBusinessManName(businessMan == null ? null : businessMan.getName());
                    tv_customer.setText(mHeader.getCooperatorName());
                    tv_pay_method.setText(mHeader.getEnhancedSettlementType());
                    tv_delivery_type.setText(mHeader.getPickMethod());
                    tv_invoice_type.setText(String.format(Locale.getDefault(), "%s（%s）", mHeader.getInvoiceType(),
                            ConvertUtils.fractional2Percent(mHeader.getTaxRate())));
                    // May pass a null salesperson, which matches the id 0 and null name just
                    // stored in mHeader.
                    acl_business_man.setSelectItem(customerDefault.getBusinessMan());
                    acl_business_man.setText(mHeader.getBusinessManName());

                    // The new default settlement type may be 物流代收, so the delivery-type lock is
                    // evaluated again.
                    setDeliveryTypeEnabled();
                    break;
                case 6009:
                    if (data == null) {
                        return;
                    }
                    // The logistics picker returns a Cooperators directly, unlike the customer
                    // picker, which wraps its answer in a PageByValue.
                    Cooperators cooperators = (Cooperators) data.getSerializableExtra("result_data");
                    if (cooperators == null) {
                        return;
                    }
                    mHeader.setLogisticsCompanyId(cooperators.getId());
                    mHeader.setLogisticsCompanyName(cooperators.getName());
                    tv_logistics_company.setText(mHeader.getLogisticsCompanyName());
                    break;
            }
        }
    }
}
