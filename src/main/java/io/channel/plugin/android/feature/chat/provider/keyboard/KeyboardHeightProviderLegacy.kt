/*
 * Measures keyboard height before Android 11 with an invisible popup window: it has zero width and
 * full height, and it resizes for the input method. The height is how far the popup's visible
 * display frame falls short of the screen bottom. onResume attaches a global-layout listener to
 * the popup content and shows the popup once the activity's content view has a window token. Each
 * layout pass then recomputes the height and notifies listeners when it differs from the last
 * value. onPause detaches that listener and dismisses the popup.
 */
package io.channel.plugin.android.feature.chat.provider.keyboard

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

import com.dordavel.channel.plugin.android.R

internal class KeyboardHeightProviderLegacy(private val activity: Activity) : PopupWindow(activity), KeyboardHeightProvider {
    private val resizableView: View
    private val keyboardListeners = arrayListOf<KeyboardHeightProvider.KeyboardListener>()
    override var lastKeyboardHeight: Int = 0
    private var parentView: View? = null

    // Kept as a single instance so that onPause removes the same listener onResume added
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        computeKeyboardState()
    }

    init {
        contentView = View.inflate(activity, R.layout.ch_view_keyboard_height_provider, null)
        resizableView = contentView.findViewById<View>(R.id.ch_keyResizeContainer)!!
        // ADJUST_RESIZE makes the popup shrink when the keyboard opens, which the visible-frame
        // measurement depends on.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        // Zero width keeps the popup from covering the activity, while full height lets its frame
        // span the screen.
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun computeKeyboardState() {
        val screenSize = Point()
        activity.windowManager.defaultDisplay.getSize(screenSize)

        val rect = Rect()
        resizableView.getWindowVisibleDisplayFrame(rect)

        val topCutoutHeight = getTopCutoutHeight()
        // Example: screen height 2000, top cutout 80 and visible frame bottom 1300 give a keyboard
        // height of 2080 - 1300 = 780.
        val keyboardHeight = (screenSize.y + topCutoutHeight) - rect.bottom

        // Listeners get the new height before lastKeyboardHeight is updated, so isKeyboardShowing
        // still reports the previous height during the callback.
        if (keyboardHeight != lastKeyboardHeight) {
            notifyKeyboardHeightChanged(keyboardHeight)
            lastKeyboardHeight = keyboardHeight
        }
    }

    private fun getGlobalLayoutListener(): ViewTreeObserver.OnGlobalLayoutListener {
        return globalLayoutListener
    }

    // Sums the heights of display cutouts that touch the top edge of the screen
    private fun getTopCutoutHeight(): Int {
        val decorView = activity.window?.decorView ?: return 0
        var topCutoutHeight = 0
        val apiVersionCode = Build.VERSION.SDK_INT

        decorView.rootWindowInsets?.let {
            // Cutout bounds are read only on API 28 (P) and newer; older versions add 0.
            if (apiVersionCode >= Build.VERSION_CODES.P) {
                it.displayCutout?.let { cutout ->
                    for (rect in cutout.boundingRects) {
                        if (rect.top == 0) {
                            topCutoutHeight += rect.bottom - rect.top
                        }
                    }
                }
            }
        }

        return topCutoutHeight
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

    override fun onResume() {
        parentView = activity.findViewById(android.R.id.content)
        // The setup is posted to the content view's queue. The popup can be shown only once the
        // parent has a window token, and the isShowing check prevents a second show on repeated
        // resumes.
        parentView?.post {
            resizableView.viewTreeObserver
                .addOnGlobalLayoutListener(getGlobalLayoutListener())
            if (!isShowing && parentView?.windowToken != null) {
                showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }

    override fun onPause() {
        resizableView.viewTreeObserver
            .removeOnGlobalLayoutListener(getGlobalLayoutListener())
        dismiss()
    }
}
