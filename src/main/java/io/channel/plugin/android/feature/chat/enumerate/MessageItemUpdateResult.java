package io.channel.plugin.android.feature.chat.enumerate;

/**
 * Result of updating a message item with an incoming one
 */
public enum MessageItemUpdateResult {

    /**
     * incoming item is newer than current item
     * item should be updated as new one
     */
    UPDATED,

    /**
     * incoming item is older than current item
     * item should not be updated with new one
     */
    OUTDATED,

    /**
     * Third outcome besides UPDATED and OUTDATED; callers must handle it separately.
     */
    NEWEST
}
