package io.channel.plugin.android.presentation.common.message.model

/**
 * A message as a popup or list shows it: its sender and plain text.
 */
interface MessageContentItem {
    val name: String?
    val avatarUrl: String?
    val chatId: String?
    val plainText: String?
}
