/*
 * Rewrites an editable's text as a phone number formatted for the given country while keeping the
 * cursor next to the same digit. Each call clears the as-you-type formatter, replays every
 * non-separator character, then swaps the result into the editable.
 */
package com.dordavel.channel.plugin.android.util.mobile

import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.Selection
import com.dordavel.com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.dordavel.com.google.i18n.phonenumbers.PhoneNumberUtil

class MobileNumberFormatter(countryCode: String) {
    private var formatter: AsYouTypeFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode)

    fun format(s: Editable) {
        reformat(s, Selection.getSelectionEnd(s))?.let { formatted ->
            val rememberedPosition = formatter.rememberedPosition
            s.replace(0, s.length, formatted, 0, formatted.length)
            // The cursor is restored only if the editable ended up holding exactly the formatted
            // text.
            if (!formatted.equals(s.toString())) return
            Selection.setSelection(s, rememberedPosition)
        }
    }

    private fun getFormattedNumber(digit: Char, rememberPosition: Boolean): String {
        return if (rememberPosition) formatter.inputDigitAndRememberPosition(digit)
        else formatter.inputDigit(digit)
    }

    /**
     * Returns null for empty or separator-only text, so format leaves those unchanged.
     */
    private fun reformat(s: CharSequence, cursor: Int): String? {
        val curIndex = cursor - 1
        var formatted: String? = null
        var lastNonSeparator: Char = 0.toChar()
        var hasCursor = false
        formatter.clear()

        s.indices.forEach { i ->
            val nextChar = s[i]

            // Input lags one character behind, so a digit is sent only once the loop knows whether
            // the cursor falls after it.
            if (PhoneNumberUtils.isNonSeparator(nextChar)) {
                if (lastNonSeparator != 0.toChar()) {
                    formatted = getFormattedNumber(lastNonSeparator, hasCursor)
                    hasCursor = false
                }
                lastNonSeparator = nextChar
            }

            // For example, with "12" and cursor 1, curIndex is 0. The loop marks '1', so '1' is
            // sent with remember set and '2' without it.
            if (i == curIndex) {
                hasCursor = true
            }
        }

        if (lastNonSeparator != 0.toChar()) {
            formatted = getFormattedNumber(lastNonSeparator, hasCursor)
        }
        return formatted
    }
}
