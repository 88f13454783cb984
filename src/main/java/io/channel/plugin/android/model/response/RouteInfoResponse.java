/*
 * Gson-bound response that holds a route info object and a namespace, and builds a single URL
 * string from them.
 */
package io.channel.plugin.android.model.response;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.model.api.RouteInfo;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class RouteInfoResponse {
    @SerializedName("routeInfo") private RouteInfo routeInfo;
    @SerializedName("namespace") private String namespace;

    // Joins the non-null parts (route url, namespace) without a separator
    public @NotNull String getUrl() {
        // Example: a route URL "a/" with namespace "b" gives "a/b", and if both are null the
        // result is "". A limit of -1 means no truncation, so "..." never appears.
        return CollectionsKt.joinToString(
            CollectionsKt.listOfNotNull(
                routeInfo != null ? routeInfo.getUrl() : null,
                namespace
            ), "", "", "", -1, "...", null
        );
    }
}
