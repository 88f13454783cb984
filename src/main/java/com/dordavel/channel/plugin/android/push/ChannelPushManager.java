/*
 * Handles push tokens and incoming push messages for the plugin. Tokens are sent to or deleted
 * from the API with the stored JWT, and the last sent token is remembered in preferences so the
 * same token is not sent twice. Incoming messages, given as a Bundle or a String map, are shown as
 * one system notification only when they target the last booted user, and the server is then told
 * they were received. Messages for another user delete that user's token registration for this
 * device.
 */
package com.dordavel.channel.plugin.android.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.repo.EmptyRepo;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.util.CompareUtils;
import com.dordavel.channel.plugin.android.util.DeviceUtils;
import com.dordavel.channel.plugin.android.util.ImageUtils;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.channel.plugin.android.util.RequestUtils;
import com.dordavel.com.annimon.stream.Optional;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 푸시 토큰 및 푸시 메시지 관리 클래스
 */
public class ChannelPushManager {
    /**
     * One fixed id for every notification, so a new push replaces the previous one and
     * clearNotification removes it.
     */
    private final static int NOTIFICATION_ID = Integer.MAX_VALUE / 2;

    /**
     * False when the app's notifications are disabled or the "ChannelIO" channel is set to
     * IMPORTANCE_NONE; a channel that does not exist yet counts as allowed, since
     * NotificationFactory creates it on first use.
     */
    private static boolean canSendNotification(Context context) {
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        if (!notificationManagerCompat.areNotificationsEnabled()) return false;

        final NotificationChannel notificationChannel = notificationManagerCompat.getNotificationChannel("ChannelIO");

        return notificationChannel == null || (notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE);
    }

    public static void clearNotification(Context context) {
        // Failures while cancelling are only logged, so callers such as openStoredPushNotification
        // always continue.
        try {
            NotificationManagerCompat.from(context)
                    .cancel(NOTIFICATION_ID);
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    /**
     * Copies every entry as a string extra, letting the Map overloads reuse the Bundle-based
     * logic.
     */
    private static Bundle convertMessageMapToBundle(Map<String, String> messageMap) {
        Bundle bundle = new Bundle();

        for (Map.Entry<String, String> entry : messageMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        return bundle;
    }

    /**
     * The server delete is requested only with a JWT, but the sent token is cleared either way, so
     * the next registerPushToken sends the token again.
     */
    public static void deregisterPushToken(Context context) {
        final String jwt = PrefSupervisor.getJwt(context);

        if (jwt != null) {
            // The device key uses the same "android-<device id>" format as registration, so it
            // names the same registration.
            Api.getApi().deleteToken(SettingsStore.get().language.get().toString(), String.format("android-%s", DeviceUtils.getDeviceId(context)), jwt)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RestSubscriber());
        }

        PrefSupervisor.setSentDeviceToken(context, null);
    }

    /**
     * ChannelIO 애플리케이션에서 오는 메시지인지 여부
     */
    public static boolean isChannelPushNotification(Bundle messageBundle) {
        // A null bundle is not a channel push; otherwise the decision rests on the provider field
        // in PushData.
        if (messageBundle == null) return false;

        return new PushData(messageBundle).isChannelPluginMessage();
    }

    public static boolean isChannelPushNotification(Map<String, String> messageMap) {
        return isChannelPushNotification(convertMessageMapToBundle(messageMap));
    }

    /**
     * The bundle must be non-null; messages without personType "user", a personId or a chatId are
     * ignored silently.
     */
    public static void receivePushNotification(Context context, Bundle messageBundle) {
        final String personType = messageBundle.getString("personType");
        final String personId = messageBundle.getString("personId");
        final String chatId = messageBundle.getString("chatId");

        if ("user".equals(personType) && personId != null && chatId != null) {
            final String latestBootedUserId = PrefSupervisor.getLatestBootedUserId(context);

            // Only the last booted user gets a notification; for example, a push for user B while
            // A was last booted deletes B's token instead.
            if (personId.equals(latestBootedUserId)) {
                if (sendNotification(context, messageBundle)) {
                    // Receipt is reported only when sendNotification returned true, which it does
                    // unless notifications are blocked.
                    receivePushNotification(context, chatId);
                }
            } else {
                Api.deleteToken(String.format("android-%s", DeviceUtils.getDeviceId(context)), personId).run();
            }
        }
    }

    private static void receivePushNotification(Context context, String chatId) {
        // A null context or missing JWT skips the receipt call instead of throwing.
        final String jwt = Optional.ofNullable(context).map(PrefSupervisor::getJwt).orElse(null);

        if (jwt != null) {
            Api.getApi().receivePushNotification(chatId, jwt)
                    .onBackpressureBuffer()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new RestSubscriber<>());
        }
    }

    public static void receivePushNotification(Context context, Map<String, String> messageMap) {
        receivePushNotification(context, convertMessageMapToBundle(messageMap));
    }

    /**
     * Runs only with a context and a JWT, and sends only a non-empty token that differs from the
     * last one sent.
     */
    public static void registerPushToken(Context context) {
        final String jwt = PrefSupervisor.getJwt(context);

        if (context != null && jwt != null) {
            final String token = PrefSupervisor.getDeviceToken(context);
            final String sentToken = PrefSupervisor.getSentDeviceToken(context);

            if (!TextUtils.isEmpty(token) && !CompareUtils.isSame(token, sentToken)) {
                Api.sendToken(
                        RequestUtils.form()
                                .set("key", String.format("android-%s", DeviceUtils.getDeviceId(context)))
                                .set("token", token)
                                .create(),
                        jwt
                ).cancelBy(ActionType.SHUTDOWN).run(new RestSubscriber<EmptyRepo>() {
                    @Override
                    public void onSuccess(@NonNull EmptyRepo repo) {
                        // Recorded only on success, so a failed send leaves the sent token
                        // unchanged and the next call retries.
                        PrefSupervisor.setSentDeviceToken(context, token);
                    }
                });
            }
        }
    }

    /**
     * Must run off the main thread because the avatar load below blocks for up to 3000 ms.
     */
    @WorkerThread
    private static boolean sendNotification(Context context, Bundle messageBundle) {
        // The only path that returns false; with notifications blocked nothing is built or posted.
        if (!canSendNotification(context)) return false;

        final PushData pushData = new PushData(messageBundle);
        final NotificationCompat.Builder notificationBuilder = NotificationFactory.createPushMessage(context, pushData);

        // A null builder means an empty message, so nothing is posted, yet true is still returned
        // below.
        if (notificationBuilder != null) {
            // Any avatar problem (no URL, null bitmap, load timeout or error) is thrown or caught
            // here and only logged, leaving the default large icon set by NotificationFactory.
            try {
                final String avatarUrl = pushData.getAvatarUrl();

                if (avatarUrl != null) {
                    final Bitmap bitmap = GlideManager.withBitmap(context)
                            .load(avatarUrl)
                            .get(3000, TimeUnit.MILLISECONDS);

                    if (bitmap != null) {
                        // The avatar is cropped to a circle before replacing the default large
                        // icon.
                        notificationBuilder.setLargeIcon(ImageUtils.getCircularBitmap(bitmap));
                    } else throw new Exception("avatar bitmap is null");
                } else throw new Exception("avatar url is null");
            } catch (Exception e) {
                L.e(e.getMessage());
            }

            // Posted under the shared id, replacing any earlier channel notification.
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notificationBuilder.build());
        }

        return true;
    }
}
