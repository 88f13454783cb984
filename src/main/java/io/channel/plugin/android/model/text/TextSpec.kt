package io.channel.plugin.android.model.text

import android.content.Context

import com.dordavel.channel.plugin.android.util.ResUtils

/**
 * Text to show: a translation key (read in the current language, optionally transformed) or
 * plain text.
 */
sealed class TextSpec {
    abstract fun getText(context: Context): CharSequence

    class Translate @JvmOverloads constructor(
        private val key: String,
        private val transform: ((String) -> CharSequence)? = null,
    ) : TextSpec() {
        override fun getText(context: Context): CharSequence =
            ResUtils.getString(context, key).let { transform?.invoke(it) ?: it }
    }

    class Plain(private val text: String?) : TextSpec() {
        override fun getText(context: Context): CharSequence = text.orEmpty()
    }
}
