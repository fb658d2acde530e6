/*
 * A dialog fragment for quickly creating a repair project from a category, a name, charge and
 * check hours, an hourly price and an hourly cost price. The category field searches a dictionary
 * service as the user types and keeps the chosen option's id in categoryId. Edits to charge hours
 * or hourly price recompute the displayed charge amount. The add button validates the fields,
 * posts one project with a single price entry and fixed flags, and hands the returned project id
 * to the listener set through setOnSuccessListener.
 */
package project.sirui.saas.ypgj.ui.workorder.dfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.DecimalEditText;
import project.sirui.saas.ypgj.widget.commonui.PriceEditText;

public class FastAddProjectDFragment extends BaseDialogFragment {
    
    private ImageView iv_cancel;
    private AutoCompleteLinearLayout<DictsOptions> acl_project_category;
    private ClearEditText et_project_name;
    private DecimalEditText et_charge_hour;
    private DecimalEditText et_check_hour;
    private PriceEditText et_hour_price;
    private ClearEditText et_hour_cost_price;
    private TextView tv_charge_amount;
    private Button bt_add_and_use;
    
    /**
     * Set only by picking an item from the category list and reset to 0 by the clear button. The
     * request sends this value, so typing a category without picking one leaves it at its last
     * value.
     */
    private long categoryId; // 项目类型ID
    
    /**
     * Read once when the fragment is constructed; its money precision sets the scale of the charge
     * amount.
     */
    SettingParamsBase settingParamsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);

    private OnSuccessListener onSuccessListener;

    public interface OnSuccessListener {
        /**
         * Receives the dialog itself because this class does not dismiss after a successful add,
         * so closing it is up to the caller.
         */
        void onSuccess(FastAddProjectDFragment dialog, Long projectId);
    }
    
    public static FastAddProjectDFragment newInstance() {
        return new FastAddProjectDFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance closes at once, because the listener is a plain field that a
        // restored fragment would not have.
        if (savedInstanceState != null) {
            dismiss();
        }
        setStyle(STYLE_NO_TITLE, R.style.DialogNormalStyle);
    } 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dfragment_fast_add_project, container, false);
        initViews(view);
        initDatas();
        initListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Runs after onCreateView, when the dialog window exists; the dialog is centred at 83%
            // of the screen width.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            window.setAttributes(params);
        }
    }

    private void initViews(View view) {
        iv_cancel = view.findViewById(R.id.iv_cancel);
        acl_project_category = view.findViewById(R.id.acl_project_category);
        et_project_name = view.findViewById(R.id.et_project_name);
        et_charge_hour = view.findViewById(R.id.et_charge_hour);
        et_check_hour = view.findViewById(R.id.et_check_hour);
        et_hour_price = view.findViewById(R.id.et_hour_price);
        et_hour_cost_price = view.findViewById(R.id.et_hour_cost_price);
        tv_charge_amount = view.findViewById(R.id.tv_charge_amount);
        bt_add_and_use = view.findViewById(R.id.bt_add_and_use);
    }

    private void initDatas() {
        // Every field starts at "1", and the amount is computed directly because the text watchers
        // are only attached afterwards in initListeners.
        et_charge_hour.setText("1");
        et_check_hour.setText("1");
        et_hour_price.setText("1");
        et_hour_cost_price.setText("1");
        setChargeAmount();
    }

    private void initListeners() {
        iv_cancel.setOnClickListener(view -> {
            dismiss();
        });
        // Each text change fires a new dictionary search with the current text as keyword.
        acl_project_category.setOnTextChangedListener((s, text) -> {
            // 项目类型检索
            httpDicts("repairProjectCategory", acl_project_category, text.toString());
        }).setOnItemViewListener((baseAdapter, itemText, position) -> {
            // 自定义项目类型列表显示
            itemText.setText(acl_project_category.getData().get(position).getName());
        }).setOnItemClickListener((baseAdapter, view, position) -> {
            // 保存ID
            categoryId = acl_project_category.getSelectItem().getId();
        }).setOnClearClickListener(view -> {
            categoryId = 0;
        }).setMustSelect(true);

        // Only charge hours and hourly price feed the amount, so check hours and cost price have
        // no watcher.
        et_charge_hour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                
                // 更新收费金额
                setChargeAmount();
            }
        });
        et_hour_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 更新收费金额
                setChargeAmount();
            }
        });

        bt_add_and_use.setOnClickListener(view -> {
            if (isValidPass()) {
                httpCreateRepairProject();
            }
        });
    }

    /**
     * 设置收费金额
     */
    private void setChargeAmount() {
        String chargeHour = et_charge_hour.getText().toString();
        String hourPrice = et_hour_price.getText().toString();
        // The result of the multiply helper on the two raw texts is rounded half-up to the
        // configured money precision, e.g. 120.005 at precision 2 becomes 120.01, then formatted
        // for display.
        BigDecimal chargeHourBig = BigDecimalUtils.multiply(chargeHour, hourPrice);
        chargeHourBig = chargeHourBig.setScale(settingParamsBase.getCommon().getMoneyPrecision(), BigDecimal.ROUND_HALF_UP);
        String chargeAmount = chargeHourBig.toString();
        tv_charge_amount.setText(UiHelper.formatPrice(chargeAmount));
    }

    /**
     * 是否合法通过
     */
    private boolean isValidPass() {
        String categoryText = acl_project_category.getText().toString();
        String projectName = et_project_name.getText().toString().trim();
        String chargeHour = et_charge_hour.getText().toString();
        String checkHour = et_check_hour.getText().toString();
        String hourPrice = et_hour_price.getText().toString();
        String hourCostPrice = et_hour_cost_price.getText().toString();
        // The category check looks only at the visible text, not at categoryId. Checks run in
        // field order, and only the first failure is shown as a toast.
        if (TextUtils.isEmpty(categoryText)) {
            showToast("请选择项目类型");
            return false;
        }
        if (TextUtils.isEmpty(projectName)) {
            showToast("请输入项目名称");
            return false;
        }
        if (ConvertUtils.string2Double(chargeHour) <= 0) {
            showToast("收费工时必须大于0");
            return false;
        }
        if (ConvertUtils.string2Double(checkHour) <= 0) {
            showToast("考核工时必须大于0");
            return false;
        }
        // Price and cost price are checked only for emptiness, so a zero value passes, unlike the
        // two hour fields, which must be above 0.
        if (TextUtils.isEmpty(hourPrice)) {
            showToast("请输入工时单价");
            return false;
        }
        if (TextUtils.isEmpty(hourCostPrice)) {
            showToast("请输入工时成本价");
            return false;
        }
        return true;
    }
    
    
    
    /**
     * =================== 网络请求区域  ======================
     */

    /**
     * 网络请求  -  获取类型选项
     * @param type 字典名称
     */
    private void httpDicts(String type, AutoCompleteLinearLayout<DictsOptions> parentView, String keyword) {
        parentView.showLoadingView();
        HttpManager.dicts(type, keyword)
                .subscribe(new ApiDataSubscriber<Dicts>(this) {
                    @Override
                    protected void onSuccess(String msg, Dicts data) {
                        // A null response shows the empty state; otherwise the options list is
                        // passed on as is.
                        if (data == null) {
                            parentView.showEmptyView();
                        } else {
                            parentView.setData(data.getOptions());
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<Dicts> errorInfo) {
                        parentView.showErrorView(errorInfo);
                    }
                });
    }
    
    /**
     * 获取添加项目参数
     */
    private Map<String, Object> getCreateRepairProjectParams() {
        String categoryText = acl_project_category.getText().toString();
        String projectName = et_project_name.getText().toString().trim();
        String chargeHour = et_charge_hour.getText().toString();
        String checkHour = et_check_hour.getText().toString();
        String hourPrice = et_hour_price.getText().toString();
        String hourCostPrice = et_hour_cost_price.getText().toString();
        
        Map<String, Object> params = new HashMap<>();
        params.put("name", projectName);
        // The numeric id goes under "category" and the typed text under "categoryName"; after a
        // clear the id is 0.
        params.put("category", categoryId);
        params.put("categoryName", categoryText);
        
        // Hours and prices are sent as the raw field strings inside a one-element "prices" list.
        List<Map<String, Object>> prices = new ArrayList<>();
        Map<String, Object> price = new HashMap<>();
        price.put("chargeManHour", chargeHour);
        price.put("checkManHour", checkHour);
        price.put("manHourPrice", hourPrice);
        price.put("manHourCostPrice", hourCostPrice);
        prices.add(price);
        params.put("prices", prices);
        
        Map<String, Object> flags = new HashMap<>();
        // Every quick-added project is created enabled, discountable and marked for common use.
        flags.put("status", "enable");
        flags.put("discount", true);
        flags.put("commonUse", true);
        params.put("flags", flags);
        return params;
    }

    /**
     * 网络请求 - 添加工时项目
     */
    private void httpCreateRepairProject() {
        showDialog(false);
        HttpManager.createRepairProject(getCreateRepairProjectParams())
                .subscribe(new ApiDataSubscriber<Long>(this) {
                    @Override
                    protected void onSuccess(String msg, Long data) {
                        // Only success is handled here; the new project's id is forwarded to the
                        // listener if one is set.
                        showToast("添加成功");
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess(FastAddProjectDFragment.this, data);
                        }
                    }
                });
    }

    /**
     * Returns this so that it can be chained after newInstance.
     */
    public FastAddProjectDFragment setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
        return this;
    }
}
