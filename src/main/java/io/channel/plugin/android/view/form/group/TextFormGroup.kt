/*
 * Wraps one text field in a form group that can be read-only and can take part in moving focus
 * between fields. The first handleData call fills in the text and only then attaches a change
 * listener, which sends edits to cacheData with empty text turned into null. onRelease detaches
 * that listener again.
 */
package io.channel.plugin.android.view.form.group

import android.annotation.SuppressLint
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.extension.nullIfEmpty
import io.channel.plugin.android.view.form.ChTextField

@SuppressLint("ViewConstructor")
internal class TextFormGroup(
    context: Context,
    name: String?,
    required: Boolean,
    override val readOnly: Boolean,
    order: Int,
    override val canFocus: Boolean,
): FormGroup(
    context,
    name,
    required,
    false,
    order
), FocusableFormGroup {
    private val textField = ChTextField(context).apply {
        hintKey = "ch.profile_form.placeholder"
        this.readOnly = this@TextFormGroup.readOnly
        style = this.readOnly.ifTrue(ChTextField.Style.DIM, ChTextField.Style.NORMAL)
        // With canFocus the keyboard offers a Next action, otherwise Done.
        setImeOptions(canFocus.ifTrue(EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE))
    }

    init {
        container.addView(textField, -1, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
    }

    override fun handleData(value: Any?, initial: Boolean) {
        // Calls with initial false are ignored, so the field keeps whatever the user typed.
        if (initial) {
            textField.setText(value?.toString())
            // Attached after setText, so the initial value is not echoed back to cacheData.
            textField.onTextChangedListener = {
                cacheData(it.nullIfEmpty())
            }
        }
    }

    override fun setFocus() {
        textField.focus()
    }

    override fun handleError(errorMessage: String?) {
        super.handleError(errorMessage)
        textField.hasError = errorMessage != null
    }

    override fun onRelease() {
        // Once cleared, later text changes no longer reach cacheData.
        textField.onTextChangedListener = null
    }
}
