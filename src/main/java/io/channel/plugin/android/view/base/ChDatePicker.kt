package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.DatePicker

/**
 * The wrapper applies getDatePickerStyle's theme before DatePicker reads its styles during
 * construction.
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
