/*
 * Manages the app's picture and config folders and converts between files, content uris and paths.
 * Pictures are png files in one folder, which getPictureFile names and deleteSelfPngFilesInDir
 * empties. getUriForFile hands such files to other apps. getFilePathByUri turns a returned uri
 * back into a readable path, and when that fails it copies the content into the cache folder
 * through writeFileFromIS.
 */
package project.sirui.saas.ypgj.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    private static final String PNG = ".png";

    private FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Folder of the pictures this app takes or crops.
     */
    private static File getPictureDir() {
        // getExternalFilesDir returns null when shared storage is unavailable, so the folder falls
        // back to internal storage under the same name.
        File dir = Utils.getApp().getExternalFilesDir("pictures");
        if (dir == null) {
            dir = new File(Utils.getApp().getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * @param name file name without extension
     * @return a png file in the app's picture folder
     */
    public static File getPictureFile(String name) {
        return new File(getPictureDir(), name + PNG);
    }

    /**
     * Deletes the png files the app left in its picture folder.
     */
    public static void deleteSelfPngFilesInDir() {
        // listFiles returns null when the folder cannot be listed, and the method then ends
        // without deleting anything.
        File[] files = getPictureDir().listFiles();
        if (files == null) return;
        for (File file : files) {
            // Only regular files ending in .png are deleted; subfolders and other files stay.
            if (file.isFile() && file.getName().endsWith(PNG)) {
                file.delete();
            }
        }
    }

    public static File getConfigFile(String name) {
        File dir = new File(Utils.getApp().getFilesDir(), "config");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * Content uri through the app's FileProvider (authority applicationId + ".file_provider").
     */
    public static Uri getUriForFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().getPackageName() + ".file_provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * @return the file path behind uri (a content uri whose path cannot be read is copied into the
     * cache folder), or null
     */
    public static String getFilePathByUri(Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = Utils.getApp().getContentResolver();
        // The cursor is closed by try-with-resources; a provider without the DATA column, or a
        // query error, falls through to the copy below.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index < 0 ? null : cursor.getString(index);
                // A path is returned only when that file can actually be read; otherwise the
                // content is copied.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The millisecond prefix keeps copies apart. Example: last segment 42 gives a name
            // like <millis>_42 in the cache folder.
            File file = new File(Utils.getApp().getCacheDir(), System.currentTimeMillis() + "_" + uri.getLastPathSegment());
            if (writeFileFromIS(file.getPath(), resolver.openInputStream(uri))) {
                return file.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * True for null, empty and whitespace-only strings.
     */
    public static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the stream into the file at filePath (parent folders are created), closing the
     * stream.
     */
    public static boolean writeFileFromIS(String filePath, InputStream is) {
        if (is == null || isSpace(filePath)) return false;
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        // Both streams are closed here, the caller's input included, whether the copy ends
        // normally or with an IOException.
        try (InputStream in = is; OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            byte[] data = new byte[8192];
            int len;
            while ((len = in.read(data)) != -1) {
                os.write(data, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
