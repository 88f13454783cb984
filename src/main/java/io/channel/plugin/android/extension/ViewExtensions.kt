/*
 * View-hierarchy helpers: finding the nearest ancestor of a class, iterating a ViewGroup's direct
 * children, showing or hiding a view by a condition or by non-null data, and setting status bar
 * icon colour through WindowCompat.
 */
package io.channel.plugin.android.extension

import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.WindowCompat

internal fun View?.findParentView(parentClass: Class<*>): View? {
    // The search starts at the direct parent, never the view itself; a null view or one without a
    // parent returns null.
    var parent: Any? = this?.parent ?: return null

    while (parent != null) {
        if (parentClass.isInstance(parent)) {
            return parent as? View
        }

        // A parent that is not a View, such as the view root, ends the walk with null.
        parent = (parent as? View)?.parent
    }

    return null
}

internal fun ViewGroup.getChildren(): Sequence<View> =
    Sequence { this.iterator() }

// Iterates over the direct children; remove() detaches the last returned child
internal operator fun ViewGroup.iterator(): Iterator<View> {
    return object : MutableIterator<View> {
        private var index: Int = 0

        override fun hasNext(): Boolean = index < childCount

        override fun next(): View =
            getChildAt(index++) ?: throw IndexOutOfBoundsException()

        override fun remove() {
            // Stepping the index back keeps the next call on the child that slid into the removed
            // slot.
            removeViewAt(--index)
        }
    }
}

internal fun ViewGroup.loopChild(action: (view: View) -> Unit) {
    // The range is fixed at the start; if the action removes children, getChildAt returns null
    // past the new end and those slots are skipped.
    for (i in 0 until childCount) {
        getChildAt(i)?.let(action)
    }
}

internal inline fun <reified T : View> ViewGroup.loopTypedChild(action: (view: T) -> Unit) {
    for (i in 0 until childCount) {
        val child = getChildAt(i) as? T
        if (child != null) action(child)
    }
}

internal fun <V : View> V.showIf(
    condition: Boolean,
    hideValue: Int = View.GONE,
    onTrue: (V) -> Unit = {}
) {
    if (condition) {
        visibility = View.VISIBLE
        onTrue(this)
    } else {
        visibility = hideValue
    }
}

internal fun <V : View, D> V.showIfNotNull(
    data: D?,
    hideValue: Int = View.GONE,
    onNotNull: (V, D) -> Unit = { _, _ -> }
): D? {
    // Returns data unchanged, so the call can be chained or assigned.
    if (data == null) {
        visibility = hideValue
    } else {
        visibility = View.VISIBLE
        onNotNull(this, data)
    }
    return data
}

/**
 * Light icons, for the dark status bar of the dark theme.
 */
internal fun Window.setDarkStatusBarIcons() {
    WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = false
}

/**
 * Dark icons, for the light status bar of the light theme.
 */
internal fun Window.setLightStatusBarIcons() {
    WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = true
}
