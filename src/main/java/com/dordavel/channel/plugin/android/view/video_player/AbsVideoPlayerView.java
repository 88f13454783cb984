/*
 * Base for video views that share playback state through ChatVideoManager under a string video id.
 * Subclasses report progress, start/stop and volume through the change methods, and read the
 * stored position and volume back with the getters. They also implement onVideoPaused for PAUSE
 * signals. setId must run first for the id-keyed calls to act, and clear ends the signal
 * subscription, pauses, reports a stop and forgets the id.
 */
package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.manager.ChatVideoManager;
import com.dordavel.channel.plugin.android.manager.VideoSignal;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.com.annimon.stream.Optional;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.schedulers.Schedulers;

import io.channel.plugin.android.view.base.ChFrameLayout;

public abstract class AbsVideoPlayerView extends ChFrameLayout {
  private Subscription playingStatusSubscription;
  private Context context;
  private String videoId;

  public AbsVideoPlayerView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public AbsVideoPlayerView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AbsVideoPlayerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Initializer
  private void init(Context context) {
    this.context = context;
  }

  /**
   * video position 변경시 업데이트
   */
  public void changeVideoPosition(Long videoPosition) {
    if (videoPosition == null) return;

    // Without an id there is nothing to key the position by, so the update is dropped.
    Optional.ofNullable(videoId).ifPresent(vid ->
        ChatVideoManager.get().onVideoProgressChanged(vid, videoPosition));
  }

  /**
   * Video state update
   * @param isPlaying play state
   */
  public void changeVideoState(boolean isPlaying) {
    if (isPlaying) {
      ChatVideoManager.get().onVideoStarted(context, videoId);
    } else {
      ChatVideoManager.get().onVideoStopped(context, videoId);
    }
  }

  public void changeVideoVolumeState(boolean volumeState) {
    if (videoId == null) return;
    ChatVideoManager.get().onVideoVolumeStateChanged(videoId, volumeState);
  }

  public void clear() {
    if (playingStatusSubscription != null && !playingStatusSubscription.isUnsubscribed()){
      playingStatusSubscription.unsubscribe();
    }

    playingStatusSubscription = null;

    // The pause hook and the stop report run while videoId is still set, so the manager gets the
    // stop under this video's id; the id is cleared only afterwards.
    onVideoPaused();
    changeVideoState(false);

    videoId = null;
  }

  public long getLatestSeconds() {
    // With no id this returns 0, so playback starts from the beginning.
    return Optional.ofNullable(videoId).map(vid ->
        ChatVideoManager.get().getVideoPosition(vid)).orElse(0L);
  }

  public boolean getLatestVolumeState() {
    // With no id the volume defaults to on (true).
    return Optional.ofNullable(videoId).map(vid ->
        ChatVideoManager.get().getVideoVolumeState(vid)).orElse(true);
  }

  /**
   * Called when `ChatVideoManager` sends a PAUSE signal for this video.
   */
  public abstract void onVideoPaused();

  public void setId(String videoId) {
    this.videoId = videoId;
    // The manager's signal stream is subscribed on an io thread and delivered on the main thread,
    // so onVideoPaused runs on the UI thread.
    playingStatusSubscription = ChatVideoManager.get().attachVideoSignal()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(signal -> {
          // The check compares against the videoId parameter captured by this lambda, so only
          // signals for the id given to this call reach onVideoPaused.
          if (signal.getVideoId() == null || !videoId.equals(signal.getVideoId())) return;

          // Only PAUSE is acted on; every other state is ignored.
          switch (signal.getState()) {
            case PAUSE:
              onVideoPaused();
              break;
          }
        });
  }
}
