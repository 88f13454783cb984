/*
 * Gson holder for a single-message reply. It does not implement BaseRepo, so it writes nothing
 * into the stores.
 */
package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.model.rest.Message;

import io.channel.com.google.gson.annotations.SerializedName;

/**
 * A reply carrying one message.
 */
public class MessageRepo {
    @SerializedName("message")
    private Message message;

    public Message getMessage() {
        return message;
    }
}
