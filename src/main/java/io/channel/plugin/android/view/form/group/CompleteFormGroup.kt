/*
 * Shows a read-only summary of a form field in one text view, formatted by field type. setData
 * passes the value given at construction to the base class in place of its argument. handleData
 * colours and formats whatever data it receives. handleError is a no-op, so no error state is ever
 * drawn.
 */
package io.channel.plugin.android.view.form.group

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.util.ParseUtils
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.textview.ChTextView
import io.channel.plugin.android.extension.format
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.model.enumerate.FormGroupType

internal class CompleteFormGroup(
    context: Context,
    title: String?,
    required: Boolean,
    private val type: FormGroupType,
    private val dataType: DataType,
    private val value: Any?,
    stepIndex: Int
) : FormGroup(context, title, required, true, stepIndex) {

    /**
     * Text is 15sp with 5dp of extra line spacing. applyDimension converts the dp amount to pixels
     * using the display density, and the 1f multiplier keeps the normal spacing.
     */
    private val textView: ChTextView = ChTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics), 1f)
    }

    /**
     * The MOBILE_NUMBER type wins over dataType. With dataType LIST, each element is formatted and
     * the results are joined, so [a, b] becomes "a, b". Anything else is formatted as a single
     * value.
     */
    private fun formatValue(value: Any?) = when {
        this.type == FormGroupType.MOBILE_NUMBER ->
            ParseUtils.formatPhoneNumber(this.context, value?.toString())

        (this.dataType == DataType.LIST) && (value is List<*>) -> {
            value.map {
                it.format(this.context, this.dataType)
            }.joinToString(", ")
        }

        else -> value.format(this.context, this.dataType)
    }

    init {
        this.container.addView(
            this.textView,
            -1,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        )
    }

    override fun handleData(data: Any?, previousGroupCompleted: Boolean) {
        textView.apply {
            // Null data selects ch_txt_black_dark and any other value selects
            // ch_txt_black_darkest, so an empty answer is coloured differently from a filled one.
            val color = ColorSpec.Semantic((data == null).ifTrue(R.color.ch_txt_black_dark, R.color.ch_txt_black_darkest))
            setTextColor(color)
            // orElse supplies the empty-value text, looked up in the current settings language, in
            // place of a missing formatted result.
            text = formatValue(data).orElse(ResUtils.getString(context, SettingsStore.get().language.get(), "ch.form.input.empty_value"))
        }
    }

    // override handleError to do nothing, has no editable field
    override fun handleError(error: String?) {
    }

    override fun setData(data: Any?) {
        // The argument is discarded. This group always hands its constructor value upward instead.
        super.setData(this.value)
    }
}
