/*
 * A TimePicker created in the same dark or light Material dialog theme as ChDatePicker. It then
 * hides the platform's input mode toggle, which it finds by looking up the framework id by name.
 */
package io.channel.plugin.android.view.base

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TimePicker
import io.channel.plugin.android.util.ThemeUtils

@SuppressLint("DiscouragedApi")
internal class ChTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TimePicker(
    ContextThemeWrapper(context, getTimePickerStyle(context)),
    attrs,
    defStyleAttr
), ChannelThemedView {
    init {
        val toggleId = resources.getIdentifier("toggle_mode", "id", "android")
            .takeIf {
                // getIdentifier returns 0 when no such id exists. That 0 becomes null, so nothing
                // is hidden.
                it != 0
            }

        toggleId?.let {
            // INVISIBLE keeps the space the toggle takes in the layout, which GONE would not.
            findViewById<View>(toggleId)?.visibility = INVISIBLE
        }
    }
}

internal fun getTimePickerStyle(context: Context): Int = getDatePickerStyle(context)
