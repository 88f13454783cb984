package com.dordavel.channel.plugin.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tap target of push notifications before Android 12 (action CHANNEL_PUSH_CLICK).
 */
public class ChannelBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationIntentHandler.handleNotificationIntent(context, intent);
    }
}
