/*
 * Builds the system notification for a push message: small and large icons, a title chosen from
 * app resources, the message as text and big text, and a tap action. The tap action wraps an
 * intent that launches the host app, carrying the push's channel, person and chat ids, and routes
 * it through a trampoline activity on Android 12 and later or a broadcast receiver before that. On
 * Android 8 and later it also ensures the "ChannelIO" notification channel exists.
 */
package com.dordavel.channel.plugin.android.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.global.Const;

public class NotificationFactory {
    private static NotificationCompat.Builder createBuilder(Context context,
                                                            PushData pushData) {
        final String message = pushData.getMessage();
        // Null or empty message text yields no builder, which callers treat as nothing to show.
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        final NotificationCompat.Builder builder = initBuilder(context);
        builder
                .setSmallIcon(R.drawable.ch_push_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ch_push_large_icon))
                .setContentTitle(getNotificationTitle(context))
                .setContentText(message)
                .setContentIntent(getContentIntent(context, pushData))
                .setAutoCancel(true)
                .setStyle(getBigTextStyle(message))
                .setColor(Color.WHITE);

        // High priority and public visibility let the message show as a heads-up alert and on the
        // lock screen on older Android versions that ignore channels.
        builder.setGroup("msg")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        return builder;
    }

    public static NotificationCompat.Builder createPushMessage(Context context,
                                                               PushData pushData) {
        return createBuilder(context, pushData);
    }

    private static NotificationCompat.BigTextStyle getBigTextStyle(String message) {
        return new NotificationCompat.BigTextStyle().bigText(message);
    }

    private static PendingIntent getContentIntent(Context context,
                                                  PushData pushData) {

        // The host app launch intent rides inside this action intent as the "host_app_intent"
        // extra for the receiver or trampoline to unwrap.
        final Intent intent = new Intent("com.dordavel.channel.plugin.android.push.CHANNEL_PUSH_CLICK")
                .putExtra(
                        "host_app_intent",
                        getHostAppIntent(context, pushData)
                );

        // Android 12 (API 31) and later route the tap through an activity, and PendingIntents
        // there must state mutability, hence FLAG_IMMUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setComponent(new ComponentName(context, TransparentNotificationTrampolineActivity31.class));

            // A fixed request code with FLAG_UPDATE_CURRENT means each new push updates the extras
            // of the existing PendingIntent instead of creating another.
            return PendingIntent.getActivity(
                    context,
                    Const.REQUEST_PUSH_MESSAGE,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );
        }


        // Before Android 12 the tap is delivered as a broadcast to ChannelBroadcastReceiver.
        intent.setComponent(new ComponentName(context, ChannelBroadcastReceiver.class));

        return PendingIntent.getBroadcast(
                context,
                Const.REQUEST_PUSH_MESSAGE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    private static Intent getHostAppIntent(Context context, PushData pushData) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        // Without a launch intent an empty intent is used, so none of the push ids are attached.
        if (intent == null) {
            intent = new Intent();
        } else {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra("channelId", pushData.getChannelId());
            intent.putExtra("personType", pushData.getPersonType());
            intent.putExtra("personId", pushData.getPersonId());
            intent.putExtra("chatId", pushData.getChatId());
        }

        // Starts the host app in a fresh task, clearing any activities already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    private static String getNotificationTitle(Context context) {
        String notificationTitle = context.getString(R.string.notification_title);

        // The plugin's own notification_title string wins when it is non-empty.
        if (!TextUtils.isEmpty(notificationTitle)) return notificationTitle;

        // labelRes is 0 when the app label is not a string resource; in that case the plugin's
        // default title is used, otherwise the app name.
        final int applicationLabel = context.getApplicationInfo().labelRes;

        notificationTitle = context.getString(applicationLabel == 0
                ? R.string.notification_default_title
                : applicationLabel);

        return notificationTitle;
    }

    private static NotificationCompat.Builder initBuilder(Context context) {
        // The channel path needs both a support library with the channel-id Builder constructor
        // and a device running Android 8 (API 26) or later.
        if (isOreoSupportLibrary() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                final NotificationChannel notificationChannel =
                        new NotificationChannel("ChannelIO", "ChannelIO", NotificationManager.IMPORTANCE_HIGH);

                // Creating a channel that already exists with this id does not reset its
                // importance, so a user's channel settings are kept.
                notificationManager.createNotificationChannel(notificationChannel);

                return new NotificationCompat.Builder(context, notificationChannel.getId());
            }
        }

        // Fallback builder without a channel id, used on older devices or when the channel
        // constructor or notification service is unavailable.
        return new NotificationCompat.Builder(context);
    }

    private static boolean isOreoSupportLibrary() {
        // Check if oreo features exist
        try {
            Class<?> clazz = NotificationCompat.Builder.class;
            // Reflection probe: throws NoSuchMethodException when the linked library lacks the
            // Builder(Context, String) constructor.
            clazz.getConstructor(Context.class, String.class);
        } catch (NoSuchMethodException e) {
            return false;
        }

        return true;
    }
}
