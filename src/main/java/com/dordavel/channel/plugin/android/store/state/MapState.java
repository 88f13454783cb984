/*
 * Stores values in a concurrent map under keys taken from a callback, and notifies observers after
 * changes. add merges a batch, set replaces all content with a batch, and upsert writes one value.
 * Values whose key is null are skipped everywhere. canUpdate decides whether an existing value may
 * be replaced; here it always allows it, and subclasses can override it. reset clears without
 * posting, while clear posts.
 */
package com.dordavel.channel.plugin.android.store.state;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.store.callback.MapStateCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MapState<K, V> extends BaseState<Map<K, V>> {
    private ConcurrentHashMap<K, V> map;
    private MapStateCallback<K, V> callback;

    public MapState(MapStateCallback<K, V> _callback) {
        callback = _callback;
        map = new ConcurrentHashMap<>();
    }

    /**
     * Collects accepted entries in a temporary map and writes them with one putAll. An entry is
     * accepted when its key is new, when the call comes from set, or when canUpdate allows
     * replacing the current value. The check reads the live map, not the temporary one, so for
     * duplicate keys in one batch the later value wins.
     */
    private void addOperation(Collection<V> input, boolean isSetOperation) {
        Map<K, V> temporalMap = new HashMap<>();

        for (V data : input) {
            K key = callback.getKey(data);

            if (key == null) {
                continue;
            }

            V prevData = this.get(key);
            if (prevData == null || isSetOperation || canUpdate(prevData, data)) {
                temporalMap.put(key, data);
            }
        }

        map.putAll(temporalMap);
    }

    /**
     * Null input is ignored without posting; otherwise it posts even if nothing was accepted.
     */
    public void add(Collection<V> input) {
        if (input == null) return;

        addOperation(input, false);
        post();
    }

    /**
     * Overriding this to return false lets add and upsert keep an existing value.
     */
    public boolean canUpdate(V oldData, V newData) {
        return true;
    }

    public void clear() {
        map.clear();
        post();
    }

    /**
     * The null check matters because ConcurrentHashMap rejects null keys.
     */
    public V get(K key) {
        if (key != null && map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    @NonNull
    public Map<K, V> get() {
        return map;
    }

    /**
     * Returns the removed value or null, and posts whenever the key is non-null, even if nothing
     * was removed.
     */
    public V remove(V input) {
        if (input == null || callback.getKey(input) == null) {
            return null;
        }

        V data = map.remove(callback.getKey(input));
        post();
        return data;
    }

    /**
     * Posts only when an entry was actually removed.
     */
    public void removeByKey(K key) {
        if (key == null || map.remove(key) == null) {
            return;
        }
        post();
    }

    @Override
    public void reset() {
        map.clear();
    }

    public void set(Collection<V> input) {
        if (input == null) return;

        // keySet is a live view, so removing a key from it deletes that entry from the map.
        // Together with the next loop, every existing key ends up removed before the input is
        // added.
        Set<K> set = map.keySet();
        for (V data : input) {
            K key = callback.getKey(data);
            if (key != null) {
                set.remove(key);
            }
        }
        for (K key : set) {
            map.remove(key);
        }

        // With the map now empty, every input value with a non-null key is stored; with duplicate
        // keys the last one wins.
        addOperation(input, true);
        post();
    }

    /*
     * if input can be updated to the existing value
     * return true, otherwise return false
     * */
    public boolean upsert(V input) {
        if (input == null) {
            return false;
        }

        K key = callback.getKey(input);
        V existingData = get(key);
        // get tolerates a null key, so the key is checked only here. The write is refused when the
        // key is null or when canUpdate rejects replacing an existing value.
        if (key == null || (existingData != null && !canUpdate(existingData, input))) {
            return false;
        }

        map.put(key, input);
        post();
        return true;
    }
}
