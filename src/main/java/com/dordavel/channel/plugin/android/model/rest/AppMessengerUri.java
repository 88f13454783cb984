package com.dordavel.channel.plugin.android.model.rest;

import io.channel.com.google.gson.annotations.SerializedName;

/**
 * The deep link that connects an app messenger.
 */
public class AppMessengerUri {
    @SerializedName("uri")
    private String uri;

    public String getUri() {
        return uri;
    }
}
