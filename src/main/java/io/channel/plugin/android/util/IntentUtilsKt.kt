/*
 * Reads a Serializable extra as type T. API 33 and later use the typed lookup; older versions use
 * an as? cast, which yields null on a type mismatch.
 */
package io.channel.plugin.android.util

import android.content.Intent
import android.os.Build

import java.io.Serializable

internal inline fun <reified T : Serializable> Intent.getSerializableExtraCompat(name: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(name, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializableExtra(name) as? T
    }
}
