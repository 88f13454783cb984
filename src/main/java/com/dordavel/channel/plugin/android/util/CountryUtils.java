/*
 * Maps the current language setting to a default phone calling code and country code: Japanese
 * gives 81 and JP, Korean gives 82 and KR, and any other language gives 1 and US.
 */
package com.dordavel.channel.plugin.android.util;

import com.dordavel.channel.plugin.android.store.SettingsStore;

public class CountryUtils {
    public static int getDefaultCallingCode() {
        switch (SettingsStore.get().language.get()) {
            case JAPANESE:
                return 81;

            case KOREAN:
                return 82;

            default:
                return 1;
        }
    }

    public static String getDefaultCountryCode() {
        switch (SettingsStore.get().language.get()) {
            case JAPANESE:
                return "JP";

            case KOREAN:
                return "KR";

            default:
                return "US";
        }
    }
}
