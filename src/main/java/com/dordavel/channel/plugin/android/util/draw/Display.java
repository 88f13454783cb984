/*
 * Reports the screen size in pixels for a given context, and whether the keyguard is locked, using
 * the app context.
 */
package com.dordavel.channel.plugin.android.util.draw;

import android.app.KeyguardManager;
import android.content.Context;

import com.dordavel.channel.plugin.android.ChannelIO;

/**
 * Screen size and lock state.
 */
public class Display {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) ChannelIO.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        // False when the keyguard service is unavailable, so a missing service reads as unlocked.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
