/*
 * Shows the header of one bill passed in by intent and, when UrgentArrivalDetailActivity.isEdit
 * allows, lets the user change it and save it back. onCreate reads the header, binds views, wires
 * listeners, then fills the views and sets edit or read-only mode; that order matters because each
 * step uses what the previous one set up. The pickers share mHeader as state. The customer picker
 * returns through onActivityResult; payment and invoice choices come from server dictionaries; the
 * salesperson comes from a search-as-you-type list; the date comes from a calendar dialog. Saving
 * validates the form, builds a parameter map from mHeader and view text, posts it, and finishes
 * with RESULT_OK on success.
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.CalendarDialog;
import project.sirui.saas.ypgj.dialog.GridRecyclerDialog;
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
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalDetail;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.Staffs;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

public class UrgentArrivalHeaderInfoActivity extends BaseTitleActivity {
    /**
     * Intent extra key; the caller must put a Serializable PurchaseUrgentArrivalDetail.Header
     * under it for anything to be shown.
     */
    public static final String INTENT_HEADER = "intent_header";
    /**
     * Header being viewed or edited. The customer, payment and invoice pickers write into it, and
     * the save request reads most fields from it. It is null when the extra is missing.
     */
    private PurchaseUrgentArrivalDetail.Header mHeader;
    /**
     * Cached dictionary options. They stay empty until the first successful fetch, so later taps
     * reopen the dialog without another request.
     */
    private List<DictsOptions> deliveryType = new ArrayList<>();
    private List<DictsOptions> invoiceType = new ArrayList<>();

    private TextView tv_bill_type, tv_customer_title, tv_customer, tv_pay_method, tv_delivery_type,
            tv_invoice_type, tv_business_date, tv_remark_char;
    private AutoCompleteLinearLayout<Option> acl_business_man;
    private ClearEditText et_peer_order_no, et_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgent_arrival_header_info);
        mHeader = (PurchaseUrgentArrivalDetail.Header) getIntent().getSerializableExtra(INTENT_HEADER);

        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        setLeftBtn(R.drawable.ic_back);
        // Views must be bound before listeners and data touch them, which is why these three calls
        // run in this order.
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
        acl_business_man = findViewById(R.id.acl_business_man);
        tv_business_date = findViewById(R.id.tv_business_date);
        et_peer_order_no = findViewById(R.id.et_peer_order_no);
        et_remark = findViewById(R.id.et_remark);
        tv_remark_char = findViewById(R.id.tv_remark_char);
    }

    private void initListeners() {
        // Opens the cooperator list under request code 6008. onActivityResult matches the same
        // code to apply the chosen customer and its defaults.
        tv_customer.setOnClickListener(view -> {
            Intent intent = new Intent(UrgentArrivalHeaderInfoActivity.this, CooperatorsListActivity.class);
            intent.putExtra("fromKey", 1);
            intent.putExtra("default_data", true);
            startActivityForResult(intent, 6008);
        });
        tv_pay_method.setOnClickListener(view -> {
            // Payment types are fetched on every tap rather than cached, because the request
            // depends on the header's current cooperatorId.
            httpDictPaymentType();
        });
        tv_delivery_type.setOnClickListener(view -> {
            httpDictDeliveryType();
        });
        tv_invoice_type.setOnClickListener(view -> {
            httpDictInvoiceType();
        });
        // Every text change starts a new salesperson search with the typed text. Rows are rendered
        // from the widget's current data list by position.
        acl_business_man.setOnTextChangedListener((s, str) -> {
            httpBusinessMans(str.toString());
        }).setOnItemViewListener((holder, itemView, position) -> {
            itemView.setText(acl_business_man.getData().get(position).getName());
        }).setMustSelect(true);
        tv_business_date.setOnClickListener(v -> {
            showBusinessDateDialog();
        });
        // The watcher only updates the counter label; it does not trim or block input.
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 12 typed characters show "12" in the theme color followed by the
                // fixed "/200字符" suffix.
                tv_remark_char.setText(SpannableStringUtils.getBuilder("")
                        .append(String.valueOf(s.length())).setForegroundColorRes(R.color.colorTheme)
                        .append("/200字符").create());
            }
        });
    }

    private void initDatas() {
        // Without a header there is nothing to show. The title, save button and edit state are
        // left unset, so no save is possible.
        if (mHeader == null) {
            return;
        }
        tv_bill_type.setText("急件到货单");
        tv_customer.setText(mHeader.getCooperatorName());
        tv_pay_method.setText(mHeader.getEnhancedSettlementType());
        // Invoice type is shown as name plus the tax rate converted to percent.
        // showInvoiceTypeDialog rebuilds this exact "name（percent）" text to highlight the current
        // option, so both formats must stay identical.
        tv_invoice_type.setText(String.format(Locale.getDefault(), "%s（%s）",
                mHeader.getInvoiceType(), ConvertUtils.fractional2Percent(mHeader.getTaxRate())));
        tv_business_date.setText(mHeader.getBillDate());
        Option option = new Option();
        option.setId(mHeader.getBusinessManId());
        option.setName(mHeader.getBusinessManName());
        acl_business_man.setSelectItem(option);
        acl_business_man.setText(mHeader.getBusinessManName());
        et_remark.setText(mHeader.getRemark());
        et_peer_order_no.setText(mHeader.getPeerOrderNo());
        // Edit mode drives everything below: title text, the save button, trailing icons and which
        // fields accept input.
        boolean isEdit = UrgentArrivalDetailActivity.isEdit(mHeader);
        if (isEdit) {
            isDeliveryTypeEnabled();
        }
        setTitleText(isEdit ? "修改急件到货单单头" : "查看急件到货单单头");
        if (isEdit) {
            // The save button exists only in edit mode. Validation runs first, and a failed check
            // stops the request after showing a toast.
            setRightBtn("保存", view -> {
                if (isVerifyPass()) {
                    httpUpdatePurchaseUrgentArrival();
                }
            });
        }
        // Passing 0 as a drawable resource removes the icon, so read-only fields show no search,
        // arrow or calendar hint.
        tv_customer.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_search : 0, 0);
        tv_pay_method.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_invoice_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_arrow_right_1 : 0, 0);
        tv_business_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEdit ? R.drawable.ic_calendar : 0, 0);
        ClickUtils.setViewEnabled(isEdit, tv_customer);
        ClickUtils.setViewEnabled(isEdit, tv_pay_method, tv_invoice_type, tv_business_date, et_peer_order_no, et_remark);

        if (isEdit) {
            // In edit mode, the salesperson can only be changed when the stored common settings
            // report isBusinessManChangeable. Otherwise the field stays locked and its hint says
            // so.
            SettingParamsBase paramsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
            if (paramsBase.getCommon() != null &&
                    paramsBase.getCommon().isBusinessManChangeable()) {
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

    private void setDeliveryTypeEnabled() {
    }

    /**
     * Returns false only when the settlement type text equals "物流代收". Any other value, including
     * null, gives true.
     */
    private boolean isDeliveryTypeEnabled() {
        return !"物流代收".equals(mHeader.getEnhancedSettlementType());
    }

    private void httpDictPaymentType() {
        showDialog();
        HttpManager.dictPaymentType(mHeader.getCooperatorId()).subscribe(new ApiDataSubscriber<Map<String, List<DictsOptions>>>(this) {
            @Override
            protected void onSuccess(String msg, Map<String, List<DictsOptions>> data) {
                showPaymentTypeDialog(data);
            }
        });
    }

    private void showPaymentTypeDialog(Map<String, List<DictsOptions>> data) {
        // The current text is captured once, before the dialog opens, so row highlighting compares
        // against the value at opening time.
        String paymentTypeStr = tv_pay_method.getText().toString();
        new RecyclerTitleDialog<String, DictsOptions>(UrgentArrivalHeaderInfoActivity.this)
                .setTitleText("付款方式").setPaymentType(data)
                .setOnItemSubViewListener((adapter, itemView, groupPosition, childPosition) -> {
                    List<String> groups = adapter.getGroupData();
                    String paymentType = adapter.getSubData().get(groupPosition).get(childPosition).getName();
                    itemView.setText(paymentType);
                    // Options under the "现付" group are shown and stored as "现付（name）", while other
                    // groups use the bare name. For example, option X under "现付" is selected when
                    // the field reads "现付（X）".
                    itemView.setSelected(paymentTypeStr.equals("现付".equals(groups.get(groupPosition))
                            ? String.format(Locale.getDefault(), "现付（%s）", paymentType) : paymentType));
                })
                .setOnItemSubClickListener((dialog, adapter, itemView, groupPosition, childPosition) -> {
                    dialog.dismiss();
                    List<String> groups = adapter.getGroupData();
                    String paymentType = adapter.getSubData().get(groupPosition).get(childPosition).getName();
                    tv_pay_method.setText("现付".equals(groups.get(groupPosition))
                            ? String.format(Locale.getDefault(), "现付（%s）", paymentType) : paymentType);
                    // The header's settlement type mirrors the displayed text, and the save
                    // request sends that same text.
                    mHeader.setEnhancedSettlementType(tv_pay_method.getText().toString());
                    setDeliveryTypeEnabled();
                }).show();
    }

    private void httpDictDeliveryType() {
        // The fetch happens only when the cache is empty. If the response has no options, nothing
        // opens and the next tap fetches again.
        if (deliveryType.size() == 0) {
            showDialog();
            HttpManager.dicts("deliveryType").subscribe(new ApiDataSubscriber<Dicts>(this) {
                @Override
                protected void onSuccess(String msg, Dicts data) {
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

    private void showDeliveryTypeDialog() {
    }

    private void httpDictInvoiceType() {
        // Same caching rule as delivery types: one successful fetch fills invoiceType for the rest
        // of the screen's life.
        if (invoiceType.size() == 0) {
            showDialog();
            HttpManager.dicts("invoiceType").subscribe(new ApiDataSubscriber<Dicts>(this) {
                @Override
                protected void onSuccess(String msg, Dicts data) {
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

    private void showInvoiceTypeDialog() {
        String invoiceTypeStr = tv_invoice_type.getText().toString();
        new GridRecyclerDialog<DictsOptions>(UrgentArrivalHeaderInfoActivity.this)
                .setTitleText("发票类型").setList(invoiceType)
                .setOnItemViewListener((holder, itemView, position) -> {
                    DictsOptions options = invoiceType.get(position);
                    // Inside the grid the percent goes on a second line. The comparison below uses
                    // the single-line format of the invoice field instead.
                    itemView.setText(String.format(Locale.getDefault(), "%s\n（%s）",
                            options.getName(), ConvertUtils.fractional2Percent(options.getSpecialValue())));
                    itemView.setSelected(invoiceTypeStr.equals(String.format(Locale.getDefault(), "%s（%s）",
                            options.getName(), ConvertUtils.fractional2Percent(options.getSpecialValue()))));
                }).setOnItemClickListener((dialog, holder, itemView, position) -> {
            dialog.dismiss();
            DictsOptions options = invoiceType.get(position);
            tv_invoice_type.setText(String.format(Locale.getDefault(), "%s（%s）",
                    options.getName(), ConvertUtils.fractional2Percent(options.getSpecialValue())));
            // Stores the option name and its raw specialValue as the tax rate, not the percent
            // text, so the save request sends the raw value.
            mHeader.setInvoiceType(options.getName());
            mHeader.setTaxRate(options.getSpecialValue());
        }).show();
    }

    private void showBusinessDateDialog() {
        // The dialog opens on the date currently shown. The picked date is written only to the
        // view, and the save request reads billDate from that text.
        new CalendarDialog(UrgentArrivalHeaderInfoActivity.this)
                .setDate(tv_business_date.getText().toString().trim())
                .setOnDateListener((dialog, calendar, date) -> {
                    dialog.dismiss();
                    tv_business_date.setText(date);
                }).show();
    }

    /**
     * The search is scoped to the header's company and the fixed role "salesMan". The loading view
     * stays until the success or error callback replaces it.
     */
    private void httpBusinessMans(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("companyId", mHeader.getCompanyId());
        params.put("role", "salesMan");
        acl_business_man.showLoadingView();
        HttpManager.businessMans(params).subscribe(new ApiDataSubscriber<Staffs>(this) {
            @Override
            protected void onSuccess(String msg, Staffs data) {
                // A null payload shows the empty view. Otherwise the returned staff list becomes
                // the widget's data.
                if (data==null) {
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
     * Checks run in order and the first failure shows its toast and returns false. A cooperatorId
     * of 0 means no customer has been chosen; the other checks use the trimmed view text.
     */
    private boolean isVerifyPass() {
        String payMethodStr = tv_pay_method.getText().toString().trim();
        String invoiceTypeStr = tv_invoice_type.getText().toString().trim();
        String businessDateStr = tv_business_date.getText().toString().trim();
        if (mHeader.getCooperatorId() == 0) {
            showToast("请选择开单客户");
            return false;
        }
        if (TextUtils.isEmpty(payMethodStr)) {
            showToast("请选择支付方式");
            return false;
        }
        if (TextUtils.isEmpty(invoiceTypeStr)) {
            showToast("请选择发票类型");
            return false;
        }
        if (TextUtils.isEmpty(businessDateStr)) {
            showToast("请选择业务日期");
            return false;
        }
        return true;
    }

    private void httpUpdatePurchaseUrgentArrival() {
        PurchaseUrgentArrivalDetail.Header header = mHeader;
        Map<String, Object> params = new HashMap<>();
        params.put("billId", header.getId());
        // billDate is put again further down with the view text. Map.put replaces the value, so
        // the date shown on screen is what gets sent.
        params.put("billDate", header.getBillDate());
        params.put("cooperatorId", header.getCooperatorId());
        // Payment method is taken from the view, which matches mHeader after any dialog choice or
        // customer change.
        params.put("enhancedSettlementType", tv_pay_method.getText().toString());
        params.put("invoiceType", header.getInvoiceType());
        // With no selected salesperson the request sends id 0 and an empty name rather than
        // leaving the keys out.
        if (acl_business_man.getSelectItem() == null) {
            params.put("businessManId", 0);
            params.put("businessManName", "");
        } else {
            params.put("businessManId", acl_business_man.getSelectItem().getId());
            params.put("businessManName", acl_business_man.getSelectItem().getName());
        }
        params.put("billDate", tv_business_date.getText().toString());
        params.put("taxRate", header.getTaxRate());
        // Peer order number and remark are trimmed here, so leading and trailing spaces never
        // reach the request.
        params.put("peerOrderNo", et_peer_order_no.getText().toString().trim());
        params.put("remark", et_remark.getText().toString().trim());
        showDialog(false);
        HttpManager.updatePurchaseUrgentArrival(params).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("保存成功");
                // RESULT_OK tells the opening screen that the save succeeded before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for request 6008 are handled. A missing intent or missing
        // "result_data" leaves the header unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6008) {
                if (data == null) {
                    return;
                }
                PageByValue pageByValue = (PageByValue) data.getSerializableExtra("result_data");
                if (pageByValue == null) {
                    return;
                }
                Cooperators cooperators = pageByValue.getCooperators();
                CustomerDefault customerDefault = pageByValue.getCustomerDefault();
                // Choosing a customer overwrites settlement type, invoice type, tax rate and
                // salesperson with that customer's defaults. With no default salesperson the id
                // becomes 0 and the name null.
                PurchaseUrgentArrivalDetail.Header header = mHeader;
                header.setCooperatorId(cooperators.getId());
                header.setCooperatorName(cooperators.getName());
                header.setEnhancedSettlementType(customerDefault.getEnhancedSettlementType());
                header.setInvoiceType(customerDefault.getInvoiceType());
                header.setTaxRate(customerDefault.getTaxRate());
                Option businessMan = customerDefault.getBusinessMan();
                header.setBusinessManId(businessMan == null ? 0L : businessMan.getId());
                header.setBusinessManName(businessMan == null ? null : businessMan.getName());

                tv_customer.setText(header.getCooperatorName());
                tv_pay_method.setText(header.getEnhancedSettlementType());
                // Rebuilds the invoice text in the same "name（percent）" format used at startup, so
                // the invoice dialog can still highlight the default.
                tv_invoice_type.setText(String.format(Locale.getDefault(), "%s（%s）",
                        header.getInvoiceType(), ConvertUtils.fractional2Percent(header.getTaxRate())));
                // The default salesperson object itself becomes the selection. When it is null the
                // selection is cleared, and saving then sends id 0.
                acl_business_man.setSelectItem(customerDefault.getBusinessMan());
                acl_business_man.setText(header.getBusinessManName());
                setDeliveryTypeEnabled();
            }
        }
    }
}
