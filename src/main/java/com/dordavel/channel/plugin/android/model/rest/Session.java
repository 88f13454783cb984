/*
 * Holds one person's read state in one chat as Gson reads it through the @SerializedName keys.
 * Callers only read it back through getters, and the id serves as its Entity key.
 */
package com.dordavel.channel.plugin.android.model.rest;

import io.channel.com.google.gson.annotations.SerializedName;

import io.channel.plugin.android.model.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * A person's read state in a chat.
 */
public class Session implements Entity {
    @SerializedName("id")
    private String id = "";

    @SerializedName("chatId")
    private String chatId;

    @SerializedName("personType")
    private String personType;

    @SerializedName("readAt")
    private Long readAt;

    @NotNull
    @Override
    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public String getPersonType() {
        return personType;
    }

    public Long getReadAt() {
        return readAt;
    }
}
