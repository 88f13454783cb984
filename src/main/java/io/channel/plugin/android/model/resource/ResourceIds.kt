/*
 * Looks up resource ids by integer key, giving null when absent or not a color for
 * getColorResourceId, and the default for getIntResourceId.
 */
package io.channel.plugin.android.model.resource

data class ResourceIds(
  private val resourceIds: Map<Int, ResourceId>
) {
  fun get(key: Int): ResourceId? {
    return resourceIds[key]
  }

  fun getColorResourceId(key: Int): ColorResourceId? {
    return resourceIds[key] as? ColorResourceId
  }

  fun getIntResourceId(key: Int, default: Int): Int {
    return resourceIds[key]?.resId ?: default
  }
}
