/*
 * Shows a bottom sheet that cannot be dragged, in which the user picks a date and then either
 * submits it as an ISO local date string or clears it. The chosen date lives in zonedDateTime,
 * seeded from the given timestamp, or the current time when it is null, in the system zone. Each
 * picker change rewrites it, and resolveDateTime mirrors it into the calendar field. Submit and
 * clear both report to onClickListener, with the text or with null, and then dismiss.
 */
package io.channel.plugin.android.view.form

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.databinding.ChComponentDatePickerBinding
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog
import io.channel.org.threeten.bp.Instant
import io.channel.org.threeten.bp.ZoneId
import io.channel.org.threeten.bp.format.DateTimeFormatter
import io.channel.plugin.android.selector.ColorSelector
import io.channel.plugin.android.util.DateFormatStrategy
import io.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.view.base.ChDatePicker

internal class ChDatePickerBottomSheet (
    context: Context,
    timestamp: Long?,
    private val onClickListener: (date: String?) -> Unit
): BaseBottomSheetDialog(context) {
    private val binding = ChComponentDatePickerBinding.inflate(LayoutInflater.from(context))

    private val datePicker: ChDatePicker
    private var zonedDateTime = Instant.ofEpochMilli(timestamp ?: TimeUtils.currentTimestamp)
        .atZone(ZoneId.systemDefault())

    init {
        datePicker = binding.chDatePickerDatePicker

        /**
         * modify behaviors for bottom sheet
         */
        behavior.skipCollapsed = false
        behavior.isDraggable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addContentView(binding.root)

        // bind button color set
        ColorSelector.bindFormSubmitButtonColorSet(context) {
            binding.chButtonDatePickerSubmit.setBackColor(it.backColor)
            binding.chButtonDatePickerSubmit.setContentColor(it.textColor)
            binding.chButtonDatePickerClear.setContentColor(it.textColor)
        }.bind(this, BindAction.BIND_COLOR)

        // bind close icon
        binding.chButtonDatePickerClose.setOnClickListener { dismiss() }
        // setup date picker
        with (binding.chButtonDatePickerCalendar) {
            style = ChTextField.Style.HIGHLIGHT
            inputType = ChTextField.InputType.NULL
        }
        datePicker.run {
            visibility = View.VISIBLE
            // The picker's month is zero-based while the date object's is one-based, so March goes
            // in as 2 and a reported 2 comes back as withMonth(3). Year, month and day are set in
            // that order so the day lands on the target month. From January 31, picking February
            // 15 first clamps the date to the last day of February and then sets 15, whereas
            // setting the day first could ask for a day the current month lacks, which throws.
            init(
                zonedDateTime.year,
                zonedDateTime.monthValue - 1,
                zonedDateTime.dayOfMonth
            ) { _, year, month, dayOfMonth ->
                zonedDateTime = zonedDateTime
                    .withYear(year)
                    .withMonth(month + 1)
                    .withDayOfMonth(dayOfMonth)
                resolveDateTime()
            }
        }

        // bind cta button
        binding.chButtonDatePickerSubmit.setOnClickListener {
            // ISO_LOCAL_DATE yields a year-month-day string with no time or zone.
            onClickListener(zonedDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE))
            dismiss()
        }
        binding.chButtonDatePickerClear.setOnClickListener {
            onClickListener(null)
            dismiss()
        }

        resolveDateTime()
    }

    private fun resolveDateTime() {
        val timestamp = zonedDateTime.toInstant().toEpochMilli()
        binding.chButtonDatePickerCalendar.run {
            setText(TimeUtils.formatDate(context, timestamp, dateFormatStrategy = DateFormatStrategy.ISO))
        }
    }
}
