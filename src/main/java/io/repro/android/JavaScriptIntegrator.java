/*
 * Builds a JSON snapshot of the current user and device for page scripts and exposes it through a
 * JavascriptInterface method. output collects the user id, the key-value profile, device details
 * and, when given, a recommendations object. getValues serialises that snapshot, or returns null
 * when building it fails.
 */
package io.repro.android;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptIntegrator {
    static public final String JAVASCRIPT_INTEGRATION_VARIABLE_NAME = "__repro_native_interface";

    static private final String SILVER_EGG_RECOMMENDATIONS = "__silver_egg_recommendations";
    static private final String USER_DATA_REPRO_USER_PROFILE = "__repro_user_profile";
    static private final String USER_DATA_REPRO_USER_ID = "__repro_user_id";
    static private final String USER_DATA_REPRO_DEVICE_INFO = "__repro_device_info";

    public static class InAppJavaScriptInterface {
        private final String mSilverEggJson;

        public InAppJavaScriptInterface(String silverEggJson) {
            mSilverEggJson = silverEggJson;
        }

        /**
         * Rebuilds the snapshot on every call, so scripts see the profile and device state as of
         * that call.
         */
        @JavascriptInterface
        public String getValues() {
            JSONObject output = JavaScriptIntegrator.output(mSilverEggJson);
            if (output == null) {
                return null;
            } else {
                return output.toString();
            }
        }
    }

    /**
     * Empty strings become null so that JSONObject.put removes the key instead of storing an empty
     * value; for example, a Config.device of "" leaves no device_name entry.
     */
    private static String emptyToNull(String str) {
        if ("".equals(str)) {
            return null;
        } else {
            return str;
        }
    }

    /**
     * @param silverEggJson If this argument is passed, it will be passed to Javascript output
     */
    public static JSONObject output(String silverEggJson) {
        User user = Session.getUser();
        JSONObject userProfiles = user.dumpKeyValueStyleUserProfile();

        // Time zone and locale are moved out of the profile and into deviceInfo; optString yields
        // "" for an absent key, which emptyToNull then drops.
        String tz = userProfiles.optString("___repro___time_zone");
        String locale = userProfiles.optString("___repro___locale");
        userProfiles.remove("___repro___time_zone");
        userProfiles.remove("___repro___locale");

        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("os_version", emptyToNull(Config.osVersion));
            deviceInfo.put("os_name", "android");
            deviceInfo.put("device_name", emptyToNull(Config.device));
            deviceInfo.put("locale", emptyToNull(locale));
            deviceInfo.put("timezone", emptyToNull(tz));
            deviceInfo.put("idfv", emptyToNull(Repro.getDeviceID()));
            deviceInfo.put("idfa", emptyToNull(Config.getAAID()));
            deviceInfo.put("push_enabled", PushNotification.areNotificationsEnabled(Utils.getApplication()));

            JSONObject output = new JSONObject();
            output.put(USER_DATA_REPRO_USER_ID, emptyToNull(Config.getUserID()));
            output.put(USER_DATA_REPRO_USER_PROFILE, userProfiles);
            output.put(USER_DATA_REPRO_DEVICE_INFO, deviceInfo);
            if (silverEggJson != null) {
                // A silverEggJson that is not a valid JSON object throws here, which makes the
                // whole output null rather than omitting only this entry.
                output.put(SILVER_EGG_RECOMMENDATIONS, new JSONObject(silverEggJson));
            }
            return output;
        } catch (JSONException e) {
            Log.d("Failed to dump user profiles or device information.", e);
            return null;
        }
    }
}
