package io.channel.plugin.android.model.etc

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.UserChat

import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

/**
 * A message to pop up while the messenger is closed. A chat message (priority 1) replaces a
 * marketing one (priority 0), not the other way round.
 */
class PopupMessage private constructor(
    val item: ChatMessageContentItem,
    val priority: Int,
) {
    companion object {
        @JvmStatic
        fun newInstance(message: Message, userChat: UserChat?): PopupMessage =
            PopupMessage(ChatMessageContentItem(message, userChat), if (message.marketing != null) 0 else 1)
    }
}
