/*
 * Helpers for sorting and opening links: prefix checks for the intent, mailto and tel schemes, a
 * syntax check, a fallback opener for intents that carry a browser fallback URL, and a mapping
 * from API host to a content-delivery base URL.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class UriUtils {
    private static final String FALLBACK_URL_EXTRA = "browser_fallback_url";
    private static final String INTENT_URI_PREFIX = "intent:";
    public static final String MAILTO_URI_PREFIX = "mailto:";
    public static final String TEL_URI_PREFIX = "tel:";

    public static boolean doFallBack(Context context,
                                     Intent intent) {
        // Returns true only when the fallback extra exists and an activity for it started; a
        // missing context, intent or extra, or any exception from startActivity, gives false.
        if (context == null || intent == null) return false;

        String fallbackUrl = intent.getStringExtra(FALLBACK_URL_EXTRA);
        if (fallbackUrl != null) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static String getCloudFrontUrl() {
        return "https://cf.vendor.example";
    }

    public static String getCloudFrontUrl(String apiUrl) {
        if (apiUrl == null) return "http:///";

        String prefix;

        switch (apiUrl) {
            case "bin.exp.vendor.example":
                prefix = "https://cf.exp.vendor.example";
                break;
            case "bin.vendor.example":
                prefix = "https://cf.vendor.example";
                break;
            default:
                prefix = String.format("http://%s", apiUrl);
                break;
        }

        return prefix;
    }

    public static boolean isIntentUri(String uri) {
        // Only the intent check lowercases first, so "INTENT:" matches while "MAILTO:" and "TEL:"
        // do not.
        return uri != null && uri.toLowerCase().startsWith(INTENT_URI_PREFIX);
    }

    public static boolean isMailToUri(String uri) {
        return uri != null && uri.startsWith(MAILTO_URI_PREFIX);
    }

    public static boolean isTelUri(String uri) {
        return uri != null && uri.startsWith(TEL_URI_PREFIX);
    }

    public static boolean isValidUri(String uri) {
        // Both the URL and the URI parsers must accept the string; unknown protocols, illegal
        // characters and null all land in the catch and return false.
        try {
            URL url = new URL(uri);
            url.toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
