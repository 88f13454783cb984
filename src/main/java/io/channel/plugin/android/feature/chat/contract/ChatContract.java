package io.channel.plugin.android.feature.chat.contract;

import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendFileItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendItem;
import com.dordavel.channel.plugin.android.contract.BaseAdapterPresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;
import com.dordavel.channel.plugin.android.enumerate.ChatInteractionState;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem;

import io.channel.plugin.android.base.contract.BasePresenterContract;
import io.channel.plugin.android.feature.chat.view.ChatTitleView;
import io.channel.plugin.android.model.entity.Form;
import io.channel.plugin.android.model.entity.ProfileEntity;
import io.channel.plugin.android.view.loadingbox.model.LoadState;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Type declaration for Mvp pattern of a chat
 */
public interface ChatContract {

    /**
     * Implemented by the chat screen; the presenter pushes load, chat, interaction, header,
     * session and scroll changes through these callbacks and queries scroll position before moving
     * it.
     */
    interface View extends BaseView {

        /**
         * Callback of updating chatItem state
         *
         * @param loadState state of chat from remote
         */
        void onStateChange(@NotNull LoadState<Unit> loadState);

        /**
         * Callback of updating userChat entity
         *
         * @param userChat a user chat
         */
        void onChatStateChange(@NotNull UserChat userChat);

        /**
         * Callback of updating interaction stats of chat
         *
         * @param state a state for chat interaction
         */
        void onChatInteractionStateChange(@NotNull ChatInteractionState state);

        /**
         * Callback of updating state for chat header
         *
         * @param loadState a state for chat header
         */
        void setChatTitleState(@NotNull LoadState<ChatTitleView.State> loadState);

        /**
         * Callback of updating operation time
         *
         * @param operationTime a state for operation time
         */
        void setChatHeaderOperationTime(@NotNull ChatTitleView.OperationTime operationTime);

        /**
         * Callback of updating session state
         *
         * @param isExpired is chat expired
         */
        void onSessionStateChange(boolean isExpired);

        /**
         * Callback of showing new message alert
         *
         * @param profileEntity a profile entity of a sender
         */
        void showNewMessageAlert(@NotNull ProfileEntity profileEntity);

        /**
         * Tell view if is scroll full withing recyclerview
         *
         * @return is full of recyclerView content
         */
        boolean isScrollable();

        /**
         * Tell if is scroll already on bottom of recyclerview
         *
         * @return is on bottom
         */
        boolean isScrollOnBottom();

        /**
         * Scroll recyclerview to bottom
         */
        void scrollToBottom();

        /**
         * Scroll recyclerview to first position
         */
        void scrollToTop();
    }

    /**
     * Chat presenter; it also carries release() from BasePresenterContract and the adapter hooks
     * from BaseAdapterPresenter, so one object serves both the screen and its list.
     */
    interface Presenter extends BasePresenterContract, BaseAdapterPresenter {

        /**
         * Fetch messages of a chat
         */
        void fetchMessages();

        /**
         * Fetch previous messages above of top of first message of a chat
         */
        void fetchPrevMessages();

        /**
         * Submit a form of a message
         *
         * @param item message item holding the form
         * @param form form to submit
         * @param formValueMap key-value map of submit values
         */
        void submitForm(@NotNull ChatMessageItem item, @NotNull Form form, Map<Integer, ?> formValueMap);

        /**
         * Handles an action button click on the given non-null message item; the int actionValues
         * is passed along as given.
         */
        void onActionButtonClick(@NotNull ChatMessageItem item, int actionValues);

        /**
         * Get chat id of chat
         *
         * @return chat id
         */
        String getChatId();

        /**
         * Send file to a chat
         *
         * @param fileItems file items to send
         */
        void uploadFiles(List<? extends FileItem> fileItems);

        /**
         * Stops sending the given file item; the item must not be null.
         */
        void cancelSendingFile(@NotNull SendFileItem fileItem);

        /**
         * Leave a chat
         */
        void leaveChat();

        /**
         * Send text to a chat
         *
         * @param message message text
         */
        void sendText(@NotNull String message);

        /**
         * Sends a previously queued item again; removeFailedItem drops it instead, so a failed
         * item is handled by one or the other.
         */
        void resend(@NotNull SendItem sendItem);

        /**
         * Removes a send item from the chat without retrying it.
         */
        void removeFailedItem(@NotNull SendItem sendItem);

        /**
         * Delete message from a chat
         *
         * @param messageId message id to delete
         */
        void deleteMessage(@NotNull String messageId);

        /**
         * Get if user is typing
         *
         * @return is typing or not
         */
        boolean isTyping();

        /**
         * Set typing state of user
         *
         * @param typing is typing or not
         */
        void setTyping(boolean typing);

        /**
         * Takes no arguments, so it works only from state the presenter already holds.
         */
        void createMarketingSupportBotUserChat();
    }
}
