/*
 * A singleton store holding the channel's operation state. get() fetches the shared instance from
 * Store, and reset() clears the held value.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;

import io.channel.plugin.android.model.api.ChannelOperation;

/**
 * The channel's operation state (holidays).
 */
public class ChannelOperationStore extends Store {
    /**
     * Public and mutable, so any code holding the store can set or observe it directly.
     */
    public State<ChannelOperation> channelOperationState = new State<>();

    public static ChannelOperationStore get() {
        return Store.getInstance(ChannelOperationStore.class);
    }

    @Override
    public void reset() {
        this.channelOperationState.reset();
    }
}
