/*
 * Ordering and change-notification callback for a RecyclerView SortedList of SortableItem
 * elements. Items sort by primary key with ties broken by secondary key, in a direction set by
 * desc, and two items are the same item when both keys compare equal. Inserts, changes and
 * removals notify the adapter and also touch the neighbouring rows, swallowing any exception the
 * adapter throws.
 */
package com.dordavel.channel.plugin.android.activity.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.dordavel.channel.plugin.android.util.CompareUtils;

public class SortedListCallback<E extends SortableItem> extends SortedListAdapterCallback<E> {
  private RecyclerView.Adapter adapter;
  private boolean desc;

  public SortedListCallback(RecyclerView.Adapter adapter, boolean desc) {
    super(adapter);
    this.desc = desc;
    this.adapter = adapter;
  }

  @Override
  public int compare(E o1, E o2) {
    // Arguments are swapped, so with desc the order is the reverse of CompareUtils.compare;
    // otherwise the factor -1 restores it.
    final int result = CompareUtils.compare(o2.getPrimaryKey(), o1.getPrimaryKey());

    if (result == 0) {
      return CompareUtils.compare(o2.getSecondaryKey(), o1.getSecondaryKey()) * (desc ? 1 : -1);
    }

    return result * (desc ? 1 : -1);
  }

  @Override
  public boolean areContentsTheSame(E oldItem, E newItem) {
    // Returning false makes SortedList report every re-added equal item as changed, so its row is
    // always rebound.
    return false;
  }

  @Override
  public boolean areItemsTheSame(E item1, E item2) {
    return CompareUtils.compare(item1.getPrimaryKey(), item2.getPrimaryKey()) == 0 &&
        CompareUtils.compare(item1.getSecondaryKey(), item2.getSecondaryKey()) == 0;
  }

  @Override
  public void onInserted(int position, int count) {
    try {
      // The rows before and after the inserted range are also refreshed; an out-of-range neighbour
      // index, such as -1 at position 0, is caught below.
      adapter.notifyItemRangeInserted(position, count);
      adapter.notifyItemChanged(position - 1);
      adapter.notifyItemChanged(position + count);
    } catch (Exception e) {
      // ignore
    }
  }

  @Override
  public void onChanged(int position, int count) {
    // Refreshes the changed range and its neighbours, clamped to the list.
    // For example, position 0 and count 1 in five items gives range 0..1, itemCount 2.
    int startPos = Math.max(position - 1, 0);
    int endPos = Math.min(adapter.getItemCount() - 1, position + count);
    int itemCount = endPos - startPos + 1;
    try {
      adapter.notifyItemRangeChanged(startPos, itemCount);
    } catch (Exception e) {
      // ignore
    }
  }

  @Override
  public void onChanged(int position, int count, Object payload) {
    this.onChanged(position, count);
  }

  @Override
  public void onRemoved(int position, int count) {
    try {
      adapter.notifyItemRangeRemoved(position, count);
      // The row before the removed range, clamped to 0, is refreshed with payload 2.
      adapter.notifyItemChanged(Math.max(position - 1, 0), 2);
    } catch (Exception e) {
      // ignore
    }
  }
}
