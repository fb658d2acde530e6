/*
 * Dialog that either adds a suggested item or package to a work order, or edits the remark of an
 * existing suggestion. The caller creates it with newInstance and a mode key. Before showing it,
 * the caller must supply the mode's data through the chained setters: setWorkOrderDetail plus
 * setProjectCategoryRows or setSetMealNormal for adding, or setSuggestProject for editing.
 * onCreateView reads these fields at once. Adding first runs a containment check through
 * HttpUtils, then creates the suggestion in that callback and raises WorkOrderDetailActivity's
 * refresh flag. Editing sends the new remark, updates the model and notifies the listener.
 */
package project.sirui.saas.ypgj.ui.workorder.dfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectCategory;
import project.sirui.saas.ypgj.ui.workorder.entity.SetMealNormal;
import project.sirui.saas.ypgj.ui.workorder.entity.SuggestProject;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

/**
 * 添加建议项目/套餐
 */
public class AddEditSuggestProjectDFragment extends BaseDialogFragment {

    /**
     * Mode values are 1, 2 and 4. Any other value, including 0 when no arguments were set, shows
     * neither button and leaves the title and name as the layout defines them.
     */
    public static final String FROM_KEY = "fromKey";
    public static final int FROM_ADD_PROJECT = 1;//     从建议项目添加
    public static final int FROM_ADD_SET_MEAL = 2;//    从建议套餐添加
    public static final int FROM_EDIT = 4;//            从编辑
    /**
     * Only the mode travels in the arguments bundle; the models below are held in plain fields set
     * by the callers.
     */
    private int mFromKey;
    private SuggestProject mSuggestProject;// 编辑
    private ProjectCategory.Rows mProjectCategoryRows;//添加
    private SetMealNormal mSetMealNormal;// 添加
    private WorkOrderDetail mWorkOrderDetail;

    private ImageView iv_cancel;
    private TextView tv_title;
    private TextView tv_name_title;
    private TextView tv_name;
    private ClearEditText et_remark;
    private Button bt_join_bill;
    private Button bt_save;

    private OnEditSuccessListener editListener;

    public static AddEditSuggestProjectDFragment newInstance(int fromKey) {
        AddEditSuggestProjectDFragment dialogFragment = new AddEditSuggestProjectDFragment();
        Bundle args = new Bundle();
        args.putInt(FROM_KEY, fromKey);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setter-supplied models are not written to the saved state, so a recreated instance
        // would lack them; it dismisses itself instead of showing empty data.
        if (savedInstanceState != null) {
            dismiss();
        }
        setStyle(STYLE_NO_TITLE, R.style.DialogNormalStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, mFromKey stays 0 and no mode branch below matches.
        if (getArguments() != null) {
            mFromKey = getArguments().getInt(FROM_KEY, 0);
        }
        View view = inflater.inflate(R.layout.dfragment_add_edit_suggest_project, container, false);
        initViews(view);
        initDatas();
        initListeners();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // The dialog width is 83% of the screen, truncated; for example, a 1080 px screen
            // gives (int) 896.4 = 896 px.
            lp.width = (int) ((double) ScreenUtils.getScreenWidth() * 0.83);
            dialogWindow.setAttributes(lp);
        }
    }

    private void initViews(View view) {
        tv_name_title = view.findViewById(R.id.tv_name_title);
        tv_title = view.findViewById(R.id.tv_title);
        iv_cancel = view.findViewById(R.id.iv_cancel);
        tv_name = view.findViewById(R.id.tv_name);
        et_remark = view.findViewById(R.id.et_remark);
        bt_join_bill = view.findViewById(R.id.bt_join_bill);
        bt_save = view.findViewById(R.id.bt_save);
    }

    private void initDatas() {
        // Both buttons are hidden first, so each valid mode ends with exactly one of them visible:
        // join-bill for the two add modes, save for edit.
        bt_join_bill.setVisibility(View.GONE);
        bt_save.setVisibility(View.GONE);
        if (mFromKey == FROM_ADD_PROJECT || mFromKey == FROM_ADD_SET_MEAL) {
            bt_join_bill.setVisibility(View.VISIBLE);
        } else if (mFromKey == FROM_EDIT) {
            bt_save.setVisibility(View.VISIBLE);
        }

        // Each add mode dereferences its own model, so the matching setter must have been called.
        // The remark field starts prefilled with that model's remark.
        if (mFromKey == FROM_ADD_PROJECT) {
            tv_title.setText("添加建议项目");
            tv_name_title.setText("项目名称");
            tv_name.setText(mProjectCategoryRows.getName());
            et_remark.setText(mProjectCategoryRows.getRemark());
        } else if (mFromKey == FROM_ADD_SET_MEAL) {
            tv_title.setText("添加建议套餐");
            tv_name_title.setText("套餐名称");
            tv_name.setText(mSetMealNormal.getName());
            et_remark.setText(mSetMealNormal.getRemark());
        } else if (mFromKey == FROM_EDIT) {
            // A positive setId marks the suggestion as a package; for example, setId 0 is treated
            // as an item and shows the item name.
            if (mSuggestProject.getSetId() > 0) {
                tv_title.setText("编辑建议套餐");
                tv_name_title.setText("套餐名称");
                tv_name.setText(mSuggestProject.getSetName());
            } else {
                tv_title.setText("编辑建议项目");
                tv_name_title.setText("项目名称");
                tv_name.setText(mSuggestProject.getItemName());
            }
            et_remark.setText(mSuggestProject.getRemark());
        }
    }

    private void initListeners() {
        iv_cancel.setOnClickListener(view -> dismiss());
        // Join-bill runs the containment check first; the create request is sent from inside the
        // callback that HttpUtils.containsRepairBillDetail invokes, and the callback's argument is
        // not read here.
        bt_join_bill.setOnClickListener(v -> httpContainRepairBillDetail(isContain -> httpCreateRepairBillSuggestions()));
        bt_save.setOnClickListener(v -> httpUpdateRepairBillSuggestions());
    }

    public AddEditSuggestProjectDFragment setWorkOrderDetail(WorkOrderDetail workOrderDetail) {
        mWorkOrderDetail = workOrderDetail;
        return this;
    }

    public AddEditSuggestProjectDFragment setSuggestProject(SuggestProject suggestProject) {
        mSuggestProject = suggestProject;
        return this;
    }

    public AddEditSuggestProjectDFragment setProjectCategoryRows(ProjectCategory.Rows rows) {
        mProjectCategoryRows = rows;
        return this;
    }

    public AddEditSuggestProjectDFragment setSetMealNormal(SetMealNormal setMealNormal) {
        mSetMealNormal = setMealNormal;
        return this;
    }

    public AddEditSuggestProjectDFragment setOnEditSuccessListener(OnEditSuccessListener listener) {
        editListener = listener;
        return this;
    }

    /**
     * The request carries billId, a type of "item" or "set" with the matching itemId or setId, and
     * the trimmed remark. It is reached only from the join-bill button, which only the two add
     * modes show.
     */
    private void httpCreateRepairBillSuggestions() {
        Map<String, Object> options = new HashMap<>();
        options.put("billId", mWorkOrderDetail.getId());
        if (mFromKey == FROM_ADD_PROJECT) {//  建议项目
            options.put("type", "item");
            options.put("itemId", mProjectCategoryRows.getId());
        } else if (mFromKey == FROM_ADD_SET_MEAL) {//    建议套餐
            options.put("type", "set");
            options.put("setId", mSetMealNormal.getId());
        }
        options.put("remark", et_remark.getText().toString().trim());

        showDialog(false);
        HttpManager.createRepairBillSuggestions(options).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                // Adding reports back only by setting this static refresh flag; editListener is
                // not called on this path.
                dismiss();
                showToast("加入工单成功");
                // 需要刷新主界面数据
                WorkOrderDetailActivity.REFRESH_WORK_ORDER_ALL = true;
            }
        });
    }

    /**
     * The remark is captured before the request, so the value stored in mSuggestProject on success
     * is exactly what was sent, even if the field changes while the request is in flight.
     */
    private void httpUpdateRepairBillSuggestions() {
        String remark = et_remark.getText().toString().trim();
        Map<String, Object> options = new HashMap<>();
        options.put("id", mSuggestProject.getId());
        options.put("remark", remark);

        showDialog(false);
        HttpManager.updateRepairBillSuggestions(options).subscribe(new ApiDataSubscriber<Object>(this) {

            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("编辑成功");
                // The model is updated before the listener runs, so the listener receives the new
                // remark; the dialog is dismissed last.
                mSuggestProject.setRemark(remark);
                if (editListener != null) {
                    editListener.onEditSuccess(mSuggestProject);
                }
                dismiss();
            }
        });
    }

    /**
     * 检查工单中是否已有该项目 / 套餐
     */
    private void httpContainRepairBillDetail(HttpUtils.OnContainsListener listener) {
        // The containment check uses the types "suggestionItem" and "suggestionSet" with the key
        // "id", unlike the create request's "item"/"set" with itemId/setId.
        Map<String, Object> options = new HashMap<>();
        options.put("billId", mWorkOrderDetail.getId());

        if (mFromKey == FROM_ADD_PROJECT) {//  建议项目
            options.put("type", "suggestionItem");
            options.put("id", mProjectCategoryRows.getId());
        } else if (mFromKey == FROM_ADD_SET_MEAL) {//    建议套餐
            options.put("type", "suggestionSet");
            options.put("id", mSetMealNormal.getId());
        }

        showDialog(false);
        HttpUtils.containsRepairBillDetail(this, options, listener);
    }

    /**
     * Called only after a successful edit, with the same SuggestProject instance that was passed
     * to setSuggestProject, its remark already replaced.
     */
    public interface OnEditSuccessListener {
        void onEditSuccess(SuggestProject project);
    }
}
