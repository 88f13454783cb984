/*
 * Holds the shared collection of AppMessenger items in a per-class singleton obtained through
 * Store.getInstance; reset clears that collection, and Store.destroy triggers it for every store
 * already created.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.AppMessenger;
import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.CollectionState;

public class AppMessengerStore extends Store {
    public CollectionState<AppMessenger> appMessengers = new CollectionState<>();

    public static AppMessengerStore get() {
        return Store.getInstance(AppMessengerStore.class);
    }

    @Override
    public void reset() {
        this.appMessengers.reset();
    }
}
