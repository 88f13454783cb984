/*
 * Measures vertical positions in window coordinates and derives the top and bottom offsets of a
 * view relative to a base view.
 */
package io.channel.plugin.android.util

import android.view.View

internal fun View.topToWindowTopDistance(): Int {
    val location = IntArray(2)
    getLocationInWindow(location)
    return location[1]
}

internal fun View.bottomToWindowTopDistance(): Int {
    return topToWindowTopDistance() + height
}

internal fun View.getTopOffset(baseView: View): Int {
    // Positive when this view's top lies below the base view's top.
    return topToWindowTopDistance() - baseView.topToWindowTopDistance()
}

internal fun View.getBottomOffset(baseView: View): Int {
    // Positive when this view's bottom lies above the base view's bottom.
    return baseView.bottomToWindowTopDistance() - bottomToWindowTopDistance()
}
