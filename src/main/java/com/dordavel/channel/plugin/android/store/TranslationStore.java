/*
 * Caches TranslationInfo entries in an entity map held by a shared singleton store; reset clears
 * the map, so every cached translation is dropped on Store.destroy.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.etc.TranslationInfo;
import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.EntityMapState;

public class TranslationStore extends Store {
    public EntityMapState<TranslationInfo> translation = new EntityMapState<>();

    public static TranslationStore get() {
        return Store.getInstance(TranslationStore.class);
    }

    @Override
    public void reset() {
        this.translation.reset();
    }
}
