package io.channel.plugin.android.open.option;

/**
 * Options of the popup bubble, kept in BootConfig.
 */
public class BubbleOption {
}
