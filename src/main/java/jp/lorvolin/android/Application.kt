/*
 * Creates a high-importance default notification channel when the process starts, then initializes
 * the Repro SDK.
 */
package jp.lorvolin.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import io.flutter.app.FlutterApplication
import io.repro.android.Repro
import jp.lorvolin.R

class Application: FlutterApplication() {
    override fun onCreate() {
        super.onCreate()

        // NotificationChannel exists only from API 26, and older versions have no channels to
        // create; creating a channel whose id already exists leaves its importance unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id = getString(R.string.default_notification_channel_id)
            val name = getString(R.string.default_notification_channel_name)
            val notificationManager = getSystemService(NotificationManager::class.java)!!
            val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
            channel.canShowBadge()
            notificationManager.createNotificationChannel(channel)
        }

        Repro.setup(this, "YOUR_REPRO_SDK_TOKEN")
    }
}
