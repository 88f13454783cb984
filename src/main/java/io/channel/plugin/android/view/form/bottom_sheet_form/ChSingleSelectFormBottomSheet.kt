/*
 * Single-choice variant: at most one value is held in selectedItem, a tap on another row replaces
 * it, and submit passes the held value, which may be null, to the listener.
 */
package io.channel.plugin.android.view.form.bottom_sheet_form

import android.content.Context
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.view.form.bottom_sheet_form.model.SelectFormItem

internal class ChSingleSelectFormBottomSheet(
    context: Context,
    dataType: DataType,
    private val formItems: List<Any>,
    private val selectedFormItem: Any?,
    private val onSelectedItemListener: (Any?) -> Unit
) : ChBaseSelectFormBottomSheet(context, dataType) {

    private var selectedItem: Any? = null
    /**
     * Starting value, kept so that submit is enabled only when the current choice differs from it.
     */
    private var initFormItem: Any? = null

    override fun getTitleKey(): String {
        return "ch.form.types.single_select"
    }

    override fun init() {
        adapter.submitList(formItems.map {
            SelectFormItem(it, it == selectedFormItem)
        })

        selectedItem = selectedFormItem
        initFormItem = selectedFormItem

        setOnSubmitListener {
            onSelectedItemListener(selectedItem)
            dismiss()
        }
    }

    override fun onSelectItem(item: SelectFormItem) {
        // Tapping the held value clears it. With A held, tapping A leaves null and no row marked,
        // and tapping A again brings back A and disables submit.
        selectedItem = if (selectedItem == item.data) {
            adapter.submitList(formItems.map { SelectFormItem(it, false) })
            null
        } else {
            adapter.submitList(formItems.map { SelectFormItem(it, it == item.data) })
            item.data
        }

        binding.chButtonSelectFormBottomSheetSubmit.isEnabled = initFormItem != selectedItem
    }
}
