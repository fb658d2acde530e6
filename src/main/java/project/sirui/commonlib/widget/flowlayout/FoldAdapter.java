/*
 * Holds the item list, one selected position and one child-click listener for a folding
 * FlowLayout. Subclasses build each item view in getView and call addOnClickListener on the views
 * that should report clicks. The selected position is only stored here. Nothing in this class
 * changes it when the data changes, and -1 means nothing is selected.
 */
package project.sirui.commonlib.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Data and item views of a folding FlowLayout, with one selected position.
 */
public abstract class FoldAdapter<T> {

    private List<T> mData = new ArrayList<>();
    /**
     * setData leaves this value unchanged, so an index chosen for the old list can point past the
     * end of a shorter new list.
     */
    private int mSelectedPosition = -1;
    private OnItemChildClickListener<T> mOnItemChildClickListener;

    public abstract View getView(FlowLayout parent, int position, T data);

    /**
     * Keeps the given list itself; null becomes a new empty list.
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * For use in getView: a click on view goes to the child click listener with position. The
     * listener is read at click time.
     */
    public void addOnClickListener(View view, final int position) {
        // The position is captured when the view is bound, so a click reports the index the view
        // had at binding time, not a recomputed one.
        view.setOnClickListener(v -> {
            if (mOnItemChildClickListener != null) {
                mOnItemChildClickListener.onItemChildClick(v, position);
            }
        });
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    public interface OnItemChildClickListener<T> {
        void onItemChildClick(View view, int position);
    }
}
