/*
 * Copies the given map, then rebuilds a flat entry list from it on each entrySet call. The set
 * returned is a view over that list.
 */
package project.sirui.saas.ypgj.gson;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Query map for Retrofit's @QueryMap: a value that is a collection or an array becomes one query
 * parameter per element under the same key (ids=1&ids=2 rather than ids=[1, 2]); null values and
 * null elements are left out.
 */
public class ProxyRetrofitQueryMap extends HashMap<String, Object> {

    public ProxyRetrofitQueryMap(Map<String, Object> m) {
        super(m);
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        final List<Entry<String, Object>> entries = new ArrayList<>();
        // Keys can repeat in the result, which a real map's entry set cannot do, so a custom set
        // is returned instead.
        for (Entry<String, Object> entry : super.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Iterable) {
                for (Object element : (Iterable<?>) value) {
                    add(entries, entry.getKey(), element);
                }
            } else if (value instanceof Object[]) {
                for (Object element : (Object[]) value) {
                    add(entries, entry.getKey(), element);
                }
            } else {
                add(entries, entry.getKey(), value);
            }
        }
        // The set is a snapshot: changes made to the map after this call are not seen through it.
        return new AbstractSet<Entry<String, Object>>() {
            @Override
            public Iterator<Entry<String, Object>> iterator() {
                return entries.iterator();
            }

            @Override
            public int size() {
                return entries.size();
            }
        };
    }

    /**
     * Skips null values, so {ids: [1, null, 2], name: null} yields only ids=1 and ids=2.
     */
    private static void add(List<Entry<String, Object>> entries, String key, Object value) {
        if (value != null) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(key, value));
        }
    }
}
