package com.dordavel.channel.plugin.android.activity.chat.listener.viewholder;

/**
 * The listener a message row reports to.
 */
public interface OnBaseMessageActionListener {
}
