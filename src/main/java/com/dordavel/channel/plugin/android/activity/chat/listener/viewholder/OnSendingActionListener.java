package com.dordavel.channel.plugin.android.activity.chat.listener.viewholder;

import com.dordavel.channel.plugin.android.activity.chat.model.SendItem;

/**
 * The listener of a row still being sent: its resend button.
 */
public interface OnSendingActionListener extends OnBaseMessageActionListener {
    void onResendButtonClick(SendItem item);
}
