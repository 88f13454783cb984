package io.channel.plugin.android.feature.chat.enumerate;

/**
 * Type for time visibility on view layout
 */
public enum TimeVisibility {

    /**
     * The _ALWAYS values are separate constants; a switch must cover all four.
     */
    VISIBLE_ALWAYS,

    VISIBLE,

    HIDDEN_ALWAYS,

    HIDDEN
}
