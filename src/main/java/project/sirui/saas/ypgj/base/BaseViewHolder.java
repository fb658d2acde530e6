/*
 * RecyclerView holder that caches child views by id and forwards child clicks to its adapter's
 * child-click listener, using a position that leaves out header rows. setAdapter must be called
 * before getClickPosition or any click, as both read the adapter.
 */
package project.sirui.saas.ypgj.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder
 */

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private BaseAdapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findViewById(int viewId) {
        // A null lookup result is stored too, so an id that is not found is searched again on
        // every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    protected BaseViewHolder setAdapter(BaseAdapter adapter){
        this.adapter = adapter;
        return this;
    }

    /**
     * 原生getLayoutPosition与getAdapterPosition都要把头部算上，故此方法不包含头部
     */
    public int getClickPosition(){
        // Example: with one header, layout position 3 gives 2; any position that falls inside the
        // headers gives 0.
        return getLayoutPosition() >= adapter.getHeaderLayoutCount() ? (getLayoutPosition() - adapter.getHeaderLayoutCount()) : 0;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        View view = findViewById(viewId);
        return addOnClickListener(view);
    }

    public BaseViewHolder addOnClickListener(View view) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            // Both the position and the adapter's listener are read at click time, so a recycled
            // holder reports its current row and a listener set later still receives the click.
            view.setOnClickListener(v -> {
                if(adapter.getOnItemChildClickListener() != null) {
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getClickPosition());
                }
            });
        }
        return this;
    }
}
