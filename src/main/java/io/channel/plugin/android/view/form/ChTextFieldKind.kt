package io.channel.plugin.android.view.form

/**
 * A text input of the follow-up form: ChTextField or ChMobileNumberInput.
 */
internal interface ChTextFieldKind {
    var onTextChangedListener: ((String) -> Unit)?
    var style: ChTextField.Style
    var readOnly: Boolean
    var hasError: Boolean
    val text: String?

    fun focus()
}
