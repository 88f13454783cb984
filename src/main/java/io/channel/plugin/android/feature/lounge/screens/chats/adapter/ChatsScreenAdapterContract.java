/*
 * Contract for the chat list adapter's model, which takes a new item list together with a Kotlin
 * no-argument callback.
 */
package io.channel.plugin.android.feature.lounge.screens.chats.adapter;

import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface ChatsScreenAdapterContract {

    interface Model {
        void setItems(@NotNull List<ChatMessageContentItem> items, @NotNull Function0<Unit> callback);
    }
}
