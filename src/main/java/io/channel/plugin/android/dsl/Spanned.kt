/*
 * Small builders for styled text: spanned runs a block on a fresh builder, and colored spans
 * whatever that block appends.
 */
package io.channel.plugin.android.dsl

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

internal fun spanned(block: SpannableStringBuilder.() -> Unit): CharSequence =
    SpannableStringBuilder().apply(block)

/**
 * Whatever block appends is shown in color.
 */
internal fun SpannableStringBuilder.colored(color: Int, block: SpannableStringBuilder.() -> Unit) {
    val start = length
    block()
    // Exclusive ends keep text appended later outside the colour.
    setSpan(ForegroundColorSpan(color), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
