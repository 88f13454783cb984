package com.dordavel.channel.plugin.android.open.enumerate;

/**
 * 채널 버튼 위치
 */
public enum ChannelButtonPosition {
    /**
     * Side of the screen where the channel button is placed.
     */
    LEFT, RIGHT
}
