/*
 * Extension that derives one line of text for a Message, preferring parsed block text, then the
 * web page URL, then support-bot button labels.
 */
@file:JvmName("MessageKt")

package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.util.MessageParserUtils

fun Message.getPlainText2(): String? {
    // Both parsers need the chat id, so without it the result is null at once.
    val chatId = chatId ?: return null
    // Empty lists turn into null so the elvis chain falls through; two buttons with texts A and B
    // give "[A], [B]".
    return blocks
        ?.ifEmpty { null }
        ?.let { MessageParserUtils.parseBlocks(it, marketing, chatId) }
        ?.plainText
        ?: webPage?.url
        ?: supportBotButtons
            ?.ifEmpty { null }
            ?.joinToString(", ") { button ->
                "[" + MessageParserUtils.parseText(
                    text = button.text,
                    chatId = chatId
                ) + "]"
            }
}
