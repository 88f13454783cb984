/*
 * A chat header view showing the chat title, up to two participant avatars, and a status line
 * about operating hours or expected response time. setState passes a load state to the root view
 * along with a lambda that fills the title and avatars from State. setOperationTimeVisibility
 * picks the status text from one of four cases. The two setters are independent, so the status
 * text can be set before or after the state arrives.
 */
package io.channel.plugin.android.feature.chat.view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.databinding.ChViewChatTitleBinding
import com.dordavel.channel.plugin.android.store.SettingsStore

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.model.entity.ProfileEntity
import io.channel.plugin.android.model.text.TextSpec
import io.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.view.loadingbox.model.LoadState

internal class ChatTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewChatTitleBinding>(context, attrs, defStyleAttr) {
    /**
     * The profile count picks the avatar layout: none hides it, one shows a single avatar, and two
     * or more show the first two as top and bottom avatars.
     */
    data class State(
        val profiles: List<ProfileEntity>,
        val title: String?
    )

    /**
     * The status line cases: ExpectedResponse, AwayActive and OutOfOffice map to translation keys,
     * while NextOperation maps to a formatted time.
     */
    sealed interface OperationTime {
        object OutOfOffice : OperationTime
        object AwayActive : OperationTime
        data class NextOperation(
            val nextOperatingAt: Long
        ) : OperationTime
        data class ExpectedResponse(
            val expectedResponseDelay: ExpectedResponseDelay
        ) : OperationTime
    }

    init {
        // Lets children such as the avatars draw outside this view's bounds.
        clipChildren = false
    }

    override fun initBinding() = ChViewChatTitleBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only the text is changed here; setState is what makes the status line visible. NextOperation
     * text is formatted from its timestamp using the stored language and the device's 12/24-hour
     * setting.
     */
    fun setOperationTimeVisibility(operationTime: OperationTime) {
        when (operationTime) {
            is OperationTime.ExpectedResponse -> binding.chTextChatTitleOperationTime.setTextSpec(
                TextSpec.Translate(operationTime.expectedResponseDelay.shortKey)
            )
            is OperationTime.NextOperation -> binding.chTextChatTitleOperationTime.setTextSpec(
                TextSpec.Plain(
                    TimeUtils.formatOperationTime(
                        context,
                        SettingsStore.get().language.get(),
                        DateFormat.is24HourFormat(context),
                        operationTime.nextOperatingAt
                    )
                )
            )
            OperationTime.AwayActive -> binding.chTextChatTitleOperationTime.setTextSpec(
                TextSpec.Translate("ch.response_status.away_active")
            )
            OperationTime.OutOfOffice -> binding.chTextChatTitleOperationTime.setTextSpec(
                TextSpec.Translate("ch.response_status.out_of_office")
            )
        }
    }

    fun setState(loadState: LoadState<State>) {
        binding.root.setState(loadState) { state ->
            binding.chLayoutChatTitleAvatar.visibility = View.VISIBLE
            binding.chTextChatTitleTitle.setTextSpec(TextSpec.Plain(state.title))
            binding.chTextChatTitleOperationTime.visibility = View.VISIBLE
            // With more than two profiles, only the first two are shown.
            when(state.profiles.size) {
                0 -> {
                    binding.chLayoutChatTitleAvatar.visibility = View.GONE
                    binding.chLayoutChatTitleSingleAvatar.visibility = View.GONE
                    binding.chLayoutChatTitleDoubleAvatar.visibility = View.GONE
                }
                1 -> {
                    binding.chLayoutChatTitleDoubleAvatar.visibility = View.GONE
                    binding.chLayoutChatTitleSingleAvatar.visibility = View.VISIBLE
                    binding.chAvatarChatTitleSingleAvatar.set(state.profiles.single())
                }
                else -> {
                    binding.chLayoutChatTitleSingleAvatar.visibility = View.GONE
                    binding.chLayoutChatTitleDoubleAvatar.visibility = View.VISIBLE
                    binding.chAvatarChatTitleTopAvatar.set(state.profiles[0])
                    binding.chAvatarChatTitleBottomAvatar.set(state.profiles[1])
                }
            }
        }
    }
}
