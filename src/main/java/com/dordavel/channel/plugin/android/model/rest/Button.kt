package com.dordavel.channel.plugin.android.model.rest

import io.channel.com.google.gson.annotations.SerializedName

/**
 * A button of a nested (support-bot or welcome) message.
 */
class Button {
    @SerializedName("title")
    val title: String? = null
}
