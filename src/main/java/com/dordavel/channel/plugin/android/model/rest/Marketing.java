package com.dordavel.channel.plugin.android.model.rest;

import io.channel.com.google.gson.annotations.SerializedName;

/**
 * The marketing a message came from: type "campaign" or "oneTimeMsg", and its id.
 */
public class Marketing {
    @SerializedName("type")
    private String type;

    @SerializedName("id")
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
