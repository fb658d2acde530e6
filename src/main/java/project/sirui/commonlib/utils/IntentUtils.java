/*
 * Builds the camera intent for an output Uri and the gallery picker intent, and reads the chosen
 * picture's path from a result Intent, all through the app's IntentUtils.
 */
package project.sirui.commonlib.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Camera and gallery intents; the app's IntentUtils does the work.
 */
public class IntentUtils {

    public static Intent getCaptureIntent(Uri outUri) {
        return project.sirui.saas.ypgj.utils.IntentUtils.getCaptureIntent(outUri);
    }

    public static Intent getImagePickerIntent() {
        return project.sirui.saas.ypgj.utils.IntentUtils.getImagePickerIntent();
    }

    public static String getImagePickerPath(Intent data) {
        return project.sirui.saas.ypgj.utils.IntentUtils.getImagePickerPath(data);
    }
}
