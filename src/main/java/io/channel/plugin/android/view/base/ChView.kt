/*
 * A plain View whose background can come from a ColorSpec; when built with attributes,
 * overrideBackground first applies them to the background.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import io.channel.plugin.android.model.color.ColorSpec

open class ChView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ChannelThemedView {

    init {
        attrs?.let { overrideBackground(this, it) }
    }

    fun setBackgroundColor(colorSpec: ColorSpec) {
        super.setBackgroundColor(getThemedColor(this, colorSpec))
    }
}
