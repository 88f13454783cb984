/*
 * Keeps cached form values in a KeyMapState keyed by String, each entry mapping Int keys to
 * arbitrary values, and clears that state when the store resets.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.store.base.Store

import io.channel.plugin.android.store.state.KeyMapState

internal class FormStore : Store() {

    companion object {
        @JvmStatic
        fun get(): FormStore {
            return Store.getInstance(FormStore::class.java)
        }
    }

    val cachedFormValuesState: KeyMapState<String, Map<Int, Any>> = KeyMapState()

    override fun reset() {
        cachedFormValuesState.reset()
    }

}
