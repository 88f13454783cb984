/*
 * Collects key-value pairs into a HashMap and serializes them into a JSON request body. An
 * instance must come from a form factory, since the no-argument constructor leaves the map null
 * and set or create then throw.
 */
package com.dordavel.channel.plugin.android.util;

import com.dordavel.okhttp3.MediaType;
import com.dordavel.okhttp3.RequestBody;

import io.channel.com.google.gson.Gson;
import io.channel.com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {
  public HashMap<String, Object> map;

  private Gson gson;

  public static RequestUtils form() {
    RequestUtils requestUtils = new RequestUtils();
    requestUtils.map = new HashMap<>();
    return requestUtils;
  }

  public static RequestUtils form(Map<String, Object> map) {
    return form(map, false);
  }

  /**
   * Null keys are always skipped; null values are dropped unless nullable is true, in which case
   * they appear as JSON null because the serializer keeps nulls.
   */
  public static RequestUtils form(Map<String, Object> map, boolean nullable) {
    RequestUtils requestUtils = form();
    if (map != null) {
      for (Map.Entry<String, Object> item : map.entrySet()) {
        if (item.getKey() == null) continue;
        if (!nullable && item.getValue() == null) continue;
        requestUtils.set(item.getKey(), item.getValue());
      }
    }
    return requestUtils;
  }

  private Gson getGson() {
    if (gson == null) {
      gson = new GsonBuilder().serializeNulls().create();
    }
    return gson;
  }

  public RequestBody create() {
    if (map == null) throw new NullPointerException("You must call 'form' first");
    return RequestBody.create(
        MediaType.parse("application/json; charset=utf-8"), getGson().toJson(map));
  }

  public RequestUtils set(String key, Object obj) {
    if (map == null) throw new NullPointerException("You must call 'form' first");
    map.put(key, obj);
    return this;
  }

  public int size() {
    return map == null ? 0 : map.size();
  }
}
