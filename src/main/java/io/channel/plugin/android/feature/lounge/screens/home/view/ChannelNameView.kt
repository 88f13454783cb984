/*
 * Shows the channel name in one of two styles chosen by setType. Default uses the channel's name
 * with the text colors the view had when created. EmptyCoverArea uses a given name in a fixed
 * absolute black or white color resource.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view

import android.content.Context
import android.util.AttributeSet
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.view.textview.ChTextView
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.color.ColorSpec

/**
 * The lounge home's channel name: the channel's own name, or over a cover image a name in the
 * absolute color readable on it.
 */
internal class ChannelNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChTextView(context, attrs, defStyleAttr) {

    sealed class Type {
        data class Default(val channel: Channel?) : Type()
        data class EmptyCoverArea(val name: String, val color: Color) : Type()
    }

    enum class Color(val colorResId: Int) {
        AbsoluteBlack(R.color.ch_bgtxt_absolute_black_dark),
        AbsoluteWhite(R.color.ch_bgtxt_absolute_white_dark)
    }

    /**
     * Captured at construction, so switching back to Default restores the layout's own colors
     * after an EmptyCoverArea color was set.
     */
    private val defaultTextColors = textColors

    fun setType(type: Type) {
        when (type) {
            is Type.Default -> {
                // A null channel leaves the text empty.
                text = type.channel?.name
                setTextColor(defaultTextColors)
            }
            is Type.EmptyCoverArea -> {
                text = type.name
                setTextColor(ColorSpec.Semantic(type.color.colorResId))
            }
        }
    }
}
