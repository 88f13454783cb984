/*
 * Lets the user choose a date through a tappable selector field that opens a bottom-sheet date
 * picker. On each tap, the group's current data is parsed as the picker's starting date, and the
 * picked result goes to cacheData. handleData writes the value's text into the selector, and
 * handleError switches the selector's error look.
 */
package io.channel.plugin.android.view.form.group

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dordavel.channel.plugin.android.bind.BindAction
import io.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.view.form.ChDatePickerBottomSheet
import io.channel.plugin.android.view.form.ChSelectorField

/**
 * The ViewConstructor lint check is suppressed because this view lacks the standard (Context,
 * AttributeSet) constructor and is built only in code.
 */
@SuppressLint("ViewConstructor")
internal class DateFormGroup(
    context: Context,
    title: String?,
    required: Boolean,
    stepIndex: Int
) : FormGroup(context, title, required, false, stepIndex) {

    private val selectorView = ChSelectorField(context).apply {
        hintKey = "ch.form.select.placeholder"
        // data is read when the selector is clicked, so reopening the picker starts from the
        // latest cached value.
        onClickListener = {
            ChDatePickerBottomSheet(context, TimeUtils.parseDate(this@DateFormGroup.data?.toString())) {
                cacheData(it)
            }.show(this@DateFormGroup, BindAction.SHOW_DIALOG)
        }
    }

    init {
        container.addView(
            this.selectorView,
            -1,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        )
    }

    override fun handleData(data: Any?, previousGroupCompleted: Boolean) {
        // The value is shown through toString without formatting, and null is passed straight to
        // setText.
        selectorView.setText(data?.toString())
    }

    override fun handleError(error: String?) {
        // The base handling runs first. After that, the selector is marked as having an error for
        // any non-null message and cleared for null.
        super.handleError(error)
        selectorView.hasError = error != null
    }
}
