/*
 * Gson-mapped pair of a name and a description, each null when absent from the JSON.
 */
package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.SerializedName

data class NameDesc(
    @SerializedName(value = "name")
    val name: String?,
    @SerializedName(value = "description")
    val description: String?,
)
