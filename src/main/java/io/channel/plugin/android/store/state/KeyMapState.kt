/*
 * Holds key-value pairs in a concurrent map that get hands out live, not as a copy, and reset
 * empties.
 */
package io.channel.plugin.android.store.state

import com.dordavel.channel.plugin.android.store.state.BaseState
import java.util.concurrent.ConcurrentHashMap

/**
 * Values kept under keys the caller gives.
 */
class KeyMapState<K : Any, V : Any> : BaseState<Map<K, V>>() {

    private val map = ConcurrentHashMap<K, V>()

    override fun get(): Map<K, V> = map

    override fun reset() {
        map.clear()
    }
}
