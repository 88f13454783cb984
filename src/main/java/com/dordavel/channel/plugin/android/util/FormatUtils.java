/*
 * Formats durations, file sizes and phone numbers as display strings; each method is a standalone
 * static helper, and the phone formatting relies on the bundled libphonenumber.
 */
package com.dordavel.channel.plugin.android.util;

import com.dordavel.com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class FormatUtils {
    /**
     * Input is in milliseconds and is truncated to whole seconds, for example 3725000 gives
     * "1:02:05" and 65000 gives "1:05"; null or 0 returns null, and values under 1000 give "0:00".
     */
    public static String formatDuration(Long duration) {
        if (duration == null || duration == 0) {
            return null;
        }
        duration = duration / 1000;
        long hours = duration / (60 * 60);
        long minutes = (duration % (60 * 60)) / 60;
        long seconds = duration % 60;

        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds);
        }
    }

    /**
     * Rounds down to one decimal in binary units, for example 1536 gives floor(15.0) / 10 =
     * "1.5KB"; 0 gives "0.0KB", and a negative size gives a localized unknown label.
     */
    public static String formatFileSize(long fileSize) {
        if (fileSize < 0) {
            return ResUtils.getString("ch.unknown");
        } else if (fileSize < 1024L * 1024L) {
            return Math.floor(fileSize / 1024.0 * 10) / 10 + "KB";
        } else if (fileSize < 1024L * 1024L * 1024L) {
            return Math.floor(fileSize / (1024.0 * 1024.0) * 10) / 10 + "MB";
        } else {
            return Math.floor(fileSize / (1024.0 * 1024.0 * 1024.0) * 10) / 10 + "GB";
        }
    }

    public static String formatMobileNumber(String mobileNumber) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            // With an empty default region, libphonenumber only accepts numbers that start with
            // "+" and a country code; anything it cannot parse returns null.
            return phoneNumberUtil.format(phoneNumberUtil.parse(mobileNumber, ""),
                    PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (Exception e) {
            return null;
        }
    }
}
