/*
 * Holds plain Int colors for a channel button's background, gradient and icon.
 */
package io.channel.plugin.android.model.color

data class ChannelButtonColorSet(
    val backgroundColor: Int,
    val gradientColor: Int,
    val iconColor: Int,
)
