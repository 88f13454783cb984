/*
 * Keeps managers in an entity map and, separately, a collection of operators of the same Manager
 * type; the two are held independently and reset clears both.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.CollectionState;
import com.dordavel.channel.plugin.android.store.state.EntityMapState;

import io.channel.plugin.android.model.api.Manager;

public class ManagerStore extends Store {
    public EntityMapState<Manager> managers = new EntityMapState<>();
    public CollectionState<Manager> operators = new CollectionState<>();

    public static ManagerStore get() {
        return Store.getInstance(ManagerStore.class);
    }

    @Override
    public void reset() {
        this.managers.reset();
        this.operators.reset();
    }
}
