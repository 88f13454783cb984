/*
 * Wraps the nested message Gson reads from the "message" key of a support-bot step and exposes
 * that message's preview text.
 */
package com.dordavel.channel.plugin.android.model.rest;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.model.api.NestedMessage;

/**
 * A support-bot step: the message the bot opens with.
 */
public class Step {
    @SerializedName("message")
    private NestedMessage nestedMessage;

    public NestedMessage getNestedMessage() {
        return nestedMessage;
    }

    /**
     * Yields null when the step has no message, instead of throwing.
     */
    public String getPreviewText() {
        return nestedMessage != null ? nestedMessage.getPreviewText() : null;
    }
}
