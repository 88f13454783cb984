/*
 * Draws a toggle with an optional label. Tapping the root flips checked, whose setter restyles the
 * border, and then passes the new state to an optional listener. A tap on a checked button
 * unchecks it.
 */
package io.channel.plugin.android.view.form

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChComponentRadioButtonBinding
import com.dordavel.channel.plugin.android.util.Utils

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.model.color.ColorSpec

internal class ChRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseView<ChComponentRadioButtonBinding>(context, attrs, defStyle) {

    override fun initBinding(): ChComponentRadioButtonBinding =
        ChComponentRadioButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The click lambda reads checked and onCheckedListener only when a tap happens, after their
     * initializers below have run.
     */
    init {
        binding.root.setOnClickListener {
            this.checked = !checked
            onCheckedListener?.let {
                it.invoke(this, checked)
            }
        }
    }

    /**
     * Setting this in code restyles the border but does not call onCheckedListener. The border is
     * 5dp when checked and 2dp when not. The initializer doesn't run the setter, so until the
     * first set the border comes from the layout.
     */
    var checked: Boolean = false
        set(value) {
            field = value
            binding.chLayoutRadioButton.setBorderWidth(
                Utils.dpToPx(context, value.ifTrue(5f, 2f))
            )
            binding.chLayoutRadioButton.setBorderColor(
                ColorSpec.Semantic(
                    colorResId = when (value) {
                        true -> R.color.ch_bgtxt_green_normal
                        false -> R.color.ch_bg_black_dark
                    }
                )
            )
        }

    /**
     * A null label hides the text view and any other value shows it.
     */
    var text: String? = null
        set(value) {
            field = value
            with(binding.chTextRadioButton) {
                if (value == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = value
                }
            }
        }

    var onCheckedListener: ((button: ChRadioButton, checked: Boolean) -> Unit)? = null
}
