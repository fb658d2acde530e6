/*
 * Listener for the image's display rect after each matrix change.
 */
package project.sirui.saas.ypgj.widget.photoview;

import android.graphics.RectF;

/**
 * Called after every zoom or pan with the new display rect of the image.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
