/*
 * Wraps Firebase Cloud Messaging for the registration token and the notification setting, and
 * records notification openings through Tracker.
 */
package io.repro.android;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

public final class PushNotification {
    public interface Callback {
        void didRegistered(String pushRegistrationID);
    }

    private PushNotification() {
    }

    /**
     * Asks Firebase Cloud Messaging for this device's registration token.
     */
    public static void getPushRegistrationId(final Callback callback) {
        // The listener runs when the token task completes, not within this call.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // The callback runs only on success; a failure is logged and the callback never
                // hears of it.
                if (task.isSuccessful()) {
                    callback.didRegistered(task.getResult());
                } else {
                    Log.e("Failed to get push registration ID", task.getException());
                }
            }
        });
    }

    /**
     * Records the opening as an event of the session.
     */
    public static void trackNotificationOpened(Context context, String notificationID) {
        // The event carries only the notification ID; the context is not used.
        Map<String, Object> properties = new HashMap<>();
        properties.put("notification_id", notificationID);
        Tracker.record("___repro___notification_opened", properties);
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Reads the app-level notification setting fresh on each call.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
