/*
 * Holds a collection in a concurrent queue; set replaces the whole content and then notifies
 * observers, while reset empties it without any notification.
 */
package com.dordavel.channel.plugin.android.store.state;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CollectionState<E> extends BaseState<Collection<E>> {
    private ConcurrentLinkedQueue<E> list;

    public CollectionState() {
        list = new ConcurrentLinkedQueue<>();
    }

    public Collection<E> get() {
        // Returns the live queue rather than a snapshot, so callers see later changes.
        return list;
    }

    @Override
    public void reset() {
        list.clear();
    }

    public void set(final Collection<E> input) {
        list.clear();
        list.addAll(input);

        post();
    }
}
