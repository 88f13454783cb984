/*
 * The activity uses a PlayerView as its whole content and creates an ExoPlayer on it. It streams
 * the intent's "url" over HTTP with the session token attached as a request header, seeks to
 * "EXTRA_START_AT" milliseconds and starts playback at once. The player lives from onCreate until
 * onDestroy releases it.
 */
package com.dordavel.channel.plugin.android.activity.video;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.com.google.android.exoplayer2.DefaultRenderersFactory;
import com.dordavel.com.google.android.exoplayer2.ExoPlayerFactory;
import com.dordavel.com.google.android.exoplayer2.SimpleExoPlayer;
import com.dordavel.com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.dordavel.com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.dordavel.com.google.android.exoplayer2.ui.PlayerView;
import com.dordavel.com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.dordavel.com.google.android.exoplayer2.util.Util;

/**
 * Full-screen player of a chat video (extras "filename", "url", "EXTRA_START_AT" in ms).
 */
public class VideoViewerActivity extends AppCompatActivity {

    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("filename"));
        PlayerView playerView = new PlayerView(this);
        setContentView(playerView);

        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(this));
        playerView.setPlayer(player);
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "FenvaTroSDK"));
        // The file is served to the session only, as for the inline player.
        dataSourceFactory.getDefaultRequestProperties().set("x-session", GlobalStore.get().jwt.get());
        player.prepare(new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(getIntent().getStringExtra("url"))));
        // A missing "EXTRA_START_AT" extra gives 0, the start of the video. playWhenReady is set
        // last, so playback begins from the seeked position once the source is ready.
        player.seekTo(getIntent().getLongExtra("EXTRA_START_AT", 0));
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player's decoders and network loading; without it, they would
        // outlive the activity.
        player.release();
        super.onDestroy();
    }
}
