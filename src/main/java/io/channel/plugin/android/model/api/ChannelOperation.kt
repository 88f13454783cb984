/*
 * Gson model of a channel's holiday list and today's holiday flag, all fields nullable.
 */
package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.SerializedName

internal data class ChannelOperation(
    @SerializedName("channelId")
    val channelId: String?,

    @SerializedName("holidays")
    val holidays: List<Holiday>?,

    @SerializedName("todayHoliday")
    val todayHoliday: Boolean?,
)
