/*
 * Static facade that forwards typed key-value reads, writes, removals and clears to the object
 * returned by SharedPreUtils.getInstance(), holding no state of its own. Methods pass their
 * arguments through unchanged, so storage, defaults and persistence behaviour are all decided by
 * that delegate. Overloads cover String, int, long, float, boolean, string sets, arbitrary objects
 * and lists, and most writes have a twin taking an isSync flag. Reads come as a pair, one with a
 * caller-supplied default where the delegate offers it.
 */
package project.sirui.commonlib.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import project.sirui.saas.ypgj.utils.SharedPreUtils;

public class SPUtils {

    public static void put(String key, String value) {
        getDefaultSharedPreUtils().put(key, value);
    }

    /**
     * The isSync flag is handed to the delegate untouched; this class gives it no meaning of its
     * own, so any difference from the two-argument put comes from SharedPreUtils.
     */
    public static void put(String key, String value, boolean isSync) {
        getDefaultSharedPreUtils().put(key, value, isSync);
    }

    public static String getString(String key) {
        return getDefaultSharedPreUtils().getString(key);
    }

    public static String getString(String key, String defaultValue) {
        return getDefaultSharedPreUtils().getString(key, defaultValue);
    }

    public static void put(String key, int value) {
        getDefaultSharedPreUtils().put(key, value);
    }

    public static void put(String key, int value, boolean isSync) {
        getDefaultSharedPreUtils().put(key, value, isSync);
    }

    public static int getInt(String key) {
        return getDefaultSharedPreUtils().getInt(key);
    }

    public static int getInt(String key, int defaultValue) {
        return getDefaultSharedPreUtils().getInt(key, defaultValue);
    }

    public static void put(String key, long value) {
        getDefaultSharedPreUtils().put(key, value);
    }

    public static void put(String key, long value, boolean isSync) {
        getDefaultSharedPreUtils().put(key, value, isSync);
    }

    public static long getLong(String key) {
        return getDefaultSharedPreUtils().getLong(key);
    }

    public static long getLong(String key, long defaultValue) {
        return getDefaultSharedPreUtils().getLong(key, defaultValue);
    }

    public static void put(String key, float value) {
        getDefaultSharedPreUtils().put(key, value);
    }

    public static void put(String key, float value, boolean isSync) {
        getDefaultSharedPreUtils().put(key, value, isSync);
    }

    public static float getFloat(String key) {
        return getDefaultSharedPreUtils().getFloat(key);
    }

    public static float getFloat(String key, float defaultValue) {
        return getDefaultSharedPreUtils().getFloat(key, defaultValue);
    }

    public static void put(String key, boolean value) {
        getDefaultSharedPreUtils().put(key, value);
    }

    public static void put(String key, boolean value, boolean isSync) {
        getDefaultSharedPreUtils().put(key, value, isSync);
    }

    public static boolean getBoolean(String key) {
        return getDefaultSharedPreUtils().getBoolean(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getDefaultSharedPreUtils().getBoolean(key, defaultValue);
    }

    public static void put(String key, Set<String> set) {
        getDefaultSharedPreUtils().put(key, set);
    }

    public static void put(String key, Set<String> set, boolean isSync) {
        getDefaultSharedPreUtils().put(key, set, isSync);
    }

    public static Set<String> getStringSet(String key) {
        return getDefaultSharedPreUtils().getStringSet(key);
    }

    public static Set<String> getStringSet(String key, Set<String> defaultSet) {
        return getDefaultSharedPreUtils().getStringSet(key, defaultSet);
    }

    /**
     * Java picks this overload for any argument without a closer match, including boxed values: an
     * Integer variable resolves here rather than to put(String, int), because matching by
     * subtyping is tried before unboxing. A List or Set<String> argument still resolves to its own
     * overload, which is more specific than Object.
     */
    public static void put(String key, Object value) {
        getDefaultSharedPreUtils().put(key, value);
    }

    public static void put(String key, Object t, boolean isSync) {
        getDefaultSharedPreUtils().put(key, t, isSync);
    }

    /**
     * The class token is passed along so the delegate can return a value typed as T; the caller
     * must ask with the same class that was stored under the key.
     */
    public static <T> T getObject(String key, Class<T> className) {
        return getDefaultSharedPreUtils().getObject(key, className);
    }

    public static <T> void put(String key, List<T> list) {
        getDefaultSharedPreUtils().put(key, list);
    }

    public static <T> void put(String key, List<T> list, boolean isSync) {
        getDefaultSharedPreUtils().put(key, list, isSync);
    }

    /**
     * The element class is passed because a List<T> loses its element type at runtime, so the
     * delegate needs it to produce typed elements.
     */
    public static <T> List<T> getList(String key, Class<T> className) {
        return getDefaultSharedPreUtils().getList(key, className);
    }

    /**
     * 获取全部数据
     */
    public static Map<String, ?> getAll() {
        return getDefaultSharedPreUtils().getAll();
    }

    /**
     * 返回是否包含指定参数
     */
    public static boolean contains(String key) {
        return getDefaultSharedPreUtils().contains(key);
    }

    /**
     * * 移除键
     */
    public static void remove(String... key) {
        // Keys are removed one delegate call at a time, in argument order. Passing no keys does
        // nothing, while passing a null array throws NullPointerException at key.length.
        for (int i = 0; i < key.length; i++) {
            getDefaultSharedPreUtils().remove(key[i]);
        }
    }

    /**
     * * 移除键
     */
    public static void remove(String key, boolean isSync) {
        getDefaultSharedPreUtils().remove(key, isSync);
    }

    /**
     * * 清除所有键值
     */
    public static void clear() {
        getDefaultSharedPreUtils().clear();
    }

    /**
     * * 清除所有键值
     */
    public static void clear(boolean isSync) {
        getDefaultSharedPreUtils().clear(isSync);
    }

    public static void removeFixed() {
        }

    private static SharedPreUtils getDefaultSharedPreUtils()
    {
        // The delegate is looked up again on every call instead of being kept in a field, so this
        // class never holds a reference of its own.
        return SharedPreUtils.getInstance();
    }

}
