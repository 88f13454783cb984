/*
 * Draws a tappable check box with an optional label, where the checked flag drives both the look
 * and the tick icon. A tap on the root flips checked through its setter, which redraws the box,
 * and only then passes the new value to onCheckedListener.
 */
package io.channel.plugin.android.view.form

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChComponentCheckBoxBinding
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.model.color.ColorSpec

internal class ChCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChComponentCheckBoxBinding>(context, attrs, defStyleAttr) {

    var text: String? = null
        set(value) {
            field = value
            binding.chTextCheckBox.run {
                if (value == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = value
                }
            }
        }

    /**
     * The initializer writes the backing field without running the setter, so until checked is
     * first assigned, the look comes from the layout alone. Checked draws a green fill with the
     * tick shown, and unchecked a white fill with the tick hidden. The border width is chosen by
     * ifTrue and converted from dp to pixels.
     */
    var checked = false
        set(value) {
            field = value
            binding.chLayoutCheckBox.run {
                setBackColor(
                    when (value) {
                        true -> ColorSpec.Semantic(R.color.ch_bgtxt_green_normal)
                        false -> ColorSpec.Semantic(R.color.ch_bg_white_normal)
                    }
                )
                setBorderWidth(Utils.dpToPx(context, value.ifTrue(0f, 2f)))
            }

            binding.chImageCheckBox.run {
                if (value) setVisibility(View.VISIBLE)
                else setVisibility(View.GONE)
            }
        }

    init {
        // Assigning checked from code does not notify the listener; only taps do.
        binding.root.setOnClickListener {
            checked = !checked
            onCheckedListener?.invoke(checked)
        }
    }

    var onCheckedListener: ((Boolean) -> Unit)? = null

    override fun initBinding(): ChComponentCheckBoxBinding {
        return ChComponentCheckBoxBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
