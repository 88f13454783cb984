/*
 * Wraps one ChTextField, passing its hint key, error flag and text through and forwarding taps on
 * its contents to onClickListener.
 */
package io.channel.plugin.android.view.form

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.dordavel.channel.plugin.android.databinding.ChComponentSelectorFieldBinding

import io.channel.plugin.android.base.view.BaseView

internal class ChSelectorField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseView<ChComponentSelectorFieldBinding>(context, attrs, defStyle) {

    override fun initBinding(): ChComponentSelectorFieldBinding =
        ChComponentSelectorFieldBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        clipChildren = false

        // If no onClickListener is set, the tap does nothing.
        binding.chTextSelectorField.onContentsClickListener = {
            onClickListener?.invoke()
        }
    }

    var hintKey: String?
        set(value) { hintKeyField.hintKey = value }
        get() = hintKeyField.hintKey

    var hasError: Boolean
        set(value) { hasErrorField.hasError = value }
        get() = hasErrorField.hasError

    var onClickListener: (() -> Unit)? = null

    fun setText(text: String?) {
        binding.chTextSelectorField.setText(text)
    }

    /**
     * This field and hasErrorField point to the same ChTextField.
     */
    private val hintKeyField: ChTextField = binding.chTextSelectorField

    private val hasErrorField: ChTextField = binding.chTextSelectorField
}
