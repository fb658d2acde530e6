/*
 * Caches the child views of one root view by id, so repeated lookups of a found id skip
 * findViewById. unFindViewById releases both the cache and the root.
 */
package project.sirui.saas.ypgj.base;

import android.util.SparseArray;
import android.view.View;

public class BaseFViewHolder {
    //ViewHolder用于减少findViewById的次数，采用SparseArray来存储View
    private SparseArray<View> views;
    private View mConvertView;

    public BaseFViewHolder(View convertView) {
        mConvertView = convertView;
        views = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; if the requested type does not match the view's class, a
        // ClassCastException is raised at the call site.
        return (T) view;
    }

    public void unFindViewById() {
        if (views != null) {
            views.clear();
            // After this call the holder cannot be used again, because findViewById reads the now
            // null map.
            views = null;
        }
        mConvertView = null; // 消除ItemView的引用
    }
}
