/*
 * Presents a list of items in a full-width bottom dialog with a cancel row and an optional reset
 * row, configured through chainable setters. The constructor inflates the layout, binds the views,
 * wires the clicks and hides the reset row. setList then feeds the inner adapter and resizes the
 * window. Item taps and reset taps go to the listeners together with this dialog and the adapter.
 * Each row's text comes from the item-view listener if one is set, otherwise from the item itself.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class RecyclerDialog<T> extends BaseDialog {

    private TextView tv_reset;
    private TextView tv_cancel;
    private RecyclerView recycler_view;

    /**
     * Starts at 0 so the first resize always applies. It is then 1 when the window is capped at
     * the maximum height and 2 when it wraps its content, so the window attributes are rewritten
     * only when this changes.
     */
    private int lastHeightStatus = 0;
    /**
     * Read by setDialogHeight to reserve 54 dp for the reset row.
     */
    private boolean resetVisible = false;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemViewListener<T> onItemViewListener;
    private OnResetClickListener<T> onResetClickListener;
    private RecyclerDialog<T>.TypeAdapter mAdapter;

    public RecyclerDialog(Context context) {
        super(context, R.style.DialogBottomStyle);
        setContentView(R.layout.dialog_recycler);
        // The views must be looked up before initListeners and initRecyclerViews use them.
        initViews();
        initListeners();
        initRecyclerViews();
        setResetVisible(false);
    }

    private void initViews() {
        LinearLayout root = findViewById(R.id.root);
        tv_reset = findViewById(R.id.tv_reset);
        tv_cancel = findViewById(R.id.tv_cancel);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        tv_reset.setOnClickListener(v -> {
            dismiss();
            if (onResetClickListener != null) {
                // The dialog is already dismissed when this runs, and this listener survives
                // dismiss, unlike the item click listener.
                onResetClickListener.onResetClick(this, mAdapter, v);
            }
        });

        tv_cancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void initRecyclerViews() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(mAdapter = new TypeAdapter());
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, adapter, v, position);
            }
        });
    }

    /**
     * Caps the window at 75% of the screen height when the estimated content is taller, and
     * otherwise lets it wrap. The estimate is 46 dp per item plus 46 + 8 + 8 dp, plus 54 dp with
     * reset shown. For example, 3 items give 200 dp, or 254 dp with reset.
     */
    private void setDialogHeight() {
        double maxHeightPercentage = 0.75;
        int resetHeight = resetVisible ? ScreenUtils.dp2px(54) : 0;
        int maxHeight = (int) (ScreenUtils.getScreenHeight() * maxHeightPercentage);
        int minHeight = ScreenUtils.dp2px(46 * mAdapter.getItemCount() + 46 + 8 + 8) + resetHeight;
        int heightStatus = minHeight > maxHeight ? 1 : 2;
        if (lastHeightStatus != heightStatus) {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.BOTTOM);
                lp.width = ScreenUtils.getScreenWidth();
                if (minHeight > maxHeight) {
                    lp.height = maxHeight;
                } else {
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                dialogWindow.setAttributes(lp);
            }
            lastHeightStatus = heightStatus;
        }
    }

    /**
     * This only stores the flag the height estimate reads, and the height is recomputed only in
     * setList, so call this first for the reset row to count.
     */
    public RecyclerDialog<T> setResetVisible(boolean visible) {
        resetVisible = visible;
        if (tv_reset != null) {
            tv_reset.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public RecyclerDialog<T> setList(T[] list) {
        // Arrays.asList wraps the array as a fixed-size list, and a null array throws
        // NullPointerException.
        return setList(Arrays.asList(list));
    }

    public RecyclerDialog<T> setList(List<T> list) {
        if (mAdapter != null) {
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
            // Resize after the data changes, because the height estimate depends on the item
            // count.
            setDialogHeight();
        }
        return this;
    }

    public List<T> getList() {
        return mAdapter.getData();
    }

    public RecyclerDialog<T> setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public RecyclerDialog<T> setOnItemViewListener(OnItemViewListener<T> listener) {
        this.onItemViewListener = listener;
        return this;
    }

    public RecyclerDialog<T> setOnResetClickListener(OnResetClickListener<T> listener) {
        this.onResetClickListener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        // After any dismiss, including reset and cancel taps, item clicks are no longer forwarded
        // until the listener is set again.
        this.onItemClickListener = null;
        super.dismiss();
    }

    class TypeAdapter extends BaseAdapter<T> {

        public TypeAdapter() {
            super(R.layout.item_type, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, T item) {
            TextView tv_type = (TextView) holder.findViewById(R.id.tv_type);
            if (onItemViewListener != null) {
                // The listener replaces the default text entirely. It gets the adapter, the text
                // view and the holder's click position, but not the item.
                onItemViewListener.onView(this, tv_type, holder.getClickPosition());
            } else {
                tv_type.setText(getContentText(item));
            }
        }

        @SuppressWarnings("deprecation")
        private String getContentText(T item) {
            if (item == null) {
                return "";
            }
            if (item instanceof IViewData) {
                return ((IViewData) item).getViewText();
            }
            return item.toString();
        }
    }

    @FunctionalInterface
    public interface OnResetClickListener<T> {
        void onResetClick(RecyclerDialog<T> dialog,
                          BaseAdapter<T> adapter,
                          View view);
    }

    @FunctionalInterface
    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerDialog<T> dialog,
                         BaseAdapter<T> adapter,
                         View view, int position);
    }

    public interface OnItemViewListener<T> {
        void onView(BaseAdapter<T> adapter, TextView view, int position);
    }

    /**
     * 通过实现该接口来自动获取内容文字。
     */
    @Deprecated
    public interface IViewData {
        String getViewText();
    }
}
