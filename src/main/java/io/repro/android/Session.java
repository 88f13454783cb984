/*
 * Keeps the session's user, made lazily from the stored user ID, and the foreground in-app-message
 * flag, and builds the JSON for the session context and the user profile. getUser and setUser
 * share the class lock, while the flag is volatile.
 */
package io.repro.android;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of the running session: its user and the in-app-message-on-foreground flag.
 */
public final class Session {
    private static User sUser;
    private static volatile boolean sEnabledInAppMessagesOnForegroundTransition;

    private Session() {
    }

    public static synchronized User getUser() {
        if (sUser == null) {
            // The first read builds a User from the stored ID, which may be null; later changes to
            // the stored ID don't reach it until setUser.
            sUser = new User(Config.getUserID(), null);
        }
        return sUser;
    }

    public static synchronized void setUser(User user) {
        sUser = user;
    }

    public static boolean isEnabledInAppMessagesOnForegroundTransition() {
        return sEnabledInAppMessagesOnForegroundTransition;
    }

    public static void setEnabledInAppMessagesOnForegroundTransition(boolean enabled) {
        sEnabledInAppMessagesOnForegroundTransition = enabled;
    }

    /**
     * The device and user the session runs for, at the given time (now when null).
     */
    public static JSONObject buildContext(Date at) {
        JSONObject context = new JSONObject();
        // A failing put stops at that key; the keys already put stay and the partial object is
        // still returned.
        try {
            context.put("sdk_version", "5.13.0");
            // A null device or user ID leaves its key out, since org.json's put with a null value
            // removes the name.
            context.put("device_id", DeviceID.get());
            context.put("user_id", getUser().getUserId());
            context.put("os_name", "android");
            context.put("os_version", Config.osVersion);
            context.put("device_name", Config.device);
            context.put("runtime_values", SubSDKUtils.getPlatformSpecificRuntimeValues());
            // A null time means now, as when startSession builds its body.
            context.put("time", Utils.formatDateInISO8601(at == null ? new Date() : at));
        } catch (JSONException e) {
            Log.a("failed to build session context", e);
        }
        return context;
    }

    public static JSONObject buildUserProfile() {
        try {
            return getUser().buildTypedUserProfile();
        } catch (JSONException e) {
            Log.a("failed to build user profile", e);
            return new JSONObject();
        }
    }
}
