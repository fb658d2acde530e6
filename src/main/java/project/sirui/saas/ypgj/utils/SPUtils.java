/*
 * Static facade over the SharedPreUtils singleton. Every typed put, get, remove and clear forwards
 * unchanged to the instance returned by SharedPreUtils.getInstance(). Most write methods have a
 * twin that takes an isCommit flag, which is passed straight through. Objects and lists are read
 * back by passing the target class. removeFixed builds on the varargs remove to drop a fixed set
 * of keys in one call.
 */
package project.sirui.saas.ypgj.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SPUtils {
    /**
     * Forms without isCommit leave the write mode to SharedPreUtils' own overload, so the two
     * twins may persist differently.
     */
    public static void put(String key, String value) {
        getDefaultSharedPreUtils().put(key, value);
    }

    public static void put(String key, String value, boolean isCommit) {
        getDefaultSharedPreUtils().put(key, value, isCommit);
    }

    /**
     * When no default is given, the value returned for a missing key is whatever SharedPreUtils
     * chooses, not something decided here.
     */
    public static String getString(String key) {
        return getDefaultSharedPreUtils().getString(key);
    }

    public static String getString(String key, String defaultValue) {
        return getDefaultSharedPreUtils().getString(key, defaultValue);
    }

    public static void put(String key, int value) {
        getDefaultSharedPreUtils().put(key, value);
    }

    public static void put(String key, int value, boolean isCommit) {
        getDefaultSharedPreUtils().put(key, value, isCommit);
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

    public static void put(String key, long value, boolean isCommit) {
        getDefaultSharedPreUtils().put(key, value, isCommit);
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

    public static void put(String key, float value, boolean isCommit) {
        getDefaultSharedPreUtils().put(key, value, isCommit);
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

    public static void put(String key, boolean value, boolean isCommit) {
        getDefaultSharedPreUtils().put(key, value, isCommit);
    }

    public static boolean getBoolean(String key) {
        return getDefaultSharedPreUtils().getBoolean(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getDefaultSharedPreUtils().getBoolean(key, defaultValue);
    }

    public static void put(String key, Set<String> value) {
        getDefaultSharedPreUtils().put(key, value);
    }

    public static void put(String key, Set<String> value, boolean isCommit) {
        getDefaultSharedPreUtils().put(key, value, isCommit);
    }

    public static Set<String> getStringSet(String key) {
        return getDefaultSharedPreUtils().getStringSet(key);
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return getDefaultSharedPreUtils().getStringSet(key, defaultValue);
    }

    /**
     * Overload resolution picks this only when no more specific put matches, for example for a
     * custom bean; a String or Integer still binds to its typed overload.
     */
    public static void put(String key, Object value) {
        getDefaultSharedPreUtils().put(key, value);
    }

    public static void put(String key, Object value, boolean isCommit) {
        getDefaultSharedPreUtils().put(key, value, isCommit);
    }

    /**
     * The class token tells SharedPreUtils what type to rebuild the stored value into.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        return getDefaultSharedPreUtils().getObject(key, clazz);
    }

    public static <T> void put(String key, List<T> list) {
        getDefaultSharedPreUtils().put(key, list);
    }

    public static <T> void put(String key, List<T> list, boolean isCommit) {
        getDefaultSharedPreUtils().put(key, list, isCommit);
    }

    /**
     * Generic types are erased at run time, so the element class must be passed explicitly to
     * rebuild the list.
     */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        return getDefaultSharedPreUtils().getList(key, clazz);
    }

    public static Map<String, ?> getAll() {
        return getDefaultSharedPreUtils().getAll();
    }

    public static boolean contains(String key) {
        return getDefaultSharedPreUtils().contains(key);
    }

    /**
     * With no keys, nothing happens. Each key is removed by its own call without a commit flag, so
     * several keys are not grouped into one write here.
     */
    public static void remove(String... keys) {
        for (String key:
                keys) {
            getDefaultSharedPreUtils().remove(key);
        }
    }

    public static void remove(String key, boolean isCommit) {
        getDefaultSharedPreUtils().remove(key, isCommit);
    }

    /**
     * Unlike removeFixed, this drops every entry in the store, not just the listed keys.
     */
    public static void clear() {
        getDefaultSharedPreUtils().clear();
    }

    public static void clear(boolean isCommit) {
        getDefaultSharedPreUtils().clear(isCommit);
    }

    /**
     * The instance is looked up on every call instead of being cached, so this class keeps no
     * state of its own.
     */
    private static SharedPreUtils getDefaultSharedPreUtils() {
        return SharedPreUtils.getInstance();
    }

    /**
     * 移除固定使用的
     */
    public static void removeFixed() {
        // These key strings must match exactly the keys used when the values were written. Any key
        // not in this list survives, for example a key stored with different capitalisation.
        SPUtils.remove("cookie",
                "cookies",
                "isLoginV2",
                "base",
                "settingParamsBase",
                "name",
                "area",
                "areaId",
                "pageByValue");
    }
}
