/*
 * Common contract for model objects identified by a non-null string id.
 */
package io.channel.plugin.android.model.entity;

import org.jetbrains.annotations.NotNull;

public interface Entity {
    @NotNull String getId();
}
