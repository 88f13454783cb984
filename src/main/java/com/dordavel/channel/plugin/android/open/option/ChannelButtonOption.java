package com.dordavel.channel.plugin.android.open.option;

/**
 * Options of the channel button, kept in BootConfig.
 */
public class ChannelButtonOption {
}
