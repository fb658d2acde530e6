/*
 * Lets the user create a new cooperating unit or edit an existing one, with the form held in the
 * header of a one-picture RecyclerView grid. onCreate reads the mode and, for editing, the
 * Serializable Cooperators from the intent, binds the header views and sets checkbox visibility by
 * permission. It then either fetches a unit code from the server or fills the form from the passed
 * record. The unit-code field moves among loading, failed and ready states, and add-mode saving is
 * blocked until it is ready. Saving validates, uploads the picture, posts a nested map built from
 * the form, sets a result and finishes.
 */
package project.sirui.saas.ypgj.ui.cooperators.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.adapter.PictureAdapter;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.AddressPickerDialog;
import project.sirui.saas.ypgj.entity.Picture;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

/**
 * Implements OnClickListener only for taps on the area field; the other handlers are lambdas,
 * anonymous spans or subscribers.
 */
public class CooperatorsAddEditActivity extends BaseTitleActivity
        implements View.OnClickListener {

    /**
     * Intent extra selecting the mode; a missing extra falls back to FROM_ADD. FROM_EDIT also
     * needs a Cooperators under COOPERATORS, because initDatas and setViewStatusAndData read it
     * without a null check.
     */
    public static final String FROM_KEY = "fromKey";
    public static final int FROM_ADD = 0;
    public static final int FROM_EDIT = 1;

    private TextView tv_unit_code_star;
    /*单位编码*/
    private EditText et_unit_code;
    /*单位性质*/
    private LinearLayout ll_unit_property;
    /*单位性质星号*/
    private TextView tv_unit_property_star;
    /*客户*/
    private CheckBox cb_customer;
    /*供应商*/
    private CheckBox cb_supplier;
    /*物流商*/
    private CheckBox cb_logistics;
    /*保险公司*/
    private CheckBox cb_insurance_company;
    /*单位名称星号*/
    private TextView tv_unit_name_star;
    /*单位名称*/
    private ClearEditText et_unit_name;
    /*所在地区*/
    private TextView tv_area;
    /*单位地址*/
    private ClearEditText et_address;
    /*单位电话*/
    private ClearEditText et_company_phone;
    /*主要联系人*/
    private ClearEditText et_main_contact_person;
    /*联系电话*/
    private ClearEditText et_contact_phone;

    private RecyclerView recycler_view;

    /**
     * Carries the form as its header view and holds at most one picture, which is sent as the unit
     * logo.
     */
    private PictureAdapter mAdapter;

    /**
     * Created on first use and then reused, so later openings show the same dialog instance.
     */
    private AddressPickerDialog addressPickerDialog;

    /**
     * States of the unit-code field. It starts as LOADING; only add mode moves it, and only add
     * mode checks it before saving.
     */
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_FAIL = 2;
    private static final int STATUS_SUCCESS = 3;
    private int unitCodeStatus = STATUS_LOADING;

    private int mFromKey;
    /**
     * Kept so the manual-input link can dispose a pending code request, so a late response cannot
     * overwrite what the user types.
     */
    private ApiDataSubscriber<String> httpNewUnitCode;
    /**
     * Region ids of the chosen area; null until the edit record supplies an area or the picker
     * returns one, and sent as-is under area.ids.
     */
    private List<Long> mSelectedIds;

    /**
     * Record being edited; assigned only in edit mode, and its ids and untouched flags are copied
     * into the save request.
     */
    private Cooperators mCooperators;

    public static final String COOPERATORS = "cooperators";

    /**
     * Order matters: initRecyclerView inflates the header and assigns every form field, so
     * initDatas and setViewStatusAndData must run after it or the checkboxes and edit texts would
     * still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperators_add_edit);
        getIntentData();
        setTitleTextColor(R.color.colorText1);
        setLeftBtn(R.drawable.ic_back);
        setTitleBarBackground(R.color.colorBg);
        // The right title-bar button runs validation, picture upload and submission in one chain.
        setRightBtn("\u4fdd\u5b58", v -> {
            httpCreateCooperators();
        });
        initViews();
        initRecyclerView();
        initDatas();
        setViewStatusAndData();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData() {
        mFromKey = getIntent().getIntExtra(FROM_KEY, FROM_ADD);
        if (mFromKey == FROM_ADD) {

        } else if (mFromKey == FROM_EDIT) {
            mCooperators = (Cooperators) getIntent().getSerializableExtra(COOPERATORS);
        }
    }

    private void initViews() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                showAddressPickerDialog();
                break;
        }
    }

    private void initDatas() {
        if (mFromKey == FROM_ADD) {
            setTitleText("\u65b0\u589e\u5f80\u6765\u5355\u4f4d");
            // In add mode each unit-type checkbox is shown only when the user holds the matching
            // create permission; a hidden box stays unchecked and is sent as false.
            cb_customer.setVisibility(PermsTreeUtils.isHas("basics.cooperators.createCustomer") ? View.VISIBLE : View.GONE);
            cb_supplier.setVisibility(PermsTreeUtils.isHas("basics.cooperators.createSupplier") ? View.VISIBLE : View.GONE);
            cb_logistics.setVisibility(PermsTreeUtils.isHas("basics.cooperators.createLogistics") ? View.VISIBLE : View.GONE);
            cb_insurance_company.setVisibility(PermsTreeUtils.isHas("basics.cooperators.createInsuranceCompany") ? View.VISIBLE : View.GONE);
        } else if (mFromKey == FROM_EDIT) {
            setTitleText(mCooperators.getName());
            // In edit mode visibility comes from PermsTreeUtils.isHasOr over the record's belongs
            // and the matching read permission group, not from create permissions.
            cb_customer.setVisibility(PermsTreeUtils.isHasOr(mCooperators.getBelongs(), PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_READCUSTOMER) ? View.VISIBLE : View.GONE);
            cb_supplier.setVisibility(PermsTreeUtils.isHasOr(mCooperators.getBelongs(), PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_READSUPPLIER) ? View.VISIBLE : View.GONE);
            cb_logistics.setVisibility(PermsTreeUtils.isHasOr(mCooperators.getBelongs(), PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_READLOGISTICS) ? View.VISIBLE : View.GONE);
            cb_insurance_company.setVisibility(PermsTreeUtils.isHasOr(mCooperators.getBelongs(), PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_READINSURANCECOMPANY) ? View.VISIBLE : View.GONE);
        }
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PictureAdapter();
        // Limits the adapter to a single picture, which becomes the logo URL in the request.
        mAdapter.setMaxCount(1);
        mAdapter.addHeaderView(getHeaderView());
        recycler_view.setAdapter(mAdapter);
    }

    private View getHeaderView() {
        // Inflated against recycler_view without attaching, so the RecyclerView supplies layout
        // params while the adapter adds the view as its header.
        View inflate = getLayoutInflater().inflate(R.layout.header_customer_add_edit, recycler_view, false);
        tv_unit_code_star = inflate.findViewById(R.id.tv_unit_code_star);
        et_unit_code = inflate.findViewById(R.id.et_unit_code);
        // The unit-code field shows clickable spans while loading or after failure;
        // LinkMovementMethod lets those spans receive taps, and the transparent highlight hides
        // the tap highlight.
        et_unit_code.setMovementMethod(LinkMovementMethod.getInstance());
        et_unit_code.setHighlightColor(ColorUtils.getColor(R.color.transparent));
        ll_unit_property = inflate.findViewById(R.id.ll_unit_property);
        tv_unit_property_star = inflate.findViewById(R.id.tv_unit_property_star);
        cb_customer = inflate.findViewById(R.id.cb_customer);
        cb_supplier = inflate.findViewById(R.id.cb_supplier);
        cb_logistics = inflate.findViewById(R.id.cb_logistics);
        cb_insurance_company = inflate.findViewById(R.id.cb_insurance_company);
        tv_unit_name_star = inflate.findViewById(R.id.tv_unit_name_star);
        et_unit_name = inflate.findViewById(R.id.et_unit_name);
        tv_area = inflate.findViewById(R.id.tv_area);
        tv_area.setOnClickListener(this);
        et_address = inflate.findViewById(R.id.et_address);
        et_company_phone = inflate.findViewById(R.id.et_company_phone);
        et_main_contact_person = inflate.findViewById(R.id.et_main_contact_person);
        et_contact_phone = inflate.findViewById(R.id.et_contact_phone);
        return inflate;
    }

    private void setViewStatusAndData() {
        if (mFromKey == FROM_ADD) {
            ClickUtils.setViewEnabled(true, et_unit_code);
            httpNewUnitCode();
        } else if (mFromKey == FROM_EDIT) {
            // The unit code of an existing record cannot be changed, so the field is disabled and
            // no code request is made.
            ClickUtils.setViewEnabled(false, et_unit_code);
            et_unit_code.setText(mCooperators.getNumber());
            et_unit_name.setText(mCooperators.getName());
            Cooperators.Area area = mCooperators.getArea();
            // Area is optional; without it mSelectedIds stays null and the area text stays empty.
            if (area != null) {
                mSelectedIds = area.getIds();
                tv_area.setText(UiHelper.setSpace(area.getNames()));
            }
            et_address.setText(mCooperators.getAddress());
            et_company_phone.setText(mCooperators.getPhone());
            et_main_contact_person.setText(mCooperators.getContactsName());
            et_contact_phone.setText(mCooperators.getContactsPhone());

            Cooperators.Flags flags = mCooperators.getFlags();
            // Checkbox states come from the record's flags; when flags are missing all four stay
            // unchecked and isSavePass rejects saving until one is ticked.
            if (flags != null) {
                cb_customer.setChecked(flags.isCustomer());
                cb_supplier.setChecked(flags.isSupplier());
                cb_logistics.setChecked(flags.isLogistics());
                cb_insurance_company.setChecked(flags.isInsuranceCompany());
            }

            // An existing logo is shown as a URL string in the adapter, not as a local picture.
            if (!TextUtils.isEmpty(mCooperators.getLogoUrl())) {
                List<String> data = new ArrayList<>();
                data.add(mCooperators.getLogoUrl());
                mAdapter.setStrData(data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast: unit code
     * (add mode only), at least one unit type, then unit name.
     */
    private boolean isSavePass() {
        String unitCode = et_unit_code.getText().toString().trim();
        String unitName = et_unit_name.getText().toString().trim();

        if (mFromKey == FROM_ADD) {
            // While loading or after failure the field holds non-empty prompt text, so the status
            // check is what rejects it: text present but status LOADING still fails.
            if (TextUtils.isEmpty(unitCode) || unitCodeStatus != STATUS_SUCCESS) {
                showToast("\u8bf7\u8f93\u5165\u5355\u4f4d\u7f16\u7801");
                return false;
            }
        }

        // At least one of the four unit-type boxes must be checked; any single one passes.
        if (cb_customer.isChecked() || cb_supplier.isChecked() || cb_logistics.isChecked() || cb_insurance_company.isChecked()) {
        } else {
            showToast("\u8bf7\u9009\u62e9\u5355\u4f4d\u6027\u8d28");
            return false;
        }

        if (TextUtils.isEmpty(unitName)) {
            showToast("\u8bf7\u8f93\u5165\u5355\u4f4d\u540d\u79f0");
            return false;
        }

        return true;
    }

    private void showAddressPickerDialog() {
        if (addressPickerDialog == null) {
            addressPickerDialog = new AddressPickerDialog(this);
            // The listener stores the chosen ids for the request and shows the chosen names in the
            // area field.
            addressPickerDialog.setOnSelectedListener((dialog, selectedNames, selectedIds) -> {
                dialog.dismiss();
                mSelectedIds = selectedIds;
                tv_area.setText(UiHelper.setSpace("", selectedNames));
            });
        }
        // Passes the current ids each time, whether from the edit record or an earlier pick, so
        // the picker opens on that selection.
        addressPickerDialog.setSelectedId(mSelectedIds);
        addressPickerDialog.show();
    }

    /**
     * Switches the unit-code field's text, focus and links to match the state, then records the
     * state that isSavePass reads.
     */
    private void changeUnitCodeStatus(int status) {
        switch (status) {
            case STATUS_LOADING:
                // Not focusable while the prompt is shown, so the prompt cannot be edited, yet the
                // spans still take taps through the movement method.
                et_unit_code.setFocusable(false);
                et_unit_code.setText(SpannableStringUtils
                        .getBuilder("\u6b63\u5728\u83b7\u53d6\u4e2d...   ")
                        .append("\u624b\u52a8\u8f93\u5165")
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Disposing first stops the pending request from later replacing
                                // the user's input.
                                if (httpNewUnitCode != null) {
                                    httpNewUnitCode.dispose();
                                }
                                // Becoming focusable must come before requestFocus, and the clear
                                // then removes the prompt so the user starts from an empty field.
                                changeUnitCodeStatus(STATUS_SUCCESS);
                                et_unit_code.requestFocus();
                                et_unit_code.getText().clear();
                            }
                        })
                        .create());
                break;
            case STATUS_FAIL:
                et_unit_code.setFocusable(false);
                et_unit_code.setText(SpannableStringUtils
                        .getBuilder("\u81ea\u52a8\u83b7\u53d6\u5931\u8d25...   ")
                        .append("\u624b\u52a8\u8f93\u5165")
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (httpNewUnitCode != null) {
                                    httpNewUnitCode.dispose();
                                }
                                changeUnitCodeStatus(STATUS_SUCCESS);
                                et_unit_code.requestFocus();
                                et_unit_code.getText().clear();
                            }
                        })
                        .append("  ")
                        .append("\u81ea\u52a8\u83b7\u53d6")
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Retrying re-enters LOADING through httpNewUnitCode and issues a
                                // new request.
                                httpNewUnitCode();
                            }
                        }).create());
                break;
            case STATUS_SUCCESS:
                // setFocusable(false) also clears focusable-in-touch-mode, so both must be
                // restored for the field to take touch focus again.
                et_unit_code.setFocusable(true);
                et_unit_code.setFocusableInTouchMode(true);
                break;
        }

        // Recorded after the UI update on every path, including the SUCCESS reached from the
        // manual-input link.
        unitCodeStatus = status;

    }

    private void httpNewUnitCode() {
        changeUnitCodeStatus(STATUS_LOADING);
        // Keeps the returned subscriber in the field so the manual-input link can cancel this
        // request.
        httpNewUnitCode = HttpManager.newUnitCode().subscribeWith(new ApiDataSubscriber<String>(CooperatorsAddEditActivity.this) {
            @Override
            protected void onSuccess(String message, String response) {
                changeUnitCodeStatus(STATUS_SUCCESS);
                // Status is set to SUCCESS before the text, so the code replaces the prompt; a
                // null response leaves an empty field, which isSavePass then rejects.
                et_unit_code.setText(response != null ? response : "");
                // Moves the cursor past the received code so typing appends to it.
                et_unit_code.setSelection(et_unit_code.getText().length());
            }

            @Override
            protected void onError(ErrorInfo<String> errorInfo) {
                super.onError(errorInfo);
                changeUnitCodeStatus(STATUS_FAIL);
            }
        });
    }

    /**
     * Builds the request body: cooperatorId (edit only), a cooperator map with ids, number, flags,
     * name, area, logo, address and phone, and an optional contacts list. In add mode id,
     * accountSetId and contactId stay 0.
     */
    private Map<String, Object> getCreateCooperatorsParams() {
        Map<String, Object> map = new HashMap<>();
        long id = 0;
        long accountSetId = 0;
        long contactId = 0;

        Map<String, Object> flags = new HashMap<>();

        if (mFromKey == FROM_ADD) {

        } else if (mFromKey == FROM_EDIT) {
            long cooperatorId = mCooperators.getId();
            id = mCooperators.getId();
            accountSetId = mCooperators.getAccountSetId();
            contactId = mCooperators.getContactId();
            map.put("cooperatorId", cooperatorId);

            // Edit mode copies the flags the form cannot change, so saving keeps their stored
            // values; the four checkbox flags are then added on top.
            Cooperators.Flags f = mCooperators.getFlags();
            if (f != null) {
                flags.put("isStorage", f.isStorage());
                flags.put("isDisabled", f.isDisabled());
                flags.put("isCompany", f.isCompany());
                flags.put("isGroup", f.isGroup());
                flags.put("isGroupSettlement", f.isGroupSettlement());
            }
        }

        Map<String, Object> cooperatorMap = new HashMap<>();
        cooperatorMap.put("id", id);
        cooperatorMap.put("accountSetId", accountSetId);
        cooperatorMap.put("number", et_unit_code.getText().toString().trim());

        flags.put("isCustomer", cb_customer.isChecked());
        flags.put("isSupplier", cb_supplier.isChecked());
        flags.put("isLogistics", cb_logistics.isChecked());
        flags.put("isInsuranceCompany", cb_insurance_company.isChecked());
        cooperatorMap.put("flags", flags);

        cooperatorMap.put("name", et_unit_name.getText().toString().trim());
        Map<String, Object> areaMap = new HashMap<>();
        areaMap.put("ids", mSelectedIds);
        cooperatorMap.put("area", areaMap);
        // Only the first uploaded URL is sent; with no uploaded picture the logoUrl key is left
        // out.
        if (mAdapter.getUploadUrl().size() > 0) {
            cooperatorMap.put("logoUrl", mAdapter.getUploadUrl().get(0));
        }
        cooperatorMap.put("address", et_address.getText().toString().trim());
        cooperatorMap.put("phone", et_company_phone.getText().toString().trim());
        map.put("cooperator", cooperatorMap);

        String mainContactPerson = et_main_contact_person.getText().toString().trim();
        String contactPhone = et_contact_phone.getText().toString().trim();
        // A contact is sent if either field is filled: name empty and phone filled still yields
        // one contact with an empty name. With both empty the contacts key is omitted.
        if (!TextUtils.isEmpty(mainContactPerson) || !TextUtils.isEmpty(contactPhone)) {
            List<Map<String, Object>> contactList = new ArrayList<>();
            Map<String, Object> contactMap = new HashMap<>();
            contactMap.put("id", contactId);
            contactMap.put("accountSetId", accountSetId);
            contactMap.put("name", mainContactPerson);
            contactMap.put("phone", contactPhone);
            Map<String, Object> contactFlagsMap = new HashMap<>();
            // The single contact sent is always marked as the main contact.
            contactFlagsMap.put("main", true);
            contactMap.put("flags", contactFlagsMap);
            contactList.add(contactMap);

            map.put("contacts", contactList);
        }
        return map;
    }

    private void httpCreateCooperators() {
        if (isSavePass()) {
            // The form is validated before anything is uploaded; the create request is sent only
            // from the upload success callback, so a failed upload sends nothing.
            HttpUtils.uploadMultiPicture(this, "shard", mAdapter.getData(), new HttpUtils.OnUploadMultiListener() {
                @Override
                public void onSuccess(List<Picture> pictureList) {
                    // The params are built after the upload completes, so the logo URL read from
                    // the adapter is the one just uploaded.
                    HttpManager
                            .createCooperators(getCreateCooperatorsParams())
                            .subscribe(new ApiDataSubscriber<Long>(CooperatorsAddEditActivity.this) {
                                @Override
                                protected void onSuccess(String message, Long data) {
                                    // Add mode returns a Cooperators holding the new id from the
                                    // response plus the entered name and phone under result_data;
                                    // edit mode returns RESULT_OK with no data. Both then finish.
                                    if (mFromKey == FROM_ADD) {
                                        showToast("\u65b0\u589e\u6210\u529f");
                                        Cooperators cooperators = new Cooperators();
                                        cooperators.setId(data);
                                        cooperators.setName(et_unit_name.getText().toString().trim());
                                        cooperators.setPhone(et_company_phone.getText().toString().trim());
                                        Intent intent = new Intent();
                                        intent.putExtra("result_data", cooperators);
                                        setResult(RESULT_OK, intent);
                                    } else if (mFromKey == FROM_EDIT) {
                                        showToast("\u7f16\u8f91\u6210\u529f");
                                        setResult(RESULT_OK);
                                    }
                                    finish();
                                }
                            });
                }
            });
        }
    }

    private void initPermsTrees() {
    }

}
