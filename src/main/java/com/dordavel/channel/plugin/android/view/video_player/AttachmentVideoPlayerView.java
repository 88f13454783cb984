/*
 * Plays a chat attachment video with ExoPlayer, streaming it over HTTP with the session JWT sent
 * in an x-session header. setUrl keys the view as "chatId:attachmentId", then builds and prepares
 * the player. It resumes from the stored position and restores the given or stored volume. Player
 * state changes then start or stop a one-second progress ticker and report play and stop to the
 * base class. The volume and fullscreen buttons act on the player and notify the optional
 * listener, and clear releases the player and every subscription.
 */
package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.com.annimon.stream.Optional;
import com.dordavel.com.google.android.exoplayer2.DefaultRenderersFactory;
import com.dordavel.com.google.android.exoplayer2.ExoPlayerFactory;
import com.dordavel.com.google.android.exoplayer2.Player;
import com.dordavel.com.google.android.exoplayer2.SimpleExoPlayer;
import com.dordavel.com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.dordavel.com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.dordavel.com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.dordavel.com.google.android.exoplayer2.ui.PlayerView;
import com.dordavel.com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.dordavel.com.google.android.exoplayer2.util.Util;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.schedulers.Schedulers;

import io.channel.plugin.android.view.base.ChFrameLayout;

import java.util.concurrent.TimeUnit;

public class AttachmentVideoPlayerView extends AbsVideoPlayerView {
  /**
   * Separate from the base class's private field; both hold the constructor's Context.
   */
  private Context context;
  private SimpleExoPlayer exoPlayer;
  private PlayerView playerAttachment;
  private ChFrameLayout buttonVideoVolumeOn;
  private ChFrameLayout buttonVideoVolumeOff;
  private ChFrameLayout buttonVideoFullscreen;
  private Subscription hideControllerSubscription;
  private @Nullable OnAttachmentContentActionListener listener;
  private File attachment;

  private Subscription videoProgressSubscription;

  public AttachmentVideoPlayerView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public AttachmentVideoPlayerView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AttachmentVideoPlayerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.ch_view_attachment_video_player, this);

    playerAttachment = findViewById(R.id.ch_playerAttachment);
    buttonVideoVolumeOn = findViewById(R.id.ch_buttonVideoVolumeOn);
    buttonVideoVolumeOff = findViewById(R.id.ch_buttonVideoVolumeOff);
    buttonVideoFullscreen = findViewById(R.id.ch_buttonVideoFullscreen);

    // The on button shows while sound is on, so tapping it mutes; the off button does the reverse.
    buttonVideoVolumeOn.setOnClickListener(v -> {
      applyVolumeButton(false);
      if (listener != null) listener.onAttachmentActionClick();
    });

    buttonVideoVolumeOff.setOnClickListener(v -> {
      applyVolumeButton(true);
      if (listener != null) listener.onAttachmentActionClick();
    });

    buttonVideoFullscreen.setOnClickListener(v -> {
      if (exoPlayer != null) exoPlayer.setPlayWhenReady(false);
      // Pauses inline playback and passes the resume point in milliseconds, built from whole
      // stored seconds: 12 s gives 12000 ms, so any fraction of a second is lost.
      if (listener != null && attachment != null) listener.onOpenVideoClick(attachment, this.getLatestSeconds() * TimeUnit.SECONDS.toMillis(1));
    });
  }

  @Override
  public void onVideoPaused() {
    if (exoPlayer != null) exoPlayer.setPlayWhenReady(false);
  }

  private void applyVolumeButton(boolean state) {
    // Volume is either full (1) or silent (0). The button pair shows the one matching the state,
    // and the state is reported to the manager under this video id.
    if (exoPlayer != null) exoPlayer.setVolume(state ? 1f : 0f);
    Views.setVisibility(buttonVideoVolumeOn, state);
    Views.setVisibility(buttonVideoVolumeOff, !state);

    changeVideoVolumeState(state);
  }

  private void bindVideoProgress() {
    // A ticker starts only when none is running, so repeated READY events during playback don't
    // stack timers.
    if (videoProgressSubscription == null || videoProgressSubscription.isUnsubscribed()) {
      unbindVideoProgress();
      // Every second this reports the position in whole seconds, so 4700 ms becomes 4. Latest-only
      // backpressure drops ticks the main thread has not yet handled.
      videoProgressSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
          .onBackpressureLatest()
          .subscribeOn(Schedulers.computation())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(tick -> Optional.ofNullable(exoPlayer)
              .map(SimpleExoPlayer::getCurrentPosition)
              .map(millis -> millis / TimeUnit.SECONDS.toMillis(1))
              .ifPresent(this::changeVideoPosition));
    }
  }

  /** Dispose subscription. */
  private void dispose(Subscription subs) {
    if (subs != null && !subs.isUnsubscribed()) {
      subs.unsubscribe();
    }
  }

  private void unbindVideoProgress() {
    // Stops the ticker and reports the position at the moment of stopping, so a pause between
    // ticks still records where playback stopped.
    dispose(videoProgressSubscription);
    Optional.ofNullable(exoPlayer)
        .map(SimpleExoPlayer::getCurrentPosition)
        .map(millis -> millis / TimeUnit.SECONDS.toMillis(1))
        .ifPresent(this::changeVideoPosition);
  }

  @Override
  public void clear() {
    // The base clear runs first, while exoPlayer still exists, so its onVideoPaused call can pause
    // the player before it is released.
    super.clear();
    this.attachment = null;
    this.listener = null;
    dispose(hideControllerSubscription);
    dispose(videoProgressSubscription);
    hideControllerSubscription = null;
    videoProgressSubscription = null;

    if (exoPlayer != null) {
      exoPlayer.release();
      exoPlayer = null;
    }
  }

  public AttachmentVideoPlayerView setUrl(String chatId, File attachment, @Nullable OnAttachmentContentActionListener listener, Boolean volumeState) {
    // The id must be set before getLatestVolumeState and getLatestSeconds below, because both read
    // stored values by this id.
    this.setId(String.format("%s:%s", chatId, attachment.getId()));
    this.attachment = attachment;
    this.listener = listener;

    AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
    DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

    // An explicit volumeState wins; null falls back to the stored state for this id, which
    // defaults to true.
    boolean isVolumeOn = Optional.ofNullable(volumeState).orElse(getLatestVolumeState());

    exoPlayer = ExoPlayerFactory.newSimpleInstance(context,
        new DefaultRenderersFactory(context), trackSelector);

    exoPlayer.addListener(new SimplePlayerEventListener() {
      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // READY carries the play or pause decision. Playing starts the ticker, paused stops it and
        // reports the position, and either way the state goes to the manager.
        switch (playbackState) {
          case Player.STATE_READY:
            if (playWhenReady) {
              bindVideoProgress();
            } else {
              unbindVideoProgress();
            }
            changeVideoState(playWhenReady);
            break;
          // At the end the video rewinds to 0 and stays paused, ready to play again.
          case Player.STATE_ENDED:
            if (exoPlayer != null) {
              exoPlayer.seekTo(0);
              exoPlayer.setPlayWhenReady(false);
            }
            break;
          default:
            // Any other state, such as idle or buffering, is passed to the listener as an action.
            if (listener != null) listener.onAttachmentActionClick();
            break;
        }
      }
    });

    playerAttachment.setPlayer(exoPlayer);

    DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(
        Util.getUserAgent(context, "FenvaTroSDK"));

    // The session token is read on each setUrl call and set as a default header on every request
    // this data source makes.
    String jwt = GlobalStore.get().jwt.get();
    dataSourceFactory.getDefaultRequestProperties().set("x-session", jwt);
    ExtractorMediaSource.Factory sourceFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
    ExtractorMediaSource source = sourceFactory.createMediaSource(Uri.parse(attachment.getUrl()));
    exoPlayer.prepare(source);
    exoPlayer.setPlayWhenReady(true);

    // Resumes from the stored position, converted from seconds to milliseconds.
    exoPlayer.seekTo(this.getLatestSeconds() * TimeUnit.SECONDS.toMillis(1));
    // Applied after the player exists so setVolume takes effect; the call also syncs the two
    // buttons.
    applyVolumeButton(isVolumeOn);

    return this;
  }
}
