/*
 * A right-side dialog lets the user filter stock in/out history for one of three kinds of record:
 * sales, purchase or allocation. The caller passes a filter object through one of the setData
 * overloads before showing the dialog. onCreateView then builds the views, relabels them for that
 * kind and copies the object's saved choices into them. mStatus tracks which of the three
 * first-row options is selected. On confirm the inputs are written back into the caller's own
 * filter object, the dialog closes, and the confirm listener runs so the caller can read that
 * object.
 */
package project.sirui.saas.ypgj.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

/**
 * @ClassName: HistoryFilterDFragment
 * @Description: 出入库记录条件筛选
 */

public class HistoryFilterDFragment extends BaseDialogFragment {

    /**
     * Values of mFilterType. The last setData overload called picks one, and 0 (sales) is also the
     * field's default when none is called.
     */
    public static final int FILTER_SALES = 0;
    public static final int FILTER_PURCHASE = 1;
    public static final int FILTER_ALLOCATION = 2;
    private int mFilterType;

    private TextView tv_title1;
    private TextView tv_title1_child1;
    private TextView tv_title1_child2;
    private TextView tv_title1_child3;

    private TextView tv_title2;
    private ClearEditText et_title2_child1;

    private TextView tv_title3;
    private ClearEditText et_title3_child1;

    private Button bt_reset; //重置
    private Button bt_confirm; //确定

    /**
     * Only the object matching mFilterType is read or written. It is the caller's own instance and
     * is edited in place, not copied.
     */
    private SaleFilter saleFilter;
    private PurchaseFilter purchaseFilter;
    private AllocationFilter allocationFilter;

    /**
     * Index 0 to 2 of the selected first-row option, set only by setClickViewStatus. setFilterData
     * turns it into a date range or a list of allocation types.
     */
    private int mStatus = 0; //状态，随着条件变化

    private View.OnClickListener onConfirmClickListener;

    public HistoryFilterDFragment() {

    }

    public static HistoryFilterDFragment newInstance() {
        return new HistoryFilterDFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter objects and the listener live only in fields, and onSaveInstanceState stores
        // none of them, so a restored instance would have no filter to edit.
        if (savedInstanceState != null) {
            //由系统恢复时直接关闭，避免重复显示
            dismiss();
        }
        setStyle(STYLE_NO_TITLE, R.style.DialogRightStyle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dfragment_history_filter, container, false);

        // Order matters: views must be found before listeners attach to them, and initDatas needs
        // both the views and the filter given to setData.
        initViews(view);
        initListeners();
        initDatas();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            final Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.END);
            // The dialog takes 80% of the screen width and is pinned to the end edge; for example,
            // a 1080-px-wide screen gives 864 px.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
        }
    }

    private void initViews(View view) {
        tv_title1 = view.findViewById(R.id.tv_title1);
        tv_title1_child1 = view.findViewById(R.id.tv_title1_child1);
        tv_title1_child2 = view.findViewById(R.id.tv_title1_child2);
        tv_title1_child3 = view.findViewById(R.id.tv_title1_child3);

        tv_title2 = view.findViewById(R.id.tv_title2);
        et_title2_child1 = view.findViewById(R.id.et_title2_child1);

        tv_title3 = view.findViewById(R.id.tv_title3);
        et_title3_child1 = view.findViewById(R.id.et_title3_child1);

        bt_reset = view.findViewById(R.id.bt_reset); //重置
        bt_confirm = view.findViewById(R.id.bt_confirm); //确定

    }

    /**
     * Precondition: setData must run before the view is created, because the filter for
     * mFilterType is read here without a null check.
     */
    private void initDatas() {
        setViewStatus();
        switch (mFilterType) {
            case FILTER_SALES://销售
                setClickViewStatus(saleFilter.datePosition);
                et_title2_child1.setText(saleFilter.code);
                et_title3_child1.setText(saleFilter.name);
                break;
            case FILTER_PURCHASE://采购
                setClickViewStatus(purchaseFilter.datePosition);
                et_title2_child1.setText(purchaseFilter.code);
                et_title3_child1.setText(purchaseFilter.name);
                break;
            case FILTER_ALLOCATION://调拨
                // Allocation stores its selection as typePosition rather than datePosition, but it
                // feeds the same three-option group.
                setClickViewStatus(allocationFilter.typePosition);
                et_title2_child1.setText(allocationFilter.code);
                et_title3_child1.setText(allocationFilter.name);
                break;
        }
    }

    private void initListeners() {
        // The three options act as one single-choice group; each click passes its fixed index to
        // setClickViewStatus.
        tv_title1_child1.setOnClickListener(view -> setClickViewStatus(0));
        tv_title1_child2.setOnClickListener(view -> setClickViewStatus(1));
        tv_title1_child3.setOnClickListener(view -> setClickViewStatus(2));
        // 重置
        bt_reset.setOnClickListener(view -> {
            // Reset only changes the views. The filter object keeps its old values until confirm
            // writes them.
            setClickViewStatus(0);
            et_title2_child1.getText().clear();
            et_title3_child1.getText().clear();
        });

        bt_confirm.setOnClickListener(view -> {
            //绑定筛选条件
            setFilterData();
            dismiss();
            if (null != onConfirmClickListener) {
                onConfirmClickListener.onClick(view);
            }
        });
    }

    /**
     * Returns this so a caller can chain it with setData before showing the dialog.
     */
    public HistoryFilterDFragment setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    /**
     * Each overload sets both the kind and its object. If several are called, the last kind wins,
     * and the earlier objects stay in their fields unused.
     */
    public HistoryFilterDFragment setData(SaleFilter saleFilter) {
        mFilterType = FILTER_SALES;
        this.saleFilter = saleFilter;
        return this;
    }

    public HistoryFilterDFragment setData(PurchaseFilter purchaseFilter) {
        mFilterType = FILTER_PURCHASE;
        this.purchaseFilter = purchaseFilter;
        return this;
    }

    public HistoryFilterDFragment setData(AllocationFilter allocationFilter) {
        mFilterType = FILTER_ALLOCATION;
        this.allocationFilter = allocationFilter;
        return this;
    }

    /**
     * One shared layout is relabelled per kind. Purchase and sales make the third option visible;
     * allocation leaves that option's visibility as the layout sets it.
     */
    private void setViewStatus() {
        switch (mFilterType) {
            case FILTER_PURCHASE:
                //采购
                tv_title1.setText("日期");
                tv_title1_child1.setText("全部");
                tv_title1_child2.setText("三个月内");
                tv_title1_child3.setText("三个月前");
                tv_title1_child3.setVisibility(View.VISIBLE);

                tv_title3.setText("供应商");
                et_title3_child1.setHint("请输入供应商名称");
                break;
            case FILTER_SALES:
                //销售
                tv_title1.setText("日期");
                tv_title1_child1.setText("全部");
                tv_title1_child2.setText("三个月内");
                tv_title1_child3.setText("三个月前");
                tv_title1_child3.setVisibility(View.VISIBLE);

                tv_title3.setText("客户");
                et_title3_child1.setHint("请输入客户名称");
                break;
            case FILTER_ALLOCATION:
                //调拨
                tv_title1.setText("调拨类型");
                tv_title1_child1.setText("全部");
                tv_title1_child2.setText("出库");
                tv_title1_child3.setText("入库");

                tv_title3.setText("出/入库公司");
                et_title3_child1.setHint("请输入公司名称");
                break;
            default:
                break;
        }
        // The second row is the order-number field for every kind, so it is set after the switch.
        tv_title2.setText("单号");
        et_title2_child1.setHint("请输入单号");
    }


    /**
     * Exactly one option is marked selected for positions 0 to 2. Any other value clears all three
     * but is still stored in mStatus.
     */
    private void setClickViewStatus(int position) {
        tv_title1_child1.setSelected(position == 0);
        tv_title1_child2.setSelected(position == 1);
        tv_title1_child3.setSelected(position == 2);
        mStatus = position;
    }

    private void setFilterData() {
        switch (mFilterType) {
            case FILTER_SALES:
                // Input is trimmed, so a field holding only spaces saves an empty code or name.
                saleFilter.code = et_title2_child1.getText().toString().trim();
                saleFilter.name = et_title3_child1.getText().toString().trim();
                saleFilter.datePosition = mStatus;
                // A bound that the option does not set stays an empty string. Option 0 has only an
                // end date of today. Option 1 runs from formatDiffer(2, -3) to today. Option 2
                // ends at formatDiffer(2, -3) with no start, so options 1 and 2 meet at the same
                // boundary value.
                String saleStartDate = "";
                String saleEndDate = "";
                if (mStatus == 0) {
                    //全部
                    saleEndDate = TimeUtils.getCurrentDate();
                } else if (mStatus == 1) {
                    //三个月内
                    saleStartDate = TimeUtils.formatDiffer(2, -3);
                    saleEndDate = TimeUtils.getCurrentDate();
                } else if (mStatus == 2){
                    //三个月前
                    saleEndDate = TimeUtils.formatDiffer(2, -3);
                }
                saleFilter.fromDate = saleStartDate;
                saleFilter.endDate = saleEndDate;
                break;
            case FILTER_PURCHASE:
                // The purchase branch mirrors the sales one field for field, with the same date
                // mapping.
                purchaseFilter.code = et_title2_child1.getText().toString().trim();
                purchaseFilter.name = et_title3_child1.getText().toString().trim();
                purchaseFilter.datePosition = mStatus;
                String purchaseStartDate = "";
                String purchaseEndDate = "";
                if (mStatus == 0) {
                    //全部
                    purchaseEndDate = TimeUtils.getCurrentDate();
                } else if (mStatus == 1) {
                    //三个月内
                    purchaseStartDate = TimeUtils.formatDiffer(2, -3);
                    purchaseEndDate = TimeUtils.getCurrentDate();
                } else if (mStatus == 2){
                    //三个月前
                    purchaseEndDate = TimeUtils.formatDiffer(2, -3);
                }
                purchaseFilter.fromDate = purchaseStartDate;
                purchaseFilter.endDate = purchaseEndDate;
                break;
            case FILTER_ALLOCATION:
                allocationFilter.code = et_title2_child1.getText().toString().trim();
                allocationFilter.name = et_title3_child1.getText().toString().trim();
                allocationFilter.typePosition = mStatus;
                String[] types;
                // The selection maps to type codes: 0 gives KD, RD, KT and RT; 1 gives KD and RT;
                // 2 gives RD and KT.
                if (mStatus == 0) {
                    //全部
                    types = new String[]{"KD", "RD", "KT", "RT"};
                } else if (mStatus == 1) {
                    //出库
                    types = new String[]{"KD", "RT"};
                } else if (mStatus == 2) {
                    //入库
                    types = new String[]{"RD", "KT"};
                } else {
                    // Any other mStatus falls back to all four codes, the same as option 0 and the
                    // AllocationFilter default.
                    types = new String[]{"KD", "RD", "KT", "RT"};
                }
                allocationFilter.types = types;
                break;
            default:
                break;
        }
    }

    /**
     * @Description: 销售过滤条件
     */
    public static class SaleFilter {
        /**
         * Defaults match option 0: empty code and name, no start date, and an end date of today,
         * read when the object is constructed.
         */
        public String name = "";
        public String code = "";
        public int datePosition = 0;
        public String fromDate = "";
        public String endDate = TimeUtils.getCurrentDate();
    }

    /**
     * @Description: 采购过滤条件
     */
    public static class PurchaseFilter {
        public String name = "";
        public String code = "";
        public int datePosition = 0;
        /**
         * No start date and an end date of today, read at construction, match the "all" option
         * that setFilterData would produce.
         */
        public String fromDate = "";
        public String endDate = TimeUtils.getCurrentDate();
    }

    /**
     * @Description: 调拨过滤条件
     */
    public static class AllocationFilter {
        public String name = "";
        public String code = "";
        public int typePosition = 0;
        /**
         * Starts with all four codes, the same set option 0 produces.
         */
        public String[] types = new String[]{"KD", "RD", "KT", "RT"};
    }
}
