/*
 * Shows a generic, centered dialog with a title, a close button and a three-column grid of items.
 * The constructor wires the views, the adapter and the click forwarding, then callers chain
 * setters for the title, the list and the listeners. Each cell shows the item's toString text,
 * unless an OnItemViewListener is set, in which case that listener fills the cell. A tap on a cell
 * is passed to OnItemClickListener together with the dialog.
 */
package project.sirui.saas.ypgj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class GridRecyclerDialog<T> extends Dialog {

    private TextView tv_title;
    private ImageView iv_cancel;
    private RecyclerView recycler_view;

    private final GridAdapter mAdapter;
    private String selectedStr = null;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemViewListener<T> onItemViewListener;

    public GridRecyclerDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.dialog_grid_recycler);
        // Lets a tap outside the dialog dismiss it, in addition to the close icon.
        setCanceledOnTouchOutside(true);

        initViews();
        iv_cancel.setOnClickListener(view -> dismiss());
        recycler_view.setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new GridAdapter();
        recycler_view.setAdapter(mAdapter);
        // Installed once, but it reads the listener field at click time. So a listener set after
        // construction still takes effect, and while the field is null, taps are ignored.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (onItemClickListener != null) {
                GridRecyclerDialog.this.onItemClickListener.onItemClick(GridRecyclerDialog.this
                        , adapter, view, position);
            }
        });

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Uses 83% of the screen width, truncated to an int. For example, a 1080 px screen
            // gives 896 px (1080 × 0.83 = 896.4).
            attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        iv_cancel = findViewById(R.id.iv_cancel);
        recycler_view = findViewById(R.id.recycler_view);
    }

    public GridRecyclerDialog<T> setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public GridRecyclerDialog<T> setOnItemViewListener(OnItemViewListener<T> onItemViewListener) {
        this.onItemViewListener = onItemViewListener;
        return this;
    }

    public GridRecyclerDialog<T> setTitleText(CharSequence title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
        return this;
    }

    public GridRecyclerDialog<T> setSelectedStr(String selectedStr) {
        this.selectedStr = selectedStr;
        return this;
    }

    /**
     * Arrays.asList wraps the array as a fixed-size list backed by that array, then passes it to
     * the List overload.
     */
    public GridRecyclerDialog<T> setList(T[] mList) {
        setList(Arrays.asList(mList));
        return this;
    }

    public GridRecyclerDialog<T> setList(List<T> mList) {
        if (mAdapter != null) {
            mAdapter.setData(mList);
            // Redraws the whole grid after the new data is set.
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    class GridAdapter extends BaseAdapter<T> {

        public GridAdapter() {
            super(R.layout.item_grid,null);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            TextView tv_content = (TextView) helper.findViewById(R.id.tv_content);

            // The hook gets the adapter and the holder's position rather than the item, so it must
            // look the item up itself. When it is set, the default text is never written.
            if (onItemViewListener != null) {
                onItemViewListener.onView(this, tv_content, helper.getClickPosition());
            } else {
                tv_content.setText(getContentText(item));
            }
        }

        /**
         * A null item shows as an empty string. Every other item, CharSequence or not, uses
         * toString.
         */
        private String getContentText(T item) {
            if (item == null) {
                return "";
            }
            if (item instanceof CharSequence) {
                return item.toString();
            } else {
                return item.toString();
            }
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(GridRecyclerDialog<T> dialog, BaseAdapter<T> adapter, View view, int position);
    }

    public interface OnItemViewListener<T> {
        void onView(BaseAdapter<T> adapter, TextView tv_item, int position);
    }
}
