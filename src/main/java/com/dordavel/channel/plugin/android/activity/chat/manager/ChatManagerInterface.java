/*
 * Declares what a chat screen needs from its sender: send-state listeners come and go through
 * attachListener and detachListener, single items go through sendMessage and file batches through
 * sendMessages, and unsent items are read with getUnsentItems, then resent or removed one at a
 * time.
 */
package com.dordavel.channel.plugin.android.activity.chat.manager;

import com.dordavel.channel.plugin.android.activity.chat.listener.chatmanager.OnMessageSendStateChangeListener;
import com.dordavel.channel.plugin.android.activity.chat.model.SendFileItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendItem;

import java.util.List;

/**
 * Sends one chat's messages and files, and keeps those not sent yet (waiting or failed).
 */
public interface ChatManagerInterface {
    void attachListener(OnMessageSendStateChangeListener listener);

    void detachListener(OnMessageSendStateChangeListener listener);

    List<SendItem> getUnsentItems();

    void sendMessage(SendItem item);

    void sendMessages(List<SendFileItem> items);

    void resend(SendItem item);

    void remove(SendItem item);

    void cancelRecentSendingFile();
}
