/*
 * Shares one ExoPlayer instance among the views that play video, so only one plays at a time. Each
 * view registers as a Playable through getInstance; playVideo stops every other registered
 * Playable, pauses the player, loads the URL with the session token in an HTTP header, seeks and
 * starts, then tells the target it is playing. stopVideo(Playable) stops, unregisters and pauses.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.net.Uri;

import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.com.google.android.exoplayer2.DefaultRenderersFactory;
import com.dordavel.com.google.android.exoplayer2.ExoPlayerFactory;
import com.dordavel.com.google.android.exoplayer2.SimpleExoPlayer;
import com.dordavel.com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.dordavel.com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.dordavel.com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.dordavel.com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.dordavel.com.google.android.exoplayer2.upstream.HttpDataSource;
import com.dordavel.com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayerManager {
    public interface Playable {
        void onPlay();

        void onStop();
    }

    /**
     * Lazily created singleton; the player it owns is built with whatever context is passed on the
     * first getInstance call.
     */
    private static ExoPlayerManager exoPlayerManager;

    private SimpleExoPlayer player;
    private List<Playable> playables;

    private ExoPlayerManager(Context context) {
        // The player hands its bandwidth meter to the selection itself (ExoPlayer 2.12+).
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context), trackSelector);
        playables = new ArrayList<>();
    }

    private void addPlayable(Playable playable) {
        if (!playables.contains(playable)) {
            playables.add(playable);
        }
    }

    /**
     * Later calls reuse the existing player and ignore their context, but always register the
     * given Playable.
     */
    public static ExoPlayerManager getInstance(Context context, Playable playable) {
        if (exoPlayerManager == null) {
            exoPlayerManager = new ExoPlayerManager(context);
        }
        exoPlayerManager.addPlayable(playable);
        return exoPlayerManager;
    }

    private void stopVideo() {
        player.setPlayWhenReady(false);
    }

    /**
     * Only registered Playables receive onStop; the target gets onPlay at the end whether or not
     * it is registered.
     */
    public SimpleExoPlayer playVideo(Context context, String url, Playable target, long startAt) {
        for (Playable playable : playables) {
            if (playable == null || playable == target) {
                continue;
            }
            playable.onStop();
        }
        stopVideo();
        // Built on every call, so the x-session header below carries the token that GlobalStore
        // holds at the moment playback starts.
        HttpDataSource.BaseFactory baseFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "FenvaTroSDK"));
        baseFactory.getDefaultRequestProperties().set("x-session", GlobalStore.get().jwt.get());
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(baseFactory).createMediaSource(Uri.parse(url));
        player.prepare(videoSource);
        // startAt is a position in milliseconds, which lets a view resume where another one left
        // off.
        player.seekTo(startAt);
        player.setPlayWhenReady(true);
        target.onPlay();
        return player;
    }

    public void removePlayable(Playable playable) {
        playables.remove(playable);
    }

    /**
     * Notifies and unregisters the Playable before pausing the shared player, whatever it is
     * currently playing.
     */
    public void stopVideo(Playable playable) {
        playable.onStop();
        removePlayable(playable);
        stopVideo();
    }
}
