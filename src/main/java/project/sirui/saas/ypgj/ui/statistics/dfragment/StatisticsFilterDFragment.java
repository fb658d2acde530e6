/*
 * Shows a dialog on the right side of the screen that lists companies with check marks. The user
 * can toggle rows, reset the list to the company stored under the "base" key, and confirm. The
 * caller creates it with newInstance, then calls setData and setOnClickConfirmListener before it
 * is shown. When the view is created, initRecyclerView hands mData to the adapter. After that, row
 * clicks, reset, getSelectIds and confirm all read and change the adapter's list. Confirm shows a
 * toast on an empty selection; otherwise it passes the fragment and the whole list to the
 * listener.
 */
package project.sirui.saas.ypgj.ui.statistics.dfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.ui.statistics.adapter.StatisticsFilterAdapter;
import project.sirui.saas.ypgj.ui.workbench.entity.AccountSetsCompany;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

/**
 * @Description: 报表-筛选弹框
 */
public class StatisticsFilterDFragment extends BaseDialogFragment {

    private RecyclerView recycler_view;
    private Button bt_reset, bt_confirm;

    /**
     * Used only by the confirm button; while it is null, confirm does nothing after the selection
     * check.
     */
    private OnClickConfirmListener onClickConfirmListener;

    private StatisticsFilterAdapter mAdapter;
    /**
     * Read once, by initRecyclerView; after that the adapter's list is the live state.
     */
    private List<AccountSetsCompany> mData;

    /**
     * The arguments Bundle is empty, so the data and listener given to the setters are not part of
     * it.
     */
    public static StatisticsFilterDFragment newInstance() {
        Bundle args = new Bundle();
        StatisticsFilterDFragment fragment = new StatisticsFilterDFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mData and the listener live only in fields and are not in the saved state, so a restored
        // instance would have neither.
        if (savedInstanceState != null) {
            // 重建恢复时直接关闭弹框
            dismiss();
        }
        // setStyle has to be called before the dialog is built, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogRightStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dfragment_statistics_filter, container, false);
        // initViews must run first because initListeners attaches to bt_reset and bt_confirm; the
        // listeners read mAdapter only when clicked, so creating it afterwards works.
        initViews(v);
        initListeners();
        initRecyclerView();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Pins the dialog to the end edge at full height; on a 1080 px wide screen the
                // width is (int)(1080 * 0.80) = 864 px.
                attributes.gravity = Gravity.END;
                attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.80);
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
            }
        }
    }

    private void initViews(View v) {
        recycler_view = v.findViewById(R.id.recycler_view);
        bt_reset = v.findViewById(R.id.bt_reset);
        bt_confirm = v.findViewById(R.id.bt_confirm);
    }

    private void initListeners() {
        // 重置
        bt_reset.setOnClickListener(v -> {
            Base base = SPUtils.getObject("base", Base.class);

            for (AccountSetsCompany company : mAdapter.getData()) {
                // After reset, only rows whose id equals the stored company id are checked; if no
                // row matches, none is, and confirm then shows the toast.
                company.setChecked(company.getId() == base.getCompanyId());
            }

            mAdapter.notifyDataSetChanged();
        });
        // 确认
        bt_confirm.setOnClickListener(v -> {
            if (getSelectIds().size() == 0) {
                showToast("请选择分店");
            } else if (onClickConfirmListener != null) {
                // Passes the full list, unchecked rows included, and does not dismiss the dialog;
                // both are left to the listener.
                onClickConfirmListener.onClickConfirm(this, mAdapter.getData());
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new StatisticsFilterAdapter();
        // setData must come before onCreateView; a later call does not reach this adapter.
        mAdapter.setData(mData);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            AccountSetsCompany company = adapter.getData().get(position);
            company.setChecked(!company.isChecked());
            mAdapter.notifyDataSetChanged();
        });
    }

    public StatisticsFilterDFragment setData(List<AccountSetsCompany> data) {
        // Keeps the list returned by CloneUtils.deepClone, not the argument, and returns this so
        // calls can be chained.
        mData = CloneUtils.deepClone(data, AccountSetsCompany.class);
        return this;
    }

    public StatisticsFilterDFragment setOnClickConfirmListener(OnClickConfirmListener listener) {
        onClickConfirmListener = listener;
        return this;
    }

    /**
     * Returns the ids of checked rows in list order, e.g. rows 3 and 7 checked give [3, 7], or an
     * empty list if none is checked. Needs the view created first, since mAdapter is set in
     * initRecyclerView.
     */
    public List<Long> getSelectIds() {
        List<Long> ids = new ArrayList<>();
        for (AccountSetsCompany company : mAdapter.getData()) {
            if (company.isChecked()) {
                ids.add(Long.valueOf(company.getId()));
            }
        }
        return ids;
    }

    public interface OnClickConfirmListener {
        void onClickConfirm(StatisticsFilterDFragment fragment, List<AccountSetsCompany> data);
    }

}
