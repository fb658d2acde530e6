/*
 * Parses JSON into the given type through one shared Gson instance, which Gson allows to be used
 * from several threads.
 */
package project.sirui.saas.ypgj.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 工具类
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static <T> T fromJson(String json, Type type) {
        // A null json string gives null; malformed JSON throws JsonSyntaxException.
        return GSON.fromJson(json, type);
    }
}
