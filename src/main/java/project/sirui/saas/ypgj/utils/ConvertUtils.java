/*
 * Static conversions between strings, numbers, maps, JSON, bitmaps, views, Base64 and streams.
 * Most methods return a neutral value on empty or bad input instead of throwing. The string
 * parsers give zero, the percent helpers give "" or return the input unchanged, and the bitmap and
 * stream helpers give null. The only shared state is the buffer size used when draining an input
 * stream.
 */
package project.sirui.saas.ypgj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertUtils {
    /**
     * Number of bytes requested by each read in input2OutputStream.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Null, empty or unparsable text gives 0.0f, so a real zero cannot be told apart from bad
     * input; e.g. "abc" gives 0.0f and "1.5" gives 1.5f.
     */
    public static float string2Float(String source) {
        if (TextUtils.isEmpty(source)) return 0.0f;
        float result = 0.0f;
        try {
            result = Float.parseFloat(source);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static double string2Double(String source) {
        if (TextUtils.isEmpty(source)) return 0.0;
        double result = 0.0f;
        try {
            result = Double.parseDouble(source);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * Text that is not an integer, such as "1.5", or a value outside the int range fails to parse
     * and gives 0.
     */
    public static int string2Int(String source) {
        if (TextUtils.isEmpty(source)) return 0;
        int result = 0;
        try {
            result = Integer.parseInt(source);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static long string2Long(String source) {
        if (TextUtils.isEmpty(source)) return 0;
        long result = 0;
        try {
            result = Long.parseLong(source);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * 对象转换为map
     *
     * @param obj 需要转换为map的对象
     */
    public static Map<String, Object> object2Map(Object obj) {
        // obj must be non-null, because getClass is called on it.
        Map<String, Object> rmap = new HashMap<>();
        Class<?> cls = obj.getClass();
        //子类对象
        List<Field> fields = new ArrayList<>();
        // Walks from the runtime class up through its superclasses and stops before Object, so
        // inherited fields are included; the name comparison ignores case.
        while (cls != null && !cls.getName().toLowerCase().equals("java.lang.object")) {
            fields.addAll(Arrays.asList(cls.getDeclaredFields()));
            cls = cls.getSuperclass();
        }
        // Static fields are included too. Subclass fields are collected first, so a superclass
        // field with the same name is put later and replaces the subclass value under that key.
        for (Field f : fields) {
            f.setAccessible(true);
            String key = f.getName();
            Object val = null;
            try {
                //如果需要使用get或set方法去进行字段的调用,我们可以使用PropertyDescriptor去完成.
                val = f.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A field whose read fails is still put into the map, with null as its value.
            rmap.put(key, val);
        }
        return rmap;
    }

    /**
     * 对象转换为json
     *
     * @param object 对象
     * @return 成功返回json数据 否则返回null
     */
    public static String object2Json(Object object) {
        try {
            Gson gson = new Gson();
            return gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 小数转百分比
     *
     * @param decimal 小数部分
     * @return decimal * 100 加%符
     */
    public static String fractional2Percent(String decimal) {
        return fractional2Percent(decimal, true);
    }

    /**
     * 小数转百分比
     *
     * @param decimal 小数部分
     * @return decimal * 100 加%符
     */
    public static String fractional2Percent(String decimal, boolean symbol) {
        // Null or empty input gives "", and text that is not a number is returned unchanged.
        // movePointRight(2) multiplies by 100 by shifting the point: "0.125" gives "12.5%" and
        // "0.5" gives "50%".
        if (TextUtils.isEmpty(decimal)) return "";
        try {
            BigDecimal decimalNumber = new BigDecimal(decimal);
            if (symbol) {
                return decimalNumber.movePointRight(2).toString() + "%";
            } else {
                return decimalNumber.movePointRight(2).toString();
            }
        } catch (NumberFormatException e) {
            return decimal;
        }
    }

    /**
     * 百分比转小数
     *
     * @param percent 百分比部分
     * @return 去%符 小数除以100
     */
    public static String percent2Fractional(String percent) {
        // Only % signs are removed, so any other non-numeric text makes BigDecimal fail and the
        // original string is returned.
        if (TextUtils.isEmpty(percent)) return "";
        // 去%符
        String numeric = percent.replace("%", "");
        try {
            BigDecimal decimalNumber = new BigDecimal(numeric);
            // Zero is returned as plain "0" because the shift would give "0.00". For example
            // "12.5%" becomes "12.5" and then "0.125".
            if (decimalNumber.doubleValue() == 0) return "0";
            return decimalNumber.movePointLeft(2).toString();
        } catch (NumberFormatException e) {
            return percent;
        }
    }

    /**
     * bitmap转byte
     *
     * @param bitmap 需要转换的bitmap
     * @return bitmap不为null返回字节数组，否则返回null
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        // Defaults to lossless PNG; Bitmap.compress ignores the quality value for PNG.
        return bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * bitmap转byte
     *
     * @param bitmap  需要转换的bitmap
     * @param format  格式
     * @param quality 压缩等级
     * @return bitmap不为null返回字节数组，否则返回null
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, baos);
        return baos.toByteArray();
    }

    /**
     * byte转bitmap
     *
     * @param bytes 字节流
     * @return bytes不为空返回bitmap，否则返回null
     */
    public static Bitmap bytes2Bitmap(byte[] bytes) {
        // Null or empty input gives null without calling the decoder; bytes that do not form an
        // image also give null from BitmapFactory.
        return (bytes == null || bytes.length == 0) ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 视图转bitmap
     *
     * @param view 需要转换bitmap的视图
     * @return bitmap
     */
    public static Bitmap view2Bitmap(View view) {
        if (view == null) return null;
        Bitmap ret;
        // The view's two caching flags are saved here and restored before returning, so the
        // caller's view keeps its settings.
        boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        view.setDrawingCacheEnabled(true);
        view.setWillNotCacheDrawing(false);
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null && !drawingCache.isRecycled()) {
            ret = Bitmap.createBitmap(drawingCache);
        } else {
            // With no usable cache, e.g. for a view that has no size yet, measuring with
            // UNSPECIFIED lets the view take its natural size. It is then laid out at the origin
            // and the cache is rebuilt.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap cache = view.getDrawingCache();
            if (cache != null && !cache.isRecycled()) {
                ret = Bitmap.createBitmap(cache);
            } else {
                // Last resort: the view draws straight onto a new bitmap of its measured size.
                // RGB_565 has no alpha channel, so transparency is not kept.
                ret = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(ret);
                view.draw(canvas);
            }
        }
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        return ret;
    }

    /**
     * bitmap转base64
     *
     * @param bitmap 需要转换的bitmap
     * @return base64
     */
    public static String bitmap2Base64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output;
                // base64Encode2String uses NO_WRAP instead.
                result = Base64.encodeToString(bitmapBytes, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * base64转bitmap
     *
     * @param base64 base64
     * @return bitmap
     */
    public static Bitmap base642Bitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        // Decodes with the same DEFAULT flags that bitmap2Base64 uses; bytes that do not form an
        // image make this return null.
        byte[] bytes = Base64.decode(base64, 0);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 字节流转base64
     *
     * @param input 字节流
     * @return base64
     */
    public static String base64Encode2String(final byte[] input) {
        // Empty input gives "" rather than null.
        if (input == null || input.length == 0) return "";
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    /**
     * input转byte
     *
     * @param is 输入流
     * @return byte
     */
    public static byte[] inputStream2Bytes(final InputStream is) {
        if (is == null) return null;
        ByteArrayOutputStream os = input2OutputStream(is);
        // 读取失败时返回null
        if (os == null) return null;
        return os.toByteArray();
    }

    /**
     * input转out
     *
     * @param is 输入流
     * @return out
     */
    public static ByteArrayOutputStream input2OutputStream(final InputStream is) {
        // The input stream is closed in the finally block whether or not reading succeeds, so the
        // caller must not use it afterwards. An IOException yields null rather than partial data.
        if (is == null) return null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] b = new byte[BUFFER_SIZE];
            int len;
            // read returns -1 at end of stream. Each pass writes only the len bytes actually read,
            // which may be fewer than BUFFER_SIZE.
            while ((len = is.read(b, 0, BUFFER_SIZE)) != -1) {
                os.write(b, 0, len);
            }
            return os;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
