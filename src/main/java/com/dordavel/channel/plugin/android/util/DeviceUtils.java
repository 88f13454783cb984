/*
 * Reads the device's default language code and its Android secure id.
 */
package com.dordavel.channel.plugin.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

/**
 * Facts of the device the plugin runs on.
 */
public class DeviceUtils {

    public static String getDeviceLanguage() {
        // Returns only the language part of the default locale, for example "ko" for a Korean
        // locale.
        return Locale.getDefault().getLanguage();
    }

    /**
     * The lint suppression covers reading ANDROID_ID, an identifier tied to the device.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
