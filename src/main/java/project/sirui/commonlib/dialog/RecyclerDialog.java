/*
 * Shows a bottom sheet that lists items of type T in a RecyclerView, with an optional reset button
 * and a cancel button. The constructor wires the views, click handlers and adapter, then hides
 * reset. setList feeds the adapter and resizes the window, capping its height at 75% of the screen
 * so longer lists scroll. Each row's text comes from the item-view listener if one is set, or else
 * from the item itself. Item clicks reach the caller's listener together with the dialog. dismiss
 * clears that listener, so it has to be registered again before the dialog is reused.
 */
package project.sirui.commonlib.dialog;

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

import project.sirui.commonlib.R;
import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseDialog;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.commonlib.utils.ScreenUtils;

public class RecyclerDialog<T> extends BaseDialog {

    // higher than
    private final static int HIGHER_THAN = 1;
    // lower than
    private final static int LOWER_THAN = 2;

    /**
     * The views and the adapter are created once by the init methods the constructor calls, and
     * they are never replaced afterwards.
     */
    private RecyclerView recycler_view;
    private RecyclerDialog<T>.TypeAdapter mAdapter;
    private TextView tv_reset;
    private TextView tv_cancel;

    private RecyclerDialog.OnItemClickListener<T> onItemClickListener;
    private RecyclerDialog.OnItemViewListener<T> onItemViewListener;
    private RecyclerDialog.OnResetClickListener<T> onResetClickListener;

    // cache last status
    private int lastHeightStatus = 0;
    /**
     * setDialogHeight reads this to reserve 54 dp for the reset row. Changing it after setList has
     * no effect on the height until setList runs again.
     */
    private boolean resetVisible = false;

    public RecyclerDialog(Context context) {
        super(context, R.style.DialogBottomStyle);
        setContentView(R.layout.common_dialog_recycler);
        initViews();
        initListeners();
        initRecyclerViews();
        // Reset starts hidden, so resetVisible is false for the first height calculation.
        setResetVisible(false);
    }

    private void initViews() {
        LinearLayout root = findViewById(R.id.root);
        tv_reset = findViewById(R.id.tv_reset);
        tv_cancel = findViewById(R.id.tv_cancel);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        tv_reset.setOnClickListener(view -> {
            // The dialog closes before the callback runs. dismiss clears only the item listener,
            // so this reset listener still fires.
            dismiss();
            if (onResetClickListener != null) {
                onResetClickListener.onResetClick(RecyclerDialog.this, mAdapter, view);
            }
        });
        tv_cancel.setOnClickListener(view -> dismiss());
    }

    private void initRecyclerViews() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RecyclerDialog.TypeAdapter();
        recycler_view.setAdapter(mAdapter);
        // The dialog listener is read at click time, so it may be set before or after setList.
        // After dismiss it is null and clicks are ignored.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(RecyclerDialog.this, adapter, view, position);
            }
        });
    }

    /**
     * change dialog height
     */
    private void setDialogHeight() {
        int maxHeight = (int) (ScreenUtils.getScreenHeight() * 0.75);
        int resetHeight = resetVisible ? ScreenUtils.dp2px(54) : 0;
        // Each row counts 46 dp, plus 46 + 8 + 8 dp. For example, 5 items give 46 × 5 + 62 = 292
        // dp, converted to pixels and compared with 75% of the screen height.
        int contentHeight = ScreenUtils.dp2px(46 * mAdapter.getItemCount() + 46 + 8 + 8);
        int dialogHeight = contentHeight + resetHeight;
        int heightStatus = dialogHeight > maxHeight ? RecyclerDialog.HIGHER_THAN : RecyclerDialog.LOWER_THAN;
        // The window is only updated when the list crosses the cap. lastHeightStatus starts at 0,
        // which matches neither status, so the first setList always applies the size.
        if (lastHeightStatus != heightStatus) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                window.setGravity(Gravity.BOTTOM);
                attributes.width = ScreenUtils.getScreenWidth();
                // Above the cap the height is fixed so the list scrolls. Otherwise the window
                // wraps its content.
                if (dialogHeight > maxHeight) {
                    attributes.height = maxHeight;
                } else {
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                window.setAttributes(attributes);
            }
            lastHeightStatus = heightStatus;
        }
    }

    public RecyclerDialog<T> setResetVisible(boolean isVisibility) {
        this.resetVisible = isVisibility;
        if (tv_reset != null) {
            tv_reset.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public RecyclerDialog<T> setList(T[] array) {
        // The array is wrapped as a fixed-size list and then handled by the list form.
        return setList(Arrays.asList(array));
    }

    public RecyclerDialog<T> setList(List<T> list) {
        if (mAdapter != null) {
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
            setDialogHeight();
        }
        return this;
    }

    /**
     * Returns whatever the adapter currently holds, which is the last list passed to setList.
     */
    public List<T> getList() {
        return mAdapter.getData();
    }

    public RecyclerDialog<T> setOnItemClickListener(RecyclerDialog.OnItemClickListener<T> itemClick) {
        this.onItemClickListener = itemClick;
        return this;
    }

    public RecyclerDialog<T> setOnItemViewListener(RecyclerDialog.OnItemViewListener<T> itemViewListener) {
        this.onItemViewListener = itemViewListener;
        return this;
    }

    public RecyclerDialog<T> setOnResetClickListener(RecyclerDialog.OnResetClickListener<T> resetClick) {
        this.onResetClickListener = resetClick;
        return this;
    }

    /**
     * After closing, item clicks do nothing until setOnItemClickListener is called again. The
     * item-view and reset listeners are kept.
     */
    @Override
    public void dismiss() {
        this.onItemClickListener = null;
        super.dismiss();
    }

    /**
     * 列表适配器
     */
    class TypeAdapter extends BaseAdapter<T> {

        public TypeAdapter() {
            super(R.layout.common_item_type, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, T item) {
            TextView tv_type = (TextView) holder.findViewById(R.id.tv_type);
            if (onItemViewListener != null) {
                // When this listener is set, it gets the row's text view and position and takes
                // full control of the text. The item-based default is skipped.
                onItemViewListener.onView(this, tv_type, holder.getClickPosition());
            } else {
                tv_type.setText(getContentText(item));
            }
        }

        /**
         * 描述：获取content.
         */
        private String getContentText(T item) {
            // A null item shows empty text. An IViewData item supplies its own text, and any other
            // item falls back to toString.
            if (item == null) {
                return "";
            }
            if (item instanceof IViewData) {
                return ((IViewData) item).getViewText();
            }
            return item.toString();
        }

    }

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerDialog<T> dialog, BaseAdapter<T> adapter, View view, int position);
    }

    public interface OnItemViewListener<T> {
        void onView(BaseAdapter<T> adapter, TextView view, int position);
    }

    public interface OnResetClickListener<T> {
        void onResetClick(RecyclerDialog<T> dialog, BaseAdapter<T> adapter, View view);
    }

    /**
     * The row text still uses this interface when an item implements it.
     */
    @Deprecated
    public interface IViewData {

        /**
         * 描述：获取content.
         */
        String getViewText();
    }

}
