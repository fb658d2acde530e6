/*
 * List adapter over a caller-supplied list, with a caller-supplied Filter. setData must be called
 * before the adapter is used, since getCount reads the list directly. Each row is inflated from
 * item_array once, and its TextView is cached in a holder stored as the view's tag. The row is
 * then bound either by an OnItemViewListener or from the item's own text.
 */
package project.sirui.saas.ypgj.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

import project.sirui.saas.ypgj.R;

public class ArrayAdapter<T> extends BaseAdapter implements Filterable {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<T> mData;
    private OnItemViewListener onItemViewListener;

    private Filter mFilter;


    @Override
    public Filter getFilter() {
        // Returns whatever Filter was passed to setFilter, as is; null until one is set.
        return mFilter;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convert, ViewGroup viewGroup) {
        mContext = viewGroup.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        ArrayViewHolder arrayViewHolder;
        if (convert == null) {
            convert = mLayoutInflater.inflate(R.layout.item_array, viewGroup, false);
            arrayViewHolder = new ArrayViewHolder(convert);
            convert.setTag(arrayViewHolder);
        } else {
            arrayViewHolder = (ArrayViewHolder) convert.getTag();
        }
        // A listener takes over binding completely, so the default text is not set while one is
        // present.
        if (onItemViewListener != null) {
            onItemViewListener.onView(this, arrayViewHolder.tv_content, position);
        } else {
            T item = getItem(position);
            // CharSequence items are set directly so that styled text keeps its spans; other items
            // use toString().
            if (item instanceof CharSequence) {
                CharSequence cs = (CharSequence) item;
                arrayViewHolder.tv_content.setText(cs);
            } else {
                String string = item.toString();
                arrayViewHolder.tv_content.setText(string);
            }
        }
        return convert;
    }

    public void setOnItemViewListener(OnItemViewListener onItemViewListener) {
        this.onItemViewListener = onItemViewListener;
    }

    private class ArrayViewHolder {
        TextView tv_content;

        private ArrayViewHolder(View itemView) {
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }


    public interface OnItemViewListener {
        void onView(ArrayAdapter arrayAdapter, TextView textView, int position);
    }

    public void setData(List<T> data) {
        mData = data;
    }

    public void setFilter(Filter filter) {
        mFilter = filter;
    }
}
