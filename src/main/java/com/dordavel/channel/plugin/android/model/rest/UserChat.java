package com.dordavel.channel.plugin.android.model.rest;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.model.api.Handling;

import io.channel.plugin.android.model.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * A chat of the user; version grows with every change. state is "opened", "closed" or "removed";
 * handling names who holds the chat before a person does (e.g. "supportBot"); assigneeId is the
 * manager in charge.
 */
public class UserChat implements Entity {
    @SerializedName("id")
    private String id = "";

    @SerializedName("version")
    private long version;

    @SerializedName("state")
    private String state;

    @SerializedName("closedAt")
    private Long closedAt;

    @SerializedName("assigneeId")
    private String assigneeId;

    @SerializedName("handling")
    private Handling handling;

    @NotNull
    @Override
    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    public String getState() {
        return state;
    }

    public Long getClosedAt() {
        return closedAt;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public Handling getHandling() {
        return handling;
    }
}
