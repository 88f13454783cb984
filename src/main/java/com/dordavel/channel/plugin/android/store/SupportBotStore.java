/*
 * Holds the current support bot entry together with an enum that tracks its fetch progress, both
 * shared through the Store registry and both cleared by reset.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.EnumState;
import com.dordavel.channel.plugin.android.store.state.State;

import io.channel.plugin.android.model.api.SupportBotEntry;

public class SupportBotStore extends Store {
    public State<SupportBotEntry> supportBotState = new State<>();
    /**
     * Seeded with COMPLETE rather than left empty, so a reader sees a definite fetch state before
     * any fetch has been recorded.
     */
    public EnumState<FetchState> supportBotFetchState = new EnumState<>(FetchState.COMPLETE);

    public static SupportBotStore get() {
        return Store.getInstance(SupportBotStore.class);
    }

    @Override
    public void reset() {
        this.supportBotState.reset();
        this.supportBotFetchState.reset();
    }
}
