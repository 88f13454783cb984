/*
 * Treats the receiver string as a resource key and looks up its text through ResUtils, optionally
 * for a given language.
 */
package io.channel.plugin.android.extension

import android.content.Context
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.util.ResUtils

internal fun String.translate(context: Context): String = ResUtils.getString(context, this)

internal fun String.translate(context: Context, language: Language?): String =
    ResUtils.getString(context, language, this)
