/*
 * Read-only view of a push message Bundle, copying the provider, channel, person, avatar, chat and
 * message string extras once at construction. isChannelPluginMessage tells channel pushes apart
 * from other pushes by the provider value.
 */
package com.dordavel.channel.plugin.android.push;

import android.os.Bundle;
import android.text.TextUtils;

class PushData {
    private static final String CHANNEL_IO = "Channel.io";

    private String provider;
    private String channelId;
    private String personType;
    private String personId;
    private String avatarUrl;
    private String chatId;
    private String message;

    /**
     * The bundle must be non-null; a missing key simply leaves its field null.
     */
    public PushData(Bundle messageBundle) {
        provider = messageBundle.getString("provider");
        channelId = messageBundle.getString("channelId");
        personType = messageBundle.getString("personType");
        personId = messageBundle.getString("personId");
        avatarUrl = messageBundle.getString("avatarUrl");
        chatId = messageBundle.getString("chatId");
        message = messageBundle.getString("message");
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChatId() {
        return chatId;
    }

    public String getMessage() {
        return message;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonType() {
        return personType;
    }

    public boolean isChannelPluginMessage() {
        // True only for an exact, case-sensitive "Channel.io" provider; null, empty or any other
        // value is false.
        return !TextUtils.isEmpty(provider) && provider.equals(CHANNEL_IO);
    }
}
