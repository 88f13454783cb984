/*
 * Tracks the current page name, whether it was applied, and a default activity name for tracking;
 * reset does nothing, so all three keep their values through Store.destroy.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.BooleanState;
import com.dordavel.channel.plugin.android.store.state.State;

public class PageStore extends Store {
    public State<String> page = new State<>(null);
    public BooleanState isPageApplied = new BooleanState(false);
    public State<String> defaultTrackActivityName = new State<>();

    public static PageStore get() {
        return Store.getInstance(PageStore.class);
    }

    @Override
    public void reset() {}
}
