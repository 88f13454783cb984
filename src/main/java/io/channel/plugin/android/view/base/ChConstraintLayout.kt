/*
 * A ConstraintLayout whose XML background, when attributes are given, is resolved against the
 * themed context by overrideBackground. Its background can also be set from a ColorSpec, which
 * getThemedColor turns into an ARGB int.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import io.channel.plugin.android.model.color.ColorSpec

@Suppress("MemberVisibilityCanBePrivate")
open class ChConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ChannelThemedView {

    init {
        attrs?.let {
            overrideBackground(this, attrs)
        }
    }

    final override fun setBackgroundColor(@ColorInt color: Int) {
        super.setBackgroundColor(color)
    }

    fun setBackgroundColor(colorSpec: ColorSpec) {
        super.setBackgroundColor(getThemedColor(this, colorSpec))
    }

}
