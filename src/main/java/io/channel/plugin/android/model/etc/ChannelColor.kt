/*
 * Bundles background, icon and text colors as plain int values.
 */
package io.channel.plugin.android.model.etc

data class ChannelColor(
  val backColor: Int,
  val iconColor: Int,
  val textColor: Int,
)
