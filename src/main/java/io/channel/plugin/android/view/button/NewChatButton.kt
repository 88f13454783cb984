/*
 * A BezierButton that, while attached to a window, follows the new-chat button colors from
 * ColorSelector, setting its back color and content color from each color set it receives.
 */
package io.channel.plugin.android.view.button

import android.content.Context
import android.util.AttributeSet
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.bind.BinderCollection
import com.dordavel.channel.plugin.android.bind.BinderController
import com.dordavel.channel.plugin.android.component.bezier.BezierButton
import io.channel.plugin.android.selector.ColorSelector

/**
 * The button that starts a new chat, in the channel's colors while it is on screen.
 */
class NewChatButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BezierButton(context, attrs, defStyleAttr), BinderController {

    override val binderCollection: BinderCollection = BinderCollection()

    /**
     * A binding is made on every attach, so the colors follow the selector only while the button
     * is on screen.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ColorSelector.bindNewChatButtonColor { colorSet ->
            setBackColor(colorSet.backColor)
            setContentColor(colorSet.textColor)
        }.bind(this, BindAction.BIND_COLOR)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases what attach bound, so a later attach starts from no bindings instead of adding
        // to old ones.
        unbindAll()
    }
}
