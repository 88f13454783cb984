package io.channel.plugin.android.view.video.enumurate

import com.dordavel.com.google.android.exoplayer2.ui.AspectRatioFrameLayout

/**
 * How a video fills its view; id is the player view's resize mode.
 */
enum class ResizeMode(val id: Int) {
    FIT(AspectRatioFrameLayout.RESIZE_MODE_FIT),
    CENTER_CROP(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
}
