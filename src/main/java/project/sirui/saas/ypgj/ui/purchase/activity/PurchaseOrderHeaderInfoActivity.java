/*
 * Shows the header of one purchase order passed in through the intent, and lets the user edit and
 * save it when the order is editable. onCreate reads the serialized header into mHeader, finds the
 * views, attaches the listeners and then fills the fields; initDatas uses
 * PurchaseOrderDetailActivity.isEdit to decide which fields are enabled. Most picker fields load
 * dictionary options from HttpManager, cache them in the list fields and show a dialog; a choice
 * updates the TextView and sometimes mHeader at once. Customer, logistics company and receiver
 * address are picked in other activities and return through onActivityResult by request code. Save
 * validates the shown text, copies the remaining field values into mHeader, posts it as a map and
 * finishes with RESULT_OK.
 */
package project.sirui.saas.ypgj.ui.purchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import project.sirui.saas.ypgj.ui.address.AddressManageActivity;
import project.sirui.saas.ypgj.ui.address.entity.Address;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.cooperators.entity.CustomerDefault;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseOrderDetail;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.Staffs;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

public class PurchaseOrderHeaderInfoActivity extends BaseTitleActivity {

    /**
     * The header being shown and edited, shared by every handler. Pickers and activity results
     * write into it directly, and getUpdateSalesOrderHeaderParams serializes the whole object when
     * saving. It is null when the intent has no INTENT_HEADER extra, and then initDatas returns
     * early.
     */
    private PurchaseOrderDetail.Header mHeader;

    /**
     * Intent extra key under which the caller puts a serializable PurchaseOrderDetail.Header;
     * onCreate reads it back with getSerializableExtra.
     */
    public static final String INTENT_HEADER = "intent_header";

    private TextView tv_bill_type;
    private TextView tv_customer_title,
            tv_customer,
            tv_pay_method,
            tv_delivery_type,
            tv_invoice_type,
            tv_business_date;
    private AutoCompleteLinearLayout<Option> acl_business_man;
    private TextView tv_address,
            tv_transport_type,
            tv_pack_method;
    private PriceEditText et_freight;
    private TextView tv_freight_payer,
            tv_logistics_company;
    private ClearEditText et_remark;
    private TextView tv_remark_char;

    /**
     * Cached dictionary options. An empty list means "not loaded yet": each http* method asks the
     * server only when its list has size 0 and replaces the list with the returned options on
     * success. If the server returns an empty list, the next tap fetches again.
     */
    private List<DictsOptions> deliveryType = new ArrayList<>();
    private List<DictsOptions> invoiceType = new ArrayList<>();
    private List<DictsOptions> transportMethod = new ArrayList<>();
    private List<DictsOptions> packMethod = new ArrayList<>();
    private List<DictsOptions> freightPayer = new ArrayList<>();
    private List<Cooperators> logisticsCompany = new ArrayList<>();
    /**
     * Receiver area id. It is seeded from the header in initDatas, replaced when an address is
     * picked (request 6038), and written back to mHeader in getUpdateSalesOrderHeaderParams.
     */
    private long mSelectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order_header_info);
        // The header must be read before initDatas runs, because initDatas fills every field from
        // it and returns early if it is null.
        mHeader = (PurchaseOrderDetail.Header) getIntent().getSerializableExtra(INTENT_HEADER);
        setTitleText("单头信息");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);
        // Order matters: views must be found before listeners are attached. initDatas runs last so
        // its setText calls also fire the freight and remark listeners, which refreshes the remark
        // counter to match the loaded text.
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
        tv_customer_title = findViewById(R.id.tv_customer_title);
        tv_customer = findViewById(R.id.tv_customer);
        tv_pay_method = findViewById(R.id.tv_pay_method);
        tv_delivery_type = findViewById(R.id.tv_delivery_type);
        tv_invoice_type = findViewById(R.id.tv_invoice_type);
        tv_business_date = findViewById(R.id.tv_business_date);
        acl_business_man = findViewById(R.id.acl_business_man);
        tv_address = findViewById(R.id.tv_address);
        tv_transport_type = findViewById(R.id.tv_transport_type);
        tv_pack_method = findViewById(R.id.tv_pack_method);
        et_freight = findViewById(R.id.et_freight);
        tv_freight_payer = findViewById(R.id.tv_freight_payer);
        tv_logistics_company = findViewById(R.id.tv_logistics_company);
        et_remark = findViewById(R.id.et_remark);
        tv_remark_char = findViewById(R.id.tv_remark_char);
    }

    private void initListeners() {
        // Customer picker. The result comes back as a PageByValue under request code 6008 and is
        // handled in onActivityResult, which also applies that customer's default terms.
        tv_customer.setOnClickListener(v -> {
            Intent intent = new Intent(this, CooperatorsListActivity.class);
            intent.putExtra("fromKey", 1);
            intent.putExtra("default_data", true);
            startActivityForResult(intent, 6008);
        });
        tv_pay_method.setOnClickListener(v -> httpDictPaymentType());
        tv_delivery_type.setOnClickListener(v -> httpDictDeliveryType());
        tv_invoice_type.setOnClickListener(v -> httpDictInvoiceType());
        tv_business_date.setOnClickListener(v -> showBusinessDateDialog());
        // Typing in the salesperson field starts a server search with the typed text
        // (httpBusinessMans). Each row shows the name of the matching Option from the field's
        // current data.
        acl_business_man.setOnTextChangedListener((currentPage, ns) -> httpBusinessMans(ns.toString()))
                .setOnItemViewListener((adapter, holder, position) -> {
                    holder.setText(acl_business_man.getData().get(position).getName());
                }).setMustSelect(true);
        // Passes the current receiver address id to the address screen. The chosen Address returns
        // under request code 6038.
        tv_address.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddressManageActivity.class);
            intent.putExtra("fromKey", 1);
            intent.putExtra("id", mHeader.getReceiverAddressId());
            startActivityForResult(intent, 6038);
        });
        tv_transport_type.setOnClickListener(v -> httpDictTransportMethod());
        tv_pack_method.setOnClickListener(v -> httpDictPackMethod());
        // Every freight edit re-evaluates the delivery-type field. A freight above 0 disables it
        // and forces the text "发货" (see setDeliveryTypeEnabled).
        et_freight.setOnInputChangedListener(ed -> setDeliveryTypeEnabled());
        tv_freight_payer.setOnClickListener(v -> httpDictFreightPayer());
        // The logistics company is picked in the cooperator list. A single Cooperators object
        // returns under request code 6009.
        tv_logistics_company.setOnClickListener(v -> {
            Intent intent = new Intent(this, CooperatorsListActivity.class);
            intent.putExtra("fromKey", 2);
            startActivityForResult(intent, 6009);
        });
        // Only afterTextChanged does work. It rebuilds the counter from the full Editable on every
        // change. For example, 12 characters show "12/200字符", with "12" in the theme colour.
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_remark_char.setText(SpannableStringUtils.getBuilder("")
                        .append(String.valueOf(s.length()))
                        .setForegroundColorRes(R.color.colorTheme)
                        .append("/200字符")
                        .create());
            }
        });
    }

    private void initDatas() {
        // With no header, all fields stay blank and no save button is added.
        if (mHeader == null) {
            return;
        }
        tv_bill_type.setText("采购开单");
        tv_customer.setText(mHeader.getCooperatorName());
        tv_pay_method.setText(mHeader.getEnhancedSettlementType());
        tv_delivery_type.setText(mHeader.getPickMethod());
        // Invoice text is "name（percent）", with full-width parentheses. showInvoiceTypeDialog
        // compares against this exact format to highlight the current item, so both places must
        // change together.
        tv_invoice_type.setText(String.format(Locale.getDefault(),"%s（%s）", mHeader.getInvoiceType(), ConvertUtils.fractional2Percent(mHeader.getTaxRate())));
        tv_business_date.setText(mHeader.getBillDate());
        // Pre-selects the current salesperson so the autocomplete already holds a selection when
        // the user never searches. Save reads getSelectItem to fill businessManId and
        // businessManName.
        Option business = new Option();
        business.setId(mHeader.getBusinessManId());
        business.setName(mHeader.getBusinessManName());
        acl_business_man.setSelectItem(business);
        acl_business_man.setText(mHeader.getBusinessManName());
        mSelectedId = mHeader.getReceiverAreaId();
        tv_address.setText(UiHelper.formatAddress(mHeader.getReceiverName(), mHeader.getReceiverPhone(),
                mHeader.getReceiverAreaNames(), mHeader.getReceiverAddress()));
        tv_transport_type.setText(mHeader.getTransportMethod());
        tv_pack_method.setText(mHeader.getPackMethod());
        et_freight.setText(mHeader.getFreight());
        tv_freight_payer.setText(mHeader.getFreightPayer());
        tv_logistics_company.setText(mHeader.getLogisticsCompanyName());
        et_remark.setText(mHeader.getRemark());
        // isEdit controls most fields. Customer selection and the salesperson also require
        // isDirectCreate. Delivery type additionally requires isDeliveryTypeEnabled, which reads
        // et_freight and so relies on the freight text set just above. Example: an editable order
        // with freight 10 keeps delivery type locked.
        boolean isEdit = PurchaseOrderDetailActivity.isEdit(mHeader);
        boolean isDirectCreate = isEdit && mHeader.isDirectCreate();
        boolean isDelivery = isEdit && isDeliveryTypeEnabled();
        setTitleText(isEdit ? "修改采购单单头" : "查看采购单单头");
        if (isEdit) {
            // The save button exists only in edit mode. It sends the update only when isVerifyPass
            // succeeds.
            setRightBtn("保存", v -> {
                if (isVerifyPass()) {
                    httpUpdateSalesOrderHeader();
                }
            });
        }
        // A trailing icon marks a field as tappable; resource id 0 removes the drawable, so
        // read-only fields show plain text.
        tv_customer.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDirectCreate ? R.drawable.ic_search : 0, 0);
        tv_pay_method.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_delivery_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDelivery ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_invoice_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_address.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_transport_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_pack_method.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_freight_payer.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_logistics_company.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_business_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_calendar : 0, 0);
        ClickUtils.setViewEnabled(isDelivery, tv_delivery_type);
        ClickUtils.setViewEnabled(isDirectCreate, tv_customer);
        ClickUtils.setViewEnabled(isEdit, tv_pay_method, tv_invoice_type, tv_business_date, tv_address,
                tv_transport_type, tv_pack_method, et_freight, tv_freight_payer, tv_logistics_company,
                et_remark);
        if (isEdit) {
            // In edit mode, the salesperson can be changed only when the cached settings under key
            // "settingParamsBase" have a common section that allows it, and the order was
            // direct-created. Otherwise the hint tells the user they have no permission.
            SettingParamsBase settingParamsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
            if (settingParamsBase.getCommon() != null && settingParamsBase.getCommon().isBusinessManChangeable() && mHeader.isDirectCreate()) {
                acl_business_man.setEditEnabled(true);
                acl_business_man.setHint("请选择业务员");
            } else {
                acl_business_man.setEditEnabled(false);
                acl_business_man.setHint("无权修改业务员");
            }
        } else {
            // In view mode the salesperson field is locked and keeps its default hint.
            acl_business_man.setEditEnabled(false);
        }
    }

    /**
     * True only when the parsed freight is not above 0 and the payment type is not "物流代收".
     * Examples: freight "5" gives false; freight "0" with a payment of "现付（X）" gives true.
     */
    private boolean isDeliveryTypeEnabled() {
        return !(ConvertUtils.string2Double(et_freight.getPrice())
                > 0) && !"物流代收".equals(mHeader.getEnhancedSettlementType());
    }

    /**
     * When disabled, this forces the shown delivery type to "发货" but does not touch mHeader; the
     * text reaches the header only on save via setPickMethod. Re-enabling does not restore the
     * earlier text.
     */
    private void setDeliveryTypeEnabled() {
        boolean isDeliveryTypeEnabled = isDeliveryTypeEnabled();
        if (!isDeliveryTypeEnabled) {
            tv_delivery_type.setText("发货");
        }
        tv_delivery_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDeliveryTypeEnabled ? R.drawable.ic_arrow_right_1 : 0, 0);
        ClickUtils.setViewEnabled(isDeliveryTypeEnabled, tv_delivery_type);
    }

    /**
     * Payment types are fetched on every tap and never cached, because the request depends on the
     * current cooperator id, which changes when another customer is picked. The result maps a
     * group name to its options.
     */
    private void httpDictPaymentType() {
        showDialog();
        HttpManager.dictPaymentType(mHeader.getCooperatorId())
                .subscribe(new ApiDataSubscriber<Map<String, List<DictsOptions>>>(this) {
                    @Override
                    protected void onSuccess(String reqCode, Map<String, List<DictsOptions>> data) {
                        showPaymentTypeDialog(data);
                    }
                });
    }

    /**
     * Payment items in group "现付" are stored and shown as "现付（name）", and items in other groups as
     * the plain name. Both the highlight check and the click handler apply this rule, so the
     * highlight matches what was saved earlier. Example: item X in group 现付 becomes "现付（X）".
     * selected is captured once, when the dialog opens.
     */
    private void showPaymentTypeDialog(Map<String, List<DictsOptions>> paymentTypes) {
        String selected = tv_pay_method.getText().toString();
        new RecyclerTitleDialog<String, DictsOptions>(this)
                .setTitleText("付款方式")
                .setPaymentType(paymentTypes)
                .setOnItemSubViewListener((adapter, holder, position, subPosition) -> {
                    List<String> keys = adapter.getGroupData();
                    // The sub-data list is untyped here, so the item is cast back to DictsOptions
                    // to read its name.
                    String value = ((DictsOptions) ((List) adapter.getSubData().get(position)).get(subPosition)).getName();
                    holder.setText(value);
                    holder.setSelected(selected.equals("现付".equals(keys.get(position)) ? String.format(Locale.getDefault(), "现付（%s）", value) : value));
                })
                .setOnItemSubClickListener((dialog, adapter, holder, position, subPosition) -> {
                    dialog.dismiss();
                    List<String> keys = adapter.getGroupData();
                    String value = ((DictsOptions) ((List) adapter.getSubData().get(position)).get(subPosition)).getName();
                    if ("现付".equals(keys.get(position))) {
                        value = String.format(Locale.getDefault(), "现付（%s）", value);
                    }
                    tv_pay_method.setText(value);
                    // Writes the payment type into the header at once. It then re-checks delivery
                    // type, because choosing "物流代收" must lock it to "发货".
                    mHeader.setEnhancedSettlementType(value);
                    setDeliveryTypeEnabled();
                })
                .show();
    }

    /**
     * Loads the "deliveryType" dictionary once and then reuses the cache. If the response or its
     * options are null, no dialog opens and the cache stays empty.
     */
    private void httpDictDeliveryType() {
        if (deliveryType.size() == 0) {
            showDialog();
            HttpManager.dicts("deliveryType")
                    .subscribe(new ApiDataSubscriber<Dicts>(this) {
                        @Override
                        protected void onSuccess(String reqCode, Dicts data) {
                            if (data != null && data.getOptions() != null) {
                                deliveryType = data.getOptions();
                                showDeliveryTypeDialog();
                            }
                        }
                    });
        } else {
            showDeliveryTypeDialog();
        }
    }

    /**
     * Grid picker. The item whose name equals the current text is highlighted. A click updates
     * both the TextView and the header's pick method.
     */
    private void showDeliveryTypeDialog() {
        String selected = tv_delivery_type.getText().toString();
        new GridRecyclerDialog<DictsOptions>(this)
                .setTitleText("提货方式")
                .setList(deliveryType)
                .setOnItemViewListener((adapter, holder, position) -> {
                    String value = deliveryType.get(position).getName();
                    holder.setText(value);
                    holder.setSelected(selected.equals(value));
                })
                .setOnItemClickListener((dialog, adapter, holder, position) -> {
                    dialog.dismiss();
                    tv_delivery_type.setText(deliveryType.get(position).getName());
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
                        protected void onSuccess(String reqCode, Dicts data) {
                            if (data != null && data.getOptions() != null) {
                                invoiceType = data.getOptions();
                                showInvoiceTypeDialog();
                            }
                        }
                    });
        } else {
            showInvoiceTypeDialog();
        }
    }

    /**
     * Grid cells put the percent on a second line. The highlight check instead builds the
     * single-line "name（percent）" form, because that is what tv_invoice_type holds. A click stores
     * the name and the tax rate separately in the header.
     */
    private void showInvoiceTypeDialog() {
        String selected = tv_invoice_type.getText().toString();
        new GridRecyclerDialog<DictsOptions>(this)
                .setTitleText("发票类型")
                .setList(invoiceType)
                .setOnItemViewListener((adapter, holder, position) -> {
                    DictsOptions item = invoiceType.get(position);
                    String value = String.format(Locale.getDefault(),"%s\n（%s）", item.getName(), ConvertUtils.fractional2Percent(item.getSpecialValue()));
                    holder.setText(value);
                    holder.setSelected(selected.equals(String.format(Locale.getDefault(),"%s（%s）", item.getName(), ConvertUtils.fractional2Percent(item.getSpecialValue()))));
                })
                .setOnItemClickListener((dialog, adapter, holder, position) -> {
                    dialog.dismiss();
                    DictsOptions options = invoiceType.get(position);
                    tv_invoice_type.setText(String.format(Locale.getDefault(),"%s（%s）", options.getName(), ConvertUtils.fractional2Percent(options.getSpecialValue())));
                    mHeader.setInvoiceType(options.getName());
                    mHeader.setTaxRate(options.getSpecialValue());
                })
                .show();
    }

    /**
     * The calendar opens at the date currently shown. The picked date only changes the TextView;
     * getUpdateSalesOrderHeaderParams copies it into billDate on save.
     */
    private void showBusinessDateDialog() {
        new CalendarDialog(this).setDate(tv_business_date.getText().toString().trim())
                .setOnDateListener((dialog, c, date) -> {
                    dialog.dismiss();
                    tv_business_date.setText(date);
                })
                .show();
    }

    /**
     * Searches staff by the typed name within the header's company, limited to role "salesMan". A
     * null response shows the empty view, and a request error shows the error view inside the
     * autocomplete.
     */
    private void httpBusinessMans(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("companyId", mHeader.getCompanyId());
        params.put("role", "salesMan");
        acl_business_man.showLoadingView();
        HttpManager.businessMans(params)
                .subscribe(new ApiDataSubscriber<Staffs>(this) {
                    @Override
                    protected void onSuccess(String reqCode, Staffs data) {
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
     * Same lazy-load pattern as delivery type, using the "transportType" dictionary.
     */
    private void httpDictTransportMethod() {
        if (transportMethod.size() == 0) {
            showDialog();
            HttpManager.dicts("transportType")
                    .subscribe(new ApiDataSubscriber<Dicts>(this) {
                        @Override
                        protected void onSuccess(String reqCode, Dicts data) {
                            if (data != null && data.getOptions() != null) {
                                transportMethod = data.getOptions();
                                showTransportMethodDialog();
                            }
                        }
                    });
        } else {
            showTransportMethodDialog();
        }
    }

    /**
     * Plain list without a title or a highlight. Only the TextView changes; the header's transport
     * method is filled from this text on save.
     */
    private void showTransportMethodDialog() {
        new RecyclerDialog<DictsOptions>(this)
                .setList(transportMethod)
                .setOnItemViewListener((adapter, holder, position) -> {
                    holder.setText(transportMethod.get(position).getName());
                })
                .setOnItemClickListener((dialog, adapter, holder, position) -> {
                    dialog.dismiss();
                    tv_transport_type.setText(transportMethod.get(position).getName());
                })
                .show();
    }

    /**
     * Same lazy-load pattern, using the "packingWay" dictionary.
     */
    private void httpDictPackMethod() {
        if (packMethod.size() == 0) {
            showDialog();
            HttpManager.dicts("packingWay")
                    .subscribe(new ApiDataSubscriber<Dicts>(this) {
                        @Override
                        protected void onSuccess(String reqCode, Dicts data) {
                            if (data != null && data.getOptions() != null) {
                                packMethod = data.getOptions();
                                showPackMethodDialog();
                            }
                        }
                    });
        } else {
            showPackMethodDialog();
        }
    }

    /**
     * Only the TextView changes; the pack method reaches the header on save.
     */
    private void showPackMethodDialog() {
        new RecyclerDialog<DictsOptions>(this)
                .setList(packMethod)
                .setOnItemViewListener((adapter, holder, position) -> {
                    holder.setText(packMethod.get(position).getName());
                })
                .setOnItemClickListener((dialog, adapter, holder, position) -> {
                    dialog.dismiss();
                    tv_pack_method.setText(packMethod.get(position).getName());
                })
                .show();
    }

    /**
     * Same lazy-load pattern, using the "freightPayer" dictionary.
     */
    private void httpDictFreightPayer() {
        if (freightPayer.size() == 0) {
            showDialog();
            HttpManager.dicts("freightPayer")
                    .subscribe(new ApiDataSubscriber<Dicts>(this) {
                        @Override
                        protected void onSuccess(String reqCode, Dicts data) {
                            if (data != null && data.getOptions() != null) {
                                freightPayer = data.getOptions();
                                showFreightPayerDialog();
                            }
                        }
                    });
        } else {
            showFreightPayerDialog();
        }
    }

    /**
     * Only the TextView changes; on save, its trimmed text becomes the header's freight payer.
     */
    private void showFreightPayerDialog() {
        new RecyclerDialog<DictsOptions>(this)
                .setList(freightPayer)
                .setOnItemViewListener((adapter, holder, position) -> {
                    holder.setText(freightPayer.get(position).getName());
                })
                .setOnItemClickListener((dialog, adapter, holder, position) -> {
                    dialog.dismiss();
                    tv_freight_payer.setText(freightPayer.get(position).getName());
                })
                .show();
    }

    /**
     * Lists the given cooperators. A click writes the chosen company's id and name into the
     * header, as the 6009 activity result does.
     */
    private void showLogisticsCompanyDialog(List<Cooperators> cooperators) {
        new RecyclerDialog<Cooperators>(this)
                .setList(cooperators)
                .setOnItemViewListener((adapter, holder, position) -> {
                    holder.setText(cooperators.get(position).getName());
                })
                .setOnItemClickListener((dialog, adapter, holder, position) -> {
                    dialog.dismiss();
                    tv_logistics_company.setText(cooperators.get(position).getName());
                    mHeader.setLogisticsCompanyId(cooperators.get(position).getId());
                    mHeader.setLogisticsCompanyName(cooperators.get(position).getName());
                })
                .show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: customer id not 0,
     * then non-blank payment, delivery, invoice and business date text. The checks read what the
     * screen shows, not the header.
     */
    private boolean isVerifyPass() {
        String paymentType = tv_pay_method.getText().toString().trim();
        String deliveryType = tv_delivery_type.getText().toString().trim();
        String invoiceType = tv_invoice_type.getText().toString().trim();
        String businessDate = tv_business_date.getText().toString().trim();
        if (mHeader.getCooperatorId() == 0) {
            showToast("请选择开单客户");
            return false;
        }
        if (TextUtils.isEmpty(paymentType)) {
            showToast("请选择支付方式");
            return false;
        }
        if (TextUtils.isEmpty(deliveryType)) {
            showToast("请选择提货方式");
            return false;
        }
        if (TextUtils.isEmpty(invoiceType)) {
            showToast("请选择发票类型");
            return false;
        }

        if (TextUtils.isEmpty(businessDate)) {
            showToast("请选择业务日期");
            return false;
        }
        return true;
    }

    /**
     * Copies the shown values into mHeader before it is converted to a map. The header is
     * therefore changed even if the request later fails. With no salesperson selected, the id
     * becomes 0 and the name null. Only freight payer and remark are trimmed; the other texts are
     * copied as shown.
     */
    private Map<String, Object> getUpdateSalesOrderHeaderParams() {
        mHeader.setEnhancedSettlementType(tv_pay_method.getText().toString());
        mHeader.setBillDate(tv_business_date.getText().toString());
        if (acl_business_man.getSelectItem() == null) {
            mHeader.setBusinessManId(0L);
            mHeader.setBusinessManName(null);
        } else {
            mHeader.setBusinessManId(acl_business_man.getSelectItem().getId());
            mHeader.setBusinessManName(acl_business_man.getSelectItem().getName());
        }
        mHeader.setPickMethod(tv_delivery_type.getText().toString());
        mHeader.setPackMethod(tv_pack_method.getText().toString());
        mHeader.setTransportMethod(tv_transport_type.getText().toString());
        mHeader.setFreight(et_freight.getPrice());
        mHeader.setFreightPayer(tv_freight_payer.getText().toString().trim());
        mHeader.setReceiverAreaId(mSelectedId);
        mHeader.setRemark(et_remark.getText().toString().trim());
        return ConvertUtils.object2Map(mHeader);
    }

    /**
     * The target order is mHeader.getId(). On success it toasts, returns RESULT_OK to the caller
     * and closes; no success path leaves the screen open.
     */
    private void httpUpdateSalesOrderHeader() {
        showDialog(false);
        HttpManager.updatePurchaseOrderHeader(mHeader.getId(), getUpdateSalesOrderHeaderParams())
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String reqCode, Object data) {
                        showToast("保存成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Only RESULT_OK is handled; a cancelled child screen changes nothing. Each case returns early
     * when the intent or its "result_data" extra is missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6008: {
                    if (data == null) {
                        return;
                    }
                    // The PageByValue holds both the chosen cooperator and that customer's default
                    // terms. Payment, pick method, invoice, tax rate and salesperson are all
                    // overwritten from those defaults, then the views are refreshed from the
                    // header.
                    PageByValue temp = (PageByValue) data.getSerializableExtra("result_data");
                    if (temp == null) {
                        return;
                    }
                    Cooperators cooperator = temp.getCooperators();
                    CustomerDefault customerDefault = temp.getCustomerDefault();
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
                    tv_invoice_type.setText(String.format(Locale.getDefault(),"%s（%s）", mHeader.getInvoiceType(),  ConvertUtils.fractional2Percent(mHeader.getTaxRate())));
                    // Selects the default salesperson, which may be null, matching the id 0 and
                    // null name stored in the header above.
                    acl_business_man.setSelectItem(customerDefault.getBusinessMan());
                    acl_business_man.setText(mHeader.getBusinessManName());
                    // Re-checked because the customer's default payment type may be "物流代收", which
                    // locks delivery type to "发货".
                    setDeliveryTypeEnabled();
                    break;
                }
                case 6009: {
                    if (data == null) {
                        return;
                    }
                    // The logistics company result is a bare Cooperators object; its id and name
                    // go into the header and the name is shown.
                    Cooperators cooperator = (Cooperators) data.getSerializableExtra("result_data");
                    if (cooperator == null) {
                        return;
                    }
                    mHeader.setLogisticsCompanyId(cooperator.getId());
                    mHeader.setLogisticsCompanyName(cooperator.getName());
                    tv_logistics_company.setText(mHeader.getLogisticsCompanyName());
                    break;
                }
                case 6038: {
                    if (data == null) {
                        return;
                    }
                    Address temp = (Address) data.getSerializableExtra("result_data");
                    if (temp == null) {
                        return;
                    }
                    // Stores the address parts in the header and shows them formatted. The area
                    // names list is province, city, area.
                    mHeader.setReceiverAddressId(temp.getId());
                    mHeader.setReceiverName(temp.getReceiver());
                    mHeader.setReceiverPhone(temp.getPhone());
                    mHeader.setReceiverAreaNames(Arrays.asList(temp.getProvinceName(), temp.getCityName(),
                            temp.getAreaName()));
                    mHeader.setReceiverAddress(temp.getAddress());
                    mHeader.setReceiverAreaId(temp.getAreaId());
                    // mSelectedId must follow the new area too, because save writes mSelectedId
                    // back over receiverAreaId.
                    mSelectedId = temp.getAreaId();
                    tv_address.setText(UiHelper.formatAddress(mHeader.getReceiverName(), mHeader.getReceiverPhone(),
                            mHeader.getReceiverAreaNames(), mHeader.getReceiverAddress()));
                    break;
                }
                default:
                    break;
            }
        }
    }
}
