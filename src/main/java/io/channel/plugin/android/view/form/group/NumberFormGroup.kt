/*
 * Numeric text-field row. An outside `setData` writes the value's string form and installs a
 * listener that parses each edit into a number, or null, and stores it through `cacheData`.
 */
package io.channel.plugin.android.view.form.group

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.view.form.ChTextField

internal class NumberFormGroup(
    context: Context,
    title: String?,
    isRequired: Boolean,
    override val readOnly: Boolean,
    index: Int,
    override val canFocus: Boolean,
) : FormGroup(context, title, isRequired, false, index), FocusableFormGroup {

    override fun setFocus() = textField.focus()

    private val textField = ChTextField(context).apply {
        hintKey = "ch.profile_form.placeholder"
        this.readOnly = readOnly
        style = readOnly.ifTrue(ChTextField.Style.DIM, ChTextField.Style.NORMAL)
        inputType = ChTextField.InputType.NUMBER
        setImeOptions(canFocus.ifTrue(EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE))
    }

    init {
        container.addView(
            /* child = */ textField,
            /* index = */ -1,
            /* params = */ LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT),
        )
    }

    /**
     * Int wins over Double. Examples: "42" gives Int 42; "4.5" gives Double 4.5; "99999999999"
     * overflows Int and becomes a Double; "1e400" parses to infinity, which is not finite, so it
     * gives null. "abc" and "" both give null.
     */
    private fun tryParseNumber(s: String): Number? {
        return if (s.isNotEmpty()) {
            when {
                s.toIntOrNull() != null -> s.toIntOrNull()
                s.toDoubleOrNull()?.isFinite() == true -> s.toDoubleOrNull()
                else -> null
            }
        } else {
            null
        }
    }

    override fun handleData(data: Any?, updateView: Boolean) {
        if (updateView) {
            // Null data passes null to `setText`; any other value is written via `toString()`.
            val numberValue: String? = data?.toString()
            textField.setText(numberValue)
            // Assigned on every outside `setData`, replacing any earlier listener.
            textField.onTextChangedListener = { text ->
                cacheData(tryParseNumber(text))
            }
        }
    }

    override fun handleError(errorMessage: String?) {
        super.handleError(errorMessage)
        textField.hasError = errorMessage != null
    }

    override fun onRelease() {
        // Clearing the listener stops later edits from reaching `cacheData` once the row is
        // released.
        textField.onTextChangedListener = null
    }
}
