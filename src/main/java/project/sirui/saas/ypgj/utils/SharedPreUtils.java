/*
 * Wraps one SharedPreferences file per name and stores typed values under string keys. A single
 * wrapper is kept per name in a static map guarded by its own lock. Every put builds an editor on
 * the current preferences and hands it to save, which writes synchronously with commit when
 * isCommit is true and with apply otherwise; the two-argument puts use apply. Objects and lists
 * are turned into JSON strings by the shared Gson instance, and getObject and getList parse them
 * back, so the class passed in must match what was stored.
 */
package project.sirui.saas.ypgj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 工具类. Objects and lists are stored as Gson JSON text.
 * Defaults when a key is missing: "" / -1 / -1L / -1f / false / empty set, null object, empty list.
 */
public class SharedPreUtils {

    /**
     * Name of the default preference file.
     */
    public static final String DEFAULT_NAME = "spUtils";

    /**
     * Cache keyed by file name; entries are never removed, so getInstance returns the same wrapper
     * for a name for the life of the process.
     */
    private static final Map<String, SharedPreUtils> SP_UTILS_MAP = new HashMap<>();

    private final String spName;
    private final Gson gson = new Gson();

    private SharedPreUtils(String spName) {
        this.spName = spName;
    }

    /**
     * Looked up on each use, so a new Application (as in tests) gets its own preferences.
     */
    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SharedPreUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static SharedPreUtils getInstance(String spName) {
        // Null, empty and blank names all map to DEFAULT_NAME, so getInstance("  ") and
        // getInstance() share one wrapper.
        if (spName == null || spName.trim().length() == 0) spName = DEFAULT_NAME;
        // Lookup and insert run under one lock, so two threads asking for a new name cannot create
        // two wrappers.
        synchronized (SP_UTILS_MAP) {
            SharedPreUtils spUtils = SP_UTILS_MAP.get(spName);
            if (spUtils == null) {
                spUtils = new SharedPreUtils(spName);
                SP_UTILS_MAP.put(spName, spUtils);
            }
            return spUtils;
        }
    }

    private static void save(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            // commit blocks until the file is written and returns a result that is not used here;
            // apply updates memory at once and writes in the background.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    public void put(String key, String value, boolean isCommit) {
        save(sp().edit().putString(key, value), isCommit);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public void put(String key, int value) {
        put(key, value, false);
    }

    public void put(String key, int value, boolean isCommit) {
        save(sp().edit().putInt(key, value), isCommit);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public void put(String key, long value) {
        put(key, value, false);
    }

    public void put(String key, long value, boolean isCommit) {
        save(sp().edit().putLong(key, value), isCommit);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }

    public void put(String key, float value) {
        put(key, value, false);
    }

    public void put(String key, float value, boolean isCommit) {
        save(sp().edit().putFloat(key, value), isCommit);
    }

    public float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float defaultValue) {
        return sp().getFloat(key, defaultValue);
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    public void put(String key, boolean value, boolean isCommit) {
        save(sp().edit().putBoolean(key, value), isCommit);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public void put(String key, Set<String> value) {
        put(key, value, false);
    }

    public void put(String key, Set<String> value, boolean isCommit) {
        save(sp().edit().putStringSet(key, value), isCommit);
    }

    public Set<String> getStringSet(String key) {
        // The default is an immutable empty set, so adding to the result for a missing key throws.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sp().getStringSet(key, defaultValue);
    }

    public void put(String key, Object value) {
        // This overload is picked for any argument whose static type matches no more specific one,
        // boxed numbers such as Integer included, and those are then stored as JSON text rather
        // than as int.
        put(key, value, false);
    }

    public void put(String key, Object value, boolean isCommit) {
        // A null value is passed on as a null string, which the SharedPreferences editor treats
        // like removing the key; getObject then returns null.
        save(sp().edit().putString(key, value == null ? null : gson.toJson(value)), isCommit);
    }

    /**
     * @return the stored object, or null when the key is missing or its text does not parse
     */
    public <T> T getObject(String key, Class<T> clazz) {
        try {
            String json = sp().getString(key, null);
            // Gson parse errors are caught below, and so is the ClassCastException thrown when the
            // key holds a non-string value.
            return json == null ? null : gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> void put(String key, List<T> list) {
        put(key, list, false);
    }

    public <T> void put(String key, List<T> list, boolean isCommit) {
        save(sp().edit().putString(key, list == null ? null : gson.toJson(list)), isCommit);
    }

    /**
     * @return the stored list, never null (empty when missing or unparsable)
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        try {
            String json = sp().getString(key, null);
            // TypeToken.getParameterized builds the runtime type List of clazz, so elements are
            // parsed as clazz instead of the generic maps Gson makes for an erased List.
            List<T> list = json == null ? null : gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            // Gson returns null for the JSON text null, and that case also falls through to an
            // empty list.
            if (list != null) return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh mutable list each time, so callers may add to it.
        return new ArrayList<>();
    }

    public Map<String, ?> getAll() {
        return sp().getAll();
    }

    public boolean contains(String key) {
        return sp().contains(key);
    }

    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean isCommit) {
        save(sp().edit().remove(key), isCommit);
    }

    public void clear() {
        clear(false);
    }

    public void clear(boolean isCommit) {
        // Removes every key of this named file only; other files from other getInstance names keep
        // their values.
        save(sp().edit().clear(), isCommit);
    }
}
