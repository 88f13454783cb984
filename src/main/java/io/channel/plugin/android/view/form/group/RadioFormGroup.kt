/*
 * One radio button per option, each labelled with the option formatted for `dataType`. Checking a
 * button caches its option and unchecking caches null. `handleData` checks only the button whose
 * key equals the value.
 */
package io.channel.plugin.android.view.form.group

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import io.channel.plugin.android.extension.format
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.view.form.ChRadioButton

internal class RadioFormGroup(
    context: Context,
    title: String?,
    isRequired: Boolean,
    private val dataType: DataType,
    options: List<Any>?,
    index: Int,
) : FormGroup(context, title, isRequired, true, index) {

    /**
     * Keys are the options in insertion order. If two options are equal, the later button replaces
     * the earlier one in the map, but both stay in the container.
     */
    private val radioViewMap: LinkedHashMap<Any, ChRadioButton> = LinkedHashMap()

    init {
        options?.forEach { option ->
            ChRadioButton(context).apply {
                text = option.format(context, dataType)
                onCheckedListener = { _, isChecked ->
                    cacheData(if (isChecked) option else null)
                }
            }.also {
                radioViewMap[option] = it
                container.addView(
                    /* child = */ it,
                    /* index = */ -1,
                    /* params = */ LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT),
                )
            }
        }
    }

    override fun handleData(data: Any?, updateView: Boolean) {
        radioViewMap.forEach {
            // Compared with `==` on both paths; null or an unmatched value leaves every button
            // unchecked.
            it.value.checked = it.key == data
        }
    }
}
