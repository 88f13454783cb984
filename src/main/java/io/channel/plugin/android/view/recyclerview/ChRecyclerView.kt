/*
 * A RecyclerView that clears its adapter each time it is detached from the window, so reattaching
 * shows nothing until an adapter is set again.
 */
package io.channel.plugin.android.view.recyclerview

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.R
import androidx.recyclerview.widget.RecyclerView

class ChRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.adapter = null
    }
}
