/*
 * Common contract for every chat list row: the sort keys from SortableItem plus a MessageType
 * classifying the row.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.activity.base.SortableItem;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;

public interface MessageItem extends SortableItem {

    MessageType getType();

}
