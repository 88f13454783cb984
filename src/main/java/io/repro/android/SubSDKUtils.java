/*
 * Collects key/value pairs from platform wrappers into one shared JSON object that only grows.
 * Both methods lock on the class, so a reader never sees part of a batch.
 */
package io.repro.android;

import io.repro.android.util.JSONUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runtime values handed over by platform wrappers of the SDK, sent with the session context.
 */
public final class SubSDKUtils {
    private static final JSONObject sValues = new JSONObject();

    private SubSDKUtils() {
    }

    public static synchronized void setPlatformSpecificRuntimeValues(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            try {
                // A repeated key overwrites the earlier value. A value that put rejects, such as a
                // non-finite double, is logged and skipped, and the rest of the batch still goes
                // in.
                sValues.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            } catch (JSONException e) {
                Log.w("Ignored runtime value " + entry.getKey(), e);
            }
        }
    }

    static synchronized JSONObject getPlatformSpecificRuntimeValues() {
        // Hands out what JSONUtils.cloneDeeply returns, not sValues itself.
        return JSONUtils.cloneDeeply(sValues);
    }
}
