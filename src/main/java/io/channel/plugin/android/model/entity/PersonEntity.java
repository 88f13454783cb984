/*
 * Supplies a person's id and type, both as plain strings.
 */
package io.channel.plugin.android.model.entity;

public interface PersonEntity {

    String getPersonId();

    String getPersonType();
}
