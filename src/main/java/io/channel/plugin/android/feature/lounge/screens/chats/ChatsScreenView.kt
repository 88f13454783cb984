/*
 * Inflates its layout, wires the controls to a ChatsScreenPresenter it owns, and acts as that
 * presenter's view. The presenter pushes load state, unread count and scroll requests back through
 * the methods below. Clicking a chat opens it through the delegate, and a long press leaves it.
 */
package io.channel.plugin.android.feature.lounge.screens.chats

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType
import com.dordavel.channel.plugin.android.enumerate.Transition
import com.dordavel.channel.plugin.android.view.textview.ChTextView
import io.channel.plugin.android.base.contract.BasePresenterContract
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.chats.adapter.ChatsScreenAdapter
import io.channel.plugin.android.feature.lounge.screens.chats.listener.OnChatItemClickListener
import io.channel.plugin.android.view.ChLoadingBox
import io.channel.plugin.android.view.base.ChFrameLayout
import io.channel.plugin.android.view.button.NewChatButton
import io.channel.plugin.android.view.loadingbox.model.LoadState

/**
 * The lounge's chats page: the unread count, read-all, the chat list (next page at the end of the
 * list) and a new chat button.
 */
@SuppressLint("ViewConstructor")
class ChatsScreenView(
    context: Context,
    private val delegate: LoungeActivityDelegate
) : ChFrameLayout(context), ChatsScreenContract.View, TabScreenView, OnChatItemClickListener {

    private val adapter = ChatsScreenAdapter(this)
    /**
     * The adapter comes first because the presenter takes it as the list model.
     */
    private val presenter = ChatsScreenPresenter(this, adapter)

    private val loader: ChLoadingBox
    private val recycler: RecyclerView
    private val unread: ChTextView
    private val readAll: ChTextView
    private val empty: ChTextView
    private val newChat: NewChatButton

    init {
        LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_lounge_chats, this, true)
        // Each view must exist in the layout; a missing id throws here.
        loader = findViewById(R.id.ch_loaderChats)!!
        recycler = findViewById(R.id.ch_recyclerChats)!!
        unread = findViewById(R.id.ch_textChatsUnread)!!
        readAll = findViewById(R.id.ch_textChatsReadAll)!!
        empty = findViewById(R.id.ch_textChatsEmpty)!!
        newChat = findViewById(R.id.ch_buttonChatsNewChat)!!

        // Retrying after an error refetches the first page.
        loader.setOnErrorRefreshClickListener { presenter.fetchChats() }
        readAll.setTextKey("ch.lounge.read_all")
        readAll.setOnClickListener { presenter.readAll() }
        empty.setTextKey("ch.lounge.chats.empty")
        newChat.setOnClickListener { delegate.startNewChat(Transition.SLIDE_FROM_RIGHT) }

        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires on every scroll that reaches the end, including with a list shorter than
                // the screen; repeats do nothing since fetchNextChats returns early while it has
                // no cursor.
                if (!recyclerView.canScrollVertically(1)) presenter.fetchNextChats()
            }
        })

        // Last in init because presenter.init calls back into the views found above.
        presenter.init()
    }

    override fun getPresenter(): BasePresenterContract = presenter

    override fun setLoadState(loadState: LoadState<Boolean>) {
        // The block gets the Boolean carried by the state, which the presenter sets to whether the
        // list is empty.
        loader.setState(loadState) { isEmpty ->
            empty.visibility = if (isEmpty) VISIBLE else GONE
            recycler.visibility = if (isEmpty) GONE else VISIBLE
        }
    }

    override fun onUnreadChange(unreadCount: Int) {
        // With no unread chats the count text is empty and read-all is hidden.
        unread.text = if (unreadCount > 0) unreadCount.toString() else ""
        readAll.visibility = if (unreadCount > 0) VISIBLE else GONE
    }

    override fun onReadingChange(isReading: Boolean) {
        // Disabled while a read-all request runs, so it can't be sent twice.
        readAll.isEnabled = !isReading
    }

    override fun scrollToTop() {
        recycler.scrollToPosition(0)
    }

    /**
     * True when the list can't scroll up, including when it is empty.
     */
    override fun isScrollOnTop(): Boolean = !recycler.canScrollVertically(-1)

    override fun setNewChatButtonVisibility(visibility: Boolean) {
        newChat.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun onClick(chatId: String) {
        delegate.startChat(ChatContentType.USER_CHAT, chatId, Transition.SLIDE_FROM_RIGHT)
    }

    override fun onLongClick(chatId: String) {
        // A long press leaves the chat at once, with no confirmation here.
        presenter.leaveChat(chatId)
    }
}
