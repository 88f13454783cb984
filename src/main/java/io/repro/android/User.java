/*
 * Holds a user ID and an ordered profile map. On construction the map copies a previous user's
 * entries and is then stamped with the device's current time zone and locale, so those two reflect
 * the latest construction. Writes and both dumps lock on the instance, and the copy locks on the
 * previous user. The key/value dump turns dates into ISO 8601 strings, and the typed dump labels
 * each entry from the raw value kept in the map.
 */
package io.repro.android;

import io.repro.android.user.UserProfileGender;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session's user: an ID and profile values (Integer, Double, Date or String). A user made
 * from a previous one takes over that user's profile.
 */
public final class User {
    private static final String KEY_TIME_ZONE = "___repro___time_zone";
    private static final String KEY_LOCALE = "___repro___locale";
    private static final String KEY_EMAIL = "___repro___email";
    private static final String KEY_GENDER = "___repro___gender";

    private final String mUserId;
    /**
     * Insertion-ordered; putting an existing key again keeps its first position, and the dumps
     * follow this order.
     */
    private final Map<String, Object> mProfile = new LinkedHashMap<>();

    public User(String userId, User previous) {
        mUserId = userId;
        if (previous != null) {
            // Locks on previous because its setProfile writes under that same monitor.
            synchronized (previous) {
                mProfile.putAll(previous.mProfile);
            }
        }
        // Put after the copy so these two overwrite whatever the previous user held.
        mProfile.put(KEY_TIME_ZONE, TimeZone.getDefault().getID());
        mProfile.put(KEY_LOCALE, Locale.getDefault().toLanguageTag());
    }

    public String getUserId() {
        return mUserId;
    }

    public synchronized void setProfile(String key, Object value) {
        mProfile.put(key, value);
    }

    public void setEmailAddress(String emailAddress) {
        setProfile(KEY_EMAIL, emailAddress);
    }

    public void setGender(UserProfileGender gender) {
        // Stored as the Integer code, so the typed profile labels gender "int". A null gender
        // stores null.
        setProfile(KEY_GENDER, gender == null ? null : Integer.valueOf(gender.getCode()));
    }

    /**
     * {key: value}, dates in ISO 8601.
     */
    public synchronized JSONObject dumpKeyValueStyleUserProfile() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : mProfile.entrySet()) {
                Object value = entry.getValue();
                // JSONObject.put with a null value removes the key, so a profile entry set to null
                // is absent from both dumps.
                json.put(entry.getKey(), value instanceof Date ? Utils.formatDateInISO8601((Date) value) : value);
            }
        } catch (JSONException e) {
            Log.a("failed to dump user profile", e);
        }
        return json;
    }

    /**
     * {key: {"type": int|decimal|datetime|string, "value": value}}.
     */
    synchronized JSONObject buildTypedUserProfile() throws JSONException {
        JSONObject values = dumpKeyValueStyleUserProfile();
        JSONObject json = new JSONObject();
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // The type comes from the raw map value, because a dumped Date is already a String.
            // For example, Integer 3 gives {"type":"int","value":3}, while a Long or Float is
            // labelled "string".
            Object value = mProfile.get(key);
            String type = value instanceof Integer ? "int"
                    : value instanceof Double ? "decimal"
                    : value instanceof Date ? "datetime" : "string";
            json.put(key, new JSONObject().put("type", type).put("value", values.get(key)));
        }
        return json;
    }
}
