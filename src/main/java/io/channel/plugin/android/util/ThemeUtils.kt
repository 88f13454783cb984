/*
 * Decides whether the SDK's views should be drawn dark: LIGHT and DARK force the answer, while
 * SYSTEM defers to the night bits in the device configuration. The one-argument form reads the
 * stored appearance, and the two-argument form treats a null appearance as light.
 */
package io.channel.plugin.android.util

import android.content.Context
import android.content.res.Configuration
import io.channel.plugin.android.open.model.Appearance
import io.channel.plugin.android.store.AppearanceStore

internal object ThemeUtils {
internal fun isShownInDarkTheme(context: Context): Boolean {
    return when(AppearanceStore.getCurrentAppearance()) {
        Appearance.LIGHT -> {
            false
        }
        Appearance.DARK -> {
            true
        }
        Appearance.SYSTEM -> {
            context.isSystemDarkTheme()
        }
    }
}

internal fun isShownInDarkTheme(context: Context, appearance: Appearance?): Boolean {
    return when(appearance) {
        Appearance.LIGHT, null -> {
            false
        }
        Appearance.DARK -> {
            true
        }
        Appearance.SYSTEM -> {
            context.isSystemDarkTheme()
        }
    }
}
}

internal fun Context.isSystemDarkTheme(): Boolean {
    // Masking keeps only the night bits, so both UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED give
    // false.
    return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
