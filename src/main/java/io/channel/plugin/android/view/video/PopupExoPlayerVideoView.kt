/*
 * Sets up the ExoPlayer video view for popups. The video is center-cropped, shows a progress bar,
 * hides the playback controller and loops. Every video id reports a latest time of zero.
 */
package io.channel.plugin.android.view.video

import android.content.Context
import android.util.AttributeSet
import io.channel.plugin.android.view.video.enumurate.ResizeMode

internal class PopupExoPlayerVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ExoPlayerVideoView(context, attrs, defStyleAttr) {
    override val resizeMode: ResizeMode get() {
        return ResizeMode.CENTER_CROP
    }

    override val showProgress: Boolean get() {
        return true
    }

    override val useController: Boolean get() {
        return false
    }

    override val isRepeat: Boolean get() {
        return true
    }

    override fun onLatestTimeRequired(
        videoId: String,
    ): Long {
        return 0L
    }
}
