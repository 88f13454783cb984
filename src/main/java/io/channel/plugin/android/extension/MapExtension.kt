/*
 * Replaces a map's entries with another map's; a null source just empties it.
 */
package io.channel.plugin.android.extension

internal fun <E, F> MutableMap<E, F>.replaceAll(map: Map<E, F>?) {
    this.clear()
    if (map != null) this.putAll(map)
}
