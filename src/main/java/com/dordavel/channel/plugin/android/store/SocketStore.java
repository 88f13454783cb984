/*
 * Exposes the socket connection status as a shared enum state that starts at DISCONNECTED; reset
 * is handed to that state, and the store itself comes from Store.getInstance.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.EnumState;

public class SocketStore extends Store {
    public EnumState<SocketStatus> socketState = new EnumState<>(SocketStatus.DISCONNECTED);

    public static SocketStore get() {
        return Store.getInstance(SocketStore.class);
    }

    @Override
    public void reset() {
        this.socketState.reset();
    }
}
