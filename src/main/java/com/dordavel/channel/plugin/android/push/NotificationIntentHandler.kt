/*
 * Turns a tapped push notification into either a listener callback or the launch of the intent the
 * host app embedded in it.
 */
package com.dordavel.channel.plugin.android.push

import android.content.Context
import android.content.Intent
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.global.PrefSupervisor

object NotificationIntentHandler {
    @JvmStatic
    fun handleNotificationIntent(context: Context, intent: Intent?) {
        // Every one of the four extras must be present on the nested intent, or the handler
        // returns without doing anything.
        intent?.getParcelableExtra<Intent?>("host_app_intent")?.let { hostAppIntent ->
            val channelId = hostAppIntent.getStringExtra("channelId") ?: return
            val personType = hostAppIntent.getStringExtra("personType") ?: return
            val personId = hostAppIntent.getStringExtra("personId") ?: return
            val chatId = hostAppIntent.getStringExtra("chatId") ?: return

            // Only pushes whose person type is "user" are handled; any other type is dropped
            // before anything is stored.
            if (personType != "user") return

            PrefSupervisor.setLatestPushData(context, personId, chatId)

            val listener = ChannelIO.getListener()
            // If the listener returns true it has handled the click, so the host intent is not
            // started.
            if (listener?.onPushNotificationClicked(chatId) == true) return

            context.startActivity(hostAppIntent)
        }
    }
}
