package com.dordavel.channel.plugin.android.activity.chat.listener.chatmanager;

import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem;
import com.dordavel.channel.plugin.android.model.rest.Message;

/**
 * Told by ChatManager how the items it sends change: added or updated, removed, or sent.
 */
public interface OnMessageSendStateChangeListener {
    void onMessageItemUpsert(MessageItem item);

    void onMessageItemRemove(MessageItem item);

    void onMessageSendSuccess(Message message);
}
