/*
 * Supplies the key under which a value is stored, so a key-indexed map can be filled from plain
 * values.
 */
package com.dordavel.channel.plugin.android.store.callback;

public interface MapStateCallback<K, V> {
    K getKey(V data);
}
