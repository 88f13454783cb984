/*
 * Holds a shared clock value seeded with 0; reset is empty, so the value survives Store.destroy.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;

public class TimerStore extends Store {
    public State<Long> now = new State<>(0L);

    public static TimerStore get() {
        return Store.getInstance(TimerStore.class);
    }

    @Override
    public void reset() {

    }
}
