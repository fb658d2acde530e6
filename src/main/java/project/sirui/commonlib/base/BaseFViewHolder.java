/*
 * Caches the child views of one root view by id. Each id is searched in the root only on first
 * request. unFindViewById drops both the cache and the root, after which findViewById can no
 * longer be used.
 */
package project.sirui.commonlib.base;

import android.util.SparseArray;
import android.view.View;

public class BaseFViewHolder {

    private SparseArray<View> views;
    private View mConvertView;

    public BaseFViewHolder(View convertView) {
        super();
        this.mConvertView = convertView;
        views = new SparseArray<View>();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, which reads as a miss, so that id is searched again on the
        // next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void unFindViewById() {
        if (views != null) {
            views.clear();
            views = null;
        }
        mConvertView = null;
    }

}
