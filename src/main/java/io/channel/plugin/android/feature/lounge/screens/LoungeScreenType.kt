package io.channel.plugin.android.feature.lounge.screens

import com.dordavel.channel.plugin.android.R

/**
 * The lounge's pages in tab order: the ordinal is both the pager position and the tab position.
 */
enum class LoungeScreenType(val iconResId: Int, val titleKey: String) {
    Home(R.drawable.ch_icon_channel_gradient, "ch.lounge.tab.home"),
    Chats(R.drawable.ch_icon_chat_bubble_alt_gradient, "ch.lounge.tab.chats"),
    Settings(R.drawable.ch_icon_settings, "ch.lounge.tab.settings");

    companion object {
        fun fromPosition(position: Int): LoungeScreenType? = values().getOrNull(position)
    }
}
