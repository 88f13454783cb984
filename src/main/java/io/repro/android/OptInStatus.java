/*
 * Stores the end user's opt-in flag in private preferences and reads it back, opted in by default.
 */
package io.repro.android;

import android.app.Application;
import android.content.Context;

/**
 * The end user's opt-in, kept in preferences; opted in until set otherwise.
 */
public final class OptInStatus {
    private static final String PREFERENCE_NAME = "io.repro.android.optin";
    private static final String KEY_OPTED_IN = "opted_in";

    private OptInStatus() {
    }

    public static boolean isOptedIn() {
        Application app = Utils.getApplication();
        if (app == null) {
            // Before setup there is no Application, so the answer is opted in.
            return true;
        }
        return app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_OPTED_IN, true);
    }

    public static void setOptedIn(boolean optedIn) {
        Application app = Utils.getApplication();
        if (app == null) {
            // The value is dropped, not queued: a later isOptedIn still reads the stored or
            // default value.
            Log.e("Opt-in status can't be stored before setup");
            return;
        }
        app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_OPTED_IN, optedIn).apply();
    }
}
