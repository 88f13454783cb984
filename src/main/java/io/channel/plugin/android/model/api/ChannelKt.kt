@file:JvmName("ChannelKt")

package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.R

import io.channel.plugin.android.model.color.ColorSpec

/**
 * Compared against Channel.brightness. The icon bounds are wider than the background bounds, so an
 * icon counts as hard to see sooner than a background.
 */
private const val ICON_DARK_THRESHOLD = 0.38

private const val ICON_BRIGHT_THRESHOLD = 0.735

private const val BACKGROUND_DARK_THRESHOLD = 0.17

private const val BACKGROUND_BRIGHT_THRESHOLD = 0.975

private const val TEXT_COLOR_BRIGHTNESS_THRESHOLD = 0.64

internal fun Channel.getChannelColorSpec(): ColorSpec.Argb = ColorSpec.Argb(color)

internal fun Channel.getTextColorSpec(): ColorSpec {
        val colorRes = when {
            // Brightness 0.8 gets black text; 0.5 or exactly 0.64 gets white.
            brightness > TEXT_COLOR_BRIGHTNESS_THRESHOLD -> R.color.ch_bgtxt_absolute_black_dark

            else -> R.color.ch_bgtxt_absolute_white_dark
        }
        return ColorSpec.Semantic(colorRes)
    }

/**
 * Returns whether the channel's background color would be hard to see against a default flat
 * background.
 *
 * @param dark dark background if yes, bright background otherwise
 */
internal fun Channel.isBackgroundHardToSee(dark: Boolean): Boolean = when {
    // On a dark background, brightness 0.1 is flagged.
    dark -> brightness < BACKGROUND_DARK_THRESHOLD
    else -> brightness > BACKGROUND_BRIGHT_THRESHOLD
}

/**
 * Returns whether the channel's icon color would be hard to see against a default flat
 * background.
 *
 * @param dark dark background if yes, bright background otherwise
 */
internal fun Channel.isIconHardToSee(dark: Boolean) = when {
    // On a bright background, 0.8 is flagged as hard to see.
    dark -> brightness < ICON_DARK_THRESHOLD
    else -> brightness > ICON_BRIGHT_THRESHOLD
}
