/*
 * Launches PictureViewerActivity to show a list of images starting at a chosen index. Callers
 * chain create, optionally setCurrentItem, then one of four start overloads, which all funnel into
 * one private method. A requestCode of -1 means a plain start; any other value asks for a result,
 * delivered to the fragment when one was given and to the activity otherwise. The index defaults
 * to 0 when setCurrentItem is not called.
 */
package project.sirui.saas.ypgj.ui.features.picture;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.ui.features.picture.activity.PictureViewerActivity;

public class PictureViewer {
    private List<String> images;
    private int position;

    private PictureViewer(List<String> images) {
        this.images = images;
    }

    public static PictureViewer create(List<String> images) {
        return new PictureViewer(images);
    }

    public PictureViewer setCurrentItem(int i) {
        position = i;
        return this;
    }

    public void start(Activity activity) {
        // -1 is the marker for starting without a result.
        start(activity, null, -1);
    }

    public void start(Fragment fragment) {
        start(fragment.getActivity(), fragment, -1);
    }

    public void start(Fragment fragment, int requestCode) {
        start(fragment.getActivity(), fragment, requestCode);
    }

    public void start(Activity activity, int requestCode) {
        start(activity, null, requestCode);
    }

    private void start(Activity activity, Fragment fragment, int requestCode) {
        // A fragment not attached to an activity gives null here, and the launch is skipped
        // silently.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureViewerActivity.class);
        // The list given to create must be an ArrayList at runtime for this cast to succeed.
        intent.putExtra(PictureViewerActivity.INTENT_IMAGES, (ArrayList<String>) images);
        intent.putExtra(PictureViewerActivity.INTENT_POSITION, position);
        if (requestCode != -1) {
            if (fragment != null) {
                // Launching through the fragment sends the result back to that fragment rather
                // than to its host activity.
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            if (fragment != null) {
                fragment.startActivity(intent);
            } else {
                activity.startActivity(intent);
            }
        }
    }
}
