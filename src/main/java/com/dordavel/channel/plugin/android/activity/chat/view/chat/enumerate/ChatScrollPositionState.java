package com.dordavel.channel.plugin.android.activity.chat.view.chat.enumerate;

/**
 * Where the chat list is scrolled: at the bottom, or far up from it.
 */
public enum ChatScrollPositionState {
    ATTACH_BOTTOM, SCROLLED_UP_MUCH
}
