/*
 * Binds SelectFormItem rows to FormBottomSheetHolder views, giving every holder the same data type
 * and click callback, and lets DiffUtil compare each newly submitted list with the previous one.
 */
package io.channel.plugin.android.view.form.bottom_sheet_form

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import io.channel.plugin.android.base.adapter.BaseListAdapter
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.view.form.bottom_sheet_form.model.SelectFormItem

internal class FormBottomSheetAdapter(
    private val dataType: DataType,
    private val onItemClickListener: (SelectFormItem) -> Unit
) : BaseListAdapter<SelectFormItem, FormBottomSheetHolder>(
    FormBottomSheetDiffCallback()
) {

    class FormBottomSheetDiffCallback : DiffUtil.ItemCallback<SelectFormItem>() {
        override fun areItemsTheSame(oldItem: SelectFormItem, newItem: SelectFormItem): Boolean {
            // Identity is the string form of data, so two values that print alike count as one
            // row, and null data matches null data.
            return oldItem.data?.toString() == newItem.data?.toString()
        }

        override fun areContentsTheSame(oldItem: SelectFormItem, newItem: SelectFormItem): Boolean {
            // Only the selected flag is compared, so a row rebinds when its check state changes.
            return oldItem.selected == newItem.selected
        }
    }

    override fun onBindViewHolder(holder: FormBottomSheetHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormBottomSheetHolder {
        return FormBottomSheetHolder.newInstance(
            parent = parent,
            dataType = dataType,
            onItemClickListener = onItemClickListener
        )
    }
}
