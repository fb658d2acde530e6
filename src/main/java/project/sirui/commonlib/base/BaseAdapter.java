/*
 * Generic RecyclerView adapter where every row is inflated from one layout id and bound by the
 * subclass's convert. onCreateViewHolder inflates the row, records the Context and puts a click
 * handler on the row that reports to the item click listener. onBindViewHolder turns the adapter
 * position into a data index by subtracting the header count, then hands convert the item or null.
 * Data changes go through setData, or through getData changed in place, and the caller then makes
 * its own notify call.
 */
package project.sirui.commonlib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one item layout. Subclasses bind a row in convert; the list is never
 * null, so getData() can always be changed in place.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The one layout used for every row; the viewType argument of onCreateViewHolder is ignored.
     */
    private final int mLayoutResId;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is made.
     */
    protected Context mContext;
    protected List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * The given list is kept, not copied, so changes the caller later makes to it show up after a
     * notify.
     */
    public BaseAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    /**
     * Keeps the given list itself (null becomes a new empty list); the caller notifies.
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * This adapter has no header rows.
     */
    public int getHeaderLayoutCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A subclass that overrides getHeaderLayoutCount gets those extra positions here and in
        // onBindViewHolder alike.
        return getHeaderLayoutCount() + mData.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Inflating against parent without attaching gives the row the parent's layout params;
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view).setAdapter(this);
        // The listener is read at click time, so one set later still applies.
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(this, v, holder.getClickPosition());
            }
        });
        return holder;
    }

    /**
     * Rows past the data (such as an add-picture row of a subclass) are bound with a null item.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Example: with 1 header and 3 items, position 0 gives index -1 and a null item, and
        // position 3 gives index 2.
        int dataPosition = position - getHeaderLayoutCount();
        convert(holder, dataPosition >= 0 && dataPosition < mData.size() ? mData.get(dataPosition) : null);
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * The adapter itself only stores this listener; other code reads it through this getter.
     */
    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseAdapter adapter, View view, int position);
    }
}
