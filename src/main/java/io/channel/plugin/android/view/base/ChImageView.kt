/*
 * An AppCompatImageView that, when built from XML, reads its tint and background through the
 * themed context and applies them, and whose tint can also be set at runtime from a ColorSpec. The
 * XML tint goes into the image tint list, while the runtime tint uses a color filter, so each path
 * clears only its own setting.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import io.channel.plugin.android.model.color.ColorSpec

open class ChImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ChannelThemedView {

    init {
        attrs?.let{
            // The tint is applied only when a color state list can be resolved from the attribute;
            // otherwise the tint the superclass set stays as it is.
            getThemedStateColorList(this, attrs, androidx.appcompat.R.attr.tint)?.let { setTint(it) }
            overrideBackground(this,  attrs)
        }
    }

    private fun setTint(color: ColorStateList?) {
        if (color == null) {
            super.setImageTintList(null)
        } else {
            super.setImageTintList(color)
            super.setImageTintMode(PorterDuff.Mode.SRC_IN)
        }
    }

    final override fun setBackgroundColor(@ColorInt color: Int) {
        super.setBackgroundColor(color)
    }

    fun setTint(color: ColorSpec?) {
        if (color == null) {
            super.setColorFilter(null)
        } else {
            super.setColorFilter(getThemedColor(this, color), PorterDuff.Mode.SRC_IN)
        }
    }

}
