/*
 * On Android 11 and later, turns off system-window fitting and derives keyboard height from the
 * insets delivered to the activity's content view. Each inset pass pads the content view for the
 * system bars, then notifies listeners when the keyboard height changes. The inset listener stays
 * installed, so onResume and onPause do nothing.
 */
package io.channel.plugin.android.feature.chat.provider.keyboard

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.R)
internal class KeyboardHeightProviderR(activity: Activity): KeyboardHeightProvider, View.OnApplyWindowInsetsListener {
    override var lastKeyboardHeight: Int = 0
    var keyboardListeners = arrayListOf<KeyboardHeightProvider.KeyboardListener>()

    init {
        activity.window.setDecorFitsSystemWindows(false)
        activity.findViewById<View>(android.R.id.content)
            ?.setOnApplyWindowInsetsListener(this)
    }

    private fun notifyKeyboardHeightChanged(height: Int) {
        for (listener in keyboardListeners) {
            listener.onKeyboardHeightChanged(height)
        }
    }

    override fun addKeyboardListener(listener: KeyboardHeightProvider.KeyboardListener) {
        keyboardListeners.add(listener)
    }

    override fun removeKeyboardListener(listener: KeyboardHeightProvider.KeyboardListener) {
        keyboardListeners.remove(listener)
    }

    override fun onResume() { /* unused */ }

    override fun onPause() { /* unused */ }

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // This padding stands in for the fitting disabled in init. The bottom uses only the
        // navigation bar, so the content is not pushed up by the keyboard here.
        v.setPadding(
            insets.getInsets(WindowInsets.Type.systemBars()).left,
            insets.getInsets(WindowInsets.Type.statusBars()).top,
            insets.getInsets(WindowInsets.Type.systemBars()).right,
            insets.getInsets(WindowInsets.Type.navigationBars()).bottom,
        )

        // Example: an ime bottom of 900 with a navigation bar of 48 gives 852. When the keyboard
        // is hidden, 0 - 48 is clamped to 0.
        val keyboardHeight = Math.max(
            0,
            insets.getInsets(WindowInsets.Type.ime()).bottom -
                insets.getInsets(WindowInsets.Type.navigationBars()).bottom
        )

        // Listeners are notified before lastKeyboardHeight changes, matching the legacy provider.
        if (keyboardHeight != lastKeyboardHeight) {
            notifyKeyboardHeightChanged(keyboardHeight)
            lastKeyboardHeight = keyboardHeight
        }

        return insets
    }

}
