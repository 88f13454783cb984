/*
 * Plain holder pairing an arbitrary option value with its selection flag.
 */
package io.channel.plugin.android.view.form.bottom_sheet_form.model

data class SelectFormItem(
    val data: Any?,
    val selected: Boolean,
)
