/*
 * Holds two channel helpers: a working-time check that returns -1 or 0, and a test for whether a
 * context is one of the plugin's two base activity types.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;

import com.dordavel.channel.plugin.android.activity.base.BaseActivity;

import io.channel.plugin.android.model.api.Channel;

public class ChannelUtils {
    /**
     * Returns -1 for a null channel, a null or zero message time, or a channel out of operation,
     * and 0 otherwise; no other time value changes the result.
     */
    public static int getMinutesLeftToWork(Channel channel, Long messageTimeOnMillis) {
        boolean isOutOfOperation = channel == null || messageTimeOnMillis == null ||
            messageTimeOnMillis == 0 || !channel.isInOperation();

        if (isOutOfOperation) return -1;

        return 0;
    }

    public static boolean isChannelPluginActivity(Context context) {
        return context instanceof BaseActivity
            || context instanceof io.channel.plugin.android.base.view.BaseActivity;
    }
}
