/*
 * Text the current user is sending; it is always typed SENDING and returns true from
 * shouldShowTempMessage.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.activity.chat.type.ContentType;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.global.Const;

public class SendTextItem extends SendItem {

    private String text;

    public SendTextItem(String chatId, String page, String text) {
        super(chatId, page);

        this.text = text;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.TEXT;
    }

    @Override
    public Long getPrimaryKey() {
        // Scaling the millisecond time puts it in the same key space as DummyItem.createItem. A
        // text created at t and a dummy whose path starts with t get the same primary key, and the
        // secondary keys, request id versus path, break the tie.
        return createdAt * Const.SENDING_MESSAGE_PRIMARY_KEY_MULTIPLER;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public MessageType getType() {
        return MessageType.SENDING;
    }

    @Override
    public boolean shouldShowTempMessage() {
        return true;
    }

}
