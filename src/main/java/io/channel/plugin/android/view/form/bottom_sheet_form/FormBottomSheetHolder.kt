/*
 * Displays one selectable value as formatted text with a check image, and forwards row taps to the
 * callback given at creation.
 */
package io.channel.plugin.android.view.form.bottom_sheet_form

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordavel.channel.plugin.android.databinding.ChHolderBottomSheetFormBinding
import io.channel.plugin.android.base.view.BaseViewHolder
import io.channel.plugin.android.extension.format
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.view.form.bottom_sheet_form.model.SelectFormItem

internal class FormBottomSheetHolder(
    binding: ChHolderBottomSheetFormBinding,
    private val dataType: DataType,
    onItemClickListener: (SelectFormItem) -> Unit
) : BaseViewHolder<ChHolderBottomSheetFormBinding>(binding) {

    companion object {
        /**
         * Inflates the row layout against parent without attaching it, as RecyclerView expects of
         * new holders.
         */
        fun newInstance(
            parent: ViewGroup,
            dataType: DataType,
            onItemClickListener: (SelectFormItem) -> Unit
        ): FormBottomSheetHolder {
            return FormBottomSheetHolder(
                binding = ChHolderBottomSheetFormBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false),
                dataType = dataType,
                onItemClickListener = onItemClickListener
            )
        }
    }

    /**
     * Last bound item. The single click listener set in init reads it, so a recycled holder
     * reports its current row, and taps before the first bind do nothing.
     */
    private var item: SelectFormItem? = null

    init {
        binding.root.setOnClickListener {
            item?.let { onItemClickListener(it) }
        }
    }

    fun bind(item: SelectFormItem) {
        this.item = item

        with(binding) {
            chTextHolderBottomSheetForm.text = item.data.format(root.context, dataType)
            // INVISIBLE rather than GONE keeps the image's layout space in unselected rows.
            chImageHolderBottomSheetForm.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
        }
    }
}
