/*
 * Wraps one private SharedPreferences file, CHANNEL_PLUGIN_PRIVATE_DATA, with typed static getters
 * and setters for settings, device tokens, the JWT and the latest push and boot records. Reads
 * with a null Context return the default, null or true for the two toggles, and writes with a null
 * Context do nothing. Every write passes through openTransaction, which puts all values on one
 * editor and calls apply, so grouped values such as push user and chat id are written together.
 */
package com.dordavel.channel.plugin.android.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordavel.channel.plugin.android.open.config.BootConfig;

public class PrefSupervisor {

    private final static String VEIL_ID = "X-Veil-Id";

    private final static String ENABLE_TRANSLATE_MESSAGE = "Enable-Translate-Message";

    private final static String ENABLE_PUSH_ALARM = "Enable-Push-Alarm";
    private final static String DEVICE_TOKEN = "Device-Token";
    private final static String SENT_DEVICE_TOKEN = "Sent-Device-Token";
    private final static String JWT = "Jwt_Token";

    private final static String LATEST_BOOTED_USER_ID = "LATEST_BOOTED_USER_ID";
    private final static String LATEST_PUSH_USER_ID = "LATEST_PUSH_USER_ID";
    private final static String LATEST_PUSH_CHAT_ID = "LATEST_PUSH_CHAT_ID";
    private final static String LATEST_BOOT_CONFIG = "LATEST_BOOT_CONFIG";
    private final static String LATEST_BOOTED_CHANNEL_ID = "LATEST_BOOTED_CHANNEL_ID";

    private static SharedPreferences getPreferences(Context context) {
        // Each call fetches the same named file in MODE_PRIVATE, readable only by this app.
        return context.getSharedPreferences("CHANNEL_PLUGIN_PRIVATE_DATA", Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context != null) {
            // The default is returned both when the key was never stored and when context is null.
            return getPreferences(context).getBoolean(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    private static void setBoolean(Context context, String key, boolean value) {
        openTransaction(context, editor -> {
            editor.putBoolean(key, value);
        });
    }

    private static String getString(Context context, String key) {
        if (context != null) {
            // A missing key yields null, the same as a null context, so callers cannot tell the
            // two apart.
            return getPreferences(context).getString(key, null);
        } else {
            return null;
        }
    }

    private static void setString(Context context, String key, String content) {
        openTransaction(context, editor -> {
            editor.putString(key, content);
        });
    }

    /**
     * The callback is not invoked at all when context is null, so grouped writes are skipped as a
     * whole.
     */
    private static void openTransaction(Context context, OnTransactionCallback onTransactionCallback) {
        if (context != null) {
            SharedPreferences.Editor editor = getPreferences(context).edit();
            onTransactionCallback.onTransactionOpened(editor);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, without reporting failure.
            editor.apply();
        }
    }

    public static String getVeilId(Context context) {
        return getString(context, VEIL_ID);
    }

    public static void setVeilId(Context context, String veilId) {
        setString(context, VEIL_ID, veilId);
    }

    public static boolean canTranslateMessage(Context context) {
        // Translation is treated as allowed until a value is stored.
        return getBoolean(context, ENABLE_TRANSLATE_MESSAGE, true);
    }

    public static void setTranslateOption(Context context, boolean isAllowed) {
        setBoolean(context, ENABLE_TRANSLATE_MESSAGE, isAllowed);
    }

    public static boolean isEnabledPopupAlarm(Context context) {
        return getBoolean(context, ENABLE_PUSH_ALARM, true);
    }

    public static void setPopupAlarm(Context context, boolean isAllowed) {
        setBoolean(context, ENABLE_PUSH_ALARM, isAllowed);
    }

    /**
     * The current and the sent device token use separate keys, so setting one never changes the
     * other.
     */
    public static void setDeviceToken(Context context, String deviceToken) {
        setString(context, DEVICE_TOKEN, deviceToken);
    }

    public static String getDeviceToken(Context context) {
        return getString(context, DEVICE_TOKEN);
    }

    public static String getSentDeviceToken(Context context) {
        return getString(context, SENT_DEVICE_TOKEN);
    }

    public static void setSentDeviceToken(Context context, String deviceToken) {
        setString(context, SENT_DEVICE_TOKEN, deviceToken);
    }

    public static void setJwt(Context context, String jwt) {
        setString(context, JWT, jwt);
    }

    public static String getJwt(Context context) {
        return getString(context, JWT);
    }

    public static void setLatestPushData(Context context, String userId, String userChatId) {
        // Both ids go through one editor, so they are applied together.
        openTransaction(context, editor -> {
            editor.putString(LATEST_PUSH_USER_ID, userId);
            editor.putString(LATEST_PUSH_CHAT_ID, userChatId);
        });
    }

    public static void clearLatestPushData(Context context) {
        // Putting null with SharedPreferences removes the keys, so hasLatestPushData becomes
        // false.
        setLatestPushData(context, null, null);
    }

    public static String getLatestPushUserId(Context context) {
        return getString(context, LATEST_PUSH_USER_ID);
    }

    public static String getLatestPushChatId(Context context) {
        return getString(context, LATEST_PUSH_CHAT_ID);
    }

    public static boolean hasLatestPushData(Context context) {
        // True only when both the user id and the chat id are stored.
        return getLatestPushUserId(context) != null && getLatestPushChatId(context) != null;
    }

    public static void setLatestBootData(Context context, BootConfig bootConfig, String channelId, String userId) {
        openTransaction(context, editor -> {
            // A null config is stored as null, removing the key, while a present one is saved as
            // its JSON text.
            editor.putString(LATEST_BOOT_CONFIG, bootConfig != null ? bootConfig.toJson() : null);
            editor.putString(LATEST_BOOTED_CHANNEL_ID, channelId);
            editor.putString(LATEST_BOOTED_USER_ID, userId);
        });
    }

    public static void clearLatestBootData(Context context) {
        setLatestBootData(context, null, null, null);
    }

    public static BootConfig getLatestBootConfig(Context context) {
        // When nothing is stored, fromJson receives null.
        return BootConfig.fromJson(getString(context, LATEST_BOOT_CONFIG));
    }

    public static String getLatestBootedChannelId(Context context) {
        return getString(context, LATEST_BOOTED_CHANNEL_ID);
    }

    public static String getLatestBootedUserId(Context context) {
        return getString(context, LATEST_BOOTED_USER_ID);
    }

    public static boolean hasLatestBootData(Context context) {
        // Only the config and the user id are checked; the channel id may still be absent when
        // this returns true.
        return getLatestBootConfig(context) != null && getLatestBootedUserId(context) != null;
    }

    /**
     * Receives the open editor before openTransaction applies it, so implementations only put
     * values.
     */
    public interface OnTransactionCallback {
        void onTransactionOpened(SharedPreferences.Editor editor);
    }

}
