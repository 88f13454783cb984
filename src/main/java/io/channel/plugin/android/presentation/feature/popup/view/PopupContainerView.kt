package io.channel.plugin.android.presentation.feature.popup.view

import android.content.Context
import android.util.AttributeSet
import io.channel.plugin.android.view.base.ChFrameLayout

/**
 * The area of the channel view where in-app popups are placed.
 */
class PopupContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChFrameLayout(context, attrs, defStyleAttr)
