package com.dordavel.channel.plugin.android.model.rest;

import io.channel.com.google.gson.annotations.SerializedName;

import io.channel.plugin.android.model.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * A chat of the user; version grows with every change.
 */
public class UserChat implements Entity {
    @SerializedName("id")
    private String id = "";

    @SerializedName("version")
    private long version;

    @NotNull
    @Override
    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }
}
