/*
 * Builds intents for the camera, the image picker and the dialer, and reads the picked image back
 * as a file path through FileUtils.
 */
package project.sirui.saas.ypgj.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Intent 工具类
 */
public class IntentUtils {

    private IntentUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Camera intent that writes the photo to outUri.
     */
    public static Intent getCaptureIntent(Uri outUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The grant flags let the camera app write into a content uri, such as one from
        // FileUtils.getUriForFile.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Intent that picks one image from the album.
     */
    public static Intent getImagePickerIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets the data uri again, together with the image MIME type.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * @return the path of the image picked with getImagePickerIntent, or null
     */
    public static String getImagePickerPath(Intent data) {
        if (data == null) return null;
        // The result may be a copy in the cache folder when the picked file's own path cannot be
        // read.
        return FileUtils.getFilePathByUri(data.getData());
    }

    public static Intent getDialIntent(String phoneNumber) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
    }

    /**
     * Opens the dialer with phoneNumber.
     */
    public static void startDialIntent(String phoneNumber) {
        Intent intent = getDialIntent(phoneNumber);
        // NEW_TASK is needed because the start goes through the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
