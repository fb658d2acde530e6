/*
 * Bottom-sheet dialog that moves part of one urgent-arrival purchase line to a different supplier.
 * The caller hands over the bill header and the line through setData before showing it, and
 * onCreateView then binds the part details from that line. The user picks a supplier in
 * CooperatorsListActivity, whose result returns through onActivityResult, and enters a quantity.
 * The confirm button checks both and posts the split. If the server answers with the
 * "merge-option" error code, a child UrgentArrivalMergeDFragment lists candidate bills and the
 * split is resent with the chosen bill id or with 0; on success the registered listener receives
 * this dialog.
 */
package project.sirui.saas.ypgj.ui.purchase.dfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalDetail;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalMerge;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.NumberManageLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.PictureRelativeLayout;

/**
 * 紧急到货——拆分到其他供应商
 */
public class UrgentArrivalSplitDFragment extends BaseDialogFragment {

    /**
     * Callback fired after a split request succeeds; it receives the dialog itself because the
     * dialog does not dismiss itself on success.
     */
    public interface OnSplitSuccessListener {
        void onSplitSuccess(UrgentArrivalSplitDFragment dFragment);
    }
    private StateLayout state_layout;
    private LinearLayout ll_bottom;

    private LinearLayout ll_info;
    private TextView tv_part_code, tv_part_property, tv_part_name, tv_brand, tv_production_place, tv_model,
            tv_qty, tv_dyna_qty, tv_veh_model, tv_warehouse_name;
    private ImageView iv_ishas_replacement;
    private PictureRelativeLayout rl_picture;

    private TextView tv_customer;
    /**
     * Supplier picked in the cooperator list; null until a result arrives, and isPassValid refuses
     * to send while it is null.
     */
    private Cooperators selectedSupplier = null;

    private NumberManageLinearLayout nml_split_qty;

    private Button bt_confirm;

    /**
     * Optional; when it is null, a successful split only shows a toast.
     */
    private OnSplitSuccessListener onSplitSuccessListener;
    /**
     * mHeader and mRow are set only by setData, not kept in arguments or saved state, so only the
     * instance the caller configured has them.
     */
    private PurchaseUrgentArrivalDetail.Header mHeader;
    private PurchaseUrgentArrivalDetail.Details mRow;

    public static UrgentArrivalSplitDFragment newInstance() {
        return new UrgentArrivalSplitDFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance would lack the header and row set through setData, so it dismisses
        // itself at once; the style is still applied afterwards.
        if (null != savedInstanceState) {
            dismiss();
        }
        setStyle(STYLE_NO_TITLE, R.style.DialogBottomStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dfragment_urgent_arrival_split, container, false);
        initViews(view);
        initListeners();
        initDatas();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Stretches the dialog window to the full screen width and pins it to the bottom; nothing
        // changes when there is no dialog or window.
        if(null != dialog && null != dialog.getWindow()) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = ScreenUtils.getScreenWidth();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
        }
    }

    private void initViews(View view) {
        state_layout = view.findViewById(R.id.state_layout);
        ll_bottom = view.findViewById(R.id.ll_bottom);

        ll_info = view.findViewById(R.id.ll_info);
        tv_part_code = view.findViewById(R.id.tv_part_code);
        iv_ishas_replacement = view.findViewById(R.id.iv_ishas_replacement);
        tv_part_property = view.findViewById(R.id.tv_part_property);
        tv_part_name = view.findViewById(R.id.tv_part_name);
        tv_brand = view.findViewById(R.id.tv_brand);
        tv_production_place = view.findViewById(R.id.tv_production_place);
        tv_model = view.findViewById(R.id.tv_model);
        rl_picture = view.findViewById(R.id.rl_picture);
        tv_qty = view.findViewById(R.id.tv_qty);
        tv_dyna_qty = view.findViewById(R.id.tv_dyna_qty);
        tv_veh_model = view.findViewById(R.id.tv_veh_model);
        tv_warehouse_name = view.findViewById(R.id.tv_warehouse_name);

        tv_customer = view.findViewById(R.id.tv_customer);
        nml_split_qty = view.findViewById(R.id.nml_split_qty);
        bt_confirm = view.findViewById(R.id.bt_confirm);
    }

    private void initListeners() {
        tv_customer.setOnClickListener(v -> {
            Intent toCooperatorList = new Intent(requireContext(), CooperatorsListActivity.class);
            toCooperatorList.putExtra("fromKey", 1);
            // Request code 6008 must match the check in onActivityResult; the "fromKey" extra of 1
            // is passed unchanged to the list screen.
            startActivityForResult(toCooperatorList, 6008);
        });
        bt_confirm.setOnClickListener(v -> {
            if (isPassValid()) {
                // The first attempt passes null as the merge bill id; only the retries from the
                // merge dialog pass a real id or 0.
                httpPurchaseUrgentArrivalSplit(null);
            }
        });
    }

    /**
     * Copies the row given to setData into the views, so setData must run before the view is
     * created; brand, production place, model and property are each hidden when empty rather than
     * shown blank.
     */
    private void initDatas() {
        PurchaseUrgentArrivalDetail.Details row = mRow;

        tv_part_code.setText(row.getCode());
        tv_part_name.setText(row.getName());
        tv_veh_model.setText(row.getVehModel());
        rl_picture.setImageUrls(row.getImageUrls());

        tv_qty.setText(row.getStockQty());
        tv_dyna_qty.setText(row.getDynaQty());

        if (TextUtils.isEmpty(row.getBrand())) {
            tv_brand.setVisibility(View.GONE);
        } else {
            tv_brand.setVisibility(View.VISIBLE);
            tv_brand.setText(row.getBrand());
        }

        if (TextUtils.isEmpty(row.getProductionPlace())) {
            tv_production_place.setVisibility(View.GONE);
        } else {
            tv_production_place.setVisibility(View.VISIBLE);
            tv_production_place.setText(row.getProductionPlace());
        }
        if (TextUtils.isEmpty(row.getModel())) {
            tv_model.setVisibility(View.GONE);
        } else {
            tv_model.setVisibility(View.VISIBLE);
            tv_model.setText(row.getModel());
        }

        // The replacement icon shows only when the labels list exists and contains "互"; a null
        // list hides it.
        if (null == row.getLabels() || !row.getLabels().contains("互")) {
            iv_ishas_replacement.setVisibility(View.GONE);
        } else {
            iv_ishas_replacement.setVisibility(View.VISIBLE);
        }

        // Builds a span with the "仓库：" prefix followed by the row's warehouse name, with
        // colorText1 set through the builder.
        tv_warehouse_name.setText(SpannableStringUtils.getBuilder("仓库：")
                .append(row.getWarehouseName())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        if (TextUtils.isEmpty(row.getProperty())) {
            tv_part_property.setVisibility(View.GONE);
        } else {
            tv_part_property.setVisibility(View.VISIBLE);
            tv_part_property.setText(row.getProperty());
        }

        setViewMaxWidth();
    }

    private void setViewMaxWidth() {
        // Posted so the widths are read after ll_info has been laid out; read directly inside
        // onCreateView they would still be 0.
        ll_info.post(() -> {
            // The part code gets what the row leaves: e.g. ll_info 300px, icon 20px, property 40px
            // and 12dp at density 3 (36px) give 300 - 20 - 40 - 36 = 204px.
            int partCodeWidth = ll_info.getWidth() - iv_ishas_replacement.getWidth() - tv_part_property.getWidth() - ScreenUtils.dp2px(12);
            tv_part_code.setMaxWidth(partCodeWidth);
            UiHelper.setMaxWidth(ll_info.getWidth(), 4, tv_brand, tv_production_place, tv_model);
        });
    }


    /**
     * Must be called before the dialog is shown, because initDatas and isPassValid read these
     * fields; returns this so it can be chained with setOnSplitSuccessListener.
     */
    public UrgentArrivalSplitDFragment setData(PurchaseUrgentArrivalDetail.Header header, PurchaseUrgentArrivalDetail.Details row) {
        mHeader = header;
        mRow = row;
        return this;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: a supplier is chosen, it
     * differs from the header's cooperator id, and the quantity is above 0, so 0 or -1 is refused
     * while 0.5 passes.
     */
    private boolean isPassValid() {
        if (null == selectedSupplier) {
            showToast("请选择供应商");
            return false;
        }
        if (selectedSupplier.getId() == mHeader.getCooperatorId()) {
            showToast("拆分目标供应商为当前供应商");
            return false;
        }
        if (nml_split_qty.getNumber().doubleValue() <= 0) {
            showToast("拆分数量需大于0");
            return false;
        }
        return true;
    }

    private void httpPurchaseUrgentArrivalSplit(Long mergeBillId) {
        // Local copy shadows the field; billId and detailId come from the row, splitQty is sent as
        // the number's text, and mergedBillId may be null.
        PurchaseUrgentArrivalDetail.Details mRow = this.mRow;

        Map<String, Object> params = new HashMap<>();
        params.put("billId", mRow.getBillId());
        params.put("detailId", mRow.getId());
        params.put("cooperatorId", selectedSupplier.getId());
        params.put("splitQty", nml_split_qty.getNumberStr());
        params.put("mergedBillId", mergeBillId);

        showDialog(false);

        HttpManager.purchaseUrgentArrivalSplit(params)
                .subscribe(new ApiDataSubscriber<List<PurchaseUrgentArrivalMerge>>(this) {
                    @Override
                    protected void onSuccess(String successInfo, List<PurchaseUrgentArrivalMerge> data) {
                        UrgentArrivalSplitDFragment.this.showToast("拆分成功");
                        if (null != onSplitSuccessListener) {
                            onSplitSuccessListener.onSplitSuccess(UrgentArrivalSplitDFragment.this);
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<List<PurchaseUrgentArrivalMerge>> errorInfo) {
                        // On "merge-option" the error's data list is handed to the merge dialog.
                        // Picking a bill resends with its id, picking create resends with 0, and
                        // each choice dismisses the merge dialog first. Any other error code goes
                        // to the ApiDataSubscriber handler.
                        if ("merge-option".equals(errorInfo.getCode())) {
                            UrgentArrivalMergeDFragment.newInstance()
                                    .setData(errorInfo.getData())
                                    .setOnViewClickListener(new UrgentArrivalMergeDFragment.OnViewClickListener() {
                                        @Override
                                        public void onMerge(UrgentArrivalMergeDFragment dfragment, PurchaseUrgentArrivalMerge mergedBill) {
                                            dfragment.dismiss();
                                            // Calls this same method again with a new subscriber,
                                            // so another "merge-option" reply would open the merge
                                            // dialog again.
                                            httpPurchaseUrgentArrivalSplit(mergedBill.getId());
                                        }

                                        @Override
                                        public void onCreate(UrgentArrivalMergeDFragment dfragment) {
                                            dfragment.dismiss();
                                            httpPurchaseUrgentArrivalSplit(0L);
                                        }
                                    }).show(getChildFragmentManager());
                        } else {
                            super.onError(errorInfo);
                        }
                    }
                });
    }

    /**
     * Returns this for chaining; passing null turns the callback off.
     */
    public UrgentArrivalSplitDFragment setOnSplitSuccessListener(OnSplitSuccessListener onSplitSuccessListener) {
        this.onSplitSuccessListener = onSplitSuccessListener;
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only results for request 6008 with RESULT_OK are handled, so a cancelled pick keeps the
        // earlier supplier.
        if (Activity.RESULT_OK == resultCode && 6008 == requestCode) {
            // 供应商选择回调
            if (null == resultData) {
                return;
            }

            Cooperators selectedItem = (Cooperators) resultData.getSerializableExtra("result_data");
            // The field is overwritten before the null check, so a result without a Cooperators
            // extra clears the earlier choice and validation then asks for a supplier again.
            selectedSupplier = selectedItem;
            if (null == selectedItem) {
                return;
            }

            // 设置供应商
            tv_customer.setText(selectedItem.getName());
        }
    }
}
