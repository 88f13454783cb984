/*
 * Holds an enum value that is only stored and posted when it differs from the current one.
 */
package com.dordavel.channel.plugin.android.store.state;

import androidx.annotation.NonNull;

public class EnumState<E extends Enum<E>> extends State<E> {
    public EnumState(final E defaultData) {
        // The current value is dereferenced here, so the default passed in must be non-null.
        super(defaultData, (oldData, newData) -> !oldData.equals(newData));
    }

    @NonNull
    @Override
    public E get() {
        return super.get();
    }
}
