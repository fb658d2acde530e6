/*
 * A dialog docked to the right that lets the user pick at most one value for each heterogeneity
 * option of a Vin and then hand the choices back. setData runs the Vin through
 * CloneUtils.deepClone and gives the copy's option data to a three-column grid adapter. Tapping a
 * value selects it, or clears it if it was already selected. Reset clears every option, and
 * confirm passes the adapter's map to the OnConfirmListener. The constructor builds the views and
 * the adapter, so the dialog is ready for setData once it is created.
 */
package project.sirui.saas.ypgj.ui.epc.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.ui.epc.adapter.EpcFilterAdapter;
import project.sirui.saas.ypgj.ui.epc.entity.Vin;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class EpcFilterDialog extends BaseDialog implements View.OnClickListener {
    private EpcFilterAdapter mAdapter;
    private RecyclerView recycler_view;
    private Button bt_reset;
    private Button bt_confirm;

    public EpcFilterDialog(@NonNull Context context) {
        super(context, R.style.DialogRightStyle);
        setContentView(R.layout.dialog_epc_filter);
        initViews();
        initRecyclerView();
        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();

            window.setGravity(Gravity.END);
            // The width is 80% of the screen width, truncated to an int; for example, a 1080 px
            // wide screen gives 864 px. The height fills the screen, and END gravity puts the
            // panel at the trailing edge.
            attr.width = (int) ((double) ScreenUtils.getScreenWidth() * 0.8);
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attr);
        }
    }

    private void initViews() {
        recycler_view = findViewById(R.id.recycler_view);
        bt_reset = findViewById(R.id.bt_reset);
        bt_reset.setOnClickListener(this);
        bt_confirm = findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reset:
                // A selectPosition of -1 means an option has no choice. Tapping a selected value
                // again sets this same value.
                for (Vin.HeterogeneityOption option : mAdapter.getData().values()) {
                    option.setSelectPosition(-1);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_confirm:
                if (null != onConfirmListener) {
                    // The listener receives the map returned by the adapter. The dialog is not
                    // dismissed here.
                    onConfirmListener.onConfirm(this, v, mAdapter.getData());
                }
                break;
        }
    }

    private void initRecyclerView() {
        mAdapter = new EpcFilterAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型 0 占满一行，其余各占一格
                if (mAdapter.getItemViewType(position) == 0) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, v, position, childPosition) -> {
            switch (v.getId()) {
                case R.id.tv_content:
                    Vin.HeterogeneityOption option = adapter.getData().get(position);
                    if (option == null) {
                        return;
                    }
                    // Tapping the child that is already selected clears it: with 2 selected,
                    // tapping 2 gives -1. Tapping a different child moves the selection: with 2
                    // selected, tapping 0 gives 0.
                    if (option.getSelectPosition() == childPosition) {
                        option.setSelectPosition(-1);
                    } else {
                        option.setSelectPosition(childPosition);
                    }
                    // A full refresh is needed so the option's previously selected cell is also
                    // redrawn as unselected.
                    adapter.notifyDataSetChanged();
                    break;
            }
        });
    }

    public EpcFilterDialog setData(Vin vin) {
        if (mAdapter == null) {
            return this;
        }
        // Selections are made on the copy. If deepClone returns null, the adapter keeps its
        // earlier data and is only refreshed.
        Vin temp = CloneUtils.deepClone(vin, Vin.class);
        if (temp != null) {
            mAdapter.setData(temp.getHeterogeneityOption());
        }
        mAdapter.notifyDataSetChanged();
        return this;
    }


    private void setTotalSize(int size) {
        bt_confirm.setText(String.format(Locale.getDefault(), "确认(%d)", size));
    }

    @Override
    public void show() {
        super.show();
    }

    private OnConfirmListener onConfirmListener;

    public EpcFilterDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    /**
     * The listener receives the dialog, the confirm button and the string-keyed option map.
     */
    public interface OnConfirmListener {
        void onConfirm(EpcFilterDialog dialog, View v, Map<String, Vin.HeterogeneityOption> data);
    }
}
