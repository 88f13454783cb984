/*
 * Shared default methods that the Ch views use to resolve colors, drawables and color state lists
 * through a themed copy of the view's context, and to read resource ids out of XML attributes.
 * Every lookup goes through ContextUtils.copyThemedContextFrom at the time of the call, so no
 * themed context is kept between calls. overrideBackground ties these together: it reads the
 * background attribute and applies it either as a color or as a drawable, depending on the kind of
 * resource found.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dordavel.channel.plugin.android.util.ContextUtils
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.ColorResourceId
import io.channel.plugin.android.model.resource.DrawableResourceId
import io.channel.plugin.android.model.resource.ResourceId
import io.channel.plugin.android.util.ColorUtils
import io.channel.plugin.android.util.ResourceIdUtils

/**
 * Interface that resolves themed colors, drawables and resources for views
 */
interface ChannelThemedView {

    private fun getThemedContext(view: View): Context {
        return ContextUtils.copyThemedContextFrom(view.context)
    }

    /**
     * Argb specs pass straight through. Semantic specs resolve their color resource in the themed
     * context, and alpha is applied only when the ratio is not exactly 1.0; a ratio of 0.5, for
     * example, goes through ColorUtils.setAlpha.
     */
    fun getThemedColor(view: View, colorSpec: ColorSpec): Int {
        return when(colorSpec) {
            is ColorSpec.Argb -> {
                colorSpec.colorInt
            }
            is ColorSpec.Semantic -> {
                val themedColor = ContextCompat.getColor(getThemedContext(view), colorSpec.colorResId)
                if (colorSpec.alphaRatio == 1.0) {
                    themedColor
                } else {
                    ColorUtils.setAlpha(themedColor, colorSpec.alphaRatio)
                }
            }
        }
    }

    fun getThemedColor(view: View, attributeSet: AttributeSet, styleableResId: IntArray, idx: Int, defaultValue: ColorSpec): ColorSpec.Argb {
        val typedArray = getThemedContext(view).obtainStyledAttributes(attributeSet, styleableResId, 0, 0)
        // The default color is resolved before the read, so it is computed even when the attribute
        // is present. The result is always a plain Argb.
        val color = typedArray.getColor(idx, getThemedColor(view, defaultValue))
        typedArray.recycle()

        return ColorSpec.Argb(color)
    }

    /**
     * Any resource id found for the attribute is wrapped as a Semantic spec without a check that
     * it is a color resource. The result is null when no id is found.
     */
    fun getThemedColor(view: View, attributeSet: AttributeSet, resourceId: Int): ColorSpec.Semantic? {
        return ResourceIdUtils.getResourceId(getThemedContext(view), attributeSet, resourceId)?.let { id ->
            ColorSpec.Semantic(id.resId)
        }
    }

    fun getThemedDrawable(view: View, drawableId: Int): Drawable? =
        ContextCompat.getDrawable(getThemedContext(view), drawableId)

    fun getThemedResourceIdFrom(view: View, attributeSet: AttributeSet, styleableResId: Int): ResourceId? {
        return ResourceIdUtils.getResourceId(getThemedContext(view), attributeSet, styleableResId)
    }

    fun getThemedStateColorList(view: View, colorId: Int): ColorStateList? {
        return ContextCompat.getColorStateList(getThemedContext(view), colorId)
    }

    fun getThemedStateColorList(view: View, attributeSet: AttributeSet, styleableResId: Int): ColorStateList? {
        return getThemedResourceIdFrom(view, attributeSet, styleableResId)?.let { resource ->
            getThemedStateColorList(view, resource.resId)
        }
    }

    /**
     * Only color and drawable resource ids change the background. Any other kind of resource, or
     * no value at all, leaves what the superclass set from XML.
     */
    fun overrideBackground(view: View, attrs: AttributeSet?) {
        if (attrs == null) return

        getThemedResourceIdFrom(view, attrs, android.R.attr.background)?.let { background ->
            when (background) {
                is ColorResourceId -> {
                    view.setBackgroundColor(background.getColorInt(getThemedContext(view)))
                }

                is DrawableResourceId -> {
                    view.background = getThemedDrawable(view, background.resId)
                }
            }
        }
    }
}
