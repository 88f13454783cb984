package io.channel.plugin.android.model.color

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import io.channel.plugin.android.util.ColorUtils

/**
 * 색 정의 클래스
 *
 * 색을 변환과 적용에 대한 색정의 클래스
 * Semantic rawvalue를 사용할 경우, 실제 appearance와 연결된 색으로 반환되며
 * alpha값을 재정의 할 수 있습니다.
 * Argb의 rawvalue를 사용할 경우, 적용된 appearance와 관계없이 고정 색상을 사용하게 됩니다.
 */
sealed class ColorSpec {

    /**
     * Semantic
     * appearance에 따라서 달라지는 색을 반환합니다.
     *
     * @property colorResId resource의 id
     * @property alphaRatio 적용시킬 색의 alpha 값
     *
     */
    data class Semantic @JvmOverloads constructor(
        @ColorRes val colorResId: Int,
        val alphaRatio: Double = 1.0
    ) : ColorSpec() {
        init {
            // Throws IllegalArgumentException outside 0.0..1.0. For example, 0.5 is accepted and
            // 1.2 is rejected.
            require(alphaRatio in 0.0..1.0) { "alphaRatio must be between 0.0 and 1.0 [input : $alphaRatio]" }
        }
    }

    /**
     * Argb
     * appearance에 관계없이 고정 Argb를 반환합니다.
     *
     * @property colorInt 컬러 정수
     *
     */
    data class Argb(
        @ColorInt val colorInt: Int
    ) : ColorSpec() {
        /**
         * Returns a new Argb through copy, so the receiver keeps its original colorInt.
         */
        fun withAlpha(alphaRatio: Double): Argb =
            copy(colorInt = ColorUtils.setAlpha(colorInt, alphaRatio))
    }

    /**
     * These are Argb values, so they stay the same whatever appearance is applied.
     */
    companion object {
        @JvmField
        val TRANSPARENT: ColorSpec = Argb(Color.TRANSPARENT)

        @JvmField
        val BLACK: ColorSpec = Argb(Color.BLACK)

        @JvmField
        val WHITE: ColorSpec = Argb(Color.WHITE)
    }
}
