/*
 * Shows one selectable form field. Tapping the selector opens a single-select bottom sheet built
 * from the options, and the chosen value goes to cacheData. handleData writes the formatted value
 * back into the selector, and error messages from the base class also switch on the selector's
 * error look.
 */
package io.channel.plugin.android.view.form.group

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import com.dordavel.channel.plugin.android.bind.BindAction
import io.channel.plugin.android.extension.format
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.view.form.ChSelectorField
import io.channel.plugin.android.view.form.bottom_sheet_form.ChSingleSelectFormBottomSheet

@SuppressLint("ViewConstructor")
internal class SingleSelectFormGroup(
    context: Context,
    name: String?,
    required: Boolean,
    private val dataType: DataType,
    private val options: List<Any>?,
    order: Int
) : FormGroup(
    context,
    name,
    required,
    false,
    order
) {
    private val selectorView = ChSelectorField(context).apply {
        hintKey = "ch.form.select.placeholder"
    }

    init {
        // Each click builds a new sheet seeded with the group's current data, and a null options
        // list becomes an empty list.
        selectorView.onClickListener = {
            ChSingleSelectFormBottomSheet(context, dataType, options ?: emptyList(), data) {
                cacheData(it)
            }.show(this, BindAction.BIND_DIALOG)
        }

        container.addView(selectorView, -1, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
    }

    override fun handleData(value: Any?, initial: Boolean) {
        // Runs whether or not initial is set, and formats with this group's data type.
        selectorView.setText(value.format(context, dataType = dataType))
    }

    override fun handleError(errorMessage: String?) {
        super.handleError(errorMessage)
        // Any non-null message, even an empty one, marks the selector as in error.
        selectorView.hasError = errorMessage != null
    }
}
