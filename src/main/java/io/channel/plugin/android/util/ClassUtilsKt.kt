/*
 * Finds the LifecycleOwner behind a Context by unwrapping ContextWrapper base contexts, returning
 * null when none is found or anything throws.
 */
package io.channel.plugin.android.util

import android.content.Context
import android.content.ContextWrapper

import androidx.lifecycle.LifecycleOwner

internal fun Context.lifecycleOwner(): LifecycleOwner? {
    return runCatching {
        var context = this
        // Unwrap at most 20 context wrappers looking for a lifecycle owner
        var limit = 20
        while (limit > 0 && context !is LifecycleOwner) {
            // A context that is not a ContextWrapper, or has a null base, ends the search with
            // null.
            context = (context as? ContextWrapper)?.baseContext ?: return@runCatching null
            limit--
        }
        // After 20 unwraps without an owner, this cast yields null.
        context as? LifecycleOwner
    }
        .getOrNull()
}
