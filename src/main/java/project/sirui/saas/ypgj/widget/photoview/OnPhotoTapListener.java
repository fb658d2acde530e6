/*
 * Callback for a tap on the image itself, with the position relative to the image.
 */
package project.sirui.saas.ypgj.widget.photoview;

import android.widget.ImageView;

/**
 * A single tap on the shown image; x and y are fractions (0 to 1) of the image width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
