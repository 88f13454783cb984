/*
 * Entity keyed by a private id exposed through getId, plus channel id and date strings.
 */
package io.channel.plugin.android.model.api

import io.channel.plugin.android.model.entity.Entity

data class Holiday(
    private val id: String,
    val channelId: String,
    val date: String
) : Entity {
    override fun getId(): String = id
}
