package io.channel.plugin.android.view.button

import android.content.Context
import android.util.AttributeSet
import com.dordavel.channel.plugin.android.view.textview.ChTextView

/**
 * The placeholder's operation time button; its state says what the channel's hours are.
 */
class OperationTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChTextView(context, attrs, defStyleAttr) {

    enum class State {
        ShowingOperationTime, Away, Operate24Hours
    }

    var state: State? = null
}
