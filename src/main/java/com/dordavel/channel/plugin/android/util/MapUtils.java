/*
 * Map helpers: a lookup that falls back only on absent keys, and a removal that returns a changed
 * HashMap copy.
 */
package com.dordavel.channel.plugin.android.util;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {
  public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
    // A present key mapped to null returns null, not the default.
    if (map.containsKey(key)) {
      return map.get(key);
    }

    return defaultValue;
  }

  public static <K, V> Map<K, V> remove(Map<K, V> map, K key) {
    if (map == null) return null;

    Map<K, V> nextMap = new HashMap<>(map);
    nextMap.remove(key);

    return nextMap;
  }
}
