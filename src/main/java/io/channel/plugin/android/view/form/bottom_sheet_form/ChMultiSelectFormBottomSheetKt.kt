@file:JvmName("ChMultiSelectFormBottomSheetKt")

package io.channel.plugin.android.view.form.bottom_sheet_form

// Removes the value if present, otherwise adds it; a null value is ignored.
fun <T> MutableSet<T>.toggle(value: T?) {
    if (value == null) return
    // remove returns false when the value was absent, so one call both tests and removes.
    if (!remove(value)) add(value)
}
