/*
 * A ProgressBar that, after the platform constructor has applied its attributes, re-resolves three
 * of them through the themed context: the progress drawable, the progress tint and the progress
 * background tint. An attribute is skipped when no resource id can be read from it, which leaves
 * the platform's value in place.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import io.channel.plugin.android.model.resource.DrawableResourceId

internal class ChProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr), ChannelThemedView {

    init {
        attrs?.let {
            getThemedResourceIdFrom(
                view = this,
                attributeSet = it,
                styleableResId = android.R.attr.progressDrawable
            )?.let { progress ->
                if (progress is DrawableResourceId) {
                    // If progressDrawable resolves to a color resource rather than a drawable
                    // resource, it is left as the platform set it.
                    progressDrawable = getThemedDrawable(this, progress.resId)
                }
            }
            getThemedResourceIdFrom(
                view = this,
                attributeSet = it,
                styleableResId = android.R.attr.progressTint
            )?.also { progress ->
                progressTintList = getThemedStateColorList(this, progress.resId)
            }
            getThemedResourceIdFrom(
                view = this,
                attributeSet = it,
                styleableResId = android.R.attr.progressBackgroundTint
            )?.also { progress ->
                progressBackgroundTintList = getThemedStateColorList(this, progress.resId)
            }
        }
    }
}
