/*
 * A FrameLayout that re-resolves its XML background through the themed context when it is inflated
 * with attributes. It also takes a ColorSpec background, which getThemedColor turns into an ARGB
 * int before it reaches the platform setter.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import io.channel.plugin.android.model.color.ColorSpec

@Suppress("MemberVisibilityCanBePrivate")
open class ChFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ChannelThemedView {

    init {
        attrs?.let {
            overrideBackground(this, it)
        }
    }

    final override fun setBackgroundColor(@ColorInt color: Int) {
        super.setBackgroundColor(color)
    }

    fun setBackgroundColor(colorSpec: ColorSpec) {
        super.setBackgroundColor(getThemedColor(this, colorSpec))
    }

}
