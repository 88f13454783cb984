/*
 * Holds the current appearance in a nullable State that starts at Appearance.LIGHT, with static
 * accessors for the store instance and for a non-null appearance.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.store.base.Store
import com.dordavel.channel.plugin.android.store.state.State

import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.open.model.Appearance

internal class AppearanceStore : Store() {

    companion object {
        @JvmStatic
        fun get(): AppearanceStore {
            return Store.getInstance(AppearanceStore::class.java)
        }

        @JvmStatic
        fun getCurrentAppearance(): Appearance {
            // LIGHT is the fallback handed to orElse, so a null state value still yields an
            // Appearance.
            return get().appearance.get().orElse(Appearance.LIGHT)
        }
    }

    val appearance = State<Appearance?>(Appearance.LIGHT)

    /**
     * Reset leaves appearance untouched, so the chosen appearance survives a store reset.
     */
    override fun reset() = Unit
}
