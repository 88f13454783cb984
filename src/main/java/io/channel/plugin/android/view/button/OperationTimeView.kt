package io.channel.plugin.android.view.button

import android.content.Context
import android.util.AttributeSet
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.textview.ChTextView

/**
 * The operation time button; its state says what the channel's hours are (a schedule, away, or
 * open all day).
 */
class OperationTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChTextView(context, attrs, defStyleAttr) {

    enum class State(val textKey: String) {
        ShowingOperationTime("ch.lounge.operation.schedule"),
        Away("ch.lounge.operation.away"),
        Operate24Hours("ch.lounge.operation.always")
    }

    var state: State? = null
        set(value) {
            field = value
            text = value?.let { ResUtils.getString(context, it.textKey) }
        }
}
