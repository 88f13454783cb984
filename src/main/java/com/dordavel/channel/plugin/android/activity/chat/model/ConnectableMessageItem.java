package com.dordavel.channel.plugin.android.activity.chat.model;

import io.channel.plugin.android.util.TimeUtils;

abstract class ConnectableMessageItem {

    public ConnectableMessageItem() {
    }

    public abstract Long getCreatedAt();

    public abstract boolean isSamePerson(Object other);

    /**
     * Returns whether the two message looks connected
     * messages are connected when they are in the same minute and sent by same person.
     *
     * @param other The message to compare
     * @return Returns whether the two message looks connected
     */
    public boolean isConnected(MessageItem other) {

        // Dividers, placeholders and typing rows are not connectable, so they never join a group.
        if (!(other instanceof ConnectableMessageItem)) {
            return false;
        }

        return isSamePerson(other) && TimeUtils.isSameMinute(getCreatedAt(), ((ConnectableMessageItem) other).getCreatedAt());
    }

    /**
     * Return whether time should be displayed near this message item.
     * This property can be determined if:
     * the next message is on another date
     * or this message is more than 20 minutes later than the next one
     * or the next item is a placeholder
     *
     * @param next Message item that comes after this item
     * @return Whether current message displays time
     */
    public boolean shouldShowTime(MessageItem next) {

        // With no following item the time is hidden.
        if (next == null) {
            return false;
        }

        if (next instanceof ConnectableMessageItem) {
            // Minute example on the same date: this at 10:45 (645) and next at 10:20 (620 + 20 =
            // 640) shows time. A next at 10:30 (650) does not. Exactly 20 minutes apart does not.
            return !TimeUtils.isSameDate(getCreatedAt(), ((ConnectableMessageItem) next).getCreatedAt()) ||
                    TimeUtils.toMinutes(getCreatedAt()) > TimeUtils.toMinutes(((ConnectableMessageItem) next).getCreatedAt()) + 20L;
        } else if (next instanceof ChatPlaceholderItem) {
            return true;
        } else {
            return false;
        }

    }
}
