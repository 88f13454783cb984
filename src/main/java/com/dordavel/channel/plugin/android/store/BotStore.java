/*
 * Keeps bots in an entity map plus a separate default bot id, both shared through the Store
 * singleton registry; reset clears both, so neither survives Store.destroy.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.EntityMapState;
import com.dordavel.channel.plugin.android.store.state.State;

import io.channel.plugin.android.model.api.Bot;

public class BotStore extends Store {
    public EntityMapState<Bot> bots = new EntityMapState<>();
    public State<String> defaultBotId = new State<>();

    public static BotStore get() {
        return Store.getInstance(BotStore.class);
    }

    @Override
    public void reset() {
        this.bots.reset();
        this.defaultBotId.reset();
    }
}
