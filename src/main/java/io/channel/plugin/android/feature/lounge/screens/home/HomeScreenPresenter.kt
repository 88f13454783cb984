/*
 * Drives the lounge home page. fetchLoungeData shows a loading state and requests the home bundle
 * for the current channel and page. On success it pushes the chats, contacts and idle state to the
 * view, then starts the lounge media request. readAll and leaveChat each reload the whole home
 * page once their request succeeds. Every request is bound to this presenter, some under a
 * BindAction key.
 */
package io.channel.plugin.android.feature.lounge.screens.home

import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.model.PhoneContact
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.store.AppMessengerStore
import com.dordavel.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.feature.lounge.screens.chats.toChatItems
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

/**
 * Loads the lounge (channel, bots, app messengers) with the unread chats, then the lounge media.
 */
class HomeScreenPresenter(
    private val view: HomeScreenContract.View
) : BasePresenter(), HomeScreenContract.Presenter {

    /**
     * Read anew on each use, so requests follow the current channel; with no channel the id is
     * empty.
     */
    private val channelId: String
        get() = ChannelStore.get().channelState.get()?.id.orEmpty()

    override fun init() {
        fetchLoungeData()
    }

    override fun fetchLoungeData() {
        view.onHomeStateChange(LoadingState)
        Api.getHome(channelId, view.page, null)
            .onError { view.onHomeStateChange(ErrorState(it)) }
            .call { bundle ->
                val chats = bundle.userChatsRepo.toChatItems()
                // The single unread chat slot is passed as null; only the list is filled here.
                view.onChatsChange(null, chats)
                view.onContactsChange(contacts())
                view.onHomeStateChange(IdleState(Unit))
                // Media loads only after the home bundle succeeds, so a failed home load never
                // starts it.
                fetchLoungeMediaData(chats.lastOrNull()?.chatId.orEmpty())
            }
            .bind(this, BindAction.FETCH_MESSAGES)
    }

    override fun fetchLoungeMediaData(unreadsChatsLastId: String) {
        view.onLoungeMediaStateChange(LoadingState)
        // Only Instagram media is requested.
        Api.getLoungeMedia(channelId, listOf("instagram"))
            .onError { view.onLoungeMediaStateChange(ErrorState(it)) }
            .call { view.onLoungeMediaStateChange(IdleState(it.loungeMedia.orEmpty())) }
            .bind(this)
    }

    override fun fetchConnect(connectId: String) {
        // The view is called only when the response carries a uri.
        Api.getMessengerConnect(connectId)
            .call { repo -> repo.uri?.let { view.onConnectFetch(it) } }
            .bind(this)
    }

    override fun readAll() {
        view.onReadingChange(true)
        // The button is disabled while reading runs and re-enabled in onComplete. The page reloads
        // after a successful call.
        Api.readAll()
            .onComplete { view.onReadingChange(false) }
            .callWithoutResult { fetchLoungeData() }
            .bind(this, BindAction.READ_CHAT)
    }

    override fun leaveChat(chatId: String) {
        Api.leaveUserChat(chatId)
            .callWithoutResult { fetchLoungeData() }
            .bind(this, BindAction.LEAVE_CHAT)
    }

    /**
     * The channel's app messengers (unless it hides them), then its phone number.
     */
    private fun contacts(): List<Contact> {
        val channel = ChannelStore.get().channelState.get()
        // Messengers come first, then the phone number as a PhoneContact if there is one. For
        // example, two messengers and a number give three contacts, while a channel that hides
        // messengers and has no number gives an empty list.
        val messengers = if (channel?.isHideAppMessenger == true) emptyList()
            else AppMessengerStore.get().appMessengers.get().orEmpty().toList()
        return messengers + listOfNotNull(channel?.phoneNumber?.let { PhoneContact(it) })
    }
}
