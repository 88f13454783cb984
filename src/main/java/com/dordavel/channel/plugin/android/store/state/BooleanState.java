/*
 * Holds a Boolean that rejects null writes and writes equal to the current value, and reads back
 * its default whenever the stored value is null.
 */
package com.dordavel.channel.plugin.android.store.state;

import androidx.annotation.NonNull;

public class BooleanState extends State<Boolean> {
    public BooleanState(final boolean defaultData) {
        super(defaultData, (oldData, newData) -> {
            if (newData == null) {
                return false;
            }
            if (oldData == null) {
                return true;
            }
            return oldData != newData;
        });
    }

    @NonNull
    public Boolean get() {
        final Boolean data = super.get();
        // Falling back to the default keeps the NonNull contract even if the stored value is null.
        return data != null ? data : (Boolean) defaultData;
    }
}
