package io.channel.plugin.android.model.color

/**
 * chat start 버튼의 색상을 정의하기 위한 클래스
 *
 * @property textColor 글자 색상
 * @property backColor 뒷배경 색상
 * @property gradientColor 그러데이션의 끝 색상
 */
data class ChatStartButtonColorSet(
    // Background
    val backColor: ColorSpec,
    // Gradient end color
    val gradientColor: ColorSpec,
    // Foreground
    val textColor: ColorSpec
)
