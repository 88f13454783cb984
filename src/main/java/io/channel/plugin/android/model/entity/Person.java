package io.channel.plugin.android.model.entity;

/**
 * Joins id, profile and person-type getters into one person type.
 */
public interface Person extends Entity, ProfileEntity, PersonEntity {
}
