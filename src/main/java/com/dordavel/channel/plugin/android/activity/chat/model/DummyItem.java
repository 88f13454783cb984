/*
 * Holds an arbitrary pair of sort keys with UNKNOWN type. It is built either from a file path
 * whose first 13 characters are a millisecond timestamp, or with the fixed key of the send-file
 * slot.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.global.Const;

public class DummyItem implements MessageItem {

    @NonNull
    private Long primaryKey;
    private String secondaryKey;

    public DummyItem(@NonNull Long primaryKey, String secondaryKey) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
    }

    public static DummyItem createItem(String filePath) {
        if (filePath == null) {
            return null;
        }

        // A path shorter than 13 characters, or one with non-digits in its prefix, throws and
        // yields null. Otherwise the timestamp is scaled by the same multiplier SendTextItem uses,
        // so a path starting with time t sorts at the same primary key as a text item created at
        // t, with the whole path as the tiebreaker.
        try {
            // The first 13 characters hold a millisecond timestamp
            Long key = Long.valueOf(filePath.substring(0, "1234567890123".length()));
            return new DummyItem(key * Const.SENDING_MESSAGE_PRIMARY_KEY_MULTIPLER, filePath);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This Item is used for send file
     *
     * @return the dummy item
     */
    @NonNull
    public static DummyItem createSendFileItem() {
        // Uses the same primary key as a SendFileItem that has not failed.
        return new DummyItem(Const.SENDING_FILE_PRIMARY_KEY, "");
    }

    @NonNull
    @Override
    public Long getPrimaryKey() {
        return primaryKey;
    }

    @Override
    public String getSecondaryKey() {
        return secondaryKey;
    }

    @Override
    public MessageType getType() {
        return MessageType.UNKNOWN;
    }

}
