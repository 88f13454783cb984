/*
 * Base for chat video views that ties playback to the shared ChatVideoManager. Setting videoId
 * subscribes to the manager's video signals and pauses the view when a PAUSE arrives for its id.
 * Subclasses supply the player and the pause, resume and saved-position handling.
 */
package io.channel.plugin.android.view.video

import android.content.Context
import android.util.AttributeSet

import androidx.viewbinding.ViewBinding

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.manager.ChatVideoManager
import com.dordavel.channel.plugin.android.manager.VideoState

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.call
import io.channel.plugin.android.extension.orElse

abstract class AbsVideoView<T : ViewBinding> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<T>(context, attrs, defStyleAttr) {
    abstract val isRepeat: Boolean
    abstract val showProgress: Boolean
    abstract val useController: Boolean

    var videoId: String? = null
        set(value) {
            // Subscribes only for a new non-null id, and only if not already subscribed; the
            // filter reads videoId at event time, so it follows later id changes. Otherwise, for
            // example with null, the subscription is dropped.
            val cond = value != null && videoId != value
            if (cond) {
                if (!isRunning(BindAction.BIND_VIDEO_SIGNAL)) {
                    ChatVideoManager.get().attachVideoSignal()
                        .filter { it.videoId == videoId }
                        .call {
                            if (it.state == VideoState.PAUSE) {
                                onPauseRequired()
                            }
                        }
                        .bind(this, BindAction.BIND_VIDEO_SIGNAL)
                }
            } else {
                unbind(BindAction.BIND_VIDEO_SIGNAL)
            }

            field = value
        }

    /**
     * Saved position for the current id, or 0 when there is no id.
     */
    val resumeDurationSeconds: Long get() = videoId?.let { videoId ->
        onLatestTimeRequired(videoId)
    }.orElse(0L)

    abstract fun onPauseRequired()

    abstract fun onResumeRequired()

    abstract fun onLatestTimeRequired(videoId: String): Long

    abstract fun setVolume(volumeOn: Boolean)

    fun changeState(playing: Boolean) {
        if (playing) {
            ChatVideoManager.get().onVideoStarted(context, videoId)
        } else if (!playing) {
            ChatVideoManager.get().onVideoStopped(context, videoId)
        }
    }

    fun updateDuration(duration: Long) {
        ChatVideoManager.get().onVideoProgressChanged(videoId, duration)
    }

    open fun reset() {
        // videoId is cleared last so changeState(false) still reports the old id.
        unbindAll()
        onPauseRequired()
        changeState(false)
        videoId = null
    }
}
