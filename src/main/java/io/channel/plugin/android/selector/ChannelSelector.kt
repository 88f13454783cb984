/*
 * Turns the channel store's state, sometimes joined with settings language, support bot, operator
 * and channel operation state, into ready-made values for the chat title, lounge header and
 * operation-time views. Each function wraps its store states in a Binder1, Binder2 or Binder4. The
 * bind lambda receives the state values in the order the states are listed, and the function
 * forwards one derived value or argument list to the caller's action. The Binder goes back to the
 * caller, and nothing is kept here. Only bindChannel skips a null channel; the others map it to
 * defaults.
 */
package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.rest.TimeRange
import com.dordavel.channel.plugin.android.store.ChannelOperationStore
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.ManagerStore
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.store.SupportBotStore
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.store.binder.Binder2
import com.dordavel.channel.plugin.android.store.binder.Binder4
import com.dordavel.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.feature.chat.view.ChatTitleView
import io.channel.plugin.android.feature.lounge.screens.home.view.ChannelNameView
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.view.bottomsheet.operation.HolidayRange
import io.channel.plugin.android.view.bottomsheet.operation.OperationTime
import io.channel.plugin.android.view.button.OperationTimeView


    internal fun bindChannel(
        action1: (Channel) -> Unit,
    ): Binder = Binder1(ChannelStore.get().channelState)
        .bind { channel ->
            if (channel != null) {
                // Runs only for a non-null channel, so a cleared channel state calls nothing.
                action1(channel)
            }
        }

    internal fun bindChannelNameViewType(
        action1: (ChannelNameView.Type) -> Unit,
    ): Binder = Binder1(ChannelStore.get().channelState)
        .bind { channel ->
            val type = if (channel?.coverImageUrl == null)
                // Also taken when the channel itself is null, so Default may receive null; in the
                // else branch the safe call has already proved the channel is non-null.
                ChannelNameView.Type.Default(channel)
            else
                ChannelNameView.Type.EmptyCoverArea(
                    name = channel.name ?: "",
                    color = if (channel.coverImageBright) {
                        // A bright cover gets black and a dark cover gets white; a missing name
                        // becomes an empty string.
                        ChannelNameView.Color.AbsoluteBlack
                    } else {
                        ChannelNameView.Color.AbsoluteWhite
                    }
                )
            action1(type)
        }

    /**
     * Picks one of four title states. An operating channel shows its expected response delay.
     * Otherwise a known next opening time beats an ACTIVE away option, and everything else is
     * OutOfOffice. The language value is taken by the binder but ignored.
     */
    internal fun bindChatOperationTimeState(
        action: (ChatTitleView.OperationTime) -> Unit,
    ): Binder = Binder2(
        ChannelStore.get().channelState,
        SettingsStore.get().language
    )
        .bind { channel, _ ->
            val operationTime = if (channel?.inOperation.orElse(false)) {
                val expectedResponseDelay = ExpectedResponseDelay.fromValue(
                    value = channel?.expectedResponseDelay,
                )
                ChatTitleView.OperationTime.ExpectedResponse(
                    expectedResponseDelay = expectedResponseDelay,
                )
            } else {
                val nextOperatingAt = channel?.nextOperatingAt
                val awayOption = AwayOption.fromValue(
                    value = channel?.awayOption
                )

                when {
                    // For example, inOperation false with nextOperatingAt set and awayOption
                    // ACTIVE still yields NextOperation, because this branch is checked first.
                    nextOperatingAt != null -> {
                        ChatTitleView.OperationTime.NextOperation(
                            nextOperatingAt = nextOperatingAt
                        )
                    }
                    awayOption == AwayOption.ACTIVE -> {
                        ChatTitleView.OperationTime.AwayActive
                    }
                    else -> {
                        // A null channel lands here unless AwayOption.fromValue(null) returns
                        // ACTIVE.
                        ChatTitleView.OperationTime.OutOfOffice
                    }
                }
            }
            action(operationTime)
        }

    /**
     * The action receives, in order: showOperatorProfile, inOperation, response delay, away
     * option, a foreground flag, the next opening time and the operator list; null Boolean fields
     * become false and a null operator collection becomes an empty list.
     */
    internal fun bindOperationState(
        action1: (Boolean, Boolean, ExpectedResponseDelay, AwayOption, Boolean, Long?, List<Manager>) -> Unit,
    ): Binder = Binder4(
        ChannelStore.get().channelState,
        SupportBotStore.get().supportBotState,
        SettingsStore.get().language,
        ManagerStore.get().operators
    )
        .bind { channel, supportBotEntry, _, managers ->
            val awayOption = AwayOption.fromValue(
                value = channel?.awayOption
            )
            val showOperatorProfile = channel?.showOperatorProfile.orElse(false)
            val hasChannelForeground =
                channel?.inOperation == true || awayOption == AwayOption.ACTIVE
            val hasSupportBotForeground = supportBotEntry != null

            // True when the channel is operating, its away option is ACTIVE, or any support bot
            // entry exists; an out-of-hours channel with a support bot entry still reports true.
            val hasForeground = hasChannelForeground || hasSupportBotForeground

            action1(
                showOperatorProfile,
                channel?.inOperation.orElse(false),
                ExpectedResponseDelay.fromValue(
                    value = channel?.expectedResponseDelay
                ),
                awayOption,
                hasForeground,
                channel?.nextOperatingAt,
                managers.orEmpty().toList(),
            )
        }

    internal fun bindOperationTimeViewState(
        action: (OperationTimeView.State) -> Unit,
    ): Binder = Binder1(ChannelStore.get().channelState)
        .bind { channel ->
            val inOperation = channel?.inOperation == true

            // Order matters: scheduling wins even when the channel is not operating, so only
            // unscheduled channels split into Away and Operate24Hours, and a null channel is Away.
            val operationTimeViewState = when {
                channel?.operationTimeScheduling == true -> OperationTimeView.State.ShowingOperationTime
                !inOperation -> OperationTimeView.State.Away
                else -> OperationTimeView.State.Operate24Hours
            }
            action(operationTimeViewState)
        }

    internal fun bindOperationTimes(
        action: (
            String,
            List<OperationTime>,
            List<HolidayRange>
        ) -> Unit
    ): Binder = Binder2(
        ChannelStore.get().channelState,
        ChannelOperationStore.get().channelOperationState
    )
        .bind { channel, channelOperation ->
            val timeZone = channel?.timeZone.orEmpty()
            // Each TimeRange becomes one row with its day message and a formatted time string; a
            // null list gives no rows.
            val operationTimes = channel?.operationTimeRanges
                .orEmpty()
                .map { operationTimeRange: TimeRange ->
                    OperationTime(
                        dayLabel = operationTimeRange.dayOfWeeksMessage,
                        timeLabel = TimeUtils.getTimeRangeString(operationTimeRange)
                    )
                }
            // Gets the raw, possibly null time zone, while the first action argument uses an empty
            // string instead; missing operation state means no holidays and todayHoliday false.
            val holidayRanges = HolidayRange.fromHolidays(
                holidays = channelOperation?.holidays.orEmpty(),
                todayHoliday = channelOperation?.todayHoliday == true,
                timeZoneString = channel?.timeZone
            )

            action.invoke(
                timeZone,
                operationTimes,
                holidayRanges
            )
        }
