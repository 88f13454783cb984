/*
 * Wraps a server Message as a chat list row. It derives the sort keys from the message's creation
 * time and id, maps the sender type onto a MessageType, and, through its parent class, decides
 * whether neighbouring rows look connected. Most getters accept a null message and fall back to 0,
 * an empty id, null or UNKNOWN.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.util.CompareUtils;
import com.dordavel.channel.plugin.android.util.Initializer;

public class ChatMessageItem extends ConnectableMessageItem implements MessageItem {

    private Message message;

    @Initializer
    public ChatMessageItem(Message message) {
        this.message = message;
    }

    @NonNull
    @Override
    public Long getCreatedAt() {
        return message != null ? message.getCreatedAt() : 0L;
    }

    public Message getMessage() {
        return message;
    }

    public String getPersonId() {
        // Returns null both when there is no message and when the message is displayed as the
        // channel, so the sender is hidden in those cases; getPersonType follows the same rule.
        return (message != null && !message.getDisplayAsChannel()) ? message.getPersonId() : null;
    }

    /**
     * Get person type (user, manager or bot)
     *
     * @return Sender type of the message, or null when displayed as channel
     */
    public String getPersonType() {
        return (message != null && !message.getDisplayAsChannel()) ? message.getPersonType() : null;
    }

    /**
     * Primary key for sorting
     */
    @Override
    public Long getPrimaryKey() {
        // Rows sort by creation time in milliseconds, and rows with equal times are told apart by
        // the message id from getSecondaryKey.
        return message != null ? message.getCreatedAt() : 0L;
    }

    /**
     * Secondary key for distinguish item
     */
    @Override
    public String getSecondaryKey() {
        return message != null ? message.getId() : "";
    }

    @Override
    public MessageType getType() {
        // A null message or null person type becomes "" so that the string switch, which throws on
        // null, falls through to UNKNOWN; bots and managers both map to HOST.
        String personType = (message != null && message.getPersonType() != null) ? message.getPersonType() : "";

        switch (personType) {
            case "bot":
            case "manager":
                return MessageType.HOST;
            case "user":
                return MessageType.USER;
            default:
                return MessageType.UNKNOWN;
        }
    }

    @Override
    public boolean isSamePerson(Object other) {
        if (other instanceof ChatMessageItem) {
            ChatMessageItem otherItem = (ChatMessageItem) other;
            // Two chat messages match only when both sender type and sender id match. A send item
            // is always the current user, so it matches only a message whose sender type is
            // "user".
            return (CompareUtils.isSame(getPersonType(), otherItem.getPersonType()))
                    && CompareUtils.isSame(getPersonId(), otherItem.getPersonId());
        } else if (other instanceof SendItem) {
            return CompareUtils.isSame("user", getPersonType());
        } else {
            return false;
        }
    }

}
