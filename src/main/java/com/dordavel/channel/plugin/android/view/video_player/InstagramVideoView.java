/*
 * Shows a network video in an ExoPlayer player view inflated from a layout, with looping and a
 * volume toggle. The constructors only inflate the view. setData must then be called to build a
 * fresh player, attach it, and prepare the stream paused at the last known second. onActive and
 * onDeactivate start and stop playback, and clear releases the player, so every other call that
 * touches exoPlayer does nothing until the next setData.
 */
package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.network.ServiceFactory;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.com.google.android.exoplayer2.DefaultRenderersFactory;
import com.dordavel.com.google.android.exoplayer2.ExoPlayerFactory;
import com.dordavel.com.google.android.exoplayer2.Player;
import com.dordavel.com.google.android.exoplayer2.SimpleExoPlayer;
import com.dordavel.com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.dordavel.com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.dordavel.com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.dordavel.com.google.android.exoplayer2.ui.PlayerView;
import com.dordavel.com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.dordavel.com.google.android.exoplayer2.upstream.HttpDataSource;
import com.dordavel.com.google.android.exoplayer2.util.Util;

import java.util.concurrent.TimeUnit;

public class InstagramVideoView extends AbsVideoPlayerView {
    /**
     * Kept from construction because setData builds the player and its user agent with it after
     * the constructor has returned.
     */
    private Context context;
    private PlayerView player;
    /**
     * Null until setData and again after clear, which is why each method checks it before use.
     */
    private SimpleExoPlayer exoPlayer;

    public InstagramVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InstagramVideoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InstagramVideoView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Initializer
    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.ch_view_instagram_video_view, this);

        player = findViewById(R.id.ch_playerInstagram);
        player.setShutterBackgroundColor(ResUtils.getColor(R.color.ch_grey900));
    }

    public void applyVolumeButton(boolean on) {
        if (exoPlayer != null) {
            // Volume is all or nothing: true plays at full volume (1), false mutes (0).
            exoPlayer.setVolume(on ? 1 : 0);
        }
        // Runs even with no player yet, so the base class is told the state even before setData
        // has made a player.
        changeVideoVolumeState(on);
    }

    @Override
    public void clear() {
        super.clear();
        if (exoPlayer != null) {
            exoPlayer.release();
            // Nulled after release so later calls, including the loop in the state listener, skip
            // the released player.
            exoPlayer = null;
        }
    }

    public void onActive() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    public void onDeactivate() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onVideoPaused() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    public InstagramVideoView setData(String id, String url, boolean isVolumeOn) {
        setId(id);

        AdaptiveTrackSelection.Factory adaptiveTrackSelection = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelection);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        // A new player is built on each call, with adaptive track selection and the default
        // renderers.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector);
        exoPlayer.addListener(new SimplePlayerEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Reports only playWhenReady, so a video that is buffering while set to play still
                // counts as playing.
                changeVideoState(playWhenReady);
                // Loop the video from the start once it ends
                if (playbackState == Player.STATE_ENDED && exoPlayer != null) {
                    // The null check above reads the field rather than a local, so a player that
                    // clear has released is not restarted.
                    exoPlayer.seekTo(0);
                    exoPlayer.setPlayWhenReady(true);
                }
            }
        });
        player.setPlayer(exoPlayer);

        HttpDataSource.BaseFactory dataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, "FenvaTroSDK")
        );
        // The session token is read once, when the source is built, and is sent as a header on
        // every request this source makes, when the video is on the API host.
        if (ServiceFactory.isRestEndPoint(url)) {
            dataSourceFactory.getDefaultRequestProperties().set("x-session", GlobalStore.get().jwt.get());
        }
        ExtractorMediaSource.Factory mediaSourceFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
        ExtractorMediaSource mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(url));
        // Prepared now so loading starts, but play-when-ready is turned off next so the video
        // waits for onActive.
        exoPlayer.prepare(mediaSource);

        exoPlayer.setPlayWhenReady(false);

        // Resumes at the last second recorded for this view, converted to milliseconds: a value of
        // 12 seeks to 12000 ms.
        exoPlayer.seekTo(TimeUnit.SECONDS.toMillis(1) * getLatestSeconds());

        // Applied last, once exoPlayer points at the new player, so its volume is really set
        // rather than skipped by the null check.
        applyVolumeButton(isVolumeOn);

        return this;
    }
}
