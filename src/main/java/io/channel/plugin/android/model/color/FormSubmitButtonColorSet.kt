package io.channel.plugin.android.model.color

/**
 * Form 제출 버튼의 색상을 정의하기 위한 클래스
 *
 * @property textColor 글자 색상
 * @property backColor 뒷배경 색상
 */
data class FormSubmitButtonColorSet(
    // Foreground
    val textColor: ColorSpec,
    // Background
    val backColor: ColorSpec
)
