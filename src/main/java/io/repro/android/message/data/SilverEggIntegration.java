/*
 * Keeps the prod key and cookie in volatile statics shared across threads, and checks
 * call-to-action data for the two Silver Egg keys.
 */
package io.repro.android.message.data;

import org.json.JSONObject;

/**
 * Silver Egg recommendation settings and the CTA parameters that carry a recommendation.
 */
public final class SilverEggIntegration {
    private static final String PROD = "silverEggProd";
    private static final String CREF = "silverEggCref";

    private static volatile String sProdKey;
    private static volatile String sCookie;

    private SilverEggIntegration() {
    }

    public static void setProdKey(String prodKey) {
        sProdKey = prodKey;
    }

    public static String getProdKey() {
        return sProdKey;
    }

    public static void setCookie(String cookie) {
        sCookie = cookie;
    }

    public static String getCookie() {
        return sCookie;
    }

    public static boolean isSilverEggParameters(JSONObject data) {
        // Either key is enough, even with an empty value.
        return data.has(PROD) || data.has(CREF);
    }

    public static boolean hasValidSilverEggParameters(JSONObject data) {
        // optString returns "" for a missing key, so missing and empty are treated alike. For
        // example, {"silverEggProd":"p"} is Silver Egg data but not valid.
        return !data.optString(PROD).isEmpty() && !data.optString(CREF).isEmpty();
    }
}
