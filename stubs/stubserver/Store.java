// Stand-in backend's memory: named collections of JSON objects with server-assigned ids (part of stubs/stubserver).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class Store {
    private final Map<String, LinkedHashMap<Long, JsonObject>> collections = new LinkedHashMap<>();
    private long nextId = 1000;

    /** The store as a freshly set-up company has it: seed.json and each area's seed-*.json. */
    static Store seeded(String... areas) {
        Store store = new Store();
        store.load("seed");
        for (String area : areas) {
            store.load("seed-" + area);
        }
        return store;
    }

    private void load(String name) {
        JsonObject seed = StubServer.readJson("/stubserver/" + name + ".json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                create(e.getKey(), item.getAsJsonObject());
            }
        }
    }

    public synchronized JsonObject create(String coll, JsonObject obj) {
        if (!obj.has("id")) {
            obj.addProperty("id", nextId++);
        } else {
            nextId = Math.max(nextId, obj.get("id").getAsLong() + 1);
        }
        collections.computeIfAbsent(coll, k -> new LinkedHashMap<>()).put(obj.get("id").getAsLong(), obj);
        return obj;
    }

    public synchronized JsonObject get(String coll, long id) {
        LinkedHashMap<Long, JsonObject> c = collections.get(coll);
        return c == null ? null : c.get(id);
    }

    public synchronized List<JsonObject> all(String coll) {
        LinkedHashMap<Long, JsonObject> c = collections.get(coll);
        return c == null ? new ArrayList<>() : new ArrayList<>(c.values());
    }

    public synchronized List<JsonObject> find(String coll, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(coll)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    public JsonObject first(String coll, String field, Object value) {
        List<JsonObject> found = find(coll, o -> is(o, field, value));
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized boolean delete(String coll, long id) {
        LinkedHashMap<Long, JsonObject> c = collections.get(coll);
        return c != null && c.remove(id) != null;
    }

    /** The value under key as text, "" when absent or null (an object or array as its JSON). */
    static String str(JsonObject o, String key) {
        return str(o, key, "");
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value under key as a whole number, 0 when absent or not a number. */
    static long l(JsonObject o, String key) {
        try {
            return (long) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Now (ISO with offset, as the app's TimeUtils.formatT2Time reads a time) and today as the stored records write them. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** An object of key, value pairs. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : StubServer.json(v));
        }
        return o;
    }

    static boolean is(JsonObject o, String field, Object value) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) {
            return value == null;
        }
        return value != null && Objects.equals(e.getAsString(), String.valueOf(value));
    }

    /** {rows, totalPage, totalSize} of one page (1-based) of the items. */
    static JsonObject page(List<JsonObject> items, long page, long pageSize) {
        if (page < 1) {
            page = 1;
        }
        if (pageSize < 1) {
            pageSize = 15;
        }
        JsonArray rows = new JsonArray();
        for (long i = (page - 1) * pageSize; i < Math.min(items.size(), page * pageSize); i++) {
            rows.add(items.get((int) i));
        }
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        o.addProperty("totalSize", items.size());
        o.addProperty("totalPage", (items.size() + pageSize - 1) / pageSize);
        return o;
    }
}
