/*
 * Edits an email address in a text field that may be read-only and may pass focus on to the next
 * field. The field is set up once at construction. handleData fills it only when
 * previousGroupCompleted is true, and only then attaches the listener that caches edits. onRelease
 * detaches that listener. setFocus, from FocusableFormGroup, moves keyboard focus into the field.
 */
package io.channel.plugin.android.view.form.group

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.extension.nullIfEmpty
import io.channel.plugin.android.view.form.ChTextField

@SuppressLint("ViewConstructor")
internal class EmailFormGroup(
    context: Context,
    title: String?,
    required: Boolean,
    override val readOnly: Boolean,
    stepIndex: Int,
    override val canFocus: Boolean
) : FormGroup(context, title, required, false, stepIndex), FocusableFormGroup {

    /**
     * Read-only fields use the DIM style. canFocus picks the keyboard action: Next when true, Done
     * otherwise.
     */
    private val textField: ChTextField = ChTextField(context).apply {
        hintKey = "ch.profile_form.placeholder"
        this.readOnly = this@EmailFormGroup.readOnly
        style = this.readOnly.ifTrue(ChTextField.Style.DIM, ChTextField.Style.NORMAL)
        this.inputType = ChTextField.InputType.EMAIL
        this.setImeOptions(canFocus.ifTrue(EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE))
    }

    init {
        container.addView(
            this.textField,
            -1,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        )
    }

    override fun handleData(data: Any?, previousGroupCompleted: Boolean) {
        // A call with false leaves both the text and any listener already attached untouched.
        if (previousGroupCompleted) {
            textField.apply {
                setText(data?.toString())
                // Each edit passes through nullIfEmpty before it is cached.
                onTextChangedListener = { newText ->
                    cacheData(newText.nullIfEmpty())
                }
            }
        }
    }

    override fun handleError(error: String?) {
        super.handleError(error)
        textField.hasError = error != null
    }

    override fun onRelease() {
        // Once the listener is removed, text changes no longer reach cacheData. A later handleData
        // call with previousGroupCompleted true attaches it again.
        this.textField.onTextChangedListener = null
    }

    /**
     * Called through FocusableFormGroup. It gives the text field keyboard focus.
     */
    override fun setFocus() {
        this.textField.focus()
    }
}
