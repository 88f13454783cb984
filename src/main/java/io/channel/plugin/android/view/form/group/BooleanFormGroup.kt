/*
 * Presents a yes/no question as two radio buttons side by side and turns their state into a
 * Boolean form value. When a button is checked, true or false goes to cacheData. When it is
 * unchecked, null goes to cacheData. handleData maps an incoming value back onto both buttons.
 */
package io.channel.plugin.android.view.form.group

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.view.form.ChRadioButton

internal class BooleanFormGroup(
    context: Context,
    title: String?,
    required: Boolean,
    stepIndex: Int
) : FormGroup(context, title, required, true, stepIndex) {

    private val trueView: ChRadioButton = ChRadioButton(context).apply {
        text = ResUtils.getString(context, "ch.profile_form.boolean.yes")
    }

    private val falseView: ChRadioButton = ChRadioButton(context).apply {
        text = ResUtils.getString(context, "ch.profile_form.boolean.no")
    }

    init {
        // The second addView argument is the child index; -1 appends the view at the end.
        container.orientation = LinearLayout.HORIZONTAL
        // Both buttons have width 0 and weight 1, so they split the row into two equal halves
        // whatever their label lengths.
        container.addView(
            this.trueView,
            -1,
            LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f,
            )
        )
        container.addView(
            this.falseView,
            -1,
            LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f,
            )
        )

        // Unchecking either button caches null, which clears the answer instead of switching it to
        // the opposite Boolean.
        this.trueView.onCheckedListener = { _, checked ->
            cacheData(if (checked) true else null)
        }

        this.falseView.onCheckedListener = { _, checked ->
            cacheData(if (checked) false else null)
        }
    }

    override fun handleData(data: Any?, previousGroupCompleted: Boolean) {
        // Only a real Boolean checks a button. Null or any other type, such as the string "true",
        // leaves both buttons unchecked.
        this.trueView.checked = (data == true)
        this.falseView.checked = (data == false)
    }
}
