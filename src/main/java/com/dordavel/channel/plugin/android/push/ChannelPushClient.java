/*
 * Opens the chat named by the last stored push notification once the user taps it. It checks
 * stored push and boot data in preferences, matches the push's user against the current or last
 * booted user, and then opens the chat. If the plugin is initialized but not booted, it first
 * boots with the last saved boot config and opens the chat in the boot callback. Stored push data
 * is cleared whenever launchChat runs, so a push opens at most once.
 */
package com.dordavel.channel.plugin.android.push;

import android.app.Activity;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.com.annimon.stream.Optional;

/**
 * 푸시 수신 관리 클래스
 */
public class ChannelPushClient {
    /**
     * Returns the stored chat id only when the stored push was addressed to currentUserId; a null
     * user id or a different user yields null.
     */
    public static String getValidPushNotificationChatId(Activity activity, String currentUserId) {
        String latestPushUserId = PrefSupervisor.getLatestPushUserId(activity);
        String latestPushChatId = PrefSupervisor.getLatestPushChatId(activity);

        if (currentUserId != null && currentUserId.equals(latestPushUserId)) {
            return latestPushChatId;
        }

        return null;
    }

    /**
     * Both the push data and a previous boot must be stored, because the not-yet-booted path needs
     * the saved boot config.
     */
    public static boolean hasStoredPushNotification(Activity activity) {
        return PrefSupervisor.hasLatestPushData(activity) && PrefSupervisor.hasLatestBootData(activity);
    }

    public static boolean launchChat(Activity activity) {
        // Current user id from the store, or null when no user is loaded.
        String currentUserId = Optional.ofNullable(UserStore.get().user.get())
                .map(com.dordavel.channel.plugin.android.model.rest.User::getId)
                .orElse(null);

        final String pushNotificationChatId = getValidPushNotificationChatId(activity, currentUserId);

        // Cleared before the null check, so a push addressed to another user is dropped too, and a
        // later call finds nothing to open.
        PrefSupervisor.clearLatestPushData(activity);

        if (pushNotificationChatId != null) {
            ChannelIO.openChat(activity, pushNotificationChatId, null);
            return true;
        }
        return false;
    }

    /**
     * 수신한 푸시 메시지를 여는 함수
     * Channel 플러그인이 초기화되지 않았거나, 로그인한 유저가 다를 경우 에러 로그만 남긴다
     */
    public static void openStoredPushNotification(Activity activity) {
        // The visible notification is cancelled first, whatever happens next.
        ChannelPushManager.clearNotification(activity);

        if (hasStoredPushNotification(activity)) {
            // Already booted: try to open directly, and log only when the stored push does not
            // belong to the current user.
            if (ChannelIO.isBooted()) {
                if (launchChat(activity)) return;

                L.e("Push Notification : Channel or user does not match for latest push notification");
            } else if (ChannelIO.isInitialized()) {
                final BootConfig latestBootConfig = PrefSupervisor.getLatestBootConfig(activity);
                final String latestBootedUserId = PrefSupervisor.getLatestBootedUserId(activity);
                final String pushNotificationChatId = getValidPushNotificationChatId(activity, latestBootedUserId);

                // Booting only makes sense with a saved config and a push meant for that user;
                // otherwise fall through to the error log.
                if (latestBootConfig != null && pushNotificationChatId != null) {
                    ChannelIO.boot(latestBootConfig, (status, user) -> {
                        String warning = null;

                        switch (status) {
                            case SUCCESS:
                                // After a successful boot, launchChat checks the stored push again
                                // against the user held in UserStore before opening it.
                                launchChat(activity);
                                return;
                            case NOT_INITIALIZED:
                                warning = "Push Notification : This plugin is Not initialized";
                                break;
                            case NETWORK_TIMEOUT:
                                warning = "Push Notification : Network timeout error!";
                                break;
                            case ACCESS_DENIED:
                                warning = "Push Notification : Access denied!";
                                break;
                            case REQUIRE_PAYMENT:
                                warning = "Push Notification : Require payment!";
                                break;
                            case NOT_AVAILABLE_VERSION:
                                warning = "Push Notification : Check Plugin version";
                                break;
                            case SERVICE_UNDER_CONSTRUCTION:
                                warning = "Push Notification : Service is now under construction";
                                break;
                            default:
                                warning = "Push Notification : Unknown error";
                                break;
                        }
                        // Every non-success status ends here with a status-specific message; the
                        // stored push is not cleared on these paths.
                        L.e(warning);
                    });
                    // Returns so the mismatch log below is not also written while the boot is
                    // pending.
                    return;
                }

                L.e("Push Notification : Latest booted plugin key is not exists or Channel or user does not match for latest push notification");
            } else {
                L.e("Push Notification : Please initialize ChannelIO first");
            }
        }


    }
}
