/*
 * Reads reference attributes from an AttributeSet and classifies each referenced resource as a
 * color or a drawable. The result maps each attribute ID to its ResourceId.
 */
package io.channel.plugin.android.util

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue

import io.channel.plugin.android.model.resource.ColorResourceId
import io.channel.plugin.android.model.resource.DrawableResourceId
import io.channel.plugin.android.model.resource.ResourceId
import io.channel.plugin.android.model.resource.ResourceIds

internal object ResourceIdUtils {

    private const val DEFAULT_RESOURCE_ID = -1

    @JvmStatic
    fun getResourceId(context: Context, attributeSet: AttributeSet, attr: Int): ResourceId? {
        // The single-attribute form wraps the attribute in a list and looks it up in the resulting
        // map.
        return getResourceIds(context, attributeSet, listOf(attr)).get(attr)
    }

    @JvmStatic
    fun getResourceIds(context: Context, attributeSet: AttributeSet, vararg attributeIds: Int): ResourceIds {
        // TypedArray indices follow attributeIds order, which is how each index is mapped back to
        // its attribute.
        with(context.obtainStyledAttributes(attributeSet, attributeIds)) {
            val resources = context.resources
            val resourceIds = attributeIds.asList().mapIndexedNotNull { index, attr ->
                getResourceId(this, resources, index)?.let {
                    attr to it
                }
            }
                .toMap()

            // The TypedArray is recycled only after every index has been read; reading it
            // afterwards is not allowed.
            recycle()

            return ResourceIds(resourceIds = resourceIds)
        }
    }

    @JvmStatic
    fun getResourceIds(context: Context, attributeSet: AttributeSet, attributeIds: List<Int>): ResourceIds {
        return getResourceIds(context, attributeSet, *attributeIds.toIntArray())
    }

    private fun getResourceId(array: TypedArray, resources: Resources, index: Int): ResourceId? {
        // -1 marks an attribute that is missing or not a resource reference; such attributes are
        // left out of the map.
        val resId = array.getResourceId(index, DEFAULT_RESOURCE_ID)
        if (resId == DEFAULT_RESOURCE_ID) return null

        if (isColorResId(resId, resources)) {
            return ColorResourceId(resId)
        }
        return DrawableResourceId(resId)
    }

    private fun isColorResId(resId: Int, resources: Resources): Boolean {
        val typedValue = TypedValue()
        // Passing true resolves reference chains, so an alias that ends at a color value still
        // counts as a color.
        resources.getValue(resId, typedValue, true)

        val colorTypeStart = TypedValue.TYPE_FIRST_COLOR_INT
        val colorTypeEnd = TypedValue.TYPE_LAST_COLOR_INT

        val type = typedValue.type
        // Only color integer types count as color. Anything else, such as a file-backed resource,
        // becomes a DrawableResourceId.
        return type in colorTypeStart..colorTypeEnd
    }
}
