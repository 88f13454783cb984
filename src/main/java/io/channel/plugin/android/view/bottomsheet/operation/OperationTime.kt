package io.channel.plugin.android.view.bottomsheet.operation

/**
 * One line of the operation hours: the days and their time range.
 */
data class OperationTime(
    val dayLabel: String?,
    val timeLabel: String
)
