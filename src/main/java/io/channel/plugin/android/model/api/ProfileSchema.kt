/*
 * Gson-mapped profile field schema whose display name is localized by the stored user's language.
 */
package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.store.UserStore
import io.channel.com.google.gson.annotations.SerializedName

data class ProfileSchema(
    @SerializedName("nameI18nMap")
    val nameI18nMap: Map<String, String>?,

    @SerializedName("name")
    val defaultName: String,

    @SerializedName("key")
    val key: String?
) {
    val name: String
        get() {
            // Falls back to defaultName when the map is null, no user or language is set, or the
            // lookup yields null.
            return nameI18nMap?.get(
                UserStore.get()
                    .user.get()?.language
            ) ?: defaultName
        }
}
