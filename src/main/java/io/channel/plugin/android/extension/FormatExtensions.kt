/*
 * Turns a raw value into display text by DataType. Booleans become localized yes/no strings, and
 * DATETIME values given as epoch millis or ISO strings are formatted in the language held by
 * SettingsStore. Everything else falls back to toString, and a null receiver yields null.
 */
package io.channel.plugin.android.extension

import android.content.Context
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.model.enumerate.DataType
import io.channel.plugin.android.util.DateFormatStrategy
import io.channel.plugin.android.util.DateTimeUtils
import io.channel.plugin.android.util.TimeUtils

internal fun Any?.format(context: Context, dataType: DataType): String? {
    return when (dataType) {
        DataType.BOOLEAN ->
            when (this) {
                true -> ResUtils.getString(context, "ch.profile_form.boolean.yes")
                false -> ResUtils.getString(context, "ch.profile_form.boolean.no")
                else -> this?.toString()
            }
        DataType.DATETIME -> {
            // The language is read before the type check, even when the value turns out not to be
            // a date.
            val language = SettingsStore.get().language.get()
            when (this) {
                is Long -> TimeUtils.formatDatetime(context, this, language, DateFormatStrategy.FULL)
                is String -> {
                    var datetime = DateTimeUtils.isoDateToEpochMilli(this)?.let { epoch ->
                        TimeUtils.formatDatetime(context, epoch, language, DateFormatStrategy.FULL)
                    }
                    // An ISO string that isoDateToEpochMilli cannot parse gives null, so the raw
                    // string is shown instead of nothing.
                    if (datetime == null) {
                        datetime = this
                    }
                    datetime
                }
                else -> this?.toString()
            }
        }
        else -> this?.toString()
    }
}
