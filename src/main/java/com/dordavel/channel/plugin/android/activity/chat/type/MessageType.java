/*
 * Lists the kinds of chat list items, each with a fixed integer id that toInt returns. The ids
 * skip 5 and 8, so fromId finds a type by scanning values rather than by array index.
 */
package com.dordavel.channel.plugin.android.activity.chat.type;

import com.dordavel.channel.plugin.android.util.CompareUtils;

public enum MessageType {
    PLACEHOLDER(0),
    DATE(1),
    NEW_MESSAGE_DIVIDER(2),
    TYPING(3),
    SENDING(4),
    USER(6),
    HOST(7),
    FAILED_FILE(9),
    SENDING_FILE(10),
    UNKNOWN(100);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    /**
     * Compares each constant's id in declaration order. An id that matches none, such as 5 or 8,
     * yields UNKNOWN.
     */
    public static MessageType fromId(int id) {
        for (MessageType type : MessageType.values()) {
            if (type.toInt() == id)
                return type;
        }
        return UNKNOWN;
    }

    public int toInt() {
        return value;
    }

    @Deprecated
    public boolean isFooter() {
        return CompareUtils.exists(this,
                TYPING,
                SENDING,
                SENDING_FILE,
                FAILED_FILE);
    }
}
