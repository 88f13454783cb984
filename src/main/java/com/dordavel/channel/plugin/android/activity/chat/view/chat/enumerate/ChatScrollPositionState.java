package com.dordavel.channel.plugin.android.activity.chat.view.chat.enumerate;

/**
 * Where the chat list is scrolled: at the bottom, a little up, or far up from it.
 */
public enum ChatScrollPositionState {
    ATTACH_BOTTOM, SCROLLED_UP, SCROLLED_UP_MUCH
}
