/*
 * Multi-choice variant: selectedItems starts as a copy of the preselected values, each row tap
 * toggles one value, and submit reports the chosen values in formItems order.
 */
package io.channel.plugin.android.view.form.bottom_sheet_form

import android.content.Context
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.view.form.bottom_sheet_form.model.SelectFormItem

internal class ChMultiSelectFormBottomSheet(
    context: Context,
    dataType: DataType,
    private val formItems: List<Any>,
    private val selectedFormItems: List<Any>?,
    private val onSelectedItemsListener: (List<Any>) -> Unit
) : ChBaseSelectFormBottomSheet(context, dataType) {

    private val selectedItems = mutableSetOf<Any>()
    private lateinit var initFormItems: List<Any>

    override fun getTitleKey(): String {
        return "ch.form.types.multi_select"
    }

    override fun init() {
        // Snapshot of the starting selection, used to decide whether submit is enabled.
        initFormItems = (selectedFormItems ?: listOf()).map { it }
        adapter.submitList(formItems.map { SelectFormItem(it, selectedFormItems?.contains(it) == true) })
        if (selectedFormItems != null) {
            selectedItems.addAll(selectedFormItems)
        }

        setOnSubmitListener {
            // Filtering formItems keeps the list order and drops any selected value that is not in
            // formItems.
            onSelectedItemsListener(formItems.filter { selectedItems.contains(it) })
            dismiss()
        }
    }

    override fun onSelectItem(item: SelectFormItem) {
        selectedItems.toggle(item.data)
        adapter.submitList(formItems.map {
            SelectFormItem(it, selectedItems.contains(it))
        })

        // Set comparison ignores order: starting with {A}, tapping B gives {A, B} and enables
        // submit, and tapping B again returns to {A} and disables it.
        binding.chButtonSelectFormBottomSheetSubmit.isEnabled = selectedItems != initFormItems.toMutableSet()
    }
}
