/*
 * Defines the contract for tracking the soft keyboard's height and notifying listeners when it
 * changes. The factory picks the window-insets variant on Android 11 (R) and later, and the
 * popup-measuring variant on older versions.
 */
package io.channel.plugin.android.feature.chat.provider.keyboard

import android.app.Activity
import android.os.Build

internal interface KeyboardHeightProvider {
    var lastKeyboardHeight: Int

    /**
     * The keyboard counts as showing only while the last reported height is positive.
     */
    fun isKeyboardShowing() = lastKeyboardHeight > 0

    fun onResume()
    fun onPause()

    fun addKeyboardListener(listener: KeyboardListener)
    fun removeKeyboardListener(listener: KeyboardListener)

    fun interface KeyboardListener {
        fun onKeyboardHeightChanged(height: Int)
    }

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity): KeyboardHeightProvider {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                KeyboardHeightProviderR(activity)
            } else {
                KeyboardHeightProviderLegacy(activity)
            }
        }
    }
}
