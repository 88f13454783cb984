/*
 * Converts a zoned date-time string with optional seconds and fraction to epoch milliseconds. It
 * returns null for any string that fails to parse.
 */
package io.channel.plugin.android.util

import io.channel.org.threeten.bp.ZonedDateTime
import io.channel.org.threeten.bp.format.DateTimeFormatter
import io.channel.org.threeten.bp.format.DateTimeFormatterBuilder

internal object DateTimeUtils {

    fun isoDateToEpochMilli(isoDateTime: String): Long? = runCatching {
        // A new formatter is built on every call; its two optional sections accept either a two-
        // or three-digit fraction, both ending in a zone name parsed by the z pattern.
        ZonedDateTime
            .parse(
                isoDateTime,
                DateTimeFormatterBuilder()
                    .appendOptional(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm[:ss][.SS]z"))
                    .appendOptional(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm[:ss][.SSS]z"))
                    .toFormatter()
            )
            .toInstant()
            .toEpochMilli()
    }
        .getOrNull()
}
