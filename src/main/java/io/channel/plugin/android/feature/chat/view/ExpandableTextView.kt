/*
 * Text view that animates its height between a line-limited collapsed state and its full height.
 * expand records the current height, lifts the line limit, remeasures and animates
 * layoutParams.height upward. collapse animates back to the recorded height and restores the line
 * limit only at the end. isAnimating rejects new calls while an animation runs, and isExpanded
 * flips only in the end callbacks, so callers see the new state once the animation finishes.
 */
package io.channel.plugin.android.feature.chat.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

import com.dordavel.channel.plugin.android.view.textview.ChTextView

internal class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ChTextView(context, attrs, defStyleAttr) {
    /**
     * Captured once when this property initializes, and restored at the end of every collapse as
     * the collapsed line limit.
     */
    private val collapsedMaxLines = maxLines
    /**
     * Set by each expand call and used as the target height by collapse.
     */
    private var collapsedHeight = 0
    private var isExpanded = false
    private var isAnimating = false
    private val expandInterpolator: Interpolator = AccelerateDecelerateInterpolator()
    private val collapseInterpolator: Interpolator = AccelerateDecelerateInterpolator()

    companion object {
        private const val AnimatingDuration = 250L
    }

    fun collapse(
        onAnimationEnd: () -> Unit = {}
    ) {
        if (isAnimating || !isExpanded) return
        isAnimating = true
        // Starts from the expanded measured height. maxLines is still unlimited here, so the full
        // text stays drawn while the view shrinks.
        val animator = ValueAnimator.ofInt(measuredHeight, this.collapsedHeight)
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            val layoutParams = this.layoutParams
            layoutParams.height = value
            this.layoutParams = layoutParams
        }
        animator.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    this@ExpandableTextView.maxLines = collapsedMaxLines
                    isExpanded = false
                    isAnimating = false
                    onAnimationEnd()
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            }
        )
        animator.interpolator = collapseInterpolator
        animator.duration = AnimatingDuration
        animator.start()
    }

    fun expand(
        onAnimationEnd: () -> Unit = {}
    ) {
        if (isAnimating || isExpanded) return
        isAnimating = true
        // Measured before the line limit is lifted. Swapping these steps would record the full
        // height as the collapsed one.
        collapsedHeight = currentMeasuredHeight
        val startHeight = collapsedHeight
        this.maxLines = Int.MAX_VALUE

        // The second measurement, taken with no line limit, gives the target height. For example,
        // the view grows from 80 to 200 px over 250 ms.
        val animator = ValueAnimator.ofInt(startHeight, currentMeasuredHeight)
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            val layoutParams = this.layoutParams
            layoutParams.height = value
            this.layoutParams = layoutParams
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                isExpanded = true
                isAnimating = false
                onAnimationEnd()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animator.interpolator = expandInterpolator
        animator.duration = AnimatingDuration
        animator.start()
    }

    fun isExpanded(): Boolean {
        return isExpanded
    }

    private val currentMeasuredHeight: Int
        get() {
            // Measures at exactly the current width with unbounded height, which gives the height
            // the text needs at that width. As a side effect, this also overwrites measuredHeight.
            measure(
                View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            return measuredHeight
        }
}
