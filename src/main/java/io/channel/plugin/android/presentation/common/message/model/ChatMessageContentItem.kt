/*
 * Wraps a message and its user chat as a list or popup item. The message id, chat id and text come
 * straight from the message. The name and avatar come from the author profile ProfileSelector
 * gives for it.
 */
package io.channel.plugin.android.presentation.common.message.model

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.UserChat

import io.channel.plugin.android.selector.ProfileSelector

/**
 * A chat's message as a list or popup shows it, with its author's profile.
 */
class ChatMessageContentItem(
    val message: Message,
    val userChat: UserChat?,
) : MessageContentItem {
    val messageId: String?
        get() = message.id

    /**
     * The profile is looked up again on each read.
     */
    override val name: String?
        get() = ProfileSelector.getMessageAuthorProfile(message).name

    override val avatarUrl: String?
        get() = ProfileSelector.getMessageAuthorProfile(message).avatarUrl

    override val chatId: String?
        get() = message.chatId

    override val plainText: String?
        get() = message.plainText
}
