/*
 * Row whose selector opens a bottom sheet for choosing several options. The chosen list is stored
 * through `cacheData`, with an empty list stored as null. It is displayed as comma-joined
 * formatted option text.
 */
package io.channel.plugin.android.view.form.group

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.dordavel.channel.plugin.android.bind.BindAction
import io.channel.plugin.android.extension.format
import io.channel.plugin.android.extension.nullIfEmpty
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.view.form.ChSelectorField
import io.channel.plugin.android.view.form.bottom_sheet_form.ChMultiSelectFormBottomSheet

internal class MultiSelectFormGroup(
    context: Context,
    title: String?,
    isRequired: Boolean,
    private val dataType: DataType,
    private val options: List<Any>?,
    index: Int,
) : FormGroup(context, title, isRequired, false, index) {

    private val selectorView = ChSelectorField(context).apply {
        hintKey = "ch.form.select.placeholder"
    }

    init {
        // The current `data` is offered as the preselection; the safe cast yields null when `data`
        // is not a list. An empty selection is cached as null.
        selectorView.onClickListener = {
            ChMultiSelectFormBottomSheet(
                context = context,
                dataType = dataType,
                formItems = options ?: listOf(),
                selectedFormItems = data as? List<Any>,
                onSelectedItemsListener = {
                    cacheData(it.nullIfEmpty())
                }
            ).show(this, BindAction.BIND_DIALOG)
        }

        container.addView(
            /* child = */ selectorView,
            /* index = */ -1,
            /* params = */ LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT),
        )
    }

    override fun handleData(data: Any?, updateView: Boolean) {
        // Runs the same on both paths, regardless of `updateView`. An empty list or a non-list
        // value sets null text. Items that format to null are dropped, so a two-item list where
        // one formats to null shows only the other item.
        selectorView.setText(when (data) {
            is List<*> -> {
                data.ifEmpty { null }?.mapNotNull { it.format(context, dataType) }?.joinToString(", ")
            }
            else -> null
        })
    }

    override fun handleError(errorMessage: String?) {
        super.handleError(errorMessage)
        // Also flags the selector field whenever an error message is shown.
        selectorView.hasError = errorMessage != null
    }
}
