/*
 * Reports click and long-click on a chat by its non-null id.
 */
package io.channel.plugin.android.feature.lounge.screens.chats.listener;

import org.jetbrains.annotations.NotNull;

public interface OnChatItemClickListener {

    void onClick(@NotNull String chatId);

    void onLongClick(@NotNull String chatId);
}
