package io.channel.plugin.android.model.resource

/**
 * Subclassed in this package only: ColorResourceId (Kotlin) and DrawableResourceId (Java).
 */
abstract class ResourceId(val resId: Int)
