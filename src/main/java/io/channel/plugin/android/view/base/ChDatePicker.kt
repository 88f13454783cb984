/*
 * A DatePicker built inside a ContextThemeWrapper that uses the platform's dark or light Material
 * dialog theme, picked from the SDK's appearance. ChTimePicker reuses the same choice.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.DatePicker
import io.channel.plugin.android.util.ThemeUtils

/**
 * The theme is picked once, in the constructor, so a picker that already exists keeps its theme
 * when the appearance changes later.
 */
internal class ChDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.datePickerStyle
) : DatePicker(
    ContextThemeWrapper(context, getDatePickerStyle(context)),
    attrs,
    defStyleAttr
), ChannelThemedView

/**
 * The platform's material theme, dark or light as the SDK's appearance shows.
 */
internal fun getDatePickerStyle(context: Context): Int =
    if (ThemeUtils.isShownInDarkTheme(context)) android.R.style.Theme_Material_Dialog else android.R.style.Theme_Material_Light_Dialog
