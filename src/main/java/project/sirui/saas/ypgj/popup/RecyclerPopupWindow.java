/*
 * Shows a full-width drop-down list below an anchor view, drawing each item's text with a check
 * mark beside the selected row. The constructor builds the view and adapter once. Callers then
 * chain setData, setSelected and the listener setters, and finally call show. Row clicks pass a
 * guard that drops the already selected row before they reach the caller's listener. While binding
 * rows, the inner adapter reads the outer mPosition and onItemViewListener.
 */
package project.sirui.saas.ypgj.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;

/**
 * 列表选择弹窗
 */
public class RecyclerPopupWindow<T> extends PopupWindow {

    private Context mContext;
    /**
     * Index of the highlighted row, compared with each row's layout position during binding. It
     * changes only through setSelected and never on click, so a click alone does not move the
     * check mark.
     */
    private int mPosition = 0;

    private final View view_mask;
    private final RecyclerView recycler_view;
    private final RecyclerPopupAdapter mAdapter;

    private OnItemViewListener onItemViewListener;
    private OnItemClickListener onItemClickListener;

    public RecyclerPopupWindow(Context context) {
        super(context);
        mContext = context;

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.popup_recycler, null);
        recycler_view = view.findViewById(R.id.recycler_view);
        view_mask = view.findViewById(R.id.view_mask);

        // Tapping the mask view dismisses the popup, in addition to the outside-touch dismissal
        // set further down.
        view_mask.setOnClickListener(v -> dismiss());
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RecyclerPopupAdapter();
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // A click on the row that is already selected is swallowed, so the listener only hears
            // about changes. For example, with mPosition 2, tapping row 2 does nothing.
            if (mPosition == position) return;
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(this, adapter, view1, position);
        });

        setContentView(view);
        setAnimationStyle(R.style.NoAnim);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so outside taps can dismiss the window; being transparent,
        // it leaves the inflated layout's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(context, android.R.color.transparent)));
    }

    public RecyclerPopupWindow<T> setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public RecyclerPopupWindow<T> setOnItemViewListener(OnItemViewListener listener) {
        this.onItemViewListener = listener;
        return this;
    }

    public RecyclerPopupWindow<T> setData(T[] list) {
        // Arrays.asList wraps the array as a fixed-size list view instead of copying its elements.
        return setData(Arrays.asList(list));
    }

    public RecyclerPopupWindow<T> setData(List<T> list) {
        if (mAdapter != null) {
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public RecyclerPopupWindow<T> setSelected(int position) {
        // Only stores the index, which takes effect when rows are next bound, so call it before
        // setData, which triggers the refresh.
        this.mPosition = position;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerPopupWindow popupWindow, BaseAdapter adapter, View view, int position);
    }

    public interface OnItemViewListener {
        void onView(BaseAdapter adapter, TextView tv_content, int position);
    }

    public void show(View anchor) {
        // Nothing is shown while the list is empty, so setData must come before show.
        if (mAdapter.getData().size() == 0) return;
        if (!isShowing()) {
            // The list slides in on its own animation because the window style is NoAnim; calling
            // show while the popup is already visible does nothing.
            recycler_view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_top_in));
            PopupWindowCompat.showAsDropDown(this, anchor, 0, 0, Gravity.BOTTOM);
        }
    }

    class RecyclerPopupAdapter extends BaseAdapter<T> {

        public RecyclerPopupAdapter() {
            super(R.layout.item_popup_recycler, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            TextView tv_content = helper.findViewById(R.id.tv_content);
            ImageView iv_selected = helper.findViewById(R.id.iv_selected);
            // A custom view listener replaces the default text entirely and must fill tv_content
            // itself; the selection styling below still applies either way.
            if (onItemViewListener != null)
                onItemViewListener.onView(this, tv_content, helper.getClickPosition());
            else tv_content.setText(getContentText(item));
            // Marks the text view selected so state-based styling can colour the chosen row.
            if (helper.getLayoutPosition() == mPosition) {
                iv_selected.setVisibility(View.VISIBLE);
                tv_content.setSelected(true);
            } else {
                iv_selected.setVisibility(View.INVISIBLE);
                tv_content.setSelected(false);
            }
        }

        private String getContentText(T item) {
            // Null items show as empty text rather than failing.
            if (item == null) return "";
            if (item instanceof CharSequence) return item.toString();
            else return item.toString();
        }
    }
}
