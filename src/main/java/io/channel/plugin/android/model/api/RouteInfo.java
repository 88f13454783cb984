/*
 * Gson-mapped holder for a single url read from the JSON url key.
 */
package io.channel.plugin.android.model.api;

import io.channel.com.google.gson.annotations.SerializedName;

public final class RouteInfo {

    @SerializedName("url")
    private String url;

    public final String getUrl() {
        return url;
    }
}
