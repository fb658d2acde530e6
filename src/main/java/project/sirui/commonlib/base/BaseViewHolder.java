/*
 * RecyclerView holder that caches child views by id. It reports clicks on chosen child views to
 * its BaseAdapter's item-child listener, using a position adjusted for headers. setAdapter must be
 * called before any such click, because both the listener lookup and the position depend on the
 * adapter.
 */
package project.sirui.commonlib.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private BaseAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * 获取缓存的View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    protected BaseViewHolder setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public int getClickPosition() { // 扣除Header后的点击位置
        // With two headers, layout position 5 gives 3; a click inside the header area gives 0
        // rather than a negative value.
        return getLayoutPosition() >= adapter.getHeaderLayoutCount()
                ? getLayoutPosition() - adapter.getHeaderLayoutCount()
                : 0;
    }

    public BaseViewHolder addOnClickListener(final int viewId) {
        return addOnClickListener(findViewById(viewId));
    }

    /**
     * 做子view的点击事件的监听
     *
     * @param view The view that sets {@link OnItemChildClickListener}
     * @return The BaseViewHolder for view chaining.
     */
    public BaseViewHolder addOnClickListener(View view) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                // The listener is read at click time, so one set on the adapter after binding
                // still receives the click.
                if (adapter.getOnItemChildClickListener() != null) {
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getClickPosition());
                }
            });
        }
        return this;
    }

}
