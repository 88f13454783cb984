/*
 * Keeps one growing list of chat items and a next-page cursor. fetchChats replaces the list with
 * the lounge data's first page, fetchNextChats appends the page after the cursor, and leaveChat
 * drops one chat locally; each then pushes the list to the adapter and the load state to the view.
 */
package io.channel.plugin.android.feature.lounge.screens.chats

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.Const
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo
import com.dordavel.channel.plugin.android.selector.UserSelector
import com.dordavel.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.feature.lounge.screens.chats.adapter.ChatsScreenAdapterContract
import io.channel.plugin.android.model.socket.UserChatSocketData
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

/**
 * The user's chats, newest first, 50 a page; a chat changed on the socket reloads the list.
 */
class ChatsScreenPresenter(
    private val view: ChatsScreenContract.View,
    private val adapterModel: ChatsScreenAdapterContract.Model
) : BasePresenter(), ChatsScreenContract.Presenter {

    private val items = mutableListOf<ChatMessageContentItem>()
    /**
     * Cursor for the next page; null when the server gave none or while a page request is in
     * flight.
     */
    private var next: String? = null

    override fun init() {
        UserSelector.bindUser { user -> view.onUnreadChange(user?.unread ?: 0) }.bind(this)
        // Any user chat event on the bus refetches the whole first page.
        RxBus.bind({ if (it is UserChatSocketData) fetchChats() }, this)
        fetchChats()
    }

    override fun fetchChats() {
        // The loading state only shows on an empty list, so a refresh keeps the current chats on
        // screen.
        if (items.isEmpty()) view.setLoadState(LoadingState)
        view.setNewChatButtonVisibility(false)
        Api.getLoungeData(ChannelStore.get().channelState.get()?.id, null)
            .onError { view.setLoadState(ErrorState(it)) }
            .call { repo ->
                items.clear()
                // The list is cleared only on success, so a failed refresh keeps the old chats.
                setChats(repo.userChatsRepo)
            }
            .bind(this, BindAction.FETCH_MESSAGES)
    }

    override fun fetchNextChats() {
        val since = next ?: return
        // Clearing the cursor first makes scroll callbacks that repeat before the reply return
        // early.
        next = null
        // On error the cursor is restored, unless something set a new one meanwhile, so the next
        // scroll retries the same page.
        Api.getUserChats("DESC", since, Const.USER_CHATS_LIMIT)
            .onError { if (next == null) next = since }
            .call { setChats(it) }
            .bind(this)
    }

    override fun readAll() {
        view.onReadingChange(true)
        Api.readAll()
            .onComplete { view.onReadingChange(false) }
            .callWithoutResult { fetchChats() }
            .bind(this, BindAction.READ_CHAT)
    }

    override fun leaveChat(chatId: String) {
        Api.leaveUserChat(chatId)
            .callWithoutResult {
                items.removeAll { it.chatId == chatId }
                adapterModel.setItems(items) {}
                view.setLoadState(IdleState(items.isEmpty()))
            }
            .bind(this, BindAction.LEAVE_CHAT)
    }

    private fun setChats(repo: UserChatsRepo) {
        // Read before the list changes, so the list only jumps to the top when the user was
        // already there.
        val onTop = view.isScrollOnTop()
        // A null next from the server ends paging until a refresh sets it again.
        next = repo.next
        items.addAll(repo.toChatItems())
        adapterModel.setItems(items) { if (onTop) view.scrollToTop() }
        view.setLoadState(IdleState(items.isEmpty()))
        view.setNewChatButtonVisibility(true)
    }
}

/**
 * Each chat with its latest message, in the server's order; a chat without a message is left out.
 */
internal fun UserChatsRepo.toChatItems(): List<ChatMessageContentItem> =
    userChats.orEmpty().mapNotNull { chat ->
        messages.orEmpty().find { it.chatId == chat.id }?.let { ChatMessageContentItem(it, chat) }
    }
