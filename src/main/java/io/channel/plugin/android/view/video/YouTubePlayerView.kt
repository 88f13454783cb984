/*
 * Plays a YouTube video in an embedded iframe player and feeds its progress to the base video
 * view. The first setYoutube() call does one-time setup. It ties the player's release to the host
 * lifecycle and registers a listener that drives the progress bar, the play state and looping.
 * Every call builds a "key:pageId:videoId" string and compares it with the stored videoId. A match
 * only pauses or resumes, while a new string drops the old player and loads the video once a
 * player is ready. reset() pauses and forgets the player, so pause, resume and volume calls do
 * nothing until a new player arrives.
 */
package io.channel.plugin.android.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.databinding.ChViewYoutubeVideoBinding
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.util.ContextUtils
import com.dordavel.rx.Subscription
import io.channel.libs.youtube.player.PlayerConstants
import io.channel.libs.youtube.player.YouTubePlayer
import io.channel.libs.youtube.player.listeners.AbstractYouTubePlayerListener
import io.channel.libs.youtube.player.listeners.YouTubePlayerCallback
import io.channel.libs.youtube.player.options.IFramePlayerOptions
import io.channel.libs.youtube.ui.DefaultPlayerUiController
import io.channel.plugin.android.util.lifecycleOwner
import io.channel.plugin.android.view.video.model.ActivityLifecycleBus
import io.channel.plugin.android.view.video.model.ActivityLifecycleState

internal abstract class YouTubePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsVideoView<ChViewYoutubeVideoBinding>(context, attrs, defStyleAttr) {

    /**
     * Invoked when the cover over the player is tapped. It is replaced only when setYoutube()
     * accepts a new request.
     */
    private var onClickCoverListener: (() -> Unit)? = null
    /**
     * Set only when the context has no lifecycle owner. The subscription removes itself on the
     * matching DESTROYED event.
     */
    private var lifecycleBinder: Subscription? = null
    /**
     * Guards the one-time observer and initialize() calls. reset() leaves it true, so the listener
     * is never registered twice.
     */
    private var init = false

    init {
        with(binding) {
            with(chLayoutYoutubePlayerCover) {
                setOnClickListener {
                    onClickCoverListener?.invoke()
                }
            }
        }
    }

    override fun initBinding(): ChViewYoutubeVideoBinding = ChViewYoutubeVideoBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Filled only by the ready callback. It is null before that, after reset() and while a new
     * video is pending, and every call through it is then skipped.
     */
    private var youTubePlayer: YouTubePlayer? = null
    /**
     * Last state reported by the listener. It lets a repeated active request resume only when
     * playback is PAUSED.
     */
    private var playState: PlayerConstants.PlayerState? = null

    override fun onPauseRequired() {
        youTubePlayer?.pause()
    }

    override fun onResumeRequired() {
        youTubePlayer?.let {
            // Seeks to the base view's resumeDurationSeconds, as a Float, before playing.
            it.seekTo(resumeDurationSeconds.toFloat())
            it.play()
        }
    }

    override fun reset() {
        super.reset()

        // Pauses and drops the reference, but the embedded view itself is not released here.
        youTubePlayer?.pause()
        youTubePlayer = null
    }

    override fun setVolume(volumeOn: Boolean) {
        if (volumeOn) youTubePlayer?.unMute() else youTubePlayer?.mute()
    }

    open fun setYoutube(
        key: String?,
        pageId: String?,
        youTubeVideoId: String?,
        activate: Boolean,
        onClickCoverListener: () -> Unit,
    ) {
        if (!init) {
            init = true

            // If the context yields a lifecycle owner, the embedded view observes it directly.
            // Otherwise the RxBus fallback below releases the view on the activity's DESTROYED
            // event.
            context.lifecycleOwner()?.let {
                it.lifecycle.addObserver(binding.chVideoYoutubeVideo)
            } ?: run {
                lifecycleBinder = RxBus.subscribe {
                    if (it is ActivityLifecycleBus) {
                        if (it.state == ActivityLifecycleState.DESTROYED) {
                            if (it.activityHashCode == (ContextUtils.getActivity(context)?.hashCode() ?: 0)) {
                                // Unsubscribes before releasing, so the release runs once.
                                lifecycleBinder?.unsubscribe()
                                binding.chVideoYoutubeVideo.release()
                            }
                        }
                    }
                }
            }

            binding.chVideoYoutubeVideo.initialize(object : AbstractYouTubePlayerListener() {
                override fun onCurrentSecond(
                    youTubePlayer: YouTubePlayer,
                    second: Float,
                ) {
                    // Seconds are truncated: 12.7 becomes 12 on the progress bar and also 12 in
                    // updateDuration().
                    binding.chProgressYoutubePlayer.progress = second.toInt()
                    updateDuration(second.toLong())
                }

                override fun onStateChange(
                    youTubePlayer: YouTubePlayer,
                    state: PlayerConstants.PlayerState,
                ) {
                    playState = state
                    when (state) {
                        PlayerConstants.PlayerState.PLAYING,
                        PlayerConstants.PlayerState.BUFFERING -> {
                            // Buffering counts as playing for changeState().
                            changeState(true)
                        }
                        PlayerConstants.PlayerState.PAUSED -> {
                            changeState(false)
                        }
                        PlayerConstants.PlayerState.ENDED -> {
                            // Loops by seeking to 0 and playing again. Without repeat, an ended
                            // video stays stopped.
                            if (isRepeat) {
                                youTubePlayer.seekTo(0F)
                                youTubePlayer.play()
                            }
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                }

                override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                    // Sets the maximum in whole seconds, the same unit as the progress value.
                    binding.chProgressYoutubePlayer.max = duration.toInt()
                }
            }, IFramePlayerOptions.Builder().controls(0).build())
        }

        // Identity of a request. For example, key "a", pageId "p1" and id "xyz" give "a:p1:xyz",
        // and a null part becomes the text "null".
        val s = "$key:$pageId:$youTubeVideoId"
        if (s == videoId) {
            // For the same request, an active one resumes only from PAUSED, and an inactive one
            // always pauses. An active request in any other state changes nothing.
            if (activate && playState == PlayerConstants.PlayerState.PAUSED) {
                onResumeRequired()
            } else if (!activate) {
                onPauseRequired()
            }
            // 동일한 재생 요청은 무시
            return
        } else if (videoId != null) {
            // A different request drops the previous player, so calls made before the new ready
            // callback are skipped.
            youTubePlayer?.pause()
            youTubePlayer = null
        }

        videoId = s
        this.onClickCoverListener = onClickCoverListener

        with(binding) {
            with(chProgressYoutubePlayer) {
                if (showProgress) {
                    visibility = VISIBLE
                } else {
                    visibility = GONE
                }
            }

            with(chVideoYoutubeVideo) {
                // The callback may run later. The player is stored only then.
                getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
                    override fun onYouTubePlayer(player: YouTubePlayer) {
                        youTubePlayer = player

                        if (useController) {
                            val controller = DefaultPlayerUiController(this@with, player)
                            setCustomPlayerUi(controller.rootView)
                        } else {
                            // Do nothing
                        }

                        val id = youTubeVideoId

                        with(player) {
                            // Every newly ready player starts muted. Sound comes only from a later
                            // setVolume(true).
                            mute()
                            // A null id loads nothing, but the player is still played or paused
                            // according to `activate`.
                            if (id != null) {
                                loadVideo(id, resumeDurationSeconds.toFloat())
                            }
                            if (activate) {
                                play()
                            } else {
                                pause()
                            }
                        }
                    }
                })
            }
        }
    }
}
