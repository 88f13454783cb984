/*
 * Fills the area outside the rounded shape instead of inside it, by reshaping the parent's path.
 */
package io.channel.plugin.android.view.round_corner

import android.content.Context
import android.graphics.Path
import android.util.AttributeSet

class ChInverseRoundCornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChRoundCornerLayout(context, attrs, defStyleAttr) {
    override fun setPathOption(path: Path, width: Float, height: Float) {
        // Keep only the area outside the rounded shape
        Path().also {
            it.addRect(0f, 0f, width, height, Path.Direction.CW)
            // Rectangle minus rounded path: only the corner wedges remain filled.
            path.op(it, Path.Op.REVERSE_DIFFERENCE)
        }
    }
}
