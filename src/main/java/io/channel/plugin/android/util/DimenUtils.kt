/*
 * Converts a size in sp to whole pixels using the context's display metrics.
 */
package io.channel.plugin.android.util

import android.content.Context
import android.util.TypedValue

internal object DimenUtils {
    @JvmStatic
    fun spToPx(context: Context, value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            value.toFloat(),
            context.resources.displayMetrics,
        ).toInt()
    }
}
