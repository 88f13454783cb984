package io.channel.plugin.android.util

/**
 * How TimeUtils writes a date: DEFAULT drops today's date and this year, DATE_FIXED drops only this
 * year, ISO gives yyyy-MM-dd, FULL always writes the year.
 */
enum class DateFormatStrategy {
    DEFAULT, ISO, DATE_FIXED, FULL
}
