/*
 * An AppCompatEditText, styled by editTextStyle unless told otherwise, whose text and hint colors
 * can be given as a ColorSpec and resolved through getThemedColor.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import io.channel.plugin.android.model.color.ColorSpec

open class ChEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), ChannelThemedView {

    fun setTextColor(colorSpec: ColorSpec) {
        // The argument is an Int, so this calls the platform overload, not itself.
        setTextColor(getThemedColor(this, colorSpec))
    }

    fun setHintTextColor(colorSpec: ColorSpec) {
        setHintTextColor(getThemedColor(this, colorSpec))
    }
}
