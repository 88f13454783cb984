/*
 * Plays one chat video at a time with ExoPlayer inside a bound layout. When the id is unchanged,
 * setVideo resumes or pauses the current player. Otherwise it builds a new player that streams the
 * file URL with the session header and seeks to the saved position. Once the player reports ready
 * and is playing, a one-second ticker reports the position to the manager and drives the optional
 * progress bar. reset releases the player.
 */
package io.channel.plugin.android.view.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.databinding.ChViewExoPlayerVideoBinding
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.store.GlobalStore
import com.dordavel.channel.plugin.android.view.video_player.SimplePlayerEventListener
import com.dordavel.com.google.android.exoplayer2.DefaultLoadControl
import com.dordavel.com.google.android.exoplayer2.DefaultRenderersFactory
import com.dordavel.com.google.android.exoplayer2.ExoPlayerFactory
import com.dordavel.com.google.android.exoplayer2.Player
import com.dordavel.com.google.android.exoplayer2.SimpleExoPlayer
import com.dordavel.com.google.android.exoplayer2.source.ExtractorMediaSource
import com.dordavel.com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.dordavel.com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.dordavel.com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.dordavel.com.google.android.exoplayer2.util.Util
import com.dordavel.rx.Observable

import io.channel.plugin.android.extension.call
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.view.video.enumurate.ResizeMode

import java.util.concurrent.TimeUnit

abstract class ExoPlayerVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsVideoView<ChViewExoPlayerVideoBinding>(context, attrs, defStyleAttr) {
    abstract val resizeMode: ResizeMode

    /**
     * Null until setVideo builds one; reset releases and clears it.
     */
    private var exoPlayer: SimpleExoPlayer? = null

    override fun initBinding(): ChViewExoPlayerVideoBinding =
        ChViewExoPlayerVideoBinding.inflate(LayoutInflater.from(context), this, true)

    private fun onChangedProgress(position: Long) {
        exoPlayer?.also { player ->
            val duration = player.duration

            // Skips unknown or non-positive durations; for example 30000 of 120000 ms gives 25
            // percent.
            if (position >= 0 && duration > 0) {
                (position * 100 / duration).toInt().coerceIn(0, 100).also {
                    binding.chProgressExoPlayer.progress = it
                }
            }
        }
    }

    override fun onPauseRequired() {
        exoPlayer?.playWhenReady = false
    }

    override fun onResumeRequired() {
        exoPlayer?.apply {
            // The saved position is in seconds; ExoPlayer seeks in milliseconds.
            seekTo(resumeDurationSeconds * 1000)
            playWhenReady = true
        }
    }

    private fun bindVideoTimePosition() {
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
            .call {
                val position = exoPlayer?.currentPosition.orElse(0L)
                // Reports whole seconds; for example 45500 ms becomes 45.
                updateDuration(position / TimeUnit.SECONDS.toMillis(1))

                if (showProgress) {
                    onChangedProgress(position)
                }
            }
            .bind(this, BindAction.BIND_VIDEO_TIME)
    }

    private fun unBindVideoTimePosition() {
        unbind(BindAction.BIND_VIDEO_TIME)
    }

    override fun reset() {
        // Runs the parent's pause and stop report while the player still exists, then frees it.
        super.reset()
        exoPlayer?.release()
        exoPlayer = null
    }

    open fun setVideo(prefix: String?, file: File?, play: Boolean, onClickVideo: () -> Unit) {
        val videoId = "$prefix:${file?.id}"
        // Same id: only toggles play or pause on the existing player and returns. A different id
        // releases the old player before a new one is built.
        videoId?.let { newId ->
            val beforeId = this.videoId
            if (beforeId != null) {
                if (beforeId == newId) {
                    if (play && exoPlayer?.playWhenReady == false) {
                        onResumeRequired()
                        return
                    }

                    if (!play) {
                        onPauseRequired()
                    }
                    return
                } else {
                    exoPlayer?.release()
                }
            }
        }.also {
            // Set before building so resumeDurationSeconds at the seek below reads the new id's
            // saved position.
            this.videoId = videoId
        }

        val trackSelector = AdaptiveTrackSelection.Factory()
            .let { factory ->
                DefaultTrackSelector(factory)
            }

        val loadControl = DefaultLoadControl.Builder()
            .setPrioritizeTimeOverSizeThresholds(false)
            .createDefaultLoadControl()

        exoPlayer = ExoPlayerFactory.newSimpleInstance(
            context,
            DefaultRenderersFactory(context),
            trackSelector,
            loadControl
        ).also { exo ->
            val start = { playWhenReady: Boolean ->
                if (playWhenReady) {
                    bindVideoTimePosition()
                } else {
                    unBindVideoTimePosition()
                }

                changeState(playWhenReady)
            }

            exo.addListener(object : SimplePlayerEventListener() {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        // Only READY triggers it, so buffering or ending leaves the ticker as it
                        // was.
                        Player.STATE_READY -> start(playWhenReady)
                        else -> { }
                    }
                }
            })

            val userAgent = Util.getUserAgent(context, "FenvaTroSDK")
            val dataSource = DefaultHttpDataSourceFactory(userAgent)
                .also { it.defaultRequestProperties.set("x-session", GlobalStore.get().jwt.get()) }

            val mediaSource = ExtractorMediaSource.Factory(dataSource)
                .createMediaSource(Uri.parse(file?.url))

            exo.prepare(mediaSource)
            exo.seekTo(resumeDurationSeconds * 1000)
            exo.playWhenReady = play
            // Repeat mode one loops the single video when isRepeat is set.
            exo.repeatMode = isRepeat.ifTrue(
                Player.REPEAT_MODE_ONE,
                Player.REPEAT_MODE_OFF
            )
            // Starts muted; setVolume turns the sound on.
            exo.volume = 0f
        }

        binding.chVideoExoPlayer.apply {
            visibility = View.VISIBLE
            player = exoPlayer
            // Maps the subclass's ResizeMode to the player view's resize id.
            resizeMode = this@ExoPlayerVideoView.resizeMode.id

            // The surface view may be absent, in which case clicks are not forwarded.
            videoSurfaceView?.setOnClickListener {
                onClickVideo()
            }

            useController = this@ExoPlayerVideoView.useController
        }

        val progress = binding.chProgressExoPlayer
        // The progress bar shows only when the subclass asks for it; the ticker still runs either
        // way.
        if (showProgress) {
            progress.visibility = View.VISIBLE
        } else {
            progress.visibility = View.GONE
        }
    }

    override fun setVolume(volumeOn: Boolean) {
        exoPlayer?.volume = volumeOn.ifTrue(1f, 0f)
    }
}
