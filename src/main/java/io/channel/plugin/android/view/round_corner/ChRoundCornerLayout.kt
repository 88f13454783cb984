/*
 * A FrameLayout that paints a rounded-rectangle background behind its children, with a radius per
 * corner and a themed fill color. Radii come from XML attributes or setRoundCornerRadius, and the
 * size comes from onSizeChanged; both feed updatePath, which rebuilds the shared Path and
 * invalidates. dispatchDraw fills that path and then draws the children on top, without clipping
 * them. Subclasses can reshape the path through setPathOption.
 */
package io.channel.plugin.android.view.round_corner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import com.dordavel.channel.plugin.android.R

import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.base.ChFrameLayout

open class ChRoundCornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChFrameLayout(context, attrs, defStyleAttr) {
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects.
     */
    private val arrayRadius = FloatArray(8) { 0f }

    /**
     * Last size used to build the path; both stay 0 until the first onSizeChanged, so nothing is
     * drawn before layout.
     */
    private var w: Int = 0
    private var h: Int = 0

    private val path: Path
    private val paint: Paint

    /**
     * The setter resolves the spec against the theme into the paint and redraws; the initializer
     * does not run the setter, so the init block also sets the paint color.
     */
    var backColor: ColorSpec = ColorSpec.Semantic(R.color.ch_bg_white_normal)
        set(value) {
            field = value
            paint.color = getThemedColor(this, value)
            invalidate()
        }

    init {
        path = Path()
        paint = Paint().also {
            it.style = Paint.Style.FILL
            it.isAntiAlias = true
            it.color = this.getThemedColor(this, ColorSpec.Semantic(R.color.ch_bg_white_normal))
        }

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ChRoundCornerLayout,
            0, 0
        ).apply {
            try {
                // A missing attribute yields 0, a square corner.
                getDimension(R.styleable.ChRoundCornerLayout_ch_rc_topLeftCornerRadius, 0f).apply {
                    arrayRadius[0] = this
                    arrayRadius[1] = this
                }

                getDimension(R.styleable.ChRoundCornerLayout_ch_rc_topRightCornerRadius, 0f).apply {
                    arrayRadius[2] = this
                    arrayRadius[3] = this
                }

                getDimension(R.styleable.ChRoundCornerLayout_ch_rc_bottomRightCornerRadius, 0f).apply {
                    arrayRadius[4] = this
                    arrayRadius[5] = this
                }

                getDimension(R.styleable.ChRoundCornerLayout_ch_rc_bottomLeftCornerRadius, 0f).apply {
                    arrayRadius[6] = this
                    arrayRadius[7] = this
                }

                // Runs after paint is assigned, since the backColor setter writes to it.
                if (attrs != null) {
                    this@ChRoundCornerLayout.backColor = this@ChRoundCornerLayout.getThemedColor(this@ChRoundCornerLayout,
                        attrs,
                        R.styleable.ChRoundCornerLayout,
                        R.styleable.ChRoundCornerLayout_ch_rc_backColor,
                        this@ChRoundCornerLayout.backColor
                    )
                }
            } finally {
                recycle()
            }
        }
    }

    private fun updatePath() {
        val rect = RectF(0f, 0f, this.w.toFloat(), this.h.toFloat())
        path.reset()
        path.addRoundRect(rect, arrayRadius, Path.Direction.CW)
        // Lets a subclass alter the rounded path before it is closed and drawn.
        setPathOption(path, this.w.toFloat(), this.h.toFloat())
        path.close()
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()

        canvas.drawPath(path, paint)

        super.dispatchDraw(canvas)

        canvas.restoreToCount(save)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Skips rebuilding when the size is unchanged.
        if (this.w != w || this.h != h) {
            this.w = w
            this.h = h

            updatePath()
        }
    }

    open fun setPathOption(path: Path, width: Float, height: Float) {}

    /**
     * Rebuilds only if any radius differs; for example (8f, 8f, 0f, 0f) rounds just the top two
     * corners.
     */
    fun setRoundCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        if (arrayRadius[0] != topLeft || arrayRadius[1] != topLeft ||
            arrayRadius[2] != topRight || arrayRadius[3] != topRight ||
            arrayRadius[4] != bottomRight || arrayRadius[5] != bottomRight ||
            arrayRadius[6] != bottomLeft || arrayRadius[7] != bottomLeft) {
            arrayRadius[0] = topLeft
            arrayRadius[1] = topLeft
            arrayRadius[2] = topRight
            arrayRadius[3] = topRight
            arrayRadius[4] = bottomRight
            arrayRadius[5] = bottomRight
            arrayRadius[6] = bottomLeft
            arrayRadius[7] = bottomLeft
            updatePath()
        }
    }
}
