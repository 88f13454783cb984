/*
 * Classifies message content as text, file or none; only NONE is invalid.
 */
package com.dordavel.channel.plugin.android.activity.chat.type;

public enum ContentType {
    TEXT,
    FILE,
    NONE;

    public boolean isValid() {
        return this != NONE;
    }
}
