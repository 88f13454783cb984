package com.dordavel.channel.plugin.android.model.rest;

import io.channel.com.google.gson.annotations.SerializedName;

/**
 * A support bot; a chat is started on its current revision.
 */
public class SupportBot {
    @SerializedName("id")
    private String id;

    @SerializedName("revisionId")
    private String revisionId;

    @SerializedName("botName")
    private String botName;

    public String getId() {
        return id;
    }

    public String getRevisionId() {
        return revisionId;
    }

    public String getBotName() {
        return botName;
    }
}
