/*
 * A singleton store for the booted channel. get() returns the shared instance from Store, and
 * reset() empties its single state.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;

import io.channel.plugin.android.model.api.Channel;

/**
 * The channel the plugin booted into.
 */
public class ChannelStore extends Store {
    public State<Channel> channelState = new State<>();

    public static ChannelStore get() {
        return Store.getInstance(ChannelStore.class);
    }

    @Override
    public void reset() {
        this.channelState.reset();
    }
}
