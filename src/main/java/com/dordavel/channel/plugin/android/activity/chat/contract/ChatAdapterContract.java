/*
 * Declares the operations the presenter uses to fill and change the chat list. They cover
 * replacing every row, adding a page or a single message, updating and removing rows, tracking who
 * is typing, and the state, errors and cached values of each message's form.
 */
package com.dordavel.channel.plugin.android.activity.chat.contract;

import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendItem;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;

import java.util.List;
import java.util.Map;

import io.channel.plugin.android.feature.chat.enumerate.FormState;
import io.channel.plugin.android.feature.chat.enumerate.MessageItemUpdateResult;

/**
 * The chat list as the presenter fills it: messages (a page at a time, next = cursor of older
 * ones), items being sent, typing people, and the state of each message's form.
 */
public interface ChatAdapterContract {
    interface Model {
        /**
         * Replaces every row. In ChatAdapter, unsent items and the typing row are added back, and
         * the unread divider is added when one applies.
         */
        void setMessages(List<Message> messages, List<SendItem> unsentItems, Session session, String next);

        void addMessages(List<Message> messages, Session session, String next);

        void addMessage(Message message);

        /**
         * In ChatAdapter, UPDATED means a row with this id was replaced, and NEWEST means no row
         * had it and nothing was added.
         */
        MessageItemUpdateResult updateMessage(Message message);

        void addMessageItem(MessageItem item);

        void removeMessageItem(MessageItem item);

        void updateItem(ChatMessageItem item);

        void upsertTyping(Typing typing);

        void removeTyping(Typing typing);

        void setShouldFocusFormMessageId(String messageId);

        /**
         * Error maps are keyed by form input index.
         */
        void setFormErrors(ChatMessageItem item, Map<Integer, String> errors);

        void setFormState(ChatMessageItem item, FormState formState);

        void updateCachedFormValues(ChatMessageItem item, Map<Integer, Object> values);
    }
}
