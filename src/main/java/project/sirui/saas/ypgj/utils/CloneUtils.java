package project.sirui.saas.ypgj.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies are made by a Gson JSON round trip, so only fields that Gson serialises survive.
 * Transient fields come back with default values.
 */
public class CloneUtils {

    /**
     * 深克隆
     *
     * @param object 被克隆对象 使用gson深克隆 必须保证对象可被序列化
     * @param <T>    克隆的类型
     * @return 成功返回克隆的新对象 失败返回null
     */
    public static <T> T deepClone(T object, Class<T> clazz) {
        try {
            Gson gson = new Gson();
            String component = gson.toJson(object);
            return gson.fromJson(component, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 深克隆列表
     *
     * @param object 被克隆对象 使用gson深克隆 必须保证对象可被序列化
     * @param <T>    克隆的类型
     * @return 返回克隆的新列表
     */
    public static <T> List<T> deepClone(List<T> object, Class<T> clazz) {
        // Each element is rebuilt as clazz, so fields that exist only in a subclass are lost. A
        // null list gives an empty list. If a later element fails, the list keeps the elements
        // converted before it.
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        String json = gson.toJson(object);
        try {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement o : array) {
                T asset = gson.fromJson(o, clazz);
                list.add(asset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 复制相同字段对象(JSON) 深Copy 使用gson深克隆 必须保证对象可被序列化
     *
     * @param source    源对象
     * @param aimsClass 目标对象
     * @return 返回复制的新对象
     */
    public static <T1, T2> T2 copySameFields(T1 source, Class<T2> aimsClass) {
        // Fields are matched by JSON name. Target fields missing from the source keep their
        // defaults. Exceptions propagate to the caller.
        Gson gson = new Gson();
        String sourceJson = gson.toJson(source);
        return gson.fromJson(sourceJson, aimsClass);
    }
}
