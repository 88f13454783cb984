/*
 * Read-only holder for a popup message, copying name, avatar URL, chat id and plain-text message
 * out of a MessageContentItem once, when it is constructed.
 */
package com.dordavel.channel.plugin.android.open.model;

import io.channel.plugin.android.presentation.common.message.model.MessageContentItem;

public class PopupData {
    private String name;
    private String avatarUrl;
    private String chatId;
    private String message; // 메시지의 plain text

    /**
     * The item must be non-null; its four values are read here only, so later changes to the item
     * are not seen by the getters.
     */
    public PopupData(MessageContentItem messageContentItem) {
        this.name = messageContentItem.getName();
        this.avatarUrl = messageContentItem.getAvatarUrl();
        this.chatId = messageContentItem.getChatId();
        this.message = messageContentItem.getPlainText();
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getChatId() {
        return chatId;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }
}
