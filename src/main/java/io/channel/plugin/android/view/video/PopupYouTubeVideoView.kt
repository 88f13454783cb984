/*
 * Sets up the YouTube player view for popups. It shows the progress bar, hides the player
 * controller, loops when a video ends and reports a latest time of zero for every video id.
 */
package io.channel.plugin.android.view.video

import android.content.Context
import android.util.AttributeSet

internal class PopupYouTubeVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YouTubePlayerView(context, attrs, defStyleAttr) {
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
