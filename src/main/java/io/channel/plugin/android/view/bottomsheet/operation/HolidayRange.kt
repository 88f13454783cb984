package io.channel.plugin.android.view.bottomsheet.operation

import io.channel.org.threeten.bp.LocalDate
import io.channel.org.threeten.bp.ZoneId
import io.channel.plugin.android.model.api.Holiday

/**
 * Consecutive holidays (yyyy-MM-dd) shown as one range; isToday marks the range that holds today
 * in the channel's time zone when the channel says today is a holiday.
 */
data class HolidayRange(
    val from: LocalDate,
    val to: LocalDate,
    val isToday: Boolean
) {
    companion object {
        fun fromHolidays(holidays: List<Holiday>, todayHoliday: Boolean, timeZoneString: String?): List<HolidayRange> {
            val today = LocalDate.now(timeZoneString?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: ZoneId.systemDefault())
            val ranges = mutableListOf<Pair<LocalDate, LocalDate>>()
            holidays.mapNotNull { runCatching { LocalDate.parse(it.date) }.getOrNull() }.distinct().sorted().forEach { date ->
                val last = ranges.lastOrNull()
                if (last != null && last.second.plusDays(1) == date) {
                    ranges[ranges.size - 1] = last.first to date
                } else {
                    ranges.add(date to date)
                }
            }
            return ranges.map { (from, to) ->
                HolidayRange(from, to, todayHoliday && !today.isBefore(from) && !today.isAfter(to))
            }
        }
    }
}
