/*
 * Lets the user choose a date and time through a selector field backed by a bottom-sheet picker,
 * and stores the choice as epoch milliseconds. On a tap, the current data is converted to millis
 * and used as the picker's start. That data is either a Long cached from the picker or an ISO
 * string. The picked timestamp goes to cacheData unchanged, and it can be null. handleData renders
 * the value with the DATETIME formatter, and handleError flags the selector.
 */
package io.channel.plugin.android.view.form.group

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dordavel.channel.plugin.android.bind.BindAction
import io.channel.plugin.android.extension.format
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.util.DateTimeUtils
import io.channel.plugin.android.view.form.ChDateTimePickerBottomSheet
import io.channel.plugin.android.view.form.ChSelectorField

internal class DateTimeFormGroup(
    context: Context,
    title: String?,
    required: Boolean,
    stepIndex: Int
) : FormGroup(context, title, required, false, stepIndex) {

    private val selectorView = ChSelectorField(context).apply {
        hintKey = "ch.form.select.placeholder"
        // The callback parameter is typed Long?, so a null timestamp from the picker is cached as
        // null.
        onClickListener = {
            ChDateTimePickerBottomSheet(context, parseTimestamp(this@DateTimeFormGroup.data)) { timestamp: Long? ->
                cacheData(timestamp)
            }.show(this@DateTimeFormGroup, BindAction.SHOW_DIALOG)
        }
    }

    /**
     * Data may be epoch millis (what the picker caches) or an ISO string. Any other type yields
     * null.
     */
    private fun parseTimestamp(data: Any?) = when (data) {
        is Long -> data
        is String -> DateTimeUtils.isoDateToEpochMilli(data)
        else -> null
    }

    init {
        container.addView(
            selectorView,
            -1,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        )
    }

    override fun handleData(data: Any?, previousGroupCompleted: Boolean) {
        // Every value is formatted as DATETIME whatever its type, so a Long from the picker and an
        // ISO string share one formatter.
        selectorView.setText(data.format(context, DataType.DATETIME))
    }

    override fun handleError(error: String?) {
        // super runs first so the base error handling still applies. A non-null error then turns
        // hasError on, and null turns it off.
        super.handleError(error)
        selectorView.hasError = error != null
    }
}
