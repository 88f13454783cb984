/*
 * Plays a YouTube video inside an embedded player view inflated from a layout, and reports play
 * state and position to the base class. init starts the embedded player with its own controls
 * turned off. setVideoId then sets the view's id and, once the player is ready, attaches a default
 * control UI, mutes, and loads the video from the last known second. If the layout has no player
 * view, every later step is skipped.
 */
package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;

import io.channel.libs.youtube.player.PlayerConstants;
import io.channel.libs.youtube.player.YouTubePlayer;
import io.channel.libs.youtube.player.listeners.AbstractYouTubePlayerListener;
import io.channel.libs.youtube.player.options.IFramePlayerOptions;
import io.channel.libs.youtube.player.views.ChYouTubePlayerView;
import io.channel.libs.youtube.ui.DefaultPlayerUiController;

public class YouTubeVideoPlayerView extends AbsVideoPlayerView {

    private ChYouTubePlayerView playerYouTube;
    /**
     * Only set in the ready callback of setVideoId, so onVideoPaused does nothing before the
     * player is ready.
     */
    private YouTubePlayer youTubePlayer;

    public YouTubeVideoPlayerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public YouTubeVideoPlayerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YouTubeVideoPlayerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ch_view_youtube_video_player, this);
        playerYouTube = findViewById(R.id.ch_playerYouTube);

        if (playerYouTube == null) {
            return;
        }
        // controls(0) hides the embedded page's own controls; setVideoId supplies a control UI in
        // their place.
        playerYouTube.initialize(
            new AbstractYouTubePlayerListener() {
                @Override
                public void onStateChange(
                    @NonNull YouTubePlayer youTubePlayer,
                    @NonNull PlayerConstants.PlayerState state
                ) {
                    // Buffering counts as playing; paused, ended and any other state report not
                    // playing.
                    changeVideoState(state == PlayerConstants.PlayerState.PLAYING
                            || state == PlayerConstants.PlayerState.BUFFERING);
                }

                @Override
                public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                    try {
                        // The float second is truncated, so 12.8 reports 12; any exception from
                        // the update is swallowed.
                        changeVideoPosition((long) second);
                    } catch (Exception ignored) { }
                }
            },
            new IFramePlayerOptions.Builder()
                .controls(0)
                .build()
        );
    }

    @Override
    public void clear() {
        super.clear();
        if (playerYouTube != null) {
            playerYouTube.release();
        }
    }

    @Override
    public void onVideoPaused() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
    }

    public void setVideoId(String messageId, String webPageId, String videoId) {
        // Combines all three values into one id, for example "m:w:v".
        setId(String.format("%s:%s:%s", messageId, webPageId, videoId));

        if (playerYouTube != null) {
            // Everything in this callback waits until the embedded player is ready.
            playerYouTube.getYouTubePlayerWhenReady(it -> {
                youTubePlayer = it;
                if (playerYouTube != null) {
                    DefaultPlayerUiController defaultPlayerUiController =
                            new DefaultPlayerUiController(playerYouTube, it);
                    playerYouTube.setCustomPlayerUi(defaultPlayerUiController.getRootView());
                }
                // The video always starts muted; this class has no call that unmutes it.
                it.mute();
                // The start point passed to loadVideo is the last second recorded for this view.
                it.loadVideo(videoId, getLatestSeconds());
            });
        }
    }
}
