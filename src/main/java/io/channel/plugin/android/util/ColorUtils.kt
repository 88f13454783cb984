package io.channel.plugin.android.util

import android.graphics.Color
import kotlin.math.roundToInt

internal object ColorUtils {
    /**
     * Replaces the alpha of color with alphaRatio (0.0 to 1.0) of full opacity.
     */
    @JvmStatic
    fun setAlpha(color: Int, alphaRatio: Double): Int =
        Color.argb((alphaRatio * 255).roundToInt().coerceIn(0, 255), Color.red(color), Color.green(color), Color.blue(color))
}
