/*
 * A text watcher that reformats phone input for the country set last and then reports the
 * resulting text to an optional callback.
 */
package com.dordavel.channel.plugin.android.util.mobile

import android.text.Editable
import android.text.TextWatcher

class MobileNumberTextWatcher(private val onTextChangedListener: ((String) -> Unit)? = null) : TextWatcher {
    private var isSelfChanging: Boolean = false
    private var mobileNumberFormatter: MobileNumberFormatter? = null

    override fun afterTextChanged(s: Editable) {
        // Formatting replaces the editable's content, which fires this callback again. The flag
        // stops that nested call.
        if (isSelfChanging) return
        format(s)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // ignore
    }

    fun format(editable: Editable?) {
        editable?.let {
            isSelfChanging = true
            mobileNumberFormatter?.format(editable)
            isSelfChanging = false
            // The callback runs even before setCountry is called, and in that case it gets the
            // unformatted text.
            onTextChangedListener?.invoke(editable.toString())
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // ignore
    }

    /**
     * This replaces the formatter but does not reformat text already in the field.
     */
    fun setCountry(countryCode: String) {
        mobileNumberFormatter = MobileNumberFormatter(countryCode)
    }
}
