/*
 * Copies and reads files bundled in the app's assets through the application from Utils.getApp().
 * Failures are reported as return values instead of exceptions: false for a copy, an empty string
 * for a read.
 */
package project.sirui.saas.ypgj.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * @describe 资源相关工具类，用于assets目录下的文件操作
 */
public class ResourceUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * 复制assets下的文件或文件夹到sd卡
     *
     * @param assetsPath assets下的路径
     * @param savePath   sd卡的路径
     * @return 是否复制成功
     */
    public static boolean copyFileFromAssets(final String assetsPath, final String savePath) {
        boolean isSuccess = false;
        try {
            // A non-empty listing makes the path a folder. An empty or null listing means it is
            // opened as a single file.
            String[] assets = Utils.getApp().getAssets().list(assetsPath);
            if (assets != null && assets.length > 0) {
                isSuccess = true;
                for (String asset : assets) {
                    // &= does not short-circuit, so the remaining children are still copied after
                    // one fails. The result stays true only if all succeed.
                    isSuccess &= copyFileFromAssets(
                            assetsPath + "/" + asset,
                            savePath + "/" + asset
                    );
                }
            } else {
                isSuccess = FileUtils.writeFileFromIS(savePath, Utils.getApp().getAssets().open(assetsPath));
            }

        } catch (IOException e) {
            // An IOException from listing or opening at this level leaves the result false.
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 读取assets资源文件，默认格式
     *
     * @param filePath 文件路径
     * @return 成功输出内容，失败为""
     */
    public static String readAssets2String(String filePath) {
        return readAssets2String(filePath, null);
    }

    public static String readAssets2String(String filePath, String encode) {

        try {
            InputStream is = Utils.getApp().getAssets().open(filePath);
            byte[] bytes = ConvertUtils.inputStream2Bytes(is);
            if (bytes == null) return "";
            // A null or blank encoding decodes with the platform default charset. An unsupported
            // one yields "".
            if (FileUtils.isSpace(encode)) return new String(bytes);
            try {
                return new String(bytes, encode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }


}
