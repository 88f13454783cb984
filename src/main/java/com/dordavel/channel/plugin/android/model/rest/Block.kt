package com.dordavel.channel.plugin.android.model.rest

import io.channel.com.google.gson.annotations.SerializedName

/**
 * A message block: "text" (value holds markup), "code" (value shown as is) or "bullets" (nested
 * blocks). formattedSpanMessage and hasOnlyEmoji are filled by MessageParserUtils, never by Gson.
 */
class Block {
    @SerializedName("type")
    val type: String? = null

    @SerializedName("value")
    val value: String? = null

    @SerializedName("blocks")
    val blocks: List<Block>? = null

    @Transient
    var formattedSpanMessage: CharSequence? = null

    @Transient
    @get:JvmName("hasOnlyEmoji")
    var hasOnlyEmoji: Boolean = false
}
