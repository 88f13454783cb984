package io.channel.plugin.android.enumerate

/**
 * How soon the channel says it replies; shortKey is the translation key of the short notice.
 */
enum class ExpectedResponseDelay(val value: String, val shortKey: String) {
    INSTANT("instant", "ch.chat.expect_response_delay.instant.short_description"),
    NORMAL("normal", "ch.chat.expect_response_delay.normal.short_description"),
    DELAYED("delayed", "ch.chat.expect_response_delay.delayed.short_description");

    companion object {
        /**
         * An unknown or missing value counts as NORMAL.
         */
        fun fromValue(value: String?): ExpectedResponseDelay = values().firstOrNull { it.value == value } ?: NORMAL
    }
}
