package com.dordavel.channel.plugin.android.activity.chat.listener.view;

/**
 * A tap on the new message alert.
 */
public interface OnNewMessageAlertClickListener {
    void onNewMessageAlertClick();
}
