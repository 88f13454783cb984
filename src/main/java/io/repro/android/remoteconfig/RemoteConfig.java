package io.repro.android.remoteconfig;

import org.json.JSONObject;

/**
 * The app's view of the remote config values the server sent at session start.
 */
public final class RemoteConfig {
    private volatile JSONObject mValues = new JSONObject();

    RemoteConfig() {
    }

    void setValues(JSONObject values) {
        mValues = values;
    }

    /**
     * The value of the key as a string, or null when the server sent none.
     */
    public String get(String key) {
        return mValues.isNull(key) ? null : mValues.optString(key);
    }
}
