package io.channel.plugin.android.view.form.group

/**
 * A form group with a text input that the keyboard's next action can move to.
 */
internal interface FocusableFormGroup {
    val readOnly: Boolean
    val canFocus: Boolean

    fun setFocus()
}
