/*
 * Fluent builder for a user profile, keeping free-form values and the fixed string fields
 * (avatarUrl, email, mobileNumber, name) in two separate maps that toJson merges into one JSON
 * object. Setters return the same instance, so calls can be chained from create().
 */
package com.dordavel.channel.plugin.android.open.model;

import io.channel.com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 유저 프로필 정보를 담고 있는 클래스
 */
public class Profile {
    /**
     * Holds values added through setProperty, keyed by caller-chosen names.
     */
    private HashMap<String, Object> properties = new HashMap<>();
    /**
     * Holds the fixed string fields written by the named setters.
     */
    private HashMap<String, String> primitiveProperties = new HashMap<>();

    private Profile() {

    }

    public static Profile create() {
        return new Profile();
    }

    private Profile setProperties(HashMap<String, Object> profile) {
        this.properties = profile;
        return this;
    }

    public Profile setAvatarUrl(String avatarUrl) {
        primitiveProperties.put("avatarUrl", avatarUrl);
        return this;
    }

    public Profile setEmail(String email) {
        primitiveProperties.put("email", email);
        return this;
    }

    public Profile setMobileNumber(String mobileNumber) {
        primitiveProperties.put("mobileNumber", mobileNumber);
        return this;
    }

    public Profile setName(String name) {
        primitiveProperties.put("name", name);
        return this;
    }

    /**
     * Replaces the whole map by reference, dropping any earlier named setter values; the map must
     * be non-null because toJson iterates it.
     */
    public Profile setPrimitiveProperties(HashMap<String, String> properties) {
        this.primitiveProperties = properties;
        return this;
    }

    /**
     * 유저 프로필 값을 추가하는 메소드
     */
    public Profile setProperty(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    /**
     * 입력한 값을 json 형태로 반환하는 메소드
     */
    public String toJson() {
        final Map<String, Object> mergedMap = new HashMap<>();

        for (final Map.Entry<String, Object> entry : properties.entrySet())
            mergedMap.put(entry.getKey(), entry.getValue());

        // Primitive entries are copied second, so they win on key clashes: setProperty("name",
        // "A") then setName("B") yields "name":"B".
        for (final Map.Entry<String, String> entry : primitiveProperties.entrySet())
            mergedMap.put(entry.getKey(), entry.getValue());

        // serializeNulls keeps keys whose value is null in the output, for example setEmail(null)
        // gives "email":null instead of omitting the key.
        return new GsonBuilder().serializeNulls().create().toJson(mergedMap);
    }
}
