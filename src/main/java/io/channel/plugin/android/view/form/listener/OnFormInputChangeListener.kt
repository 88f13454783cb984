/*
 * Reports, by input index, a changed value or a reset error.
 */
package io.channel.plugin.android.view.form.listener

internal interface OnFormInputChangeListener {
    fun onResetError(index: Int)

    fun onValueChange(index: Int, value: Any?)
}
