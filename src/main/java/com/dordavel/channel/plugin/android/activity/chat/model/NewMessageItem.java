/*
 * Divider row positioned by the supplied timestamp; because its secondary key is constant, two
 * dividers with the same timestamp have identical keys.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;

public class NewMessageItem implements MessageItem {

    private Long timestamp;

    public NewMessageItem(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public Long getPrimaryKey() {
        return this.timestamp;
    }

    @Override
    public String getSecondaryKey() {
        return "NewMessageItem";
    }

    @Override
    public MessageType getType() {
        return MessageType.NEW_MESSAGE_DIVIDER;
    }

}
