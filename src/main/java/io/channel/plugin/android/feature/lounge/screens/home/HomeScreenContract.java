/*
 * Pairs the home screen view with its presenter. The presenter starts with init, fetches lounge
 * data, lounge media keyed by an unreads-chats last id, and a connect by id, and can read all or
 * leave a chat; the view receives these results as load states, chat items, contacts and a connect
 * id.
 */
package io.channel.plugin.android.feature.lounge.screens.home;

import com.dordavel.channel.plugin.android.model.entity.Contact;
import com.dordavel.channel.plugin.android.model.entity.LoungeMedia;

import io.channel.plugin.android.base.contract.BasePresenterContract;
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem;
import io.channel.plugin.android.view.loadingbox.model.LoadState;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface HomeScreenContract {

    interface View {

        String getPage();

        void onReadingChange(boolean isReading);

        void onHomeStateChange(@NotNull LoadState<Unit> loadState);

        void onLoungeMediaStateChange(@NotNull LoadState<? extends List<? extends LoungeMedia>> loadState);

        /**
         * The first argument has no not-null annotation while the list does, so implementations
         * should allow a null item.
         */
        void onChatsChange(ChatMessageContentItem unreadChatItem, @NotNull List<ChatMessageContentItem> unreadChatItems);

        void onContactsChange(@NotNull List<? extends Contact> contacts);

        void onConnectFetch(@NotNull String connectId);

        void scrollToTop();
    }

    interface Presenter extends BasePresenterContract {

        void init();

        void readAll();

        void leaveChat(@NotNull String chatId);

        void fetchLoungeData();

        void fetchLoungeMediaData(@NotNull String unreadsChatsLastId);

        void fetchConnect(@NotNull String connectId);
    }
}
