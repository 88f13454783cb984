/*
 * Shows chats as rows in a RecyclerView through a ListAdapter, or as plain inflated views through
 * inflateChatItem. Both paths share bindChatItem, which fills the author name and message text and
 * wires taps to the listener. setItems hands a copy of the list to the adapter's differ, which
 * compares rows by chat id and rebinds a row only when its message id or user chat version
 * changes.
 */
package io.channel.plugin.android.feature.lounge.screens.chats.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.view.textview.ChTextView
import io.channel.plugin.android.feature.lounge.screens.chats.listener.OnChatItemClickListener
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

/**
 * The chats list: one row per chat with its last message's author and text.
 */
class ChatsScreenAdapter(
    private val listener: OnChatItemClickListener
) : ListAdapter<ChatMessageContentItem, ChatsScreenAdapter.ViewHolder>(DIFF), ChatsScreenAdapterContract.Model {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Copies the list so later changes to the caller's list cannot alter what the differ compares;
     * the callback runs once the new list is committed.
     */
    override fun setItems(items: List<ChatMessageContentItem>, callback: () -> Unit) {
        submitList(items.toList()) { callback() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ch_plugin_item_lounge_chat, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindChatItem(holder.itemView, getItem(position), listener)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ChatMessageContentItem>() {
            // Rows count as the same while the chat id matches, even when a new message arrives.
            // Two items with null chat ids also count as the same row.
            override fun areItemsTheSame(old: ChatMessageContentItem, new: ChatMessageContentItem) = old.chatId == new.chatId
            // A row is rebound when its message or user chat version differs. For example, a new
            // message in chat A keeps A's row but redraws it.
            override fun areContentsTheSame(old: ChatMessageContentItem, new: ChatMessageContentItem) =
                old.messageId == new.messageId && old.userChat?.version == new.userChat?.version
        }
    }
}

/**
 * Used where chats are stacked in a plain ViewGroup instead of a RecyclerView, so each call
 * inflates a fresh row.
 */
internal fun inflateChatItem(parent: ViewGroup, item: ChatMessageContentItem, listener: OnChatItemClickListener): View =
    LayoutInflater.from(parent.context).inflate(R.layout.ch_plugin_item_lounge_chat, parent, false).also {
        bindChatItem(it, item, listener)
    }

/**
 * A tap opens the chat, a long tap leaves it.
 */
private fun bindChatItem(view: View, item: ChatMessageContentItem, listener: OnChatItemClickListener) {
    view.findViewById<ChTextView>(R.id.ch_textLoungeChatName)!!.text = item.name
    view.findViewById<ChTextView>(R.id.ch_textLoungeChatMessage)!!.text = item.plainText
    // A null chat id becomes an empty string, so the listener always gets a non-null id.
    val chatId = item.chatId.orEmpty()
    view.setOnClickListener { listener.onClick(chatId) }
    view.setOnLongClickListener {
        listener.onLongClick(chatId)
        // Returning true marks the long tap as consumed, so no ordinary click follows it.
        true
    }
}
