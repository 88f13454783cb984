/*
 * Shows a bottom sheet for picking a date and a time, starting from a given epoch-millisecond
 * value or the current time, and hands the result to a callback. One ZonedDateTime in the system
 * zone holds the selection: the date picker and time picker listeners each replace part of it and
 * then call resolveDateTime, which rewrites both text fields from it. The two fields work as tabs,
 * and switchPicker shows one picker, hides the other and restyles the fields. Submit passes the
 * chosen epoch milliseconds and clear passes null, and both then dismiss the sheet.
 */
package io.channel.plugin.android.view.form

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.databinding.ChComponentDateTimePickerBinding
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog

import io.channel.org.threeten.bp.Instant
import io.channel.org.threeten.bp.ZoneId
import io.channel.org.threeten.bp.ZonedDateTime
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.selector.ColorSelector
import io.channel.plugin.android.util.DateFormatStrategy
import io.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.view.base.ChDatePicker
import io.channel.plugin.android.view.base.ChTimePicker

internal class ChDateTimePickerBottomSheet(
    context: Context,
    value: Long?,
    private val onClickListener: (timestamp: Long?) -> Unit,
) : BaseBottomSheetDialog(context) {

    private val binding = ChComponentDateTimePickerBinding.inflate(LayoutInflater.from(context))
    /**
     * A null value falls back to the current timestamp. It is read in the device's default zone,
     * so the pickers show local calendar fields.
     */
    private var zonedDateTime: ZonedDateTime =
        Instant.ofEpochMilli(value ?: TimeUtils.currentTimestamp).atZone(ZoneId.systemDefault())
    /**
     * The language is read once, when the sheet is built, and is used only to format the time
     * field.
     */
    private val language: Language = SettingsStore.get().language.get()

    /**
     * view
     */
    private val datePicker: ChDatePicker = binding.chDatePickerDateTimePicker

    private val timePicker: ChTimePicker = binding.chTimePickerDateTimePicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(binding.root)

        ColorSelector.bindFormSubmitButtonColorSet(context) { colorSet ->
            binding.chButtonDateTimePickerSubmit.setBackColor(colorSet.backColor)
            binding.chButtonDateTimePickerSubmit.setContentColor(colorSet.textColor)
            binding.chButtonDateTimePickerClear.setContentColor(colorSet.textColor)
        }.bind(this, BindAction.BIND_COLOR)

        with(binding) {
            timePicker.setIs24HourView(DateFormat.is24HourFormat(context))
            chButtonDateTimePickerClose.setOnClickListener { dismiss() }

            chButtonDateTimePickerCalendar.style = ChTextField.Style.HIGHLIGHT
            chButtonDateTimePickerTime.inputType = ChTextField.InputType.NULL
            chButtonDateTimePickerCalendar.inputType = ChTextField.InputType.NULL

            chButtonDateTimePickerCalendar.onContentsClickListener = {
                switchPicker(true)
            }
            chButtonDateTimePickerTime.onContentsClickListener = {
                switchPicker(false)
            }
            // The date picker counts months from zero and ZonedDateTime counts from one, so March
            // is passed as 2 and the listener adds 1 back. withMonth runs before withDayOfMonth,
            // so a day that doesn't exist in the new month is first cut to that month's last day
            // and then replaced by the picked day.
            datePicker.init(
                zonedDateTime.year,
                zonedDateTime.monthValue - 1,
                zonedDateTime.dayOfMonth
            ) { _, year, monthOfYear, dayOfMonth ->
                zonedDateTime = zonedDateTime
                    .withYear(year)
                    .withMonth(monthOfYear + 1)
                    .withDayOfMonth(dayOfMonth)

                resolveDateTime()
            }

            // The initial hour and minute are set before the change listener is attached, so these
            // calls don't reach it.
            chTimePickerDateTimePicker.setHour(zonedDateTime.hour)
            chTimePickerDateTimePicker.setMinute(zonedDateTime.minute)
            // Only the hour and minute are replaced, so the seconds and milliseconds of the
            // starting value remain: starting at 10:15:42.500 and picking 11:00 submits
            // 11:00:42.500.
            timePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
                zonedDateTime = zonedDateTime.withHour(hourOfDay).withMinute(minute)
                resolveDateTime()
            }

            chButtonDateTimePickerSubmit.setOnClickListener {
                onClickListener(zonedDateTime.toInstant().toEpochMilli())
                dismiss()
            }

            chButtonDateTimePickerClear.setOnClickListener {
                onClickListener(null)
                dismiss()
            }
            // Runs last, so the sheet opens on the date picker and both fields get their first
            // text here.
            switchPicker(true)
        }
    }

    /**
     * true shows only the date picker and false shows only the time picker, so exactly one of them
     * is visible after each call.
     */
    private fun switchPicker(isDatePickerFirst: Boolean) {
        with(binding) {
            chButtonDateTimePickerCalendar.style = (
                isDatePickerFirst.ifTrue(
                    ChTextField.Style.HIGHLIGHT,
                    ChTextField.Style.NORMAL
                )
            )
            chButtonDateTimePickerTime.style = (
                isDatePickerFirst.ifTrue(
                    ChTextField.Style.NORMAL,
                    ChTextField.Style.HIGHLIGHT
                )
            )
        }

        timePicker.visibility = if (!isDatePickerFirst) View.VISIBLE else View.GONE
        datePicker.visibility = if (isDatePickerFirst) View.VISIBLE else View.GONE
        resolveDateTime()
    }

    /**
     * Both fields are built from the same timestamp: the date in the ISO strategy and the time by
     * language and the device's 12 or 24 hour setting, the same setting the time picker uses.
     */
    private fun resolveDateTime() {
        zonedDateTime.toInstant().toEpochMilli().let { timestamp ->
            binding.chButtonDateTimePickerCalendar.setText(TimeUtils.formatDate(
                context = context,
                timestamp = timestamp,
                dateFormatStrategy = DateFormatStrategy.ISO
            ))
            binding.chButtonDateTimePickerTime.setText(
                TimeUtils.formatTime(timestamp, language, DateFormat.is24HourFormat(context)))
        }
    }

    /**
     * Turns off dragging on the sheet's behavior and leaves skipCollapsed off.
     */
    init {
        behavior.skipCollapsed = false
        behavior.isDraggable = false
    }
}
