/*
 * A RelativeLayout that resolves its XML background through the themed context. A ColorSpec can
 * set the background, which getThemedColor turns into an ARGB int.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import io.channel.plugin.android.model.color.ColorSpec

@Suppress("MemberVisibilityCanBePrivate")
open class ChRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ChannelThemedView {

    init {
        // Unlike the other layouts, this one passes attrs even when they are null, and
        // overrideBackground then returns early.
        overrideBackground(this, attrs)
    }

    final override fun setBackgroundColor(@ColorInt color: Int) {
        super.setBackgroundColor(color)
    }

    fun setBackgroundColor(colorSpec: ColorSpec) {
        super.setBackgroundColor(getThemedColor(this, colorSpec))
    }

}
