package io.channel.plugin.android.enumerate

/**
 * Days of the week in Calendar.DAY_OF_WEEK order (1 = Sunday); key is the day's translation key.
 */
enum class DayOfWeek(val key: String) {
    SUNDAY("ch.out_of_work.sun"),
    MONDAY("ch.out_of_work.mon"),
    TUESDAY("ch.out_of_work.tue"),
    WEDNESDAY("ch.out_of_work.wed"),
    THURSDAY("ch.out_of_work.thu"),
    FRIDAY("ch.out_of_work.fri"),
    SATURDAY("ch.out_of_work.sat");

    companion object {
        @JvmStatic
        fun fromIndex(index: Int): DayOfWeek = values()[(index - 1).mod(7)]
    }
}
