/*
 * A CardView whose card background and view background can be given as a ColorSpec, resolved to a
 * color through getThemedColor for this view.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import io.channel.plugin.android.model.color.ColorSpec

open class ChCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), ChannelThemedView {

    /**
     * The inner call takes an Int, so it reaches CardView's setter rather than recursing.
     */
    fun setCardBackgroundColor(colorSpec: ColorSpec) {
        setCardBackgroundColor(getThemedColor(this, colorSpec))
    }

    fun setBackgroundColor(colorSpec: ColorSpec) {
        super.setBackgroundColor(getThemedColor(this, colorSpec))
    }
}
