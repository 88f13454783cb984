package io.channel.plugin.android.feature.chat.binder

import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.selector.BotSelector
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.ManagerStore
import com.dordavel.channel.plugin.android.store.binder.Binder3

import io.channel.plugin.android.model.entity.ProfileEntity

/**
 * The chat's title and avatars: its assigned manager; a support bot holding it; else the channel
 * with its operators (when it shows operator profiles). onChange hears them whenever the chat,
 * the channel or the managers change.
 */
class ChatTitleBinder(
    private var userChat: UserChat,
    private val onChange: (List<ProfileEntity>, String?) -> Unit,
) {
    private val binder = Binder3(
        ChannelStore.get().channelState,
        ManagerStore.get().managers,
        ManagerStore.get().operators,
    ).bind { _, _, _ -> notifyChange() }

    fun setUserChat(userChat: UserChat) {
        this.userChat = userChat
        notifyChange()
    }

    fun unbind() {
        binder.unbind()
    }

    private fun notifyChange() {
        val channel = ChannelStore.get().channelState.get()
        val assignee = userChat.assigneeId?.let { ManagerStore.get().managers.get(it) }
        val bot = BotSelector.getDefaultBot()?.takeIf { userChat.handling?.type == "supportBot" }
        when {
            assignee != null -> onChange(listOf(assignee), assignee.name)
            bot != null -> onChange(listOf(bot), bot.name)
            else -> {
                val operators = ManagerStore.get().operators.get().orEmpty()
                    .takeIf { channel?.showOperatorProfile == true && it.isNotEmpty() }
                onChange(operators?.toList() ?: listOfNotNull(channel), channel?.name)
            }
        }
    }
}
