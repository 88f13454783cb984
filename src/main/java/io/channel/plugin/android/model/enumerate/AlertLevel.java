/*
 * Two alert levels, read by Gson from "alert" and "unread".
 */
package io.channel.plugin.android.model.enumerate;

import io.channel.com.google.gson.annotations.SerializedName;

public enum AlertLevel {
    @SerializedName("alert") Alert,
    @SerializedName("unread") Unread,
}
