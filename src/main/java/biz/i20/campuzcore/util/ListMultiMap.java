/*
 * Keeps a list of values per key, with keys in insertion order. addValue creates a key's ArrayList
 * on first use and appends to it, so duplicate values are kept. get returns null for a key that
 * was never added.
 */
package biz.i20.campuzcore.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ListMultiMap<K, V> extends LinkedHashMap<K, List<V>> {
    private List<V> getOrCreateList(K key) {
        List<V> list;
        if (containsKey(key)) {
            list = get(key);
        } else {
            list = new ArrayList<>();
            put(key, list);
        }
        return list;
    }

    @Override
    public List<V> get(Object key) {
        return super.get(key);
    }

    public V addValue(K key, V value) {
        getOrCreateList(key)
                .add(value);
        return value;
    }
}
