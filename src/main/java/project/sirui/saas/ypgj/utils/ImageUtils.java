/*
 * Turns an image file or Bitmap into JPEG bytes that stay under a byte limit by lowering the JPEG
 * quality, not the pixel size. compressByQuality(String) decodes the file with getBitmap and falls
 * through to the Bitmap overload, which applies a 150 KiB (153600 byte) limit.
 */
package project.sirui.saas.ypgj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    public static byte[] compressByQuality(String filePath) {
        return compressByQuality(getBitmap(filePath));
    }

    public static byte[] compressByQuality(Bitmap image) {
        return compressByQuality(image, 150 * 1024, false);
    }

    /**
     * Tries quality 100 first and keeps that output if it fits. Otherwise it tries quality 0: if
     * even that is not below the limit, the quality-0 bytes are returned despite the size. If
     * quality 0 fits, a binary search over 0..100 looks for the highest quality that fits. A null
     * or zero-sized bitmap, or a non-positive limit, gives an empty array.
     */
    public static byte[] compressByQuality(Bitmap image, long maxByteSize, boolean recycle) {
        if (isEmptyBitmap(image) || maxByteSize <= 0) return new byte[0];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        LogUtils.dTag("compress", "size1 = " + baos.toByteArray().length / 1024);
        if (baos.size() > maxByteSize) {
            baos.reset();//重置清空
            image.compress(Bitmap.CompressFormat.JPEG, 0, baos);
            if (baos.size() < maxByteSize) {
                // 二分查找不超过 maxByteSize 的最高质量
                int min = 0;
                int max = quality;
                int mid = 0;
                while (min < max) {
                    mid = (min + max) / 2;
                    baos.reset();//重置清空
                    image.compress(Bitmap.CompressFormat.JPEG, mid, baos);
                    long byteSize = baos.size();
                    if (byteSize == maxByteSize) {
                        break;
                    } else if (byteSize > maxByteSize) {
                        max = mid - 1;
                    } else {
                        min = mid + 1;
                    }
                }
                // When the last step lowered max, the buffer holds an oversize result and is
                // compressed again one step lower. Example: with min 32 and max 33, mid 32 is too
                // large, max becomes 31 and the loop ends; min is not below mid, so quality 31 is
                // written.
                if (max == mid - 1) {
                    baos.reset();//重置清空
                    image.compress(Bitmap.CompressFormat.JPEG, min < mid ? min : min - 1, baos);
                }
            }
        }
        byte[] result = baos.toByteArray();
        LogUtils.dTag("compress", "size2 = " + result.length / 1024);
        if (recycle && !image.isRecycled()) {
            image.recycle();
        }
        return result;
    }

    public static Bitmap getBitmap(String filePath) {
        if (FileUtils.isSpace(filePath)) {
            return null;
        }
        // decodeFile returns null when the file cannot be decoded, and compressByQuality then
        // treats that as an empty bitmap.
        return BitmapFactory.decodeFile(filePath);
    }

    private static boolean isEmptyBitmap(Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    /**
     * From KitKat on, getAllocationByteCount reports the whole allocation backing the bitmap,
     * which can exceed getByteCount when a larger buffer is reused.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getByteCount();
    }
}
