package com.dordavel.channel.plugin.android.activity.chat.binder;

import com.dordavel.channel.plugin.android.enumerate.ChatInteractionState;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.TimerStore;
import com.dordavel.channel.plugin.android.store.binder.Binder2;

import io.channel.plugin.android.model.api.Channel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the chat's input bar offers, from the chat, the channel and the clock: a support bot holding
 * the chat blocks input (DISABLE), a marketing chat waits to be started (WAITING), a removed chat
 * is CLOSED, and a closed chat can be restarted (RESTARTABLE) once the channel's reply time after
 * closing has passed; otherwise NORMAL. The callback hears the state whenever one of those changes.
 */
public class ChatInteractionBinder {
    private final Function1<ChatInteractionState, Unit> onChange;
    private final Binder2<Channel, Long> binder;
    private UserChat userChat;
    private boolean typing;

    public ChatInteractionBinder(UserChat userChat, Function1<ChatInteractionState, Unit> onChange) {
        this.userChat = userChat;
        this.onChange = onChange;
        this.binder = new Binder2<>(ChannelStore.get().channelState, TimerStore.get().now);
        this.binder.bind((channel, now) -> onChange.invoke(getState(now)));
    }

    public ChatInteractionState getState(long now) {
        if (userChat == null) return ChatInteractionState.NONE;
        if ("removed".equals(userChat.getState())) return ChatInteractionState.CLOSED;
        if (userChat.getHandling() != null) {
            switch (userChat.getHandling().getType()) {
                case "supportBot":
                    return ChatInteractionState.DISABLE;
                case "marketing":
                    return ChatInteractionState.WAITING;
            }
        }
        if ("closed".equals(userChat.getState())) {
            Channel channel = ChannelStore.get().channelState.get();
            Long blockAfter = channel != null ? channel.getBlockReplyingAfterClosedTimeDuration() : null;
            Long closedAt = userChat.getClosedAt();
            if (blockAfter != null && closedAt != null && now - closedAt >= blockAfter) {
                return ChatInteractionState.RESTARTABLE;
            }
        }
        return ChatInteractionState.NORMAL;
    }

    public void setUserChat(UserChat userChat) {
        this.userChat = userChat;
        onChange.invoke(getState(TimerStore.get().now.get()));
    }

    public boolean isTyping() {
        return typing;
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
    }

    public void unbind() {
        binder.unbind();
    }
}
