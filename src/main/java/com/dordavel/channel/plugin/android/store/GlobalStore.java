/*
 * Holds plugin-wide session values, namely boot and messenger flags plus a JWT and a veil id,
 * through the Store singleton registry.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.BooleanState;
import com.dordavel.channel.plugin.android.store.state.State;

public class GlobalStore extends Store {
    public BooleanState bootState = new BooleanState(false);
    public BooleanState messengerState = new BooleanState(false);
    public State<String> jwt = new State<>();
    public State<String> veilId = new State<>();

    public static GlobalStore get() {
        return Store.getInstance(GlobalStore.class);
    }

    @Override
    public void reset() {
        // bootState is not cleared here, so Store.destroy leaves it at its last value while the
        // token, veil id and messenger flag are reset.
        this.jwt.reset();
        this.veilId.reset();
        this.messengerState.reset();
    }
}
