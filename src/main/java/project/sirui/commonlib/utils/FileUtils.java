/*
 * Both calls pass through to the app's FileUtils; getUriForFile turns a file from getPictureFile
 * into a Uri, such as the one IntentUtils.getCaptureIntent takes.
 */
package project.sirui.commonlib.utils;

import android.net.Uri;

import java.io.File;

/**
 * Picture files and their content uris; the app's FileUtils does the work.
 */
public class FileUtils {

    public static File getPictureFile(String name) {
        return project.sirui.saas.ypgj.utils.FileUtils.getPictureFile(name);
    }

    public static Uri getUriForFile(File file) {
        return project.sirui.saas.ypgj.utils.FileUtils.getUriForFile(file);
    }
}
