/*
 * Builds the lounge home page as a frame view that owns a HomeScreenPresenter. It inflates its
 * layout, looks up its parts and binds store selectors for the channel name, welcome message and
 * operating hours, then calls presenter.init. The presenter answers through the
 * HomeScreenContract.View methods, which rebuild the chat rows, contacts and media cards from
 * scratch on each call. Taps on chats, messengers, links and phone numbers arrive through the
 * listener interfaces this view implements. They are passed on to the presenter or to the activity
 * delegate.
 */
package io.channel.plugin.android.feature.lounge.screens.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.LoungeAppButtonView
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.activity.lounge.view.lounge_media.LoungeMediaErrorCardView
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType
import com.dordavel.channel.plugin.android.enumerate.Transition
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.model.entity.LoungeMedia
import com.dordavel.channel.plugin.android.model.rest.media.instagram.Instagram
import com.dordavel.channel.plugin.android.util.IntentUtils
import com.dordavel.channel.plugin.android.view.integrations.instagram.InstagramView
import com.dordavel.channel.plugin.android.view.textview.ChTextView
import io.channel.plugin.android.base.contract.BasePresenterContract
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.chats.adapter.inflateChatItem
import io.channel.plugin.android.feature.lounge.screens.chats.listener.OnChatItemClickListener
import io.channel.plugin.android.feature.lounge.screens.home.view.ChannelNameView
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.selector.LoungeSelectorKt
import io.channel.plugin.android.selector.bindChannelNameViewType
import io.channel.plugin.android.selector.bindOperationTimeViewState
import io.channel.plugin.android.selector.bindOperationTimes
import io.channel.plugin.android.view.ChLoadingBox
import io.channel.plugin.android.view.base.ChFrameLayout
import io.channel.plugin.android.view.button.NewChatButton
import io.channel.plugin.android.view.button.OperationTimeView
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadState

/**
 * The lounge's first page: channel name, welcome message, operating hours, unread chats, a new
 * chat button, the contacts and the lounge media card.
 */
@SuppressLint("ViewConstructor")
class HomeScreenView(
    context: Context,
    private val delegate: LoungeActivityDelegate
) : ChFrameLayout(context), HomeScreenContract.View, TabScreenView, OnIntegrationClickListener,
    OnChatItemClickListener {

    /**
     * Created in the field initializer, before init runs, so the presenter exists when the
     * selectors below bind to it.
     */
    private val presenter = HomeScreenPresenter(this)

    private val loader: ChLoadingBox
    private val scroll: ScrollView
    private val chats: ViewGroup
    private val readAll: ChTextView
    private val contacts: ViewGroup
    private val media: ViewGroup
    /**
     * Holds the last chat id from the latest chats update, for the media card's retry; it stays
     * empty until chats arrive.
     */
    private var lastUnreadChatId = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_lounge_home, this, true)
        // Each non-null assertion throws during construction if the inflated layout lacks that id.
        loader = findViewById(R.id.ch_loaderHome)!!
        scroll = findViewById(R.id.ch_scrollHome)!!
        chats = findViewById(R.id.ch_layoutHomeChats)!!
        readAll = findViewById(R.id.ch_textHomeReadAll)!!
        contacts = findViewById(R.id.ch_layoutHomeContacts)!!
        media = findViewById(R.id.ch_layoutHomeMedia)!!

        // Retrying the main loader reloads the whole page, media included.
        loader.setOnErrorRefreshClickListener { presenter.fetchLoungeData() }
        findViewById<View>(R.id.ch_buttonHomeClose)!!.setOnClickListener { delegate.onCloseButtonClick() }
        findViewById<NewChatButton>(R.id.ch_buttonHomeNewChat)!!.setOnClickListener {
            delegate.startNewChat(Transition.SLIDE_FROM_RIGHT)
        }
        readAll.setTextKey("ch.lounge.read_all")
        readAll.setOnClickListener { presenter.readAll() }

        val channelName = findViewById<ChannelNameView>(R.id.ch_textHomeChannelName)!!
        val welcome = findViewById<ChTextView>(R.id.ch_textHomeWelcome)!!
        val operationTime = findViewById<OperationTimeView>(R.id.ch_buttonHomeOperationTime)!!
        val operationTimes = findViewById<ChTextView>(R.id.ch_textHomeOperationTimes)!!
        // Each selector is bound to the presenter and writes straight into the views fetched
        // above.
        bindChannelNameViewType { channelName.setType(it) }.bind(presenter)
        LoungeSelectorKt.bindWelcomeMessage { welcome.text = it.text }.bind(presenter)
        bindOperationTimeViewState {
            operationTime.state = it
            // The hours list shows only while the operation-time button is in its
            // ShowingOperationTime state.
            operationTimes.visibility = if (it == OperationTimeView.State.ShowingOperationTime) VISIBLE else GONE
        }.bind(presenter)
        // Joins one line per day, then one per holiday, then the time zone, and drops empty lines.
        // For example, day "Mon" with time "9-18", a holiday from "A" to "B" and zone "Z" give
        // "Mon 9-18", "A ~ B", "Z". A day without a label trims to just its time. A holiday whose
        // from equals its to prints once.
        bindOperationTimes { timeZone, times, holidays ->
            operationTimes.text = (times.map { "${it.dayLabel.orEmpty()} ${it.timeLabel}".trim() } +
                holidays.map { if (it.from == it.to) "${it.from}" else "${it.from} ~ ${it.to}" } +
                timeZone).filter { it.isNotEmpty() }.joinToString("\n")
        }.bind(presenter)

        // Called last so every view and binding above is ready before the first callback arrives.
        presenter.init()
    }

    override fun getPresenter(): BasePresenterContract = presenter

    override fun getPage(): String? = delegate.page

    override fun onReadingChange(isReading: Boolean) {
        readAll.isEnabled = !isReading
    }

    override fun onHomeStateChange(loadState: LoadState<Unit>) {
        loader.setState(loadState)
        // The navigation tabs follow the same load state as the home loader.
        delegate.setNavigationTabVisibility(loadState)
    }

    override fun onLoungeMediaStateChange(loadState: LoadState<List<LoungeMedia>>) {
        // Old cards are cleared for every state, so while loading the media area stays empty.
        media.removeAllViews()
        when (loadState) {
            is IdleState -> loadState.data.filterIsInstance<Instagram>().forEach { instagram ->
                media.addView(InstagramView(context).also { it.setInstagram(instagram) })
            }
            is ErrorState -> media.addView(LoungeMediaErrorCardView(context).also {
                it.setLoungeMediaType("instagram")
                // Retrying here reloads only the media, not the home page.
                it.setOnErrorRefreshClickListener { presenter.fetchLoungeMediaData(lastUnreadChatId) }
            })
        }
    }

    override fun onChatsChange(unreadChatItem: ChatMessageContentItem?, unreadChatItems: List<ChatMessageContentItem>) {
        // Rows are rebuilt rather than diffed, so each call inflates every chat again.
        chats.removeAllViews()
        unreadChatItems.forEach { chats.addView(inflateChatItem(chats, it, this)) }
        lastUnreadChatId = unreadChatItems.lastOrNull()?.chatId.orEmpty()
        // The read-all button shows only when there is at least one unread chat.
        readAll.visibility = if (unreadChatItems.isEmpty()) GONE else VISIBLE
    }

    override fun onContactsChange(contacts: List<Contact>) {
        this.contacts.removeAllViews()
        // One button per contact, in the order the presenter gives them.
        contacts.forEach { this.contacts.addView(LoungeAppButtonView(context, it, this)) }
    }

    override fun onConnectFetch(connectId: String) {
        // Receives the uri the presenter fetched for a messenger and opens it through
        // IntentUtils.setApp.
        IntentUtils.setApp(context, connectId).startActivity()
    }

    override fun scrollToTop() {
        // Scrolls the page back to its top edge.
        scroll.scrollTo(0, 0)
    }

    override fun onClick(chatId: String) {
        delegate.startChat(ChatContentType.USER_CHAT, chatId, Transition.SLIDE_FROM_RIGHT)
    }

    override fun onLongClick(chatId: String) {
        // A long tap leaves the chat at once; the presenter reloads the page after the call
        // succeeds.
        presenter.leaveChat(chatId)
    }

    override fun onMessengerClick(target: String) {
        // The target is sent to the presenter as a connect id, and nothing opens until that
        // request returns a uri.
        presenter.fetchConnect(target)
    }

    override fun onLinkClick(url: String) {
        IntentUtils.setExternalBrowser(context, url).startActivity()
    }

    override fun onCallClick(phoneNumber: String) {
        IntentUtils.setPhone(context, phoneNumber).startActivity()
    }
}
