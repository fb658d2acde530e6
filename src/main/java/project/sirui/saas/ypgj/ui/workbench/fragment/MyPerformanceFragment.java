/*
 * Shows the logged-in staff member's performance for one of three categories over a chosen date
 * range, reloading from the server whenever the fragment becomes visible, is pulled to refresh or
 * hits retry. initHttp reads the stored profile and rebuilds the allowed categories from its
 * built-in roles. It then reloads the current category, switches to the first allowed one, or
 * shows the empty view when no role qualifies. The adapter's type holds the current category:
 * notifyRefresh clears the list, stores the type and sends one of three requests. Each request
 * reads the two date labels and, on reply, ends the refresh and picks the empty, content or error
 * view.
 */
package project.sirui.saas.ypgj.ui.workbench.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.dialog.DateDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workbench.adapter.MyPerformanceAdapter;
import project.sirui.saas.ypgj.ui.workbench.entity.ReceptionPerformance;
import project.sirui.saas.ypgj.ui.workbench.entity.RepairPerformance;
import project.sirui.saas.ypgj.ui.workbench.entity.WashCarPerformance;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class MyPerformanceFragment extends BaseLazyFragment {
    private LinearLayout ll_top;
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private RecyclerView recycler_view;

    /**
     * Allowed category codes (1 reception, 2 repair, 3 wash car), cleared and rebuilt on every
     * initHttp call; its size decides whether the type picker can open.
     */
    private final List<Integer> types = new ArrayList<>();
    private MyPerformanceAdapter mAdapter;
    /**
     * Each field is overwritten with the subscriber of the most recent request of its category.
     */
    private ApiDataSubscriber<ReceptionPerformance> httpMyReceptionPerformance;
    private ApiDataSubscriber<RepairPerformance> httpMyRepairPerformance;
    private ApiDataSubscriber<WashCarPerformance> httpMyWashCarPerformance;

    public static MyPerformanceFragment newInstance() {
        new Bundle();
        return new MyPerformanceFragment();
    }

    @Override
    protected void onInvisibleToUser() {}

    @Override
    protected void init() {
        initViews();
        initDatas();
        initListeners();
        initRecyclerView();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Only the first appearance shows the loading view; later appearances reload while the
        // current rows stay on screen.
        state_layout.showLoadingView();
        initHttp();
    }

    @Override
    protected void onVisibleToUser() {
        initHttp();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my_performance;
    }

    private void initViews() {
        ll_top = findViewById(R.id.ll_top);
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        tv_name = findViewById(R.id.tv_name);
        tv_type = findViewById(R.id.tv_type);
        tv_start_date = findViewById(R.id.tv_start_date);
        tv_end_date = findViewById(R.id.tv_end_date);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initDatas() {
        // The top bar stays hidden until initHttp finds a qualifying role; the range defaults to
        // the first day of this month through today.
        ll_top.setVisibility(View.GONE);
        tv_start_date.setText(TimeUtils.getCurrentMonthFirstDayDate());
        tv_end_date.setText(TimeUtils.getCurrentDate());
    }

    private void initListeners() {
        // Retry, like pull-to-refresh, reruns the full role check rather than only the last
        // request.
        state_layout.setOnErrorListener(v -> initHttp());
        tv_type.setOnClickListener(v -> {
            // A technician gets [2, 3], so tapping opens the picker; a reception-only user gets
            // [1], and tapping does nothing.
            if (types.size() > 1) showTypeDialog();
        });
        tv_start_date.setOnClickListener(v -> showDateDialog(true));
        tv_end_date.setOnClickListener(v -> showDateDialog(false));
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyPerformanceAdapter();
        recycler_view.setAdapter(mAdapter);
        refresh_layout.setOnRefreshListener(refreshLayout -> initHttp());
    }

    private void initHttp() {
        // The profile is read again on each call, so role changes saved since the last load take
        // effect.
        Base base = SPUtils.getObject("base", Base.class);
        types.clear();
        tv_name.setText(base != null ? base.getStaffName() : null);
        // The arrow is cleared here and added back only when more than one category is allowed.
        tv_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (isHasBuiltinRoles(base)) {
            ll_top.setVisibility(View.VISIBLE);
            List<String> builtinRoles = base.getBuiltinRoles();
            // Example: roles receptionConsultant and technician give [1, 2, 3]; technicianLeader
            // alone gives [2, 3], since either technician role grants both repair and wash car.
            if (builtinRoles.contains("receptionConsultant")) types.add(1);
            if (builtinRoles.contains("technicianLeader") || builtinRoles.contains("technician")) {
                types.add(2);
                types.add(3);
            }
            tv_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, types.size() > 1 ? R.drawable.ic_arrow_bottom_1 : 0, 0);
            // If the current category is still allowed, it reloads while keeping its rows.
            // Otherwise the first allowed one is loaded from a cleared list; the role check
            // guarantees at least one entry.
            if (types.contains(mAdapter.getType())) {
                http();
            } else {
                notifyRefresh(types.get(0));
            }
        } else {
            // No request is sent, so a pull in progress must be ended here.
            refresh_layout.finishRefresh(0);
            ll_top.setVisibility(View.GONE);
            state_layout.showEmptyView();
        }
    }

    /**
     * True only when the profile, its role list and at least one of the three role names are all
     * present, which keeps initHttp from dereferencing null.
     */
    private boolean isHasBuiltinRoles(Base base) {
        if (base == null) return false;
        List<String> builtinRoles = base.getBuiltinRoles();
        if (builtinRoles == null) return false;
        return builtinRoles.contains("receptionConsultant") || builtinRoles.contains("technicianLeader") || builtinRoles.contains("technician");
    }

    private void showTypeDialog() {
        // Picking an entry always clears and reloads, even when it is the category already shown.
        new RecyclerDialog<Integer>(requireContext())
                .setList(types)
                .setOnItemViewListener((adapter1, textView, position) -> textView.setText(convertTypeStr(adapter1.getData().get(position))))
                .setOnItemClickListener((dialog, adapter1, textView, position) -> {
                    dialog.dismiss();
                    notifyRefresh(adapter1.getData().get(position));
                })
                .show();
    }

    private void showDateDialog(boolean isStartDate) {
        // The dialog opens at the tapped label's date, writes the chosen string back, then reloads
        // the current category with the new range.
        new DateDialog(requireContext())
                .setDate((isStartDate ? tv_start_date : tv_end_date).getText().toString())
                .setOnSelectedListener((dialog, calendar, formatStr) -> {
                    dialog.dismiss();
                    if (isStartDate) tv_start_date.setText(formatStr);
                    else tv_end_date.setText(formatStr);
                    notifyRefresh();
                })
                .show();
    }

    private void notifyRefresh() {
        notifyRefresh(mAdapter.getType());
    }

    private void notifyRefresh(int type) {
        // Old rows are cleared and the view scrolled up before loading. The type is stored before
        // dispatch so later initHttp checks see it; codes other than 1 to 3 send nothing.
        mAdapter.clear();
        recycler_view.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        mAdapter.setType(type);
        if (type == 1) httpMyReceptionPerformance();
        else if (type == 2) httpMyRepairPerformance();
        else if (type == 3) httpMyWashCarPerformance();
    }

    private void http() {
        // Unlike notifyRefresh, this keeps the current rows and the view state, so the list stays
        // visible during a pull-to-refresh.
        int type = mAdapter.getType();
        if (type == 1) httpMyReceptionPerformance();
        else if (type == 2) httpMyRepairPerformance();
        else if (type == 3) httpMyWashCarPerformance();
    }

    private void httpMyReceptionPerformance() {
        // The label is set before the request, so it names the category even when the request
        // fails.
        tv_type.setText(String.format(Locale.getDefault(), "（%s）", convertTypeStr(1)));
        // The dates are sent exactly as the labels show them.
        String startDate = tv_start_date.getText().toString();
        String endDate = tv_end_date.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        httpMyReceptionPerformance = HttpManager.myReceptionPerformance(params).subscribeWith(new ApiDataSubscriber<ReceptionPerformance>(this) {
            @Override
            protected void onSuccess(String msg, ReceptionPerformance data) {
                // The refresh ends on both outcomes; empty or content is decided from the
                // adapter's count after the new data is set.
                refresh_layout.finishRefresh(0);
                mAdapter.setReceptionData(data);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getItemCount() == 0) state_layout.showEmptyView();
                else state_layout.showContentView();
            }

            @Override
            protected void onError(ErrorInfo<ReceptionPerformance> error) {
                refresh_layout.finishRefresh(0);
                // With no rows, the error view with its retry button appears; with rows, the base
                // subscriber handles the error and the old rows remain.
                if (mAdapter.getItemCount() == 0) state_layout.showErrorBtnView(error);
                else super.onError(error);
            }
        });
    }

    private void httpMyRepairPerformance() {
        // Same flow as the reception request, using the repair endpoint and setRepairData.
        tv_type.setText(String.format(Locale.getDefault(), "（%s）", convertTypeStr(2)));
        String startDate = tv_start_date.getText().toString();
        String endDate = tv_end_date.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        httpMyRepairPerformance = HttpManager.myRepairPerformance(params).subscribeWith(new ApiDataSubscriber<RepairPerformance>(this) {
            @Override
            protected void onSuccess(String msg, RepairPerformance data) {
                refresh_layout.finishRefresh(0);
                mAdapter.setRepairData(data);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getItemCount() == 0) state_layout.showEmptyView();
                else state_layout.showContentView();
            }

            @Override
            protected void onError(ErrorInfo<RepairPerformance> error) {
                refresh_layout.finishRefresh(0);
                if (mAdapter.getItemCount() == 0) state_layout.showErrorBtnView(error);
                else super.onError(error);
            }
        });
    }

    private void httpMyWashCarPerformance() {
        // Same flow again, using the wash car endpoint and setWashCarData.
        tv_type.setText(String.format(Locale.getDefault(), "（%s）", convertTypeStr(3)));
        String startDate = tv_start_date.getText().toString();
        String endDate = tv_end_date.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        httpMyWashCarPerformance = HttpManager.myWashCarPerformance(params).subscribeWith(new ApiDataSubscriber<WashCarPerformance>(this) {
            @Override
            protected void onSuccess(String msg, WashCarPerformance data) {
                refresh_layout.finishRefresh(0);
                mAdapter.setWashCarData(data);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getItemCount() == 0) state_layout.showEmptyView();
                else state_layout.showContentView();
            }

            @Override
            protected void onError(ErrorInfo<WashCarPerformance> error) {
                refresh_layout.finishRefresh(0);
                if (mAdapter.getItemCount() == 0) state_layout.showErrorBtnView(error);
                else super.onError(error);
            }
        });
    }

    /**
     * Any other code yields an empty string, which leaves only the brackets in the type label.
     */
    private String convertTypeStr(int type) {
        switch (type) {
            case 1: return "接待绩效";
            case 2: return "维修绩效";
            case 3: return "洗车绩效";
            default: return "";
        }
    }

}
