package io.channel.plugin.android.model.resource

/**
 * Sealed, so every subclass sits in this package and module.
 */
sealed class ResourceId(val resId: Int)
