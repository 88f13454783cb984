/*
 * Fills the form group with a fixed message, looked up by the ch.unknown key, in place of an
 * input. There is nothing to edit or check, so the data and error callbacks do nothing. It passes
 * true where the other groups pass false as the base class's fourth argument.
 */
package io.channel.plugin.android.view.form.group

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.textview.ChTextView
import io.channel.plugin.android.model.color.ColorSpec

@SuppressLint("ViewConstructor")
internal class UnknownFormGroup(
    context: Context,
    name: String?,
    required: Boolean,
    order: Int
): FormGroup(
    context,
    name,
    required,
    true,
    order
) {
    init {
        val view = ChTextView(context).apply {
            setTextColor(ColorSpec.Semantic(R.color.ch_txt_black_dark))
            text = ResUtils.getString(context, "ch.unknown")
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            // Adds 5dp of extra line spacing, converted to pixels for the current screen density,
            // with a multiplier of 1.
            setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics), 1f)
        }

        container.addView(view, -1, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
    }

    override fun handleData(value: Any?, initial: Boolean) = Unit
    override fun handleError(errorMessage: String?) = Unit
}
