/*
 * A map state whose key for each entity is that entity's getId value.
 */
package com.dordavel.channel.plugin.android.store.state;

import io.channel.plugin.android.model.entity.Entity;

/**
 * Entities keyed by getId().
 */
public class EntityMapState<E extends Entity> extends MapState<String, E> {

    public EntityMapState() {
        super(Entity::getId);
    }
}
