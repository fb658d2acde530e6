/*
 * Right-side drawer, 80% of the screen wide, for filtering parts by company, brand, production
 * place, vehicle model and price range. The options are shown in a three-column grid through
 * PartFilterAdapter. Tapping an option toggles it and its selected list, while tapping a group's
 * expand item opens PartFilterSecondDialog with that group's full list. The edited copy confirmed
 * there replaces the data here. show() switches to the loading view and setData to the content
 * view, so callers show first and then supply the data. Confirm checks the price range before
 * handing the working data to OnConfirmListener.
 */
package project.sirui.saas.ypgj.ui.query.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.ui.query.adapter.PartFilterAdapter;
import project.sirui.saas.ypgj.ui.query.entity.PartsFilter;
import project.sirui.saas.ypgj.ui.query.entity.PartsFilterSub;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.StateLayout;

/**
 * 配件筛选对话框
 */
public class PartFilterDialog extends BaseDialog {
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private Button bt_reset;
    private Button bt_confirm;

    /**
     * Holds a deep clone of what setData received, so toggles and resets never touch the caller's
     * object; only confirm hands the copy out.
     */
    private PartFilterAdapter mAdapter;
    private OnConfirmListener onConfirmListener;
    /**
     * Created on first use and reused for later expand taps.
     */
    private PartFilterSecondDialog secondDialog;

    public PartFilterDialog(Context context) {
        super(context, R.style.DialogRightStyle);
        setContentView(R.layout.old_dialog_part_filter);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
        bt_reset = findViewById(R.id.bt_reset);
        bt_confirm = findViewById(R.id.bt_confirm);

        mAdapter = new PartFilterAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Items of view type 2 take one of the three columns, so three of them fit in a
                // row; any other type spans the full width.
                return mAdapter.getItemViewType(i) == 2 ? 1 : layoutManager.getSpanCount();
            }
        });
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mAdapter);

        // 设置点击事件
        mAdapter.setOnItemChildClickListener((adapter, view, position, flag) -> {
            if (view.getId() == R.id.tv_content) {
                // 判断当前点击项是不是箭头Expand
                if (adapter.isExpandLast(flag, position)) {
                    showPartFilterSecondDialog(context, adapter.getData(), flag);
                } else {
                    // The item is toggled, added to or removed from the group's selected list, and
                    // the whole grid is redrawn before the count on the confirm button is
                    // refreshed.
                    PartsFilterSub item = adapter.getFlagData(flag).get(position);
                    item.setChecked(!item.isChecked());
                    adapter.setSelectedData(flag, item.isChecked(), item);
                    adapter.notifyDataSetChanged();
                    setTotalSize(getSelectedSize());
                }
            }
        });

        bt_reset.setOnClickListener(v -> {
            // Before setData has run there is no data to clear.
            if (mAdapter == null) return;
            PartsFilter filter = mAdapter.getData();
            if (filter == null) return;

            // Checked flags and selected lists are stored separately, so both are cleared along
            // with the price bounds, and the count becomes 0.
            for (PartsFilterSub item : filter.getCompanies())
                item.setChecked(false);
            for (PartsFilterSub item : filter.getBrands())
                item.setChecked(false);
            for (PartsFilterSub item : filter.getProductionPlaces())
                item.setChecked(false);
            for (PartsFilterSub item : filter.getVehModels())
                item.setChecked(false);
            filter.getCompaniesSelected().clear();
            filter.getBrandsSelected().clear();
            filter.getProductionPlacesSelected().clear();
            filter.getVehModelsSelected().clear();
            filter.setMinPrice("");
            filter.setMaxPrice("");
            mAdapter.notifyDataSetChanged();
            setTotalSize(0);
        });

        bt_confirm.setOnClickListener(v -> {
            // 如果输入了最大和最小的价格，那么判断最小的价格是否小于最大的价格
            String minPrice = mAdapter.getData().getMinPrice();
            String maxPrice = mAdapter.getData().getMaxPrice();
            // Checked only when both bounds are given; for example, min "50" and max "20" shows
            // the toast and the listener is not called.
            if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice) && ConvertUtils.string2Double(minPrice) > ConvertUtils.string2Double(maxPrice)) {
                showToast("最低价不能大于最高价");
                return;
            }

            // Passes the working copy itself; the dialog stays open unless the listener dismisses
            // it.
            if (onConfirmListener != null)
                onConfirmListener.onConfirm(this, v, mAdapter.getData());
        });

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.END);
            // Docked to the end edge, with 80% of the screen width and full height.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Switches from the loading view to the content view, then deep clones the filter so this
     * dialog edits its own copy.
     */
    public void setData(PartsFilter partsFilter) {
        state_layout.showContentView();
        if (mAdapter != null) {
            PartsFilter data = CloneUtils.deepClone(partsFilter, PartsFilter.class);
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
            setTotalSize(getSelectedSize());
        }
    }

    /**
     * Sums the four selected lists; for example, 2 brands and 1 vehicle model give 3, shown as
     * "确认(3)". With no data the count is 0.
     */
    private int getSelectedSize() {
        int size = 0;
        if (mAdapter != null && mAdapter.getData() != null) {
            size = mAdapter.getData().getCompaniesSelected().size()
                    + mAdapter.getData().getBrandsSelected().size()
                    + mAdapter.getData().getProductionPlacesSelected().size()
                    + mAdapter.getData().getVehModelsSelected().size();
        }
        return size;
    }

    private void setTotalSize(int size) {
        bt_confirm.setText(String.format(Locale.getDefault(), "确认(%d)", size));
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public void show() {
        // The loading view stays until setData is called.
        super.show();
        if (state_layout != null)
            state_layout.showLoadingView();
    }

    public interface OnConfirmListener {
        void onConfirm(PartFilterDialog dialog, View view, PartsFilter partsFilter);
    }

    /**
     * The second dialog receives the current working copy and makes its own clone.
     */
    private void showPartFilterSecondDialog(Context context, PartsFilter data, int flag) {
        if (secondDialog == null)
            secondDialog = new PartFilterSecondDialog(context);

        // 设置标题
        secondDialog.setTitle(mAdapter.getTitle(flag));
        // 设置数据
        secondDialog.setData(data, flag);

        // The listener is replaced on every call. On confirm, the second dialog's edited copy goes
        // through setData, which clones it again so the two dialogs never share one object, and
        // then the second dialog is closed.
        secondDialog.setOnConfirmListener((dialog, partsFilter) -> {
            setData(partsFilter);
            dialog.dismiss();
            setTotalSize(getSelectedSize());
        });
        secondDialog.show();
    }
}
