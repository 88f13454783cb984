package io.channel.plugin.android.enumerate

/**
 * What the channel shows while out of operation: ACTIVE still takes chats as usual.
 */
enum class AwayOption(val value: String) {
    ACTIVE("active"),
    DISABLED("disabled"),
    HIDDEN("hidden");

    companion object {
        /**
         * An unknown or missing value counts as DISABLED.
         */
        fun fromValue(value: String?): AwayOption = values().firstOrNull { it.value == value } ?: DISABLED
    }
}
