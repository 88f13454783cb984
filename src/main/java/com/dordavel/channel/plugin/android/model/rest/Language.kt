/*
 * Holds a language's code, name and localized name, each nullable.
 */
package com.dordavel.channel.plugin.android.model.rest

data class Language(
        val code: String?,
        val name: String?,
        val localizedName: String?
)
