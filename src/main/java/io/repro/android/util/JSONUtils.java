/*
 * Deep-copies org.json objects and arrays by serializing them to text and parsing that text back,
 * so every nested value in the copy is a new instance.
 */
package io.repro.android.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
    private JSONUtils() {
    }

    /**
     * A copy sharing nothing with the original; null stays null.
     */
    public static JSONObject cloneDeeply(JSONObject json) {
        try {
            // Callers see no checked exception: if the serialized text fails to reparse, the
            // failure surfaces as IllegalStateException.
            return json == null ? null : new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONArray cloneDeeply(JSONArray json) {
        try {
            return json == null ? null : new JSONArray(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
