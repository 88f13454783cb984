package com.dordavel.channel.plugin.android.model.rest;

import io.channel.com.google.gson.annotations.SerializedName;

/**
 * A support-bot answer button attached to a message.
 */
public class SupportBotButton {
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
