/*
 * Base for a message the current user is still sending. It stamps a creation time, derives a
 * request id from it and starts in WAITING. equals and hashCode use only the request id. doFail
 * moves the item to FAIL, and subclasses read that state to change their keys and type.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.activity.chat.type.ContentType;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.enumerate.SendingState;
import com.dordavel.channel.plugin.android.util.Utils;

public abstract class SendItem extends ConnectableMessageItem implements MessageItem {

    @NonNull
    public Long createdAt;
    @NonNull
    public String requestId;
    @NonNull
    public SendingState state;
    private String chatId;
    private String page;

    public SendItem(String chatId, String page) {
        this(chatId, page, 0);
    }

    public SendItem(String chatId, String page, int timeOffset) {
        // Creation time must be set before generateRequestId, which reads it. For example, offset
        // 2 at clock t gives createdAt t+2 and a request id starting with t+2.
        this.createdAt = System.currentTimeMillis() + timeOffset;
        this.requestId = generateRequestId();
        this.state = SendingState.WAITING;
        this.chatId = chatId;
        this.page = page;
    }

    /**
     * Builds the request id from the creation time
     * followed by 4 random characters
     *
     * @return Creation time with a random string of length 4 appended
     */
    private String generateRequestId() {
        // Two items created in the same millisecond differ only by the random suffix.
        return createdAt + Utils.getRandomString(4);
    }

    public void doFail() {
        this.state = SendingState.FAIL;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SendItem) {
            SendItem item = (SendItem) o;
            return requestId.equals(item.requestId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return requestId.hashCode();
    }

    public String getChatId() {
        return chatId;
    }

    public abstract ContentType getContentType();

    @NonNull
    @Override
    public Long getCreatedAt() {
        return createdAt;
    }

    public String getPage() {
        return page;
    }

    @NonNull
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getSecondaryKey() {
        return requestId;
    }

    @NonNull
    public SendingState getState() {
        return state;
    }

    @Override
    public boolean isSamePerson(Object other) {
        if (other instanceof SendItem) {
            // Send Items are always sent by current user
            return true;
        } else if (other instanceof ChatMessageItem) {
            ChatMessageItem chatMessageItem = (ChatMessageItem) other;
            // A received message counts as the same person only when it maps to USER, meaning its
            // sender type is "user".
            return chatMessageItem.getType() == MessageType.USER;
        } else {
            return false;
        }
    }

    /**
     * Prepares a resend: the clock is read without the original offset, and the request id is
     * replaced, which changes equals and hashCode, so the item should not sit in a hash-based
     * collection while renewed.
     */
    public void renew() {
        this.createdAt = System.currentTimeMillis();
        this.requestId = generateRequestId();
        this.state = SendingState.WAITING;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public abstract boolean shouldShowTempMessage();

}
