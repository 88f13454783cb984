/*
 * Marks the placeholder slot with fixed keys of 0 and ""; a connectable item whose next item is a
 * placeholder always shows its time.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;

public class ChatPlaceholderItem implements MessageItem {

    @Override
    public Long getPrimaryKey() {
        return 0L;
    }

    @Override
    public String getSecondaryKey() {
        return "";
    }

    @Override
    public MessageType getType() {
        return MessageType.PLACEHOLDER;
    }

}
