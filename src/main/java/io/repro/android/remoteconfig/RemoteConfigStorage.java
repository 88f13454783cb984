package io.repro.android.remoteconfig;

import org.json.JSONObject;

/**
 * Keeps the latest remote config values; externalInterface is what the app reads them through.
 */
public final class RemoteConfigStorage {
    public final RemoteConfig externalInterface = new RemoteConfig();

    public void setValues(JSONObject values) {
        externalInterface.setValues(values == null ? new JSONObject() : values);
    }
}
