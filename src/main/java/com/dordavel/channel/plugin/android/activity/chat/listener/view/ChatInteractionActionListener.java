/*
 * Declares what the chat's input bar can ask for: sending text, attaching files, reacting to input
 * focus, starting a new chat and starting the marketing support bot.
 */
package com.dordavel.channel.plugin.android.activity.chat.listener.view;

import com.dordavel.channel.plugin.android.enumerate.Transition;

/**
 * Actions of the chat's input bar.
 */
public interface ChatInteractionActionListener {
    void onSendClick(String text);

    void onAttachmentButtonClick();

    void onChatInputFocused();

    void startNewChat(int resultCode, Transition transition);

    void startMarketingSupportBot();
}
