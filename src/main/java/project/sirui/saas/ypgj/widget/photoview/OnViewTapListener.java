/*
 * Callback for any single tap on the view, on the image or not.
 */
package project.sirui.saas.ypgj.widget.photoview;

import android.view.View;

/**
 * A single tap anywhere on a PhotoView; x and y are view coordinates.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
