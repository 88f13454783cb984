/*
 * Final holder for the chat-list screen's view and presenter interfaces. The presenter adds init,
 * read-all, leave and paged fetch calls to the base release hook; the view takes load state,
 * unread count, reading flag, scroll and new-chat-button updates.
 */
package io.channel.plugin.android.feature.lounge.screens.chats;

import io.channel.plugin.android.base.contract.BasePresenterContract;
import io.channel.plugin.android.view.loadingbox.model.LoadState;

import org.jetbrains.annotations.NotNull;

public final class ChatsScreenContract {

    public interface View {

        void setLoadState(@NotNull LoadState<Boolean> loadState);

        void onUnreadChange(int unreadCount);

        void onReadingChange(boolean isReading);

        void scrollToTop();

        boolean isScrollOnTop();

        void setNewChatButtonVisibility(boolean visibility);
    }

    public interface Presenter extends BasePresenterContract {

        void init();

        void readAll();

        void leaveChat(@NotNull String chatId);

        void fetchChats();

        void fetchNextChats();
    }
}
