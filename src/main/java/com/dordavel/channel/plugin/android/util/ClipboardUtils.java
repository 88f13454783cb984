/*
 * Copies plain text to the system clipboard through the application context.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dordavel.channel.plugin.android.ChannelIO;

public class ClipboardUtils {
    /**
     * Holds only static helpers, so the constructor is private to prevent instances.
     */
    private ClipboardUtils() {
    }

    /**
     * Returns false without copying when the application context, the clipboard service or the
     * text is null; otherwise it replaces the current clip and returns true.
     */
    public static boolean copyToClipBoard(String text) {
        if (ChannelIO.getAppContext() == null) {
            return false;
        }

        ClipboardManager clipboard = (ClipboardManager) ChannelIO.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || text == null) {
            return false;
        }

        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        return true;
    }
}
