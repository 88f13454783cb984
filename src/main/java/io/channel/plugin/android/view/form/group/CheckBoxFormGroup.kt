/*
 * Renders a multi-select list with one checkbox per option value and caches the checked options as
 * a list. A map keyed by option value links the two directions. Each checkbox change rebuilds the
 * selection from the map, and handleData walks the same map to set each box from an incoming list.
 */
package io.channel.plugin.android.view.form.group

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import io.channel.plugin.android.extension.format
import io.channel.plugin.android.extension.nullIfEmpty
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.view.form.ChCheckBox

internal class CheckBoxFormGroup(
    context: Context,
    title: String?,
    required: Boolean,
    private val dataType: DataType,
    valueList: List<Any>?,
    stepIndex: Int
) : FormGroup(context, title, required, true, stepIndex) {

    /**
     * The map keeps insertion order, which follows valueList. Cached selections therefore list
     * options in option order, not in the order they were clicked.
     */
    private val checkboxViewMap = linkedMapOf<Any, ChCheckBox>()

    init {
        // A null valueList adds no checkboxes, so the group is left empty.
        valueList?.map { item ->
            ChCheckBox(context).apply {
                this.text = item.format(context, dataType)
                this.onCheckedListener = { resolveValues() }
            }.also {
                this.checkboxViewMap[item] = it
            }
        }?.forEach {
            this.container.addView(it, -1, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ))
        }
    }

    private fun resolveValues() {
        // For example, checking the first and third of options A, B and C caches [A, C]. The list
        // passes through nullIfEmpty before it reaches cacheData.
        cacheData(
            this.checkboxViewMap.filter {
                it.value.checked
            }.map {
                it.key
            }.toList()
                .nullIfEmpty()
        )
    }

    override fun handleData(data: Any?, previousGroupCompleted: Boolean) {
        // Any non-list data, including null, unchecks every box. List entries that match no option
        // are ignored.
        if (data is List<*>) {
            this.checkboxViewMap.forEach {
                it.value.checked = data.contains(it.key)
            }
        } else {
            this.checkboxViewMap.forEach {
                it.value.checked = false
            }
        }
    }
}
