/*
 * Formats epoch-millisecond timestamps into localized date, time, datetime and relative strings
 * for Korean, Japanese and English, and compares timestamps by day, minute and year. One object
 * holds lazily created SimpleDateFormat instances and a server clock offset. syncServerTime sets
 * the offset, and currentTimestamp adds it, so every default "now" in these methods follows server
 * time. formatDatetime and formatOperationTime build their output from formatDate and formatTime,
 * and formatDate uses isSameDate and isSameYear to decide which parts to drop. Formatting uses the
 * device's default time zone, while parseDate reads dates as UTC midnight.
 */
package io.channel.plugin.android.util

import android.content.Context
import android.text.format.DateFormat

import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.util.ResUtils

import io.channel.org.threeten.bp.Instant
import io.channel.org.threeten.bp.LocalDate
import io.channel.org.threeten.bp.ZoneId
import io.channel.org.threeten.bp.ZoneOffset
import io.channel.org.threeten.bp.format.DateTimeFormatter
import io.channel.plugin.android.enumerate.DayOfWeek
import io.channel.plugin.android.extension.oneOf
import io.channel.plugin.android.extension.orElse

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

internal object TimeUtils {
    // Difference between server time and local device time, in milliseconds
    private var serverTimeOffset = 0L

    /**
     * Korean and Japanese 12-hour patterns put the AM/PM marker before the hour, Japanese with no
     * space. TIME_24 also serves as the per-minute comparison key in isSameMinute.
     */
    private val TIME_12_KO by lazy { SimpleDateFormat("a h:mm", Locale.KOREA) }
    private val TIME_12_JA by lazy { SimpleDateFormat("ah:mm", Locale.JAPAN) }
    private val TIME_12 by lazy { SimpleDateFormat("h:mm a", Locale.US) }
    private val TIME_24 by lazy { SimpleDateFormat("HH:mm", Locale.US) }

    // The '%s' placeholders are filled with localized unit labels after formatting
    private val DATE_KO by lazy { SimpleDateFormat("M'%s' d'%s'", Locale.ENGLISH) }
    private val DATE_JA by lazy { SimpleDateFormat("M'%s'd'%s'", Locale.ENGLISH) }
    private val DATE by lazy { SimpleDateFormat("MMM d", Locale.ENGLISH) }
    /**
     * ISO_DATE is both the output of the ISO strategy and the per-day key in isSameDate; YEAR is
     * likewise reused as the key in isSameYear.
     */
    private val ISO_DATE by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH) }
    private val YEAR by lazy { SimpleDateFormat("yyyy", Locale.ENGLISH) }
    /**
     * Produces the four-digit year followed by a literal %s, which formatDate then fills with the
     * localized year label.
     */
    private val YEAR_TRANSLATED by lazy { SimpleDateFormat("yyyy'%s'", Locale.ENGLISH) }

    /**
     * Until syncServerTime has run, the offset is 0 and this equals the device clock.
     */
    val currentTimestamp: Long
        get() = System.currentTimeMillis() + serverTimeOffset

    @JvmStatic
    @JvmOverloads
    fun formatDate(
        context: Context,
        timestamp: Long?,
        language: Language = Language.ENGLISH,
        dateFormatStrategy: DateFormatStrategy = DateFormatStrategy.DEFAULT,
        currentTime: Long = this.currentTimestamp,
        specificDate: (() -> String)? = null,
    ): String {
        if (timestamp == null) {
            return ""
        }

        // On the same day, specificDate wins under any strategy. Under DEFAULT without it the
        // result is empty, so formatDatetime shows only the time. Other strategies fall through
        // and print the full date.
        if (isSameDate(timestamp, currentTime)) {
            if (specificDate != null) {
                return specificDate.invoke()
            } else if (dateFormatStrategy == DateFormatStrategy.DEFAULT) {
                return ""
            }
        }

        // ISO output ignores both language and the current-year rule.
        if (dateFormatStrategy == DateFormatStrategy.ISO) {
            return ISO_DATE.format(timestamp)
        }

        // DEFAULT and DATE_FIXED drop the year within the current year; any other non-ISO strategy
        // always keeps it.
        val year = if (dateFormatStrategy.oneOf(DateFormatStrategy.DEFAULT, DateFormatStrategy.DATE_FIXED) && isSameYear(timestamp, currentTime)) {
            null
        } else if (language == Language.KOREAN || language == Language.JAPANESE) {
            YEAR_TRANSLATED.format(timestamp).format(ResUtils.getString(context, language, "ch.year"))
        } else {
            YEAR.format(timestamp)
        }

        // This when is used as a value without an else, so every Language value needs a branch
        // here.
        val date = when (language) {
            Language.KOREAN -> DATE_KO.format(timestamp).format(
                ResUtils.getString(context, language, "ch.month"),
                ResUtils.getString(context, language, "ch.day")
            )
            Language.JAPANESE -> DATE_JA.format(timestamp).format(
                ResUtils.getString(context, language, "ch.month"),
                ResUtils.getString(context, language, "ch.day")
            )
            Language.ENGLISH -> DATE.format(timestamp)
        }

        // Korean joins year and date with spaces, Japanese with no separator, and the remaining
        // branch puts the date first and the year after a comma.
        return when (language) {
            Language.KOREAN -> listOfNotNull(year, date).joinToString(" ")
            Language.JAPANESE -> listOfNotNull(year, date).joinToString("")
            else -> listOfNotNull(date, year).joinToString(", ")
        }
    }

    fun formatDatetime(
        context: Context,
        timestamp: Long?,
        language: Language,
        dateFormatStrategy: DateFormatStrategy = DateFormatStrategy.DEFAULT
    ): String {
        // Reads the device's 24-hour clock setting and delegates to the overload below.
        return formatDatetime(context, timestamp, language, DateFormat.is24HourFormat(context), dateFormatStrategy)
    }

    @JvmStatic
    @JvmOverloads
    fun formatDatetime(
        context: Context,
        timestamp: Long?,
        language: Language,
        is24HourFormat: Boolean,
        dateFormatStrategy: DateFormatStrategy = DateFormatStrategy.DEFAULT
    ): String {
        val date = formatDate(context, timestamp, language, dateFormatStrategy)
        val time = formatTime(timestamp, language, is24HourFormat)
        // When the date part is empty (same day under DEFAULT), trim removes the leading space. A
        // null timestamp makes both parts empty, giving "".
        return "$date $time".trim()
    }

    @JvmStatic
    @JvmOverloads
    fun formatOperationTime(
        context: Context,
        language: Language,
        is24HourFormat: Boolean,
        timestamp: Long,
        default: Long = currentTimestamp,
    ): String {
        // Only times strictly after the reference produce text; zero or past values yield "".
        if (timestamp == 0L || timestamp <= default) {
            return ""
        }

        val currentDate = Instant.ofEpochMilli(default).atZone(ZoneId.systemDefault()).toLocalDate()
        val targetDate = Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDate()
        // Counts calendar days in the system zone, not 24-hour spans. For example, 23:00 to 01:00
        // the next day gives 1, which selects the tomorrow label.
        val between = (targetDate.toEpochDay() - currentDate.toEpochDay()).toInt()
        // The prefix is empty for the same day, the tomorrow label for the next day, and a weekday
        // label for 2 to 6 days ahead. A blank label is dropped, and the suffix depends on
        // language.
        val when_ = when {
            between == 0 -> null
            between == 1 -> ResUtils.getString(context, language, "ch.tomorrow")
            between < 7 -> {
                val calendar = Calendar.getInstance()
                calendar.time = Date(timestamp)
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is read in the
                // default time zone.
                val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                ResUtils.getString(context, language, DayOfWeek.fromIndex(dayOfWeek).key)
            }
            else -> null
        }?.takeIf { it.isNotBlank() }?.let { dayOfWeek ->
            if (language == Language.KOREAN) {
                "$dayOfWeek "
            } else if (language == Language.ENGLISH) {
                "$dayOfWeek, "
            } else {
                dayOfWeek
            }
        }.orEmpty()
        // Within a week only the clock time follows the prefix. At 7 or more days the prefix is
        // empty and formatDate prints the date against the same reference, so it never takes its
        // same-day branch.
        val time = if (between < 7) {
            formatTime(timestamp, language, is24HourFormat)
        } else {
            formatDate(context, timestamp, language, currentTime = default)
        }

        // The combined prefix and time fill the placeholder of the localized template.
        return ResUtils.getString(context, language, "ch.response_status.auto").format("$when_$time")
    }

    fun formatRelativeDatetime(
        context: Context,
        timestamp: Long?,
        language: Language?,
        default: Long = currentTimestamp,
    ): String {
        if (timestamp == null || timestamp == 0L) {
            return ""
        }

        // Elapsed milliseconds. A future timestamp gives a negative value, whose minute count is
        // below 1, so it reads as now.
        val between = default - timestamp
        return when {
            TimeUnit.MILLISECONDS.toMinutes(between) < 1 ->
                ResUtils.getString(context, language, "ch.relative_time.now")
            // Units truncate. For example, 90 minutes fails the under-60 minute test, toHours
            // gives 1, and the hour label gets "1".
            TimeUnit.MILLISECONDS.toMinutes(between) < 60 ->
                ResUtils.getString(context, language, "ch.relative_time.minute").format(TimeUnit.MILLISECONDS.toMinutes(between).toString())
            TimeUnit.MILLISECONDS.toHours(between) < 24 ->
                ResUtils.getString(context, language, "ch.relative_time.hour").format(TimeUnit.MILLISECONDS.toHours(between).toString())
            TimeUnit.MILLISECONDS.toDays(between) < 7 ->
                ResUtils.getString(context, language, "ch.relative_time.day").format(TimeUnit.MILLISECONDS.toDays(between).toString())
            else -> {
                // From 7 days back, the output is a zero-padded numeric date; the year is omitted
                // when it matches the reference year, leaving MM-dd.
                val now = Instant.ofEpochMilli(default).atZone(ZoneId.systemDefault()).toLocalDateTime()
                val date = Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDateTime()
                val year = date.year.toString().padStart(4, '0')
                val month = date.monthValue.toString().padStart(2, '0')
                val day = date.dayOfMonth.toString().padStart(2, '0')
                val thisYear = now.year == date.year
                (if (thisYear) StringBuilder() else StringBuilder().append(year).append('-')).append(month)
                    .append('-').append(day).toString()
            }
        }
    }

    @JvmStatic
    fun formatTime(timestamp: Long?, language: Language?, is24HourFormat: Boolean): String {
        return when {
            timestamp == null -> ""
            // The 24-hour setting overrides language; language only picks the 12-hour pattern.
            is24HourFormat -> TIME_24.format(Date(timestamp))
            language == Language.KOREAN -> TIME_12_KO.format(Date(timestamp))
            language == Language.JAPANESE -> TIME_12_JA.format(Date(timestamp))
            else -> TIME_12.format(Date(timestamp))
        }
    }

    @JvmStatic
    fun isSameDate(a: Long?, b: Long?): Boolean {
        return when {
            // Compares the yyyy-MM-dd text of both values in the default time zone.
            a == null || b == null -> false
            else -> ISO_DATE.format(a) == ISO_DATE.format(b)
        }
    }

    @JvmStatic
    fun isSameMinute(a: Long?, b: Long?): Boolean {
        return when {
            a == null || b == null -> false
            // The date check comes first because HH:mm alone repeats every day.
            !isSameDate(a, b) -> false
            else -> TIME_24.format(a) == TIME_24.format(b)
        }
    }

    @JvmStatic
    fun isSameYear(a: Long?, b: Long?): Boolean {
        return when {
            a == null || b == null -> false
            else -> YEAR.format(a) == YEAR.format(b)
        }
    }

    @JvmStatic
    fun syncServerTime(timestamp: Long) {
        val localTimeStamp = System.currentTimeMillis()
        // For example, a server value of 10,000 read when the device shows 9,000 gives an offset
        // of 1,000, which is added to every later currentTimestamp.
        serverTimeOffset = timestamp - localTimeStamp
    }

    @JvmStatic
    fun toMinutes(duration: Long?): Long =
        duration?.let { TimeUnit.MILLISECONDS.toMinutes(it) }.orElse(0L)

    fun parseDate(date: String?): Long? {
        return try {
            // Parses yyyy-MM-dd as midnight UTC. A null input, or any exception during parsing,
            // gives null.
            date?.let {
                LocalDate
                    .parse(it, DateTimeFormatter.ISO_LOCAL_DATE)
                    .atStartOfDay()
                    .toInstant(ZoneOffset.UTC)
                    .toEpochMilli()
            }
        } catch (e: Exception) {
            null
        }
    }
}
