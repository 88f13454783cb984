/*
 * Switches its children among content, a centered progress bar and a full-size error view
 * according to a LoadState. The two extra views are made lazily and appended to the child list the
 * first time setState reads them; every other child counts as content. A refresh click on the
 * error view runs whatever listener was set last.
 */
package io.channel.plugin.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import io.channel.plugin.android.view.base.ChFrameLayout
import io.channel.plugin.android.view.error.ChannelErrorView
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

/**
 * Shows its content (the children written inside it) when idle, a progress bar while loading and
 * an error view with a refresh button on error.
 */
class ChLoadingBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChFrameLayout(context, attrs, defStyleAttr) {

    private val progressView by lazy {
        ProgressBar(context).also {
            super.addView(it, -1, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    private val errorView by lazy {
        ChannelErrorView(context).also {
            it.setOnRefreshClickListener { onErrorRefreshClickListener?.invoke() }
            super.addView(it, -1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Read at click time, so a listener set after the error view exists still takes effect.
     */
    private var onErrorRefreshClickListener: (() -> Unit)? = null

    fun setOnErrorRefreshClickListener(listener: () -> Unit) {
        onErrorRefreshClickListener = listener
    }

    fun setState(state: LoadState<*>) {
        setState(state) { _: Any? -> }
    }

    fun <T> setState(state: LoadState<T>, onIdle: (T) -> Unit) {
        // The children are listed before the lazy views are first read in the filter, so on the
        // first call both views are added after the list is taken and never count as content.
        val content = (0 until childCount).map { getChildAt(it) }
            .filter { it !== progressView && it !== errorView }
        // Content becomes INVISIBLE rather than GONE, so it keeps its layout size while loading or
        // on error.
        content.forEach { it.visibility = if (state is IdleState) View.VISIBLE else View.INVISIBLE }
        // LoadingState is an object, so identity is the match; a state that is none of the three
        // shows nothing.
        progressView.visibility = if (state === LoadingState) View.VISIBLE else View.GONE
        errorView.visibility = if (state is ErrorState) View.VISIBLE else View.GONE
        if (state is IdleState) {
            onIdle(state.data)
        }
    }
}
