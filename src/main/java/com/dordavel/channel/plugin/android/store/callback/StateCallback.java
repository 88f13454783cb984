/*
 * Judges a pending write: returning true lets the new value replace the old one, false drops the
 * write.
 */
package com.dordavel.channel.plugin.android.store.callback;

public interface StateCallback<E> {
    boolean updated(E oldData, E newData);
}
