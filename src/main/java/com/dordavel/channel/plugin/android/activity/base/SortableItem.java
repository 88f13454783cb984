/*
 * Two sort keys, used by SortedListCallback for ordering and identity.
 */
package com.dordavel.channel.plugin.android.activity.base;

public interface SortableItem {
  Long getPrimaryKey();

  String getSecondaryKey();
}
