package io.repro.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random ID made on first use and kept in preferences for the life of the installation.
 */
public final class DeviceID {
    private DeviceID() {
    }

    public static synchronized String get() {
        Application app = Utils.getApplication();
        if (app == null) {
            return null;
        }
        SharedPreferences preferences = app.getSharedPreferences("io.repro.android.device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
