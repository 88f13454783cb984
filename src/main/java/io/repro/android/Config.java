package io.repro.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import io.repro.android.remoteconfig.RemoteConfigStorage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's settings: the app token, the stored user and push registration IDs, device facts and
 * the API base URL.
 */
public final class Config {
    /**
     * Base URL of the analytics API (scheme, host and port, no trailing slash), taken from the
     * system property io.repro.android.baseUrl.
     */
    public static volatile String baseUrl = System.getProperty("io.repro.android.baseUrl");

    public static final String osVersion = Build.VERSION.RELEASE;
    public static final String device = Build.MODEL;

    public static final Env env = new Env();
    public static final RemoteConfigStorage remoteConfigStorage = new RemoteConfigStorage();

    /**
     * Set from the session configuration the server returns; allowed until it says otherwise.
     */
    static volatile boolean sAllowDataCompression = true;

    private static volatile String sToken;
    private static SharedPreferences sPreferences;

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PUSH_REGISTRATION_ID = "push_registration_id";

    public static final class Env {
        public boolean getShowVerboseLog() {
            return Boolean.getBoolean("io.repro.android.showVerboseLog");
        }
    }

    private Config() {
    }

    public static void setToken(String token) {
        sToken = token;
    }

    public static String getToken() {
        return sToken;
    }

    /**
     * Binds the stored settings to the Application given to setup.
     */
    public static synchronized void setup() {
        Application app = Utils.getApplication();
        if (app != null) {
            sPreferences = app.getSharedPreferences("io.repro.android.config", Context.MODE_PRIVATE);
        }
    }

    private static synchronized SharedPreferences preferences() {
        if (sPreferences == null) {
            setup();
        }
        return sPreferences;
    }

    public static String getUserID() {
        SharedPreferences preferences = preferences();
        return preferences == null ? null : preferences.getString(KEY_USER_ID, null);
    }

    public static void setUserID(String userID) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(KEY_USER_ID, userID).apply();
        }
    }

    /**
     * Stores the ID and registers it with the server for this device.
     */
    public static void setPushRegistrationID(final String pushRegistrationID) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(KEY_PUSH_REGISTRATION_ID, pushRegistrationID).apply();
        }
        ReproThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("device_id", DeviceID.get());
                    body.put("push_registration_id", pushRegistrationID);
                    ApiClient.request("POST", "/v1/push_registrations", body);
                } catch (IOException | JSONException e) {
                    Log.e("Failed to send push registration ID", e);
                }
            }
        });
    }

    /**
     * No advertising-ID service runs on this host, so there is never an AAID to give.
     */
    public static String getAAID() {
        return "";
    }

    public static boolean isAllowDataCompression() {
        return sAllowDataCompression;
    }
}
