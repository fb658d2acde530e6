/*
 * A dialog fragment docked to the right edge, 80% of screen width and full height, that edits a
 * caller-owned Filter for several list screens. The filter type chooses the title and field
 * labels; the stock-take type also hides the name row. The caller builds it with newInstance,
 * passes a Filter through setData and a listener through setOnConfirmClickListener. Date picks and
 * reset update fromDate/endDate and their TextViews. Confirm writes the trimmed name, code and
 * dates back into that same Filter object, dismisses, then calls the listener, which reads the
 * changed Filter. setData and setFilterType only store values until the views exist; onCreateView
 * applies them again afterwards.
 */
package project.sirui.saas.ypgj.ui.warehouse.stocktakelist.dfragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.dialog.DateDialog;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;

public class FilterDFragment extends BaseDialogFragment {
    public static final int FILTER_SALES_HISTORY = 0;
    public static final int FILTER_PURCHASE_HISTORY = 1;
    public static final int FILTER_SALES_ORDER = 2;
    public static final int FILTER_CUSTOMER_ORDER = 3;
    public static final int FILTER_STOCK_TAKE = 4;     // 盘点单

    /**
     * SOURCE retention means the IntDef only lets lint check newInstance arguments; nothing is
     * checked at run time.
     */
    @IntDef({FILTER_SALES_HISTORY, FILTER_PURCHASE_HISTORY, FILTER_SALES_ORDER, FILTER_CUSTOMER_ORDER,FILTER_STOCK_TAKE})
    @Retention(RetentionPolicy.SOURCE)
    private @interface FilterType {
    }

    /**
     * Used when the fragment has no arguments; onCreateView overwrites it from the "filterType"
     * argument otherwise.
     */
    private int mFilterType = FILTER_SALES_HISTORY;

    /**
     * The caller's object, changed in place on confirm. Confirm dereferences it, so setData must
     * have been given a non-null Filter before the user confirms.
     */
    private Filter mData;

    private TextView tv_title, tv_name_title, tv_code_title, tv_date_title, tv_date, tv_end_date;
    private ImageView iv_name_search;
    private EditText et_name, et_code;
    private LinearLayout ll_name;
    private Button bt_reset, bt_confirm;
    // 选择的开始时间和结束时间
    private String fromDate = "";
    private String endDate = "";
    // 系统的当前日期
    private String defaultDate = TimeUtils.getCurrentDate();
    /**
     * Kept so onDestroyView can detach its listener and close it.
     */
    private DateDialog dataDialog;

    public static FilterDFragment newInstance(@FilterType int filterType) {
        FilterDFragment fragment = new FilterDFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("filterType", filterType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置筛选标记
     *
     * @param filterType 筛选类型
     */
    private FilterDFragment setFilterType(int filterType) {
        mFilterType = filterType;
        // Before onCreateView has run, the view fields are null, so only the type is stored;
        // onCreateView calls this again after initViews.
        if (tv_title == null) return this;
        if (mFilterType == FILTER_SALES_HISTORY) {
            tv_title.setText("销售历史过滤");
            tv_name_title.setText("客户名称");
            tv_code_title.setText("单据号　");
            tv_date_title.setText("业务日期");
        } else if (mFilterType == FILTER_PURCHASE_HISTORY) {
            tv_title.setText("进货历史过滤");
            tv_name_title.setText("供应商名称");
            // Labels are padded with full-width spaces to the width of the longest label in their
            // group: 供应商名称 is five characters, so 单据号 gets two spaces and 业务日期 one.
            tv_code_title.setText("单据号　　");
            tv_date_title.setText("业务日期　");
        } else if (mFilterType == FILTER_SALES_ORDER) {
            tv_title.setText("销售单过滤");
            tv_name_title.setText("客户名称");
            tv_code_title.setText("单据号　");
            tv_date_title.setText("业务日期");
        } else if (mFilterType == FILTER_CUSTOMER_ORDER) {
            tv_title.setText("客户订单过滤");
            tv_name_title.setText("客户名称");
            tv_code_title.setText("单据号　");
            tv_date_title.setText("业务日期");
        }else if (mFilterType == FILTER_STOCK_TAKE) {
            tv_title.setText("盘点单过滤");
            // The name row is hidden, but confirm still reads et_name, so the Filter keeps
            // whatever name setData put there.
            tv_name_title.setVisibility(View.GONE);
            ll_name.setVisibility(View.GONE);
            tv_code_title.setText("单据号　");
            tv_date_title.setText("业务日期");
        }
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated from saved state closes itself, since mData and the confirm
        // listener are not in the bundle and would be missing.
        if (savedInstanceState != null) {
            dismiss();
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogRightStyle);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizing happens here, where the dialog window exists. For example, on a 1080-pixel-wide
        // screen the width becomes (int)(1080 * 0.8) = 864, and Gravity.END pins it to the right
        // edge.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.END);
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.old_dialog_history_filter, container, false);
        if (getArguments() != null) {
            mFilterType = getArguments().getInt("filterType");
        }
        // initViews must come first because the listener setup, setData and setFilterType all
        // dereference the view fields. setData(mData) applies values stored before the view
        // existed, and does nothing if none were given.
        initViews(inflate);
        initListeners();
        setData(mData);
        setFilterType(mFilterType);
        return inflate;
    }

    private void initViews(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_name_title = view.findViewById(R.id.tv_name_title);
        ll_name = view.findViewById(R.id.ll_name);
        et_name = view.findViewById(R.id.et_name);
        iv_name_search = view.findViewById(R.id.iv_name_search);
        tv_code_title = view.findViewById(R.id.tv_code_title);
        et_code = view.findViewById(R.id.et_code);
        tv_date_title = view.findViewById(R.id.tv_date_title);
        tv_date = view.findViewById(R.id.tv_date);
        tv_end_date = view.findViewById(R.id.tv_end_date);
        bt_reset = view.findViewById(R.id.bt_reset);
        bt_confirm = view.findViewById(R.id.bt_confirm);
    }

    private void initListeners() {
        iv_name_search.setOnClickListener(v -> {

        });

        tv_date.setOnClickListener(v -> showDateDialog(true));

        tv_end_date.setOnClickListener(v -> showDateDialog(false));

        // Reset clears the name and code and collapses both dates to defaultDate, not to the
        // Filter's default range. mData is untouched until confirm.
        bt_reset.setOnClickListener(v -> {
            et_name.getText().clear();
            et_code.getText().clear();
            fromDate = endDate = defaultDate;

            tv_date.setText(fromDate);
            tv_end_date.setText(endDate);
        });

        // Writes into mData in place. The fragment is dismissed before the listener runs, and the
        // listener receives the confirm button as its view. dateStr is never updated here.
        bt_confirm.setOnClickListener(v -> {
            mData.name = et_name.getText().toString().trim();
            mData.code = et_code.getText().toString().trim();
            mData.fromDate = fromDate;
            mData.endDate = endDate;
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(v);
            }
        });

    }

    private void showDateDialog(boolean isFirst) {
        // isFirst selects start (tv_date) or end (tv_end_date). The picker opens on that view's
        // current text, and a pick updates both the view and the matching field.
        TextView tv = isFirst ? tv_date : tv_end_date;
        String currentDate = tv.getText().toString().trim();
        dataDialog = new DateDialog(requireContext())
                .setDate(currentDate)
                .setOnSelectedListener((dialog, datetime, day) -> {
                    dialog.dismiss();
                    if (isFirst) {
                        tv_date.setText(day);
                        fromDate = day;
                    } else {
                        tv_end_date.setText(day);
                        endDate = day;
                    }
                });
        dataDialog.show();
    }

    public FilterDFragment setData(Filter filter) {
        // A null filter is ignored and the previous mData is kept.
        if (filter == null) return this;
        mData = filter;
        // 视图尚未创建时只保存数据
        fromDate = filter.fromDate;
        // The dates are copied into the fields right away, so confirm uses them even if the views
        // have not been created yet.
        endDate = filter.endDate;
        if (et_name == null) return this;
        et_name.setText(filter.name);
        et_code.setText(filter.code);
        tv_date.setText(filter.fromDate);
        tv_end_date.setText(filter.endDate);
        return this;
    }

    /**
     * Default range ends today and starts at TimeUtils.formatDiffer(2, -3); name and code start
     * empty. This fragment neither reads nor writes dateStr.
     */
    public static class Filter {
        public String name = "";
        public String code = "";
        public String dateStr = "一月内";
        public String fromDate = TimeUtils.formatDiffer(2, -3);
        public String endDate = TimeUtils.getCurrentDate();
    }

    private View.OnClickListener onConfirmClickListener;

    public FilterDFragment setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dataDialog != null) {
            dataDialog.setOnSelectedListener(null);
            dataDialog.dismiss();
            dataDialog = null;
        }
    }
}
