/*
 * Shows a bottom sheet dialog that lists selectable form values and leaves the selection rules to
 * subclasses. The view binding and the list adapter are built at construction. onCreate then
 * attaches the root view, wires the close button, list, title and submit colors, and only after
 * that calls init, so subclasses can fill the list and set the submit action against ready views.
 * A row tap goes from the adapter into onSelectItem, where each subclass updates its own selection
 * state and resubmits the list.
 */
package io.channel.plugin.android.view.form.bottom_sheet_form

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.databinding.ChComponentSelectFormBottomSheetBinding
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.selector.ColorSelector
import io.channel.plugin.android.view.form.bottom_sheet_form.model.SelectFormItem

internal abstract class ChBaseSelectFormBottomSheet(
    context: Context,
    dataType: DataType
) : BaseBottomSheetDialog(context) {

    val binding = ChComponentSelectFormBottomSheetBinding
        .inflate(LayoutInflater.from(context))

    /**
     * Called once in onCreate to set the title text; the base version returns an empty key.
     */
    open fun getTitleKey(): String { return "" }

    /**
     * The click lambda reaches onSelectItem only when a row is tapped, which is after subclass
     * construction has finished.
     */
    val adapter = FormBottomSheetAdapter(
        dataType = dataType,
        onItemClickListener = { onSelectItem(it) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(binding) {
            addContentView(root.apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })

            chButtonSelectFormBottomSheetClose.setOnClickListener {
                dismiss()
            }
            chRecyclerSelectFormBottomSheet.adapter = adapter
            chTextSelectFormBottomSheetTitle.setTextKey(getTitleKey())

            ColorSelector.bindFormSubmitButtonColorSet(context) {
                binding.chButtonSelectFormBottomSheetSubmit.setBackColor(it.backColor)
                binding.chButtonSelectFormBottomSheetSubmit.setContentColor(it.textColor)
            }.bind(this@ChBaseSelectFormBottomSheet, BindAction.BIND_COLOR)
        }

        init()
    }

    fun setOnSubmitListener(action: () -> Unit) {
        binding.chButtonSelectFormBottomSheetSubmit.setOnClickListener { action() }
    }

    abstract fun init()
    abstract fun onSelectItem(item: SelectFormItem)
}
