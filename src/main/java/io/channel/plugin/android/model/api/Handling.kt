/*
 * Gson-mapped holder for one string read from the "type" key.
 */
package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.SerializedName

data class Handling(
    @SerializedName("type") val type: String
)
